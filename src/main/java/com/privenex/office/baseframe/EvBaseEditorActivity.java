package com.privenex.office.baseframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.privenex.common.define.CMDefine;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.common.RulerView;
import com.privenex.polarisoffice5.common.ShapeDrawingView;
import com.privenex.polarisoffice5.common.SpellCheckPopupWindow;
import com.privenex.polarisoffice5.common.SpellCheckThread;
import com.privenex.polarisoffice5.common.TouchTableMenuWindow;
import com.privenex.polarisoffice5.common.VideoFrameLayout;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.porting.PLProject;

import java.io.File;
import java.util.Locale;

public abstract class EvBaseEditorActivity extends EvBaseViewerActivity
		implements EvListener.EditorListener,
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
		E.EV_SAVE_OPTION
   {		
	private final String LOG_CAT = "EvBaseEditorActivity";

	private static final int GALLERY_PERMISSION_REQUEST = 300;
	private static final int CAMERA_PERMISSION_REQUEST = 200;

	public static final int MEDIA_TYPE_VIDEO = 1;

	private Locale mCurrentLocale;
	private String mFilename;
	private int mLineStyleNumber;

	protected EV.BWP_OP_INFO mBWPInfo = null;
	
	protected int mCellStatus = 0;
	private int	m_nPopupType = 0;
	private int m_nErrMsgId = 0;	
	private AlertDialog	mMsgPopup = null;

	boolean mIsDifType = false;
	boolean mIsBackPressSave = false;
    
	private Toast m_ToastMsg = null;

	private Uri mCameraImageUri = null;

	protected boolean mBShowIMEAfterScreenChanged = false;

	private boolean	mbSaveAs = false;
	private boolean mbPdfExport = false;
	private int mSaveMenu = 0;
	
	public SpellCheckPopupWindow mWordSpellPopupMenu = null;
	public TouchTableMenuWindow mTocuhTableMenu = null;

	SpellCheckThread sc = null;
	//auto temp save mode
	public boolean mTempSaveMode = false;
	protected Runnable mTempSaveTimerRun = null;
	private Handler mTempSaveDelayDialogHandler = null;
	private Runnable mTempSaveDelayDialogRunnable = null;
	private AlertDialog mAutoSaveDlg = null;
	private Handler mNewOpenHandler = null;
	private String mFileSaveAs = null;
	RelativeLayout docView = null;
	private EV.PAPER_INFO mpPaper = null;
	private int mPaperMask = 0;

	public VideoFrameLayout mVideoFrameLayout = null;
	int mOriginalWidth = 0;
	int mOriginalHeight = 0;

	private int mSpinedImageDegree  = 0 ;
	String setFieldValue = null;

	public Handler m_oHandler;
	private Context m_oContext = null;

	private FrameLayout mShapeDrawingLayout = null;
	private ShapeDrawingView mShapeDrawingView = null;
	// external picture browser code
	public static final int MSG_UPDATE_INSERT_IMAGE = 1;
	public static final int MSG_UPDATE_REPLACE_IMAGE = 2;
	public static final int MSG_UPDATE_REPLACE_IMAGE_SHEET = 3;
	public static final int MSG_UPDATE_INSERT_CAMERA = 4;
	public static final int MSG_UPDATE_INSERT_VIDEO = 5;
	private static final int MIN_IMAGESIZE = 1;
	private static final int MAX_IMAGESIZE = 1024;
	private static final int MAX_SHEET_IMAGESIZE = 640;
	private static final int MIN_OBJECTSIZE = 2;
	private static final int MAX_OBJECTSIZE = 558;
	private int mStyle_num = 1; // Shape style number.

	protected boolean mSaveWebStorage = false;
    protected boolean mSaveAsWebStorage = false;

	private int mImageOrientation = 0;
	private int mShapeNumber = 0;
	public String MediaDirectory;	

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;

	 	if( PLProject.CONFIG.useUserOptionMenu() )
	 	{
	 		// The item id is the index into the user option menu list. This branch always returns
	 		// true.
	 		String menu = (String) InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList().get(item.getItemId());
		 	processUserOptionMenu(menu);

	 	} else
		{
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	private String mSelectedUserOptionMenu = null;

	// Temp-saves the open document into the temp save folder.
	public final Handler tempSaveMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ignores the request while a save is running, so two saves never overlap on the same
			// document.
			if ( mbSaveing == true )
			{
				// 중복 처리를 막는다.. 
				return;
			}
			
			msg.getData();
			
			// The slash is kept, so "/sdcard/doc/a.docx" gives "/a.docx" and the temp file becomes
			// TEMP_SAVE_PATH + "/a.docx". A path with no '/' makes index -1, and substring(-1)
			// throws.
			int index = mstrOpenFilePath.lastIndexOf('/');
			String saveString = mstrOpenFilePath.substring(index, mstrOpenFilePath.length());
		
			File path = new File(CMDefine.OfficeDefaultPath.TEMP_SAVE_PATH);
			
			// Creates the temp folder before the engine writes into it.
			path.mkdirs();
			
			mTempFilePath = CMDefine.OfficeDefaultPath.TEMP_SAVE_PATH + saveString ;
			
			mTempSaveMode = true;
			showDialog(11);
			mEvInterface.ITempSaveDocument(mTempFilePath);
			
			// 10초 내로 callback이 안돌아오면 저장중 dialog show.
			mTempSaveDelayDialogHandler = new Handler();
			mTempSaveDelayDialogRunnable = new Runnable() {
				@Override
				public void run() {
					if ( mTempSaveMode == true )
					{
						messageHandler.sendMessage(fillMsg(3, dialogId, 11, null, 0));
						showDialog(56);
					}
				}
			};
	
			// 10*1000 ms = 10 s. If mTempSaveMode is still true by then, dialog 11 is dismissed
			// through messageHandler and dialog 56 is shown instead.
			mTempSaveDelayDialogHandler.postDelayed(mTempSaveDelayDialogRunnable, 10*1000);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mCurrentLocale = Locale.getDefault();
		// Set before super.onCreate so the base setup already sees mode 0.
		mEV_VIEW_MODE = 0;
		super.onCreate(savedInstanceState);
		// Looked up after super.onCreate, which sets the layout. It may be null, so every use
		// checks it first.
		mRulerView = (RulerView)findViewById(R.id.ruler_view);
		if(mRulerView != null) mRulerView.Init(EvBaseEditorActivity.this, getScreenView());

		tempSaveForNewDoc();
		checkTempFileOpen();
        // mEventHandler builds toasts and mode changes from m_oContext, so its messages need this
        // set first.
        m_oContext = this;
	}

	@Override
	protected void onDestroy() {
		if(mRulerView != null)
		{
			mRulerView.RulerViewFinalize();
			mRulerView = null;
		}
		// Drops queued messages so no handler runs against a destroyed activity.
		if(m_oHandler != null){
			m_oHandler.removeCallbacksAndMessages(null);
		}
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
		if (mTocuhTableMenu != null){
        	mTocuhTableMenu.removeAllMessage();
        }
		super.onDestroy();
	}

	private static final int HANDLE_CB_PPT_INSERT_CHART			= 601;

    private static final int HANDLE_CB_CORE_NOTIFY = 602;
    private static final int HANDLE_CB_EDIT_OR_VIEWMODE = 603;


    @Override
    public void onChangeScreen( int nType )
	{
		super.onChangeScreen(nType);

		OnInitFreeDrawOption();
		OnInitPenDrawOption();
		
		// In action modes 5, 8 or 11, a synthetic ACTION_UP at (0,0) is sent after the screen
		// change so an unfinished gesture is closed.
		if(mView.getActionMode() == 5 || mView.getActionMode() == 8 || mView.getActionMode() == 11){
			long downTime = SystemClock.uptimeMillis();
			long eventTime = SystemClock.uptimeMillis();
			MotionEvent up_event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, 0f, 0f, 0);
			mView.dispatchTouchEvent(up_event);
		}
	}

	protected void TemplateDocumetMode() {
		setDeviceResolution();
	}

	protected void NewDocumentMode() {
		setDeviceResolution();
	}

	public int getCurrentShapeStyleNum(){ 
		return mStyle_num;
   	}
	
	private int mTempTimerMax  = 0; 
    final Handler handler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
        	 // Nothing is resized until a download filename has been set.
        	 if(mDownloadImageFilename != null){
        		 OnResizeImage(mDownloadImageFilename, true);
        	 }
         }
    };

	/**
	 * Formatted with a number, e.g. 2 gives "(2)".
	 */
	private static final String DUPLICATE_PREFIX = "(%d)";

 	private String mDownloadImageFilename = null;

	private AlertDialog mProgressDialog = null;
	
	/**
	 * Same value as KeyEvent.META_CTRL_ON.
	 */
	protected final int METAKEY_CTRL_ON = 0x1000;

	private Intent mImageDataIntent = null;

	public boolean mbSpellCheck = false;
	public boolean mbTTScheck = false;
	public RulerView mRulerView = null;

	private Uri fileUri = null;

	 private Handler mExternalHandler = new Handler() {
	    	@Override
	    	public void handleMessage(Message msg) {
				// Messages that arrive after finish() are dropped.
				if (isFinishing())
					return;

	   			switch(msg.what) {
	    		case MSG_UPDATE_INSERT_IMAGE:{
						if (mInsertBitmap != null) {
							mEvInterface.IImageInsert(null, mInsertBitmap, msg.arg1, msg.arg2, false);
							// The bitmap is recycled right after insertion and can't be drawn or
							// inserted again. The next insert needs a new mInsertBitmap.
							mInsertBitmap.recycle();
						}
						break;
					}
					case MSG_UPDATE_REPLACE_IMAGE:
		    		case MSG_UPDATE_REPLACE_IMAGE_SHEET:{
						if (mInsertBitmap != null) {
							// true tells the engine to replace the selected image rather than
							// insert a new one.
							mEvInterface.IImageInsert(null, mInsertBitmap, msg.arg1, msg.arg2, true);
							mInsertBitmap.recycle();
						}
						break;
					}
					case MSG_UPDATE_INSERT_VIDEO: {
						boolean bLinekd = false;
						// A nonzero arg1 inserts the video as linked.
						if(msg.arg1 != 0){
							bLinekd = true;
						}
						if(mInsertBitmap != null){
							mEvInterface.IVideoInsert(null, mInsertBitmap, 0, 0, mIsReplace, m_szVideoFilePath, bLinekd);
							mInsertBitmap.recycle();
						}
						fileUri = null;
						break;
					}
		    	}
	    	}
	    };

	    
	    Handler mEventHandler = new Handler() {
	    	@Override
	    	public void handleMessage(Message msg) {
	    		switch(msg.what) {

				case 50: {
					// arg1 values 0 to 3 go straight through as the second argument. Any other
					// value does nothing.
					switch( msg.arg1 )
					{
						case 0: mEvInterface.ICellInsertDelete(0, 0); break;
						case 1: mEvInterface.ICellInsertDelete(0, 1);	break;
						case 2: mEvInterface.ICellInsertDelete(0, 2); break;
						case 3: mEvInterface.ICellInsertDelete(0, 3); break;
					}
					break;
				}

				case HANDLE_CB_PPT_INSERT_CHART: {
					// arg1 == -1 shows the chart-surface toast and clears the chart type panel.
					if(msg.arg1 == -1) {
	   					Toast toastMsg = Toast.makeText(m_oContext, getResources().getString(R.string.toastpopup_chart_surface), Toast.LENGTH_SHORT);
	   					toastMsg.setGravity(Gravity.CENTER, 0, 0);
	   					toastMsg.show();
	   					mMainActionBar.getPanelMain().updatePanel(R.id.anchor_chart_type, "");
					}
	        	} break;

				case HANDLE_CB_CORE_NOTIFY: {
	   				// arg1 3 or 4 sets the password style. 7 hides the title bar and shows the
	   				// main bar. Any other value shows arg2 as a string resource id.
	   				if(msg.arg1 == 3 || msg.arg1 == 4) {
	   					mMainActionBar.setPassWordStyle();
	   				} else if( msg.arg1 == 7) {
						if (mActionTitleBar.isShow()) {
							mActionTitleBar.hide();
						}
						if (mMainActionBar != null){
							mMainActionBar.show();
						}
	   				} else {
	   					Toast.makeText(m_oContext, msg.arg2, Toast.LENGTH_SHORT).show();
	   				}
	        	} break;

				case HANDLE_CB_EDIT_OR_VIEWMODE: {
	   				// Both casts need the concrete subclass to implement EvGestureCallback, or
	   				// this throws ClassCastException.
	   				mView.setModeType((Activity) m_oContext, (EvGestureCallback) m_oContext, getDocExtensionType(), msg.arg1);
	        	} break;
	  		}
	    	}
	    };

	boolean mIsImageReplace = false;
	
	public boolean mIsReplace = false;

	DialogInterface.OnClickListener mOnReplaceImageListener=new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface arg0, int arg1) {

			// Button 0 opens the gallery using the current mIsReplace. Button 1 opens the camera.
			switch (arg1) {
			case 0:
				triggerInsertGallery(mIsReplace);
				break;
			case 1:
				insertCamera();
				break;

			default:
				break;
			}
		}
	};

	private Point mImageSize = new Point();

	private Bitmap mInsertBitmap = null;
	public String m_szVideoFilePath = null;
	private boolean isDelete = false;

}
