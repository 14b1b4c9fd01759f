package com.privenex.office.actionbar;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.baseframe.gestureproc.EvObjectProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.common.UiPropertyEditFragment;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.EditPanelMain;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.PLProject;

public class MainActionBar implements LocaleChangeListener , E.EV_VIEWMODE_TYPE , E.EV_DOCTYPE , EvBaseE.EV_ACTIONBAR_EVENT , EvBaseE.EV_ACTIONBAR_TOOLBAR ,
									  E.EV_REDO_UNDO , E.EV_STATUS , E.EV_GUI_EVENT , E.EV_EDIT_OBJECT_TYPE , E.EV_EDIT_OBJECT_BASE_TYPE , E.EV_DOCEXTENSION_TYPE , E.EV_HEADERFOOTER_FRAME ,
									  E.EV_EDIT_CURSOR_MODE , E.EV_ZOOM_TYPE , E.EV_KEY_TYPE , E.EV_PEN_MODE {
	//액션바
	private EvBaseViewerActivity 			mActivity;
	
	private LinearLayout		  			mActionBarView;
	
	//Toolbar
	private RadioGroup						mToolbar;
	private LinearLayout      				mPenDrawToolbar;
	private LinearLayout					mToolbarFreeDraw;

	private String 							mTitle;
	private ImageButton		 	  			mViewSave;
	private TextView	 					mViewTitle;
	private LinearLayout	 				mViewUndoRedoLayout, mViewRightLayout;
	
	private ImageButton		 				mViewFind;
	private ImageButton		 				mViewProperty;
	private ImageButton		 				mViewMenu;	
	
	private ImageButton		 				mEditSave;
	private TextView	 					mEditTitle;
	private LinearLayout	 				mEditUndoRedoLayout, mEditRightLayout;
	private ImageButton		 				mEditProperty;
	private ImageButton		 				mEditMenu;	
	
	// Pen Draw ToolBar buttons
	private ImageButton						mPenDrawToolbarPen,mPenDrawToolbarLasso,mPenDrawToolbarErase,mPenDrawToolbarEraseAll,mPenDrawToolbarPanning;
	
	// FreeDraw ToolBar buttons
	private ImageButton						mToolbarFreeDrawStickyNote,mToolbarFreeDrawTextAnnot,mToolbarFreeDrawShapeAnnot,mToolbarFreeDrawFreeLineAnnot,mToolbarFreeDrawLasso,mToolbarFreeDrawPanning;
	
	private int		  						mOnEdit;
	private int		  						mDocType;
	private boolean	  						mFileNameShow;
	
	public boolean	 						mbUndoRedoStatus;
	
	private Handler 						mShowPanelHandler;
	private Runnable 						mShowPanelRunnable;
	
	private boolean 						m_bBroadcastMode = false;
	
	private Handler							mActionbarFindHandler;
	private Runnable 						mActionbarFindRunnable;
	
	private Handler							delayButtonHandler;
	private Runnable 						delayButtonRunnable;
	
	
	public EditPanelMain                    mPanelEditMain;
	public UiPropertyEditFragment           mPanelEditMainPad;
	private EvInterface                     mEvInterface;
	
	public void setBroadcastMode(boolean isBroadcast) {
		m_bBroadcastMode = isBroadcast;
		
		// Broadcast mode hides the bar and any open menu popup, and show() does nothing until this
		// mode is cleared.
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
	
	public void show() {
		// Re-enables the save and menu buttons that actionFindProc disables in viewer mode, and
		// recomputes the height before the bar becomes visible.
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
	
	public boolean isShowingToolBar() {
		// Returns false whenever either toolbar view is null, even if the other one is shown.
		if(mPenDrawToolbar != null && mToolbarFreeDraw != null) {
			if(mPenDrawToolbar.isShown() || mToolbarFreeDraw.isShown()) {
				return true;
			}
		}
		
		return false;
	}
	
	public int getToolBarHeight() {
		// The pen toolbar's height is used whichever of the two toolbars is shown.
		if(mPenDrawToolbar != null && mToolbarFreeDraw != null && isShowingToolBar()) {
			return mPenDrawToolbar.getHeight();
		}
		
		return 0;
	}
	
	/**
	 * Returns 0 when no toolbar is visible or nothing is selected. Otherwise it returns 1-6 for
	 * the radio toolbar, 11-15 for the pen toolbar and 21-26 for the free-draw toolbar. Toolbars
	 * are checked in that order, so the first visible one decides.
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
			// Panning is tested first, so it wins over any other selected free-draw button.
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
	
	public void setTitle(String filename)	{
		mViewTitle.setText(filename);
		mEditTitle.setText(filename);
		mTitle = filename;
		
		// In this company build the text is cleared and replaced by an image, while mTitle still
		// keeps the file name.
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
		
		// Each call posts its own reset, and earlier resets are not cancelled. So the first one to
		// fire clears mFileNameShow, 2000 ms after that call.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mFileNameShow = false;
				updateMainActionBar();
			}
		}, 2000);
	}
	
	/**
	 * Marks v as selected 200 ms later. The erase-all button is never marked selected by this
	 * path.
	 */
	public void delayButton(final View v) {
		if (delayButtonHandler == null) {
			delayButtonHandler = new Handler();
		}
		
		// Assigning a new runnable does not cancel one already posted, so every call still fires.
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
	
	public void showTitle(boolean title)	{
		// The title and the undo/redo group share one slot, so showing one always hides the other
		// in both the view and edit bars.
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
			// With zero-weight titles, the right layout takes the free space only while the title
			// is shown.
			param.weight = title ? 1 : 0;
			mViewRightLayout.setLayoutParams(param);
			param = (LinearLayout.LayoutParams) mEditRightLayout.getLayoutParams();
			param.weight = title ? 1 : 0;
			mEditRightLayout.setLayoutParams(param);
		}
	}
	
	public boolean getUndoRedoStatus()	{	return mbUndoRedoStatus;	}
	public void setUndoRedoStatus( boolean bStatus )	{	mbUndoRedoStatus = bStatus;	}
	
	public void actionFindProc(){
		hideAllToolbar();
		
		// Doc type 3 is treated as a PPTMainActivity here, and the cast throws if the activity is
		// any other class.
		if(mDocType == 3){
			((PPTMainActivity)mActivity).onHidePSlideManage(false);
		}
		
		if( mActivity.IsViewerMode() )	{
			mViewFind.setSelected(false);
			// In viewer mode, menu and save stay disabled until show() enables them again.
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
		
		// The pending find event is removed before reposting, so repeated taps within 200 ms
		// deliver event 4 only once.
		mActionbarFindHandler.removeCallbacks(mActionbarFindRunnable);
		mActionbarFindHandler.postDelayed(mActionbarFindRunnable, 200);
	}
	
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
	
	public void showInsertPanel(int headtype){
		if(isEditMode()){

			if( MyApplication.getIsPad()){
				if(mPanelEditMainPad != null){
					// The component is hidden for every object type except 3. A panel that is
					// already shown is closed before actionProperties opens the new one.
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
	public int getPanelType(){
		// Object types 9 and 96 use panel 8, and every other type uses 4.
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
	
	private int mTypePanelTemp;
	private int mHeadTypePanelTemp;
	/**
	 * panel을 보여주는 method
	 * haed_type - 0 : 선택된 Object 종류에 따라 Panel 결정
	 */
	public void actionProperties(int haed_type)	{
		
		// While the properties fragment is already attached, nothing changes, not even focus or
		// the keypad.
		if ( mActivity.getFragmentManager().findFragmentByTag("office_properties") != null){
			return;
		}
		
		mActivity.getmView().clearFocus();
		//스프레드 시트일때 키보드 제거
		if( getDocType()	== 2)
			setSheetKeypadHide();

		int panel_type = -1;
		// A head type of 0 picks the panel from the selected object, 2 gives panel 16, and any
		// other value gives 17.
		if (haed_type == 0){
			switch( mActivity.getScreenView().GetObjCtrlType()){	//Object별 분기
			case 0:
				int nCursorMode = mEvInterface.IGetCaretInfo_Editor().bCaret;
				// Only caret modes 1 and 2 can open a panel. Any other mode shows a toast and
				// leaves panel_type at -1, so nothing is posted.
				if( nCursorMode !=1 &&  nCursorMode !=2)	{
					Toast.makeText(mActivity.getBaseContext(), mActivity.getResources().getString(R.string.dm_no_object), Toast.LENGTH_SHORT).show();
				} else {
					// A doc type of 3 with caret mode 2, or a doc type other than 1, 2 or 3, falls
					// through and leaves panel_type at -1.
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
		
		// When panel_type is -1 no panel is scheduled and the keypad is left as it is.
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
								// The runnable is built once and reads mTypePanelTemp when it
								// runs, so the panel type set by the latest call wins. Posts are
								// not removed first, so two calls inside 135 ms run it twice; the
								// tag check here keeps the pad path to a single fragment.
								mPanelEditMainPad = UiPropertyEditFragment.newInstance(mTypePanelTemp, mHeadTypePanelTemp, mActivity);
								mPanelEditMainPad.show(mActivity.getFragmentManager(), "office_properties");
							}
						} else	{
							mPanelEditMain.showPanel(mTypePanelTemp, mHeadTypePanelTemp);
						}
					}
				};
			}
			// This must be assigned on every call, because the cached runnable reads the field
			// instead of capturing panel_type.
			mTypePanelTemp = panel_type;
			mShowPanelHandler.postDelayed(mShowPanelRunnable, 135);
		}
	}
	
	/**
	 * This mirrors the object switch in actionProperties, so any change to one mapping must be
	 * made in the other. For object type 0 it also shows the "no object" toast.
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
}
