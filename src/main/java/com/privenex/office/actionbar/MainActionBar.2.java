package com.privenex.office.actionbar;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.baseframe.gestureproc.EvBaseGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice4.api.interfaces.IUserConfig;
import com.privenex.polarisoffice4.api.interfaces.IUserCustomMenu;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.common.UiPropertyEditFragment;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.EditPanelMain;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.porting.PLProject;

/**
 * Builds and drives the top action bar: a ViewSwitcher holding a view bar and an edit bar, plus
 * the pen-draw, free-draw and edit radio toolbars. It routes their clicks, long clicks, keys and
 * touches to the activity and the engine. Many casts assume a doc type always comes with one
 * activity class, e.g. 2 with SheetEditorActivity and 3 with PPTMainActivity.
 */
public class MainActionBar implements LocaleChangeListener, E.EV_VIEWMODE_TYPE, E.EV_DOCTYPE,
									  EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_ACTIONBAR_TOOLBAR, E.EV_REDO_UNDO, E.EV_STATUS, E.EV_GUI_EVENT,
									  E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_DOCEXTENSION_TYPE, E.EV_HEADERFOOTER_FRAME,
									  E.EV_EDIT_CURSOR_MODE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_PEN_MODE
{
	private final String LOG_CAT = "MainActionBar";
    private EvBaseViewerActivity mActivity = null;

    public EditPanelMain mPanelEditMain = null;
    public UiPropertyEditFragment mPanelEditMainPad = null;

    private Toast mToast = null;
    private EV.BWP_OP_INFO mBWPInfo = null;
    /**
     * Zero gives the edit bar's draw and menu buttons their plain behaviour and tooltips; any
     * other value makes draw open popup 6 and gives menu the "done" tooltip.
     */
    private int mOnEdit = 0;
    
    private LinearLayout mActionBarView = null;    
    private ViewSwitcher mSwitcher = null;
    private LinearLayout mEditRoot = null;
    private LinearLayout mViewRoot = null;    
    private LinearLayout mEditActionBar = null;
    private LinearLayout mViewActionBar = null;
    private LinearLayout mViewActionBarDocType = null;
    private RadioGroup mToolbar = null;
    private LinearLayout mPenDrawToolbar = null;
    private LinearLayout mToolbarFreeDraw = null;
    private ImageButton mViewSave = null;
    private TextView  mViewTitle = null;
    private LinearLayout mViewUndoRedoLayout = null;
    private ImageButton mViewUndo = null;
    private ImageButton mViewRedo = null;
    private LinearLayout mViewRightLayout = null;
    private ImageButton mViewDraw = null;
    private ImageButton mViewFind = null;
    private ImageButton mViewZoom = null;
    private ImageButton mViewInsert = null;
    private ImageButton mViewProperty = null;
    private ImageButton mViewMenu = null;
    private ImageButton mViewUserMenu = null;
    
    private ImageButton mEditSave = null;
    private TextView  mEditTitle = null;
    private LinearLayout mEditUndoRedoLayout = null;
    private ImageButton mEditUndo = null;
    private ImageButton mEditRedo = null;
    private LinearLayout mEditRightLayout = null;
    private ImageButton mEditDraw = null;
    private ImageButton mEditFind = null;
    private ImageButton mEditZoom = null;
    private ImageButton mEditInsert = null;
    private ImageButton mEditProperty = null;
    private ImageButton mEditMenu = null;
    private ImageButton mEditUserMenu = null;
    private RadioButton mToolbarDrawShape = null;
    private RadioButton mToolbarDrawTable = null;
    private RadioButton mToolbarDeleteTable = null;
    private RadioButton mToolbarAlignment = null;
    private RadioButton mToolbarDrawLasso = null;
    private RadioButton mToolbarPanning = null;
    
    private ImageButton mPenDrawToolbarPen = null;
    private ImageButton mPenDrawToolbarLasso = null;
    private ImageButton mPenDrawToolbarErase = null;
    private ImageButton mPenDrawToolbarEraseAll = null;
    private ImageButton mPenDrawToolbarPanning = null;

    private ImageButton mToolbarFreeDrawStickyNote = null;
    private ImageButton mToolbarFreeDrawTextAnnot = null;
    private ImageButton mToolbarFreeDrawShapeAnnot = null;
    private ImageButton mToolbarFreeDrawFreeLineAnnot = null;
    private ImageButton mToolbarFreeDrawLasso = null;
    private ImageButton mToolbarFreeDrawPanning = null;
    
    private int mSaveMenuCount = 0;
    
    /**
     * Derived from mDocExtType in the constructor; 0 means the extension type matched no case.
     */
    private int mDocType = 0;
    /**
     * Raw type passed to the constructor; 38 also turns off swipe switching between the bars.
     */
    private int mDocExtType = 0;
    private String mDocOpenPath = null;
    
    float ActionListItemNumber = 0;    
    private long m_nEditStatus = 0;
    /**
     * Id of the last clicked view; activityIsViewMode reads it to keep that one button selected.
     */
    private int m_TouchCmdID = 0;
    private boolean m_bNoMarginView = false;

    private boolean mTotalLoadComplete = false;
    private boolean mStopUndoRedoCheck = false;
    private boolean mFileNameShow = false;
    private boolean mPassWordActivity = false;

    public boolean mbPolarisPrint = false;
    public boolean mbUndoRedoStatus = false;    
        
    private View.OnClickListener 		    mPopoverListener = null;
    private CompoundButton.OnCheckedChangeListener mPopoverCheckListener = null;
    private ActionBarPopupMenu                  mMenuPopup = null;
    
    private GestureDetector mDetector = null;
    private Handler mShowPanelHandler = null;
    private Runnable mShowPanelRunnable = null;
    
    private SheetAlignmentPopupWindow mPopup = null;
    private boolean m_bBroadcastMode = false;
    private boolean mPenCustomColor = false;
        
    private int mOldUndoDataForHeaderFooter = 0;
    private int mOldRedoDataForHeaderFooter = 0;
    
    private boolean mbShowHeaderFooterEditTitle = false;
    private Handler mActionbarFindHandler = null;
    private Runnable mActionbarFindRunnable = null;
    private boolean mbShrinkView = false;
    private Handler delayButtonHandler = null;
    private Runnable delayButtonRunnable = null;

    View.OnKeyListener mKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Runs for every key event, up as well as down, before the action filter below; the
			// cast relies on type 3 always being a PPTMainActivity.
			if (mDocType == 3) {
				((PPTMainActivity) mActivity).onStopVideo();
			}
			// Only ACTION_DOWN is acted on; key-up events are left to the view.
			if (event.getAction() != KeyEvent.ACTION_DOWN)
				return false;

			switch (keyCode) {
			// F2, SOFT_RIGHT and ESCAPE fall through into each other. Focus is reset once, by
			// whichever block matches the SDK level, and then any open menu popup is dismissed and
			// the key consumed.
			case KeyEvent.KEYCODE_F2:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mActivity.setFocus();
				}
				// falls through
			case KeyEvent.KEYCODE_SOFT_RIGHT:
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mViewMenu.clearFocus();
					mActivity.setFocus();
				}
				// falls through
			case KeyEvent.KEYCODE_ESCAPE:
				if (mMenuPopup != null && mMenuPopup.isShowing()) {
					mMenuPopup.dismiss();
					mViewMenu.clearFocus();
					mActivity.setFocus();
					return true;
				}
				break;
			case KeyEvent.KEYCODE_BACK:
				mViewMenu.clearFocus();
				mActivity.setFocus();
				break;
			// Returning false lets the framework move focus up or down out of the bar.
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return false;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (mMenuPopup != null && mMenuPopup.isShowing()) {
					mMenuPopup.dismiss();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				break;
			// Focus goes back to the document, but returning false still lets TAB traversal
			// happen.
			case KeyEvent.KEYCODE_TAB:
				mViewMenu.clearFocus();
				mActivity.setFocus();
				return false;
			// Any key not listed is consumed here, so it never reaches the focused bar button.
			default:
				return true;
			}
			return false;
		}
	};

    /**
     * Direction of the last accepted fling: true when the finger moved toward larger x. It is
     * recorded just before changeActionBarMode is called.
     */
    private boolean mRightFling = false;

    GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			IUserConfig userConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
			// A read-only configuration never switches bars by swipe.
			if (userConfig.bReadOnly)
				return false;

			CMLog.v("MainActionBar", "onFling:" + velocityX + "," + e1.getX() + "," + e2.getX());
			CMLog.v("MainActionBar", "VELOCITY:" + velocityX + ",DISTANCE:" + Math.abs(e2.getX() - e1.getX()));
			if (mDocExtType == 38)
				return false;

			// The sheet keypad and memo are hidden on every fling of a type 2 document, even one
			// too short to switch bars.
			if (getDocType() == 2) {
				setSheetKeypadHide();
				mActivity.HideMemo();
			}
			// a horizontal swipe on the action bar switches between view and edit bar
			if (Math.abs(velocityX) > 50.0f && Math.abs(e2.getX() - e1.getX()) > 50.0f) {
				if (e1.getX() > e2.getX()) {
					mRightFling = false;
				} else {
					mRightFling = true;
				}
				changeActionBarMode(mActivity.IsViewerMode(), false);
				return true;
			}
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			CMLog.v("MainActionBar", "onDown");
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	};

    public int mFirstSet = 0;
    private EvInterface mEvInterface = null;

    View.OnLongClickListener mActionBarLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			CMLog.v("MainActionBar", "onLongClick : " + v.getId());
			int id = v.getId();
			// The tooltip anchor is chosen by the current mode, not by the view's parent. Both
			// bars use the same ids, so the same id must map to the bar now on screen.
			if (mActivity.IsViewerMode()) {
				if (id == R.id.actionbar_save) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mViewSave, R.string.dm_file);
				} else if (id == R.id.actionbar_find) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mViewFind, R.string.cm_action_bar_find);
				} else if (id == R.id.actionbar_undo) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mViewUndo, R.string.dm_undo);
				} else if (id == R.id.actionbar_redo) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mViewRedo, R.string.dm_redo);
				} else if (id == R.id.actionbar_draw1) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mViewDraw, R.string.cm_action_bar_draw);
				} else if (id == R.id.actionbar_menu) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mViewMenu, R.string.popup_str_more);
				} else if (id == R.id.actionbar_insert) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mViewInsert, R.string.cm_action_bar_add_annot);
				} else if (id == R.id.actionbar_property) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mViewProperty, R.string.cm_action_bar_find);
				} else if (id == R.id.draw_toolbar_penmode) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mPenDrawToolbarPen, R.string.cm_action_bar_pendraw_pen);
				} else if (id == R.id.draw_toolbar_lassomode) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mPenDrawToolbarLasso, R.string.cm_action_bar_pendraw_lasso);
				} else if (id == R.id.draw_toolbar_erasemode) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mPenDrawToolbarErase, R.string.cm_action_bar_pendraw_erase);
				} else if (id == R.id.draw_toolbar_eraseallmode) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mPenDrawToolbarEraseAll, R.string.cm_action_bar_pendraw_eraseall);
				} else if (id == R.id.draw_toolbar_freedraw_Panning) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mPenDrawToolbarPanning, R.string.cm_action_bar_freedraw_panning);
				} else if (id == R.id.toolbar_freedraw_StickyNote) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mToolbarFreeDrawStickyNote, R.string.cm_action_bar_sticky_note);
				} else if (id == R.id.toolbar_freedraw_Text) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mToolbarFreeDrawTextAnnot, R.string.cm_action_bar_text_annot);
				} else if (id == R.id.toolbar_freedraw_Shape) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mToolbarFreeDrawShapeAnnot, R.string.cm_action_bar_shape_annot);
				} else if (id == R.id.toolbar_freedraw_FreeLine) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mToolbarFreeDrawFreeLineAnnot, R.string.cm_action_bar_freedraw_annot);
				} else if (id == R.id.toolbar_freedraw_Lasso) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mToolbarFreeDrawLasso, R.string.cm_action_bar_pendraw_lasso);
				} else if (id == R.id.toolbar_freedraw_Panning) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mToolbarFreeDrawPanning, R.string.cm_action_bar_freedraw_panning);
				} else {
					// An id not listed returns false, so the platform's default long-click
					// handling runs.
					return false;
				}
			} else {
				if (id == R.id.actionbar_save) {
					if (CMModelDefine.S.CURRENT_VENDOR().equals("FT03")) {
						Utils.showActionBarToolTip(mActivity, mActionBarView, mEditSave, R.string.dm_file);
					} else {
						Utils.showActionBarToolTip(mActivity, mActionBarView, mEditSave, R.string.dm_save);
					}
				} else if (id == R.id.actionbar_undo) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mEditUndo, R.string.dm_undo);
				} else if (id == R.id.actionbar_redo) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mEditRedo, R.string.dm_redo);
				} else if (id == R.id.actionbar_draw2) {
					// The draw button's label follows mOnEdit, matching the two behaviours its
					// click has.
					if (mOnEdit == 0) {
						Utils.showActionBarToolTip(mActivity, mActionBarView, mEditDraw, R.string.cm_action_bar_draw);
					} else {
						Utils.showActionBarToolTip(mActivity, mActionBarView, mEditDraw, R.string.slide_show_transition_option);
					}
				} else if (id == R.id.actionbar_insert) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mEditInsert, R.string.dm_insert);
				} else if (id == R.id.actionbar_property) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mEditProperty, R.string.po_menu_item_property);
				} else if (id == R.id.actionbar_menu) {
					if (mOnEdit == 0) {
						Utils.showActionBarToolTip(mActivity, mActionBarView, mEditMenu, R.string.popup_str_more);
					} else {
						Utils.showActionBarToolTip(mActivity, mActionBarView, mEditMenu, R.string.dm_done);
					}
				} else if (id == R.id.toolbar_draw_shape) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mToolbarDrawShape, R.string.cm_action_bar_shape_draw);
				} else if (id == R.id.toolbar_draw_table) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mToolbarDrawTable, R.string.cm_action_bar_table_draw);
				} else if (id == R.id.actionbar_delete_table) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mToolbarDeleteTable, R.string.cm_action_bar_table_delete);
				} else if (id == R.id.toolbar_alignment) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mToolbarAlignment, R.string.dm_arrange_align);
				} else if (id == R.id.actionbar_lasso) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mToolbarDrawLasso, R.string.cm_action_bar_pendraw_lasso);
				} else if (id == R.id.edit_toolbar_freedraw_Panning) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mToolbarPanning, R.string.cm_action_bar_freedraw_panning);
				} else if (id == R.id.toolbar_freedraw_StickyNote) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mToolbarFreeDrawStickyNote, R.string.cm_action_bar_sticky_note);
				} else if (id == R.id.toolbar_freedraw_Text) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mToolbarFreeDrawTextAnnot, R.string.cm_action_bar_text_annot);
				} else if (id == R.id.toolbar_freedraw_Shape) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mToolbarFreeDrawShapeAnnot, R.string.cm_action_bar_shape_annot);
				} else if (id == R.id.toolbar_freedraw_FreeLine) {
					Utils.showActionBarToolTip(mActivity, mActionBarView, mToolbarFreeDrawFreeLineAnnot, R.string.cm_action_bar_freedraw_annot);
				} else {
					return false;
				}
			}
			return true;
		}
	};

    View.OnClickListener mActionBarListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A pending find action is cancelled before any other bar action can run.
			if (mActionbarFindHandler != null && mActionbarFindRunnable != null) {
				mActionbarFindHandler.removeCallbacks(mActionbarFindRunnable);
			}
			CMLog.v("MainActionBar", "drawmode_clickLisner : " + v.getId());
			if (mToast != null) {
				mToast.cancel();
			}
			if (getDocType() == 2) {
				setSheetKeypadHide();
				// The cast assumes type 2 always comes with a SheetEditorActivity.
				if (((SheetEditorActivity) mActivity).getSheetBar().getCurSheetTabEdit() != null) {
					((SheetEditorActivity) mActivity).getSheetBar().getCurSheetTabEdit().clearFocus();
				}
				// Text typed in the sheet's input box is committed before the box is hidden, so
				// the action sees the entered value.
				if (((SheetEditorActivity) mActivity).IsEditInTextboxMode()) {
					((SheetEditorActivity) mActivity).SheetInputTextboxText();
					((SheetEditorActivity) mActivity).SheetTextboxHide();
				}
			}
			if (getDocType() == 3 && ((PPTMainActivity) mActivity).getPopupmenu() != null
					&& ((PPTMainActivity) mActivity).getPopupmenu().isShowing()) {
				((PPTMainActivity) mActivity).getPopupmenu().dismiss();
			}
			mActivity.hideDictionaryPanel();
			m_TouchCmdID = v.getId();
			CMLog.v("MainActionBar", "drawmode_Switch1 : " + m_TouchCmdID);
			// Title clicks are not passed to the activity's handler but still go through the
			// dispatch below.
			if (m_TouchCmdID != R.id.actionbar_title) {
				mActivity.onClickActionBar(m_TouchCmdID);
			}
			CMLog.v("MainActionBar", "drawmode_Switch2 : " + m_TouchCmdID);

			if (m_TouchCmdID == R.id.actionbar_save) {
				mActivity.getScreenView().onShowIme(false);
				actionBarPopupWindow(0, v);
				if (MyApplication.getIsPad()) {
					if (mPanelEditMainPad.isShown())
						mPanelEditMainPad.hidePanel();
				} else if (mPanelEditMain.isShown()) {
					mPanelEditMain.hidePanel();
				}
				if (mActivity.getScreenView().mGestureProc.mPopupMenu.isShowing()) {
					mActivity.getScreenView().mGestureProc.mPopupMenu.dismissAll();
				}
			} else if (m_TouchCmdID == R.id.actionbar_find) {
				actionFindProc();
			} else if (m_TouchCmdID == R.id.actionbar_undo || m_TouchCmdID == R.id.actionbar_redo) {
				// Multi-selection is turned off in the engine and in the gesture state together,
				// so the two never disagree once the undo or redo runs.
				if (!mActivity.IsViewerMode() && (mDocType == 1 || mDocType == 3 || mDocType == 2)
						&& ((EvBaseGestureProc) mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode) {
					mEvInterface.ISetMultiSelect(0);
					((EvBaseGestureProc) mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode = false;
				}
				// 1 = undo, 0 = redo
				mEvInterface.IRedoUndo(m_TouchCmdID == R.id.actionbar_undo ? 1 : 0);
				if (mDocType == 2) {
					((SheetEditorActivity) mActivity).SupportUndoAutofilter();
				}
				// The panel is hidden first and then refreshed, so it shows the state after the
				// undo or redo.
				if (MyApplication.getIsPad()) {
					if (mPanelEditMainPad.isShown())
						mPanelEditMainPad.hidePanel();
				} else if (mPanelEditMain.isShown()) {
					mPanelEditMain.hidePanel();
				}
				if (MyApplication.getIsPad()) {
					mPanelEditMainPad.refleshPanel();
				} else {
					mPanelEditMain.refleshPanel();
				}
			} else if (m_TouchCmdID == R.id.actionbar_undoredolayout) {
				delayTitle();
			} else if (m_TouchCmdID == R.id.actionbar_draw1) {
				mActivity.getScreenView().onShowIme(false);
				mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// The button's selected state serves as the toggle: selected means the draw
				// toolbar is showing and this click hides it.
				if (mViewDraw.isSelected()) {
					hideToolbarDrawmodeDelay();
				} else {
					mActivity.OnActionBarEvent(130);
					drawMode_showToolbar();
					v.requestFocus();
					v.requestFocusFromTouch();
				}
				if (mMenuPopup != null && mMenuPopup.isShowing()) {
					dismissMenuPopup();
				}
			} else if (m_TouchCmdID == R.id.actionbar_draw2) {
				if (!mActivity.IsViewerMode() && (mDocType == 1 || mDocType == 3 || mDocType == 2)
						&& ((EvBaseGestureProc) mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode) {
					mEvInterface.ISetMultiSelect(0);
					((EvBaseGestureProc) mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode = false;
				}
				if (mOnEdit == 0) {
					mActivity.getScreenView().onShowIme(false);
					mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					if (MyApplication.getIsPad()) {
						mPanelEditMainPad.hidePanel();
					} else {
						mPanelEditMain.hidePanel();
					}
					if (mActivity.getScreenView().mGestureProc.mPopupMenu.isShowing()) {
						mActivity.getScreenView().mGestureProc.mPopupMenu.dismissAll();
					}
					if (mEditDraw.isSelected()) {
						hideToolbarDelay();
					} else {
						showToolbar();
						v.requestFocus();
						v.requestFocusFromTouch();
					}
				} else {
					mActivity.getScreenView().onShowIme(false);
					if (MyApplication.getIsPad()) {
						mPanelEditMainPad.hidePanel();
					} else {
						mPanelEditMain.hidePanel();
					}
					if (mActivity.getScreenView().mGestureProc.mPopupMenu.isShowing()) {
						mActivity.getScreenView().mGestureProc.mPopupMenu.dismiss();
					}
					actionBarPopupWindow(6, v);
				}
			} else if (m_TouchCmdID == R.id.actionbar_insert) {
				mActivity.getScreenView().onShowIme(false);
				// For type 5, insert toggles the annotation toolbar instead of opening a popup.
				// Both checks read the selection as it was before this click.
				if (mDocType == 5) {
					mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					if (mViewInsert.isSelected()) {
						mActivity.OnActionBarEvent(84);
					} else {
						mActivity.OnActionBarEvent(49);
					}
					if (mViewInsert.isSelected()) {
						hideAnnotDrawToolbar();
					} else {
						showAnnotDrawToolbar();
					}
				} else {
					if (MyApplication.getIsPad()) {
						if (mPanelEditMainPad.isShown())
							mPanelEditMainPad.hidePanel();
					} else if (mPanelEditMain.isShown()) {
						mPanelEditMain.hidePanel();
					}
					if (mActivity.getScreenView().mGestureProc.mPopupMenu.isShowing()) {
						mActivity.getScreenView().mGestureProc.mPopupMenu.dismiss();
					}
					actionBarPopupWindow(1, v);
				}
			} else if (m_TouchCmdID == R.id.actionbar_property) {
				dismissMenuPopup();
				hideToolbarDelay();
				if (!mActivity.IsViewerMode() && (mDocType == 1 || mDocType == 3 || mDocType == 2)
						&& ((EvBaseGestureProc) mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode) {
					mEvInterface.ISetMultiSelect(0);
					((EvBaseGestureProc) mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode = false;
				}
				if (mDocType == 2 && ((SheetEditorActivity) mActivity).isShowMemo()) {
					((SheetEditorActivity) mActivity).HideMemo();
				}
				if (mDocType == 5) {
					hideAnnotDrawToolbar();
					mViewSave.setEnabled(false);
					mViewMenu.setEnabled(false);
					actionFindProc();
				} else if (isEditMode()) {
					if (MyApplication.getIsPad()) {
						// Only the pad path checks the panel for null here; it stays null below
						// API 11.
						if (mPanelEditMainPad != null) {
							mPanelEditMainPad.hideComponent(mActivity.getScreenView().GetObjCtrlType() != 3);
							// A pad panel shown with type 17 is moved to the head given by
							// getShowPanelType(). A result of -1 closes it and ends the click.
							if (mPanelEditMainPad.isShown() && 17 == mPanelEditMainPad.getPanelType()) {
								int panelType = getShowPanelType();
								if (-1 == panelType) {
									mPanelEditMainPad.hidePanel();
									activityIsViewMode();
									return;
								}
								mPanelEditMainPad.setHeadIndex(panelType, 0);
							}
						}
					} else if (mPanelEditMain != null) {
						mPanelEditMain.hideComponent(mActivity.getScreenView().GetObjCtrlType() != 3);
						if (mPanelEditMain.isShown()) {
							// On phones a second tap closes a panel of any type other than 17. A
							// type 17 panel is moved to the head from getShowPanelType(), or
							// closed when that returns -1.
							if (17 != mPanelEditMain.getPanelType()) {
								mPanelEditMain.hidePanel();
								activityIsViewMode();
								return;
							}
							int panelType = getShowPanelType();
							if (-1 == panelType) {
								mPanelEditMain.hidePanel();
								activityIsViewMode();
								return;
							}
							mPanelEditMain.setHeadIndex(panelType, 0);
						}
					}
					actionProperties(0);
				}
				// Returning here, like the early returns above, skips activityIsViewMode, so other
				// buttons keep their selected state.
				if (mActivity.getScreenView().mGestureProc.mPopupMenu.isShowing()) {
					mActivity.getScreenView().mGestureProc.mPopupMenu.dismiss();
					return;
				}
			} else if (m_TouchCmdID == R.id.actionbar_menu) {
				onClickActionBarMenu(v);
			} else if (PLProject.CONFIG.useUserOptionMenu() && m_TouchCmdID == R.id.actionbar_user_menu) {
				onClickActionBarMenu(v);
			}
			activityIsViewMode();
		}

		// clears the selection of every button of the current bar except the touched one
		public void activityIsViewMode() {
			if (mActivity.IsViewerMode()) {
				if (m_TouchCmdID != R.id.actionbar_menu)
					mViewMenu.setSelected(false);
				if (m_TouchCmdID != R.id.actionbar_insert)
					mViewInsert.setSelected(false);
				if (m_TouchCmdID != R.id.actionbar_save)
					mViewSave.setSelected(false);
				// mViewUserMenu and mEditUserMenu are only looked up when useUserOptionMenu()
				// holds, so the flag is checked before touching them.
				if (PLProject.CONFIG.useUserOptionMenu() && m_TouchCmdID != R.id.actionbar_user_menu)
					mViewUserMenu.setSelected(false);
			} else {
				if (m_TouchCmdID != R.id.actionbar_menu)
					mEditMenu.setSelected(false);
				if (m_TouchCmdID != R.id.actionbar_insert)
					mEditInsert.setSelected(false);
				if (m_TouchCmdID != R.id.actionbar_save)
					mEditSave.setSelected(false);
				if (PLProject.CONFIG.useUserOptionMenu() && m_TouchCmdID != R.id.actionbar_user_menu)
					mEditUserMenu.setSelected(false);
			}
		}
	};

    private int mTypePanelTemp = 0;
    private int mHeadTypePanelTemp = 0;

    View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			CMLog.v("MainActionBar", "onTouch");
			// Any touch on the bar leaves cropping mode, in the gesture state and in the engine.
			if (mActivity.getScreenView().mGestureProc.mIsCroppingMode) {
				mActivity.getScreenView().mGestureProc.mIsCroppingMode = false;
				mEvInterface.ISetCroppingMode(0, 1);
			}
			if (mDocType == 3) {
				((PPTMainActivity) mActivity).onStopVideo();
			}
			// A touch is consumed only when the detector takes it as a fling. For the one company
			// entry tested here, every touch on the bar container is also consumed.
			return mDetector.onTouchEvent(event)
					|| (PLProject.COMPANY == PLProject.COMPANY_LIST.mokafive && v == mActionBarView);
		}
	};

    CompoundButton.OnCheckedChangeListener mToolbarOcl = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton v, boolean check) {
			// Only a newly checked button runs its tool. The implicit uncheck of the previous
			// radio button just updates its selected state.
			if (check) {
				runEditToolbar(v);
			}
			// The selected state follows the checked state so the button drawables show the active
			// tool.
			v.setSelected(check);
		}
	};

    View.OnClickListener mToolbarListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CMLog.v("MainActionBar", "mToolbarListener:drawmode_clickLisner : " + v.getId());
			if (mToast != null) {
				mToast.cancel();
			}
			if (getDocType() == 2) {
				setSheetKeypadHide();
				if (((SheetEditorActivity) mActivity).IsEditInTextboxMode()) {
					((SheetEditorActivity) mActivity).SheetInputTextboxText();
					((SheetEditorActivity) mActivity).SheetTextboxHide();
				}
			}
			mActivity.hideDictionaryPanel();
			m_TouchCmdID = v.getId();
			CMLog.v("MainActionBar", "mToolbarListener:drawmode_Switch1 : " + m_TouchCmdID);
			// Only the pen-draw and free-draw toolbar ids are dispatched; any other id is ignored.
			if (m_TouchCmdID == R.id.draw_toolbar_penmode
					|| m_TouchCmdID == R.id.draw_toolbar_lassomode
					|| m_TouchCmdID == R.id.draw_toolbar_erasemode
					|| m_TouchCmdID == R.id.draw_toolbar_eraseallmode
					|| m_TouchCmdID == R.id.draw_toolbar_freedraw_Panning) {
				drawmode_runToolbar(v);
			} else if (m_TouchCmdID == R.id.toolbar_freedraw_StickyNote
					|| m_TouchCmdID == R.id.toolbar_freedraw_Text
					|| m_TouchCmdID == R.id.toolbar_freedraw_Shape
					|| m_TouchCmdID == R.id.toolbar_freedraw_FreeLine
					|| m_TouchCmdID == R.id.toolbar_freedraw_Lasso
					|| m_TouchCmdID == R.id.toolbar_freedraw_Panning) {
				runFreeDrawToolbar(v);
			}
		}
	};

@SuppressWarnings("deprecation")
public MainActionBar(EvBaseViewerActivity activity, int docType, String openFilePath)
{
	mActivity = activity;
	// The engine interface is taken once from the activity and kept for the bar's lifetime.
	mEvInterface = mActivity.mEvInterface;		
	mDocOpenPath = openFilePath;	
	
	LinearLayout actionBarLayout = (LinearLayout)mActivity.findViewById(R.id.main_actionbar_layout);

	LayoutInflater inflater = mActivity.getLayoutInflater();
    // With a non-null root, inflate attaches the layout and returns that root. So mActionBarView
    // is the main_actionbar_layout container, and its touch listener covers the whole bar.
    mActionBarView = (LinearLayout)inflater.inflate(R.layout.actionbar, actionBarLayout);
    
    mDetector	= new GestureDetector(mActivity, mGestureListener);
    // With long press disabled, a swipe that starts after a pause still counts as a fling.
    // Tooltips come from each button's OnLongClickListener instead.
    mDetector.setIsLongpressEnabled(false);
    
    mSwitcher = (ViewSwitcher)actionBarLayout.findViewById(R.id.actionbar_switcher);
    mEditRoot = (LinearLayout)actionBarLayout.findViewById(R.id.actionbar_edit_root); 
    mEditActionBar = (LinearLayout)actionBarLayout.findViewById(R.id.actionbar_edit_actionbar);
	mToolbar = (RadioGroup)actionBarLayout.findViewById(R.id.toolbar);
	mToolbar.setVisibility(View.GONE);
	mViewRoot = (LinearLayout)actionBarLayout.findViewById(R.id.actionbar_view_root);
	mViewActionBarDocType = (LinearLayout)actionBarLayout.findViewById(R.id.actionbar_view_doctype);
	mViewActionBar = (LinearLayout)actionBarLayout.findViewById(R.id.actionbar_view_actionbar);	
	mPenDrawToolbar = (LinearLayout)actionBarLayout.findViewById(R.id.draw_toolbar);
	mPenDrawToolbar.setVisibility(View.GONE);
	mToolbarFreeDraw = (LinearLayout)actionBarLayout.findViewById(R.id.toolbar_freedraw);
	mToolbarFreeDraw.setVisibility(View.GONE);
	
	// The view and edit bars reuse the same ids, so each button must be found within its own root.
	// A lookup in actionBarLayout could return the other bar's copy.
	mViewSave = (ImageButton)mViewRoot.findViewById(R.id.actionbar_save);	   
	mViewTitle = (TextView)mViewRoot.findViewById(R.id.actionbar_title);    	
	mViewUndoRedoLayout = (LinearLayout)mViewRoot.findViewById(R.id.actionbar_undoredolayout);	    
	mViewUndo = (ImageButton)mViewRoot.findViewById(R.id.actionbar_undo);
	mViewRedo = (ImageButton)mViewRoot.findViewById(R.id.actionbar_redo);
	mViewRightLayout = (LinearLayout)mViewRoot.findViewById(R.id.actionbar_rightlayout);		  
	mViewDraw = (ImageButton)mViewRoot.findViewById(R.id.actionbar_draw1);
	mViewFind = (ImageButton)mViewRoot.findViewById(R.id.actionbar_find);
	mViewZoom = (ImageButton)mViewRoot.findViewById(R.id.actionbar_zoom);
	mViewInsert = (ImageButton)mViewRoot.findViewById(R.id.actionbar_insert);
	mViewProperty = (ImageButton)mViewRoot.findViewById(R.id.actionbar_property);
	mViewMenu = (ImageButton)mViewRoot.findViewById(R.id.actionbar_menu);	
	
	mEditSave = (ImageButton)mEditRoot.findViewById(R.id.actionbar_save);	   
	mEditTitle = (TextView)mEditRoot.findViewById(R.id.actionbar_title);	    
	mEditUndoRedoLayout = (LinearLayout)mEditRoot.findViewById(R.id.actionbar_undoredolayout);	    
	mEditUndo = (ImageButton)mEditRoot.findViewById(R.id.actionbar_undo);
	mEditRedo = (ImageButton)mEditRoot.findViewById(R.id.actionbar_redo);
	mEditRightLayout = (LinearLayout)mEditRoot.findViewById(R.id.actionbar_rightlayout);		  
	mEditDraw = (ImageButton)mEditRoot.findViewById(R.id.actionbar_draw2);
	mEditFind = (ImageButton)mEditRoot.findViewById(R.id.actionbar_find);
	mEditZoom = (ImageButton)mEditRoot.findViewById(R.id.actionbar_zoom);
	mEditInsert = (ImageButton)mEditRoot.findViewById(R.id.actionbar_insert);
	mEditProperty = (ImageButton)mEditRoot.findViewById(R.id.actionbar_property);
	mEditMenu = (ImageButton)mEditRoot.findViewById(R.id.actionbar_menu);   
	mToolbarDrawShape = (RadioButton)mEditRoot.findViewById(R.id.toolbar_draw_shape);
	mToolbarDrawTable = (RadioButton)mEditRoot.findViewById(R.id.toolbar_draw_table);
	mToolbarDeleteTable = (RadioButton)mEditRoot.findViewById(R.id.actionbar_delete_table);
	mToolbarAlignment = (RadioButton)mEditRoot.findViewById(R.id.toolbar_alignment);
	mToolbarDrawLasso = (RadioButton)mEditRoot.findViewById(R.id.actionbar_lasso);
	mToolbarPanning =  (RadioButton)mEditRoot.findViewById(R.id.edit_toolbar_freedraw_Panning);
	
	// The pen-draw and free-draw toolbar buttons are looked up under the view root only.
	mPenDrawToolbarPen = (ImageButton)mViewRoot.findViewById(R.id.draw_toolbar_penmode);
	mPenDrawToolbarLasso = (ImageButton)mViewRoot.findViewById(R.id.draw_toolbar_lassomode);
	mPenDrawToolbarErase = (ImageButton)mViewRoot.findViewById(R.id.draw_toolbar_erasemode);
	mPenDrawToolbarEraseAll = (ImageButton)mViewRoot.findViewById(R.id.draw_toolbar_eraseallmode);
	mPenDrawToolbarPanning = (ImageButton)mViewRoot.findViewById(R.id.draw_toolbar_freedraw_Panning);
	
	mToolbarFreeDrawStickyNote = (ImageButton)mViewRoot.findViewById(R.id.toolbar_freedraw_StickyNote);
	mToolbarFreeDrawTextAnnot = (ImageButton)mViewRoot.findViewById(R.id.toolbar_freedraw_Text);
	mToolbarFreeDrawShapeAnnot = (ImageButton)mViewRoot.findViewById(R.id.toolbar_freedraw_Shape);
	mToolbarFreeDrawFreeLineAnnot = (ImageButton)mViewRoot.findViewById(R.id.toolbar_freedraw_FreeLine);
	mToolbarFreeDrawLasso = (ImageButton)mViewRoot.findViewById(R.id.toolbar_freedraw_Lasso);
	mToolbarFreeDrawPanning = (ImageButton)mViewRoot.findViewById(R.id.toolbar_freedraw_Panning);
	
	// The free-line button is only hidden; its click and long-click listeners are still attached
	// below.
	if( !PLProject.CONFIG.useViewerFreedraw() ) {
		mToolbarFreeDrawFreeLineAnnot.setVisibility(View.GONE);
	}
	
	// The user-menu fields stay null unless this flag holds; every later use checks the same flag.
	if( PLProject.CONFIG.useUserOptionMenu()) {
		mViewUserMenu = (ImageButton)mViewRoot.findViewById(R.id.actionbar_user_menu);
		mEditUserMenu = (ImageButton)mEditRoot.findViewById(R.id.actionbar_user_menu);		
		mViewUserMenu.setVisibility(View.VISIBLE);
		mEditUserMenu.setVisibility(View.VISIBLE);
	}	
	mViewSave.setOnClickListener(mActionBarListener);
	mViewSave.setLongClickable(true);
	mViewSave.setOnLongClickListener(mActionBarLongClickListener);
	mEditSave.setOnClickListener(mActionBarListener);	
	mEditSave.setLongClickable(true);
	mEditSave.setOnLongClickListener(mActionBarLongClickListener);
	mViewUndoRedoLayout.setOnClickListener(mActionBarListener);
	mEditUndoRedoLayout.setOnClickListener(mActionBarListener);
	mViewUndo.setOnClickListener(mActionBarListener);
	mViewUndo.setLongClickable(true);
	mViewUndo.setOnLongClickListener(mActionBarLongClickListener);
	mEditUndo.setOnClickListener(mActionBarListener);
	mEditUndo.setLongClickable(true);
	mEditUndo.setOnLongClickListener(mActionBarLongClickListener);
	mViewRedo.setOnClickListener(mActionBarListener);
	mViewRedo.setLongClickable(true);
	mViewRedo.setOnLongClickListener(mActionBarLongClickListener);
	mEditRedo.setOnClickListener(mActionBarListener);	
	mEditRedo.setLongClickable(true);
	mEditRedo.setOnLongClickListener(mActionBarLongClickListener);
	mViewDraw.setOnClickListener(mActionBarListener);	
	mViewDraw.setLongClickable(true);
	mViewDraw.setOnLongClickListener(mActionBarLongClickListener);
	mEditDraw.setOnClickListener(mActionBarListener);
	mEditDraw.setLongClickable(true);
	mEditDraw.setOnLongClickListener(mActionBarLongClickListener);
	mViewFind.setOnClickListener(mActionBarListener);	
	mViewFind.setLongClickable(true);
	mViewFind.setOnLongClickListener(mActionBarLongClickListener);
	mEditFind.setOnClickListener(mActionBarListener);			
	mEditFind.setLongClickable(true);
	mEditFind.setOnLongClickListener(mActionBarLongClickListener);
	mViewZoom.setOnClickListener(mActionBarListener);
	mEditZoom.setOnClickListener(mActionBarListener);
	mViewInsert.setOnClickListener(mActionBarListener);		
	mViewInsert.setLongClickable(true);
	mViewInsert.setOnLongClickListener(mActionBarLongClickListener);
	mEditInsert.setOnClickListener(mActionBarListener);
	mEditInsert.setLongClickable(true);
	mEditInsert.setOnLongClickListener(mActionBarLongClickListener);
	mViewProperty.setOnClickListener(mActionBarListener);		
	mViewProperty.setLongClickable(true);
	mViewProperty.setOnLongClickListener(mActionBarLongClickListener);
	mEditProperty.setOnClickListener(mActionBarListener);
	mEditProperty.setLongClickable(true);
	mEditProperty.setOnLongClickListener(mActionBarLongClickListener);
	mViewMenu.setOnClickListener(mActionBarListener);
	mViewMenu.setLongClickable(true);
	mViewMenu.setOnLongClickListener(mActionBarLongClickListener);
	mEditMenu.setOnClickListener(mActionBarListener);
	mEditMenu.setLongClickable(true);
	mEditMenu.setOnLongClickListener(mActionBarLongClickListener);

	if( PLProject.CONFIG.useUserOptionMenu()) {
		mViewUserMenu.setOnClickListener(mActionBarListener);
		mViewUserMenu.setLongClickable(true);	
		mViewUserMenu.setOnLongClickListener(mActionBarLongClickListener);
		mEditUserMenu.setOnClickListener(mActionBarListener);
		mEditUserMenu.setLongClickable(true);	
		mEditUserMenu.setOnLongClickListener(mActionBarLongClickListener);
	}	
	
	mToolbarDrawShape.setOnCheckedChangeListener(mToolbarOcl);
	mToolbarDrawTable.setOnCheckedChangeListener(mToolbarOcl);
	mToolbarDeleteTable.setOnCheckedChangeListener(mToolbarOcl);
	mToolbarAlignment.setOnCheckedChangeListener(mToolbarOcl);
	mToolbarDrawLasso.setOnCheckedChangeListener(mToolbarOcl);
	mToolbarPanning.setOnCheckedChangeListener(mToolbarOcl);	
	
	mPenDrawToolbarPen.setOnClickListener(mToolbarListener);
	mPenDrawToolbarLasso.setOnClickListener(mToolbarListener);
	mPenDrawToolbarErase.setOnClickListener(mToolbarListener);
	mPenDrawToolbarEraseAll.setOnClickListener(mToolbarListener);
	mPenDrawToolbarPanning.setOnClickListener(mToolbarListener);
	
	mToolbarFreeDrawStickyNote.setOnClickListener(mToolbarListener);
	mToolbarFreeDrawTextAnnot.setOnClickListener(mToolbarListener);
	mToolbarFreeDrawShapeAnnot.setOnClickListener(mToolbarListener);
	mToolbarFreeDrawFreeLineAnnot.setOnClickListener(mToolbarListener);
	mToolbarFreeDrawLasso.setOnClickListener(mToolbarListener);
	mToolbarFreeDrawPanning.setOnClickListener(mToolbarListener);
	
	mToolbarDrawShape.setLongClickable(true);
	mToolbarDrawShape.setOnLongClickListener(mActionBarLongClickListener);
	mToolbarDrawTable.setLongClickable(true);
	mToolbarDrawTable.setOnLongClickListener(mActionBarLongClickListener);
	mToolbarDeleteTable.setLongClickable(true);
	mToolbarDeleteTable.setOnLongClickListener(mActionBarLongClickListener);
	mToolbarAlignment.setLongClickable(true);
	mToolbarAlignment.setOnLongClickListener(mActionBarLongClickListener);
	mToolbarDrawLasso.setLongClickable(true);
	mToolbarDrawLasso.setOnLongClickListener(mActionBarLongClickListener);
	mToolbarPanning.setLongClickable(true);
	mToolbarPanning.setOnLongClickListener(mActionBarLongClickListener);
	mToolbarDrawTable.setLongClickable(true);
	mToolbarDrawTable.setOnLongClickListener(mActionBarLongClickListener);
	
	mPenDrawToolbarPen.setLongClickable(true);
	mPenDrawToolbarPen.setOnLongClickListener(mActionBarLongClickListener);
	mPenDrawToolbarLasso.setLongClickable(true);
	mPenDrawToolbarLasso.setOnLongClickListener(mActionBarLongClickListener);
	mPenDrawToolbarErase.setLongClickable(true);
	mPenDrawToolbarErase.setOnLongClickListener(mActionBarLongClickListener);
	mPenDrawToolbarEraseAll.setLongClickable(true);
	mPenDrawToolbarEraseAll.setOnLongClickListener(mActionBarLongClickListener);
	mPenDrawToolbarPanning.setLongClickable(true);
	mPenDrawToolbarPanning.setOnLongClickListener(mActionBarLongClickListener);
	
	mToolbarFreeDrawStickyNote.setLongClickable(true);
	mToolbarFreeDrawStickyNote.setOnLongClickListener(mActionBarLongClickListener);
	mToolbarFreeDrawTextAnnot.setLongClickable(true);
	mToolbarFreeDrawTextAnnot.setOnLongClickListener(mActionBarLongClickListener);
	mToolbarFreeDrawShapeAnnot.setLongClickable(true);
	mToolbarFreeDrawShapeAnnot.setOnLongClickListener(mActionBarLongClickListener);
	mToolbarFreeDrawFreeLineAnnot.setLongClickable(true);
	mToolbarFreeDrawFreeLineAnnot.setOnLongClickListener(mActionBarLongClickListener);
	mToolbarFreeDrawLasso.setLongClickable(true);
	mToolbarFreeDrawLasso.setOnLongClickListener(mActionBarLongClickListener);
	mToolbarFreeDrawPanning.setLongClickable(true);
	mToolbarFreeDrawPanning.setOnLongClickListener(mActionBarLongClickListener);
	mToolbarFreeDrawPanning.setLongClickable(true);
	mToolbarFreeDrawPanning.setOnLongClickListener(mActionBarLongClickListener);
	
	// Both bars start showing the title, with the undo/redo group hidden.
	mViewUndoRedoLayout.setVisibility(View.GONE);
	mEditUndoRedoLayout.setVisibility(View.GONE);
	mViewTitle.setVisibility(View.VISIBLE);
	mEditTitle.setVisibility(View.VISIBLE);
	
	mViewSave.setOnKeyListener(mKeyListener);
	mEditSave.setOnKeyListener(mKeyListener);
	mViewTitle.setOnKeyListener(mKeyListener);	
	mEditTitle.setOnKeyListener(mKeyListener);
	mViewUndoRedoLayout.setOnKeyListener(mKeyListener);	
	mEditUndoRedoLayout.setOnKeyListener(mKeyListener);	
	mViewUndo.setOnKeyListener(mKeyListener);
	mEditUndo.setOnKeyListener(mKeyListener);
	mViewRedo.setOnKeyListener(mKeyListener);
	mEditRedo.setOnKeyListener(mKeyListener);
	mViewDraw.setOnKeyListener(mKeyListener);
	mEditDraw.setOnKeyListener(mKeyListener);
	mViewFind.setOnKeyListener(mKeyListener);	
	mEditFind.setOnKeyListener(mKeyListener);
	mViewZoom.setOnKeyListener(mKeyListener);
	mEditZoom.setOnKeyListener(mKeyListener);
	mViewInsert.setOnKeyListener(mKeyListener);	
	mEditInsert.setOnKeyListener(mKeyListener);	
	mViewProperty.setOnKeyListener(mKeyListener);	
	mEditProperty.setOnKeyListener(mKeyListener);	
	mViewMenu.setOnKeyListener(mKeyListener);
	mEditMenu.setOnKeyListener(mKeyListener);	
	mToolbarDrawShape.setOnKeyListener(mKeyListener);
	mToolbarDrawTable.setOnKeyListener(mKeyListener);
	mToolbarDeleteTable.setOnKeyListener(mKeyListener);
	mToolbarAlignment.setOnKeyListener(mKeyListener);
	mToolbarDrawLasso.setOnKeyListener(mKeyListener);
	mToolbarPanning.setOnKeyListener(mKeyListener);
		
	mActionBarView.setOnTouchListener(mTouchListener);
	mViewSave.setOnTouchListener(mTouchListener);
	mEditSave.setOnTouchListener(mTouchListener);
	mViewTitle.setOnTouchListener(mTouchListener);	
	mEditTitle.setOnTouchListener(mTouchListener);
	mViewUndoRedoLayout.setOnTouchListener(mTouchListener);
	mEditUndoRedoLayout.setOnTouchListener(mTouchListener);
	mViewUndo.setOnTouchListener(mTouchListener);
	mEditUndo.setOnTouchListener(mTouchListener);
	mViewRedo.setOnTouchListener(mTouchListener);
	mEditRedo.setOnTouchListener(mTouchListener);
	mViewDraw.setOnTouchListener(mTouchListener);
	mEditDraw.setOnTouchListener(mTouchListener);
	mViewFind.setOnTouchListener(mTouchListener);	
	mEditFind.setOnTouchListener(mTouchListener);
	mViewZoom.setOnTouchListener(mTouchListener);
	mEditZoom.setOnTouchListener(mTouchListener);
	mViewInsert.setOnTouchListener(mTouchListener);	
	mEditInsert.setOnTouchListener(mTouchListener);
	mViewProperty.setOnTouchListener(mTouchListener);	
	mEditProperty.setOnTouchListener(mTouchListener);
	mViewMenu.setOnTouchListener(mTouchListener);
	mEditMenu.setOnTouchListener(mTouchListener);	
	if( PLProject.CONFIG.useUserOptionMenu()) {
		mViewUserMenu.setOnTouchListener(mTouchListener);
		mEditUserMenu.setOnTouchListener(mTouchListener);	
	}
	
	setCustomTheme();
	// Cases map several extension types to one doc type, e.g. 19 gives 3, 37 gives 1, and 38 keeps
	// 38.
	mDocExtType = docType;	
	// map the document extension type to the document type used by the action bar
	switch (mDocExtType)
	{
		case 1:
		case 19:
			mDocType = 3;
			break;
		case 2:
		case 18:
		case 37:
			mDocType = 1;
			break;
		case 3:
			mDocType = 6;
			break;
		case 5:
		case 20:
			mDocType = 2;
			break;
		case 6:
			mDocType = 5;
			break;
		case 38:
			mDocType = 38;
			break;
		default:
			// An unmatched type leaves only the title and undo/redo controls on the view bar, with
			// the title centred.
			mDocType = 0;
			mViewSave.setVisibility(View.GONE);
			mViewDraw.setVisibility(View.GONE);			
			mViewInsert.setVisibility(View.GONE);	
			mViewProperty.setVisibility(View.GONE);			
			mViewFind.setVisibility(View.GONE);		
			mViewZoom.setVisibility(View.GONE);
			mViewMenu.setVisibility(View.GONE);
			
			mViewTitle.setGravity(Gravity.CENTER);
			break;
	}

	// Only doc types 1, 2 and 3 get their own strip color; every other type, including 0, 5, 6 and
	// 38, uses the grey default.
	switch (mDocType)
	{
		case 1:
			mViewActionBarDocType.setBackgroundColor(Color.parseColor("#57A5E9"));
			break;
		case 2:
			mViewActionBarDocType.setBackgroundColor(Color.parseColor("#77AC22"));
			break;
		case 3:
			mViewActionBarDocType.setBackgroundColor(Color.parseColor("#DE4C4C"));
			break;
		default:
			mViewActionBarDocType.setBackgroundColor(Color.parseColor("#A8AEB3"));
			break;
	}
	
	// This company override runs after the doc-type color, so it always wins.
	if(PLProject.COMPANY == PLProject.COMPANY_LIST.mokafive){
		mViewActionBarDocType.setBackgroundColor(0xFF44697D);
	}
	// The pad property fragment is created only on API 11 and above and stays null below.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		mPanelEditMainPad = UiPropertyEditFragment.newInstance(0, 0, mActivity);
	}
	mPanelEditMain = new EditPanelMain(activity);	
	
	updateSaveMenuCount();
	updateActionBarIcon();
	// The print flag is read once here; later changes to the user config are not seen by this bar.
	mbPolarisPrint = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bPrint; 
	CMLog.e("", "mbPolarisPrint : " + mbPolarisPrint);
	
	mPopoverCheckListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int id = buttonView.getId();
			
			switch ( id )
			{
			// Only these four ids are forwarded, with a cast that assumes they appear only in a
			// WordEditorActivity's menus.
			case 281:
			case 288:
			case 289:
			case 290:
				((WordEditorActivity)mActivity).OnHeaderFooterOption(id, isChecked);
				break;
			default:
				break;
			}					
		}
	};
	
	mPopoverListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if(!mActivity.IsViewerMode() && (mDocType == 1 || mDocType == 3 || mDocType == 2)
					&& ((EvBaseGestureProc)mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode) {
				mEvInterface.ISetMultiSelect(0);
				((EvBaseGestureProc)mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode = false;
			}
			
			// The item's checkbox is toggled before dispatch, so the header/footer cases below
			// read the new checked state.
			if( null != v && v instanceof PopoverMenuItem ) {
				PopoverMenuItem m = (PopoverMenuItem)v;
				m.setCheckBoxToggle();
			}
			
			// A null view has nothing to dispatch and the menu stays open.
			if(null == v) return;
			
			int id = v.getId();
			if(getDocType() == 2)
				setSheetKeypadHide();
			
			switch (id) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 25:
			case 88:
			case 116:
			case 117:
			case 128:
				mActivity.OnActionBarEvent(id);
				break;

			case 6:
				// Type 1 flips the local no-margin flag together with the engine toggle, keeping
				// the two in step; other types reflow instead.
				if( mDocType == 1 ){
					m_bNoMarginView = !m_bNoMarginView;
					EvInterface.getInterface().INoMarginView();
				}else{	
					mActivity.onReflow();
				}
				break;

			case 7:
			case 97:
				dismissMenuPopup();
				mActivity.OnActionBarEvent(id);
				break;

			case 8:
				mActivity.OnActionBarEvent(id);
				break;

			case 9:
			case 16:
			case 49:
			case 56:
			case 73:
			case 81:
			case 105:
			case 113:
			case 119:
			case 121:
			case 130:
			case 131:
			case 258:
				mActivity.OnActionBarEvent(id);
				break;

			case 17:
				showInsertPanel(1);
				break;

			case 18:
				((EvBaseEditorActivity)mActivity).OnInsertTableActivity();
				break;

			case 19:
				((EvBaseEditorActivity)mActivity).OnInsertChart();
				break;

			case 20:
				((SheetEditorActivity)mActivity).OnEVSheetFuction(779, 1, 1);
				break;

			case 21:
				((SheetEditorActivity)mActivity).OnEVSheetFuction(778, 1, 1);
				break;

			case 22:
				((SheetEditorActivity)mActivity).OnInsertDeleteCell(1);
				break;

			case 23:
				((EvBaseEditorActivity)mActivity).triggerInsertGallery(false);
				break;

			case 24:
				// For type 3, pending thumbnail requests are cleared before the camera takes over.
				if(mDocType == 3)
					((PPTMainActivity)mActivity).mThumbnailRequester.removeAllMessage();
				((EvBaseEditorActivity)mActivity).mIsReplace = false;
				((EvBaseEditorActivity)mActivity).insertCamera();
				break;

			case 32:
				((SheetEditorActivity)mActivity).OnEVSheetFuction(773, 0, 0);
				break;

			case 34:
				((SheetEditorActivity)mActivity).OnEVSheetFuction(776, 0, 0);
				// After the protect command, the protect or unprotect follow-up runs unless a
				// password activity is in progress.
				if(!mPassWordActivity) {
					if (((SheetEditorActivity)mActivity).IsProtectSheet()) {
						sheetProtect();
					} else {
						sheetUnProtect();
					}
				}
				break;

			case 35:
				((SheetEditorActivity)mActivity).OnEVSheetFuction(774, 0, 0);
				break;

			case 36:
				((SheetEditorActivity)mActivity).OnEVSheetFuction(772, 0, 0);
				break;

			case 37:
				((SheetEditorActivity)mActivity).sheetSort();
				break;

			case 38:
				((SheetEditorActivity)mActivity).sheetFilter();
				break;

			case 39:
			case 40:
			case 41:
			case 48:
			case 52:
			case 114:
				mActivity.OnActionBarEvent(id);
				if(mActivity.getCurrentFocus() != null)
					EvUtil.hideIme(mActivity,mActivity.getCurrentFocus().getWindowToken());
				break;

			case 53:
				((PDFViewerActivity)mActivity).OnAnnotationEvent();
				break;

			case 87:
				mActivity.fileOperationInfo();
				break;

			case 89:
				showInsertPanel(2);
				break;

			case 98:
				mActivity.onHelp();
				break;

			case 99:
				mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				((PDFViewerActivity)mActivity).onBookmarkMenu();
				break;

			case 101:
				((EvBaseEditorActivity)mActivity).insertVideoFile();
				break;

			case 103:
				((PDFViewerActivity)mActivity).hideAnnot(true);
				((PDFViewerActivity)mActivity).OnAnnotationListEvent();
				break;

			case 115:
				if(mDocType == 3)
					((PPTMainActivity)mActivity).mThumbnailRequester.removeAllMessage();
				((EvBaseEditorActivity)mActivity).insertVideoCapture();
				break;

			case 145:
				mActivity.OnActionBarEvent(id);
				break;

			case 150:
				mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				// Toggles the layout: page mode 0 switches to continuous, any other mode to
				// single.
				if (((PDFViewerActivity) mActivity).getPageMode() == 0) {
					((PDFViewerActivity) mActivity).onContinuousLayout();
				} else {
					((PDFViewerActivity) mActivity).onSingleLayout();
				}
				break;

			case 151:
				mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				((PDFViewerActivity) mActivity).onContinuousLayout();
				break;

			case 280:
				setModeChange();
				break;

			case 281:
			case 288:
			case 289:
			case 290:
				// header/footer options are applied at once and keep the menu open
				if( v instanceof PopoverMenuItem ) {
					PopoverMenuItem item = (PopoverMenuItem)v;
					((WordEditorActivity)mActivity).OnHeaderFooterOption(id, item.isChecked());
					((WordEditorActivity)mActivity).OnHeaderFooterOptionApply();
				}
				// This return skips dismissMenuPopup, so the popover stays open for further
				// header/footer options.
				return;

			default :
				break;
			}

			// These range checks run after the switch, where these ids reach the default case. Ids
			// 1280 to 1296 map to list indexes 0 to 16, e.g. 1283 gives entry 3.
			if( PLProject.CONFIG.useUserCustomMenu() && (id >= 1280 && id <= 1296)) {
				int index = id - 1280;
				String menuTag = ((IUserCustomMenu.CustomMenuInfo) InterfaceManager.getInstance()
						.getSdkInterface().mIUserCustomMenu.getMenuList().get(index)).getMenuName();
				InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.onClickMenu(mActivity, menuTag);
			}

			// Ids 4096 to 4128 inclusive go straight to the activity as action bar events.
			if(PLProject.CONFIG.useUserOptionMenu() && (id >= 4096 && id <= 4128)) {
				mActivity.OnActionBarEvent(id);	
			}
			
			// Every id that reaches this point closes the popup, whether or not anything handled
			// it.
			dismissMenuPopup();
		}
	};
	
	// For this company entry the title is shown once the bar is fully built.
	if(PLProject.COMPANY == PLProject.COMPANY_LIST.mokafive){
		showTitle(true);
	}
}

}
