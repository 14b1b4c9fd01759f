/*
 * Builds and runs the document screen's top action bar: a ViewSwitcher whose child 0 is the
 * view-mode bar and child 1 the edit-mode bar, plus an object-drawing RadioGroup, a pen toolbar
 * and an annotation toolbar. The constructor finds every button, attaches shared listeners and
 * maps the extension type to mDocType, which then drives icons, visible buttons and menu contents.
 * Taps become calls on the host activity, mostly OnActionBarEvent codes, or on the engine through
 * mEvInterface. setPopoverItem refills the popover on each opening, with checkPopoverItemEnable
 * deciding which entries are enabled. MainActionBarFinalize drops listeners and the engine
 * interface, so no other call should follow it.
 */
package com.privenex.office.actionbar;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.common.UiPropertyEditFragment;
import com.privenex.polarisoffice5.panel.EditPanelMain;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.gestureproc.EvBaseGestureProc;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice4.api.interfaces.IUserConfig;
import com.privenex.polarisoffice4.api.interfaces.IUserCustomMenu;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.porting.PLProject;
import com.privenex.polarisoffice4.api.interfaces.CustomizingAPI;
import com.privenex.polarisoffice4.api.interfaces.INotification;
import com.privenex.polarisoffice4.api.interfaces.IUserCustomizingAPI;
import com.privenex.porting.B2BUtil;
import com.privenex.office.baseframe.gestureproc.EvObjectProc;
import android.content.res.Configuration;
import com.privenex.common.util.FileUtils;
import java.io.File;
import java.util.ArrayList;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.privenex.office.baseframe.EvBaseView;
import android.app.Activity;
import android.graphics.Point;
import android.util.TypedValue;
import android.widget.PopupWindow;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;

public class MainActionBar implements LocaleChangeListener, E.EV_VIEWMODE_TYPE, E.EV_DOCTYPE, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_ACTIONBAR_TOOLBAR, E.EV_REDO_UNDO, E.EV_STATUS, E.EV_GUI_EVENT,
		E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_DOCEXTENSION_TYPE, E.EV_HEADERFOOTER_FRAME, E.EV_EDIT_CURSOR_MODE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_PEN_MODE
{
	private final String LOG_CAT = "MainActionBar";

	/**
	 * Popover menu kinds. The numbers match the parentCase values that actionBarPopupWindow passes
	 * to setPopoverItem: 0 builds the save list, 1 the insert list, 2 the main menu, 6 the
	 * header/footer settings and 7 the user option menu. The calls in this class pass the literals
	 * rather than these names, so a change here must also be made at those call sites.
	 */
	public static final int ACTIONBAR_INSERT = 1;
	public static final int ACTIONBAR_SAVE = 0;
	public static final int ACTIONBAR_MENU = 2;
	public static final int ACTIONBAR_PDF_ANNOT_TEXT = 3;
	public static final int ACTIONBAR_PDF_ANNOT_SHAPE = 4;
	public static final int ACTIONBAR_USER_MENU = 7;
	public static final int ACTIONBAR_PRINT_MENU = 5;

	/**
	 * Same value as the parentCase that the edit draw button passes to actionBarPopupWindow while
	 * a header or footer is being edited.
	 */
	public static final int ACTIONBAR_SETTING_HEADERFOOTER = 6;
	
	/**
	 * Head types for showInsertPanel. The popover listener passes 1 for item 17 and 2 for item 89.
	 * actionProperties turns head type 2 into panel type 16 and any other nonzero head type into
	 * panel type 17.
	 */
	public static final int INSERT_SHAPE = 1;

	public static final int INSERT_SYMBOL = 2;

	/**
	 * Fling thresholds. onFling compares against the literal 50.0f, which equals both of these:
	 * velocity in pixels per second and horizontal travel in pixels.
	 */
	static final int				   VELOCITY				  = 50;
	static final int				   DISTANCE				  = 50;
	//액션바
	private EvBaseViewerActivity mActivity = null;

    /**
     * Phone property panel. The panel paths pick either this panel or mPanelEditMainPad by
     * MyApplication.getIsPad(), so on a given device only one of the two is ever shown.
     */
    public EditPanelMain mPanelEditMain = null;
    // 태블릿용 에딧 패널
    public UiPropertyEditFragment mPanelEditMainPad = null;
    /**
     * Set through setPenCustomColor and cleared by hideToolbarDrawmodeDelay when it closes the pen
     * option view.
     */
    private boolean mPenCustomColor = false;

	// 문서 정보
	private String 			    mTitle;

    private Toast mToast = null;
    /**
     * Last operation info read from the engine by updateMainActionBar for doc types 1 and 3. For
     * those types changeUndoRedoLayout reads nStatusOP from this object instead of querying again,
     * so updateMainActionBar must have filled it before that method runs.
     */
    private EV.BWP_OP_INFO mBWPInfo = null;
    /**
     * Header/footer editing state written by changeBodyHeaderFooter: 0 while the body is edited,
     * 0x04000000 (67108864) while a header is edited and 0x08000000 (134217728) while a footer is
     * edited. When it is nonzero, the edit draw button opens header/footer settings and the menu
     * button acts as a done button.
     */
    private int mOnEdit = 0;
    
    /**
     * inflate is given actionBarLayout as its root and so returns that root, not the inflated
     * child. This field is therefore main_actionbar_layout itself, which is why the cast to
     * LinearLayout holds and why show, hide and the height getters act on the whole container.
     */
    private LinearLayout mActionBarView = null;
    /**
     * Child 0 holds the view-mode bar and child 1 the edit-mode bar. The getActionBar* getters and
     * changeActionBarMode depend on this order.
     */
    private ViewSwitcher mSwitcher = null;
    private LinearLayout mEditRoot = null;
    private LinearLayout mViewRoot = null;    
    private LinearLayout mEditActionBar = null;
    private LinearLayout mViewActionBar = null;
    private LinearLayout mViewActionBarDocType = null;
	
	//Toolbar
	private RadioGroup mToolbar = null;
    /**
     * Pen drawing toolbar opened from the view bar's draw button. Its buttons carry the selected
     * state that getDrawMode and drawmode_runToolbar read.
     */
    private LinearLayout mPenDrawToolbar = null;
    /**
     * Annotation drawing toolbar used for doc type 5. Exactly one of its buttons is selected while
     * it is visible.
     */
    private LinearLayout mToolbarFreeDraw = null;

	// View Mode ActionBar View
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

	// Object Edit Mode ActionBar Toolbar View
	private RadioButton mToolbarDrawShape = null;
    private RadioButton mToolbarDrawTable = null;
    private RadioButton mToolbarDeleteTable = null;
    private RadioButton mToolbarAlignment = null;
    private RadioButton mToolbarDrawLasso = null;
    private RadioButton mToolbarPanning = null;

	// Pen Draw Mode ActionBar Sub Toolbar View
	private ImageButton mPenDrawToolbarPen = null;
    private ImageButton mPenDrawToolbarLasso = null;
    private ImageButton mPenDrawToolbarErase = null;
    private ImageButton mPenDrawToolbarEraseAll = null;
    private ImageButton mPenDrawToolbarPanning = null;

	// Free Draw Mode ActionBar Toolbar View
	private ImageButton mToolbarFreeDrawStickyNote = null;
    private ImageButton mToolbarFreeDrawTextAnnot = null;
    private ImageButton mToolbarFreeDrawShapeAnnot = null;
    private ImageButton mToolbarFreeDrawFreeLineAnnot = null;
    private ImageButton mToolbarFreeDrawLasso = null;
    private ImageButton mToolbarFreeDrawPanning = null;

    /**
     * Number of save-menu entries the user config and build allow. updateActionBarIcon chooses the
     * plain icon at zero and the "_more" icon otherwise. updateSaveMenuCount only adds to it, and
     * the constructor calls that method once.
     */
    private int mSaveMenuCount = 0;
    
    /**
     * Internal document type set once by the constructor from mDocExtType. Both mDocType and
     * mDocExtType are matched throughout with literal numbers.
     */
    private int mDocType = 0;
    private int mDocExtType = 0;
    private String mDocOpenPath = null;
	
	float ActionListItemNumber = 0;
	
	/**
	 * Sheet edit status read from IGetEditStauts_Editor. Bit 2 enables undo and bit 1 enables redo
	 * in changeUndoRedoLayout.
	 */
	private long m_nEditStatus = 0;
    /**
     * View ID of the last button routed through mActionBarListener or mToolbarListener.
     * activityIsViewMode reads it so the tapped button keeps its selected state.
     */
    private int m_TouchCmdID = 0;
    /**
     * Toggled when popover item 6 is chosen in a type-1 document. checkPopoverItemEnable resets it
     * to false when the engine reports web mode.
     */
    private boolean m_bNoMarginView = false;

    /**
     * Becomes true only through setOnTotalLoadComplete. Until then several save and export entries
     * are disabled in checkPopoverItemEnable.
     */
    private boolean mTotalLoadComplete = false;
    /**
     * While true, updateMainActionBar returns immediately, so the undo/redo strip stays frozen.
     * setUndoRedoCheck sets and clears it for sheet protection.
     */
    private boolean mStopUndoRedoCheck = false;
    /**
     * While true, updateMainActionBar skips the undo/redo refresh so the file name stays visible.
     * delayTitle holds it for two seconds, and updateMainActionBar ends it early when status bit
     * 0x10 appears.
     */
    private boolean mFileNameShow = false;
    /**
     * Marks a password document. getDocType reports 0 while it is set, and many popover entries
     * are disabled by it.
     */
    private boolean mPassWordActivity = false;

    /**
     * Copied from the user config's bPrint in the constructor. Print entries and the save count
     * need both this flag and USE_PRINT.
     */
    public boolean mbPolarisPrint = false;
    public boolean mbUndoRedoStatus = false;    
        
    /**
     * Created in the constructor and handed to ActionBarPopupMenu, so every popover entry is
     * dispatched through it by view ID.
     */
    private View.OnClickListener 		    mPopoverListener = null;
    private CompoundButton.OnCheckedChangeListener mPopoverCheckListener = null;

	// 메뉴 팝업 설정.
	private ActionBarPopupMenu                  mMenuPopup = null;
    
    private GestureDetector mDetector = null;
    /**
     * The handler and its runnable are created once and reused by actionProperties. The runnable
     * reads mTypePanelTemp and mHeadTypePanelTemp when it runs, not when it is posted.
     */
    private Handler mShowPanelHandler = null;
    private Runnable mShowPanelRunnable = null;
    
    /**
     * Alignment popup for the object toolbar. dismissMenuPopup sets it back to null, so the next
     * showAlignmentSelectPopup builds a new one on the current anchor.
     */
    private SheetAlignmentPopupWindow mPopup = null;
    private boolean m_bBroadcastMode = false;
	/**
	 * Top undo and redo entries recorded by changeBodyHeaderFooter when header or footer editing
	 * starts. Later comparisons against them detect whether anything was edited since.
	 */
	private int mOldUndoDataForHeaderFooter = 0;
    private int mOldRedoDataForHeaderFooter = 0;
    
    /**
     * True from the start of header/footer editing until the top undo or redo entry changes. While
     * it is true, updateMainActionBar keeps the header/footer title instead of the undo/redo
     * strip.
     */
    private boolean mbShowHeaderFooterEditTitle = false;
    /**
     * Delays the find event posted by actionFindProc. mActionBarListener cancels it on every
     * click, so a later command overrides an earlier find tap.
     */
    private Handler mActionbarFindHandler = null;
    private Runnable mActionbarFindRunnable = null;

	/**
	 * True after showToolbar has shrunk a sheet view by the toolbar height. hideToolbarDelay uses
	 * it to decide whether to give the height back, even in shape mode.
	 */
	private boolean mbShrinkView = false;
    /**
     * Holds the runnable posted by delayButton. Each call replaces the field, so
     * drawmode_runToolbar can cancel only the latest one.
     */
    private Handler delayButtonHandler = null;
    private Runnable delayButtonRunnable = null;

    /**
     * Key handling shared by the bar buttons and the edit toolbar radios. It closes the popover on
     * escape-like keys, hands focus back to the document and consumes keys it does not list.
     */
    View.OnKeyListener mKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Runs for every key event, up or down, before the action filter, so any key on the
			// bar stops video playback in the type-3 activity.
			if (mDocType == 3) {
				((PPTMainActivity) mActivity).onStopVideo();
			}
			// Only key-down events are handled. Releases return false and go to the default
			// handling.
			if (event.getAction() != KeyEvent.ACTION_DOWN)
				return false;

			switch (keyCode) {
			// F2 and soft-right both fall through into the ESCAPE branch. F2 refocuses the
			// document exactly once: in its own case on ICE_CREAM_SANDWICH and later, in the
			// soft-right case on older releases. Soft-right itself refocuses only on older
			// releases.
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
				// Returns true only when a popover was actually dismissed. Otherwise the break
				// leads to returning false and default handling.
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
			// Vertical D-pad keys are returned unhandled, so default focus movement applies.
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return false;
			// Horizontal D-pad keys close an open popover but are still returned unhandled, so
			// focus can move along the bar.
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (mMenuPopup != null && mMenuPopup.isShowing()) {
					mMenuPopup.dismiss();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				break;
			// Tab refocuses the document but stays unhandled, so the framework still processes it.
			case KeyEvent.KEYCODE_TAB:
				mViewMenu.clearFocus();
				mActivity.setFocus();
				return false;
			// Any key not listed is reported as consumed and never reaches the focused button's
			// own key handling.
			default:
				return true;
			}
			return false;
		}
	};

    /**
     * Direction of the last horizontal fling or requested switch. changeActionBarMode uses it to
     * pick the left or right slide animations, and setModeChange sets it before asking for a
     * switch.
     */
    private boolean mRightFling = false;

    /**
     * Detects horizontal swipes on the bar and toggles between view and edit mode. Every other
     * gesture callback returns false, so taps still reach the buttons.
     */
    GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			IUserConfig userConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
			// A read-only SDK configuration disables swipe switching entirely.
			if (userConfig.bReadOnly)
				return false;

			CMLog.v("MainActionBar", "onFling:" + velocityX + "," + e1.getX() + "," + e2.getX());
			CMLog.v("MainActionBar", "VELOCITY:" + velocityX + ",DISTANCE:" + Math.abs(e2.getX() - e1.getX()));
			// Extension type 38 never switches modes, matching the check in setModeChange.
			if (mDocExtType == 38)
				return false;

			if (getDocType() == 2) {
				setSheetKeypadHide();
				mActivity.HideMemo();
			}
			// a horizontal swipe on the action bar switches between view and edit bar
			if (Math.abs(velocityX) > 50.0f && Math.abs(e2.getX() - e1.getX()) > 50.0f) {
				// A right-to-left drag clears mRightFling. Example: e1.x=400, e2.x=300 and
				// velocityX=-900 give a travel of 100 and a speed of 900, both above 50, so
				// mRightFling becomes false and the left animations are used.
				if (e1.getX() > e2.getX()) {
					mRightFling = false;
				} else {
					mRightFling = true;
				}
				// Passes the current viewer flag as bEditMode, so a fling in view mode requests
				// edit mode and a fling in edit mode requests view mode. changeActionBarMode may
				// still refuse.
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

    /**
     * Shows a tooltip for a long-pressed button. Both bars reuse the same view IDs, so
     * IsViewerMode decides which bar's field serves as the tooltip anchor.
     */
    View.OnLongClickListener mActionBarLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			CMLog.v("MainActionBar", "onLongClick : " + v.getId());
			int id = v.getId();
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
					// In view mode the property button is shown as find for doc type 5 (see
					// updateActionBarIcon), so it uses the find text.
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
					// Unknown IDs return false, so the view's default long-click behaviour runs.
					return false;
				}
			} else {
				if (id == R.id.actionbar_save) {
					// One vendor build labels this button as the file menu rather than save.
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
					// While a header or footer is edited, changeBodyHeaderFooter gives this button
					// the settings icon, so the tooltip text changes with mOnEdit.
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
					// Under header/footer editing the menu button shows the check icon and applies
					// options (see onClickActionBarMenu), hence the done text.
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

    /**
     * Central click handler for both bars. It first closes transient UI (find delay, toast, sheet
     * textbox, slide popup, dictionary), reports the tap to the activity, runs the button's action
     * and finally syncs the selected states through activityIsViewMode.
     */
    View.OnClickListener mActionBarListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cancels a find event still pending from actionFindProc, so an earlier find tap
			// cannot fire after a later command.
			if (mActionbarFindHandler != null && mActionbarFindRunnable != null) {
				mActionbarFindHandler.removeCallbacks(mActionbarFindRunnable);
			}
			CMLog.v("MainActionBar", "drawmode_clickLisner : " + v.getId());
			if (mToast != null) {
				mToast.cancel();
			}
			// Before any sheet command, the keypad is closed, tab editing loses focus, and text
			// typed in the cell textbox is committed and the box hidden, so pending input is not
			// lost or applied twice.
			if (getDocType() == 2) {
				setSheetKeypadHide();
				if (((SheetEditorActivity) mActivity).getSheetBar().getCurSheetTabEdit() != null) {
					((SheetEditorActivity) mActivity).getSheetBar().getCurSheetTabEdit().clearFocus();
				}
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
			// Title taps are recorded but not forwarded to onClickActionBar.
			if (m_TouchCmdID != R.id.actionbar_title) {
				mActivity.onClickActionBar(m_TouchCmdID);
			}
			CMLog.v("MainActionBar", "drawmode_Switch2 : " + m_TouchCmdID);

			// Opens or closes the save popover, since actionBarPopupWindow dismisses an open
			// popover instead of reopening it. It also hides the IME, an open property panel and
			// the inline popup menu.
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
				// Multi-selection is ended before undo or redo so the engine applies them to a
				// single-selection state. The same guard precedes the draw and property actions.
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
				// After undo or redo an open panel is closed and the panel is refreshed so it does
				// not show stale properties.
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
						if (mPanelEditMainPad != null) {
							// hideComponent gets true unless the selected object control type is
							// 3, the same rule showInsertPanel applies.
							mPanelEditMainPad.hideComponent(mActivity.getScreenView().GetObjCtrlType() != 3);
							// On tablets only an open panel of type 17 is retargeted to the
							// current object. Other cases fall through to actionProperties, which
							// returns at once while the fragment is attached.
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
							// On phones an open panel that is not of type 17 is simply closed,
							// which makes the button a toggle.
							if (17 != mPanelEditMain.getPanelType()) {
								mPanelEditMain.hidePanel();
								activityIsViewMode();
								return;
							}
							// getShowPanelType returns -1 when nothing suitable is selected, and
							// then the panel is closed instead of retargeted.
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
				// This return skips activityIsViewMode, so selection states stay unchanged when
				// the tap only closed the inline popup.
				if (mActivity.getScreenView().mGestureProc.mPopupMenu.isShowing()) {
					mActivity.getScreenView().mGestureProc.mPopupMenu.dismiss();
					return;
				}
			} else if (m_TouchCmdID == R.id.actionbar_zoom) {
				mActivity.onZoomMenu(false);
			} else if (m_TouchCmdID == R.id.actionbar_menu) {
				onClickActionBarMenu(v);
			} else if (PLProject.CONFIG.useUserOptionMenu() && m_TouchCmdID == R.id.actionbar_user_menu) {
				onClickActionBarMenu(v);
			}
			// Runs after every branch that did not return early, clearing the other buttons'
			// selected state.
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

    /**
     * Panel type and head type for the shared panel runnable. actionProperties writes them just
     * before posting.
     */
    private int mTypePanelTemp = 0;
    private int mHeadTypePanelTemp = 0;

    /**
     * Shared touch listener for the bar and its buttons. Any touch ends image cropping mode and
     * stops slide video before the gesture detector sees the event, so swipes are detected over
     * the whole bar.
     */
    View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			CMLog.v("MainActionBar", "onTouch");
			if (mActivity.getScreenView().mGestureProc.mIsCroppingMode) {
				mActivity.getScreenView().mGestureProc.mIsCroppingMode = false;
				mEvInterface.ISetCroppingMode(0, 1);
			}
			if (mDocType == 3) {
				((PPTMainActivity) mActivity).onStopVideo();
			}
			// The return value is the detector's result, which is false for plain taps, so buttons
			// still click. For one company build, touches on the bar container itself are also
			// consumed.
			return mDetector.onTouchEvent(event)
					|| (PLProject.COMPANY == PLProject.COMPANY_LIST.mokafive && v == mActionBarView);
		}
	};

    /**
     * Runs the toolbar action only for the radio button that became checked. The button being
     * unchecked still gets its selected state cleared, so the selector drawables follow the
     * RadioGroup.
     */
    CompoundButton.OnCheckedChangeListener mToolbarOcl = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton v, boolean check) {
			if (check) {
				runEditToolbar(v);
			}
			v.setSelected(check);
		}
	};

    /**
     * Routes taps on the pen toolbar to drawmode_runToolbar and taps on the annotation toolbar to
     * runFreeDrawToolbar, after the same sheet textbox commit as mActionBarListener.
     */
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

/**
 * Builds the action bar for the given activity. It finds all views, wires the listeners, maps the
 * extension type in docType to mDocType, applies theme, colours and icons, creates the panels and
 * builds the popover listeners. The views must be looked up before setCustomTheme and
 * updateActionBarIcon, which use them.
 */
@SuppressWarnings("deprecation")
public MainActionBar(EvBaseViewerActivity activity, int docType, String openFilePath)
{
	mActivity = activity;
	mEvInterface = mActivity.mEvInterface;		
	mDocOpenPath = openFilePath;	
	
	// Container in the activity layout. The switcher and toolbars are looked up from it after
	// inflation.
	LinearLayout actionBarLayout = (LinearLayout)mActivity.findViewById(R.id.main_actionbar_layout);

	LayoutInflater inflater = mActivity.getLayoutInflater();
    mActionBarView = (LinearLayout)inflater.inflate(R.layout.actionbar, actionBarLayout);
    
    mDetector	= new GestureDetector(mActivity, mGestureListener);
    // Long press is disabled in the detector so long presses reach the per-button long-click
    // listeners that show tooltips.
    mDetector.setIsLongpressEnabled(false);
    
    mSwitcher = (ViewSwitcher)actionBarLayout.findViewById(R.id.actionbar_switcher);
    mEditRoot = (LinearLayout)actionBarLayout.findViewById(R.id.actionbar_edit_root); 
    mEditActionBar = (LinearLayout)actionBarLayout.findViewById(R.id.actionbar_edit_actionbar);
	mToolbar = (RadioGroup)actionBarLayout.findViewById(R.id.toolbar);
	// All three drawing toolbars start hidden. getDrawMode treats a visible toolbar as an active
	// drawing mode.
	mToolbar.setVisibility(View.GONE);
	mViewRoot = (LinearLayout)actionBarLayout.findViewById(R.id.actionbar_view_root);
	mViewActionBarDocType = (LinearLayout)actionBarLayout.findViewById(R.id.actionbar_view_doctype);
	mViewActionBar = (LinearLayout)actionBarLayout.findViewById(R.id.actionbar_view_actionbar);	
	mPenDrawToolbar = (LinearLayout)actionBarLayout.findViewById(R.id.draw_toolbar);
	mPenDrawToolbar.setVisibility(View.GONE);
	mToolbarFreeDraw = (LinearLayout)actionBarLayout.findViewById(R.id.toolbar_freedraw);
	mToolbarFreeDraw.setVisibility(View.GONE);
	
	// View-bar buttons are looked up under mViewRoot and edit-bar buttons under mEditRoot because
	// both bars use the same IDs. A lookup from the common parent would find only the first match.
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
	
	// Pen and annotation toolbar buttons are looked up under mViewRoot, so they must be inside the
	// view bar's subtree in the layout or the lookups return null.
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
	
	// Without viewer free-draw support the free-line annotation button is hidden.
	// runFreeDrawToolbar can still select it, but it is not reachable by touch.
	if( !PLProject.CONFIG.useViewerFreedraw() ) {
		mToolbarFreeDrawFreeLineAnnot.setVisibility(View.GONE);
	}
	
	// The user menu buttons exist only in this configuration. Elsewhere they stay null, and their
	// later uses check the same flag or are reached only from these buttons.
	if( PLProject.CONFIG.useUserOptionMenu()) {
		mViewUserMenu = (ImageButton)mViewRoot.findViewById(R.id.actionbar_user_menu);
		mEditUserMenu = (ImageButton)mEditRoot.findViewById(R.id.actionbar_user_menu);		
		mViewUserMenu.setVisibility(View.VISIBLE);
		mEditUserMenu.setVisibility(View.VISIBLE);
	}	
	// Every bar button shares mActionBarListener for clicks. A tooltip needs setLongClickable
	// together with mActionBarLongClickListener.
	mViewSave.setOnClickListener(mActionBarListener);
	mViewSave.setLongClickable(true);
	mViewSave.setOnLongClickListener(mActionBarLongClickListener);
	mEditSave.setOnClickListener(mActionBarListener);	
	mEditSave.setLongClickable(true);
	mEditSave.setOnLongClickListener(mActionBarLongClickListener);
	// The undo/redo strip itself is clickable and brings back the title through delayTitle.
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
	// Zoom buttons get clicks only, with no tooltip.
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
	
	// Edit toolbar radios react to check changes instead of clicks, so the RadioGroup's
	// one-checked rule drives mode switching.
	mToolbarDrawShape.setOnCheckedChangeListener(mToolbarOcl);
	mToolbarDrawTable.setOnCheckedChangeListener(mToolbarOcl);
	mToolbarDeleteTable.setOnCheckedChangeListener(mToolbarOcl);
	mToolbarAlignment.setOnCheckedChangeListener(mToolbarOcl);
	mToolbarDrawLasso.setOnCheckedChangeListener(mToolbarOcl);
	mToolbarPanning.setOnCheckedChangeListener(mToolbarOcl);	
	
	// Pen and annotation toolbar buttons use mToolbarListener, not the bar click listener.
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
	
	// The bar starts with the title shown and the undo/redo strip hidden. changeUndoRedoLayout
	// swaps them once undo or redo becomes available.
	mViewUndoRedoLayout.setVisibility(View.GONE);
	mEditUndoRedoLayout.setVisibility(View.GONE);
	mViewTitle.setVisibility(View.VISIBLE);
	mEditTitle.setVisibility(View.VISIBLE);
	
	// Key handling covers the bar buttons and the edit toolbar radios, but not the pen or
	// annotation toolbars.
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
		
	// The same touch listener is set on the container and every bar button, so a swipe starting
	// over a button is still seen by the gesture detector.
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
	
	// The theme is applied before the doc-type switch because the default branch and
	// updateActionBarIcon then override visibilities and icons set here.
	setCustomTheme();
	mDocExtType = docType;	
	// map the document extension type to the document type used by the action bar
	switch (mDocExtType)
	{
		// Several extension types share an internal type. Example: 1 and 19 both become 3, and
		// updateActionBarIcon separates them again by checking mDocExtType == 19 to pick the
		// alternate icon.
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
		// Unknown extension types get type 0 and lose every view-bar button except the centred
		// title. changeActionBarMode refuses any mode change for type 0.
		default:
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

	// Types 1, 2 and 3 each get their own strip colour, and every other type shares a default one.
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
	
	if(PLProject.COMPANY == PLProject.COMPANY_LIST.mokafive){
		mViewActionBarDocType.setBackgroundColor(0xFF44697D);
	}
	// The tablet fragment is created only on HONEYCOMB and later, so mPanelEditMainPad stays null
	// on older releases, while the phone panel is always created.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		mPanelEditMainPad = UiPropertyEditFragment.newInstance(0, 0, mActivity);
	}
	mPanelEditMain = new EditPanelMain(activity);	
	
	// The print flag is read before updateSaveMenuCount, which counts the print entry only when
	// this flag is set.
	mbPolarisPrint = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bPrint; 
	CMLog.e("", "mbPolarisPrint : " + mbPolarisPrint);
	// The count is taken before the icons are chosen because updateActionBarIcon picks the "_more"
	// icons when it is nonzero.
	updateSaveMenuCount();
	updateActionBarIcon();
	
	// Forwards a checkbox change of the header/footer entries (281, 288, 289, 290) directly to the
	// word activity. The click listener applies the same IDs as well.
	mPopoverCheckListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int id = buttonView.getId();
			
			switch ( id )
			{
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
	
	// Dispatches a tapped popover entry by its view ID. Most IDs go to OnActionBarEvent; the
	// others call activity or engine methods directly. The popover is closed at the end unless a
	// branch returns.
	mPopoverListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Multi-selection is ended before any menu action, so the action runs on a plain
			// selection.
			if(!mActivity.IsViewerMode() && (mDocType == 1 || mDocType == 3 || mDocType == 2)
					&& ((EvBaseGestureProc)mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode) {
				mEvInterface.ISetMultiSelect(0);
				((EvBaseGestureProc)mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode = false;
			}
			
			// The entry's checkbox is toggled before its state is read. The null check comes after
			// this instanceof test, which is already false for null, so getId is never called on
			// null.
			if( null != v && v instanceof PopoverMenuItem ) {
				PopoverMenuItem m = (PopoverMenuItem)v;
				m.setCheckBoxToggle();
			}
			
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

			// For type 1 this toggles the no-margin view in the engine and in m_bNoMarginView.
			// Other types switch to reflow.
			case 6:
				if( mDocType == 1 ){
					m_bNoMarginView = !m_bNoMarginView;
					EvInterface.getInterface().INoMarginView();
				}else{	
					mActivity.onReflow();
				}
				break;

			// Items 7 and 97 close the popover before forwarding. Most other items close it at the
			// end of this method.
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

			// Items 17 and 89 open the insert panel with head types 1 and 2, which
			// actionProperties turns into panel types 17 and 16.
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

			// For type 3, queued thumbnail requests are dropped before the camera starts.
			// mIsReplace is cleared before the capture.
			case 24:
				if(mDocType == 3)
					((PPTMainActivity)mActivity).mThumbnailRequester.removeAllMessage();
				((EvBaseEditorActivity)mActivity).mIsReplace = false;
				((EvBaseEditorActivity)mActivity).insertCamera();
				break;

			case 32:
				((SheetEditorActivity)mActivity).OnEVSheetFuction(773, 0, 0);
				break;

			// After the protection command, the bar mirrors the sheet's new state. Password
			// documents are skipped because setPassWordStyle already disabled those buttons.
			case 34:
				((SheetEditorActivity)mActivity).OnEVSheetFuction(776, 0, 0);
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

			// These items hide the soft keyboard after forwarding, using the focused view's window
			// token. Nothing is hidden when no view has focus.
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

			// Page-layout entry: in page mode 0 it switches to continuous layout, otherwise to
			// single layout. setPopoverItemMenu shows it checked in page mode 0.
			case 150:
				mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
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

			// Toggles between view and edit bars through setModeChange, which refuses types 5 and
			// 38.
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
				// Returns without dismissing, so the settings popover stays open for further
				// toggles.
				return;

			default :
				break;
			}

			// Custom menu IDs run from 1280 to 1296 inclusive (17 IDs). The offset indexes the
			// full custom menu list. Example: ID 1282 gives index 2, and the third entry's name is
			// passed to onClickMenu.
			if( PLProject.CONFIG.useUserCustomMenu() && (id >= 1280 && id <= 1296)) {
				int index = id - 1280;
				String menuTag = ((IUserCustomMenu.CustomMenuInfo) InterfaceManager.getInstance()
						.getSdkInterface().mIUserCustomMenu.getMenuList().get(index)).getMenuName();
				InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.onClickMenu(mActivity, menuTag);
			}

			// User option menu IDs 4096 to 4128 inclusive are forwarded unchanged.
			// setPopoverItemUserMenu assigns 4096 plus the list index.
			if(PLProject.CONFIG.useUserOptionMenu() && (id >= 4096 && id <= 4128)) {
				mActivity.OnActionBarEvent(id);	
			}
			
			dismissMenuPopup();
		}
	};
	
	// One company build starts with the title strip shown.
	if(PLProject.COMPANY == PLProject.COMPANY_LIST.mokafive){
		showTitle(true);
	}
}

    /**
     * Gives key focus to the menu button of whichever bar is showing. In broadcast mode, when
     * neither is shown, the activity places the focus.
     */
    public void setActionBarFocus(boolean bSetFocus) {
        if( bSetFocus == true) {
            if(mViewMenu.isShown()) {
                mEditMenu.clearFocus();
                mViewMenu.setFocusable(true);
                mViewMenu.requestFocus();
                mViewMenu.requestFocusFromTouch();
            } else if(mEditMenu.isShown()) {
                mViewMenu.clearFocus();
                mEditMenu.setFocusable(true);
                mEditMenu.requestFocus();
                mEditMenu.requestFocusFromTouch();
            } else if(m_bBroadcastMode == true) {
                mActivity.setBroadcastActionBarFocus();
            }
        }
    }

    /**
     * Switches the bar to edit mode when bEditMode is true and to view mode otherwise. With
     * bFirstSet the switcher is set directly with no animation or side effects. A run of guards
     * can refuse the switch, yet the method returns true in every case, so callers cannot tell
     * whether anything changed.
     */
    public boolean changeActionBarMode(boolean bEditMode, boolean bFirstSet) {
        // While a header or footer of a type-1 document is edited, the mode cannot change.
        if (getDocType() == 1 && mActivity.IsViewerMode() == false && mOnEdit != 0)
            return true;
        // When a drawing toolbar is active, the first request only closes the toolbars. A second
        // request performs the switch.
        if (getDrawMode() != 0) {
            hideAllToolbarDelay();
            return true;
        }

        if (m_bBroadcastMode) return true;

        // Encrypted documents cannot enter edit mode, and documents kept in original form cannot
        // change mode at all.
        if (mActivity.getIsEncryptDoc() && bEditMode) return true;

        if (mActivity.getCheckOriginalKeep()) return true;

        // Types that never switch: extension 37, doc type 5, doc type 6 unless
        // USE_HWP_EDIT_SUPPORT is on, and the unknown type 0.
        if (mDocExtType == 37 || mDocType == 5) return true;

        if (mDocType == 6 && !CMModelDefine.B.USE_HWP_EDIT_SUPPORT()) return true;

        if (mDocType == 0) return true;

        // An open property panel or dictionary panel blocks switching, so they are never left
        // showing over the wrong bar.
        if (MyApplication.getIsPad() && mPanelEditMainPad != null && mPanelEditMainPad.isShown()) return true;
        if (MyApplication.getIsPad() == false && mPanelEditMain != null && mPanelEditMain.isShown()) return true;

        if (mActivity.getDictionaryPanelMain() != null && mActivity.getDictionaryPanelMain().isShown())
            return true;

        // The first setup records the initial mode in mFirstSet and presets the fling direction so
        // the first real switch slides the opposite way.
        if (bFirstSet) {
            if (bEditMode) {
                mFirstSet = 1;
                mRightFling = false;
            } else {
                mFirstSet = 0;
                mRightFling = true;
            }
            mSwitcher.setDisplayedChild(bEditMode ? 1 : 0);
        } else {
            // 多重选择状态,  ppt/excel/word 进入非编辑模式下,  取消多重模式
            if (!bEditMode) {
                if (mDocType == 1 || mDocType == 3 || mDocType == 2) {
                    if (((EvBaseGestureProc) mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode) {
                        mEvInterface.ISetMultiSelect(0);
                        ((EvBaseGestureProc) mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode = false;
                    }
                }
            }


            // The viewer flag is updated before hiding toolbars and setting visibilities, because
            // hideAllToolbar and the later branches read IsViewerMode or isEditMode.
            mActivity.setViewerMode(!bEditMode);

            hideAllToolbar();

            if (mMenuPopup != null) {
                if (mMenuPopup.isShowing()) {
                    dismissMenuPopup();
                }
            }

            // The animation runs only when the displayed child differs from the target. Example:
            // child 0 shown and bEditMode true gives showNext to child 1, while a second call with
            // the same target changes nothing.
            boolean bChange = false;

            if (mSwitcher.getDisplayedChild() == 0 && bEditMode) {
                bChange = true;
            }

            if (mSwitcher.getDisplayedChild() == 1 && !bEditMode) {
                bChange = true;
            }

            //	애니메이션
            if (bChange) {
                // mRightFling picks only the animation pair. showNext or showPrevious is chosen by
                // the target mode in both branches.
                if (!mRightFling) {
                    mSwitcher.setInAnimation(mActivity, R.anim.actionbar_left_in);
                    mSwitcher.setOutAnimation(mActivity, R.anim.actionbar_left_out);

                    if (bEditMode) {
                        mSwitcher.showNext();
                    } else {
                        mSwitcher.showPrevious();
                    }
                } else {
                    mSwitcher.setInAnimation(mActivity, R.anim.actionbar_right_in);
                    mSwitcher.setOutAnimation(mActivity, R.anim.actionbar_right_out);

                    if (bEditMode) {
                        mSwitcher.showNext();
                    } else {
                        mSwitcher.showPrevious();
                    }
                }
            }

            if (bEditMode) {
                //	편집모드
                if ((m_nEditStatus & 2L) == 2L || (m_nEditStatus & 1L) == 1L) {
                    changeUndoRedoLayout();
                }

                // The edit draw button appears only for types 1, 2, 3 and 6, and find is hidden in
                // the edit bar.
                if (mDocType == 1 || mDocType == 3 || mDocType == 2 || mDocType == 6) {
                    mEditDraw.setVisibility(View.VISIBLE);
                } else {
                    mEditDraw.setVisibility(View.GONE);
                }

                mEditInsert.setVisibility(View.VISIBLE);
                mEditProperty.setVisibility(View.VISIBLE);

                mEditFind.setVisibility(View.GONE);
                mEditRightLayout.requestLayout();
            } else {
                //	보기모드
                if (((EvBaseEditorActivity) mActivity).mRulerView.isRulerMode()) {
                    ((EvBaseEditorActivity) mActivity).mRulerView.hide();
                    ((EvBaseEditorActivity) mActivity).mRulerView.setRulerMode(false);
                }
                showTitle(true);

                if (mDocType == 1 || mDocType == 3 || mDocType == 2 || mDocType == 6) {
                    // OEM별
                    if (PLProject.CONFIG.useViewerFreedraw()) {
                        // The view draw button becomes visible only when viewer free-draw is
                        // configured. For the other types it is always hidden.
                        mViewDraw.setVisibility(View.VISIBLE);
                    }
                } else {
                    mViewDraw.setVisibility(View.GONE);
                }

                mViewInsert.setVisibility(View.GONE);
                mViewProperty.setVisibility(View.GONE);
                mViewFind.setVisibility(View.VISIBLE);

                mViewRightLayout.requestLayout();
            }

            changeHeight();
            resetActionbarIcon();

            // The mode toast and notification are skipped when the activity's mAutoSaveTest equals
            // 4.
            if ( mActivity.mAutoSaveTest != 4 ) {
                // The toast is built once and reused across switches. onLocaleChanged rebuilds it
                // so its text follows the new locale.
                if (mToast == null) {
                    mToast = new Toast( mActivity );
                    LayoutInflater inflater = mActivity.getLayoutInflater();
                    View view = inflater.inflate(R.layout.toast_edit_mode, null, false);
                    mToast.setView( view );
                    mToast.setDuration( Toast.LENGTH_SHORT );
                }

                // Posted so the bar has been laid out and its screen position and width are valid
                // when the toast is placed.
                mActionBarView.post( new Runnable() {

                    @Override
                    public void run() {

                        if (PLProject.CONFIG.showViewEditModePopup()) {

                            int[] location = new int[2];
                            mActionBarView.getLocationOnScreen( location );
                            int nHalfWidth;

                            // Only the label for the new mode is shown and measured with
                            // UNSPECIFIED to get its natural width.
                            if ( bEditMode ) {
                                mToast.getView().findViewById( R.id.toast_view_text ).setVisibility( View.GONE );
                                mToast.getView().findViewById( R.id.toast_edit_text ).setVisibility( View.VISIBLE );

                                mToast.getView().findViewById( R.id.toast_edit_text ).measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );
                                nHalfWidth = mToast.getView().findViewById( R.id.toast_edit_text ).getMeasuredWidth() / 2;
                            } else {
                                mToast.getView().findViewById( R.id.toast_edit_text ).setVisibility( View.GONE );
                                mToast.getView().findViewById( R.id.toast_view_text ).setVisibility( View.VISIBLE );

                                mToast.getView().findViewById( R.id.toast_view_text ).measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );
                                nHalfWidth = mToast.getView().findViewById( R.id.toast_view_text ).getMeasuredWidth() / 2;
                            }
                            // Centres the toast under the bar. Example: a bar at screen x 0 and
                            // width 1080 with a 300 px label gives half-width 150 and x = 540 -
                            // 150 + 0 = 390. The y offset is the bar's height plus its top.
                            int nOffsetX = mActionBarView.getWidth() / 2 - nHalfWidth + location[0];
                            int nOffsetY = mActionBarView.getHeight() + location[1];
                            mToast.setGravity( Gravity.TOP | Gravity.LEFT, nOffsetX, nOffsetY );
                            mToast.show();
                        }
                    }
                } );
                if (PLProject.CONFIG.useModeChangeNotification()) {
                    B2BUtil.notifyUserChange(INotification.NOTI_TYPE.VIEWMODE_CHANGE, !bEditMode, null);
                }
            }
        }
        return true;
    }

    /**
     * Clears the selected state of every button on both bars after a mode switch, so no button
     * looks active in the bar that has just appeared.
     */
    private void resetActionbarIcon () {

        //edit
        if(mEditSave != null) {
            mEditSave.setSelected(false);
        }

        if(mEditInsert != null) {
            mEditInsert.setSelected(false);
        }

        if(mEditDraw != null) {
            mEditDraw.setSelected(false);
        }

        if(mEditProperty != null) {
            mEditProperty.setSelected(false);
        }

        if(mEditMenu != null) {
            mEditMenu.setSelected(false);
        }

        //view
        if(mViewSave != null) {
            mViewSave.setSelected(false);
        }

        if(mViewFind != null) {
            mViewFind.setSelected(false);
        }

        if(mViewInsert != null) {
            mViewInsert.setSelected(false);
        }

        if(mViewDraw != null) {
            mViewDraw.setSelected(false);
        }

        if(mViewMenu != null) {
            mViewMenu.setSelected(false);
        }

        if (PLProject.CONFIG.useUserOptionMenu()) {
            if(mViewUserMenu != null) {
                mViewUserMenu.setSelected(false);
            }

            if(mEditUserMenu != null) {
                mEditUserMenu.setSelected(false);
            }
        }

    }

    public ActionBarPopupMenu getPopupMenu() {
        return mMenuPopup;
    }

    public EditPanelMain getPanelMain() {
        return mPanelEditMain;
    }

    // 태블릿용 에딧 패널
    public UiPropertyEditFragment getPanelMainPad() {
        return mPanelEditMainPad;
    }

    /**
     * Releases what the bar holds. Pending panel and find runnables are removed before their
     * handlers are dropped, the panels and popover are finalized, listeners are cleared and
     * drawables unbound. With mEvInterface set to null, a pending drawMode_showToolbar runnable
     * does nothing when it runs.
     */
    public void MainActionBarFinalize() {
        if ( mShowPanelHandler != null ) {
            if ( mShowPanelRunnable != null )
                mShowPanelHandler.removeCallbacks( mShowPanelRunnable );
            mShowPanelHandler = null;
        }

        if ( mShowPanelRunnable != null ) {
            mShowPanelRunnable = null;
        }

        if(mActionbarFindHandler != null) {
            if(mActionbarFindRunnable != null) {
                mActionbarFindHandler.removeCallbacks(mActionbarFindRunnable);
            }

            mActionbarFindHandler = null;
        }

        if(mActionbarFindRunnable != null) {
            mActionbarFindRunnable = null;
        }

        if (mPanelEditMain != null) {
            mPanelEditMain.finalizeEditPanelMain();
            mPanelEditMain = null;
        }

        if (mMenuPopup != null) {
            mMenuPopup.finalizeActionBarPopupMenu();
            mMenuPopup = null;
        }

        listenerClear();

        if (mActionBarView != null)
            Utils.unbindDrawables( mActionBarView );

        mEvInterface = null;
    }

    /**
     * Reports 0 for password documents, so every getDocType() == 2 check, such as keypad hiding,
     * is skipped for them. Code that reads mDocType directly is not affected.
     */
    public int getDocType() {
        if (mPassWordActivity) {
            return 0;
        }
        else {
            return mDocType;
        }
    }

    public int getDocExtType() {
        return mDocExtType;
    }

    /**
     * Adds one for each save-related entry that the config and build allow. Example: save and
     * save-as on, PDF export off, file share on, print off gives 3. It never resets the count.
     */
    public void updateSaveMenuCount() {

        IUserConfig userConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
        if(userConfig.bSave) {
            mSaveMenuCount++;
        }
        if(userConfig.bSaveAs) {
            mSaveMenuCount++;
        }
        if(userConfig.bExportToPdf) {
            mSaveMenuCount++;
        }

        if (PLProject.CONFIG.useFileShare())
            mSaveMenuCount++;

        if (CMModelDefine.B.USE_PRINT()) {
            if (mbPolarisPrint) {
                mSaveMenuCount++;
            }
        }
    }

    public int getSaveMenuCount()	{ return mSaveMenuCount; }

    /**
     * Chooses the save icon by type and extension, "_more" when mSaveMenuCount is nonzero, and
     * sets which buttons show in the bar for the current mode. The bar for the other mode is left
     * as it is.
     */
    public void updateActionBarIcon() {
        switch (mDocType) {
            case 1:
                // Extension 18 gets the alternate icon within type 1, as 19 does for type 3 and 20
                // for type 2.
                if(mDocExtType == 18) {
                    if( getSaveMenuCount() == 0 ) {
                        mViewSave.setImageResource(R.drawable.title_ico_docx);
                        mEditSave.setImageResource(R.drawable.title_ico_docx);
                    }else {
                        mViewSave.setImageResource(R.drawable.title_ico_docx_more);
                        mEditSave.setImageResource(R.drawable.title_ico_docx_more);
                    }
                } else {
                    if( getSaveMenuCount() == 0 ) {
                        mViewSave.setImageResource(R.drawable.title_ico_doc);
                        mEditSave.setImageResource(R.drawable.title_ico_doc);
                    }else {
                        mViewSave.setImageResource(R.drawable.title_ico_doc_more);
                        mEditSave.setImageResource(R.drawable.title_ico_doc_more);
                    }
                }

                if (mActivity.IsViewerMode()) {
                    mViewDraw.setVisibility(View.VISIBLE);
                    mViewFind.setVisibility(View.VISIBLE);
                    mViewInsert.setVisibility(View.GONE);
                    mViewMenu.setVisibility(View.VISIBLE);
                    mViewProperty.setVisibility(View.GONE);
                } else {
                    mEditDraw.setVisibility(View.VISIBLE);
                    mEditFind.setVisibility(View.GONE);
                    mEditInsert.setVisibility(View.VISIBLE);
                    mEditMenu.setVisibility(View.VISIBLE);
                    mEditProperty.setVisibility(View.VISIBLE);
                }
                break;

            case 3:
                if(mDocExtType == 19) {
                    if( getSaveMenuCount() == 0 ) {
                        mViewSave.setImageResource(R.drawable.title_ico_pptx);
                        mEditSave.setImageResource(R.drawable.title_ico_pptx);
                    }else {
                        mViewSave.setImageResource(R.drawable.title_ico_pptx_more);
                        mEditSave.setImageResource(R.drawable.title_ico_pptx_more);
                    }
                } else {
                    if( getSaveMenuCount() == 0 ) {
                        mViewSave.setImageResource(R.drawable.title_ico_ppt);
                        mEditSave.setImageResource(R.drawable.title_ico_ppt);
                    }else {
                        mViewSave.setImageResource(R.drawable.title_ico_ppt_more);
                        mEditSave.setImageResource(R.drawable.title_ico_ppt_more);
                    }
                }

                if (mActivity.IsViewerMode()) {
                    mViewDraw.setVisibility(View.VISIBLE);
                    mViewFind.setVisibility(View.VISIBLE);
                    mViewInsert.setVisibility(View.GONE);
                    mViewMenu.setVisibility(View.VISIBLE);
                    mViewProperty.setVisibility(View.GONE);
                } else {
                    mEditDraw.setVisibility(View.VISIBLE);
                    mEditFind.setVisibility(View.GONE);
                    mEditInsert.setVisibility(View.VISIBLE);
                    mEditMenu.setVisibility(View.VISIBLE);
                    mEditProperty.setVisibility(View.VISIBLE);
                }

                break;

            case 2:
                if(mDocExtType == 20) {
                    if( getSaveMenuCount() == 0 ) {
                        mViewSave.setImageResource(R.drawable.title_ico_xlsx);
                        mEditSave.setImageResource(R.drawable.title_ico_xlsx);
                    }else {
                        mViewSave.setImageResource(R.drawable.title_ico_xlsx_more);
                        mEditSave.setImageResource(R.drawable.title_ico_xlsx_more);
                    }
                } else {
                    if( getSaveMenuCount() == 0 ) {
                        mViewSave.setImageResource(R.drawable.title_ico_xls);
                        mEditSave.setImageResource(R.drawable.title_ico_xls);
                    }else {
                        mViewSave.setImageResource(R.drawable.title_ico_xls_more);
                        mEditSave.setImageResource(R.drawable.title_ico_xls_more);
                    }
                }

                if (mActivity.IsViewerMode()) {
                    mViewDraw.setVisibility(View.VISIBLE);
                    mViewFind.setVisibility(View.VISIBLE);
                    mViewInsert.setVisibility(View.GONE);
                    mViewMenu.setVisibility(View.VISIBLE);
                    mViewProperty.setVisibility(View.GONE);
                } else {
                    mEditDraw.setVisibility(View.VISIBLE);
                    mEditFind.setVisibility(View.GONE);
                    mEditInsert.setVisibility(View.VISIBLE);
                    mEditMenu.setVisibility(View.VISIBLE);
                    mEditProperty.setVisibility(View.VISIBLE);
                }
                break;

            case 6:
                // 편집 미지원 시 편집모드에서는 아이콘을 바꾸지 않음
                if (mActivity.IsViewerMode() || CMModelDefine.B.USE_HWP_EDIT_SUPPORT()) {
                    if( getSaveMenuCount() == 0 ) {
                        mViewSave.setImageResource(R.drawable.title_ico_hwp);
                        mEditSave.setImageResource(R.drawable.title_ico_hwp);
                    }else {
                        mViewSave.setImageResource(R.drawable.title_ico_hwp_more);
                        mEditSave.setImageResource(R.drawable.title_ico_hwp_more);
                    }
                }

                if (mActivity.IsViewerMode()) {
                    mViewDraw.setVisibility(View.GONE);
                    mViewFind.setVisibility(View.VISIBLE);
                    mViewInsert.setVisibility(View.GONE);
                    mViewMenu.setVisibility(View.VISIBLE);
                    mViewProperty.setVisibility(View.GONE);
                } else {

                    if (CMModelDefine.B.USE_HWP_EDIT_SUPPORT()) {
                        mEditDraw.setVisibility(View.VISIBLE);
                        mEditFind.setVisibility(View.GONE);
                        mEditInsert.setVisibility(View.VISIBLE);
                        mEditMenu.setVisibility(View.VISIBLE);
                        mEditProperty.setVisibility(View.VISIBLE);

                    }
                }
                break;

            // For type 5 the insert button becomes the sticky-note annotation button and the
            // property button becomes find. The save icon shows "_more" when any save entry
            // exists; PDF export is not counted because setPopoverItemSave offers none for this
            // type.
            case 5:
                CustomizingAPI _customizingAPI = CustomizingAPI.getInstance();

                IUserConfig userConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
                if(userConfig.bSave || userConfig.bSaveAs || PLProject.CONFIG.useFileShare() || (CMModelDefine.B.USE_PRINT() && mbPolarisPrint)) {
                    mViewSave.setImageResource(R.drawable.title_ico_pdf_more);
                } else {
                    mViewSave.setImageResource(R.drawable.title_ico_pdf);
                }

                mViewDraw.setVisibility(View.GONE);

                if(_customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE){
                    mViewInsert.setImageResource(R.drawable.title_ico_sticky_whitetheme);
                }
                else {
                    mViewInsert.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.title_ico_sticky));
                }
                mViewInsert.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(true));
                if(!PLProject.CONFIG.useAnnotation()){
                    mViewInsert.setVisibility(View.GONE);
                }

                // The annotation button is disabled while reflow text is showing.
                if (mActivity.getReflowText())
                    mViewInsert.setEnabled(false);
                else
                    mViewInsert.setEnabled(true);

                if(_customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE){
                    mViewProperty.setImageResource(R.drawable.title_ico_find_normal_whitetheme);
                }
                else {
                    mViewProperty.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.actionbar_find));
                }
                mViewProperty.setContentDescription(mActivity.getResources().getString( R.string.cm_action_bar_find ) );
                mViewProperty.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));

                break;

            case 38:
                mViewSave.setImageResource(R.drawable.ico_file_csv);
                mViewDraw.setVisibility(View.GONE);
                mViewFind.setVisibility(View.VISIBLE);
                mViewInsert.setVisibility(View.GONE);
                mViewMenu.setVisibility(View.VISIBLE);
                mViewProperty.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        // Applied last, so a build without viewer free-draw hides the view draw button whatever
        // the branch above set.
        if (PLProject.CONFIG.useViewerFreedraw() == false) {
            mViewDraw.setVisibility(View.GONE);
        }

        mActionBarView.requestLayout();
    }
	
	/**
	 * Broadcast mode closes the popover and hides the whole bar. show() does nothing while the
	 * mode is on.
	 */
	public void setBroadcastMode(boolean isBroadcast) {
		m_bBroadcastMode = isBroadcast;
		
		if(m_bBroadcastMode) 	{
			dismissMenuPopup();
			mActionBarView.setVisibility(View.GONE);
		} else {
			mActionBarView.setVisibility(View.VISIBLE);
		}
	}
	
	public boolean isBroadcastMode() {
		return m_bBroadcastMode;
	}
	
	/**
	 * Re-enables save and menu, which actionFindProc and the type-5 property branch disable.
	 */
	public void show() {
		if(m_bBroadcastMode == false) {
			mEditSave.setEnabled(true);
			mViewSave.setEnabled(true);
			mEditMenu.setEnabled(true);
			mViewMenu.setEnabled(true);
			changeHeight();
			
			mActionBarView.setVisibility(View.VISIBLE);
		}
	}
	
	public void hide() {
		dismissMenuPopup();
		mActionBarView.setVisibility(View.GONE);
	}
	
	public boolean isVisible() {
		return (mActionBarView.getVisibility() == View.VISIBLE)? true: false;
	}
	
	public boolean isEditMode() {
		return (mActivity.IsViewerMode() == false)? true: false;
	}
	
	/**
	 * True only for the pen or annotation toolbar. The edit object toolbar is not counted.
	 */
	public boolean isShowingToolBar() {
		if(mPenDrawToolbar != null && mToolbarFreeDraw != null) {
			if(mPenDrawToolbar.isShown() || mToolbarFreeDraw.isShown()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the pen toolbar's height even when the annotation toolbar is the one shown, since
	 * changeToolbarHeight gives both the same height.
	 */
	public int getToolBarHeight() {
		if(mPenDrawToolbar != null && mToolbarFreeDraw != null && isShowingToolBar()) {
			return mPenDrawToolbar.getHeight();
		}
		
		return 0;
	}
	
	/**
	 * Returns 0 when no drawing toolbar is visible, 1 to 6 for the checked edit radio, 11 to 15
	 * for the selected pen tool and 21 to 26 for the selected annotation tool. The toolbars are
	 * checked in this order and the first visible one decides.
	 */
	public int getDrawMode() {
		int nDrawMode = 0;
		
		if(mToolbar != null && mToolbar.getVisibility() == View.VISIBLE) {
			int nId = mToolbar.getCheckedRadioButtonId();
			if(nId == R.id.toolbar_draw_table) {
				nDrawMode = 2;
			} else if (nId == R.id.actionbar_delete_table) {
				nDrawMode = 3;
			} else if (nId == R.id.toolbar_alignment) {
				nDrawMode = 4;
			} else if (nId == R.id.actionbar_lasso) {
				nDrawMode = 5;
			} else if (nId == R.id.edit_toolbar_freedraw_Panning) {
				nDrawMode = 6;
			} else if (nId == R.id.toolbar_draw_shape) {
				nDrawMode = 1;
			}

		} else if(mPenDrawToolbar != null && mPenDrawToolbar.getVisibility() == View.VISIBLE) {
			if (mPenDrawToolbarPen.isSelected()) {
				nDrawMode = 11;
			} else if (mPenDrawToolbarLasso.isSelected()) {
				nDrawMode = 12;
			} else if (mPenDrawToolbarErase.isSelected()) {
				nDrawMode = 13;
			} else if (mPenDrawToolbarEraseAll.isSelected()) {
				nDrawMode = 14;
			} else if (mPenDrawToolbarPanning.isSelected()) {
				nDrawMode = 15;
			}
			
		} else if(mToolbarFreeDraw != null && mToolbarFreeDraw.getVisibility() == View.VISIBLE) {
			// Panning is checked first here, so if several buttons were selected it wins and gives
			// 26.
			if (mToolbarFreeDrawPanning.isSelected()) {
				nDrawMode = 26;
			} else if (mToolbarFreeDrawStickyNote.isSelected()) {
				nDrawMode = 21;
			} else if (mToolbarFreeDrawTextAnnot.isSelected()) {
				nDrawMode = 22;
			} else if (mToolbarFreeDrawShapeAnnot.isSelected()) {
				nDrawMode = 23;
			} else if (mToolbarFreeDrawFreeLineAnnot.isSelected()) {
				nDrawMode = 24;
			} else if (mToolbarFreeDrawLasso.isSelected()) {
				nDrawMode = 25;
			}
		}
		
		return nDrawMode;
	}
	
	/**
	 * Keeps the name in mTitle so changeBodyHeaderFooter can restore it when header/footer editing
	 * ends.
	 */
	public void setTitle(String filename)	{
		mViewTitle.setText(filename);
		mEditTitle.setText(filename);
		mTitle = filename;
		
		if(PLProject.COMPANY == PLProject.COMPANY_LIST.mokafive){
			mViewTitle.setText("");
			mEditTitle.setText("");
			B2BUtil.setUserTitleImage(mActivity, mViewTitle);
			B2BUtil.setUserTitleImage(mActivity, mEditTitle);
		}
	}
	
	// 타이틀을 2초간 보이게 하기위해 타이머 설정
	public void delayTitle() {
		showTitle(true);
		mFileNameShow = true;
		
		// After 2000 ms the flag is cleared and updateMainActionBar runs, which brings the
		// undo/redo strip back if undo or redo is available. The handler uses the calling thread's
		// looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mFileNameShow = false;
				updateMainActionBar();
			}
		}, 2000);
	}
	
	/**
	 * Re-selects v after 200 ms. The erase-all button is never re-selected. drawmode_runToolbar
	 * uses this to restore the previous tool after an erase-all.
	 */
	public void delayButton(final View v) {
		if (delayButtonHandler == null) {
			delayButtonHandler = new Handler();
		}
		
		delayButtonRunnable = new Runnable() {
			@Override
			public void run() {
				if(v.getId() != R.id.draw_toolbar_eraseallmode){
					v.setSelected(true);
				}
			}
		};
		
		delayButtonHandler.postDelayed(delayButtonRunnable, 200);
	}
	
	public void showFileName(boolean bShowFileName) {
		mFileNameShow = bShowFileName;
	}
	
	/**
	 * Title and undo/redo strip are shown exclusively, on both bars at once. One company build
	 * also reweights the layouts so the right-hand buttons take the free space while the title
	 * shows.
	 */
	public void showTitle(boolean title)	{
		if( title )	{
			mViewUndoRedoLayout.setVisibility(View.GONE);
			mEditUndoRedoLayout.setVisibility(View.GONE);

			mViewTitle.setVisibility(View.VISIBLE);
			mEditTitle.setVisibility(View.VISIBLE);
		} else {
			mViewUndoRedoLayout.setVisibility(View.VISIBLE);
			mEditUndoRedoLayout.setVisibility(View.VISIBLE);

			mViewTitle.setVisibility(View.GONE);	
			mEditTitle.setVisibility(View.GONE);
		}
		if(PLProject.COMPANY == PLProject.COMPANY_LIST.mokafive){
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mViewTitle.getLayoutParams();
			param.weight = 0;
			mViewTitle.setLayoutParams(param);
			param = (LinearLayout.LayoutParams) mEditTitle.getLayoutParams();
			param.weight = 0;
			mEditTitle.setLayoutParams(param);
			
			param = (LinearLayout.LayoutParams) mViewRightLayout.getLayoutParams();
			param.weight = title ? 1 : 0;
			mViewRightLayout.setLayoutParams(param);
			param = (LinearLayout.LayoutParams) mEditRightLayout.getLayoutParams();
			param.weight = title ? 1 : 0;
			mEditRightLayout.setLayoutParams(param);
		}
	}
	
	public boolean getUndoRedoStatus()	{	return mbUndoRedoStatus;	}
	public void setUndoRedoStatus( boolean bStatus )	{	mbUndoRedoStatus = bStatus;	}
	
	/**
	 * Closes the toolbars, closes the slide manager for type 3 and, in view mode, disables save
	 * and menu until show() restores them. The find event itself is posted after a delay.
	 */
	public void actionFindProc(){
		hideAllToolbar();
		
		if(mDocType == 3){
			((PPTMainActivity)mActivity).onHidePSlideManage(false);
		}
		
		if( mActivity.IsViewerMode() )	{
			mViewFind.setSelected(false);
			mViewMenu.setEnabled( false );
			mViewSave.setEnabled( false );
		}
		// 찾기 이벤트를 200ms 지연 후 전달
		if(mActionbarFindRunnable == null) {
			mActionbarFindRunnable = new Runnable() {

				@Override
				public void run() {
					mActivity.OnActionBarEvent(4);
				}
			};
		}
		
		if(mActionbarFindHandler == null) {
			mActionbarFindHandler = new Handler();
		}
		
		// Removing before posting means rapid repeated taps deliver a single find event 200 ms
		// after the last one.
		mActionbarFindHandler.removeCallbacks(mActionbarFindRunnable);
		mActionbarFindHandler.postDelayed(mActionbarFindRunnable, 200);
	}
	
	/**
	 * Closes the keypad, panels, drawing toolbars and the inline popup, then opens the main or
	 * user popover. While a header or footer is edited the menu button acts as done: it applies
	 * the options and sends navigation command 2 instead.
	 */
	public void onClickActionBarMenu(final View v){
		//키 패드 내리기 			
		mActivity.getScreenView().onShowIme(false);
		
		//혹시 열려있을수 있는 Panel을 내리기 
		if(MyApplication.getIsPad())
			mPanelEditMainPad.hidePanel();
		else
			mPanelEditMain.hidePanel();
		//툴바 모두 내리기 
		hideAllToolbarDelay();
		
		//최상단을 띄우기 전에 현재 열려 있는 Menu가 있다면 닫는다 
		if( mActivity.getScreenView().mGestureProc.mPopupMenu.isShowing() )
			mActivity.getScreenView().mGestureProc.mPopupMenu.dismissAll();
		
		if( mOnEdit == 0 ){
			//키 패드 내리기 			
			mActivity.getScreenView().onShowIme(false);
			
			//혹시 열려있을수 있는 Panel을 내리기 
			if(MyApplication.getIsPad())
				mPanelEditMainPad.hidePanel();
			else
				mPanelEditMain.hidePanel();
			
			//최상단 Key에 따라 적용될 Menu를 다르게 적용
			int key = 2;
			// The user menu button opens kind 7, and every other caller opens the main menu, kind
			// 2.
			if( v.getId() ==  R.id.actionbar_user_menu ){
				key = 7;
			}

			//팝업 메뉴 띄우기 
			actionBarPopupWindow(key,v);
		} else { 
			mEditMenu.setSelected(false);
			mViewMenu.setSelected(false);
			((WordEditorActivity)mActivity).OnHeaderFooterOptionApply();
			mEvInterface.ISetHaderFooterNavigation(2);
		}
	}
	
	/**
	 * Does nothing in view mode. Otherwise it closes an open panel first so actionProperties opens
	 * a new one for the given head type.
	 */
	public void showInsertPanel(int headtype){
		if(isEditMode()){

			if( MyApplication.getIsPad()){
				if(mPanelEditMainPad != null){
					if( mActivity.getScreenView().GetObjCtrlType() != 3 )
						mPanelEditMainPad.hideComponent(true);
					else
						mPanelEditMainPad.hideComponent(false);
					if(mPanelEditMainPad.isShown()){
						mPanelEditMainPad.hidePanel();
					}
					
				}
			}else{
				if(mPanelEditMain != null)	{
					if( mActivity.getScreenView().GetObjCtrlType() != 3 )
						mPanelEditMain.hideComponent(true);
					else
						mPanelEditMain.hideComponent(false);
					if(mPanelEditMain.isShown()){
						mPanelEditMain.hidePanel();
					}
				}
			}
			actionProperties(headtype);
		}
	}
	
	public void PropertyBtnSelected()
	{
		mViewProperty.setSelected(true);
		mEditProperty.setSelected(true);
	}
	
	public void PropertyBtnUnSelected()
	{
		mViewProperty.setSelected(false);
		mEditProperty.setSelected(false);		
	}
	/**
	 * Panel 8 for object control types 9 and 96, panel 4 for anything else.
	 */
	public int getPanelType(){
		int panel = 4;
		switch( mActivity.getScreenView().GetObjCtrlType() ){
		case 9:
		case 96:
			panel = 8;
			break;
		default:
			break;
		}
		return panel;
	}
	/**
	 * panel을 보여주는 method
	 * haed_type - 0 : 선택된 Object 종류에 따라 Panel 결정
	 */
	public void actionProperties(int haed_type)	{
		
		// Returns at once while the tablet properties fragment is attached, so a repeated tap
		// cannot add a second fragment.
		if ( mActivity.getFragmentManager().findFragmentByTag("office_properties") != null){
			return;
		}
		
		mActivity.getmView().clearFocus();
		//스프레드 시트일때 키보드 제거
		if( getDocType()	== 2)
			setSheetKeypadHide();

		int panel_type = -1;
		// Head type 0 picks the panel from the selected object. Head type 2 gives panel 16 and any
		// other nonzero head type gives 17. Example: showInsertPanel(1) leads to panel 17.
		if (haed_type == 0){
			switch( mActivity.getScreenView().GetObjCtrlType()){	//Object별 분기
			case 0:
				// With no object selected, only caret modes 1 and 2 open a panel. Example: type 3
				// with caret mode 2 matches none of the inner branches, so panel_type stays -1 and
				// nothing opens, with no toast.
				int nCursorMode = mEvInterface.IGetCaretInfo_Editor().bCaret;
				if( nCursorMode !=1 &&  nCursorMode !=2)	{
					Toast.makeText(mActivity.getBaseContext(), mActivity.getResources().getString(R.string.dm_no_object), Toast.LENGTH_SHORT).show();
				} else {
					if( mDocType == 3 && nCursorMode==1 )
						panel_type = 1;
					else if( mDocType == 2 )
						panel_type = 5;
					else if( mDocType == 1 )
						panel_type = 1;
				}
				break;
			case 1:
			case 2:
			case 11:
			case 12:
				if( mDocType == 2 )
					panel_type = 5;
				else
					panel_type = 11;
				break;
			case 3:
				panel_type = 1;
				break;
			case 4:
				panel_type = 11;
				break;
			case 5:
				panel_type = 2;
				break;
			case 6:
			case 15:
				panel_type = 4;
				break;
			case 7:
			case 18:
				panel_type = 3;
				break;
			case 8:
				panel_type = 10;
				break;
			case 9:
			case 96:
				panel_type = 8;
				break;
			case 10:
				panel_type = 7;
				break;
			case 16:
				panel_type = 15;
				break;
			case 31:
				EvObjectProc op = mActivity.getScreenView().mGestureProc.getObjectProc();
				if( op.isMultiShape())	
					panel_type = 13;
				else if( op.isMultiLine())
					panel_type = 14;
				else
					panel_type = 12;
				break;
			default:
				break;
			}
			mHeadTypePanelTemp = 0;
		} else if( haed_type == 2 ){
			panel_type = 16;
			mHeadTypePanelTemp = 0;
		} else {
			panel_type = 17;
			mHeadTypePanelTemp = 0;
		}
		
		// -1 means nothing is shown. Every other value is shown through the delayed runnable.
		if( panel_type!=-1 ){
			mActivity.getScreenView().onShowIme(false);
			
			// Panel은 135ms 지연 후 띄운다
			if(mShowPanelHandler == null) {
				mShowPanelHandler = new Handler();
			}
			if(mShowPanelRunnable == null) {
				mShowPanelRunnable = new Runnable() {
					@Override
					public void run() {
						if(MyApplication.getIsPad()){
							if ( mActivity.getFragmentManager().findFragmentByTag("office_properties") == null){
								// Each tablet opening creates a new fragment and replaces
								// mPanelEditMainPad, but only if no fragment with the tag exists
								// when the runnable runs.
								mPanelEditMainPad = UiPropertyEditFragment.newInstance(mTypePanelTemp, mHeadTypePanelTemp, mActivity);
								mPanelEditMainPad.show(mActivity.getFragmentManager(), "office_properties");
							}
						} else	{
							mPanelEditMain.showPanel(mTypePanelTemp, mHeadTypePanelTemp);
						}
					}
				};
			}
			// Stored before posting because the reused runnable reads this field only when it
			// runs.
			mTypePanelTemp = panel_type;
			mShowPanelHandler.postDelayed(mShowPanelRunnable, 135);
		}
	}
	
	/**
	 * Same object-to-panel mapping as actionProperties with head type 0, but it only returns the
	 * type. It is used to retarget an open panel. It can still show the no-object toast.
	 */
	private int getShowPanelType() {
		int panel_type = -1;

		switch( mActivity.getScreenView().GetObjCtrlType()) {	//Object별 분기
		case 0:
			int nCursorMode = mEvInterface.IGetCaretInfo_Editor().bCaret;
			if( nCursorMode !=1 &&  nCursorMode !=2) {
				Toast.makeText(mActivity.getBaseContext(), mActivity.getResources().getString(R.string.dm_no_object), Toast.LENGTH_SHORT).show();
			} else {
				if( mDocType == 3 && nCursorMode==1 )
					panel_type = 1;
				else if( mDocType == 2 )
					panel_type = 5;
				else if( mDocType == 1 )
					panel_type = 1;
			}
			break;
		case 1:
		case 2:
		case 11:
		case 12:
			if( mDocType == 2 )
				panel_type = 5;
			else
				panel_type = 11;
			break;
		case 3:
			panel_type = 1;
			break;
		case 4:
			panel_type = 11;
			break;
		case 5:
			panel_type = 2;
			break;
		case 6:
		case 15:
			panel_type = 4;
			break;
		case 7:
		case 18:
			panel_type = 3;
			break;
		case 8:
			panel_type = 10;
			break;
		case 9:
		case 96:
			panel_type = 8;
			break;
		case 10:
			panel_type = 7;
			break;
		case 16:
			panel_type = 15;
			break;
		case 31:
			EvObjectProc op = mActivity.getScreenView().mGestureProc.getObjectProc();
			if( op.isMultiShape())	
				panel_type = 13;
			else if( op.isMultiLine())
				panel_type = 14;
			else
				panel_type = 12;
			break;
		default:
			break;
		}
		
		return panel_type;
	}

	/**
	 * Decides whether a popover entry is enabled for the current document. Each doc-type group
	 * handles its own item IDs and returns false to disable; IDs that are not listed fall through
	 * to true.
	 */
	private boolean checkPopoverItemEnable(int _nItemID) {
		switch(mDocType) {
		case 1:
		case 3:
			switch(_nItemID) {
			case 1: {
				// One company build enables save without the status checks.
				if(PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint){
					return true;
				}
				// Save needs bit 0x10 of the engine's nStatusOP.
				int nObj = mEvInterface.IGetBWPOpInfo_Editor().nStatusOP;
				if((nObj & 0x10) != 0x10) {
					return false;
				}

				final String EXT_STR_POT = ".pot";
				final String EXT_STR_POTX = ".potx";
				// The extension is the text from the last dot, lowercased. Example:
				// "/docs/Plan.POTX" gives ".potx", so save is disabled. A null path or a path
				// without a dot gives an empty extension, which matches neither suffix.
				String strExt = (mDocOpenPath != null && mDocOpenPath.lastIndexOf('.') >= 0)
						? mDocOpenPath.substring(mDocOpenPath.lastIndexOf('.')).toLowerCase() : "";

				//	템플릿 문서는 저장 불가
				if( (strExt.compareTo(EXT_STR_POT) == 0) ||
						(strExt.compareTo(EXT_STR_POTX) == 0) ) {
					return false;
				}

				if(!mTotalLoadComplete){
					return false;
				}
				break;
			}
			case 2:
				if(PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint && mTotalLoadComplete){
					return true;
				}
				// Export is disabled for password documents, for types other than 3 before loading
				// completes, and for type 3 before loading completes unless bit 4 of nStatusOP is
				// set.
				if((( (mEvInterface.IGetBWPOpInfo_Editor().nStatusOP & 4) != 4) && !mTotalLoadComplete) ||
					(mDocType != 3 && !mTotalLoadComplete) ||
					(mPassWordActivity)) {
						return false;
				}
				break;
			case 3: {
				if(PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint){
					return true;
				}
				if(mPassWordActivity) {
					return false;
				}

				if( (((mEvInterface.IGetBWPOpInfo_Editor().nStatusOP & 4) != 4) && !mTotalLoadComplete) ||
					(mDocType != 3 && !mTotalLoadComplete) ) {
					return false;
				}
				break;
			}
			// Entry 6 is disabled in web mode, and the no-margin flag is reset there as well.
			case 6: {
				if (mEvInterface.IsWebMode() == 1) {
					m_bNoMarginView = false;
					return false;
				}
				break;
			}
			// The summary entry needs a nonzero word count from the engine.
			case 7: {
				//	DOC Summary가 불가능한 경우 리스트에 표시하지 않음.
				EV.SUMMARY_DATA summaryData = mEvInterface.IGetSummaryData();
				if( summaryData.nWords == 0 ) {
					return false;
				}
				break;
			}
			case 8: {
				if(((WordEditorActivity) mActivity).getReflowText() == true ) {
					return false;
				}
				break;
			}
			case 9:
				if(mPassWordActivity) {
					return false;
				}
				if(mActivity instanceof WordEditorActivity) {
					if(((WordEditorActivity) mActivity).getReflowText() == true ) {
						return false;
					}
				}
				break;
			// Entries 16 and 52 follow the selected object. Control types 5, 6, 7, 8 and 18 are
			// enabled, except 8 in type 1. Caret and type 3 need caret mode 1, 2 or 3, type 3 also
			// needs the engine's hyperlink enable, and type 4 is always off.
			case 16:
			case 52: {
				if(_nItemID == 16 && CMModelDefine.B.USE_HYPERLINK() == false) {
					return false;
				}
				int nEidtMode = mEvInterface.IGetCaretInfo_Editor().bCaret;
				int nObj = mActivity.getScreenView().GetObjCtrlType();
				if((3 == nObj) && !mEvInterface.IGetHyperLinkInfo_Enable())
					return false;
				if(4 == nObj)
					return false;
				if (mDocType == 1 && nObj == 8) {
					return false;
				}
				if (nObj != 5 && nObj != 7 && nObj != 6 && nObj != 8
					&& nObj != 18) {
					//	캐럿 또는 drawing은 특정 캐럿 모드에서만 가능
					if (nObj == 0 || nObj == 3) {
						return nEidtMode == 1 || nEidtMode == 3 || nEidtMode == 2;
					}
					return false;
				}
				return true;
			}
			case 17:
			case 25: {
				// ~0x7fffffffL keeps bits 31 to 63, so these entries are enabled only when one of
				// those bits is set. Example: status 0x80000000L gives a nonzero result and
				// enables them, while 0x10L gives zero and disables them.
				if ((mEvInterface.IGetEditStauts_Editor() & ~0x7fffffffL) == 0L)
					return false;
				break;
			}
			// Entries 40 and 41 are enabled only in portrait orientation.
			case 40: {
				if (mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
					return false;
				}
				break;
			}
			case 41: {
				if (mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
					return false;
				}
				break;
			}
			// Symbol insertion is enabled only in caret modes 1 and 2, decided here directly
			// without the default.
			case 89: {
				int nEidtMode = mEvInterface.IGetCaretInfo_Editor().bCaret;
				if (nEidtMode == 1 || nEidtMode == 2) {
					return true;
				}
				return false;
			}
			// Entry 128 needs the activity to report that broadcasting is possible.
			case 128: {
				if( mActivity.isBroadcastPossible() == false ) {
					return false;
				}
				break;
			}
			}
			break;
		case 2:
		case 38:
			switch(_nItemID) {
			case 1: {
				if(PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint){
					return true;
				}
				// For these types save needs edit status bit 0x10. Entry 128 below uses the same
				// bit the other way round and is disabled when it is set.
				long lStauts = mEvInterface.IGetEditStauts_Editor();
				if((lStauts & 0x10L) != 0x10L) {
					return false;
				}
				if(mPassWordActivity) {
					return false;
				}
				break;
			}
			case 2: {
				if(PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint){
					return true;
				}
				if(mPassWordActivity) {
					return false;
				}
				break;
			}
			case 3:
				if(PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint){
					return true;
				}
				if(mPassWordActivity) {
					return false;
				}
				if(!mTotalLoadComplete) {
					return false;
				}
				break;
			case 16: {
				if(CMModelDefine.B.USE_HYPERLINK() == false) {
					return false;
				}
				int nObj = mActivity.getScreenView().GetObjCtrlType();
				if((3 == nObj) && !mEvInterface.IGetHyperLinkInfo_Enable())
					return false;
				return nObj == 5 || nObj == 8 || nObj == 1 || nObj == 7
						|| nObj == 6 || nObj == 18;
			}
			// Chart insertion needs a selected cell. Entries 20 and 21 are disabled when whole
			// rows or whole columns are selected.
			case 19: {
				if( ((SheetEditorActivity)mActivity).IsCellSelected() == false )
					return false;
				break;
			}
			case 20: {
				if( ((SheetEditorActivity)mActivity).IsWholeRows() == true )
					return false;
				break;
			}
			case 21: {
				if( ((SheetEditorActivity)mActivity).IsWholeCols() == true )
					return false;
				break;
			}
			case 34: {
				if(mPassWordActivity) {
					return false;
				}
				if(((SheetEditorActivity) mActivity).IsPivotTableInSheet())
					return false;
				break;
			}
			// Entries 36 and 38 need a selection of base type 1 on an unprotected sheet without a
			// pivot table, in a document without a password.
			case 36:
			case 38: {
				if( ((SheetEditorActivity)mActivity).getScreenView().mGestureProc.GetObjectInfo().mBaseType != 1 ) {
					return false;
				}
				if(	((SheetEditorActivity)mActivity).IsProtectSheet()
					|| mPassWordActivity
					|| ((SheetEditorActivity) mActivity).IsPivotTableInSheet() )
					return false;
				break;
			}
			case 37: {
				if(((SheetEditorActivity) mActivity).IsCanSort() == false)
					return false;
				break;
			}
			// For doc types 2 and 38, entry 81 is disabled only when the extension type is 38.
			case 81:
				return getDocExtType() != 38;
			case 89: {
				return mActivity.getScreenView().mGestureProc.GetObjectInfo().mObjectType == 1
						|| mActivity.getScreenView().mGestureProc.GetObjectInfo().mObjectType == 6;
			}
			case 128: {
				if ((mEvInterface.IGetEditStauts_Editor() & 0x10L) == 0x10L) {
					return false;
				}
				break;
			}
			}
			break;
		case 5:
			switch(_nItemID) {
			// PDF save needs the engine to report changes and a document without a password. Entry
			// 128, below, is enabled only while there are none.
			case 1: {
				if(PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint){
					return true;
				}
				if(!mEvInterface.IPDFUpdated()) {
					return false;
				}
				if(mPassWordActivity) {
					return false;
				}
				break;
			}
			case 3: {
				if(mPassWordActivity) {
					return false;
				}
				break;
			}
			// The annotation entries need the engine to report the PDF as saveable.
			case 53:
			case 103: {
				if(!mEvInterface.IIsPDFSaveAble()) {
					return false;
				}
				break;
			}
			case 128:
				if(mEvInterface.IPDFUpdated()) {
					return false;
				}
				break;
			}
			break;
		}

		return true;
	}

	/**
	 * 저장 관련 팝오버 메뉴 구성
	 */
	private void setPopoverItemSave() {
		// Adds entries first and removes some at the end: the broadcast check and the user config
		// delete by ID. The IDs used here and in those deletions must stay the same.
		if( isEditMode() ) {
			switch (mDocType) {
			case 1:
			case 2:
			case 3: {
				mMenuPopup.addMenu(1, R.drawable.popover_ico_save, false, checkPopoverItemEnable(1));				//저장
				mMenuPopup.addMenu(3, R.drawable.popover_ico_saveas, false, checkPopoverItemEnable(3));			//다른이름으로 저장
				mMenuPopup.addMenu(2, R.drawable.popover_ico_exportpdf, false, checkPopoverItemEnable(2));	//PDF로 내보내기

				if (PLProject.CONFIG.useFileShare())
					mMenuPopup.addMenu(88, R.drawable.popover_ico_email, false, checkPopoverItemEnable(88));		// 전송
				if( CMModelDefine.B.USE_PRINT() && mbPolarisPrint )	{	//	인쇄기능 사용 가능할 시
					mMenuPopup.addMenu(81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));				//인쇄
				}
				break;
			}
			case 5:
				mMenuPopup.addMenu(1, R.drawable.popover_ico_save, false, checkPopoverItemEnable(1));				//저장
				mMenuPopup.addMenu(3, R.drawable.popover_ico_saveas, false, checkPopoverItemEnable(3));			//다른이름으로 저장

				if (PLProject.CONFIG.useFileShare())
					mMenuPopup.addMenu(88, R.drawable.popover_ico_email, false, checkPopoverItemEnable(88));		// 전송
				if( CMModelDefine.B.USE_PRINT() && mbPolarisPrint )	{	//	인쇄기능 사용 가능할 시
					mMenuPopup.addMenu(81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));				//인쇄
				}
				break;
			default:
				mMenuPopup.addMenu(1, R.drawable.popover_ico_save, false, checkPopoverItemEnable(1));				//저장
				mMenuPopup.addMenu(3, R.drawable.popover_ico_saveas, false, checkPopoverItemEnable(3));			//다른이름으로 저장
				if( CMModelDefine.B.USE_PRINT() && mbPolarisPrint )	{	//	인쇄기능 사용 가능할 시
					mMenuPopup.addMenu(81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));				//인쇄
				}
				break;
			}
		} else {
			switch (mDocType) {
			case 1:
			case 2:
			case 3: {
				// For extension 37 the view bar offers only file sharing.
				if (mDocExtType == 37) {
					if (PLProject.CONFIG.useFileShare())
						mMenuPopup.addMenu(88, R.drawable.popover_ico_email, false, checkPopoverItemEnable(88));
				} else {
					mMenuPopup.addMenu(1, R.drawable.popover_ico_save, false, checkPopoverItemEnable(1));				//저장
					mMenuPopup.addMenu(3, R.drawable.popover_ico_saveas, false, checkPopoverItemEnable(3));			//다른이름으로 저장
					mMenuPopup.addMenu(2, R.drawable.popover_ico_exportpdf, false, checkPopoverItemEnable(2));	//PDF로 내보내기

					if (PLProject.CONFIG.useFileShare())
						mMenuPopup.addMenu(88, R.drawable.popover_ico_email, false, checkPopoverItemEnable(88));		// 전송
					if( CMModelDefine.B.USE_PRINT() && mbPolarisPrint )	{	//	인쇄기능 사용 가능할 시
						mMenuPopup.addMenu(81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));				//인쇄
					}
				}
				break;
			}
			case 5:
				mMenuPopup.addMenu(1, R.drawable.popover_ico_save, false, checkPopoverItemEnable(1));				//저장
				mMenuPopup.addMenu(3, R.drawable.popover_ico_saveas, false, checkPopoverItemEnable(3));			//다른이름으로 저장

				if (PLProject.CONFIG.useFileShare())
					mMenuPopup.addMenu(88, R.drawable.popover_ico_email, false, checkPopoverItemEnable(88));		// 전송
				if( CMModelDefine.B.USE_PRINT() && mbPolarisPrint )	{	//	인쇄기능 사용 가능할 시
					mMenuPopup.addMenu(81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));				//인쇄
				}
				break;
			case 6:
			case 38:
				if (PLProject.CONFIG.useFileShare())
					mMenuPopup.addMenu(88, R.drawable.popover_ico_email, false, checkPopoverItemEnable(88));		// 전송
				if( CMModelDefine.B.USE_PRINT() && mbPolarisPrint )	{	//	인쇄기능 사용 가능할 시
					mMenuPopup.addMenu(81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));				//인쇄
				}
				break;
			// Unlisted types in view mode get only save-as and print.
			default: {
				mMenuPopup.addMenu(3, R.drawable.popover_ico_saveas, false, checkPopoverItemEnable(3));			//다른이름으로 저장
				if( CMModelDefine.B.USE_PRINT() && mbPolarisPrint )	{	//	인쇄기능 사용 가능할 시
					mMenuPopup.addMenu(81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));				//인쇄
				}
				break;
			}
			}
		}

		//	브로드캐스트를 지원하지 않는 문서는 메뉴 삭제
		if( !CMModelDefine.HOME.USE_BROADCAST(mActivity) || mDocOpenPath == null || mDocOpenPath.length() == 0
				|| !FileUtils.isSupportedBroadcast(mDocOpenPath.substring(mDocOpenPath.lastIndexOf(".")+1).toLowerCase()) ) {
			mMenuPopup.deleteMenu(128);
		}

		// The SDK user config has the final say: save, save-as and PDF export are removed even
		// when a branch above added them.
		IUserConfig userConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
		if(!userConfig.bSave) {
			mMenuPopup.deleteMenu(1);
		}
		if(!userConfig.bSaveAs) {
			mMenuPopup.deleteMenu(3);
		}
		if(!userConfig.bExportToPdf) {
			mMenuPopup.deleteMenu(2);
		}
	}

	/**
	 * In edit mode, fills the insert popover for the doc type. In view mode the insert button acts
	 * as find and starts actionFindProc instead of filling anything.
	 */
	private void setPopoverItemInsert() {

		if( isEditMode() ) {	// 편집모드

			switch (mDocType) {

			case 1: {
				// While a header or footer is edited, type 1 offers only image, camera and symbol.
				if (mOnEdit == 0) {
					mMenuPopup.addMenu(23, R.drawable.popover_ico_image, false, true);				//그림삽입
					mMenuPopup.addMenu(24, R.drawable.popover_ico_camera, false, true);		//사진삽입
					if (CMModelDefine.B.USE_HYPERLINK()) {
						mMenuPopup.addMenu(16, R.drawable.popover_ico_hyperlink, false, checkPopoverItemEnable(16));	//하이퍼링크 삽입
					}
					mMenuPopup.addMenu(25, R.drawable.popover_ico_textbox, false, checkPopoverItemEnable(25));	//텍스트 상자 삽입
					mMenuPopup.addMenu(17, R.drawable.popover_ico_shape, false, checkPopoverItemEnable(17));		//도형 삽입
					mMenuPopup.addMenu(18, R.drawable.popover_ico_table, false, true);				//테이블 삽입
					mMenuPopup.addMenu(19, R.drawable.popover_ico_chart, false, true);					//차트 삽입
					mMenuPopup.addMenu(89, R.drawable.popover_ico_symbol, false, checkPopoverItemEnable(89));			//기호 삽입
					mMenuPopup.addMenu(131, R.drawable.popover_ico_etc, false, true);							// 더보기
				} else {
					mMenuPopup.addMenu(23, R.drawable.popover_ico_image, false, true);				//그림삽입
					mMenuPopup.addMenu(24, R.drawable.popover_ico_camera, false, true);		//사진삽입
					mMenuPopup.addMenu(89, R.drawable.popover_ico_symbol, false, checkPopoverItemEnable(89));			//기호 삽입
				}
				break;
			}

			case 2: {
				mMenuPopup.addMenu(23, R.drawable.popover_ico_image_normal, false, true);				//그림삽입
				mMenuPopup.addMenu(24, R.drawable.popover_ico_camera_normal, false, true);		//사진삽입
				mMenuPopup.addMenu(25, R.drawable.popover_ico_textbox, false, true);				//텍스트 상자 삽입
				mMenuPopup.addMenu(17, R.drawable.popover_ico_shape_normal, false, true);				//도형 삽입
				mMenuPopup.addMenu(19, R.drawable.popover_ico_chart, false, checkPopoverItemEnable(19));					//차트 삽입
				mMenuPopup.addMenu(89, R.drawable.popover_ico_symbol, false, checkPopoverItemEnable(89));				//기호 삽입
				if( CMModelDefine.B.USE_HYPERLINK() ) {
					mMenuPopup.addMenu(16, R.drawable.popover_ico_hyperlink_normal, false, checkPopoverItemEnable(16));	//하이퍼링크 삽입
				}
				break;
			}
			case 3: {
				mMenuPopup.addMenu(23, R.drawable.popover_ico_image, false, true);				//그림삽입
				mMenuPopup.addMenu(24, R.drawable.popover_ico_camera, false, true);		//사진삽입
				// The video entry is left out when getDocExtensionType() returns 1.
				if (mActivity.getDocExtensionType() != 1)
					mMenuPopup.addMenu(115, R.drawable.popover_ico_video, false, true);				//동영상
				mMenuPopup.addMenu(116, R.drawable.popover_ico_textbox, false, true);				//텍스트 상자 삽입
				mMenuPopup.addMenu(117, R.drawable.popover_ico_textbox_vertical, false, true);	//세로텍스트상자
				mMenuPopup.addMenu(17, R.drawable.popover_ico_shape, false, true);				//도형 삽입
				mMenuPopup.addMenu(18, R.drawable.popover_ico_table, false, true);				//테이블 삽입
				mMenuPopup.addMenu(19, R.drawable.popover_ico_chart, false, true);					//차트 삽입
				mMenuPopup.addMenu(89, R.drawable.popover_ico_symbol, false, checkPopoverItemEnable(89));					//기호 삽입
				if( CMModelDefine.B.USE_HYPERLINK() ) {
					mMenuPopup.addMenu(16, R.drawable.popover_ico_hyperlink, false, checkPopoverItemEnable(16));	//하이퍼링크 삽입
				}
				break;
			}
			case 6: {
				if (CMModelDefine.B.USE_HWP_EDIT_SUPPORT()) {
					mMenuPopup.addMenu(23, R.drawable.popover_ico_image, false, true);				//그림삽입
					mMenuPopup.addMenu(24, R.drawable.popover_ico_camera, false, true);		//사진삽입
					if (CMModelDefine.B.USE_HYPERLINK()) {
						mMenuPopup.addMenu(16, R.drawable.popover_ico_hyperlink, false, checkPopoverItemEnable(16));    //하이퍼링크 삽입
					}
					mMenuPopup.addMenu(25, R.drawable.popover_ico_textbox, false, true);                //텍스트 상자 삽입
					mMenuPopup.addMenu(17, R.drawable.popover_ico_shape, false, true);                //도형 삽입
					mMenuPopup.addMenu(18, R.drawable.popover_ico_table, false, true);                //테이블 삽입
					mMenuPopup.addMenu(19, R.drawable.popover_ico_chart, false, true);                    //차트 삽입
					mMenuPopup.addMenu(52, R.drawable.popover_ico_bookmark, false, true);                    //북마크 삽입
					mMenuPopup.addMenu(89, R.drawable.popover_ico_symbol, false, true);                    //기호 삽입
					mMenuPopup.addMenu(131, R.drawable.popover_ico_etc, false, true);                            // 더보기
				}
				break;
			}
			default:
				break;
			}

			// Configuration switches remove image, camera and media entries after the lists are
			// built, whatever the branch added.
			if( !PLProject.CONFIG.useInsertImageMenu() ) {
				mMenuPopup.deleteMenu(23);
			}
			if( !PLProject.CONFIG.useCameraMenu() ) {
				mMenuPopup.deleteMenu(24);
			}
			if( !PLProject.CONFIG.useMediaMenu() ) {
				mMenuPopup.deleteMenu(115);
			}

		} else {	// 보기모드
			mViewFind.setSelected(false);
			mEditFind.setSelected(false);
			mViewMenu.setEnabled(false);
			mViewSave.setEnabled(false);
			actionFindProc();
		}
	}

	/**
	 * The file-info entry is added only while the opened file still exists at its path.
	 */
	private boolean checkExistFile() {
		File cFile = new File(mActivity.getOpenFilePath());
		return cFile.exists();
	}


    /*****************************************************************************
     * OptionMenu 정의
     *****************************************************************************/

    private void setPopoverItemUserMenu() {

		// Adds one entry per option, with IDs 4096 plus the index. Example: three options get
		// 4096, 4097 and 4098. The popover listener forwards IDs up to 4128, which covers the
		// first 33 options.
		ArrayList<String> userMenuList = InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList();
        for(int i = 0; i < userMenuList.size(); i++)
            mMenuPopup.addMenu(4096 + i, 0, false, true);
    }

    /**
     * Fills the main popover for the doc type and mode. The mode-switch entry 280 is left out for
     * read-only configs and, in view mode, also for original-keep or encrypted documents.
     * Configuration switches and custom menus are applied afterwards.
     */
    private void setPopoverItemMenu() {

		IUserConfig userConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;

        if(isEditMode()) {
            switch( mDocType ) {
			case 1: // word
				if( !userConfig.bReadOnly ) {
					mMenuPopup.addMenu(280, R.drawable.menu_icon_viewmode, false, checkPopoverItemEnable(280));
				}
				mMenuPopup.addMenu(4, R.drawable.menu_icon_findreplace, false, checkPopoverItemEnable(4));
                mMenuPopup.addMenu(9, R.drawable.menu_icon_pagelayout, false, checkPopoverItemEnable(9));
                mMenuPopup.addMenu(119, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(119));
				if (!Utils.isKnoxMode(mActivity.getApplicationContext()))
					mMenuPopup.addMenu(7, R.drawable.menu_icon_tts, false, checkPopoverItemEnable(7));
                if(checkExistFile())
                    mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
                break;
			case 2: // sheet
				if( !userConfig.bReadOnly ) {
					mMenuPopup.addMenu(280, R.drawable.menu_icon_viewmode, false, checkPopoverItemEnable(280));
				}
                mMenuPopup.addMenu(4, R.drawable.menu_icon_findreplace, false, checkPopoverItemEnable(4));
                mMenuPopup.addMenu(38, R.drawable.menu_icon_filter, false, checkPopoverItemEnable(38));
                mMenuPopup.addMenu(37, R.drawable.menu_icon_range, false, checkPopoverItemEnable(37));
                mMenuPopup.addMenu(34, R.drawable.menu_icon_protectworksheet, false, checkPopoverItemEnable(34));
                mMenuPopup.addMenu(35, R.drawable.menu_icon_freeze, false, true);
                mMenuPopup.addMenu(36, R.drawable.menu_icon_recalculation, false, checkPopoverItemEnable(36));
                if(checkExistFile())
                    mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
                break;
            case 3: // presentation
				if( !userConfig.bReadOnly ) {
					mMenuPopup.addMenu(280, R.drawable.menu_icon_viewmode, false, checkPopoverItemEnable(280));
				}
                mMenuPopup.addMenu(48, R.drawable.menu_icon_slidenote, false, checkPopoverItemEnable(48));

                mMenuPopup.addMenu(4, R.drawable.menu_icon_findreplace, false, checkPopoverItemEnable(4));
                mMenuPopup.addMenu(114, R.drawable.menu_icon_screentransition, false, checkPopoverItemEnable(114));
                mMenuPopup.addMenu(119, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(119));
                mMenuPopup.addMenu(40, R.drawable.menu_icon_slidemanager, false, checkPopoverItemEnable(40));
                if(checkExistFile())
                    mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
				break;
			case 6: // hwp
				{
					if(CMModelDefine.B.USE_HWP_EDIT_SUPPORT())
					{
						mMenuPopup.addMenu(4, R.drawable.menu_icon_findreplace, false, checkPopoverItemEnable(4));
						// The memo state is queried fresh on each opening, and its bShow value
						// sets the entry's check mark.
						EV.MEMO_CMD_DATA memo = mEvInterface.getMemoCmdData();
						memo.clear();
						mEvInterface.IMemoCommand(0, memo);
						mMenuPopup.addMenu(8, 0, memo.bShow, checkPopoverItemEnable(8));
						mMenuPopup.addMenu(9, R.drawable.menu_icon_pagelayout, false, checkPopoverItemEnable(9));
						boolean bCheck = ((EvBaseEditorActivity)mActivity).mRulerView.isRulerMode();
						mMenuPopup.addMenu(97, 0, bCheck, checkPopoverItemEnable(97));
						mMenuPopup.addMenu(119, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(119));
						if (!Utils.isKnoxMode(mActivity.getApplicationContext()))
						mMenuPopup.addMenu(7, R.drawable.menu_icon_tts, false, checkPopoverItemEnable(7));
						if(checkExistFile())
							mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
					}
				}
				break;
            case 5: // pdf
                // The page entry is shown checked when the page mode is 0, matching the toggle in
                // the popover listener.
                if( ((PDFViewerActivity)mActivity).getPageMode() == 0 ) {
                    mMenuPopup.addMenu(150, R.drawable.menu_icon_viewpage, true, checkPopoverItemEnable(150));
                } else {
                    mMenuPopup.addMenu(150, R.drawable.menu_icon_viewpage, false, checkPopoverItemEnable(150));
                }

                if( !((PDFViewerActivity)mActivity).getReflowText() && PLProject.CONFIG.useAnnotation() ) {
                    if( ((PDFViewerActivity)mActivity).getAnnotShow() ) {
	                    mMenuPopup.addMenu(53, R.drawable.menu_icon_annotation, true, checkPopoverItemEnable(53));
                    } else {
	                    mMenuPopup.addMenu(53, R.drawable.menu_icon_annotation, false, checkPopoverItemEnable(53));
                    }
					if (PLProject.CONFIG.useAnnotationlistMenu())
                    mMenuPopup.addMenu(103, R.drawable.menu_icon_annotationlist, false, checkPopoverItemEnable(103));
                }
                if( ((PDFViewerActivity)mActivity).getReflowText() ) {
                    mMenuPopup.addMenu(56, R.drawable.menu_icon_realignment, true, checkPopoverItemEnable(56));
                } else {
                    mMenuPopup.addMenu(56, R.drawable.menu_icon_realignment, false, checkPopoverItemEnable(56));
                }
                mMenuPopup.addMenu(99, R.drawable.menu_icon_toc, false, checkPopoverItemEnable(99));
                if(checkExistFile())
                    mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
                break;
            }
        } else {
            switch( mDocType ) {
            case 1: // word
				if( mDocExtType == 37 ) {
					mMenuPopup.addMenu(119, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(119));
					if (checkExistFile())
					mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
				} else {
					if( !mActivity.getCheckOriginalKeep() && !mActivity.getIsEncryptDoc() && !userConfig.bReadOnly ) {
						mMenuPopup.addMenu(280, R.drawable.menu_icon_editmode, false, checkPopoverItemEnable(280));
					}
					mMenuPopup.addMenu(52, R.drawable.menu_icon_bookmark, false, true);
					mMenuPopup.addMenu(119, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(119));
					if (checkExistFile())
					mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
				}
                break;
			case 2: // sheet
				if( !mActivity.getCheckOriginalKeep() && !mActivity.getIsEncryptDoc() && !userConfig.bReadOnly ) {
					mMenuPopup.addMenu(280, R.drawable.menu_icon_editmode, false, checkPopoverItemEnable(280));
				}
				mMenuPopup.addMenu(35, R.drawable.menu_icon_freeze, false, true);
				if (checkExistFile())
				mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
				break;
            case 3: // presentation

				if( !mActivity.getCheckOriginalKeep() && !mActivity.getIsEncryptDoc() && !userConfig.bReadOnly ) {
					mMenuPopup.addMenu(280, R.drawable.menu_icon_editmode, false, checkPopoverItemEnable(280));
				}
				// The slide view entry is added only in portrait. Its check mark is the opposite
				// of the continuous mode.
				if( mActivity.getOrientation() == Configuration.ORIENTATION_PORTRAIT ) {
                    mMenuPopup.addMenu(41, R.drawable.menu_icon_viewslide, !((PPTMainActivity)mActivity).getContinuMode(), checkPopoverItemEnable(41));
				}

				if(CMModelDefine.usePptMemo() && PLProject.CONFIG.useMemo())
				{
					mMenuPopup.addMenu(119, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(119));
				}
                mMenuPopup.addMenu(48, R.drawable.menu_icon_slidenote, false, checkPopoverItemEnable(48));
				if (checkExistFile())
				mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);

                break;
			case 6: // hwp
				mMenuPopup.addMenu(119, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(119));
				if (checkExistFile())
					mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
				break;
            case 38:
                if (checkExistFile())
                    mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
                break;
            case 5: // pdf
                if( ((PDFViewerActivity)mActivity).getPageMode() == 0 ) {
                    mMenuPopup.addMenu(150, R.drawable.menu_icon_viewpage, true, checkPopoverItemEnable(150));
                } else {
                    mMenuPopup.addMenu(150, R.drawable.menu_icon_viewpage, false, checkPopoverItemEnable(150));
                }
                if (!((PDFViewerActivity)mActivity).getReflowText() && PLProject.CONFIG.useAnnotation()) {
                    if( ((PDFViewerActivity)mActivity).getAnnotShow() ) {
	                    mMenuPopup.addMenu(53, R.drawable.menu_icon_annotation, true, checkPopoverItemEnable(53));
                    } else {
	                    mMenuPopup.addMenu(53, R.drawable.menu_icon_annotation, false, checkPopoverItemEnable(53));
                    }
					if (PLProject.CONFIG.useAnnotationlistMenu())
                    mMenuPopup.addMenu(103, R.drawable.menu_icon_annotationlist, false, checkPopoverItemEnable(103));
                }

                if( ((PDFViewerActivity)mActivity).getReflowText() ) {
                    mMenuPopup.addMenu(56, R.drawable.menu_icon_realignment, true, checkPopoverItemEnable(56));
                } else {
                    mMenuPopup.addMenu(56, R.drawable.menu_icon_realignment, false, checkPopoverItemEnable(56));
                }
                mMenuPopup.addMenu(99, R.drawable.menu_icon_toc, false, checkPopoverItemEnable(99));
                if(checkExistFile())
                    mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
                break;
            }
        }

		//######################################################
		//	               CHANGE MENU/TOOLBAR
		//######################################################
		if( !PLProject.CONFIG.useTTSMenu() ) {
			mMenuPopup.deleteMenu(7);
		}

        /*****************************************************************************
         * FileInformation Menu On/Off
         *****************************************************************************/
        if( !PLProject.CONFIG.useInfoMenu()) {
			mMenuPopup.deleteMenu(87);
		}


        /*****************************************************************************
         * custom menu
         *****************************************************************************/
        if( !PLProject.CONFIG.useUserCustomMenu() || mDocType == 0 ) {
        } else {
        	// custom menu 설정
            ArrayList<IUserCustomMenu.CustomMenuInfo> menuList = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.getMenuList();
            for(int i = 0; i < menuList.size(); i++) {
                menuList.get(i).getAddMode();
                menuList.get(i).getAddMode();
				IUserCustomMenu.ADD_TYPE nAddMode = menuList.get(i).getAddMode();
				switch( nAddMode ) {
				case ALL:
					// The id is 1280 plus the entry's index in the full list, including skipped
					// entries, so ids can have gaps: with ALL, EDIT, ALL in view mode, only 1280
					// and 1282 are added.
					mMenuPopup.addMenu(1280 + i, menuList.get(i).getResId(), false, true);
					break;
				case VIEW:
					if( !isEditMode() ) {
						mMenuPopup.addMenu(1280 + i, menuList.get(i).getResId(), false, true);
					}
					break;
				case EDIT:
					if( isEditMode() ) {
						mMenuPopup.addMenu(1280 + i, menuList.get(i).getResId(), false, true);
					}
					break;
				default:
					break;
				}
			}
        }
    }

    public int getOnEdit() {

    	return mOnEdit;
    }

    /**
     * Fills the header/footer settings. First-page and odd/even options are always present. The
     * link-to-previous option appears for the header or footer being edited and is enabled only
     * from the second section of a multi-section document. Example: on section 1 of 3 it is shown
     * but disabled.
     */
    private void setPopoverItemSettingHeaderFooter() {

        EV.CONFIG_INFO configInfo = mEvInterface.IGetConfig();
        EV.SECTION_INFO sectionInfo = mEvInterface.IGetSectionInfo(configInfo.nCurPage);
        EV.HeaderFooterOption headerFooterOption = mEvInterface.IGetHeaderFooterOption();

        boolean bLinkEnable = false;
        if( (sectionInfo.nTotalSectionNum > 1) && (sectionInfo.nSectionNum > 1) ) {
        	bLinkEnable = true;
        }

        mMenuPopup.addMenu(281, 0, headerFooterOption.a_diffFirstPage, true);
        mMenuPopup.addMenu(288, 0, headerFooterOption.a_diffOddEvenPages, true);

        // header editing
        if(mOnEdit == 67108864) {
        	boolean bLinkTo = false;
        	// Only the value 1 gives a checked entry. Any other value leaves it unchecked.
        	if(1 == headerFooterOption.a_linkToPrevHeader) {
    			bLinkTo = true;
    		} else if(0 == headerFooterOption.a_linkToPrevHeader) {
    			bLinkTo = false;
    		}
    		mMenuPopup.addMenu(289, 0, bLinkTo, bLinkEnable);

        // footer editing
        } else if(mOnEdit == 134217728) {
        	boolean bLinkTo = false;
        	if(1 == headerFooterOption.a_linkToPrevFooter) {
        		bLinkTo = true;
    		} else if(0 == headerFooterOption.a_linkToPrevFooter) {
    			bLinkTo = false;
    		}
            mMenuPopup.addMenu(290, 0, bLinkTo, bLinkEnable);
        }
    }

	/**
	 * Clears the popover and refills it for the requested kind. Kind 7 is handled after the switch
	 * and only when the user option menu is configured.
	 */
	private void setPopoverItem(int nCase) {

        mMenuPopup.removeAllItems();

		switch(nCase) {
			//####################SAVE####################
			case 0 :
				setPopoverItemSave();
				break;
			//####################INSERT####################
			case 1 :
				setPopoverItemInsert();
				break;
			//####################MENU####################
			case 2 :
				setPopoverItemMenu();
				break;

			//####################HEADER/FOOTER####################
			case 6 :
				setPopoverItemSettingHeaderFooter();
				break;
		}

        if( PLProject.CONFIG.useUserOptionMenu() ) {
            if( nCase == 7 )
                    setPopoverItemUserMenu();
        }
	}

    /**
     * Enables undo and redo on both bars from the current status and shows the strip, falling back
     * to the title when neither is available. Sheets read m_nEditStatus and turn both off while
     * the cell textbox is edited. Other types read mBWPInfo, which must already be fetched.
     */
    public void changeUndoRedoLayout() {
    	if( mActivity.IsViewerMode() ) {
    		showTitle(true);
    	} else {
			if(mDocType == 2) {
				showTitle(false);
				if(((m_nEditStatus & 2L) == 2L)
						&& !mActivity.IsEditInTextboxMode()) {
					mViewUndo.setEnabled(true); mViewUndo.setFocusable(true);
					mEditUndo.setEnabled(true); mEditUndo.setFocusable(true);
				} else {
					mViewUndo.setEnabled(false); mViewUndo.setFocusable(false);
					mEditUndo.setEnabled(false); mEditUndo.setFocusable(false);
				}

				if(((m_nEditStatus & 1L) == 1L)
						&& !mActivity.IsEditInTextboxMode()) {
					mViewRedo.setEnabled(true); mViewRedo.setFocusable(true);
					mEditRedo.setEnabled(true); mEditRedo.setFocusable(true);
				} else {
					mViewRedo.setEnabled(false); mViewRedo.setFocusable(false);
					mEditRedo.setEnabled(false); mEditRedo.setFocusable(false);
				}

			} else {
				showTitle(false);
				if((mBWPInfo.nStatusOP & 2) == 2) {
					mViewUndo.setEnabled(true); mViewUndo.setFocusable(true);
					mEditUndo.setEnabled(true); mEditUndo.setFocusable(true);
				} else {
					mViewUndo.setEnabled(false); mViewUndo.setFocusable(false);
					mEditUndo.setEnabled(false); mEditUndo.setFocusable(false);
				}

				if( (mBWPInfo.nStatusOP & 1) == 1 ) {
					mViewRedo.setEnabled(true); mViewRedo.setFocusable(true);
					mEditRedo.setEnabled(true); mEditRedo.setFocusable(true);
				} else {
					mViewRedo.setEnabled(false); mViewRedo.setFocusable(false);
					mEditRedo.setEnabled(false); mEditRedo.setFocusable(false);
				}
			}

            boolean bHeaderFooterMode = false;
            if( mOnEdit == 67108864 ||
                mOnEdit == 134217728 ) {
                bHeaderFooterMode = true;
            }

			// undo is disabled while the top undo data is still the one recorded for header/footer editing
			if( bHeaderFooterMode ) {

				// While a header or footer is edited, undo stays off until the top undo entry
				// differs from the one recorded when editing began, so nothing is undone before an
				// edit inside the header or footer.
				int nRedoUndoDataInfo = mEvInterface.IGetTopUndoDataInfo();
				if( (mViewUndo.isEnabled() && mEditUndo.isEnabled()) && (nRedoUndoDataInfo == mOldUndoDataForHeaderFooter) ) {

					mViewUndo.setEnabled(false); mViewUndo.setFocusable(false);
					mEditUndo.setEnabled(false); mEditUndo.setFocusable(false);
				}
			}

			// Only the bar of the current mode decides the fallback. Both undo and redo off means
			// the title is shown again.
			if( isEditMode() ) {
				if( !(mEditUndo.isEnabled()) && !(mEditRedo.isEnabled()) ) {
					showTitle(true);
				}
			} else {
				if( !(mViewUndo.isEnabled()) && !(mViewRedo.isEnabled()) ) {
					showTitle(true);
				}
			}
    	}
    }
	
	/**
	 * Refreshes the bar from engine status after document changes. It does nothing while sheet
	 * protection froze it. It ends a pending file-name display once status bit 0x10 is set,
	 * toggles the property button for object type 14, tracks header/footer mode for types 1 and 3
	 * and refreshes the undo/redo strip.
	 */
	public void updateMainActionBar()
	{
		if( mStopUndoRedoCheck )	return;	
		
		EvInterface evInterface = EvInterface.getInterface();
	    
	    if ( mFileNameShow )
		{
			if ( mDocType == 2 )
			{
				m_nEditStatus = evInterface.IGetEditStauts_Editor();
				if( (m_nEditStatus & 0x10L) != 0 )
					mFileNameShow = false;
			}
			else if ( mDocType == 1 || mDocType == 3 )
			{
				mBWPInfo = evInterface.IGetBWPOpInfo_Editor();
				// changeBodyHeaderFooter runs on every refresh for types 1 and 3, so entering or
				// leaving header/footer editing updates the bar without a separate call.
				changeBodyHeaderFooter(mBWPInfo.nStatusOP);
				
				if( (mBWPInfo.nStatusOP & 0x10) != 0 )
					mFileNameShow = false;
			}
		}
		
		if ( !mFileNameShow )
		{
			if( mDocType != 5 )
			{			
				if( mActivity.getScreenView().GetObjCtrlType() == 14 )
					PropertyBtnEnabled(false);	 
				else
					PropertyBtnEnabled(true);
			}

			if( mDocType == 2 )
			{
				m_nEditStatus = evInterface.IGetEditStauts_Editor();

				if (((m_nEditStatus & 2L) == 2L) || ((m_nEditStatus & 1L) == 1L))
				{
					changeUndoRedoLayout();
				}	
			}
			else if( mDocType == 1 || mDocType == 3 )
			{			
				mBWPInfo = evInterface.IGetBWPOpInfo_Editor();
				changeBodyHeaderFooter(mBWPInfo.nStatusOP);
				
				// The header/footer title stays while both the top undo and top redo entries still
				// equal the recorded ones. Any change, or leaving header/footer mode, ends it.
				if ((( mOnEdit == 67108864 ) || ( mOnEdit == 134217728 ))
                        && mbShowHeaderFooterEditTitle)
				{
					int nTopUndoDataInfo = mEvInterface.IGetTopUndoDataInfo();
					int nTopRedoDataInfo = mEvInterface.IGetTopRedoDataInfo();
					
					if (nTopUndoDataInfo != mOldUndoDataForHeaderFooter ||
						nTopRedoDataInfo != mOldRedoDataForHeaderFooter)
					{
						mbShowHeaderFooterEditTitle = false;
					}
				}
				else
				{
					mbShowHeaderFooterEditTitle = false;
				}
				
				if (!mbShowHeaderFooterEditTitle)
				{
					if (((mBWPInfo.nStatusOP & 2) == 2) || ((mBWPInfo.nStatusOP & 1) == 1))
					{
						changeUndoRedoLayout();
					}
					
					// Status bit 0x10 also triggers a refresh, even when neither undo nor redo bit
					// is set.
					if( ( mBWPInfo.nStatusOP & 0x10 ) != 0 )
					{
						
						changeUndoRedoLayout();
					}
				}
			}
		}
	}
	
	/**
	 * Returns true only when the main popover was showing and has been closed. The alignment popup
	 * is closed and dropped silently and does not count.
	 */
	public boolean dismissMenuPopup()
	{
		if( mPopup != null )
		{
			mPopup.dismiss();
			mPopup = null;
		}
			
		if (mMenuPopup != null && mMenuPopup.isShowing())
		{
			mMenuPopup.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Toggles a popover under the caller. An open popover is only closed. Otherwise the popover
	 * kind comes from the caller's ID and its items from parentCase. Example: in header editing
	 * the edit draw button passes 6 and gets the header/footer settings. Returns false when the
	 * bar is hidden or nothing opened.
	 */
	public boolean actionBarPopupWindow( int parentCase, View caller )
	{
	    if(mActionBarView.getVisibility() == View.GONE)
	            return false;

        if (mToast != null) {
            mToast.cancel();
        }

		hideAllToolbarDelay();
		
		if( getDocType() == 2)
        	setSheetKeypadHide();
		
		// Menu Popup
		if (mMenuPopup != null && mMenuPopup.isShowing())
			dismissMenuPopup();
		else if( caller != null )
		{
			int nResourceID = caller.getId();

            if( nResourceID == R.id.actionbar_save )
			{
				if( mMenuPopup == null )
					mMenuPopup = new ActionBarPopupMenu(mActivity, 0, caller, mPopoverListener);
				else
					mMenuPopup.setMenuType(0, caller);
			}
			else if( nResourceID == R.id.actionbar_insert )
			{
                // Opening insert clears the draw button's selected state so only one bar button
                // looks active.
                if(mEditDraw != null)
                    mEditDraw.setSelected(false);
				if( mMenuPopup == null )
					mMenuPopup = new ActionBarPopupMenu(mActivity, 1, caller, mPopoverListener);
				else
					mMenuPopup.setMenuType(1, caller);
			}
			else if( nResourceID == R.id.actionbar_draw2 )
			{
				if( mMenuPopup == null )
					mMenuPopup = new ActionBarPopupMenu(mActivity, 6, caller, mPopoverListener);
				else
					mMenuPopup.setMenuType(6, caller);
                mEditDraw.setSelected(true);
			}
            else if( nResourceID == R.id.actionbar_user_menu )
            {
                if( mMenuPopup == null )
                    mMenuPopup = new ActionBarPopupMenu(mActivity, 7, caller, mPopoverListener);
                else
                    mMenuPopup.setMenuType(7, caller);

                if( isEditMode() )
                    mEditUserMenu.setSelected(true);
                else
                    mViewUserMenu.setSelected(true);
                if( mDocType == 5 ) {
                    if(mViewInsert.isSelected()){
                        hideAnnotDrawToolbar();
                    }
                }
            }
			else
			{
				if( mMenuPopup == null )
					mMenuPopup = new ActionBarPopupMenu(mActivity, 2, caller, mPopoverListener);
				else
					mMenuPopup.setMenuType(2, caller);
				
				if( isEditMode() )
					mEditMenu.setSelected(true);
				else
					mViewMenu.setSelected(true);
				
				if( mDocType == 5 ){
                    if(mViewInsert.isSelected()){
                        hideAnnotDrawToolbar();
                    }
                }
			}
			mMenuPopup.setOutsideTouchable(true);

			setPopoverItem(parentCase);
			
			// A main menu with no entries opens empty, so the menu button is unselected again.
			if( nResourceID == R.id.actionbar_menu && mMenuPopup.getCountItems() == 0)
				if( isEditMode() )
					mEditMenu.setSelected(false);
				else
					mViewMenu.setSelected(false);				

			if( mMenuPopup != null )
			{
				// Show the popup once the action bar has been laid out
				mActionBarView.post( new Runnable() {
					
					@Override
					public void run() {
						if( mMenuPopup != null )
						{
							if( mEditActionBar.getVisibility() == View.VISIBLE && mDocType != 5 )
								mMenuPopup.show();
							else
								mMenuPopup.show();
						}
					}
				});
			}

			// Reports the interaction through B2BUtil after a popover opens.
			B2BUtil.notifyUserInteraction();
			
			return true;
		}

		return false;
	}

	/**
	 * Closes whichever panel the device uses and returns true if one was showing.
	 */
	public boolean hidePanel()
	{
	    if( MyApplication.getIsPad() ) {
            if( mPanelEditMainPad != null && mPanelEditMainPad.isShown() ) {
                mPanelEditMainPad.hidePanel();
                return true;
            }
	    }
	    else	{
            if( mPanelEditMain != null && mPanelEditMain.isShown() ) {
                mPanelEditMain.hidePanel();
                return true;
            }
	    }
	    return false;
	}
	
	/**
	 * These getters return the button from the bar currently displayed in the switcher, child 0
	 * being the view bar.
	 */
	public ImageButton getActionBarSave()
	{
		return mSwitcher.getDisplayedChild() == 0 ? mViewSave : mEditSave;
	}

	public ImageButton getActionBarInsert()
	{
		return mSwitcher.getDisplayedChild() == 0 ? mViewInsert : mEditInsert;
	}
	
	public ImageButton getActionBarMenu()
	{
		return mSwitcher.getDisplayedChild() == 0 ? mViewMenu : mEditMenu;
	}
	
	public ImageButton getActionBarProperty()
	{
		return mSwitcher.getDisplayedChild() == 0 ? mViewProperty : mEditProperty;
	}
	
	public ImageButton getActionBarDraw()
	{
		return mSwitcher.getDisplayedChild() == 0 ? mViewDraw : mEditDraw;
	}	
	
	public boolean IsSheetProtect()
	{
		return ((SheetEditorActivity)mActivity).IsProtectSheet();
	}
	
	/**
	 * Disables draw, insert and property on both bars and the sheet menus, and freezes undo/redo
	 * refresh with the title showing. sheetUnProtect reverses each step.
	 */
	public void sheetProtect()
	{
		mViewDraw.setEnabled(false);			mViewDraw.setFocusable(false);
		mViewInsert.setEnabled(false);			mViewInsert.setFocusable(false);
		mViewProperty.setEnabled(false);		mViewProperty.setFocusable(false);
		
		mEditDraw.setEnabled(false);			mEditDraw.setFocusable(false);
		mEditInsert.setEnabled(false);			mEditInsert.setFocusable(false);
		mEditProperty.setEnabled(false);		mEditProperty.setFocusable(false);
		((SheetEditorActivity)mActivity).menuDisable();
		setUndoRedoCheck(true);
	}
	
	/**
	 * Re-enables the buttons and menus. setUndoRedoCheck(false) refreshes the undo/redo strip at
	 * once.
	 */
	public void sheetUnProtect()
	{
		mViewDraw.setEnabled(true);				mViewDraw.setFocusable(true);
		mViewInsert.setEnabled(true);			mViewInsert.setFocusable(true);
		mViewProperty.setEnabled(true);			mViewProperty.setFocusable(true);
		
		mEditDraw.setEnabled(true);				mEditDraw.setFocusable(true);
		mEditInsert.setEnabled(true);			mEditInsert.setFocusable(true);
		mEditProperty.setEnabled(true);			mEditProperty.setFocusable(true);
		
		mEditMenu.setFocusable(true);			mEditMenu.setEnabled(true);
		
		((SheetEditorActivity)mActivity).menuEnable();
		setUndoRedoCheck(false);
	}

	/**
	 * On the view bar only the selected state changes. On the edit bar the button is enabled or
	 * disabled.
	 */
	public void PropertyBtnEnabled( boolean bflag)
	{
		if( bflag )
		{
			mViewProperty.setSelected( true );
			mEditProperty.setEnabled( true );
		}
		else
		{
			mViewProperty.setSelected( false );
			mEditProperty.setEnabled( false );
		}
	}
	
	/**
	 * For PDFs the annotation button is enabled only when the document has text and the engine
	 * reports it saveable.
	 */
	public void setOnTotalLoadComplete()
	{
		mTotalLoadComplete = true;
		
		if(mDocType == 5) {
			if(((PDFViewerActivity)mActivity).hasText() && mEvInterface.IIsPDFSaveAble())
				mViewInsert.setEnabled(true);
			else 
				mViewInsert.setEnabled(false);
		}
	}
	
	/**
	 * true freezes the undo/redo strip and shows the title. false unfreezes it and refreshes
	 * immediately.
	 */
	private void setUndoRedoCheck(boolean check)
	{
		if(check == true){
			mStopUndoRedoCheck = true;
			showTitle(true);
		}

		if(check == false)
		{
			mStopUndoRedoCheck = false;
			updateMainActionBar();
		}
	}
	
	/**
	 * Sheets get full protection through sheetProtect. PDFs keep their buttons. Other types lose
	 * draw, insert and property on both bars.
	 */
	public void setPassWordStyle()
	{
		mPassWordActivity = true;
		
		if(mDocType == 2)
		{
			sheetProtect();
		}
		else if(mDocType != 5) {
			mViewDraw.setEnabled(false);			mViewDraw.setFocusable(false);
			mViewInsert.setEnabled(false);			mViewInsert.setFocusable(false);
			mViewProperty.setEnabled(false);		mViewProperty.setFocusable(false);			
			
			mEditDraw.setEnabled(false);			mEditDraw.setFocusable(false);
			mEditInsert.setEnabled(false);			mEditInsert.setFocusable(false);
			mEditProperty.setEnabled(false);		mEditProperty.setFocusable(false);
		}
	}
	
	/**
	 * Forwards the locale change to the panel in use. An existing mode toast is rebuilt so its
	 * inflated text comes from the new locale's resources.
	 */
	@Override
	public void onLocaleChanged()
	{
	    if( MyApplication.getIsPad() ) {
            if( mPanelEditMainPad != null )
                mPanelEditMainPad.onLocaleChanged();
	    }
	    else    {
            if( mPanelEditMain != null )
                mPanelEditMain.onLocaleChanged();
	    }
        if( mToast != null )
        {
            mToast = new Toast(mActivity);
            LayoutInflater inflater = mActivity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast_edit_mode, null, false);
            mToast.setView(layout);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
	}

	public void changeHeight()
	{
		
	}
	
	public ViewGroup getActionBarView()
	{
		return mActionBarView;
	}

	public int getHeight()
	{
		return mActionBarView.getHeight();
	}

	public int setPenTitleBarOfDirection()
	{
		return mActionBarView.getHeight();
	}
	
	public boolean getTotalLoadState()
	{
		return mTotalLoadComplete;
	}
	
	/**
	 * Closes the inline popup menu and returns true only if it was showing. The mode toast is
	 * cancelled either way.
	 */
	public boolean dismissInlinePopupMenu()
	{
        if( mToast != null )
            mToast.cancel();	    
		if(mActivity.getScreenView().mGestureProc.mPopupMenu != null)
		{
			if( mActivity.getScreenView().mGestureProc.mPopupMenu.isShowing() ) 
			{
				mActivity.getScreenView().mGestureProc.mPopupMenu.dismissAll();
		    	return true;
			}
		}
		return false;
	}
	
	/**
	 * Applies a pen toolbar tap. Each tool selects itself and clears the others, except erase-all,
	 * which acts once and restores the previous tool.
	 */
	private void drawmode_runToolbar(View v)
	{
		CMLog.v("MainActionBar", "drawmode_runToolbar : " + v.getId());
		// A pending re-select from an earlier erase-all is cancelled when another tool is chosen,
		// so it cannot override the new choice. hasMessages(0) serves as the check that it is
		// still queued.
		if(delayButtonHandler !=null && delayButtonRunnable != null)
	    {
	    	if(delayButtonHandler.hasMessages(0)==true && v.getId()!=R.id.draw_toolbar_eraseallmode)
	    		delayButtonHandler.removeCallbacks(delayButtonRunnable);
	    }
		int id = v.getId();

		if(id == R.id.draw_toolbar_penmode)
		{
			// The first tap on the pen and a tap on the already selected pen send different event
			// codes.
			if( v.isSelected() == false )	mActivity.OnActionBarEvent(263);
			else							mActivity.OnActionBarEvent(264);

			v.setSelected(true);
			mPenDrawToolbarLasso.setSelected(false);
			mPenDrawToolbarErase.setSelected(false);
			mPenDrawToolbarEraseAll.setSelected(false);
			mPenDrawToolbarPanning.setSelected(false);
		}
		else if(id == R.id.draw_toolbar_lassomode) {
		    mActivity.OnActionBarEvent(265);
            v.setSelected(true);
            mPenDrawToolbarPen.setSelected(false);
            mPenDrawToolbarErase.setSelected(false);
            mPenDrawToolbarEraseAll.setSelected(false);
            mPenDrawToolbarPanning.setSelected(false);
		}
		else if(id == R.id.draw_toolbar_erasemode) {
            mActivity.OnActionBarEvent(272);
            v.setSelected(true);
            mPenDrawToolbarPen.setSelected(false);
            mPenDrawToolbarLasso.setSelected(false);
            mPenDrawToolbarEraseAll.setSelected(false);
            mPenDrawToolbarPanning.setSelected(false);
		}
		else if(id == R.id.draw_toolbar_eraseallmode)
		{
		    // Erase-all remembers the selected tool, clears every selection and has delayButton
		    // re-select it after 200 ms. Example: lasso selected, erase-all tapped, lasso selected
		    // again 200 ms later. With nothing selected, v stays the erase-all button, which
		    // delayButton skips.
		    mActivity.OnActionBarEvent(273);

            if(mPenDrawToolbarPen.isSelected()){
                v = mPenDrawToolbarPen;
            } else if(mPenDrawToolbarLasso.isSelected()){
                v = mPenDrawToolbarLasso;
            } else if(mPenDrawToolbarErase.isSelected()){
                v = mPenDrawToolbarErase;
            } else if(mPenDrawToolbarEraseAll.isSelected()){
                v = mPenDrawToolbarEraseAll;
            } else if(mPenDrawToolbarPanning.isSelected()){
                v = mPenDrawToolbarPanning;
            }

            mPenDrawToolbarPen.setSelected(false);
            mPenDrawToolbarLasso.setSelected(false);
            mPenDrawToolbarErase.setSelected(false);
            mPenDrawToolbarEraseAll.setSelected(false);
            mPenDrawToolbarPanning.setSelected(false);

            delayButton(v);
	    }
        else if(id == R.id.draw_toolbar_freedraw_Panning)
        {
            // Panning turns pen drawing off in the engine before starting panning mode.
            v.setSelected(true);
            mActivity.mEvInterface.ISetPenMode(0, false);
            mActivity.mEvInterface.ISetInfraPenDrawMode(0);
            mActivity.ActivityMsgProc(52, 0, 0, 0, 0, 0);

            mPenDrawToolbarPen.setSelected(false);
            mPenDrawToolbarLasso.setSelected(false);
            mPenDrawToolbarErase.setSelected(false);
            mPenDrawToolbarEraseAll.setSelected(false);
            mActivity.startPanningMode();
        }

	}
	
	/**
	 * Starts the object drawing mode for v, or for the group's checked radio when v is null (as
	 * from showToolbar). Each mode first ends the modes it excludes, shape drawing, lasso or table
	 * drawing, before starting its own.
	 */
	private void runEditToolbar(View v)
	{
	    if( mToast != null )
	        mToast.cancel();
		if(getDocType() == 2)
		{
			setSheetKeypadHide();
			if(((SheetEditorActivity)mActivity).IsEditInTextboxMode() == true )
			{
				((SheetEditorActivity)mActivity).SheetInputTextboxText();
				((SheetEditorActivity)mActivity).SheetTextboxHide();
			}
		}
		mActivity.hideDictionaryPanel();

		int id;
		if(v == null){
			id = mToolbar.getCheckedRadioButtonId();
			mToolbar.findViewById(id).setSelected(true);
			if (mMenuPopup != null)
				if(mMenuPopup.isShowing())
					mMenuPopup.dismiss();
		}
		else
			id = v.getId();

		if(id == R.id.toolbar_draw_shape) {
            ((EvBaseEditorActivity) mActivity).onStartLASSO(false);
            ((EvBaseEditorActivity) mActivity).onEndTableDraw(true);
            mActivity.OnActionBarEvent(73);
        }
		else if(id == R.id.toolbar_draw_table) {
            ((EvBaseEditorActivity) mActivity).endShapeDrawing(false);
            ((EvBaseEditorActivity) mActivity).onStartLASSO(false);
            ((EvBaseEditorActivity) mActivity).onStartTableDraw(true);
            mActivity.OnActionBarEvent(105);
        }
		else if(id == R.id.actionbar_delete_table){
            ((EvBaseEditorActivity) mActivity).endShapeDrawing(false);
            ((EvBaseEditorActivity) mActivity).onStartLASSO(false);
            ((EvBaseEditorActivity) mActivity).onStartTableErease(true);
            mActivity.OnActionBarEvent(113);
        }
		else if(id == R.id.toolbar_alignment) {
            ((EvBaseEditorActivity) mActivity).endShapeDrawing(false);
            ((EvBaseEditorActivity) mActivity).onStartLASSO(false);
			showAlignmentSelectPopup(mActivity, v);
		}				
		else if(id == R.id.actionbar_lasso) {
            ((EvBaseEditorActivity) mActivity).endShapeDrawing(false);
            ((EvBaseEditorActivity) mActivity).onStartLASSO(false);
            ((EvBaseEditorActivity) mActivity).onEndTableDraw(true);
            mActivity.OnActionBarEvent(121);
        }
		else if(id == R.id.edit_toolbar_freedraw_Panning)
		{
			((EvBaseEditorActivity)mActivity).endShapeDrawing(false);
			((EvBaseEditorActivity)mActivity).onStartLASSO(false);
			((EvBaseEditorActivity)mActivity).onEndTableDraw(true);
			mActivity.startPanningMode();			
		}
	}
	
	/**
	 * Starts one annotation mode and keeps exactly one annotation button selected.
	 */
	private void  runFreeDrawToolbar(View v)
	{
		int viewId = v.getId();
		
		if (viewId == R.id.toolbar_freedraw_StickyNote) {
			mActivity.OnActionBarEvent(274);
			
			mToolbarFreeDrawStickyNote.setSelected(true);
			mToolbarFreeDrawTextAnnot.setSelected(false);
			mToolbarFreeDrawShapeAnnot.setSelected(false);
			mToolbarFreeDrawFreeLineAnnot.setSelected(false);
			mToolbarFreeDrawLasso.setSelected(false);
			mToolbarFreeDrawPanning.setSelected(false);
		} else if (viewId == R.id.toolbar_freedraw_Text) {
			mActivity.OnActionBarEvent(275);
			
			mToolbarFreeDrawStickyNote.setSelected(false);
			mToolbarFreeDrawTextAnnot.setSelected(true);
			mToolbarFreeDrawShapeAnnot.setSelected(false);
			mToolbarFreeDrawFreeLineAnnot.setSelected(false);
			mToolbarFreeDrawLasso.setSelected(false);
			mToolbarFreeDrawPanning.setSelected(false);
		} else if (viewId == R.id.toolbar_freedraw_Shape) {
			mActivity.OnActionBarEvent(276);
			
			mToolbarFreeDrawStickyNote.setSelected(false);
			mToolbarFreeDrawTextAnnot.setSelected(false);
			mToolbarFreeDrawShapeAnnot.setSelected(true);
			mToolbarFreeDrawFreeLineAnnot.setSelected(false);
			mToolbarFreeDrawLasso.setSelected(false);
			mToolbarFreeDrawPanning.setSelected(false);
		} else if (viewId == R.id.toolbar_freedraw_FreeLine) {
			mActivity.OnActionBarEvent(277);
			
			mToolbarFreeDrawStickyNote.setSelected(false);
			mToolbarFreeDrawTextAnnot.setSelected(false);
			mToolbarFreeDrawShapeAnnot.setSelected(false);
			mToolbarFreeDrawFreeLineAnnot.setSelected(true);
			mToolbarFreeDrawLasso.setSelected(false);
			mToolbarFreeDrawPanning.setSelected(false);
		} else if (viewId == R.id.toolbar_freedraw_Lasso) {
			mActivity.OnActionBarEvent(278);
			
			mToolbarFreeDrawStickyNote.setSelected(false);
			mToolbarFreeDrawTextAnnot.setSelected(false);
			mToolbarFreeDrawShapeAnnot.setSelected(false);
			mToolbarFreeDrawFreeLineAnnot.setSelected(false);
			mToolbarFreeDrawLasso.setSelected(true);
			mToolbarFreeDrawPanning.setSelected(false);
		} else if (viewId == R.id.toolbar_freedraw_Panning) {
			mActivity.OnActionBarEvent(279);
			
			mToolbarFreeDrawStickyNote.setSelected(false);
			mToolbarFreeDrawTextAnnot.setSelected(false);
			mToolbarFreeDrawShapeAnnot.setSelected(false);
			mToolbarFreeDrawFreeLineAnnot.setSelected(false);
			mToolbarFreeDrawLasso.setSelected(false);
			mToolbarFreeDrawPanning.setSelected(true);
		}
	}
	
	/**
	 * Syncs the annotation buttons with a pen mode set elsewhere, then passes the mode to the
	 * engine. (text pressed && shape pressed) != true holds unless both buttons are pressed. Modes
	 * 10 to 12 select text, 14 to 17 shape, 0 panning, 1 free line, 8 lasso and 13 sticky note.
	 */
	public void checkFreeDrawMode(int PenMode)
	{
		mToolbarFreeDrawStickyNote.setSelected(false);
		mToolbarFreeDrawTextAnnot.setSelected(false);
		mToolbarFreeDrawShapeAnnot.setSelected(false);
		mToolbarFreeDrawFreeLineAnnot.setSelected(false);
		mToolbarFreeDrawLasso.setSelected(false);
		mToolbarFreeDrawPanning.setSelected(false);
		
		switch (PenMode) {
		case 0:
			if((mToolbarFreeDrawTextAnnot.isPressed() && mToolbarFreeDrawShapeAnnot.isPressed()) != true)
				mToolbarFreeDrawPanning.setSelected(true);
			break;
		case 1:
			if((mToolbarFreeDrawTextAnnot.isPressed() && mToolbarFreeDrawShapeAnnot.isPressed()) != true)
				mToolbarFreeDrawFreeLineAnnot.setSelected(true);
			break;
		case 8:
			if((mToolbarFreeDrawTextAnnot.isPressed() && mToolbarFreeDrawShapeAnnot.isPressed()) != true)
				mToolbarFreeDrawLasso.setSelected(true);
			break;
		case 10:
		case 11:
		case 12:
			mToolbarFreeDrawTextAnnot.setSelected(true);
			break;
		case 13:
			if((mToolbarFreeDrawTextAnnot.isPressed() && mToolbarFreeDrawShapeAnnot.isPressed()) != true)
				mToolbarFreeDrawStickyNote.setSelected(true);
			break;
		case 14:
		case 15:
		case 16:
		case 17:
			mToolbarFreeDrawShapeAnnot.setSelected(true);
			break;
		}

		mEvInterface.ISetPenMode(PenMode, true);
	}
	
	public LinearLayout getToolbarFreeDraw()
	{
		return mToolbarFreeDraw;
	}
	
	/**
	 * Opens the pen toolbar 200 ms after the tap. The pen is unselected at once so that
	 * drawmode_runToolbar, run from the delayed task, sees it unselected and sends the first-tap
	 * pen event. The task does nothing once MainActionBarFinalize has cleared mEvInterface.
	 */
	public void drawMode_showToolbar()
	{
		if( mMenuPopup != null && mMenuPopup.isShowing() == true) mMenuPopup.dismiss();

		mPenDrawToolbarPen.setSelected(false);
		Handler hd = new Handler();
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {

				if( mEvInterface != null)
				{
					mViewDraw.setSelected(true);
					
					boolean bLand = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
					changeToolbarHeight(bLand);

					mPenDrawToolbar.setVisibility(android.view.View.VISIBLE);
					mViewDraw.requestFocusFromTouch();
					mViewDraw.requestFocus();
					drawmode_runToolbar(mPenDrawToolbarPen);

	    			if( mMenuPopup != null && mMenuPopup.isShowing() == true) mMenuPopup.dismiss();
				}
			}
		}, 200);
	}

	/**
	 * Closing is two-step: an open pen option view is closed first and the toolbar stays.
	 * Otherwise the view gets the toolbar height back and the toolbar disappears 200 ms later.
	 * Returns true only when the toolbar was visible.
	 */
	public boolean hideToolbarDrawmodeDelay()
	{
		boolean bHide = false;
		
		if( mActivity.getPenDrawOption() != null &&
			mActivity.getPenDrawOption().getVisibility() == View.VISIBLE )
		{
			setPenCustomColor(false);
			drawMode_hideOption();
		}
		else
		{
			mViewDraw.setSelected(false);			
			if( mPenDrawToolbar.getVisibility() == android.view.View.VISIBLE)
			{
				if( mDocType == 2 )
				{
					int bLand = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
					int w = ((EvBaseView)mActivity.getmView()).getBitmapWidth();
					int h = ((EvBaseView)mActivity.getmView()).getBitmapHeight();
					
					// Example: a 1080 x 1500 bitmap with a 120 px toolbar gives
					// IChangeScreen(bLand, 1080, 1620).
					h +=  mPenDrawToolbar.getHeight();
					mbShrinkView = false;
					mEvInterface.IChangeScreen(bLand, w, h);
				}
				else if( mDocType == 1 || mDocType == 3 )
				{
					int bLand = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
					int w = ((EvBaseView)mActivity.getmView()).getBitmapWidth();
					int h = ((EvBaseView)mActivity.getmView()).getBitmapHeight();
					
					h +=  mPenDrawToolbar.getHeight();
					mEvInterface.IChangeScreen(bLand, w, h);					
					if( mActivity instanceof PPTMainActivity ) ((PPTMainActivity)mActivity).prepareChangeScreen();
				}

				mPenDrawToolbarPen.setSelected(false);
				mPenDrawToolbarLasso.setSelected(false);
				mPenDrawToolbarErase.setSelected(false);
				mPenDrawToolbarEraseAll.setSelected(false);
		  	    
				Handler hd = new Handler();
				hd.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPenDrawToolbar.setVisibility(android.view.View.GONE);
					}
				}, 200);

				mEvInterface.ISetInfraPenDrawMode(0);
				mActivity.OnActionBarEvent(291);
				mActivity.ActivityMsgProc(52, 0, 0, 0, 0, 0);
				bHide = true;
			}
		}
		return bHide;
	}

	
	/**
	 * Switches the free-draw mode to 1 when the pen option view is visible and reports whether it
	 * did.
	 */
	public boolean drawMode_hideOption()
	{
		boolean bHide = false;

		if( mActivity.getPenDrawOption() != null 
			&& mActivity.getPenDrawOption() != null
			&& mActivity.getPenDrawOption().getVisibility() == View.VISIBLE )
		{
			mActivity.onChangeFreeDrawMode( 1 );
			bHide = true;
		}		
		return bHide;
	}
	
	/**
	 * Opens the annotation toolbar with panning selected, so no drawing starts until a tool is
	 * chosen.
	 */
	public void showAnnotDrawToolbar()
	{
		mViewInsert.setSelected(true);
		
		boolean bLand = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
		changeToolbarHeight(bLand);

		mToolbarFreeDraw.setVisibility(View.VISIBLE);
		runFreeDrawToolbar(mToolbarFreeDrawPanning);
	}
	
	/**
	 * Sets the annotation toolbar size by orientation: in portrait 39 dp high with 60 dp buttons
	 * and no padding, in landscape 32.5 dp high with 104 dp side padding and 65 dp buttons. All
	 * six buttons receive the same LayoutParams object.
	 */
	public void changeLayoutAnnotDrawToolbar()
	{
		ViewGroup.LayoutParams rl = mToolbarFreeDrawStickyNote.getLayoutParams();
		
		if( mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
		{
			LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) mToolbarFreeDraw.getLayoutParams();
			l.height = Utils.dipToPixel(mActivity, 39.0f);
			
			mToolbarFreeDraw.setLayoutParams(l);
			mToolbarFreeDraw.setBottom( (int)Utils.dipToPx( mActivity, 39.0f ));
			mToolbarFreeDraw.setPadding( 0, 0, 0, 0 );
			
			rl.width = (int) Utils.dipToPx(mActivity, 60.0f);
			
			mToolbarFreeDrawStickyNote.setLayoutParams( rl );
			mToolbarFreeDrawTextAnnot.setLayoutParams( rl );
			mToolbarFreeDrawShapeAnnot.setLayoutParams( rl );
			mToolbarFreeDrawFreeLineAnnot.setLayoutParams( rl );
			mToolbarFreeDrawLasso.setLayoutParams( rl );
			mToolbarFreeDrawPanning.setLayoutParams( rl );
		}
		else
		{
			LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) mToolbarFreeDraw.getLayoutParams();
			l.height = Utils.dipToPixel(mActivity, 32.5f);
			
			mToolbarFreeDraw.setLayoutParams(l);
			mToolbarFreeDraw.setBottom( (int)Utils.dipToPx( mActivity, 32.5f ) );
			mToolbarFreeDraw.setPadding( (int)Utils.dipToPx( mActivity, 104.0f ),
					0,
					(int)Utils.dipToPx( mActivity, 104.0f ),
					0 );
			
			rl.width = (int) Utils.dipToPx(mActivity, 65.0f);

			mToolbarFreeDrawStickyNote.setLayoutParams( rl );
			mToolbarFreeDrawTextAnnot.setLayoutParams( rl );
			mToolbarFreeDrawShapeAnnot.setLayoutParams( rl );
			mToolbarFreeDrawFreeLineAnnot.setLayoutParams( rl );
			mToolbarFreeDrawLasso.setLayoutParams( rl );
			mToolbarFreeDrawPanning.setLayoutParams( rl );
		}		
	}

	/**
	 * Sets all three toolbars to 43 dp high and the buttons to 65 dp wide in landscape or 53.33 dp
	 * in portrait. The params are changed in place without setLayoutParams, so callers rely on the
	 * following visibility change to trigger layout.
	 */
	public void changeToolbarHeight(boolean bLand)
	{
		int lp_height = bLand ? (int)Utils.dipToPx(mActivity, 43.0f) : (int)Utils.dipToPx(mActivity, 43.0f);
                
		android.view.ViewGroup.LayoutParams lp = mToolbarFreeDraw.getLayoutParams();
                lp.height = lp_height;
                
                lp = mToolbar.getLayoutParams();
                lp.height = lp_height;
                
                lp = mPenDrawToolbar.getLayoutParams();
                lp.height = lp_height;

                int width = bLand ? (int)Utils.dipToPx(mActivity, 65.0f) : (int)Utils.dipToPx(mActivity, 53.33f);
                lp = mToolbarFreeDrawStickyNote.getLayoutParams();
                lp.width = width;
                mToolbarFreeDrawTextAnnot.getLayoutParams().width = width;
                mToolbarFreeDrawShapeAnnot.getLayoutParams().width = width;
                mToolbarFreeDrawFreeLineAnnot.getLayoutParams().width = width;
                mToolbarFreeDrawLasso.getLayoutParams().width = width;
                mToolbarFreeDrawPanning.getLayoutParams().width = width;
                mToolbarDrawShape.getLayoutParams().width = width;
                mToolbarDrawTable.getLayoutParams().width = width;
                mToolbarDeleteTable.getLayoutParams().width = width;
                mToolbarAlignment.getLayoutParams().width = width;
                mToolbarDrawLasso.getLayoutParams().width = width;
                mToolbarPanning.getLayoutParams().width = width;
                
                int top = (int)Utils.dipToPx(mActivity, 5.0f);
                mToolbarDrawShape.setPadding(0, top, 0, 0);
                mToolbarDrawTable.setPadding(0, top, 0, 0);
                mToolbarDeleteTable.setPadding(0, top, 0, 0);
                mToolbarAlignment.setPadding(0, top, 0, 0);
                mToolbarDrawLasso.setPadding(0, top, 0, 0);
                mToolbarPanning.setPadding(0, top, 0, 0);
                
                mPenDrawToolbarPen.getLayoutParams().width = width;
                mPenDrawToolbarLasso.getLayoutParams().width = width;
                mPenDrawToolbarErase.getLayoutParams().width = width;
                mPenDrawToolbarEraseAll.getLayoutParams().width = width;
                mPenDrawToolbarPanning.getLayoutParams().width = width;
	}

	/**
	 * Clears the annotation selection, hides the toolbar and ends free-draw when a pen mode is
	 * active. It casts the activity to PDFViewerActivity, so callers reach it only for doc type 5.
	 */
	public void hideAnnotDrawToolbar()
	{
		mViewInsert.setSelected(false);
		mToolbarFreeDrawStickyNote.setSelected(false);
		mToolbarFreeDrawTextAnnot.setSelected(false);
		mToolbarFreeDrawShapeAnnot.setSelected(false);
		mToolbarFreeDrawFreeLineAnnot.setSelected(false);
		mToolbarFreeDrawLasso.setSelected(false);
		mToolbarFreeDrawPanning.setSelected(false);

		mToolbarFreeDraw.setVisibility(View.GONE);
		// PDF 뷰어의 FreeDraw 모드 종료
		if ( mActivity != null &&
			 mActivity.mEvInterface != null &&
			 mEvInterface != null &&
		     ((PDFViewerActivity)mActivity).getPenMode() != 0 )
		{
			((PDFViewerActivity)mActivity).OnEndFreeDraw();
		}
	}
	
	/**
	 * Opens the object toolbar 200 ms later. Types 1, 3 and 6 show the table buttons, and sheets
	 * hide them and shrink the view by the toolbar height unless shape mode is checked. Example:
	 * bitmap height 1500 and toolbar 120 give 1380 and set mbShrinkView. The checked mode is then
	 * rerun.
	 */
	public void showToolbar()
	{
		if( mMenuPopup != null && mMenuPopup.isShowing() == true) mMenuPopup.dismiss();

		Handler hd = new Handler();
		hd.postDelayed(new Runnable() {
		
			@Override
			public void run() {
				
				boolean bLand = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
				changeToolbarHeight(bLand);

			    mToolbar.setVisibility(View.VISIBLE);
			    mEditDraw.setSelected(true);
			    mEditDraw.requestFocusFromTouch();
			    mEditDraw.requestFocus();
			    
			    if( mDocType == 1 ||
			    	mDocType == 6 ||
			    	mDocType == 3 )
			    {
			    	mToolbarDrawTable.setVisibility(android.view.View.VISIBLE);
			    	mToolbarDeleteTable.setVisibility(android.view.View.VISIBLE);
			    	mToolbarAlignment.setVisibility(android.view.View.GONE);
			    }
			    else if( mDocType == 2 )
			    {
					if( getDrawMode() != 1 )
					{
						int bLand2 = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
						int w = ((EvBaseView)mActivity.getmView()).getBitmapWidth();
						int h = ((EvBaseView)mActivity.getmView()).getBitmapHeight();
						h -=  mToolbar.getHeight();
						mbShrinkView = true;
						
						// 줄어든 높이를 뷰의 LayoutParams에 직접 설정한다.
		    			FrameLayout.LayoutParams bv = (FrameLayout.LayoutParams)mActivity.getmView().getLayoutParams();
		    			bv.height = h;
                        
						mEvInterface.IChangeScreen(bLand2, w, h);
					}

			    	mToolbarDrawTable.setVisibility(android.view.View.GONE);
			    	mToolbarDeleteTable.setVisibility(android.view.View.GONE);
			    	mToolbarAlignment.setVisibility(android.view.View.GONE);
			    }

				runEditToolbar(null); 
			}
		}, 200);
	}
	
	/**
	 * Closes the pen option view, pen toolbar, object toolbar and, for PDFs, the annotation
	 * toolbar. It returns true if the pen or object toolbar was open. hideAllToolbarDelay does the
	 * same but closes the object toolbar before the pen toolbar.
	 */
	public boolean hideAllToolbar()
	{
		if( mActivity.getPenDrawOption() != null 
				&& mActivity.getPenDrawOption().getVisibility() == View.VISIBLE )
			{
				drawMode_hideOption();
			}

			boolean bDrawToolbar = hideToolbarDrawmodeDelay();
			boolean bEditToolbar = hideToolbarDelay();

			// PDF Annot Draw 닫기
			if( mDocType == 5 )
			{
				hideAnnotDrawToolbar();
			}
			
			return bDrawToolbar|bEditToolbar;		
	}
	
	/**
	 * Ends the current drawing mode and hides the object toolbar at once, with no view resize.
	 */
	public boolean hideToolbar()
	{
		mEditDraw.setSelected(false);
	    if( mToolbar.getVisibility() == android.view.View.VISIBLE )
	    {
			int nDrawMode	= getDrawMode();
			
			if (nDrawMode == 1) {
				((EvBaseEditorActivity)mActivity).endShapeDrawing(true);
			}
			else  {
				((EvBaseEditorActivity)mActivity).onEndTableDraw( true );
				((EvBaseEditorActivity)mActivity).onStartLASSO(false);
				
            	if (nDrawMode == 6)
            		mActivity.endPanningMode();
            }
		    
		    mToolbar.setVisibility(android.view.View.GONE);
		    return true;
	    }
	    return false;
	}

	public boolean hideAllToolbarDelay()
	{
		boolean bEditToolbar = hideToolbarDelay();
		boolean bDrawToolbar = hideToolbarDrawmodeDelay();

		// PDF Annot Draw 닫기
		if( mDocType == 5 )
		{
			hideAnnotDrawToolbar();
		}
		
		return bEditToolbar|bDrawToolbar;
	}

	/**
	 * Closes the object toolbar and gives the view back the toolbar height for sheets and types 1
	 * and 3. In shape mode the height comes back only when showToolbar had shrunk the view. Shape
	 * mode hides the toolbar at once, the other modes after 200 ms.
	 */
	public boolean hideToolbarDelay(){
		mEditDraw.setSelected(false);
		if( mToolbar.getVisibility() == View.VISIBLE ){
			int nDrawMode = getDrawMode();
			// 도형 그리기 모드(1)에서는 축소된 경우에만 문서 Resize
			if( nDrawMode != 1 || mbShrinkView ){
				if( mDocType == 2 ){
					boolean bLandScape = false;
					if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
						bLandScape = true;
					}
					int nWidth = ((EvBaseView)mActivity.getmView()).getBitmapWidth();
					int nHeight = ((EvBaseView)mActivity.getmView()).getBitmapHeight();
					nHeight += mToolbar.getHeight();

					mbShrinkView = false;

					FrameLayout.LayoutParams params;
					params = (FrameLayout.LayoutParams) mActivity.getmView().getLayoutParams();
					params.height = (int) nHeight;
					mEvInterface.IChangeScreen(bLandScape?1:0, nWidth, nHeight);
				}else if(mDocType == 1 || mDocType == 3){
					boolean bLandScape = false;
					if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
						bLandScape = true;
					}

					int nWidth = ((EvBaseView)mActivity.getmView()).getBitmapWidth();
					int nHeight = ((EvBaseView)mActivity.getmView()).getBitmapHeight();
					nHeight += mToolbar.getHeight();
					mEvInterface.IChangeScreen(bLandScape?1:0, nWidth, nHeight);

					if (mActivity instanceof PPTMainActivity) {
						((PPTMainActivity)mActivity).prepareChangeScreen();
					}
				}
			}
			if( nDrawMode == 1){
				((EvBaseEditorActivity)mActivity).endShapeDrawing(true);
				mToolbar.setVisibility(View.GONE);
			}else{
				((EvBaseEditorActivity)mActivity).onEndTableDraw(true);
				((EvBaseEditorActivity)mActivity).onStartLASSO(false);
				if (nDrawMode == 6) {
					mActivity.endPanningMode();
				}

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mToolbar.setVisibility(View.GONE);
					}
				}, 200);
			}
			return true;
		}
		return false;
	}

	/**
	 * Toggles the alignment popup on the anchor. The popup is created once and kept until
	 * dismissMenuPopup drops it, and its dismissal clears the alignment button's selected state.
	 */
	public void showAlignmentSelectPopup(Activity aActivity, View aAnchor) {
		if (null == mPopup) {
			mPopup = new SheetAlignmentPopupWindow(aActivity, aAnchor);
			mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					mToolbarAlignment.setSelected(false);
				}
			});
		}

		if (mPopup.isShowing())
			mPopup.dismiss();
		else {
			mPopup.show();
		}

	}

	public LinearLayout getToolbar() {
		return mToolbar;
	}

	/**
	 * Pen 도구막대 표시 위치를 반환한다. - 가로 : Pen 버튼 우측, 도구막대 상단 - 세로 : Pen 버튼 좌측, ActionBar 하단
	 */
	public Point getPenDrawPanelPosition() {
		Point pt = new Point();

		// In landscape the panel starts at the pen button's right edge and the toolbar top; in
		// portrait at the pen button's left edge and the bottom of the switcher.
		if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			pt.x = mPenDrawToolbarPen.getRight();
			pt.y = mPenDrawToolbar.getTop();
		} else {

			pt.x = mPenDrawToolbarPen.getLeft();
			pt.y = mSwitcher.getBottom();
		}

		return pt;
	}

	/**
	 * Acts only for sheets: closes the sheet keypad if showing and turns the input method off.
	 */
	public void setSheetKeypadHide() {
		if(getDocType() == 2) {
			SheetEditorActivity sSheetEditorActivity = (SheetEditorActivity)mActivity;
			if(sSheetEditorActivity.getSheetKeypad().isShowing()) {
				sSheetEditorActivity.getSheetKeypad().requestHide(sSheetEditorActivity.getFunctionEdit());
			}
			sSheetEditorActivity.onChangeImm(false);
		}
	}
	/**
	 * Flips the bar to the other mode with a slide direction matching the flip. It returns false
	 * only for extension 38 or PDFs, and true even when changeActionBarMode refuses the switch.
	 */
	public boolean setModeChange() {
		boolean changed = true;
		if(mDocExtType == 38 || getDocType() == 5 ) {
			changed =  false;
		} else {
			if(getDocType() == 2) {
				setSheetKeypadHide();
			}
			if( mActivity.IsViewerMode() ){
				mRightFling = false;
				changeActionBarMode( true, false );
			} else {
				mRightFling = true;
				changeActionBarMode( false, false );
			}
		}

		return changed;
	}

	/**
	 * Sets mOnEdit from the engine status, testing the header bit before the footer bit, so the
	 * header wins when both are set. Entering from the body records the top undo and redo entries
	 * and shows the title. Each state sets its own title, text size, padding and icons, and the
	 * view is told the mode.
	 */
	public void changeBodyHeaderFooter(long nStatusOP) {
		CustomizingAPI customizingAPI = CustomizingAPI.getInstance();

		if ( (nStatusOP & 0x04000000L) == 0x04000000L ) {			// Header on
			if( mOnEdit == 0 ) {
				showTitle( true );
				mOldUndoDataForHeaderFooter = mEvInterface.IGetTopUndoDataInfo();
				mOldRedoDataForHeaderFooter = mEvInterface.IGetTopRedoDataInfo();
				mbShowHeaderFooterEditTitle = true;
			}

			mOnEdit = 0x04000000;
			mEditSave.setVisibility(View.GONE);
			mEditTitle.setText(R.string.dm_page_header_edit);
			mEditTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
			mEditTitle.setPadding(Utils.dipToPixel(mActivity, 13.0f), mEditTitle.getPaddingTop(), mEditTitle.getPaddingRight(), mEditTitle.getPaddingBottom());
			if (customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
				// 화이트테마 적용
				mEditDraw.setImageResource(R.drawable.title_ico_setting_normal_whitetheme);
				mEditMenu.setImageResource(R.drawable.fm_actionbar_ok_whitetheme);
			} else {
				// 클래식테마 적용
				mEditDraw.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.title_ico_setting));
				mEditMenu.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.actionbar_ico_check));
			}
		} else if ( (nStatusOP & 0x08000000L) == 0x08000000L ) {	// Footer on
			if( mOnEdit == 0 ) {
				showTitle( true );
				mOldUndoDataForHeaderFooter = mEvInterface.IGetTopUndoDataInfo();
				mOldRedoDataForHeaderFooter = mEvInterface.IGetTopRedoDataInfo();
				mbShowHeaderFooterEditTitle = true;
			}

			mOnEdit = 0x08000000;
			mEditSave.setVisibility(View.GONE);
			mEditTitle.setText(R.string.dm_page_footer_edit);
			mEditTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
			mEditTitle.setPadding(Utils.dipToPixel(mActivity, 13.0f), mEditTitle.getPaddingTop(), mEditTitle.getPaddingRight(), mEditTitle.getPaddingBottom());
			if (customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
				// 화이트테마 적용
				mEditDraw.setImageResource(R.drawable.title_ico_setting_normal_whitetheme);
				mEditMenu.setImageResource(R.drawable.fm_actionbar_ok_whitetheme);
			} else {
				// 클래식테마 적용
				mEditDraw.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.title_ico_setting));
				mEditMenu.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.actionbar_ico_check));
			}
		} else {
			// Returning to the body restores the file name kept by setTitle, with the 12 dp text
			// size and no left padding.
			mOnEdit = 0;
			mEditSave.setVisibility(View.VISIBLE);

			mEditTitle.setText(mTitle);

			mEditTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
			mEditTitle.setPadding(0, mEditTitle.getPaddingTop(), mEditTitle.getPaddingRight(), mEditTitle.getPaddingBottom());
			if (customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
				// 화이트테마 적용
				mEditDraw.setImageResource(R.drawable.title_ico_write_whitetheme);
				mEditMenu.setImageResource(R.drawable.title_ico_more_normal_whitetheme);
			} else {
				// 클래식테마 적용
				mEditDraw.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.title_ico_write));
				mEditMenu.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.actionbar_menu));
			}
		}

		EvBaseView evBaseView = (EvBaseView)mActivity.getmView();
		if (evBaseView != null)
			evBaseView.setHedaerFooterEditMode(mOnEdit);

		if( PLProject.COMPANY == PLProject.COMPANY_LIST.mokafive )
			mEditTitle.setText("");
	}

	public void setPenCustomColor(boolean b) {
		mPenCustomColor = b;
	}

	public boolean IsPenCustomColor() {
		return mPenCustomColor;
	}

	public boolean isPasswordDocument() {
		return mPassWordActivity;
	}

	public void setPasswordDocumnet(boolean bPassword) {
		mPassWordActivity = bPassword;
	}

	/**
	 * Detaches every listener set in the constructor and drops the listener fields. It runs from
	 * MainActionBarFinalize, after which taps on these views do nothing.
	 */
	protected void listenerClear() {
		mViewSave.setOnClickListener(null);
		mViewSave.setOnLongClickListener(null);
		mEditSave.setOnClickListener(null);
		mEditSave.setOnLongClickListener(null);
		mViewUndoRedoLayout.setOnClickListener(null);
		mEditUndoRedoLayout.setOnClickListener(null);
		mViewUndo.setOnClickListener(null);
		mViewUndo.setOnLongClickListener(null);
		mEditUndo.setOnClickListener(null);
		mEditUndo.setOnLongClickListener(null);
		mViewRedo.setOnClickListener(null);
		mViewRedo.setOnLongClickListener(null);
		mEditRedo.setOnClickListener(null);
		mEditRedo.setOnLongClickListener(null);
		mViewDraw.setOnClickListener(null);
		mViewDraw.setOnLongClickListener(null);
		mEditDraw.setOnClickListener(null);
		mEditDraw.setOnLongClickListener(null);
		mViewFind.setOnClickListener(null);
		mViewFind.setOnLongClickListener(null);
		mEditFind.setOnClickListener(null);
		mEditFind.setOnLongClickListener(null);
		mViewZoom.setOnClickListener(null);
		mEditZoom.setOnClickListener(null);
		mViewInsert.setOnClickListener(null);
		mViewInsert.setOnLongClickListener(null);
		mEditInsert.setOnClickListener(null);
		mEditInsert.setOnLongClickListener(null);
		mViewProperty.setOnClickListener(null);
		mViewProperty.setOnLongClickListener(null);
		mEditProperty.setOnClickListener(null);
		mEditProperty.setOnLongClickListener(null);
		mViewMenu.setOnClickListener(null);
		mViewMenu.setOnLongClickListener(null);
		mEditMenu.setOnClickListener(null);
		mEditMenu.setOnLongClickListener(null);
		mToolbarDrawShape.setOnLongClickListener(null);
		mToolbarDrawTable.setOnLongClickListener(null);
		mToolbarDeleteTable.setOnLongClickListener(null);
		mToolbarAlignment.setOnLongClickListener(null);
		mToolbarDrawLasso.setOnLongClickListener(null);
		mToolbarPanning.setOnLongClickListener(null);
		mPenDrawToolbarPen.setOnLongClickListener(null);
		mPenDrawToolbarLasso.setOnLongClickListener(null);
		mPenDrawToolbarErase.setOnLongClickListener(null);
		mPenDrawToolbarEraseAll.setOnLongClickListener(null);
		mPenDrawToolbarPanning.setOnLongClickListener(null);
		mActionBarLongClickListener = null;
		mToolbarDrawShape.setOnCheckedChangeListener(null);
		mToolbarDrawTable.setOnCheckedChangeListener(null);
		mToolbarDeleteTable.setOnCheckedChangeListener(null);
		mToolbarAlignment.setOnCheckedChangeListener(null);
		mToolbarDrawLasso.setOnCheckedChangeListener(null);
		mToolbarPanning.setOnCheckedChangeListener(null);
		mToolbarOcl = null;
		mPenDrawToolbarPen.setOnClickListener(null);
		mPenDrawToolbarLasso.setOnClickListener(null);
		mPenDrawToolbarErase.setOnClickListener(null);
		mPenDrawToolbarEraseAll.setOnClickListener(null);
		mPenDrawToolbarPanning.setOnClickListener(null);
		mToolbarFreeDrawStickyNote.setOnClickListener(null);
		mToolbarFreeDrawTextAnnot.setOnClickListener(null);
		mToolbarFreeDrawShapeAnnot.setOnClickListener(null);
		mToolbarFreeDrawFreeLineAnnot.setOnClickListener(null);
		mToolbarFreeDrawLasso.setOnClickListener(null);
		mToolbarFreeDrawPanning.setOnClickListener(null);
		mToolbarListener = null;
		mViewSave.setOnKeyListener(null);
		mEditSave.setOnKeyListener(null);
		mViewTitle.setOnKeyListener(null);
		mEditTitle.setOnKeyListener(null);
		mViewUndoRedoLayout.setOnKeyListener(null);
		mEditUndoRedoLayout.setOnKeyListener(null);
		mViewUndo.setOnKeyListener(null);
		mEditUndo.setOnKeyListener(null);
		mViewRedo.setOnKeyListener(null);
		mEditRedo.setOnKeyListener(null);
		mViewDraw.setOnKeyListener(null);
		mEditDraw.setOnKeyListener(null);
		mViewFind.setOnKeyListener(null);
		mEditFind.setOnKeyListener(null);
		mViewZoom.setOnKeyListener(null);
		mEditZoom.setOnKeyListener(null);
		mViewInsert.setOnKeyListener(null);
		mEditInsert.setOnKeyListener(null);
		mViewProperty.setOnKeyListener(null);
		mEditProperty.setOnKeyListener(null);
		mViewMenu.setOnKeyListener(null);
		mEditMenu.setOnKeyListener(null);
		mToolbarDrawShape.setOnKeyListener(null);
		mToolbarDrawTable.setOnKeyListener(null);
		mToolbarDeleteTable.setOnKeyListener(null);
		mToolbarAlignment.setOnKeyListener(null);
		mToolbarDrawLasso.setOnKeyListener(null);
		mToolbarPanning.setOnKeyListener(null);
		mKeyListener = null;
		mActionBarView.setOnTouchListener(null);
		mViewSave.setOnTouchListener(null);
		mEditSave.setOnTouchListener(null);
		mViewTitle.setOnTouchListener(null);
		mEditTitle.setOnTouchListener(null);
		mViewUndoRedoLayout.setOnTouchListener(null);
		mEditUndoRedoLayout.setOnTouchListener(null);
		mViewUndo.setOnTouchListener(null);
		mEditUndo.setOnTouchListener(null);
		mViewRedo.setOnTouchListener(null);
		mEditRedo.setOnTouchListener(null);
		mViewDraw.setOnTouchListener(null);
		mEditDraw.setOnTouchListener(null);
		mViewFind.setOnTouchListener(null);
		mEditFind.setOnTouchListener(null);
		mViewZoom.setOnTouchListener(null);
		mEditZoom.setOnTouchListener(null);
		mViewInsert.setOnTouchListener(null);
		mEditInsert.setOnTouchListener(null);
		mViewProperty.setOnTouchListener(null);
		mEditProperty.setOnTouchListener(null);
		mViewMenu.setOnTouchListener(null);
		mEditMenu.setOnTouchListener(null);
		mTouchListener = null;
		mDetector = null;
		mGestureListener = null;
		mActionBarListener = null;
		mActionBarLongClickListener = null;
	}

	/**
	 * Forwards to the panel in use so its queued messages are dropped.
	 */
	public void removeAllMessage(){
		if(MyApplication.getIsPad()){
			if(mPanelEditMainPad != null )
				mPanelEditMainPad.removeAllMessage();
		}
		else{
			if(mPanelEditMain != null )
				mPanelEditMain.removeAllMessage();
		}
	}

	public boolean getPolarisPrintable() {
		return CMModelDefine.B.USE_PRINT() && mbPolarisPrint;
	}

	public void updateFilePath( String filePath )
	{
		mDocOpenPath = filePath;
	}

	/**
	 * Applies the customizing API's bar background, button selectors and title colour. The white
	 * icon theme also swaps the bar icons. updateActionBarIcon and changeBodyHeaderFooter later
	 * choose icons by the same theme test.
	 */
	private void setCustomTheme() {

		CustomizingAPI _customizingAPI = CustomizingAPI.getInstance();
		mEditActionBar.setBackgroundColor(Color.parseColor(_customizingAPI.getActionbarBackgroundColor()));
		mViewActionBar.setBackgroundColor(Color.parseColor(_customizingAPI.getActionbarBackgroundColor()));

		mViewSave.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mViewDraw.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(true));
		mViewFind.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mViewMenu.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));

		mEditSave.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mEditUndo.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mEditRedo.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mEditDraw.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(true));
		mEditInsert.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mEditProperty.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mEditMenu.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));

		mEditTitle.setTextColor(Color.parseColor(CustomizingAPI.getInstance().getActionbarFontColor()));
		mViewTitle.setTextColor(Color.parseColor(CustomizingAPI.getInstance().getActionbarFontColor()));

		if(_customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE){

			mViewDraw.setImageResource(R.drawable.actionbar_freewrite_whitetheme);
			mViewFind.setImageResource(R.drawable.title_ico_find_normal_whitetheme);
			mViewMenu.setImageResource(R.drawable.title_ico_more_normal_whitetheme);
			mEditUndo.setImageResource(R.drawable.actionbar_undo_whitetheme);
			mEditRedo.setImageResource(R.drawable.actionbar_redo_whitetheme);
			mEditDraw.setImageResource(R.drawable.title_ico_write_whitetheme);
			mEditInsert.setImageResource(R.drawable.actionbar_insert_whitetheme);
			mEditProperty.setImageResource(R.drawable.actionbar_property_whitetheme);
			mEditMenu.setImageResource(R.drawable.title_ico_more_normal_whitetheme);
		}
	}

	/**
	 * Drop-down popup with six alignment buttons for the object toolbar. The constructor casts the
	 * activity to SheetEditorActivity, so it can be built only with that activity.
	 */
	public class SheetAlignmentPopupWindow extends PopupWindow {
		private SheetEditorActivity mSheetActivity = null;
		private View mAnchor = null;

		ImageButton horiLeft;
		ImageButton horiCenter;
		ImageButton horiRight;
		ImageButton vertiTop;
		ImageButton vertiCenter;
		ImageButton vertiBottom;

		private View popupView = null;

		public SheetAlignmentPopupWindow(Activity aActivity, View aAnchor) {
			mSheetActivity = (SheetEditorActivity) aActivity;
			mAnchor = aAnchor;

			onCreate();
			onCreateView();
		}

		/**
		 * PopupWindow Default Setup
		 */
		private void onCreate() {
			// set layout size
			setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// set background drawable
			setBackgroundDrawable(mSheetActivity.getResources().getDrawable(R.drawable.popover_bg));

			// Being focusable and outside-touchable lets a tap outside or the back key close the
			// popup, which triggers the dismiss listener set in showAlignmentSelectPopup.
			setFocusable(true);
			setTouchable(true);
			setOutsideTouchable(true);
		}

		private void onCreateView() {
			LayoutInflater _inflator = (LayoutInflater) mSheetActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = _inflator.inflate( R.layout.actionbar_alignment_popup, null);

			horiLeft = (ImageButton) popupView.findViewById( R.id.toolbar_alignment_hori_left);
			horiCenter = (ImageButton) popupView.findViewById( R.id.toolbar_alignment_hori_center);
			horiRight = (ImageButton) popupView.findViewById( R.id.toolbar_alignment_hori_right);
			vertiTop = (ImageButton) popupView.findViewById( R.id.toolbar_alignment_verti_top);
			vertiCenter = (ImageButton) popupView.findViewById( R.id.toolbar_alignment_verti_center);
			vertiBottom = (ImageButton) popupView.findViewById( R.id.toolbar_alignment_verti_bottom);

			horiLeft.setOnClickListener(mClickListener);
			horiCenter.setOnClickListener(mClickListener);
			horiRight.setOnClickListener(mClickListener);
			vertiTop.setOnClickListener(mClickListener);
			vertiCenter.setOnClickListener(mClickListener);
			vertiBottom.setOnClickListener(mClickListener);

			horiLeft.setLongClickable(true);
			horiLeft.setOnLongClickListener(mLongClick);
			horiCenter.setLongClickable(true);
			horiCenter.setOnLongClickListener(mLongClick);
			horiRight.setLongClickable(true);
			horiRight.setOnLongClickListener(mLongClick);
			vertiTop.setLongClickable(true);
			vertiTop.setOnLongClickListener(mLongClick);
			vertiCenter.setLongClickable(true);
			vertiCenter.setOnLongClickListener(mLongClick);
			vertiBottom.setLongClickable(true);
			vertiBottom.setOnLongClickListener(mLongClick);

			setContentView(popupView);
		}

		/**
		 * Closes the popup first, then sends the alignment code for the tapped button to the
		 * engine through the outer class's mEvInterface.
		 */
		View.OnClickListener mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowing())
					dismiss();

				// alignment codes: 0 left, 2 center, 1 right, 4 top, 5 middle, 6 bottom
				final int idAlignment = v.getId();
				if( idAlignment == R.id.toolbar_alignment_hori_left ){
					mEvInterface.IParagraphAlign(0);
				}else if( idAlignment == R.id.toolbar_alignment_hori_center ){
					mEvInterface.IParagraphAlign(2);
				}else if( idAlignment == R.id.toolbar_alignment_hori_right ){
					mEvInterface.IParagraphAlign(1);
				}else if( idAlignment == R.id.toolbar_alignment_verti_top ){
					mEvInterface.IParagraphAlign(4);
				}else if( idAlignment == R.id.toolbar_alignment_verti_center ){
					mEvInterface.IParagraphAlign(5);
				}else if( idAlignment == R.id.toolbar_alignment_verti_bottom ){
					mEvInterface.IParagraphAlign(6);
				}
			}
		};

		/**
		 * Shows a tooltip naming the alignment of a long-pressed button. Unknown IDs return false
		 * for default handling.
		 */
		View.OnLongClickListener mLongClick = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				final int nId = v.getId();
				if (nId == R.id.toolbar_alignment_hori_left)
					Utils.showToolTip(mSheetActivity, popupView, horiLeft, R.string.cm_action_bar_hori_left);
				else if (nId == R.id.toolbar_alignment_hori_center)
					Utils.showToolTip(mSheetActivity, popupView, horiCenter, R.string.cm_action_bar_hori_center);
				else if (nId == R.id.toolbar_alignment_hori_right)
					Utils.showToolTip(mSheetActivity, popupView, horiRight, R.string.cm_action_bar_hori_right);
				else if (nId == R.id.toolbar_alignment_verti_top)
					Utils.showToolTip(mSheetActivity, popupView, vertiTop, R.string.cm_action_bar_verti_top);
				else if (nId == R.id.toolbar_alignment_verti_center)
					Utils.showToolTip(mSheetActivity, popupView, vertiCenter, R.string.cm_action_bar_verti_center);
				else if (nId == R.id.toolbar_alignment_verti_bottom)
					Utils.showToolTip(mSheetActivity, popupView, vertiBottom, R.string.cm_action_bar_verti_bottom);
				else
					return false;

				return true;
			}
		};

		/**
		 * Clears every button's selected state before showing, so no earlier choice looks active.
		 */
		public void preShow() {
			horiLeft.setSelected(false);
			horiCenter.setSelected(false);
			horiRight.setSelected(false);
			vertiTop.setSelected(false);
			vertiCenter.setSelected(false);
			vertiBottom.setSelected(false);
		}

		/**
		 * Shows the popup below the anchor with no offset and calls update to apply the window
		 * settings.
		 */
		public void show() {
			// pre set
			preShow();

			// show
			showAsDropDown(mAnchor, 0, 0);
			update();
		}
	}
}
