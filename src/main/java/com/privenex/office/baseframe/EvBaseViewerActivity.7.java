package com.privenex.office.baseframe;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.office.actionbar.MainActionBar;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.porting.EvClipboardHelper;
import com.privenex.office.baseframe.porting.EvPowerSaveOption;
import com.privenex.office.baseframe.porting.EvPrintHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice4.api.interfaces.INotification;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.common.PointerDrawView;
import com.privenex.polarisoffice5.common.QuickScrollView;
import com.privenex.polarisoffice5.common.dialog.DialogManager;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisprint.print.PrintPreviewActivity;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.PLProject;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.TimerTask;

public abstract class EvBaseViewerActivity extends BaseActivity implements
						SdCardListener, EvListener.ViewerListener, EvGestureCallback, EvPrintHelper.OnPrintListener, EvGestureCallback.msg, E, E.EV_DOCTYPE, E.EV_VIEW_MODE, E.EV_ZOOM_TYPE, E.EV_VIEWMODE_TYPE,
						E.EV_PROTECT_INFO, E.EV_REPLACE_TYPE, E.EV_GUI_EVENT, E.EV_SEARCH_TYPE, E.EV_DOCEXTENSION_TYPE, EvBaseE.EV_TABLE_DRAW, E.EV_SHEET_FIND_REPLACE, E.EV_ERROR_CODE,
						EvBaseE.BaseActivityEventType, EvBaseE.PopupDialogEventType, E.EV_EVENT_SET_ERROR_VALUE, E.EV_RES_STRING_ID, EvBaseE.EV_ACTIONBAR_EVENT, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE,
						E.EV_KEY_TYPE, E.EV_THUMBNAIL_OPTION_TYPE{

	public int mDocExtensionType;

	// Thumbnail
	protected boolean mbSaveAndFinish = false;

	/**
	 * Set once finish() has run its full teardown. A second finish() call, and onDestroy(), check
	 * it so the engine is closed only once.
	 */
	protected boolean mbFinishCalled = false;

	protected int mInternalCmdType;

	protected boolean mbEdited = false;
	public EvInterface mEvInterface;
	protected String mstrOpenFilePath;
	protected EvBaseView mView;
	protected MainLinearLayout mMainLinearLayout;
	// Email attach folder path
	protected String mstrEmailFolderPath;

	// load complete flag
	protected boolean mbLoadComplete;
	protected boolean mbLoadFail;

	// set when closed by the multiple launcher
	boolean m_bByMultipleLauncher;
	private boolean mbScroll;

	/**
	 * This field is static, so it is shared by all viewer instances. finish() and finishEx() clear
	 * it.
	 */
	protected static AlertDialog mErrorAndClosePopup = null;

	private SdCardEvent m_oSDReceiver;
	private CloseActionReceiver mCloseReceiver;

	// Print

	private AlertDialog mPrintProgressPopup;

	public EvPrintHelper mEvPrintHelper;
	private boolean mbPrintFitToPageSheet;
	public boolean mbPolarisPrint;
	public MainActionBar mMainActionBar;

	private EvPowerSaveOption mPowerSaveOption;

	private String mPrintPath;

	protected String mTempPath;

	public int mDocType;

	private int m_nPrintStartPage;
	private int m_nPrintEndPage;
	// Broadcast mode
	protected boolean m_bBroadcastMode;
	protected boolean m_bBroadcastChange;
	public int m_nEdgeWidth;
	public int m_nEdgeHeight;
	// SyncFileService type
	protected int mSyncFileServiceType;
	protected QuickScrollView mQuickScroll;


	protected boolean bEncryptDoc = false;

	protected DictionaryPanelMain m_DictionaryPanel;

	protected EvClipboardHelper mClipBoard;

	private String mPrintFilePath;
	private int mPrintPageCount;
	private int mPrintCurPage;
	private int m_nPrintMaxPage;

	// thumbnail option
	protected int mnSaveThumbOption;

	// Contents Search Stop
	public boolean mIsContentSearch;

	private long mSdkInterfaceId;

	private TimerTask mForeTimer;

	Runnable RunnableUpdateMainActionBar;

	public final Handler messageHandler;

	private PointerDrawView mPointerView;

	@Override
	public void OnPrintCompleted(int ZoomScale) {

		CMLog.w("EvBaseViewerActivity", "print complete - zoom : " + ZoomScale);
		String strPrintResultPath = CMDefine.OfficeDefaultPath.SDROOT_PATH + "/print/resultPrint.PNG";
		try {
			// The result overwrites the same fixed file each time. Write failures are only logged.
			OutputStream out = new FileOutputStream( strPrintResultPath );
			mView.mPrintResultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnBFinalDrawBitmap(int bShowAutomap) {

	}

	@Override
	public void OnDrawBitmap(int CallId, int bShowAutomap) {
		if (CallId == 2 && mDocType == 38) {
			ChangeViewMode(1);
		}
		if (CallId == 2 && (mDocType == 1 ||  mDocType == 3 || mDocType == 2)) {
			if(IsViewerMode())
				ChangeViewMode(1);
		}
		if(RunnableUpdateMainActionBar != null) {
			runOnUiThread(RunnableUpdateMainActionBar);
		}

		// Check contents scroll Info
		mView.mCallBackID = CallId;

		CMLog.d("EvBaseViewerActivity", "Called OnDrawBitmap");
		mView.drawAllContents();
		if (CallId == 44) {
			mEvInterface.IEditPageRedrawBitmap();
		} else {
			// The quick scroll bar is shown only for these callbacks when scrolling is flagged,
			// and not on a broadcast slave unless it is single.
			if ((CallId == 27 || CallId == 61) && mbScroll &&
					(!isBroadcastSlave() || isBroadcastSingle())) {
				mQuickScroll.show(this.mView.getHeight());
			}
			// pointer edge offset in broadcast mode
			if(m_bBroadcastMode) {
				// A negative scroll position means the document is drawn offset from the view
				// edge. The edge becomes its absolute value; for example, nCurPosX -30 gives
				// m_nEdgeWidth 30, and 0 or positive gives 0.
				EV.SCROLLINFO_EDITOR a_scrollinfo = mEvInterface.IGetScrollInfo_Editor();

				if(a_scrollinfo.nCurPosX < 0)
					m_nEdgeWidth =  a_scrollinfo.nCurPosX * -1;
				else
					m_nEdgeWidth = 0;
				if(a_scrollinfo.nCurPosY < 0)
					m_nEdgeHeight =  a_scrollinfo.nCurPosY * -1;
				else
					m_nEdgeHeight = 0;

				if(mPointerView != null) {
					mPointerView.setEdge(m_nEdgeWidth, m_nEdgeHeight);
				}

			}
			// The check runs under mSyncObject so the bitmap is not swapped while being compared.
			// A size mismatch with the view, for example a 720x1280 bitmap in a 1280x720 view,
			// posts message 0 to the view handler.
			if(CallId == 262) {
				synchronized (mView.mSyncObject) {
					Bitmap bitmap = mView.getPrivateBitmap();
					if(bitmap != null) {
						if( mView.getWidth() != bitmap.getWidth() || mView.getHeight() != bitmap.getHeight())
							mView.mHandler.sendEmptyMessage(0);
					}
				}
			}

			B2BUtil.notifyUserInteraction();
		}
	}

	/**
	 * @brief	변경된 View Mode 설정과 Indicator Bar 유무를 결정한다.
	 */

	protected void ChangeViewMode(int ev_view_mode) {
			// The indicator bar is reset to match the current orientation, except on vendors that
			// hide it.
			if(!CMModelDefine.B.HIDE_INDICATOR_BAR()) { // 별도 처리를 해야하는 Vendor들
			Utils.setScreenMode( this.getWindow(), getResources().getConfiguration().orientation);
		}
		if( mEvInterface != null && getmView() != null)
			if(m_bBroadcastMode) {
				mEvInterface.IChangeViewMode(ev_view_mode,((EvBaseView)getmView()).getBitmapWidth(),((EvBaseView)getmView()).getBitmapHeight(),0,0,1);
			}
			else {
				mEvInterface.IChangeViewMode(ev_view_mode, ((EvBaseView)getmView()).getBitmapWidth(), ((EvBaseView)getmView()).getBitmapHeight(),1,1,1);
			}
	}

	@Override
	public void OnPrintMode(String szPrintFilePath) {
		if(	mEvPrintHelper != null)
		{
			if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13")){
				if(	mEvPrintHelper != null){
					mEvPrintHelper.OnPrintMode(szPrintFilePath);
				}
			}else if(szPrintFilePath == null) { //error
				mEvPrintHelper = null;

				messageHandler.sendMessage(fillMsg(11, null, 0, null, 0));
				EvInterface.getInterface().ICancel();
				RequestViewerPrint();
				mPrintFilePath = null;
				mView.setPrintMode(false);
			} else {
				// Pages are drawn one at a time. With mPrintPageCount 3 and mPrintCurPage 1,
				// message 801 is posted after 50 ms twice more.
				if(mPrintPageCount > mPrintCurPage)	{// print more page
					mPrintCurPage++;
					messageHandler.sendEmptyMessageDelayed(801, 50);
				}
			}
		}
	}

	/**
     * Called with the total number of pages drawn for printing.
     */
	@Override
	public void OnPrintedCount(int nTotalCount) {
		if(	mEvPrintHelper != null)
		{
			if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13")){
				mEvInterface.ISetHeapSize( mEvInterface.IGetInitialHeapSize()) ;
				mEvPrintHelper.OnPrintedCount(nTotalCount);
			}
			else {
				// The helper is cleared first so any further OnPrintMode or OnPrintedCount
				// callback does nothing.
				mEvPrintHelper = null;

				mPrintProgressPopup.dismiss();
				removeDialog(26);

				// Zero pages drawn means nothing to print. The user is told and no print intent is
				// sent.
				if(nTotalCount == 0) {
					messageHandler.sendMessage(fillMsg(11, null, 0, null, 0));
					mPrintFilePath = null;
					DialogManager.instance().show(EvBaseViewerActivity.this, DialogManager.DialogType.PRINT_NO_CONTENT);
					return;
				}
				// Print mode is left only once the drawn total reaches the current page.
				if(nTotalCount == mPrintCurPage)
				{
						mView.setPrintMode(false);
				}
				try {
					if (!mbPolarisPrint){
						Intent intent = new Intent("com.sec.android.app.mobileprint.PRINT");
						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(mPrintFilePath));
						intent.putExtra(Intent.EXTRA_TITLE, "Polaris Office 5");

						if (CMModelDefine.S.CURRENT_VENDOR().equals("FT03")) {
							intent.putExtra(Intent.EXTRA_SUBJECT, FileUtils.getFileName(mstrOpenFilePath));
							intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, mstrOpenFilePath);
							intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, m_nPrintStartPage);
							intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, m_nPrintEndPage);
							intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, true);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							// The page range is reset after being placed in the intent, so the
							// next print starts without a range.
							m_nPrintStartPage = 0;
							m_nPrintEndPage = 0;
						}
					} else {
						Intent intent = new Intent(getApplicationContext(), PrintPreviewActivity.class);
						if (intent != null) {
							intent.putExtra("key_print_page_range", getPrintRange());
							intent.putExtra("doc_type", mDocExtensionType);
							intent.putExtra("page_sheet", mbPrintFitToPageSheet);
							startActivityForResult(intent, 15);
						}
					}
				} catch (android.content.ActivityNotFoundException e) {
					messageHandler.sendMessage(fillMsg(11, null, 0, null, 0));
				}
				mPrintFilePath = null;
			}
		}
	}

	@Override
	public void OnTextToSpeachString(String szTTS) {

	}

	@Override
	public void finish() {

		CMLog.debugStackTrace();
		CMLog.d("EvBaseViewerActivity", "Called finish");

		// Contents Search Stop
		mIsContentSearch = false;

		// This is a repeat call, or the engine was never created. Only the viewer registration is
		// cleared so the app state stays consistent, and no engine or file cleanup runs.
		if (mbFinishCalled || mEvInterface == null) {
			MyApplication.getInstance().setCurrentViewer(null);
			MyApplication.getInstance().setOpeninfoItem(0, mInternalCmdType, null, null, null);
			super.finish();
			return;
		}

		if (PLProject.CONFIG.useEditCheckNotification()){
			B2BUtil.notifyUserChange(INotification.NOTI_TYPE.EDIT_CHECK, mbEdited, null);
		}

		mbFinishCalled = true;

		// The thumbnail is taken here, before IClose() further down, because it reads from the
		// still-open document. In save-and-finish mode it is taken only when loading completed
		// without failure. In every case a thumbnail is made only when mSyncFileServiceType is -1.
		if(mbSaveAndFinish) {
			if(!mbLoadFail && mbLoadComplete) {
				CMLog.w("EvBaseViewerActivity", "finish() :: Call getPageThumbnail()");
				if(mSyncFileServiceType == -1) {
					getPageThumbnail(mnSaveThumbOption);
				}
			}
			mbLoadFail = false; // initialize
			mbSaveAndFinish = false; // initialize
		}
		else {
			// Otherwise the thumbnail is made only for an unmodified, unencrypted document in a
			// savable directory. bEncryptDoc is set when a password result arrives in
			// onActivityResult().
			if(FileUtils.isSavableDirectory(this, mstrOpenFilePath)) { //외부 Directory에서 사용한 경우, Thumbnail을 생성하지 않는다.
				if(mEvInterface.IDocumentModified_Editor() == false) {
					if(mSyncFileServiceType == -1 && bEncryptDoc == false) {
						getPageThumbnail(mnSaveThumbOption);
					}
				}
			}
		}

		mErrorAndClosePopup = null;

		if(m_DictionaryPanel != null)
			m_DictionaryPanel.removeAllMessage();

		if(mMainActionBar != null) {
			mMainActionBar.removeAllMessage();
		}

		// The interface handle is deleted and then zeroed, so a later path that checks for a
		// non-zero address does not delete it twice.
		if(mEvInterface != null) {
			mEvInterface.IClose();
			mEvInterface.DeleteOpenedFileList(mstrOpenFilePath);
			if(mView.getInterfaceHandleAddress() != 0) {
				mEvInterface.deleteInterfaceHandle(mView.getInterfaceHandleAddress());
				mView.setInterfaceHandleAddress(0);
			}

			if(InterfaceManager.getInstance().isMemoryOpen())
				mEvInterface.IReleaseMFileManager();
			mEvInterface = null;
		}
		// Temp files are kept while a broadcast change is in progress.
		if(mTempPath != CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH && !m_bBroadcastChange){
			FileUtils.deleteAllFilesInDirectory(mTempPath);
		}
		// When closing via the multiple launcher, the email attachment folder is left in place.
		if(!m_bByMultipleLauncher){
			FileUtils.deleteDirectory(mstrEmailFolderPath, true);
		}
		FileUtils.deleteDirectory(mPrintPath, false);	// print folder delete

		MyApplication.getInstance().setCurrentViewer(null);
		MyApplication.getInstance().setOpeninfoItem(0, mInternalCmdType, null, null, null);

		super.finish();

	}

	public void fisnishbyMultipleLauncher(int internalcmdType) {

		Intent intent = new Intent();
		intent.setAction("com.privenex.polarisoffice5.entbiz.CLOSE");
		intent.putExtra("INTCMD", internalcmdType);
		this.sendBroadcast(intent);

		// The flag must be set before finish() so that finish() skips deleting the email folder.
		m_bByMultipleLauncher = true;
		this.finish();

	}

	/**
	 * This closes the activity without closing the engine or deleting temp, email or print files.
	 */
	public void finishEx() {

		CMLog.d("EvBaseViewerActivity", "Called finishEx");

		mErrorAndClosePopup = null;

		MyApplication.getInstance().setCurrentViewer(null);
		super.finish();

	}

	@Override
	protected void onDestroy() {
		mMainLinearLayout = null;
        super.onDestroy();
		CMLog.d("EvBaseViewerActivity", "onDestroy");
		dismissPopupWindow();

		mPowerSaveOption = null;
		if(mQuickScroll != null)
		{
			mQuickScroll.QuickScrollFinalize();
			mQuickScroll = null;
		}

		if(mMainActionBar != null)
		{
			mMainActionBar.MainActionBarFinalize();
			mMainActionBar = null;
		}



		// Engine and receiver teardown runs only when the activity is really finishing, not on a
		// configuration-change destroy. If finish() did not already close the engine, it is closed
		// here.
		if(isFinishing()) {
			if (mbFinishCalled == false && mEvInterface != null) {
				mEvInterface.IClose();
				mEvInterface.DeleteOpenedFileList(mstrOpenFilePath);
				if (mView.getInterfaceHandleAddress() != 0) {
					mEvInterface.deleteInterfaceHandle(mView.getInterfaceHandleAddress());
					mView.setInterfaceHandleAddress(0);
				}
				mEvInterface = null;
			}

			// unregisterReceiver() throws IllegalArgumentException for a receiver that is not
			// registered. That exception is ignored so the rest of the teardown still runs.
			try	{
				this.unregisterReceiver(m_oSDReceiver);
				this.unregisterReceiver(mCloseReceiver);
			}
			catch ( IllegalArgumentException e ){}

			if( InterfaceManager.getInstance().useOfficeResume() )
			{
				if( mForeTimer !=null)
				{
					mForeTimer.cancel();

					if (PLProject.COMPANY == PLProject.COMPANY_LIST.IBM) {
						InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
					}
				}
			}

			if(mClipBoard!=null)
				if (!InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bCopyPaste){
					if (mClipBoard.isEqualToOfficeClipboard())
						mClipBoard.setText(null);

					mClipBoard.clearOfficeClipboard();
				}

			mView.destory();

			if(mClipBoard != null)
			{
				mClipBoard.thisFinalize();
				mClipBoard = null;
			}

			if (mbFinishCalled == false)
			{
				MyApplication.getInstance().setCurrentViewer(null);
				MyApplication.getInstance().setOpeninfoItem(0, mInternalCmdType, null, null, null);
			}
			//Office Interface setting
			long IId = InterfaceManager.getInstance().getSdkInterfaceId();
			// The shared InterfaceManager is released only if it still carries the id this
			// activity recorded. This keeps a newer instance in use by another viewer alive.
			if(mSdkInterfaceId == IId)
			{
				CMLog.d("EvBaseViewerActivity","InterfaceManager release! mSdkInterfaceId:" + mSdkInterfaceId +"  getSdkInterfaceId:"+IId);
				InterfaceManager.releaseInstance();
			}else
			{
				CMLog.d("EvBaseViewerActivity","InterfaceManager not release! mSdkInterfaceId:" + mSdkInterfaceId +"  getSdkInterfaceId:"+IId);
			}


		}

		// Drawables are unbound on every destroy, including non-finishing ones.
		Utils.unbindDrawables(findViewById(R.id.root_view));
		System.gc();


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The interface handle and listener are reattached before any engine call below, since
		// another activity may have replaced them.
		mEvInterface.SetInterfaceHandleAddress(GetInterfaceHandle());
		setEvListener();

		//OnActivityReult SdCardUnMounted
		if(data != null) {
			if(data.getBooleanExtra("SdCardUnMounted", false) == true) {
				CMLog.d("EvBaseViewerActivity", "OnActivityReult SdCardUnMounted");
				isSdCardAction(Intent.ACTION_MEDIA_UNMOUNTED);
			}
		}

		//print settings
		if(requestCode == 15){
			EvInterface.getInterface().ICancel();
			RequestViewerPrint();
		} else if(requestCode == 62)
			onSendEMailEnd();


		if( resultCode == Activity.RESULT_OK ) {
			switch (requestCode) {
			case 6:
				RequestThumbnail(data);
				break;
			case 7:
				ReqeustViewerBookClip(data);
				break;
			case 13:
				setResultFromSettingActivity();
				break;
			case 30:
				// The flag is set before reopening so finish() later skips the thumbnail for this
				// document.
				bEncryptDoc = true;
				onResultPassWordActivity(data);
				break;
			default:
				break;
			}
		}

		if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13")){
			switch( requestCode ){
			case 7369332:
				if(mEvPrintHelper != null)
					mEvPrintHelper.onRequestViewerPrint( true, false);
				break;
			case 6516850:
				switch (resultCode) {
				case RESULT_OK:
					if(	mEvPrintHelper != null)
					{
						mEvPrintHelper.setChooseIntent(data);
						showDialog(30);
					}
					break;
				default:
					if(	mEvPrintHelper != null)
						mEvPrintHelper.onRequestViewerPrint( true, false);
					break;
				}
				break;
			default:
				break;
			}
		}

	}

	private void onResultPassWordActivity(Intent data){
		String szPassword = data.getStringExtra("key_new_file");


		// The password screen returns "exit" to abandon the document. Any other value is used to
		// reopen the file with that password.
		if(szPassword.equals("exit")){
			finish();
		}
		else{
			showDialog(9);
			mEvInterface.IOpenEx(mstrOpenFilePath, szPassword, mTempPath);
		}
	}

	public void RequestThumbnail(Intent data) {

		mEvInterface.ISetListener(this, null, null, null, null, null);

		// When the extra is missing, -1 is passed on as the page number.
		int nPageNum = data.getIntExtra("THUMBNAIL_GOTO", -1);

		mEvInterface.IMovePage(6, nPageNum);
	}

	public void ReqeustViewerBookClip(Intent data) {
		EV.BOOK_CLIP a_Clip = mEvInterface.EV().getBookClip();

		a_Clip.szFilePath = data.getStringExtra("FILEPATH");
		a_Clip.szClipName = data.getStringExtra("CLIPNAME");

		CMLog.d("EvBaseViewerActivity", "a_Clip.szFilePath  = " + a_Clip.szFilePath + " a_Clip.szClipName = " + a_Clip.szClipName);

		mEvInterface.IApplyBookClip(a_Clip);
	}
	public void RequestViewerPrint()
	{
		// Remove previous print file
		if(!CMModelDefine.S.CURRENT_VENDOR().equals("FV13")) {
			FileUtils.deleteDirectory(mPrintPath, false);
		}
		int bLandScape = 0;

		// The orientation is passed to the engine as 1 for landscape and 0 otherwise.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			bLandScape = 1;

		if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13")){
			m_nPrintMaxPage = 0;
		}
		mView.setPrintMode(false);

		// Document types 1 and 3 are redrawn in place. Other types are re-laid out to the view
		// size first.
		if (mDocType == 1 || mDocType == 3) {
			EvInterface.getInterface().IEditPageRedrawBitmap();
		} else {
			mEvInterface.IChangeScreen(bLandScape, mView.getWidth(), mView.getHeight());
			EvInterface.getInterface().IReDraw();
		}
	}

}
