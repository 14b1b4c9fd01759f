package com.privenex.office.baseframe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.database.ThumbnailManager;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.office.actionbar.MainActionBar;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.porting.EvPrintHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice4.api.interfaces.IUserConfig;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.common.DlgFactory;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.porting.PLProject;
import java.io.FileWriter;
import java.io.IOException;

public abstract class EvBaseViewerActivity extends BaseActivity implements SdCardListener, EvListener.ViewerListener,
																			EvGestureCallback, EvPrintHelper.OnPrintListener, EvGestureCallback.msg,
																			E, E.EV_DOCTYPE, E.EV_VIEW_MODE, E.EV_ZOOM_TYPE, E.EV_VIEWMODE_TYPE, E.EV_PROTECT_INFO,
																			E.EV_REPLACE_TYPE, E.EV_GUI_EVENT, E.EV_SEARCH_TYPE, E.EV_DOCEXTENSION_TYPE,
																			EvBaseE.EV_TABLE_DRAW, E.EV_SHEET_FIND_REPLACE, E.EV_ERROR_CODE,
																			EvBaseE.BaseActivityEventType, EvBaseE.PopupDialogEventType, E.EV_EVENT_SET_ERROR_VALUE, E.EV_RES_STRING_ID, EvBaseE.EV_ACTIONBAR_EVENT,
                                                                            E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_THUMBNAIL_OPTION_TYPE
{
	protected final static String searchResultCode = new String("SEARCH_RESULT_CODE");
	protected final static String searchContent = new String("SEARCH_CONTENT");
    protected final static String dialogId = new String("DIALOG_ID");

    public EvInterface mEvInterface;
    public int mDocType;
    public int mDocExtensionType;
    public boolean mIsContentSearch;

    protected EvBaseView mView;
    public MainActionBar mMainActionBar;
    public EvPrintHelper mEvPrintHelper;
    protected String mstrOpenFilePath;
    public int mAutoSaveTest;
    protected int mSyncFileServiceType;
    
    protected boolean mbSaveing;

    protected boolean mRequestThumbnailOnSave = false;	
    protected boolean mCheckOriginalKeep;
    
    private AlertDialog mPrintPrevDlg = null;
    
    protected int mnSaveThumbOption;
    
    protected boolean mbLoadComplete;
    protected boolean mbLoadFail;
    protected boolean m_bBroadcastMode;
    
    protected int mInternalCmdType;
    
    private int mViewSearchMode;
    private boolean mbStartFindText;
    private EditText mFindText;
    
    protected boolean mbIsPaused;
    
    protected boolean bEncryptDoc;
    
    protected static AlertDialog mErrorAndClosePopup = null;

    public final Handler messageHandler;
    
	public void processLoadComplete()
	{
		// True only on the call that performs first-load work, so the action bar below is
		// configured once per load.
		boolean bShowAninmation = false;
		// GetBitmap calls this on every draw, so this guard makes the first-load work run only
		// once. The saved-thumbnail block further down runs on every call.
		if(!mbLoadComplete)
		{
		    bShowAninmation = true;
			mbLoadComplete = true;
			setSheetTitle(0);
			checkProtectDocument();
		
			// if storage is not enough try to check writable.  
			if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13") && mSyncFileServiceType == -1)
			{
				if(!FileUtils.isSufficientStorage(mstrOpenFilePath))
				{
					// Message 804 is sent 50 ms later, and only for vendor "FV13" with
					// mSyncFileServiceType -1 when storage is reported insufficient.
					messageHandler.sendEmptyMessageDelayed(804, 50);				
				}
			}
					
			// Device resolution is not applied while the activity is paused.
			if(!mbIsPaused)
			{
				setDeviceResolution();
			}
			
			if(mPrintPrevDlg != null && mPrintPrevDlg.isShowing()) {
                removeDialog(27);
			}
			
            if(!mIsContentSearch)
			    DlgFactory.getInstance().dismisProgress(this, 9);
			
			mView.OnLoadComplete();
            // Autofit view mode 4 is skipped for doc type 2 and uses preference 14, which defaults
            // to true.
            if(CMModelDefine.B.USE_SETTING_AUTOFIT()) {
                if(RuntimeConfig.getInstance().getBooleanPreference(EvBaseViewerActivity.this, 14, true)) {
                    if(mDocType != 2) {
                        mEvInterface.ISetViewMode(4);
                    }
                }
            }
			
            // setting option view type
            IUserConfig.ZOOM_TYPE eZoomType = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.eZoomType;
			
            // if zoom type default, set special mode for doc type.
			if( mInternalCmdType == 1 && eZoomType == IUserConfig.ZOOM_TYPE.DEFAULT)
			{					
				if(mDocType == 3)
				{
					mEvInterface.ISetViewMode(4);
				}
				else if(mDocType == 1)
				{
					mEvInterface.ISetViewMode(1);
				}
			}
			else if(PLProject.CONFIG.useZoomOption() && eZoomType != IUserConfig.ZOOM_TYPE.DEFAULT)
			{
			    if(mEvInterface!=null) {
    			    // new Handler() binds to the calling thread's Looper. The zoom change
    			    // therefore runs after the current message finishes, which is after the
    			    // view-mode calls above.
    			    Handler zoomHandler = new Handler();
    	            zoomHandler.post(new Runnable() {
    	                @Override
    	                public void run() {
                            // The zoom type is read again when the posted task runs, so the value
                            // current at that moment applies, not the one checked above.
                            IUserConfig.ZOOM_TYPE eZoomType = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.eZoomType;
                            EV.CONFIG_INFO ci = mEvInterface.IGetConfig();
                            // Integer division splits the zoom range into four equal steps. With
                            // nMinZoom 10000 and nMaxZoom 40000 the step is 7500, giving MIN..MAX
                            // levels of 10000, 17500, 25000, 32500 and 40000.
                            int nOffset=(ci.nMaxZoom-ci.nMinZoom)/4;
                            
    	                    int nZoomValue = 0;
    	                    switch(eZoomType)
    	                    {
    	                        // The fixed fallback is used only when the computed level is
    	                        // exactly 0. For DEFAULT, nZoomValue stays 0 and is passed to
    	                        // ISetZoom as is.
    	                        case MIN:    nZoomValue = ci.nMinZoom; if(nZoomValue==0){nZoomValue = 10000;} break;
    	                        case LEVEL1: nZoomValue = ci.nMinZoom+nOffset; if(nZoomValue==0){nZoomValue = 17500;} break;
    	                        case LEVEL2: nZoomValue = ci.nMinZoom+nOffset*2; if(nZoomValue==0){nZoomValue = 25000;} break;
    	                        case LEVEL3: nZoomValue = ci.nMinZoom+nOffset*3; if(nZoomValue==0){nZoomValue = 32500;} break;
    	                        case MAX:    nZoomValue = ci.nMaxZoom; if(nZoomValue==0){nZoomValue = 40000;} break;
    	                        case DEFAULT: break;
    	                    }
    	                    
    	                    mEvInterface.ISetZoom(0, nZoomValue, 0, 0, 0, 0, 0, 0, 0,0,0);
    	                }
    	            });
			    }
			}
			
			if(PLProject.useThumbnailDB()) {
			    ThumbnailManager thumbnailMgr = ThumbnailManager.getInstance(this);
	            // A thumbnail is regenerated only for modified files, excluding extension type 6,
	            // only for command types 0 or -1, and only when the document is not encrypted.
	            if( mDocExtensionType != 6 && thumbnailMgr.isModified(mstrOpenFilePath)
	                    && (mInternalCmdType == 0||mInternalCmdType == -1) ) {
	                CMLog.w("EvBaseViewerActivity", "prcessLoadComplete : Document was modified, Call getPageThumbnail()");
	                if(bEncryptDoc == false) this.getPageThumbnail();
	            }
	        }
		}
	    if(mRequestThumbnailOnSave) {
	        CMLog.w("EvBaseViewerActivity", "prcessLoadComplete : Saved, Call getPageThumbnail()");
	        // For doc type 2 the flag is never cleared here, so each later call (including every
	        // GetBitmap) requests a thumbnail again.
	        if(mDocType != 2) mRequestThumbnailOnSave = false;
	        
	        // The save thumbnail is posted only when mSyncFileServiceType is -1; otherwise the
	        // flag is cleared without a request.
	        if(mSyncFileServiceType == -1) {
                Handler saveHandler = new Handler();
                saveHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        EvBaseViewerActivity.this.getPageThumbnail(mnSaveThumbOption);
                    }
                });
	        }
	    }
	    
	    if(bShowAninmation && (mDocType == 1 || mDocType == 3 ||
	            (CMModelDefine.B.USE_HWP_EDIT_SUPPORT() && mDocType == 6))) {
	        MainActionBar mab = getMainActionBar();
	        if(mab!=null)
	            {
                naviScreenActionbar(mab.mFirstSet);
                mab.changeActionBarMode(mab.mFirstSet == 1, false);
	             }
	    }    
	}
	
	public void naviScreenActionbar(int bEdit) {
        if(m_bBroadcastMode||mAutoSaveTest == 4||!mCheckOriginalKeep) {
        }
	}
	
	@Override
	public void OnTotalLoadComplete()
	{
		// 문서 로딩이 끝나고 뭐 처리할 사항이 있으면 여기서...
		if( mMainActionBar != null )
			mMainActionBar.setOnTotalLoadComplete();
		
	    long ntime = System.currentTimeMillis();
		CMLog.v("***", "setOnTotalLoadComplete:"+ntime);
	}

	@Override
	public void OnLoadFail(int nErrCode)
	{
		CMLog.e("EvBaseViewerActivity", "OnLoadFail nErrorCode:"+nErrCode);		
		mbLoadFail = true;

		// In print mode, the engine heap is reset to its initial size and dialog 27 is closed
		// instead of posting message 3.
		if(mView != null && mView.isPrintMode())
		{
			mEvPrintHelper = null;
			mEvInterface.ISetHeapSize(mEvInterface.IGetInitialHeapSize());
            removeDialog(27);
			mView.setPrintMode(false);
		}
		else
		{
			messageHandler.sendMessage(fillMsg(3, dialogId, 9, null, 0 ));
		}
		
		// Codes without a case keep this default message.
		int nMsgID = R.string.dm_file_open_err;
		switch(nErrCode)
		{
		case 0:
			nMsgID = R.string.dm_file_open_err;
			break;
		case -4:
            nMsgID = R.string.dm_file_open_err;
            break;
		case -3:
		case -2:
			nMsgID = R.string.dm_file_open_err;
			break;
		case -33:
			nMsgID = R.string.po_already_open;
			break;
		case -1:
			nMsgID = R.string.dm_file_open_err_memory;
			break;
		case -5:
			{
				nMsgID = R.string.dm_open_password_error;
				// This assumes mMainActionBar is non-null for doc type 5.
				if(mDocType == 5)
					mMainActionBar.setPassWordStyle();
				
				break;
			}
		case -7:
			nMsgID = R.string.dm_document_edit_protect;
			break;
		}
		
		// password errors ask for the password again unless an auto-save test is running
		if(nErrCode == -5 || -22 == nErrCode) 
        {
		    // When the password prompt is shown, the method returns and no error dialog appears.
		    if( 4 != mAutoSaveTest )
            {
	            if( -22 == nErrCode )
                {
	                OnPassWordActivity(true);
                }
	            else
                {
	                OnPassWordActivity(false);
                }
	            return;
	        } 
	        else 
	        {
	            // This requires mstrOpenFilePath to contain '/'; with -1, substring throws. For
	            // "/sdcard/a.docx" the parent is "/sdcard" and oldFilePath keeps the slash:
	            // "/a.docx".
	            int pos =  mstrOpenFilePath.lastIndexOf('/');
	            String parentrPath = mstrOpenFilePath.substring(0,pos);
	            String oldFilePath = mstrOpenFilePath.substring(pos,mstrOpenFilePath.length());
	            FileWriter fwSaveStart = null;
	            try
	            {
	                // The second argument true makes FileWriter append to the log rather than
	                // overwrite it.
	                fwSaveStart = new FileWriter(parentrPath + "/AutoSaveLOG.txt",true);
	                fwSaveStart.append("[AutoSave][" + oldFilePath + "][Can't save document type]\n");
	            }
	            catch (IOException e)
	            {
	                e.printStackTrace();
	            }
	            finally
	            {
	                if( fwSaveStart != null )
	                {
	                    try
	                    {
	                        fwSaveStart.close();
	                    }
	                    catch (IOException e)
	                    {
	                        e.printStackTrace();
	                    }
	                }
	            }
	            
	            // There is no return in this branch, so after finish() execution continues to the
	            // error dialog below.
	            RuntimeConfig.getInstance().setIntPreference(this, 214, 1);
	            finish();
	        }
        }
        AlertErrorAndCloseDlg(nMsgID);
	}
	
	/**
	 * Every way of closing this dialog finishes the activity: OK, back or cancel. Touching outside
	 * does not cancel it.
	 */
	protected void AlertErrorAndCloseDlg(int id) {
        String msg = getResources().getString(id);

        AlertDialog.Builder ab;

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            ab = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
        } else {
            ab = new AlertDialog.Builder(this);
        }
        ab.setMessage(msg);
        ab.setCancelable(true);
        ab.setPositiveButton(getResources().getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        ab.setOnCancelListener( new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        ab.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first Search key press (repeat count 0) is consumed; repeated presses
                // fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        // The static field holds the most recent popup from any instance, replacing the previous
        // reference.
        mErrorAndClosePopup = ab.create();
        mErrorAndClosePopup.setCanceledOnTouchOutside(false);
        mErrorAndClosePopup.show();
    }

	/**
	 * [API] 페이지 정보가 바뀔 때 호출된다.
	 */
	public void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode)
	{
		// Code 6 only adds a loading toast; page info and title are still updated.
		if(nErrorCode == 6)
		{
			Toast.makeText(this, getResources().getText(R.string.dm_progress_loading), Toast.LENGTH_SHORT).show();
		}
		
		mView.mCallBackID = 11;
		getScreenView().setPageInfoTimer();			
		setSheetTitle(nCurrentPage);
	}

	/**
	 * [API] 리소스 받아 오기
	 */
	public String OnGetResID(int nStrID)
	{
		String strRetValue = null;
		
		// Any ID without a case returns null.
		switch(nStrID)
		{
		case 1:		
			strRetValue = this.getResources().getString(R.string.po_new_ppt_add_title);
			break;
		case 2:
			strRetValue = this.getResources().getString(R.string.po_new_ppt_add_subtitle);
			break;
		case 3:
			strRetValue = this.getResources().getString(R.string.po_new_ppt_add_text);
			break;
		case 4:
			strRetValue =this.getResources().getString(R.string.dm_text_input);
		    break;
		}
		
		return strRetValue;
	}
	
	@Deprecated
	public void OnProgressStart(int nType){}//Do Nothing
	@Deprecated
	public void OnProgress(int nType, int nState){}//Do Nothing
	
	protected Message fillMsg(int nMsgID, String strKey1, int nData1, String strKey2, int nData2)
	{
		// The message comes from the handler's pool and targets messageHandler. A key is added to
		// the bundle only when it is non-null, so a null key leaves out its value.
		Message msg = messageHandler.obtainMessage();
		msg.what = nMsgID;
		Bundle bundle = new Bundle();
		if(strKey1 != null)
			bundle.putInt(strKey1, nData1);
		if(strKey2 != null)
			bundle.putInt(strKey2, nData2);
		msg.setData(bundle);

		return msg;
	}
	
    /**
     * [API] Searching Text
     */
    @Override
    public void OnSearchMode(int nResult, int nCurrentPage, int nTotalPage, int nReplaceAllCount)
    {
    	Message msg;
    	CMLog.d("EvBaseViewerActivity", "OnSearchMode nReuslt = "+nResult);
    	
    	switch(nResult)
    	{
		case 3: 	
			// Message 2 is delayed 800 ms after this result is reported.
			messageHandler.sendEmptyMessageDelayed(2, 800);
			mViewSearchMode = 3;
			break;
		case 0:		
			Toast.makeText(this, R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
			mViewSearchMode = 0;
			msg = fillMsg(1, searchResultCode, 2, searchContent, R.string.dm_result_search_fail);
			messageHandler.sendMessage(msg);
				break;
		case 1:					
			messageHandler.sendMessage(fillMsg(1, searchResultCode, 1, null, 0));
			// This requires mFindText to be set when the engine reports result 1.
			EvUtil.hideIme(this, mFindText.getWindowToken());
			mViewSearchMode = 1;
			break;
		case 2:			
			Toast.makeText(this, R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
			msg = fillMsg(1, searchResultCode, 2, searchContent, R.string.dm_result_search_fail);
			messageHandler.sendMessage(msg);
			mViewSearchMode = 2;
			break;
		case 50:				
			messageHandler.sendMessage(fillMsg(1, searchResultCode, 50, searchContent, 1));
			break;
		case 51:				
			messageHandler.sendMessage(fillMsg(1, searchResultCode, 51, searchContent, 1));
			break;
		case 49:
			CMLog.d("EvBaseViewerActivity", "nReplaceAllCount = " + nReplaceAllCount);
			messageHandler.sendMessage(fillMsg(1, searchResultCode, 49, searchContent, nReplaceAllCount));
			break;
		case 80:
			mViewSearchMode = 80;
			msg = fillMsg(1, searchResultCode, 2, searchContent, R.string.dm_replaceall_exceed_limit);
			messageHandler.sendMessage(msg);
			break;
		case 16:					
			messageHandler.sendMessage(fillMsg(1, searchResultCode, 16, searchContent, R.string.dm_result_search_end));
			mViewSearchMode = 16;
			break;
		default:
			break;
    	}
    	// Set for every result, including codes that hit the default case.
    	mbStartFindText = true;
    }
    
	/**
	 * [API] 파일 Extract 하는 과정에서 에러가 발생한 경우
	 */
	@Override
	public void OnTerminate()
	{
		// 파일 Extract 하는 과정에서 에러가 발생한 경우 어플을 종료한다.
		// 메모리가 부족하던지..					
		if(mView != null && mView.isPrintMode())
		{
			mEvPrintHelper = null;
			mEvInterface.ISetHeapSize(mEvInterface.IGetInitialHeapSize());
            removeDialog(27);
			mView.setPrintMode(false);
		}
		else
		{
			messageHandler.sendMessage(fillMsg(3, dialogId, 9, null, 0 ));				}
		
		// The 100 ms delay lets the print-mode reset or the message-3 handling run before
		// mbSaveing is read.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if( mbSaveing )
				{
					// Because of the 100 ms delay, mbSaveing is checked after the delay, not at
					// the time of the call.
					AlertErrorAndCloseDlg(R.string.dm_open_document_truncated);
					mbSaveing = false;
				}
				else
				{
					// Progress 10 is dismissed 2 s after the error dialog is shown, not before it.
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
						    DlgFactory.getInstance().dismisProgress(EvBaseViewerActivity.this, 10);
						}
					}, 2000);
					AlertErrorAndCloseDlg(R.string.dm_extract_err_memory);
				}
			}
		}, 100);
	}

	// draw
	public Bitmap GetBitmap(int nWidth, int nHeight, boolean notUsedSmoothRender)
	{		
		// The engine's first bitmap request is what triggers load-complete handling. The guard on
		// mbLoadComplete keeps repeated draws from redoing it.
		processLoadComplete();
		return mView.getBitmap(nWidth, nHeight, notUsedSmoothRender);
	}

	public Bitmap GetPrintBitmap(int nWidth, int nHeight)
	{
		return mView.getPrintBitmap(nWidth, nHeight);
	}
}
