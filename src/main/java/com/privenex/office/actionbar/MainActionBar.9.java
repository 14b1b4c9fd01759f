package com.privenex.office.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.api.interfaces.CustomizingAPI;
import com.privenex.polarisoffice4.api.interfaces.IUserCustomizingAPI;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.common.UiPropertyEditFragment;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.EditPanelMain;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.porting.PLProject;

public class MainActionBar implements LocaleChangeListener, E.EV_VIEWMODE_TYPE, E.EV_DOCTYPE, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_ACTIONBAR_TOOLBAR, E.EV_REDO_UNDO, E.EV_STATUS, E.EV_GUI_EVENT, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE,
		E.EV_DOCEXTENSION_TYPE, E.EV_HEADERFOOTER_FRAME, E.EV_EDIT_CURSOR_MODE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_PEN_MODE {

	private EvInterface mEvInterface;
	private EvBaseViewerActivity mActivity;
	private int mDocType = 0;
	private int mDocExtType = 0;
	private boolean mPenCustomColor = false;
	/**
	 * Top undo/redo entries recorded when header or footer editing starts from body editing.
	 */
	private int mOldUndoDataForHeaderFooter;
	private int mOldRedoDataForHeaderFooter;

	private LinearLayout mActionBarView;
	private ViewSwitcher mSwitcher;

	private RadioGroup mToolbar;
	private LinearLayout mPenDrawToolbar;

	// View Mode ActionBar View
	private ImageButton mViewSave;
	private TextView mViewTitle;

	private LinearLayout mViewUndoRedoLayout;
	private ImageButton mViewUndo;
	private ImageButton mViewRedo;

	private ImageButton mViewDraw;
	private ImageButton mViewFind;
	private ImageButton mViewZoom;
	private ImageButton mViewInsert;
	private ImageButton mViewProperty;
	private ImageButton mViewMenu;

	// Edit Mode ActionBar View
	private ImageButton mEditSave;
	private TextView mEditTitle;

	private LinearLayout mEditUndoRedoLayout;
	private ImageButton mEditUndo;
	private ImageButton mEditRedo;

	private ImageButton mEditDraw;
	private ImageButton mEditFind;
	private ImageButton mEditZoom;
	private ImageButton mEditInsert;
	private ImageButton mEditProperty;
	private ImageButton mEditMenu;

	// Object Edit Mode ActionBar Toolbar View
	private RadioButton mToolbarDrawShape;
	private RadioButton mToolbarDrawTable;
	private RadioButton mToolbarDeleteTable;
	private RadioButton mToolbarAlignment;
	private RadioButton mToolbarDrawLasso;
	private RadioButton mToolbarPanning;

	// Pen Draw Mode ActionBar Sub Toolbar View
	private ImageButton mPenDrawToolbarPen;
	private ImageButton mPenDrawToolbarLasso;
	private ImageButton mPenDrawToolbarErase;
	private ImageButton mPenDrawToolbarEraseAll;
	private ImageButton mPenDrawToolbarPanning;

	// Free Draw Mode ActionBar Toolbar View
	private ImageButton mToolbarFreeDrawStickyNote;
	private ImageButton mToolbarFreeDrawTextAnnot;
	private ImageButton mToolbarFreeDrawShapeAnnot;
	private ImageButton mToolbarFreeDrawFreeLineAnnot;
	private ImageButton mToolbarFreeDrawLasso;
	private ImageButton mToolbarFreeDrawPanning;

	// 문서 정보
	private String mTitle;
	private String mDocOpenPath;

	public boolean mbPolarisPrint = false;
	private boolean mPassWordActivity = false;
	private GestureDetector mDetector;
	private SheetAlignmentPopupWindow mPopup;

	private int mOnEdit;
	private boolean mbShowHeaderFooterEditTitle = false;

	/**
	 * Set when the document view has been shrunk for the toolbar. hideToolbarDelay uses it to
	 * decide whether to resize in shape draw mode.
	 */
	private boolean mbShrinkView = false;
	public EditPanelMain	mPanelEditMain;
	public UiPropertyEditFragment mPanelEditMainPad;

	View.OnKeyListener mKeyListener;
	GestureDetector.SimpleOnGestureListener mGestureListener;
	View.OnLongClickListener mActionBarLongClickListener;
	View.OnClickListener mActionBarListener;
	View.OnTouchListener mTouchListener;
	CompoundButton.OnCheckedChangeListener mToolbarOcl;
	View.OnClickListener mToolbarListener;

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
					// The toolbar height is added back to the bitmap height, so the document takes
					// over the space the toolbar used. For example, a 1000 px bitmap under a 96 px
					// toolbar becomes 1096 px.
					nHeight += mToolbar.getHeight();

					// Only this branch clears the shrink flag and writes the new height into the
					// view's layout params. The other document types only change the engine
					// screen.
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
			// Shape mode hides the toolbar at once. The other modes first end table draw and lasso
			// (and panning in mode 6), then hide it 200 ms later.
			if( nDrawMode == 1){
				((EvBaseEditorActivity)mActivity).endShapeDrawing(true);
				mToolbar.setVisibility(View.GONE);
			}else{
				((EvBaseEditorActivity)mActivity).onEndTableDraw(true);
				((EvBaseEditorActivity)mActivity).onStartLASSO(false);
				if (nDrawMode == 6) {
					mActivity.endPanningMode();
				}

				// new Handler() binds to the calling thread's Looper, so this method must run on a
				// thread that has one, normally the UI thread.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mToolbar.setVisibility(View.GONE);
					}
				}, 200);
			}
			// Returns true only when a visible toolbar was hidden. The draw button is deselected
			// either way.
			return true;
		}
		return false;
	}

	public void showAlignmentSelectPopup(Activity aActivity, View aAnchor) {
		// The popup is built once, from the first activity and anchor. Later calls ignore their
		// arguments and reuse it.
		if (null == mPopup) {
			mPopup = new SheetAlignmentPopupWindow(aActivity, aAnchor);
			// Clears the alignment button's selected state however the popup closes, whether by
			// this toggle or outside.
			mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					mToolbarAlignment.setSelected(false);
				}
			});
		}

		// Each call toggles the popup: it closes if showing, otherwise it opens.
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

		if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// getRight, getLeft, getTop and getBottom are positions within each view's parent and
			// are 0 before layout, so call this only after the bar has been laid out.
			pt.x = mPenDrawToolbarPen.getRight();
			pt.y = mPenDrawToolbar.getTop();
		} else {

			pt.x = mPenDrawToolbarPen.getLeft();
			pt.y = mSwitcher.getBottom();
		}

		return pt;
	}

	public void setSheetKeypadHide() {
		if(getDocType() == 2) {
			SheetEditorActivity sSheetEditorActivity = (SheetEditorActivity)mActivity;
			// The keypad is hidden only if it is showing, but the input method is always turned
			// off for the sheet.
			if(sSheetEditorActivity.getSheetKeypad().isShowing()) {
				sSheetEditorActivity.getSheetKeypad().requestHide(sSheetEditorActivity.getFunctionEdit());
			}
			sSheetEditorActivity.onChangeImm(false);
		}
	}

	boolean mRightFling = false;
	public boolean setModeChange() {
		boolean changed = true;
		// These document types never switch mode. The method returns false and leaves the action
		// bar unchanged.
		if(mDocExtType == 38 || getDocType() == 5 ) {
			changed =  false;
		} else {
			if(getDocType() == 2) {
				setSheetKeypadHide();
			}
			// mRightFling is false when starting from viewer mode and true otherwise. It is set
			// before changeActionBarMode is called.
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

	public void changeBodyHeaderFooter(long nStatusOP) {
		CustomizingAPI customizingAPI = CustomizingAPI.getInstance();

		// The header bit is tested before the footer bit, so if both are set the header wins.
		// mOnEdit is then set to the same bit value, and 0 means body editing.
		if ( (nStatusOP & 0x04000000L) == 0x04000000L ) {			// Header on
			// The undo/redo snapshot is taken only when entering from body editing (mOnEdit 0).
			// Moving straight from header to footer keeps the snapshot from the first entry.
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
			mEditTitle.setPadding(Utils.dipToPixel(mActivity, 13.0f), mEditTitle.getPaddingRight(), mEditTitle.getPaddingTop(), mEditTitle.getPaddingBottom());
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
			mEditTitle.setPadding(Utils.dipToPixel(mActivity, 13.0f), mEditTitle.getPaddingRight(), mEditTitle.getPaddingTop(), mEditTitle.getPaddingBottom());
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
			mOnEdit = 0;
			mEditSave.setVisibility(View.VISIBLE);

			mEditTitle.setText(mTitle);

			mEditTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
			mEditTitle.setPadding(0, mEditTitle.getPaddingRight(), mEditTitle.getPaddingTop(), mEditTitle.getPaddingBottom());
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
		// The view can be null, for example before the document view exists. The action bar still
		// updates, but the view gets no mode.
		if (evBaseView != null)
			evBaseView.setHedaerFooterEditMode(mOnEdit);

		// This runs after every branch, so for this company the title stays empty even after
		// leaving header or footer editing. It must stay last, or a later setText would undo it.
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
	 * Drops every listener attached to the action bar and toolbar views, then nulls the stored
	 * listener and gesture fields. After this the bar ignores input until listeners are set again.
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

	public void removeAllMessage(){
		// Pads use the fragment panel and phones use EditPanelMain. Either may be null if it was
		// never created, and then nothing is removed.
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
		// Printing needs both the build-level print flag and mbPolarisPrint set on this instance.
		return CMModelDefine.B.USE_PRINT() && mbPolarisPrint;
	}

	public void updateFilePath( String filePath )
	{
		mDocOpenPath = filePath;
	}
}
