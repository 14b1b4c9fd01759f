package com.privenex.office.baseframe;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.actionbar.MainActionBar;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.porting.EvClipboardHelper;
import com.privenex.office.baseframe.porting.EvPowerSaveOption;
import com.privenex.office.baseframe.porting.EvPrintHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.common.QuickScrollView;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.porting.PLProject;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public abstract class EvBaseViewerActivity extends BaseActivity implements
SdCardListener, EvListener.ViewerListener, EvGestureCallback, EvPrintHelper.OnPrintListener, EvGestureCallback.msg,
E, E.EV_DOCTYPE, E.EV_VIEW_MODE, E.EV_ZOOM_TYPE, E.EV_VIEWMODE_TYPE, E.EV_PROTECT_INFO,
E.EV_REPLACE_TYPE, E.EV_GUI_EVENT, E.EV_SEARCH_TYPE, E.EV_DOCEXTENSION_TYPE, EvBaseE.EV_TABLE_DRAW,
E.EV_SHEET_FIND_REPLACE, E.EV_ERROR_CODE, EvBaseE.BaseActivityEventType, EvBaseE.PopupDialogEventType,
E.EV_EVENT_SET_ERROR_VALUE, E.EV_RES_STRING_ID, EvBaseE.EV_ACTIONBAR_EVENT, E.EV_SCROLL_COMMAND_TYPE,
E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_THUMBNAIL_OPTION_TYPE
{
	/**
	 * Static, so one popup is shared by every viewer instance, and any viewer's onResume cancels
	 * it.
	 */
	protected static AlertDialog mErrorAndClosePopup = null;

	// is print mode?
	public boolean mbPolarisPrint;

	// key "Intent.putExtra()" value set..
	protected String		mstrOpenFilePath;
	private boolean			mbNewDocument = false;
	protected EvBaseView	mView;
	public EvInterface 		mEvInterface;			// 네이티브 메소드 호출을 위한 변수
	protected MainLinearLayout mMainLinearLayout;
	protected boolean           m_bBroadcastMode;
	protected boolean           m_bBroadcastMaster;
	protected boolean           m_bBroadcastOpen;
	protected boolean			mIsViewerMode;
	protected boolean			mbSaveCheck;
	protected String			mstrRequestThumbnailPath;
	protected String			mTempFilePath;
	protected boolean 			mbIsPaused;
	protected boolean			mbLoadComplete;
	protected String			mstrSampleDocPath;
	protected QuickScrollView	mQuickScroll;
	private AlertDialog			mDlgMsg;

	protected boolean mCheckOriginalKeep = false;
	
	protected int		mInternalCmdType;		// 내부적으로 보여지도한 파일의 형태(새문서, 열기)
	public int    mDocType = 0;
	public int mDocExtensionType = -1;
	private String mPrintPath;
	private String mBookMarkPath;
	private String mRootPath;
	private SdCardEvent						m_oSDReceiver;
	private CloseActionReceiver mCloseReceiver;
	
	public MainActionBar					mMainActionBar;
	protected String mTempPath;
	public EvPrintHelper			mEvPrintHelper;
	public int mAutoSaveTest = -1;
	protected boolean bEncryptDoc = false;
	private boolean mBackground = false;
	private TimerTask mForeTimer;
	/**
	 * Created with the activity, so posted work runs on the thread that created the activity, not
	 * on the timer thread.
	 */
	private Handler mHandler = new Handler();
	// Dictionary search panel
	protected DictionaryPanelMain m_DictionaryPanel;
	
	protected EvClipboardHelper mClipBoard;
	
	public boolean mIsContentSearch;
	protected String mContentSearchWord;
	
	/**
	 * Saved in onSaveInstanceState so a recreated activity keeps the SDK interface id it started
	 * with.
	 */
	private long mSdkInterfaceId;

	public final Handler messageHandler;
	
	
	private class CloseActionReceiver  extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			finishEx();
		}
	}

	
	/**
	 * Default Directory 설정
	 */
	protected void makeOfficeDir() {
		// All paths are cleared first so each call derives them again; the root directory is made
		// before the sub-paths.
		mPrintPath = null;
		mBookMarkPath = null;
		mTempPath = null;
		mRootPath = null;
		makeRootDir();
		mTempPath = FileUtils.createCustomPath(CMModelDefine.CUSTOM_TEMP_PATH, "polarisTemp", CMDefine.OfficeDefaultPath.TEMP_PATH, this);
		mBookMarkPath = FileUtils.createCustomPath("", "polarisBookmark", CMDefine.OfficeDefaultPath.BOOKMARK_PATH, this);
		mPrintPath = FileUtils.createCustomPath(CMModelDefine.CUSTOM_PRINT_PATH, "polarisPrint", CMDefine.OfficeDefaultPath.PRINT_PATH, this);
	}

	/**
	 * Any template or CSV extension sets mCheckOriginalKeep; nothing here resets it to false. The
	 * match ignores case: "Plan.XLTX" gives ".xltx".
	 */
	private void checkOrigianlKeep(String filePath) {
		int nIndex = filePath.lastIndexOf('.');
		// no extension: nothing to keep
		if (nIndex < 0)
			return;
		String strExt = filePath.substring(nIndex).toLowerCase();

		if (strExt.compareTo(".dot") == 0 || strExt.compareTo(".dotx") == 0 || 
			strExt.compareTo(".pot") == 0 || strExt.compareTo(".potx") == 0 ||
			strExt.compareTo(".xlt") == 0 || strExt.compareTo(".xltx") == 0 || 
			strExt.compareTo(".csv") == 0) {
			mCheckOriginalKeep = true;
		}
	}
	
	private void checkForeground() {
		// The null check keeps this to one timer per activity. It first runs after 500 ms and then
		// every second.
		if(mForeTimer == null) {
			mForeTimer = new TimerTask() {
			
				@Override
				public void run() {
					int count = (MyApplication.getInstance()).getOfficeActivityCount();
					if(count < 1)
					{
						// mBackground flips only on a change, so onOfficePause and onOfficeResume
						// fire once per transition, not on every tick.
						if(!mBackground ) {
							// The callbacks are posted to mHandler so they run on its thread
							// rather than the timer thread.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if(InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null)
				    					InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
								}
							});
							mBackground = true;
						}
					} else {
						if(mBackground) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if(InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null)
				    					InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
								}
							});
							mBackground = false;
						}
					}
				}
			};
			Timer timer = new Timer();
			timer.schedule(mForeTimer, 500, 1000);
		}
	};
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		// These keys must match the ones onCreate reads back from savedInstanceState.
		outState.putString("bundle_key_filename", mstrOpenFilePath);
		outState.putInt("bundle_key_cmdtype", mView.GetOpenType());
		outState.putBoolean("bundle_key_isviewermode", mIsViewerMode);
		outState.putLong("bundle_key_Isdk_id", mSdkInterfaceId);
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		mSdkInterfaceId = InterfaceManager.getInstance().getSdkInterfaceId();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			int initMemSize = 128;
			int maxMemSize = 256;
			int rejectMemSize = 512;
			if (PLProject.CONFIG.useMemorySize()) {
				maxMemSize = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.nMemorySize;
				rejectMemSize = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.nMemorySize;
				
			}
			
			ActivityManager activityManager=(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);  
			if(activityManager != null) {
				ActivityManager.MemoryInfo mi=new ActivityManager.MemoryInfo();  
			    activityManager.getMemoryInfo(mi);
			    // The product is an int: the default 512 gives 536,870,912 bytes. With
			    // useMemorySize, both sizes take nMemorySize, so the larger heap is used only when
			    // more than that many MB are free.
			    if(mi.availMem > (rejectMemSize*1024*1024))
			    	initMemSize = maxMemSize;
			}
			if(mEvInterface != null)
				mEvInterface.ISetHeapSize(initMemSize);
		}
		
		if(InterfaceManager.getInstance().useOfficeResume())
		{
			if(PLProject.COMPANY == PLProject.COMPANY_LIST.IBM)
				InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
			checkForeground();
		}
		
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2){
			m_nSWdp = getResources().getConfiguration().smallestScreenWidthDp;
			if(m_nSWdp >= 600) {
				MyApplication.setIsPad(true);
			} else {
				MyApplication.setIsPad(false);
			}
		} else {
			MyApplication.setIsPad(false);
		}
		
		// The viewer opens read-only unless edit mode is requested, and bReadOnly always forces
		// viewer mode.
		boolean bViewerMode = (!InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bOpenEditMode) ? true : false;
		if (InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bReadOnly){
			bViewerMode = true;
		}
		
		RuntimeConfig.getInstance().setBooleanPreference(this, 135, bViewerMode);
		
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		CMLog.d("EvBaseViewerActivity", "getDefaultDisplay mWidth = " + display.getWidth()
				+ "mHeight = " + display.getHeight());
		
		CMLog.d("EvBaseViewerActivity", "PolarisOffcie Version = " + getString(R.string.engine_version));

		int nNewDocType = -1;

		mInternalCmdType = getIntent().getIntExtra("INTCMD", -1);

		Uri uriPath = getIntent().getData();
		boolean bSchemeFile = false;
		if (uriPath != null) {
			bSchemeFile = (uriPath.getScheme()).equals("file") ? true : false;
		}
		checkWebOpenDocument();

		if (CMModelDefine.HOME.USE_BROADCAST(this))
		{
			m_bBroadcastMode = getIntent().getBooleanExtra("key_broadcast_mode", false);
			m_bBroadcastMaster = getIntent().getBooleanExtra("key_broadcast_master", false);
			m_bBroadcastOpen = m_bBroadcastMode;
		}

        mClipBoard = new EvClipboardHelper(this);
        mAutoSaveTest = getIntent().getIntExtra("key_auto_save_test", -1);
        mstrOpenFilePath = getOpenFilePath(getIntent());
        // Activity was recreated: restore the saved state
        if (savedInstanceState != null){
        	String path = savedInstanceState.getString("bundle_key_filename");
        	if(path != null) mstrOpenFilePath = path;
        	// -100 marks that no command type was saved, so the intent's INTCMD value is kept.
        	int cmdType = savedInstanceState.getInt("bundle_key_cmdtype", -100);
        	if(cmdType != -100) mInternalCmdType = cmdType;

    		// The bundle stores viewer mode, so it is inverted here. A missing key counts as
    		// viewer mode, which means not edit mode.
    		final boolean isEditMode = savedInstanceState.getBoolean("bundle_key_isviewermode", true) ? false : true;
    		
    		// On recreation the document is not loaded again (see the branch below), so load
    		// completion is replayed after onCreate returns.
    		mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(mEvInterface != null)
					{
						mEvInterface.IGetDvLister().OnLoadComplete(0);					
						mMainActionBar.changeActionBarMode(isEditMode, true);
						mMainActionBar.changeActionBarMode(isEditMode, false);
						OnTotalLoadComplete();
					}
				}});
    		
    		// This replaces the id fetched at the start of onCreate.
    		mSdkInterfaceId = savedInstanceState.getLong("bundle_key_Isdk_id");
    		CMLog.d("EvBaseViewerActivity", "savedInstanceState not null! set mSdkInterfaceId:" + mSdkInterfaceId); 
        }

        mstrRequestThumbnailPath = mstrOpenFilePath;
        if(mEvInterface != null)
        	mDocExtensionType = mEvInterface.getDocFileExtentionType(mstrOpenFilePath);

		// Several extension codes share one doc type. Codes not listed leave mDocType at 0.
		switch (mDocExtensionType) {
			case 2:
			case 18:
				mDocType = 1;
				break;
			case 5:
			case 20:
				mDocType = 2;
				break;
			case 1:
			case 19:
				mDocType = 3;
				break;
			case 6:
				mDocType = 5;
				break;
			case 3:
				mDocType = 6;
				break;
			case 37:
				mDocType = 37;
				break;
			case 38:
				mDocType = 38;
				break;			
			default:
				break;
		}

		int nCmdType = 0;
		// nCmdType stays 0 for command type 0 and for any value other than 1, 2, 3 or -1.
		if (mInternalCmdType != 0)
		{
			if (mDocType == 3)
				nNewDocType = getIntent().getIntExtra("key_ppt_template", -1);

			if (mInternalCmdType == 1)
				nCmdType = 1;
			else if (mInternalCmdType == 2 || mInternalCmdType == 3)
			{
				nCmdType = mInternalCmdType;
				if(mEvInterface != null)
					mDocExtensionType = mEvInterface.getDocFileExtentionType(mstrOpenFilePath);
			}
			else if (mInternalCmdType == -1)
				nCmdType = -1;
		}

		// Types 1, 2 and 3 all count as a new document. This skips the content search below and
		// the error check in onResume.
		if (mInternalCmdType == 1) {
			mbNewDocument = true;
		}else if (mInternalCmdType == 2) {
			mbNewDocument = true;
		} else if (mInternalCmdType == 3) {
			mbNewDocument = true;
		}
		
		String path = Environment.getExternalStorageDirectory().toString();

		CMLog.d("EvBaseViewerActivity", "ExternalStorage Path = " + path);		

		mMainLinearLayout = (MainLinearLayout) findViewById(R.id.mainLayout);

		mView = (EvBaseView) findViewById(R.id.EvBaseView);
		// Only a fresh start shows dialog 9 and creates a native handle. For type -1 the handle is
		// stored on the view, and for other types on the interface.
		if (savedInstanceState == null) {
			showDialog(9);
			if (mEvInterface != null) {
				if (mInternalCmdType == -1) {
					mView.setInterfaceHandleAddress(mEvInterface
							.IInitInterfaceHandleAddress());
					mView.setIsinit(false);
				} else {
					mEvInterface.setNativeInterfaceHandle(mEvInterface.IInitInterfaceHandleAddress());
					mView.setIsinit(false);
				}
			}
		} else {
			// After recreation the surface and load are treated as already done.
			mView.setSurfaceCreated(true);
			mbLoadComplete = true;
		}		
		makeOfficeDir();
		mView.setInit(this, mDocType, mstrOpenFilePath, mDocExtensionType, nCmdType, nNewDocType, mTempPath, mBookMarkPath);

		checkOrigianlKeep(mstrOpenFilePath);
		setEvListener();

		// PPT Template 선택후 새파일이 만들어 질때 쓰이는 파일명
		renameTemplateFile(mInternalCmdType);		

		mMainActionBar = new MainActionBar(this, mDocExtensionType, mstrOpenFilePath);
		mMainActionBar.setTitle(FileUtils.getFileName(mstrOpenFilePath));
		mMainActionBar.show();

		// is print mode?
		mbPolarisPrint =  mMainActionBar.getPolarisPrintable();

		mActionTitleBar = new ActionTitleBar(this, R.id.actiontitlebar_layout, 2, 0);
		mActionTitleBar.hide();

		if (mInternalCmdType == 1)	{
			mMainActionBar.setOnTotalLoadComplete();
		}

		// Polaris Print
		if (CMModelDefine.S.CURRENT_VENDOR().equals("FV13"))
			mEvPrintHelper = new EvPrintHelper(this);
		
		super.onCreate(savedInstanceState);

		CMLog.d("EvBaseViewerActivity", "Oncreate docExtension = " + mDocExtensionType);

		// finish() only schedules closing, so the setup below, including receiver registration,
		// still runs.
		if(mEvInterface == null || mEvInterface.getNativeInterfaceHandle() == 0)
		{
			finish();
		}

		m_oSDReceiver = new SdCardEvent();
		m_oSDReceiver.setSdListener(this);

		registerReceiver(m_oSDReceiver, getSdcardIntentFilter());
		
		mCloseReceiver = new CloseActionReceiver();
		IntentFilter closeFilter = new IntentFilter();
		// Any broadcast of this action closes the viewer through finishEx.
		closeFilter.addAction("com.privenex.polarisoffice5.entbiz.DEACTIVE");
		registerReceiver(mCloseReceiver, closeFilter);

		mQuickScroll = new QuickScrollView(this);
		mPowerSaveOption = new EvPowerSaveOption();
		
		// dictionary search
		if (CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this)) {
			if (m_DictionaryPanel == null)
				m_DictionaryPanel = new DictionaryPanelMain(this);			
		}	

		MyApplication.getInstance().setCurrentViewer(this);
		MyApplication.getInstance().setOpeninfoItem(this.GetInterfaceHandle(), mInternalCmdType, this, null, null);

		if(!mbNewDocument) {
			mContentSearchWord = getIntent().getStringExtra("search-key");
			if(mContentSearchWord != null) {
				mIsContentSearch = true;
			}
		}
		
		// user watermark
		if (InterfaceManager.getInstance().useUserWaterMark()) {
			findViewById(R.id.userWaterMarkImageView).setVisibility(View.VISIBLE);
		}
	}

	public QuickScrollView getQuickScroll()
	{
		 return mQuickScroll;
	 }
	
	public void setFocus()
	{
		mView.requestFocus();
	}
	
	private void checkProtectDocument()
	{   
	    int aProtectMask = mEvInterface.IGetBWPProtectStatusInfo();
	    // A zero mask only checks whether the file on disk is writable. A nonzero mask forces
	    // viewer mode.
	    if(aProtectMask == 0)
	    {
	    	File f = new File( mstrOpenFilePath );
	    	if (f.exists())
	    	{
				if (f.canWrite() == false)
				{
					bEncryptDoc = true;
					messageHandler.sendEmptyMessage(805);
					if (PLProject.COMPANY == PLProject.COMPANY_LIST.fuji)
					{
						if (InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bReadOnly == false)
							showDialog(41);
					}
					else
						showDialog(41);
				}
	    	}
	    }
	    else 
	    {
	    	if(mMainActionBar != null)
	    		mMainActionBar.changeActionBarMode(false, true);
	        setViewerMode(true);	
			
			bEncryptDoc = true;
			messageHandler.sendEmptyMessage(805);

	    	int nMenuID = 0;
	    	 // Bit 2 picks dialog 41, otherwise 40, so nMenuID is never 0 here.
	    	 if ( (aProtectMask & 2) != 0)
	        {
	            nMenuID = 41;
	        }
	        else 
	        {
	        	nMenuID  = 40;
	        }
	        
	    	if (nMenuID != 0)
	    	{
	    		// For this company the dialog is shown only when bReadOnly is false.
	    		if (PLProject.COMPANY == PLProject.COMPANY_LIST.fuji)
	    		{
	    			if (InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bReadOnly == false)
	    				showDialog(nMenuID);		
	    		}
	    		else
	    		{
	    			showDialog(nMenuID);
	    		}
	    	}
		}
	}
		
	private void renameTemplateFile(int ntype) {
		// 새문서 인경우 선택한 문서의 템플릿을 복사하는 방식이라 파일 이름 변경 필요
		if (ntype == 2)
		{
			mstrOpenFilePath = getIntent().getStringExtra("key_new_file");
		}
		else if (ntype == 3)
		{
			mstrSampleDocPath = mstrOpenFilePath; 
			mstrOpenFilePath = getIntent().getStringExtra("key_new_file");
		}
	}

	@Override
	public IntentFilter getSdcardIntentFilter()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addDataScheme("file");
		return intentFilter;
	}

	public EvBaseView getScreenView()
	{
		return mView;
	}

	@Override
	protected void onResume()
	{
		// 다른 앱에서 복사한 경우 원본 저장 & 오피스에서 복사한 경우 원본 삭제
		if (mClipBoard != null)
		{
			// When copy and paste is disallowed, the office clipboard is synced with the system
			// clipboard on every resume.
			if (!InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bCopyPaste)
			{
				if (mClipBoard.hasText())
					mClipBoard.clearOfficeClipboard();
				else
					mClipBoard.setTextFromOfficeClipboard();
			}
		}

		CMLog.d("EvBaseViewerActivity", "OnResume mView mWidth = " + mView.getWidth() +
				"mHeight = " + mView.getHeight());
		
		// cancel() throws IllegalArgumentException if the dialog's window is no longer attached.
		// The reference is then dropped.
		try{
			if(mErrorAndClosePopup != null && mErrorAndClosePopup.isShowing())
				mErrorAndClosePopup.cancel();
		}
		catch(IllegalArgumentException ie) {
			mErrorAndClosePopup = null;
		}
		
		if (mEvInterface != null)
		{
			// The interface is pointed at this activity's handle before the listeners are set
			// again.
			mEvInterface.SetInterfaceHandleAddress(GetInterfaceHandle());
	        mEvInterface.setUseExtBitmap(false);
		}

		setEvListener();

		setSheetTitle(0);
		getScreenView().dismissPageInfoTimer();

		super.onResume();

		mbIsPaused = false;
		
       FindbarSoftInputManager();

		if (!FileUtils.isDirectory(mstrOpenFilePath) && InterfaceManager.getInstance().isMemoryOpen() == false)
		{
			// A new document stops counting as new only once mbSaveCheck is set.
			if (mbNewDocument == true) {
				if (mbSaveCheck == true) {
					mbNewDocument = false;
				}
			}
			else if (mTempFilePath == null || !FileUtils.isDirectory(mTempFilePath))
			{
				showErrorDlg();
			}
		}
	}
	
	private void showErrorDlg() {

		// Dialog 55 is not shown a second time while mDlgMsg is showing.
		if (mDlgMsg != null)
		{
			if (mDlgMsg.isShowing() == false)
				showDialog(55);
		}
		else {
			showDialog(55);
		}
	}
	
	private EvPowerSaveOption mPowerSaveOption;
}
