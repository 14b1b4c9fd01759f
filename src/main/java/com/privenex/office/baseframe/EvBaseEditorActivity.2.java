package com.privenex.office.baseframe;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.office.baseframe.gestureproc.EvBaseGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.common.ShapeDrawingView;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.EditPanelInsertShape;
import com.privenex.polarisoffice5.panel.EditPanelInsertSymbol;
import com.privenex.polarisoffice5.panel.EditPanelShapeReplace;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.PLProject;
import java.util.Locale;

public abstract class EvBaseEditorActivity extends EvBaseViewerActivity implements EvListener.EditorListener,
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
																					E.EV_ERROR_CODE, E.EV_STATUS,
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
																					E.EV_SAVE_OPTION
																					{	
	
	
	protected boolean mSaveWebStorage;

	
	private int							m_nPopupType;
	// Resource id of the toast shown after a save or upload; 0 shows nothing.
	private int							m_nErrMsgId 		= 0;
	
	private Locale						mCurrentLocale;
	
	private AlertDialog					mMsgPopup;
	
	private String						mSelectedUserOptionMenu;
	
	private FrameLayout					mShapeDrawingLayout;
	private ShapeDrawingView			mShapeDrawingView;
	private boolean						mbPdfExport;
	
	public boolean						mTempSaveMode	= false;
	
	private String 						mFileSaveAs;
	
	// Set when saving was started by Back; after a successful save the activity finishes.
	boolean mIsBackPressSave = false;
	
	private Handler mNewOpenHandler;
	
	Handler mEventHandler;
	
	@Override
	public void OnSaveDoc(int nResult) {
		
		String strSaveAs = null;
		boolean bIsSavedAs = false;

		// 공통 - 팝업 종료 
		messageHandler.sendMessage( fillMsg(3, dialogId, 11, null, 0) );
		messageHandler.sendMessage( fillMsg(3, dialogId, 51, null, 0) );   
		messageHandler.sendMessage( fillMsg(3, dialogId, 56, null, 0) );  
				
		
		
		if(mbSendingEMail) // 메일보내기시...
		{
			switch(nResult)
			{
				case -19:
				case 1:
					onSendEMail(false, 0);
					
					if( DeviceConfig.DropboxDI.USE_DROPBOX_DI() == true )
					{
						requestDeviceSyncCloud();
					}
					break;

				default:
					onSendEMailEnd();
					break;
			}
			
		}
		else // 일반적인 Save
		{
			// Saving has ended whatever the result; a PDF export does not mark the document as
			// saved.
			mbSaveing = false;
			if(!mbPdfExport) {
				mbSaveCheck = true;
			}			
			unlockScreenOrientation();
			onAfterSaved();
			
			
			switch (nResult)
			{
				case -19:
				case 1:

					if( InterfaceManager.getInstance().isMemoryOpen() )
					{
						String strSaveFilePath = mstrOpenFilePath;
						// The old in-memory file is removed only when Save As chose a different
						// path; removing it on a same-path save would drop the file just written.
						if( mbIsSavedAs )
						{
							strSaveFilePath = mFileSaveAs;
							if( !mstrOpenFilePath.equals( mFileSaveAs) )
								mEvInterface.IRemoveMFile(mstrOpenFilePath);
						}
						else if( mbPdfExport )
						{
							strSaveFilePath = mstrPdfExportFilePath;
							if (InterfaceManager.getInstance().getSdkInterface().mISecureFile != null )
								InterfaceManager.getInstance().getSdkInterface().mISecureFile.IsExportPdf(true);
						}
						mEvInterface.ISaveMFile(strSaveFilePath, mbPdfExport, false);
					}
					// Temp saves keep the internal command pending, so it still runs after the
					// real save.
					if( (mInternalCmdType == 2 || mInternalCmdType == 1 ) && !mTempSaveMode)
						mInternalCmdType = 0;
					
					// 수정된 기존문서 유지 기능 해제
					mCheckOriginalKeep = false;
					
					// Save시 문서의 썸네일 이미지 요청하도록
					mstrRequestThumbnailPath = mstrOpenFilePath;
					if( mbIsSavedAs )
					{
						CMLog.d("EvBaseEditorActivity", "mFileSaveAs = " + mFileSaveAs);
						mstrRequestThumbnailPath = mFileSaveAs;
					}
					

					if( mbSaveAndFinish == false && mbPdfExport == false){
						CMLog.w("EvBaseEditorActivity", "OnSaveDoc : set to call getPageThumbnail()");
						
						// No thumbnail is requested on save for extension types 19 and 1.
						if(getDocExtensionType() == 19 || getDocExtensionType() == 1 ) {
							mRequestThumbnailOnSave = false;
						} else {
							mRequestThumbnailOnSave = true;
						}
					}

					//Notify Media scan...
					if(Build.VERSION.SDK_INT>=11){
						if(mbPdfExport){
							onMediaDBBroadCast(mstrPdfExportFilePath);
						}else{
							if(mbIsSavedAs){
								onMediaDBBroadCast(mFileSaveAs);
							}else{
							    onMediaDBBroadCast(mstrOpenFilePath);
							}
						}
					}
    				
					// Copied before mbIsSavedAs is cleared below, so the save callback at the end
					// can still report the Save As path; on failure both stay unset and the
					// callback gets mstrOpenFilePath.
					strSaveAs = mFileSaveAs;  
					bIsSavedAs = mbIsSavedAs;
					
					mbIsSavedAs = false;
					
					if(!PLProject.CONFIG.useSaveAfterUndoRedo()){		
						mMainActionBar.showFileName(true);
					}
						
					TitleRename();
					CMLog.d("EvBaseEditorActivity", "EV_PROCESS_SUCCESS | EV_FILE_NOT_MODEFIED = ");
					
					// This reads mbPdfExport before the next step clears it; only a plain save
					// (not temp, not PDF export) resets the open type to 0.
					if( !mTempSaveMode && !mbPdfExport )
						mView.SetOpenType(0);
					
					mbPdfExport = false;
					m_nErrMsgId = 0;
										
					// finish() is posted so it runs after this callback returns; a web storage
					// save skips it here because resultWebStorage finishes the activity once the
					// upload result arrives.
					if( mIsBackPressSave && !mSaveWebStorage )
					{
						mIsBackPressSave = false;
						
						Handler handler = new Handler();
						handler.post( new Runnable()
						{
							public void run()
							{
								EvBaseEditorActivity.this.finish();
							}
						});
					}
					
					if( mTempSaveMode )
					{
						CMLog.d("user01", "TempSave Complete");
						RuntimeConfig.getInstance().setStringPreference(this , mTempFilePath , mstrOpenFilePath);
						mTempSaveMode = false;
					}
					
					if(PLProject.CONFIG.useUserOptionMenu() && mSelectedUserOptionMenu != null){
						runUserOptionMenu(mSelectedUserOptionMenu);
						mSelectedUserOptionMenu = null;
					}
					
					break;
					
				case -18:
					CMLog.d("EvBaseEditorActivity", "EV_FILE_STORAGE_ERROR = ");
					m_nErrMsgId = R.string.dm_storage_not_enough;
					break;
					
				case -16:
					CMLog.d("EvBaseEditorActivity", "EV_FILE_CREATE_ERROR = ");
					m_nErrMsgId = R.string.dm_storage_not_enough;
					break;
					
				case -17:
					CMLog.d("EvBaseEditorActivity", "EV_FILE_WRITE_ERROR = ");
					m_nErrMsgId = R.string.cm_err_file_write;
					break;
					
				case -1:
					CMLog.d("EvBaseEditorActivity", "EV_MEMORY_ERROR = ");

					if (CMModelDefine.S.CURRENT_VENDOR().equals("FV05"))
						m_nErrMsgId = R.string.cm_not_enough_memory_htc;
					else
						m_nErrMsgId = R.string.cm_not_enough_memory;
					
					break;
					
				case 32:
					CMLog.d("EvBaseEditorActivity", "EV_DOCUMENT_TRUNCATED = ");
					m_nErrMsgId = R.string.dm_open_document_truncated;
					break;
					
				case 48:
					CMLog.d("EvBaseEditorActivity", "EV_REPAIRED_PAGE = ");
					m_nErrMsgId = 0;
					break;
					
				default:
					CMLog.d("EvBaseEditorActivity", "EV_INTERNAL_ERROR = ");
					m_nErrMsgId =R.string.fm_err_unknown;
					break;
				}
				// Zero means no toast; success and case 48 both leave it at 0.
				if (m_nErrMsgId > 0) {
					onToastMessage(m_nErrMsgId);
				}
				
				if( mAutoSaveTest == 4 )
				{
					finishAutoTest();
				}
						
				// One-shot notifier: it gets a single message and is dropped, so a later save
				// won't signal it again.
				if( mNewOpenHandler != null)
				{
					mNewOpenHandler.sendEmptyMessage(1);
					mNewOpenHandler = null;
				}
				
				
				
				// Runs for failures as well as success, after the toast and auto-test handling.
				if( PLProject.CONFIG.useSaveCallback() ) 
				{
					if( InterfaceManager.getInstance().getSdkInterface().mISaveCallBack != null )
						InterfaceManager.getInstance().getSdkInterface().mISaveCallBack.OnSave(bIsSavedAs ? strSaveAs : mstrOpenFilePath);
				}
		}
	}
	

	@Override
	public void OnBookMarkEditorMode() {
		
	}

	@Override
	public void OnEditOrViewMode(int nResult, int nViewer) {
		
		// Queued at the front so the mode switch runs before any pending core notifications.
		Message msg = mEventHandler.obtainMessage();
			msg.what = 603;
			msg.arg1 = nViewer;
		mEventHandler.sendMessageAtFrontOfQueue(msg);
	}

	@Override
	public void OnHidAction(int nAction) {
	}

	@Override
	public void OnIMEInsertMode() 
	{
	
	}

	@Override
	public void OnInsertTableMode() {
		
	}

	@Override
	public void OnNewDoc(int nResult) {
		OnLoadComplete(0);
	}
	

	
	@Override
	public void OnUndoOrRedo(boolean bSuccess, int nAction, int nData, int nUserId) 
	{
		if(mShapeDrawingLayout != null && mShapeDrawingView != null && mShapeDrawingView.isShown())
			mShapeDrawingView.invalidate();
	}
	
	@Override
	public void OnCoreNotify(int nNotifyType) {
		
		// arg2 carries a string resource id for the message handler; cases 3, 4 and 7 send it as
		// 0. Unlisted types and viewer mode send nothing.
		Message msg = mEventHandler.obtainMessage();
				msg.what = 602;
				msg.arg1 = nNotifyType;

		CMLog.v("OnCoreNotify", "code = " + nNotifyType);
		switch(nNotifyType){
		case 5:
			if(!mIsViewerMode)	{
				((EvBaseGestureProc)mView.mGestureProc).mIsMultiSelectionMode = false;	
				msg.arg2 = R.string.toastpopup_single_select;
				mEventHandler.sendMessageDelayed(msg , 50);
			}
			break;
		case 6:
			if(!mIsViewerMode)	{
				((EvBaseGestureProc)mView.mGestureProc).mIsMultiSelectionMode = true;
				msg.arg2 = R.string.toastpopup_multi_select;
				mEventHandler.sendMessageDelayed(msg , 50);
			}
			break;
		case 1:
			msg.arg2 = R.string.multi_selection_limit_message;
			mEventHandler.sendMessageDelayed(msg , 50);
			break;
		case 7:
			// Sent only when cropping was active, so the mode is left just once.
			if(mView.mGestureProc.mIsCroppingMode){
				mView.mGestureProc.mIsCroppingMode = false;
				mEventHandler.sendMessageDelayed(msg , 50);
			}
			break;
		case 3:
			mEventHandler.sendMessageDelayed(msg , 50);
			break;
		case 4:
			mEventHandler.sendMessageDelayed(msg , 50);
			break;
		case 11:
			msg.arg2 = R.string.dm_not_support_3drotation_and_3dbevel;
			mEventHandler.sendMessageDelayed(msg , 50);
			break;
		case 12:
			msg.arg2 = R.string.dm_not_support_3dbevel;
			mEventHandler.sendMessageDelayed(msg , 50);
			break;
		case 13:
			msg.arg2 = R.string.header_footer_textover_message;
			mEventHandler.sendMessageDelayed(msg , 50);
			break;
		}
	}
	
	@Override
	public void OnCoreNotify2(int nNotifyType, int nCount) {
	}
	
	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY infoPoint) {
		
		getScreenView().OnObjectPoints(infoPoint);
		
	}
	
	// Returns false only when the extension type had to be corrected to match the engine's
	// document type; unlisted types return true.
	public boolean checkDocType() {
		switch ( mEvInterface.IGetDocType() ) 
		{
		case 3 :
			if( mDocExtensionType != 2 )
			{
				mDocExtensionType = 2;
				return false;
			}
			break;
		case 15 :
			if( mDocExtensionType != 18 )
			{
				mDocExtensionType = 18;
				return false;
			}
			break;
		}
		return true;
	}
	
	private boolean checkWebStorage(){
		
		// Both the sync path and the storage id must be set; otherwise the caller does a normal
		// local save.
		if(mSyncFilePath != null && mSyncFileStorageId != null) {
			if(mView.GetOpenType() != 0)
				OnSaveAs();
			else
				SaveDocument(mstrOpenFilePath);
				
			// Makes OnSaveDoc skip its back-press finish, leaving that to resultWebStorage.
			mSaveWebStorage = true;
			return true;
		}
		return false;
	}
	
	private void resultWebStorage(int resultCode, Intent data){
		
		
		switch(resultCode){
			case 4098	:
				mSyncAbsolutePath 	= data.getStringExtra( "key_sync_current_file" 	);
				mSyncFilePath 		= data.getStringExtra( "key_sync_file_path" 	);
				mSyncFileTargetId 	= data.getStringExtra( "key_sync_target_id" 	);
				mSyncFileId 		= data.getStringExtra( "key_sync_file_id" 		);
				mSyncFileStorageId 	= data.getStringExtra( "key_sync_storage_id" 	);
				mSyncFileContentSrc = data.getStringExtra( "key_contentsrc" 	);
				// Missing extras fall back to -1 for the service type and 0 for time and size.
				mSyncFileServiceType = data.getIntExtra( "key_sync_service_type", -1 );
				mSyncFileUpdatTime 	= data.getLongExtra( "key_sync_updatetime", 0 	);
				mSyncFileSize 		= data.getLongExtra( "key_sync_size", 0 	);
				
				getPageThumbnail();
				m_nErrMsgId = 0;    
				
				break;
				
			case 4099:
				m_nErrMsgId = R.string.fm_err_canceled_by_user;
				break;
				
			case 4100	:
				m_nErrMsgId = R.string.fm_err_unknown;
				break;				
		}
		
		if( m_nErrMsgId > 0 ) {
			onToastMessage( m_nErrMsgId );
		}
		
		if( mIsBackPressSave )
		{
			mIsBackPressSave = false;
			
			Handler handler = new Handler();
			handler.post( new Runnable()
			{
				public void run()
				{
					EvBaseEditorActivity.this.finish();
				}
			});
		}
	}
	
	public void OnSave( Handler handler )
	{
		// Kept until OnSaveDoc, which signals it once the save finishes.
		mNewOpenHandler = handler;	
		
		if( mEvInterface != null && mEvInterface.IDocumentModified_Editor() )
		{
			mbEdited = true;
		}
		
		if( PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint 
				&& InterfaceManager.getInstance().isMemoryOpen() )
		{	
			OnCheckPointSave();
		}
		else if( !checkWebStorage() )
		{
			// adjust resize | state hidden: resize the viewport while the soft keyboard is hidden
			getWindow().setSoftInputMode(18);
			
			// Java's && binds tighter than ||, so this saves in place when (memory-open and not
			// dell) or (open type 0, no original-keep and not encrypted); everything else goes to
			// Save As.
			if(( InterfaceManager.getInstance().isMemoryOpen() && PLProject.COMPANY != PLProject.COMPANY_LIST.dell )
					|| (mView.GetOpenType() == 0) && !mCheckOriginalKeep && !bEncryptDoc )
				SaveDocument(mstrOpenFilePath);
			else
				OnSaveAs();
		}
	}
	
	private void OnCheckPointSave()
	{
		boolean bFileExist = false;
		
		if( InterfaceManager.getInstance().getSdkInterface().mISaveFile != null )
		{
			bFileExist = InterfaceManager.getInstance().getSdkInterface().mISaveFile.isFileExist(mstrOpenFilePath);
		}
		
		// The overwrite prompt appears only when the target already exists.
		if( bFileExist ) 
		{
			B2BUtil.showOverwriteDlg(this, mstrOpenFilePath, new Runnable() {
										@Override
										public void run() {
											// An unmodified document with no pending command needs
											// no write: the progress dialog is shown and
											// OnSaveDoc(1) completes at once, and its first step
											// closes the popups.
											if( !mEvInterface.IDocumentModified_Editor() && mInternalCmdType == 0 )
											{
												showDialog(11);
												OnSaveDoc( 1 );
											}
											else
												SaveDocument( mstrOpenFilePath );
										}
									} );
		}
		else
		{
			if( !mEvInterface.IDocumentModified_Editor() && mInternalCmdType == 0 )
			{
				showDialog(11);
				OnSaveDoc( 1 );
			}
			else
				SaveDocument(mstrOpenFilePath);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// Compared by reference, so any new Locale instance, even an equal one, triggers the text
		// refresh.
		if(mCurrentLocale != newConfig.locale)
		{
			mCurrentLocale = newConfig.locale;
			onLocaleChanged();
		}
		// Grids in panels 16, 17 and 19 recompute their column count for the new configuration;
		// panels not created yet are skipped.
		EditPanelInsertSymbol panel1  = (EditPanelInsertSymbol)mMainActionBar.mPanelEditMain.getPanel(16);
		if( panel1 != null )
		{
			if(panel1.getGridViewArray() != null)
				panel1.setColumns();
		}
		
		EditPanelInsertShape panel2 = (EditPanelInsertShape)mMainActionBar.mPanelEditMain.getPanel(17);
		if(  panel2 != null )
		{
			if(panel2.getGridViewArray() != null)
				panel2.setColumns();
		}
		
		EditPanelShapeReplace panel3 = (EditPanelShapeReplace)mMainActionBar.mPanelEditMain.getPanel(19);
		if(  panel3 != null )
		{
			if(panel3.getGridViewArray() != null)
				panel3.setColumns();
		}
		
		super.onConfigurationChanged(newConfig); 
		
	}
	
	
	// An open save dialog keeps strings from the old locale, so its message, title and buttons are
	// reloaded here.
	private void onLocaleChanged()
	{
		if(mMsgPopup != null && mMsgPopup.isShowing())
		{
			switch(m_nPopupType)
			{
			case 24:       		// Save시 confirm창
				mMsgPopup.setMessage(getString(R.string.dm_save_changes_conform));
				break;
			case 25 :    		// 다른이름 저장시 confirm창
				mMsgPopup.setMessage(getString(R.string.dm_save_officex_to_office));
				break;
			case 31 :     		// 컬럼 정보 잃음.
				mMsgPopup.setMessage(getString(R.string.dm_lose_column_information));
				break;
			}
			mMsgPopup.setTitle(R.string.cm_btn_save);
			mMsgPopup.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
			mMsgPopup.getButton(AlertDialog.BUTTON_NEUTRAL).setText(R.string.dm_discard);
			mMsgPopup.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.cm_btn_ok);
			
			if(m_nPopupType == 24 && isBroadcastSlave() == true)	{
				String msg = m_bBroadcastChange ? getString(R.string.bc_msg_change_document) + "\n" 
												+ getString(R.string.bc_msg_change_document_save) : getString(R.string.bc_msg_save_confirm);
				mMsgPopup.setMessage(msg);
			}
			// This popup is rebuilt instead of relabeled: it is dismissed, its type reset to 0,
			// and the e-mail dialog is opened again.
			if(m_nPopupType == 52){
				
				mMsgPopup.dismiss();
				mMsgPopup = null;
				m_nPopupType = 0;
				
				onEmailSendDialog();
			}
			
			// image search image list view
			if(m_nPopupType == 54){
				
				mMsgPopup.setTitle(R.string.popup_str_search);
				
				
				// Without a list view there is nothing to refresh.
				if(mMsgPopup.getListView() == null)
					return;
				
				if( mMsgPopup.getListView().getAdapter() instanceof ImageInsertAdapter) {
					ImageInsertAdapter adapter = (ImageInsertAdapter)mMsgPopup.getListView().getAdapter();
					if(adapter != null)
						adapter.notifyDataSetChanged();
				}
				
			}
		}
	}
}
