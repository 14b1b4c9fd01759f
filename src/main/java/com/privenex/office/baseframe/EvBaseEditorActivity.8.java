package com.privenex.office.baseframe;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.privenex.common.define.CMModelDefine;
import com.privenex.office.baseframe.gestureproc.EvBaseGestureProc;
import com.privenex.office.baseframe.gestureproc.EvObjectProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice4.api.interfaces.INotification;
import com.privenex.polarisoffice4.api.interfaces.IUserConfig;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.common.ExternalCallManager;
import com.privenex.polarisoffice5.common.ShapeDrawingView;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.PLProject;

public abstract class EvBaseEditorActivity extends EvBaseViewerActivity implements
														EvListener.EditorListener,
														E.EV_BORDER_STYLE,
														E.EV_BORDER_TYPE,
														E.EV_MASK_ATT,
														E.EV_EDIT_OBJECT_TYPE,
														E.EV_WORD_CELL_MERGE_SEP,
														E.EV_CELL_INSERT_DELETE,
														E.EV_CELL_INSERT_MODE,
														E.EV_CELL_DELETE_MODE,
														E.EV_CARET_MARK,
														E.EV_BULLETNUMBER_TYPE,
														E.EV_BULLET_NUMBERING,
														E.EV_PARAGRAPH_ALIGN,
														E.EV_INDENTATION,
														E.EV_REPLACE_TYPE,
														E.EV_ERROR_CODE,
														E.EV_STATUS,
														E.EV_EDIT_CURSOR_MODE,
														E.EV_CLIPBOARD_MODE,
														E.EV_REDO_UNDO,
														E.EV_PARAGRAPH_MASK,
														E.EV_CHART_BAR_TYPE,
														E.EV_SHEET_CHART_SERIES,
														E.EV_SHEET_CHART_LEGEND,
														E.EV_SHEET_CHART_AXIS,
														E.EV_SHEET_CHART_TYPE,
														E.EV_SHEET_CHART_STYLE,
														E.EV_IMAGE_MASK,
														E.EV_WORD_CELL_EQUAL_WIDTH_HEIGHT,
														E.EV_ROTATE_TYPE,
														E.EV_PEN_MODE,
														E.EV_SELECT_CELL_MODE,
														E.EV_DOC_TYPE,
														E.EV_FLICK_MODE,
														E.EV_SAVE_OPTION {

	public boolean mbTTScheck;

	boolean mIsBackPressSave = false;

	private FrameLayout mShapeDrawingLayout;
	private ShapeDrawingView mShapeDrawingView;
	
	@Override
	public void onBackPressed() {
		if( mShapeDrawingView != null && mShapeDrawingView.isShown() ) {
			mShapeDrawingView.dismissPopup();
		}
		
		// The broadcast master skips every layer below and goes straight to the base handling.
		// Only the shape popup is dismissed first.
		if(isBroadcastMaster() == true) {
			super.onBackPressed();
			return;
		}
		else {
			// Each layer below closes at most one thing and returns, so one back press undoes only
			// the topmost open state. The save prompt is reached only when nothing else was open.
			if( mMainActionBar != null && mMainActionBar.getDrawMode() == 1 ) {
				if( mShapeDrawingView != null && mShapeDrawingView.isShown() ) {
					if( mShapeDrawingView.isInsertShape() ) {
						mEvInterface.ICharInsert(2, 8, 0);
						mShapeDrawingView.resetInsertShapeState();
					}
					else {
						if( mShapeDrawingLayout != null ) {
							mShapeDrawingLayout.removeView(mShapeDrawingView);
							mShapeDrawingLayout.setVisibility(View.GONE);
						}
						mView.setActionMode(0);
						mView.drawAllContents();
					}
				}
				if( mMainActionBar.hideAllToolbarDelay() ) {
					return;
				}
			}

			if(mMainActionBar != null) {
				if(mMainActionBar.drawMode_hideOption()) {
					return;
				}
			}

			if( mMainActionBar != null ) {
				if( mMainActionBar.hideAllToolbar() ) {
					return;
				}
			}

			if( mView != null && mView.mGestureProc != null ) {
				if( mView.mGestureProc.mIsCroppingMode ) {
					mView.mGestureProc.mIsCroppingMode = false;
					mEvInterface.ISetCroppingMode( 0, 0 );
					if( mActionTitleBar.isShow() ) {
						mActionTitleBar.hide();
					}
					if( mMainActionBar != null ) {
						mMainActionBar.show();
					}
					return;
				}
			}
			// The engine multi-select is cleared before the local flag. The press is consumed only
			// when the main panel is hidden; otherwise handling goes on and closes the panel.
			if( mView.mGestureProc != null && ((EvBaseGestureProc)mView.mGestureProc).mIsMultiSelectionMode ) {
				mEvInterface.ISetMultiSelect( 0 );
				((EvBaseGestureProc)mView.mGestureProc).mIsMultiSelectionMode = false;		
				if( mMainActionBar.getPanelMain() != null && mMainActionBar.getPanelMain().isShown() == false ) {
					return;
				}
			}
			
			if( getScreenView().mGestureProc.mPopupMenu != null && getScreenView().mGestureProc.mPopupMenu.isShowing() ) {
				getScreenView().mGestureProc.mPopupMenu.dismissAll();
			}
			
			if( mMainActionBar != null && mMainActionBar.getPanelMain() != null && mMainActionBar.getPanelMain().isShown() ) {
				boolean checkCaretMode = false;
				// Caret state is not read for doc type 2. When bCaret is 1, the keyboard is shown
				// again after the panel hides.
				if( getDocType() != 2 ) {
					int nCaretMode = mEvInterface.IGetCaretInfo_Editor().bCaret;				
					if( nCaretMode == 1 ) {
						checkCaretMode = true;
					}		
				}
				mMainActionBar.getPanelMain().hidePanel();
				if( checkCaretMode == true ) {
					ShowIme();
				}
							
				return;
			}
			else if( m_DictionaryPanel != null && m_DictionaryPanel.isShown() ) {				
				m_DictionaryPanel.hidePanel();
				return;				
			}
			else if(mMainActionBar != null && (mMainActionBar.dismissMenuPopup() || mMainActionBar.hidePanel())) {			
				return;			
			}
			
			if( ReplaceBarClose() ) {
				mMainActionBar.show();
			}
			else if( FindBarClose() ) {
				mMainActionBar.show();
			}
			else if( !IsViewerMode() && mMainActionBar != null && mMainActionBar.getOnEdit() != 0 ) {
				mEvInterface.ISetHaderFooterNavigation( 2 );	// header&footer 편집 종료
			}
			else if(getScreenView().mbShowClipboard) {
				getScreenView().mbShowClipboard = false;
			}
			else {
				// 백버튼 처리... 저장... 1.비번이슈 2.로딩중... 
				boolean bReadOnly = mMainActionBar.isPasswordDocument();
				// No save prompt for password documents or before loading finishes. There is also
				// none in free-draw or broadcast mode.
				if( !bReadOnly  && mMainActionBar.getTotalLoadState() ) {
					if(mFreeDrawMode == 0 && ! m_bBroadcastMode) {
						if(PLProject.CONFIG.useBackKeyNotification()) {
							boolean isRequestSave = B2BUtil.notifyUserChange(INotification.NOTI_TYPE.BACKKEY, true, null);
							if(isRequestSave) {
								// Set before returning, so the pending save dialog is marked as
								// started from the back key.
								mIsBackPressSave = true;
								showDialog(11);
								return;
							}
						}
						if( OnSaveConform() ) {
							mIsBackPressSave = true;
							return;
						}
					}
				}			
				super.onBackPressed();
			}
		}
	}

	/**
	 * Shows dialog 24 and returns true only when the config allows saving, is not read-only, the
	 * document is modified and the extension type is not 38. When this returns false, the caller
	 * falls back to the base back handling.
	 */
	public Boolean OnSaveConform()
	{
		Boolean bSaveCondition = false;
		IUserConfig usConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
		
		if( !usConfig.bReadOnly && usConfig.bSave ) {
			
			if(mEvInterface != null && mEvInterface.IDocumentModified_Editor() && getDocExtensionType() != 38 ) {
				showDialog(24);
				bSaveCondition = true;
			}
		}
		return bSaveCondition;
	}

	public int CheckSaveDocType()
	{
		int nSaveDocType = 0;
		// 2007 형식 저장이 지원되지 않으면 다음 case 의 형식으로 저장
		switch( mDocExtensionType ) {
			case 19 :	
				if( CMModelDefine.B.SAVE_2007() ) {
					nSaveDocType = 5;
					break;
				}
			case 1 :	
				nSaveDocType = 2;
				break;
			case 18 :	
				if( CMModelDefine.B.SAVE_2007() ) {
					nSaveDocType = 4;
					break;
				}
			case 2 :	
				nSaveDocType = 1;
				break;
			case 3 :	
				nSaveDocType = 9;
				break;
			case 20 :	
				if( CMModelDefine.B.SAVE_2007() ) {
					nSaveDocType = 6;
					break;
				}
			case 5 :	
				nSaveDocType = 3;
				break;
			default :
				break;
		}
		return nSaveDocType;
	}

	/** 단축키 입력을 처리함. */
	protected void processShortCut(KeyEvent keyEvent)	{
		boolean bIsCtrl  = false;
		boolean bIsShift = false;
		boolean bIsAlt   = false;

		B2BUtil.notifyUserInteraction();
		if((keyEvent.getMetaState() & KeyEvent.META_CTRL_ON) != 0)
		{
			bIsCtrl = true;
		}
	
		if((keyEvent.getMetaState() & KeyEvent.META_SHIFT_ON) != 0)
		{
			bIsShift = true;
		}
		
		if((keyEvent.getMetaState() & KeyEvent.META_ALT_ON) != 0)
		{
			bIsAlt = true;
		}

		int nKeyCode = keyEvent.getKeyCode();
		
		switch (nKeyCode) {

		case KeyEvent.KEYCODE_1:
			if(bIsCtrl) {
				OnActionBarEvent(119);
			}
			break;

		case KeyEvent.KEYCODE_2:
			if(bIsCtrl && !IsViewerMode() && mDocType == 1) {
				OnActionBarEvent(9);
			}
			break;

		case KeyEvent.KEYCODE_3:
			// Only reached for mDocType 1. The cast requires this activity to be a
			// WordEditorActivity.
			if(bIsCtrl && !IsViewerMode() && mDocType == 1) {
				((WordEditorActivity)this).onHeaderFooter();
			}
			break;

		case KeyEvent.KEYCODE_A:
			if(bIsCtrl) {
				mEvInterface.ISelectAll();
			}
			break;

		case KeyEvent.KEYCODE_C:
			if(bIsCtrl) {
				mEvInterface.IEditDocument(1, 0, null);
			}
			break;

		case KeyEvent.KEYCODE_D:
			if(bIsCtrl && !IsViewerMode()) {
				// Object types 6, 7, 9 and 15 take edit command 5. Other types reach the sheet
				// shortcuts only for doc type 3.
				switch(getScreenView().mGestureProc.GetObjCtrlType()) {
				case 6:
				case 7:
				case 9:
				case 15:
					mEvInterface.IEditDocument(5, 0, null);
					break;
				default:
					if(mDocType == 3) {
						functionOfShortcuts(keyEvent);
					}
					break;
				}
			}
			break;

		// front mode - find 대화창 보기
		case KeyEvent.KEYCODE_F:
			if(bIsCtrl) {
				mMainActionBar.actionFindProc();
			}
			break;

		case KeyEvent.KEYCODE_G:
			if(bIsCtrl && bIsShift && !bIsAlt && getScreenView().mGestureProc.GetObjCtrlType() == 31) {
				ActivityMsgProc(38, 0, 0, 0, 0, 0);
			}
			break;

		// 찾기 및 바꾸기 대화창 기동함.
		case KeyEvent.KEYCODE_H:
		{
			if(bIsCtrl && !bIsAlt && !bIsShift)
			{
				// ctrl + h
				if(!IsViewerMode())
				{
					mMainActionBar.actionFindProc();

					// FindBar가 보일 때까지 기다린 후 바꾸기 모드로 전환
					Handler tempHandler = new Handler() {
					      @Override
					      public void handleMessage(Message msg) {
					    	  changeFindReplaceMode();
					          super.handleMessage(msg);
					      }
					  };
					// Polls every 50 ms until the find bar exists and is visible. The replace mode
					// switch is then sent to the Handler, so it runs on the looper of the thread
					// that built the Handler, not on this polling thread.
					new Thread( new Runnable()
					{
						 @Override
						 public void run() {
							loop:while (true)
							{
								try {
									Thread.sleep(50);
									if (getFindBar() == null) {
										continue;
									}
									if (getFindBar().getVisibility() == View.VISIBLE)
									{
										tempHandler.sendEmptyMessage(1);
										break loop;
									}
								}
								catch (InterruptedException e) {
								}
							}
						 }
					}
					){}.start();
				}
				break;
			}
			if(bIsCtrl && !bIsAlt && bIsShift && getScreenView().mGestureProc.GetObjCtrlType() == 10) {
				ActivityMsgProc(39, 0, 0, 0, 0, 0);
			}
		}	
			break;

		case KeyEvent.KEYCODE_K:
			if(bIsCtrl && !bIsShift && !bIsAlt) {
				int nDocType = getDocType();
				
				// Hyperlinks are handled only for doc types 1 and 3.
				if( nDocType != 1 && nDocType != 3 ) {
					break;
				}
				EV.HYPERLINK_INFO hInfo = mEvInterface.IGetHyperLinkInfo_Editor();
				if( hInfo != null && hInfo.bUse == 1 ) {
					String hyperlink = hInfo.szHyperLink;
					if( hyperlink != null ) {
						// The scheme check is case-insensitive, and the lowercased link is what
						// gets opened. Other schemes are ignored.
						String transform = hyperlink.toLowerCase();
						if( transform.startsWith( "http" ) || transform.startsWith( "mailto:" ) ||
							transform.startsWith( "sms:" ) || transform.startsWith( "smsto:" ) ||
							transform.startsWith( "tel:" ) || transform.startsWith( "telto:" )) {
							ExternalCallManager.runHyperlink(EvBaseEditorActivity.this, transform);
						}
					}
				}
				else {
					// With no hyperlink in use, action 16 runs instead.
					OnActionBarEvent( 16 );
				}
			}
			break;

		case KeyEvent.KEYCODE_M:
			if(bIsCtrl && !IsViewerMode() && mDocType == 3) {
				functionOfShortcuts(keyEvent);
			}
			break;

		case KeyEvent.KEYCODE_N:{		
			if(bIsCtrl)
				mMainActionBar.setModeChange();
		}
			break;

		case KeyEvent.KEYCODE_P:
			if(bIsCtrl) {
				OnActionBarEvent(81);
			}
			break;

		// save 처리
		case KeyEvent.KEYCODE_S: 
			if(bIsCtrl){
				// Saves only when bit 0x10 of nStatusOP is set.
				if((mEvInterface.IGetBWPOpInfo_Editor().nStatusOP & 0x10) == 16 )
					OnSave(null);
			}
			break;

		case KeyEvent.KEYCODE_V:
			if(bIsCtrl) {
				mEvInterface.IEditDocument(2, 0, null);
			}
			break;

		// 두 번 누를 때마다 번갈아 처리
		case KeyEvent.KEYCODE_W:
			if(bIsCtrl && !IsViewerMode()) {
				// Alternates on each press: the first sends action 7 and sets mbTTScheck, the next
				// sends 65 and clears it.
				if(!mbTTScheck) {
					OnActionBarEvent(7);
					mbTTScheck = true;
					break;
				}
				OnActionBarEvent(65);
				mbTTScheck = false;
			}
			break;

		case KeyEvent.KEYCODE_X:
			if(bIsCtrl) {
				mEvInterface.IEditDocument(0, 0, null);
			}
			break;

		case KeyEvent.KEYCODE_Y:
			if(bIsCtrl) {
				mEvInterface.IRedoUndo(0);
			}
			break;

		case KeyEvent.KEYCODE_Z:
			if(bIsCtrl) {
				mEvInterface.IRedoUndo(1);
			}
			break;

		// front mode - help 보기
		case KeyEvent.KEYCODE_F1:
		{
			onHelp();
		}
			break;

		// 선택된 개체의 위치에 HID 동작을 보냄
		case KeyEvent.KEYCODE_F2:
		{
			EvObjectProc.OBJECT_INFO objInfo = getScreenView().GetObjectInfo();
			if( objInfo.mObjectType != 2 && objInfo.mObjectType != 7 && objInfo.mObjectType != 15 ) {
				// Type 4 is hit one pixel inside its start point. Any other type sends nothing.
				if( objInfo.mObjectType == 4 ) {
					mEvInterface.IHIDAction(3, objInfo.startRangePoint.x + 1, objInfo.startRangePoint.y + 1, 0, 100, 1);
				}
				break;
			}
			// Types 2, 7 and 15 are hit at the centre of their range. For example, start (10,20)
			// and end (30,40) give (20,30).
			int nCenterX = (objInfo.startRangePoint.x + objInfo.endRangePoint.x) / 2;
			int nCenterY = (objInfo.startRangePoint.y + objInfo.endRangePoint.y) / 2;
			mEvInterface.IHIDAction(3, nCenterX, nCenterY, 0, 100, 1);
		}
			break;

		case KeyEvent.KEYCODE_F5:
			if(mDocType == 3) {
				functionOfShortcuts(keyEvent);
			}
			break;

		case KeyEvent.KEYCODE_F10:
			if(!bIsCtrl && bIsShift && !bIsAlt && !IsViewerMode()) {
				getScreenView().mGestureProc.mPopupMenu.show();
			}
			break;

		// front mode - save as
		case KeyEvent.KEYCODE_F12:{
			OnSaveAs();
		}
			break;

		default:
			break;
		}			
	}
}
