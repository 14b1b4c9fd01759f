/*
 * Adds document editing on top of EvBaseViewerActivity: it takes the engine's editor callbacks
 * (save results, core notices, undo, flick, chart and spell events) and turns toolbar, menu, key
 * and dialog choices into calls on mEvInterface. Editing screens such as Save As, PDF export,
 * image, camera, video, table, hyperlink, chart, resize and rotate are started with request codes,
 * and their results return through onActivityResult to matching OnResult methods. A save runs
 * OnSave, then SaveDocument or OnSaveAs, then the engine's ISaveDocument, and ends in the
 * OnSaveDoc callback, which closes progress dialogs, adopts a Save As path, requests thumbnails
 * and media scans, and shows error toasts. Picked images are decoded and scaled here, parked in
 * mInsertBitmap and inserted when mExternalHandler receives a message posted 300 ms later. A
 * temp-save timer, restarted by every touch, saves modified documents into the temp folder, and
 * finish deletes those files.
 */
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
import android.content.res.Configuration;
import android.os.Build;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.office.baseframe.gestureproc.EvBaseGestureProc;
import com.privenex.polarisoffice5.panel.EditPanelCommand;
import com.privenex.polarisoffice5.panel.EditPanelInsertShape;
import com.privenex.polarisoffice5.panel.EditPanelInsertSymbol;
import com.privenex.polarisoffice5.panel.EditPanelShapeReplace;
import com.privenex.porting.B2BUtil;
import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import com.privenex.common.util.FileUtils;
import com.privenex.filemanager.define.FMDefine;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice4.api.interfaces.IExternalLink;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice5.common.SaveAsActivity;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageInfo;
import android.provider.MediaStore;
import com.privenex.common.util.Utils;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice5.common.ColorPickerActivity;
import com.privenex.polarisoffice5.common.DlgFactory;
import com.privenex.polarisoffice5.common.ExportToPdf;
import com.privenex.polarisoffice5.common.InsertHyperlinkActivity;
import com.privenex.polarisoffice5.common.InsertImageActivity;
import com.privenex.polarisoffice5.common.InsertTableActivity;
import com.privenex.polarisoffice5.common.ResizeImageActivity;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.polarisoffice5.ppt.SlideTransitionActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.baseframe.gestureproc.EvObjectProc;
import com.privenex.polarisoffice5.common.RotateObjActivity;
import com.privenex.polarisoffice5.common.SplitCellActivity;
import java.util.ArrayList;
import java.util.Arrays;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.content.ContentResolver;
import android.media.MediaMetadataRetriever;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import com.privenex.polarisoffice5.MyApplication;
import java.io.InputStream;
import java.util.List;
import android.view.KeyEvent;
import android.view.View;
import com.privenex.polarisoffice4.api.interfaces.INotification;
import com.privenex.polarisoffice4.api.interfaces.IUserConfig;
import com.privenex.polarisoffice5.common.ExternalCallManager;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.widget.TextView;
import com.privenex.office.actionbar.MainActionBar;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import android.graphics.PointF;
import android.graphics.Rect;
import android.widget.LinearLayout;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.polarisoffice5.common.ChartDataActivity;
import com.privenex.polarisoffice5.common.ChartListActivity;
import com.privenex.polarisoffice5.common.CommonInputFieldActivity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import com.privenex.office.evengine.E.EV_BORDER_STYLE;
import com.privenex.office.evengine.E.EV_BORDER_TYPE;
import com.privenex.office.evengine.E.EV_BULLETNUMBER_TYPE;
import com.privenex.office.evengine.E.EV_BULLET_NUMBERING;
import com.privenex.office.evengine.E.EV_CARET_MARK;
import com.privenex.office.evengine.E.EV_CELL_DELETE_MODE;
import com.privenex.office.evengine.E.EV_CELL_INSERT_DELETE;
import com.privenex.office.evengine.E.EV_CELL_INSERT_MODE;
import com.privenex.office.evengine.E.EV_CHART_BAR_TYPE;
import com.privenex.office.evengine.E.EV_CLIPBOARD_MODE;
import com.privenex.office.evengine.E.EV_DOC_TYPE;
import com.privenex.office.evengine.E.EV_EDIT_CURSOR_MODE;
import com.privenex.office.evengine.E.EV_EDIT_OBJECT_TYPE;
import com.privenex.office.evengine.E.EV_ERROR_CODE;
import com.privenex.office.evengine.E.EV_FLICK_MODE;
import com.privenex.office.evengine.E.EV_IMAGE_MASK;
import com.privenex.office.evengine.E.EV_INDENTATION;
import com.privenex.office.evengine.E.EV_MASK_ATT;
import com.privenex.office.evengine.E.EV_PARAGRAPH_ALIGN;
import com.privenex.office.evengine.E.EV_PARAGRAPH_MASK;
import com.privenex.office.evengine.E.EV_PEN_MODE;
import com.privenex.office.evengine.E.EV_REDO_UNDO;
import com.privenex.office.evengine.E.EV_REPLACE_TYPE;
import com.privenex.office.evengine.E.EV_ROTATE_TYPE;
import com.privenex.office.evengine.E.EV_SAVE_OPTION;
import com.privenex.office.evengine.E.EV_SELECT_CELL_MODE;
import com.privenex.office.evengine.E.EV_SHEET_CHART_AXIS;
import com.privenex.office.evengine.E.EV_SHEET_CHART_LEGEND;
import com.privenex.office.evengine.E.EV_SHEET_CHART_SERIES;
import com.privenex.office.evengine.E.EV_SHEET_CHART_STYLE;
import com.privenex.office.evengine.E.EV_SHEET_CHART_TYPE;
import com.privenex.office.evengine.E.EV_STATUS;
import com.privenex.office.evengine.E.EV_WORD_CELL_EQUAL_WIDTH_HEIGHT;
import com.privenex.office.evengine.E.EV_WORD_CELL_MERGE_SEP;
import com.privenex.office.evengine.EvListener.EditorListener;
import java.io.FileWriter;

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
		E.EV_SAVE_OPTION,
		EditPanelCommand
   {		
	private final String LOG_CAT = "EvBaseEditorActivity";

	/**
	 * These values equal the literal request codes that checkPermission passes to
	 * requestPermissions (300 for gallery, 200 for camera) and that onRequestPermissionsResult
	 * switches on, so a change here must be made there as well or the permission result goes
	 * unhandled.
	 */
	private static final int GALLERY_PERMISSION_REQUEST = 300;
	private static final int CAMERA_PERMISSION_REQUEST = 200;

	/**
	 * getOutputMediaFileUri builds a file Uri only when asked for this type; any other type
	 * returns null.
	 */
	public static final int MEDIA_TYPE_VIDEO = 1;

	/**
	 * Captured in onCreate and compared in onConfigurationChanged to decide whether the texts of
	 * an open message popup must be reloaded for a new locale.
	 */
	private Locale mCurrentLocale;
	/**
	 * Pick object - Image - Gallery 값 저장.
	 */
	private String mFilename;
	/**
	 * Line style chosen with a freeform shape through ActivityMsgProc message 57;
	 * onStartInsertFreeformShape reads it on pads, while phones read the style from the
	 * insert-shape panel instead.
	 */
	private int mLineStyleNumber;

	protected EV.BWP_OP_INFO mBWPInfo = null;
	
	protected int mCellStatus = 0;

    /**
     * Identifies which popup mMsgPopup currently holds: 24, 25 and 31 are the save popups built by
     * onCreateMsgPopup, 52 the e-mail chooser and 54 the image insert chooser. onLocaleChanged and
     * the save popup's positive button both switch on it.
     */
    private int	m_nPopupType = 0;
	/**
	 * String resource id picked from the last save or web-storage result; a toast is shown only
	 * when it is above zero, so 0 means no message.
	 */
	private int m_nErrMsgId = 0;	
	/**
	 * Shared by the save confirm popups, the image insert chooser and the e-mail chooser, so
	 * creating one replaces the reference to the other; onLocaleChanged only updates the dialog
	 * held here.
	 */
	private AlertDialog	mMsgPopup = null;
    /**
     * Set by onCheckTypeSave when the open file's extension type is 18, 19 or 20; OnSaveAs and the
     * save popups then show popup 25 or go to the Save As screen instead of saving in place.
     */
    boolean mIsDifType = false;
	
	/**
	 * Set when the back key started a save or the save confirm popup. After a successful save (not
	 * to web storage) or a web-storage result the activity finishes; cancelling the popup or the
	 * Save As screen clears it.
	 */
	boolean mIsBackPressSave = false;
    
	/**
	 * One toast reused by both onToastMessage overloads, so a new message replaces the text of a
	 * toast still on screen instead of queuing another one.
	 */
	private Toast m_ToastMsg = null;
	
	
	/**
	 * Pick object - Image - Camera 값 저장.
	 */
	private Uri mCameraImageUri = null;

	/**
	 * Consumed once by ActivityMsgProc message 5, which shows the keyboard again if the caret is
	 * in a text mode and then clears this flag.
	 */
	protected boolean mBShowIMEAfterScreenChanged = false;

	/**
	 * Set when the complex-column warning (popup 31) was raised from Save As, so its positive
	 * button continues with the Save As screen; otherwise the same popup saves in place.
	 */
	private boolean	mbSaveAs = false;
	/**
	 * True from the start of a PDF export save (request 29) until OnSaveDoc. While set,
	 * mbSaveCheck is not raised, the exported path is media-scanned and the open type is not
	 * reset.
	 */
	private boolean mbPdfExport = false;
	/**
	 * Sent to SaveAsActivity as key_save_menu: OnActionBarEvent sets 1 for a plain save and 0 for
	 * an explicit Save As.
	 */
	private int mSaveMenu = 0;
	
	public SpellCheckPopupWindow mWordSpellPopupMenu = null;
	// ======================================================================
	// ******************************************************************
	// 		Application Member
	// ******************************************************************
	// ======================================================================
	
	public TouchTableMenuWindow mTocuhTableMenu = null;
	
	// EditorListener
	SpellCheckThread sc = null;
	//auto temp save mode
	public boolean mTempSaveMode = false;
	
	// Automatic save timer
	protected Runnable mTempSaveTimerRun = null;
	/**
	 * Posts the runnable that, 10 seconds after a temp save starts, swaps the save dialog for the
	 * cancellable auto-save dialog; finish removes the pending runnable.
	 */
	private Handler mTempSaveDelayDialogHandler = null;
	private Runnable mTempSaveDelayDialogRunnable = null;
	private AlertDialog mAutoSaveDlg = null;
	/**
	 * One-shot handler supplied by OnSave or setResultSaves; OnSaveDoc sends it message 1 after
	 * any save result and then drops it.
	 */
	private Handler mNewOpenHandler = null;
	/**
	 * Target path of a pending Save As. OnSaveDoc passes it to the save callback and media scan,
	 * then TitleRename makes it the open path and clears it.
	 */
	private String mFileSaveAs = null;
	RelativeLayout docView = null;
	/**
	 * Paper settings read back from the page layout screen; changePageLayout applies them with
	 * mPaperMask 300 ms later and clears this field so they are applied once.
	 */
	private EV.PAPER_INFO mpPaper = null;
	private int mPaperMask = 0;

	/**
	 * Looked up lazily by checkSupportLinkedVideo the first time a video's link support is
	 * checked.
	 */
	public VideoFrameLayout mVideoFrameLayout = null;
	/**
	 * Object size sent to the resize screen, capped at 558 on each side. OnResultResizeObjActivity
	 * compares the returned size with these values and skips the engine call for unchanged
	 * non-table objects.
	 */
	int mOriginalWidth = 0;
	int mOriginalHeight = 0;	
	/**
	 * 이미지 회전 각도 저장.
	 */
	private int mSpinedImageDegree  = 0 ;
	/**
	 * Text last returned by the common input field screen; it becomes the chart title or axis
	 * label and is pushed to the panel.
	 */
	String setFieldValue = null;

	public Handler m_oHandler;
	/**
	 * Set to this activity at the end of onCreate; mEventHandler uses it for toasts and for the
	 * gesture callback cast in message 603.
	 */
	private Context m_oContext = null;

	/**
	 * Overlay container and view for shape drawing, created on first use by InsertShapeDrawing and
	 * removed again on back, event 80 or endShapeDrawing.
	 */
	private FrameLayout mShapeDrawingLayout = null;
	private ShapeDrawingView mShapeDrawingView = null;
	// external picture browser code
	public static final int MSG_UPDATE_INSERT_IMAGE = 1;
	/**
	 * Values of msg.what understood by mExternalHandler: OnResizeImage posts 1 for insert, 2 to
	 * replace and 3 to replace on a sheet, and the video paths post 5. Camera insertion (4) does
	 * not go through that handler.
	 */
	public static final int MSG_UPDATE_REPLACE_IMAGE = 2;
	public static final int MSG_UPDATE_REPLACE_IMAGE_SHEET = 3;
	public static final int MSG_UPDATE_INSERT_CAMERA = 4;
	public static final int MSG_UPDATE_INSERT_VIDEO = 5;
	private static final int MIN_IMAGESIZE = 1;
	private static final int MAX_IMAGESIZE = 1024;
	private static final int MAX_SHEET_IMAGESIZE = 640;
	private static final int MIN_OBJECTSIZE = 2;
	private static final int MAX_OBJECTSIZE = 558;
	/**
	 * Passed to ShapeDrawingView.initShapeDrawing when an existing drawing view is shown again.
	 */
	private int mStyle_num = 1; // Shape style number.

	protected boolean mSaveWebStorage = false;		// 웹스토리지에서 파일을 열었을 경우
	protected boolean mSaveAsWebStorage = false;
	
	/**
	 * Rotation in degrees from Utils.getExifOrientation when EXIF use is enabled. 0 and 180 keep
	 * the decoded width and height; any other value swaps them. Without EXIF use the last stored
	 * value stays in effect.
	 */
	private int mImageOrientation = 0;
	/**
	 * Shape chosen through ActivityMsgProc 57 or 55; on pads it replaces the insert-shape panel's
	 * selection when freeform insertion starts and ends.
	 */
	private int mShapeNumber = 0;
	/**
	 * Folder of the last video received through GetVideoDataThumbnailImage(Bitmap, String), taken
	 * as everything before the last '/'.
	 */
	public String MediaDirectory = null;	

	/**
	 * With the user option menu configured, the item id is used as an index into the SDK's option
	 * menu list, the entry goes to processUserOptionMenu and true is returned without asking the
	 * base class. Otherwise the base class handles the item and its result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;

	 	if( PLProject.CONFIG.useUserOptionMenu() )
	 	{
	 		String menu = (String) InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList().get(item.getItemId());
		 	processUserOptionMenu(menu);

	 	} else
		{
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	/**
	 * Option menu entry waiting for a save to finish; OnSaveDoc runs it after a successful save
	 * and clears it.
	 */
	private String mSelectedUserOptionMenu = null;

	// Temp-saves the open document into the temp save folder.
	public final Handler tempSaveMessageHandler = new Handler() {
		// Returns at once while mbSaveing is set, so a timer firing during a user save does not
		// start a second engine save. The temp path keeps only the file name part of the open
		// path, e.g. "/docs/a.docx" gives TEMP_SAVE_PATH + "/a.docx".
		@Override
		public void handleMessage(Message msg) {
			if ( mbSaveing == true )
			{
				// 중복 처리를 막는다.. 
				return;
			}
			
			msg.getData();
			
			int index = mstrOpenFilePath.lastIndexOf('/');
			String saveString = mstrOpenFilePath.substring(index, mstrOpenFilePath.length());
		
			File path = new File(CMDefine.OfficeDefaultPath.TEMP_SAVE_PATH);
			
			// The temp folder is created on demand because finish empties it and it may not exist
			// yet; the engine writes mTempFilePath inside it.
			path.mkdirs();
			
			mTempFilePath = CMDefine.OfficeDefaultPath.TEMP_SAVE_PATH + saveString ;
			
			// Raised before the engine call so OnSaveDoc can tell this temp save from a user save:
			// it then stores the temp-to-original mapping and keeps mInternalCmdType.
			mTempSaveMode = true;
			showDialog(11);
			mEvInterface.ITempSaveDocument(mTempFilePath);
			
			// 10초 내로 callback이 안돌아오면 저장중 dialog show.
			mTempSaveDelayDialogHandler = new Handler();
			// Runs only if OnSaveDoc has not yet cleared mTempSaveMode. It sends the same
			// messageHandler message OnSaveDoc uses for dialog 11 and shows dialog 56, whose
			// cancel button calls ICancel.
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
	
			mTempSaveDelayDialogHandler.postDelayed(mTempSaveDelayDialogRunnable, 10*1000);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The locale is captured before super.onCreate so a configuration change arriving later is
		// compared against the starting locale; mEV_VIEW_MODE is set to 0 before the base class
		// runs.
		mCurrentLocale = Locale.getDefault();
		mEV_VIEW_MODE = 0;
		super.onCreate(savedInstanceState);
		mRulerView = (RulerView)findViewById(R.id.ruler_view);
		// The ruler view is optional: a layout without R.id.ruler_view leaves mRulerView null, and
		// every later use in this class checks for null.
		if(mRulerView != null) mRulerView.Init(EvBaseEditorActivity.this, getScreenView());

		// Both steps read the Intent and mstrOpenFilePath after super.onCreate: a new document
		// (INTCMD 1) starts the temp-save timer at once, and a reopened temp file is mapped back
		// to its original path.
		tempSaveForNewDoc();
		checkTempFileOpen();
        m_oContext = this;
	}

	@Override
	protected void onDestroy() {
		// Releases the ruler and drops messages still queued on m_oHandler, the web-image handler
		// and the touch table menu, so none of them runs against a destroyed activity.
		if(mRulerView != null)
		{
			mRulerView.RulerViewFinalize();
			mRulerView = null;
		}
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

	/**
	 * Message codes for mEventHandler; OnPptInsertchart, OnCoreNotify and OnEditOrViewMode write
	 * the same numbers as literals (601, 602, 603).
	 */
	private static final int HANDLE_CB_PPT_INSERT_CHART			= 601;

    private static final int HANDLE_CB_CORE_NOTIFY = 602;
    private static final int HANDLE_CB_EDIT_OR_VIEWMODE = 603;


    @Override
    public void onChangeScreen( int nType )
	{
		super.onChangeScreen(nType);

		OnInitFreeDrawOption();
		OnInitPenDrawOption();
		
		if(mView.getActionMode() == 5 || mView.getActionMode() == 8 || mView.getActionMode() == 11){
			long downTime = SystemClock.uptimeMillis();
			long eventTime = SystemClock.uptimeMillis();
			MotionEvent up_event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, 0f, 0f, 0);
			mView.dispatchTouchEvent(up_event);
		}
	}

	/**
	 * Called for ActivityMsgProc message 10; like NewDocumentMode (message 8) it only applies the
	 * device resolution.
	 */
	protected void TemplateDocumetMode() {
		setDeviceResolution();
	}

	protected void NewDocumentMode() {
		setDeviceResolution();
	}

	public int getCurrentShapeStyleNum(){ 
		return mStyle_num;
   	}

	public void setCurrentShapeStyleNum(int styleNum) {
		mStyle_num = styleNum;
	}

	/* EditPanelCommand: the property panels' changes, handed to the engine. */
	public void SetTableStyle(int nCmd, int nMask, int nStyle, int nOption) {
		mEvInterface.ISetTableStyleInfo(nMask, nStyle, nOption);
	}

	public void SetParaIndentation(int nCmd, int nDirection) {
		mEvInterface.ISetParaIndentation(nDirection);
	}

	/**
	 * Only the mask, the left and right margins and the first-line value reach the engine;
	 * alignment, line and paragraph spacing, bidi and list arguments are not passed on by this
	 * method.
	 */
	public void SetParaMask(int nCmd, int nMask, int nHAlign, int nVAlign, int nLeftMargin, int nRightMargin,
			int nFirstLineType, int nFirstLine, int nLineSpace, int nSpaceBefore, int nSpaceAfter,
			int nBidi, int nListType, int nListValue) {
		mEvInterface.ISetParaAttInfo_Editor(nMask, nLeftMargin, nRightMargin, nFirstLine);
	}
	
	/**
	 * Temp-save interval in seconds, from preference 17 in minutes (default 2, so 120 s);
	 * resetTempSaveTimer reuses it on every touch.
	 */
	private int mTempTimerMax  = 0; 
    /**
     * Bound to the main thread's looper. The web download thread sends it one message after
     * closing the progress dialog, and the downloaded file is then resized and inserted with
     * aDelete true, so the download is removed afterwards.
     */
    final Handler handler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
        	 if(mDownloadImageFilename != null){
        		 OnResizeImage(mDownloadImageFilename, true);
        	 }
         }
    };

	private static final String DUPLICATE_PREFIX = "(%d)";

 	/**
 	 * Written by the download thread in OnResultInsertImageActivity and read by handler; null when
 	 * the download failed, and then nothing is inserted.
 	 */
 	private String mDownloadImageFilename = null;

	/**
	 * The web download dialog (id 46). The download thread only hands off to handler while this
	 * dialog is still showing, so dismissing it with back leaves the downloaded image uninserted.
	 */
	private AlertDialog mProgressDialog = null;
	
	protected final int METAKEY_CTRL_ON = 0x1000;

	/**
	 * Holds the picker result for the download thread, which reads it after
	 * OnResultInsertImageActivity has returned.
	 */
	private Intent mImageDataIntent = null;
	
	// spell check 진행 여부 파라미터
	public boolean mbSpellCheck = false;
	/**
	 * Toggled by Ctrl+W: the first press sends action event 7, the next sends 65, and so on
	 * alternately.
	 */
	public boolean mbTTScheck = false;
	public RulerView mRulerView = null;

	private Uri fileUri = null;
	
	/**
	 * Ignores messages once the activity is finishing. Each insert case recycles mInsertBitmap
	 * right after the engine call, so the bitmap must not be used again after its message has been
	 * handled.
	 */
	private Handler mExternalHandler = new Handler() {
	    	@Override
	    	public void handleMessage(Message msg) {
				if (isFinishing())
					return;

	   			switch(msg.what) {
	    		case MSG_UPDATE_INSERT_IMAGE:{
						if (mInsertBitmap != null) {
							mEvInterface.IImageInsert(null, mInsertBitmap, msg.arg1, msg.arg2, false);
							mInsertBitmap.recycle();
						}
						break;
					}
					case MSG_UPDATE_REPLACE_IMAGE:
		    		case MSG_UPDATE_REPLACE_IMAGE_SHEET:{
						if (mInsertBitmap != null) {
							mEvInterface.IImageInsert(null, mInsertBitmap, msg.arg1, msg.arg2, true);
							mInsertBitmap.recycle();
						}
						break;
					}
					case MSG_UPDATE_INSERT_VIDEO: {
						// arg1 is 1 when checkSupportLinkedVideo accepted the video as linked; the
						// flag and m_szVideoFilePath go to IVideoInsert together with the
						// thumbnail in mInsertBitmap.
						boolean bLinekd = false;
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
	
	// ======================================================================
	// ******************************************************************
	// 		Listener and Handler
	// ******************************************************************
	// ======================================================================
	
	Handler mEventHandler = new Handler() {
	    	// Receives dialog and engine events posted from elsewhere so they run on the main
	    	// thread. Case 50 forwards the cell insert dialog's choice 0 to 3 as
	    	// ICellInsertDelete(0, choice); other choices do nothing.
	    	@Override
	    	public void handleMessage(Message msg) {
	    		switch(msg.what) {

				case 50: {
					switch( msg.arg1 )
					{
						case 0: mEvInterface.ICellInsertDelete(0, 0); break;
						case 1: mEvInterface.ICellInsertDelete(0, 1);	break;
						case 2: mEvInterface.ICellInsertDelete(0, 2); break;
						case 3: mEvInterface.ICellInsertDelete(0, 3); break;
					}
					break;
				}

				case 9: {
					// The layout dialog sends two flags in the order built by OnActionBarEvent
					// event 9. The cast means this case only works when the activity is a
					// WordEditorActivity.
					ArrayList<Boolean> checks = (ArrayList<Boolean>) msg.obj;
					((WordEditorActivity) EvBaseEditorActivity.this).OnHeaderFooterOption(281, checks.get(0));
					((WordEditorActivity) EvBaseEditorActivity.this).OnHeaderFooterOption(288, checks.get(1));
					((WordEditorActivity) EvBaseEditorActivity.this).OnHeaderFooterOptionApply();
					break;
				}

				case HANDLE_CB_PPT_INSERT_CHART: {
					// A status of -1 from OnPptInsertchart shows the chart-surface toast and
					// clears the chart type panel entry; other statuses do nothing.
					if(msg.arg1 == -1) {
	   					Toast toastMsg = Toast.makeText(m_oContext, getResources().getString(R.string.toastpopup_chart_surface), Toast.LENGTH_SHORT);
	   					toastMsg.setGravity(Gravity.CENTER, 0, 0);
	   					toastMsg.show();
	   					mMainActionBar.getPanelMain().updatePanel(R.id.anchor_chart_type, "");
					}
	        	} break;

				case HANDLE_CB_CORE_NOTIFY: {
	   				// Notices 3 and 4 switch the action bar to its password style, 7 (sent only
	   				// when cropping was on) restores the main bar, and every other notice shows
	   				// the string id OnCoreNotify put in arg2.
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
	   				mView.setModeType((Activity) m_oContext, (EvGestureCallback) m_oContext, getDocExtensionType(), msg.arg1);
	        	} break;
	  		}
	    	}
	    };
	
	// 툴바의 Edit모드 일때 액션바에서 insert 이미지 선택시 현재 이미지가 교체(replace)인지 삽입(insert)인지 flag
	boolean mIsImageReplace = false;

	public boolean mIsReplace = false;

	/**
	 * Runs for the image chooser built by OnInsertImage; the replace choice is carried in
	 * mIsReplace, which OnInsertImage set before showing the list.
	 */
	DialogInterface.OnClickListener mOnReplaceImageListener=new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface arg0, int arg1) {

			// Button 0 opens the gallery using the current mIsReplace, or the camera when the list
			// holds the camera item alone. Button 1 opens the camera.
			switch (arg1) {
			case 0:
				if( PLProject.CONFIG.useCameraMenu() && !PLProject.CONFIG.useInsertImageMenu() ) {
					insertCamera();
					break;
				}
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

	/**
	 * Size of the last decoded image in millimetres; OnResizeImage converts it back to pixels for
	 * the size checks and the replace message.
	 */
	private Point mImageSize = new Point();		
	/**
	 * insert imate시 사용할 비트맵 저장.
	 */
	private Bitmap mInsertBitmap = null;
	/**
	 * Path of the video being inserted; mExternalHandler passes it to IVideoInsert with message 5.
	 */
	public String m_szVideoFilePath = null;
	private boolean isDelete = false;
	
	/**
	 * Engine callback when a save ends. It first closes the save, PDF and auto-save dialogs.
	 * During e-mail sending, results 1 and -19 continue the mail and anything else ends it.
	 * Otherwise it clears the saving state, unlocks orientation, and on success adopts the saved
	 * path, asks for thumbnails and a media scan and, when a back-key save was pending, finishes;
	 * on failure it only picks an error message. Both branches then reset Save As, PDF and
	 * temp-save state, notify mNewOpenHandler and the SDK save callback.
	 */
	@Override
	public void OnSaveDoc(int nResult) {
		
		// Captured before mbIsSavedAs and mFileSaveAs are reset below, so the SDK save callback at
		// the end still receives the Save As path.
		String strSaveAs = null;
		boolean bIsSavedAs = false;

		// 공통 - 팝업 종료 
		messageHandler.sendMessage( fillMsg(3, dialogId, 11, null, 0) );
		messageHandler.sendMessage( fillMsg(3, dialogId, 51, null, 0) );   
		messageHandler.sendMessage( fillMsg(3, dialogId, 56, null, 0) );  
				
		
		
		if(mbSendingEMail) // 메일보내기시...
		{
			// 1 and -19 are treated as success here exactly as in the normal save branch below.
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
			// Clearing mbSaveing lets the temp-save handler run again. mbSaveCheck is left alone
			// for a PDF export, because the document itself was not saved.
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

					// For a document opened from memory the engine's result is written out with
					// ISaveMFile to the path actually saved: the Save As target (removing the old
					// memory file when the name changed), the PDF target, or the open path.
					if( InterfaceManager.getInstance().isMemoryOpen() )
					{
						String strSaveFilePath = mstrOpenFilePath;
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
					// Internal command types 1 and 2 survive a temp save but are cleared by any
					// other successful save.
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
					

					// Thumbnails are requested only when the activity stays open and a document,
					// not a PDF, was saved; extension types 19 and 1 switch the request off.
					if( mbSaveAndFinish == false && mbPdfExport == false){
						CMLog.w("EvBaseEditorActivity", "OnSaveDoc : set to call getPageThumbnail()");
						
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
    				
					strSaveAs = mFileSaveAs;  
					bIsSavedAs = mbIsSavedAs;
					
					mbIsSavedAs = false;
					
					if(!PLProject.CONFIG.useSaveAfterUndoRedo()){		
						mMainActionBar.showFileName(true);
					}
						
					TitleRename();
					CMLog.d("EvBaseEditorActivity", "EV_PROCESS_SUCCESS | EV_FILE_NOT_MODEFIED = ");
					
					// Open type 0 makes a later OnSave write to mstrOpenFilePath instead of going
					// through Save As; a temp save or PDF export leaves the open type unchanged.
					if( !mTempSaveMode && !mbPdfExport )
						mView.SetOpenType(0);
					
					mbPdfExport = false;
					m_nErrMsgId = 0;
										
					// finish is posted instead of called so this callback returns first; for web
					// storage the finish is done by resultWebStorage instead.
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
					
					// The preference maps the temp file path to the original path;
					// checkTempFileOpen reads it when the temp file is reopened, and finish
					// removes it.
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
				// A failed save leaves no Save As, PDF export or temp save behind for the next one.
				mbIsSavedAs = false;
				mFileSaveAs = null;
				mbPdfExport = false;
				mTempSaveMode = false;
				// Successful saves and result 48 leave the id at 0, so they show no toast.
				if (m_nErrMsgId > 0) {
					onToastMessage(m_nErrMsgId);
				}
				
				// In the automated save test (mAutoSaveTest 4) any save result ends the test.
				if( mAutoSaveTest == 4 )
				{
					finishAutoTest();
				}
						
				if( mNewOpenHandler != null)
				{
					mNewOpenHandler.sendEmptyMessage(1);
					mNewOpenHandler = null;
				}
				
				
				
				// On failure bIsSavedAs is false, so the callback always receives the open path in
				// that case.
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

	/**
	 * The mode change is put at the front of the queue so mEventHandler switches the gesture mode
	 * (message 603) before other queued events.
	 */
	@Override
	public void OnEditOrViewMode(int nResult, int nViewer) {
		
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

	/**
	 * A new document reports completion through the same path as a loaded file, with result 0.
	 */
	@Override
	public void OnNewDoc(int nResult) {
		OnLoadComplete(0);
	}
	

	
	@Override
	public void OnUndoOrRedo(boolean bSuccess, int nAction, int nData, int nUserId) 
	{
		// Redraws the shape drawing overlay, if shown, so it matches the document after undo or
		// redo.
		if(mShapeDrawingLayout != null && mShapeDrawingView != null && mShapeDrawingView.isShown())
			mShapeDrawingView.invalidate();
	}
	
	@Override
	public void OnCoreNotify(int nNotifyType) {
		
		// Each handled notice is posted to mEventHandler as message 602 with a 50 ms delay;
		// notices not listed below are dropped. Notices 5 and 6 set the multi-selection flag only
		// in edit mode, and 7 is forwarded only while cropping is on and ends cropping.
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
	
	public boolean checkDocType() {
		// Corrects mDocExtensionType when the engine reports a different document type: engine
		// type 3 forces extension 2 and engine type 15 forces 18. Returns false only when a
		// correction was made; any other engine type returns true.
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
		
		// Applies only when the file came from sync storage (both path and storage id set). It
		// saves in place or through Save As and flags mSaveWebStorage, so OnSaveDoc does not
		// finish the activity itself; the true result makes OnSave skip the local save path.
		if(mSyncFilePath != null && mSyncFileStorageId != null) {
			if(mView.GetOpenType() != 0)
				OnSaveAs();
			else
				SaveDocument(mstrOpenFilePath);
				
			mSaveWebStorage = true;
			return true;
		}
		return false;
	}
	
	private void resultWebStorage(int resultCode, Intent data){
		
		
		// Result codes from the web storage screen (request 50): 4098 success stores the new sync
		// details and asks for a thumbnail, 4099 is a user cancel and 4100 an error. Any other
		// code leaves m_nErrMsgId as it was.
		switch(resultCode){
			case 4098	:
				mSyncAbsolutePath 	= data.getStringExtra( "key_sync_current_file" 	);
				mSyncFilePath 		= data.getStringExtra( "key_sync_file_path" 	);
				mSyncFileTargetId 	= data.getStringExtra( "key_sync_target_id" 	);
				mSyncFileId 		= data.getStringExtra( "key_sync_file_id" 		);
				mSyncFileStorageId 	= data.getStringExtra( "key_sync_storage_id" 	);
				mSyncFileContentSrc = data.getStringExtra( "key_contentsrc" 	);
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
		
		// A pending back-key save finishes the activity whatever the upload result was.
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
		// Entry point for a plain save. The handler is kept for OnSaveDoc, and mbEdited is raised
		// if the engine reports changes. One company build with memory-opened files goes to
		// OnCheckPointSave; sync-storage files go to checkWebStorage; everything else saves in
		// place or through Save As.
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
			
			// Saves in place when the file is memory-opened (outside one company build), or when
			// it was opened as a plain file (open type 0) that is neither kept as original nor
			// encrypted; e.g. a new document with another open type goes to OnSaveAs.
			if(( InterfaceManager.getInstance().isMemoryOpen() && PLProject.COMPANY != PLProject.COMPANY_LIST.dell )
					|| (mView.GetOpenType() == 0) && !mCheckOriginalKeep && !bEncryptDoc )
				SaveDocument(mstrOpenFilePath);
			else
				OnSaveAs();
		}
	}
	
	private void OnCheckPointSave()
	{
		// Asks the SDK save hook whether the target exists and, if so, shows an overwrite dialog
		// first. An unmodified document with no internal command is not written: the save dialog
		// is shown and OnSaveDoc(1) is called directly, so the usual after-save steps still run.
		boolean bFileExist = false;
		
		if( InterfaceManager.getInstance().getSdkInterface().mISaveFile != null )
		{
			bFileExist = InterfaceManager.getInstance().getSdkInterface().mISaveFile.isFileExist(mstrOpenFilePath);
		}
		
		if( bFileExist ) 
		{
			B2BUtil.showOverwriteDlg(this, mstrOpenFilePath, new Runnable() {
										@Override
										public void run() {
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
		
		// A new locale refreshes the texts of an open message popup. The symbol, shape and
		// shape-replace panels (ids 16, 17, 19) recompute their grid columns for the new width
		// before the base class handles the change.
		if(mCurrentLocale != newConfig.locale)
		{
			mCurrentLocale = newConfig.locale;
			onLocaleChanged();
		}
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
	
	
	private void onLocaleChanged()
	{
		// Updates only a popup that is showing. Title and button texts are reset for every popup
		// type; the broadcast slave version of popup 24 gets its own message; the e-mail chooser
		// (52) is rebuilt because its items come from resources; the image chooser (54) reloads
		// its list strings.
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
			if(m_nPopupType == 52){
				
				mMsgPopup.dismiss();
				mMsgPopup = null;
				m_nPopupType = 0;
				
				onEmailSendDialog();
			}
			
			// image search image list view
			if(m_nPopupType == 54){
				
				mMsgPopup.setTitle(R.string.popup_str_search);
				
				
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

	/**
	 * 원본 백업 파일명 생성하는 부분
	 */
	private String backUpFileLengthCheck(String filePath)
	{
		// Expects a path with an extension, as checked by SaveDocument. The first candidate
		// inserts "_backup" before the extension, e.g. "/d/a.docx" gives "/d/a_backup.docx". If it
		// exists or its name reaches nMaxName, counters "(1)" to "(999)" are tried, built from the
		// stem of the first candidate's name; "" is returned when all are taken.
		int nIndex =  filePath.lastIndexOf('.');
		
		String tempName = filePath.substring(0, nIndex);
		String tempExt = filePath.substring(nIndex+1);
		
		String filename = tempName + "_backup."+tempExt;

		File tempFile = new File(filename);
		
		int nMaxName = FMDefine.MAX_FILENAME_LENGTH + 5; 
		/** 파일명이 정해진 길이 보다 작으면 바로 사용가능 하지만 같은 명의 파일이 존재하면 카운트 바꾸어 준다.*/
		int nIndexSeparator = filename.lastIndexOf('/');
		// Counts the name from the last '/', with the slash included, so "/d/a_backup.docx" gives
		// 14.
		int fileNameLength =filename.length() - nIndexSeparator;
		
		if( tempFile.exists() || fileNameLength >= nMaxName)
		{   
			for(int nCount=1; nCount<1000; ++nCount)
			{												
				String preFix = String.format("(%d)", nCount);
				String fileName = tempFile.getName();
				String fileExt = "";				
				
				if(tempFile.isDirectory())
				{
					nMaxName = FMDefine.MAX_FILENAME_LENGTH;
				}
				else
				{															
					int index = fileName.lastIndexOf('.');
					if(index > 0 || fileName.length()-index <= 5)
					{	
						fileExt = fileName.substring(index);
						fileName = fileName.substring(0, index);
					}
					nMaxName = FMDefine.MAX_FILENAME_LENGTH + 5;
				}
				// When stem, counter and extension exceed nMaxName, the stem is cut so the three
				// together fit exactly.
				int nOverSize = nMaxName-(fileName + preFix + fileExt).length();				
				if(nOverSize < 0)
				{
					nOverSize = nMaxName-(preFix + fileExt).length();
					fileName = fileName.substring(0, nOverSize);
				}

				File targetFile = new File(tempFile.getParent() + "/" + fileName + "_backup"+preFix + fileExt);

				if(targetFile.exists())
					continue;
				return targetFile.getAbsolutePath();
			}

			return "";
		}

		return tempFile.getAbsolutePath();
	}
	protected void SaveDocument(String strSaveFile)
	{
		// The save dialog and the orientation lock stay until OnSaveDoc closes and unlocks them.
		// With preference 12 on, an open-type 0 or 4 file is first copied to a backup next to it.
		showDialog(11);
		lockScreenOrientation();

		if( (mView.GetOpenType() == 0 || mView.GetOpenType() == 4) && RuntimeConfig.getInstance().getBooleanPreference(this, 12, false))
		{
			File sourceFile = new File(mstrOpenFilePath);
			File targetFile;
			int nIndex = mstrOpenFilePath.lastIndexOf('.');
						
			String targetFileName;
			
			// A backup with "_backup" inserted is used only when the last dot is past position 0,
			// within the last five characters and not the final character; "/a/report.docx" (dot
			// at 9, length 14) qualifies, while "/a/README" becomes "/a/README.bak".
			if( (!(nIndex <= 0)) && (nIndex > (mstrOpenFilePath.length()-6)) && nIndex != mstrOpenFilePath.length()-1 )
			{
				targetFileName = backUpFileLengthCheck(mstrOpenFilePath);
			}
			else
			{
				targetFileName = mstrOpenFilePath + ".bak";
			}

			targetFile = new File(targetFileName);
			copyFile(sourceFile, targetFile);
		}

		// Raised before the engine call so the temp-save handler skips while this save runs;
		// OnSaveDoc clears it.
		mbSaveing = true;
		onBeforeSave();
		
		// Extension types 2, 1 and 5 are saved with option 0; all others use option 2, the option
		// OnSaveAsDocument uses when pen drawing is kept.
		if( mDocExtensionType == 2 || mDocExtensionType == 1 || mDocExtensionType == 5)
		{
			mEvInterface.ISaveDocument(strSaveFile, 0);
		}
		else
		{
			mEvInterface.ISaveDocument(strSaveFile, 2);
		}

		/** Dropbox에 저장  */
		if( com.privenex.filemanager.porting.DeviceConfig.DropboxDI.USE_DROPBOX_DI() &&
				strSaveFile.startsWith(com.privenex.filemanager.porting.DeviceConfig.DropboxDI.getDeviceCloudPath())) 
			com.privenex.filemanager.porting.DeviceConfig.DropboxDI.requestOperation(this, "FILE_UPDATED", "", strSaveFile);   
	}

	/* 백업 파일로 저장하는 부분 */
	@SuppressWarnings("null")
	private boolean copyFile(File sourceFile, File targetFile)
	{

		// Copies the open file to the backup path after checking free space on the target's
		// volume. The space needed is the file size plus half of it, with the extra capped at 2.5
		// MB for files over 5 MB. Returns false, with a toast on exceptions, when space is short
		// or the copy fails; on success the backup is media-scanned on API 11 and later.
		FileInputStream inStream=null;
		FileOutputStream outStream=null;

		FileChannel inChannel = null;
		FileChannel outChannel = null;
		
		int CHANNEL_BUFFER_SIZE = 0x10000;
		int HUGE_FILE_SIZE = 5 * 1024 * 1024;

		// free space on the target storage
		int freeBlock;
		int blockSize;
		try
		{	
			// StatFs throws IllegalArgumentException for a parent path it cannot stat; the backup
			// is then skipped with a toast.
			StatFs sf = new StatFs(targetFile.getParent());
			freeBlock = sf.getAvailableBlocks();
			blockSize = sf.getBlockSize();
		}
		catch(IllegalArgumentException iae)
		{
			targetFile.delete();
			Toast.makeText( getApplicationContext(), getResources().getString( R.string.toastpopup_unable_to_create_backup_file ), Toast.LENGTH_SHORT ).show();
			return false;
		}
		
		try 
		{
			inStream = new FileInputStream(sourceFile);
			inChannel = inStream.getChannel();
			long fileSize = inChannel.size();

			outStream = new FileOutputStream(targetFile);
			outChannel = outStream.getChannel();

			// require the file size plus a margin (half the size, or 2.5MB for huge files) in free blocks
			long avaliableAllowSize = fileSize;
			 
			if (fileSize > HUGE_FILE_SIZE)
				avaliableAllowSize += HUGE_FILE_SIZE / 2;
			else
				avaliableAllowSize += fileSize / 2;
			
			// Converted to blocks with integer division: a 4 MB file needs 4 MB + 2 MB = 6,291,456
			// bytes, which is 1536 blocks of 4096 bytes; a 10 MB file needs 10 MB + 2.5 MB.
			avaliableAllowSize /= blockSize;
			
			if (freeBlock < avaliableAllowSize)	/*	not enough storage	*/
			{
				targetFile.delete();
				return false;
			}
			
			long position = 0;
			long count = 0;
	        long inSize = 0;

	        // transferTo may move fewer bytes than asked, so the loop advances by the count
	        // actually copied, 64 KiB at most per call, until the whole size is copied.
	        while (inSize < fileSize)
	        {
	            count =  inChannel.transferTo(inSize, CHANNEL_BUFFER_SIZE, outChannel);
	            inSize += count;
	            ++position;
	        }
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			Toast.makeText( getApplicationContext(), getResources().getString( R.string.toastpopup_unable_to_create_backup_file ), Toast.LENGTH_SHORT ).show();
			return false;
		}
		finally 
		{
			try 
			{
				if(inChannel != null) inChannel.close();
				if(inStream != null) inStream.close();
				if(outChannel != null) outChannel.close();
				if(outStream != null) outStream.close();
			} 
			catch (IOException e) 
			{
				return false;
			}
		}

		if( Build.VERSION.SDK_INT >= 11)
		{
			/* add to media database */
			onMediaDBBroadCast(targetFile.toString());
		}
		return true;
	}

	private void TitleRename()
	{
		// After a Save As the new path becomes the open path and the extension type is derived
		// again from it, since the new file may have another format; the title and file path in
		// the action bar follow. Without a Save As, the standard UI shows the title only when the
		// document is unmodified.
		if( mFileSaveAs != null )
		{
			mMainActionBar.setTitle( FileUtils.getFileName( mFileSaveAs ) );
			mstrOpenFilePath = mFileSaveAs;
			mDocExtensionType = mEvInterface.getDocFileExtentionType(mstrOpenFilePath);
			mMainActionBar.showTitle( true );
			mMainActionBar.updateFilePath(mstrOpenFilePath);

			mFileSaveAs = null;
		}
		else if(CMModelDefine.B.USE_STANDARD_UI()){
			if( mEvInterface.IDocumentModified_Editor() == false )
				mMainActionBar.showTitle( true );
		}
	}

	public void OnSaveAsDocument(String newPath, boolean bSavePendraw)
	{ 	 		
		// The Bundle makes dialog 11 show the Save As title. mbIsSavedAs and mFileSaveAs tell
		// OnSaveDoc which path was written; option 2 keeps pen drawings and option 0 is used
		// otherwise. The opened-file list is switched from the old path to the new one.
		Bundle isSaveAs = new Bundle();
		isSaveAs.putBoolean("SAVE_AS", true);
		showDialog(11, isSaveAs); 
		lockScreenOrientation();
		mbSaveing = true;
		mbIsSavedAs = true;
		mFileSaveAs = newPath;

		onBeforeSave();
		

		if( bSavePendraw )
			mEvInterface.ISaveDocument(newPath, 2);
		else
			mEvInterface.ISaveDocument( newPath, 0 );

		mEvInterface.DeleteOpenedFileList( mstrOpenFilePath );
		mEvInterface.AddOpendFileList( newPath, mTempPath );
	}

	public void OnSaveAs()
	{	
		// For vendor code FV13, a local file (no sync service) is checked for free storage first;
		// on API 23 and later without read permission the file name under the SD root is checked
		// instead. A failed check ends the save-and-finish flow with a toast.
		if (CMModelDefine.S.CURRENT_VENDOR().equals("FV13")) {
			String tempPath = mstrOpenFilePath;

			if (android.os.Build.VERSION.SDK_INT >= 23) {
				if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					tempPath = CMDefine.OfficeDefaultPath.SDROOT_PATH + "/" + FileUtils.getFileName(mstrOpenFilePath);
				}
			}
			if (mSyncFileServiceType == -1) {
				if (!FileUtils.isSufficientStorage(tempPath)) {
					mbSaveAndFinish = false;
					onToastMessage(R.string.dm_storage_not_enough, Gravity.CENTER);
					return;
				}
			}
		}

		// Without 2007-format saving, 2007-type files (mIsDifType) go to confirm popup 25; for
		// vendor code FT03 with 2007 saving, a complex column table raises popup 31 with mbSaveAs
		// set so its positive button continues to the Save As screen.
		onCheckTypeSave();

		if( CMModelDefine.B.SAVE_2007() == false )
		{
			if( mIsDifType )
			{
				if( mMsgPopup != null && mMsgPopup.isShowing() )
					mMsgPopup.dismiss();
				showDialog(25);
				return;
			}
		}
		else
		{
			// FT03: 복합 표가 열려있는 상태에서 다른 이름으로 저장시 경고 팝업
			if (CMModelDefine.S.CURRENT_VENDOR().equals("FT03")) {
				if( mIsDifType == false && mEvInterface.IIsComplexColumn())
				{
					mbSaveAs = true;
					showDialog(31);
					return;
				}
			}
		}

		EvUtil.hideIme(this, mView.getWindowToken() );
		OnSaveAsActivity();
	}

	public void OnSaveAsActivity()
	{
		Intent activity = null;
		SdkInterface sdk = InterfaceManager.getInstance().getSdkInterface();

		if (PLProject.CONFIG.useUserSaveAs()) {
			Dialog saveAsDlg = InterfaceManager.getInstance().getSdkInterface().mIUserSaveAs.getCustomSaveAsDialog(this, mstrOpenFilePath );
			if(saveAsDlg != null) {
				saveAsDlg.setOnDismissListener( new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						String filePath = InterfaceManager.getInstance().getSdkInterface().mIUserSaveAs.getSaveAsPath( mstrOpenFilePath );
						if( filePath != null ) {
							OnSaveAsDocument(filePath, true);
						}
					}
				} );
				saveAsDlg.show();
				return;
			}
		}

		if (PLProject.CONFIG.useCustomSaveAs())	activity = sdk.mIExternalLink.getCustomActivity(IExternalLink.CUSTOM_TYPE.SAVEAS);
		if (activity == null) {
			// The content mode is the save format from CheckSaveDocType plus 65536 when the file
			// is a plain open file in a savable folder; e.g. extension 18 with 2007 saving gives 4
			// + 65536 = 65540.
			int contentMode = 0;
			int docType = CheckSaveDocType();

			if( mView.GetOpenType() == 0 &&
					FileUtils.isSavableDirectory(this, mstrOpenFilePath) )
			{
				contentMode += 65536;
			}

			contentMode += docType;

			activity = new Intent(this, SaveAsActivity.class);
			if( CMModelDefine.B.SAVE_2007() == false && docType != 4
					&& docType != 5 && docType == 6 ) {
			}

			// The suggested path falls back step by step: the SD root copy without read
			// permission, then the last folder from preference 15 when the folder is not savable
			// and the config asks for the check, and finally an SDK user folder when it is
			// savable.
			String filePath = new String(mstrOpenFilePath);
			if(android.os.Build.VERSION.SDK_INT >= 23) {
				if( checkSelfPermission( Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					filePath = CMDefine.OfficeDefaultPath.SDROOT_PATH +"/"+ FileUtils.getFileName( mstrOpenFilePath );
				}
			}

			if(!FileUtils.isSavableDirectory(this, filePath) && PLProject.CONFIG.checkSaveAsPath()){
				filePath = Environment.getExternalStorageDirectory().toString();
				filePath = RuntimeConfig.getInstance().getStringPreference(this, 15, filePath);
				filePath = filePath + "/" + FileUtils.getFileName( mstrOpenFilePath );
			}

			String folderDir = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserSaveFolderPath;
			if(folderDir != null) {
				folderDir = makeUserSaveFolderPath(folderDir);
				if(FileUtils.isSavableDirectory(this, folderDir))
					filePath = folderDir;
			}

			activity.putExtra("key_filename", mDocExtensionType );
			activity.putExtra("key_current_file", filePath);
			activity.putExtra( "key_content_mode", contentMode );
			activity.putExtra( "key_save_menu", mSaveMenu);
			activity.putExtra("key_broadcast_mode", m_bBroadcastMode);
			activity.putExtra( "INTCMD", getInternalCmdType() );

			// Sync details are forwarded only for files opened from sync storage, so the Save As
			// screen can offer that storage.
			if (mSyncFileServiceType != -1) {
				activity.putExtra("key_sync_file_path", mSyncFilePath);
				activity.putExtra("key_sync_target_id", mSyncFileTargetId);
				activity.putExtra("key_sync_storage_id", mSyncFileStorageId);
				activity.putExtra("key_sync_service_type", mSyncFileServiceType);
			}
		}

		startActivityForResult(activity, 12);
	}

	/**
	 * checkPermission acts on CAMERA and GALLERY; ETC passes through it without effect.
	 */
	public enum PERMISSION_TYPE {
		CAMERA,
		GALLERY,
		ETC
	}

    public void OnExportToPdf()
    {
		// Uses the same vendor FV13 storage check as OnSaveAs, and refuses export from a word
		// editor in reflow (web) mode. The export screen is started with request 29;
		// onActivityResult then starts the PDF save, which OnSaveDoc completes.
		String _path = mstrOpenFilePath;
        if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13") == true ) {
			if (Build.VERSION.SDK_INT >= 23) {
				int readExternalSdcardPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
				if (readExternalSdcardPermission != PackageManager.PERMISSION_GRANTED) {
					_path = CMDefine.OfficeDefaultPath.SDROOT_PATH + "/" + FileUtils.getFileName(mstrOpenFilePath);
				}
			}
			if (mSyncFileServiceType == -1 && !FileUtils.isSufficientStorage(_path)) {
				mbSaveAndFinish = false;
				onToastMessage(R.string.dm_storage_not_enough, Gravity.CENTER);
				return;
			}
		}
		if ( this instanceof WordEditorActivity )
		{
			if( mEvInterface.IsWebMode() == 1 )
			{
				onToastMessage(R.string.toastpopup_cannot_pdf_export_for_reflow_text);
				return;
			}
		}

    	
        // The PDF content mode is the plain save format, without the savable-folder flag that
        // OnSaveAsActivity adds.
        int ContentMode = CheckSaveDocType();
        ContentMode += 0;        
        Intent exportToPdf = new Intent(this, ExportToPdf.class);

        String export_file_path = null;

		export_file_path = new String(mstrOpenFilePath);
		if (Build.VERSION.SDK_INT >= 23) {
			int readExternalSdcardPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
			if( readExternalSdcardPermission != PackageManager.PERMISSION_GRANTED )
				export_file_path = CMDefine.OfficeDefaultPath.SDROOT_PATH+"/"+FileUtils.getFileName(mstrOpenFilePath);
		}

		if( FileUtils.isSavableDirectory(this, export_file_path) == false )
		{
			export_file_path = Environment.getExternalStorageDirectory().toString();

			export_file_path = RuntimeConfig.getInstance().getStringPreference(this, 15, export_file_path);
			export_file_path += "/"+FileUtils.getFileName(mstrOpenFilePath);
		}

		String strUserFolderPath = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserSaveFolderPath;
		// The SDK user folder replaces the suggestion whenever that folder itself is savable.
		if( FileUtils.isSavableDirectory(this, strUserFolderPath) == true )
		{
			CMLog.e("EvBaseEditorActivity", "hsh Editor PDFExport savable success");
			export_file_path = makeUserSaveFolderPath(strUserFolderPath);
		}

        exportToPdf.putExtra("key_filename", mDocExtensionType);
        exportToPdf.putExtra("key_current_file", export_file_path);
        exportToPdf.putExtra("key_content_mode", ContentMode);
        exportToPdf.putExtra("INTCMD", getInternalCmdType());
        startActivityForResult(exportToPdf, 29);
    }

	private String makeUserSaveFolderPath(String folderPath)
	{
		// Appends the open file's name to the folder, adding a '/' only when missing: "/x/" and
		// "/x" both give "/x/a.docx".
		if( folderPath.endsWith("/") == true )
			return folderPath + FileUtils.getFileName(mstrOpenFilePath);
		return folderPath + "/" + FileUtils.getFileName(mstrOpenFilePath);
	}

	public void onCameraActivity()
    {
        // The millisecond timestamp gives each capture its own temporary file name. Request 14 and
        // insertCameraOn's request 18 are both handled by OnResultCameraActivity.
        Intent cameraIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );

        String coolUniqueString = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        mCameraImageUri = Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory(), coolUniqueString));

        cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT, mCameraImageUri );
        startActivityForResult(cameraIntent, 14);
    }

    public void OnInsertImageActivity(String result_Type)
    {
        Intent insertimageIntent = new Intent(EvBaseEditorActivity.this, InsertImageActivity.class);
        // matches() needs the whole string to match, so only exactly "replace" or "blank" select
        // types 3 and 5; anything else is type 4. The screen is started without waiting for a
        // result.
        if( result_Type.matches("replace"))
        {
            insertimageIntent.putExtra("type", 3);
        }
        else if( result_Type.matches("blank"))
        {
            insertimageIntent.putExtra("type", 5);
        }
        else {
            insertimageIntent.putExtra("type", 4);
        }

        insertimageIntent.putExtra("docType", mDocType);
        startActivity(insertimageIntent);
    }

    private void OnResizeObjActivity()
    {
        // Both sides are capped at 558 before they are sent. The control type picks the screen's
        // mode: 5 and 13 image, 9 line, 31 multiple objects, 4 table with its row and column
        // counts, anything else "etc". The result comes back as request 27.
        mOriginalWidth = Math.min(558, mView.GetObjCtrlSize().x);
        mOriginalHeight = Math.min(558, mView.GetObjCtrlSize().y);

        Intent intent = new Intent(EvBaseEditorActivity.this, ResizeImageActivity.class);
        intent.putExtra("width", mOriginalWidth );
        intent.putExtra("height", mOriginalHeight);

        int nCtrlType = getScreenView().GetObjCtrlType();
        switch( nCtrlType )
        {
            case 5:
            case 13:
                intent.putExtra("type", "image");
                break;
            case 9:
                intent.putExtra("type", "line");
                break;
            case 31:
                intent.putExtra("type", "multi");
                break;
            case 4:
                int[] maxRowColArray = new int[2];
                mEvInterface.IGetCurrentTableMaxRowColInfo_Editor(maxRowColArray);

                int colMax = maxRowColArray[0];
                int rowMax = maxRowColArray[1];
                intent.putExtra("col", colMax);
                intent.putExtra("row", rowMax);
                intent.putExtra("type", "table");
                break;
            default:
                intent.putExtra("type", "etc");
                break;
        }

        intent.putExtra( "INTCMD", getInternalCmdType());
        startActivityForResult( intent, 27 );
    }

    private void OnResultResizeObjActivity(Intent data)
    {
        // Tables are resized directly with the returned size. Other objects are changed only when
        // the size differs from what was sent, by editing the shape size record (selector 16384);
        // a missing record throws NullPointerException.
        int width = data.getIntExtra( "width",0 );
        int height = data.getIntExtra( "height",0 );
        String type = data.getStringExtra("type");

        CMLog.d("####", "OnResultResizeObjActivity : result type : " + type );
        if( type.equals("table") )
        {
            mEvInterface.ISetObjResize(width, height);
        }
        else if( mOriginalWidth !=  width || mOriginalHeight != height )
        {
            int nSelector =  16384;
            Hashtable<Integer, Object> nSizeInfo = EvShapeInterfaceUtil.getShapeInfo(mEvInterface, nSelector);
            EV.SHAPE_SIZE pSize = (EV.SHAPE_SIZE) nSizeInfo.get(16384);

            if( pSize == null ) {
                throw new NullPointerException("Size Info is NULL, request Selector = "+ nSelector);
            }
            pSize.nWidth = width;
            pSize.nHeight = height;
            EvShapeInterfaceUtil.setShapeInfo(mEvInterface, nSizeInfo);
        }
    }

    public void OnInsertTableActivity()
    {
        Intent insertTable = new Intent(EvBaseEditorActivity.this, InsertTableActivity.class);
        EV.GUI_BORDER_EVENT data = mEvInterface.IGetBorderProperty();

        // Only border style ids 1 to 6 are offered to the table screen, so 0 or 7 are replaced by
        // 1; the result arrives as request 5.
        int style_num = data.nStyleID;
        if( style_num < 1 || style_num > 6 )
            style_num = 1;

        insertTable.putExtra("style_num", style_num);
        startActivityForResult(insertTable, 5);
    }

    public void OnInsertHyperlinkActivity(String actionType)
    {
        // Picks the hyperlink screen's mode from the selection: on sheets, objects get 1 (4 when a
        // link exists) and a cell gets 0 with its text (3 with an existing link); in other
        // documents, objects get 1 or 4, and text needs a caret mode of 1, 2 or 3. Any other
        // selection returns without opening the screen.
        boolean bHyperlinkExist = false;

        Intent insertHyperlink = new Intent(EvBaseEditorActivity.this, InsertHyperlinkActivity.class);
        int ObjType = getScreenView().GetObjCtrlType();
        int nHyperlinkType = 0;
        if(mDocType == 2 ){

            EV.SHEET_HYPERLINK_INFO pHyperlinkInfo = mEvInterface.IGetSheetHyperLinkInfo();
            if(pHyperlinkInfo != null){
                if(pHyperlinkInfo.nType != 0){
                    bHyperlinkExist = true;
                }
            }
            if(5 == ObjType || 7 == ObjType || 6 == ObjType || 18 == ObjType || 8 == ObjType)
            {
                nHyperlinkType = 1;
                if(bHyperlinkExist) {
                    nHyperlinkType = 4;
                    insertHyperlink.putExtra("hyper_url", pHyperlinkInfo.szHyperLink);
                    insertHyperlink.putExtra("hyper_text", pHyperlinkInfo.szHyperText);
                }
                insertHyperlink.putExtra("hyper_type", nHyperlinkType);
            }
            else if(1 != ObjType)
            {
                return;
            }
            else
            {
                nHyperlinkType = 0;

                if(bHyperlinkExist) {
                    nHyperlinkType = 3;
                    insertHyperlink.putExtra("hyper_url", pHyperlinkInfo.szHyperLink);
                    insertHyperlink.putExtra("hyper_text", pHyperlinkInfo.szHyperText);
                }
                else
                {
                    String strCellText = ((SheetEditorActivity)EvBaseEditorActivity.this).getCellText().toString();
                    insertHyperlink.putExtra("hyper_text", strCellText);
                }
                insertHyperlink.putExtra("hyper_type", nHyperlinkType);
            }
        }
        else
        {
            EV.HYPERLINK_INFO pHyperlinkInfo = mEvInterface.IGetHyperLinkInfo_Editor();
            int nCaretMode = mEvInterface.IGetCaretInfo_Editor().bCaret;
            if(5 == ObjType || 7 == ObjType || 6 == ObjType || 18 == ObjType || 8 == ObjType || 10 == ObjType)
            {
                if(pHyperlinkInfo != null && pHyperlinkInfo.bUse == 1)
                {
                    nHyperlinkType = 4;
                    insertHyperlink.putExtra("hyper_url", pHyperlinkInfo.szHyperLink);
                }
                else
                    nHyperlinkType = 1;
                insertHyperlink.putExtra("hyper_type", nHyperlinkType);
            }
            else if(ObjType == 0 || 3 == ObjType)
            {
                // An existing link that is empty or starts with "tel:" adds no extras here, and
                // the screen still opens with its defaults.
                if( nCaretMode == 1 ||
                        nCaretMode == 3 ||
                        nCaretMode == 2)
                {
                    if(pHyperlinkInfo != null && pHyperlinkInfo.bUse == 1)
                    {
                        String hypertext = pHyperlinkInfo.szHyperText;
                        String hyperlink = pHyperlinkInfo.szHyperLink;
                        // Phone-number links are not edited here
                        if(hyperlink != null && hyperlink.length() > 0 && !hyperlink.startsWith("tel:"))
                        {
                            insertHyperlink.putExtra("hyper_url", hyperlink);
                            insertHyperlink.putExtra("hyper_text", hypertext);
                            nHyperlinkType = 3;
                            insertHyperlink.putExtra("hyper_type", nHyperlinkType);
                            if(pHyperlinkInfo.bAutoHyper == 1)
                                insertHyperlink.putExtra("hyper_auto", true);
                            else
                                insertHyperlink.putExtra("hyper_auto", false);
                        }
                    }
                    else
                    {
                        String strMarkText = EvInterface.getInterface().IGetMarkString();
                        insertHyperlink.putExtra("hyper_text", strMarkText);
                        nHyperlinkType = 0;
                        insertHyperlink.putExtra("hyper_type", nHyperlinkType);
                    }
                }
                else
                {
                    return;
                }
            }
            else
            {
                return;
            }
        }

        // The dictionary panel is hidden before the screen opens; its result arrives as request
        // 20.
        if(m_DictionaryPanel != null && m_DictionaryPanel.isShown()) m_DictionaryPanel.hidePanel();
        startActivityForResult(insertHyperlink, 20);
    }

    public void OnColorPickerActivity(int color_type, int color_value)
    {
        Intent colorPicker = new Intent(EvBaseEditorActivity.this, ColorPickerActivity.class);

        colorPicker.putExtra("color_type", color_type);
        colorPicker.putExtra("color_value", color_value);

        startActivityForResult(colorPicker, 21);
    }

	private void OnInsertCells() {
		// The dialog sends the chosen insert mode back to mEventHandler as message 50.
		DlgFactory.getInstance().createCellEventDlg(EvBaseEditorActivity.this, 50).setEventHandler(mEventHandler).show();
	}
 
	public void triggerInsertGallery(boolean isReplace) {
		// The replace flag is stored before the permission check because, on API 23 and later, the
		// picker may only start later from onRequestPermissionsResult, which reads it back.
		mIsImageReplace = isReplace;
		
		if(Utils.isImagePickEnable(this)){
			if (Build.VERSION.SDK_INT >= 23) {
				checkPermission(PERMISSION_TYPE.GALLERY);
			} else {
				insertGallery(mIsImageReplace);
			}
		}
	}
	
	/**
	 * Run when request 63 returns, whatever its result code, to open the gallery if picking is now
	 * enabled.
	 */
	private void onEnableImagePicker() {
		if(Utils.isImagePickEnable(this)){
			insertGallery(mIsImageReplace);
		}
	}
	
	public void insertGallery(boolean isReplace)
    {
        // Three routes: one company build's picker intent and an SDK custom gallery both use
        // request 26 and hand their result over through static SdkInterface fields; otherwise the
        // system picker uses request 17. For extension type 19 with the media gallery menu on, the
        // type is widened to any file so videos can be chosen too.
        Intent insertimageIntent = new Intent(Intent.ACTION_PICK);
        insertimageIntent.setType("image/*");

		if( PLProject.COMPANY == PLProject.COMPANY_LIST.dell ) {
			mIsReplace = isReplace;

			try {
				String strAction = "com.dell.keystone.action.PICK_IMAGE";
				startActivityForResult(new Intent(strAction), 26);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "ActivityNotFoundException \"com.dell.keystone.action.PICK_IMAGE\"", Toast.LENGTH_LONG).show();
			}
		} else if (PLProject.CONFIG.useCustomGallery() == true) {
			mIsReplace = isReplace;
			try {
				Intent intent = InterfaceManager.getInstance().getSdkInterface().mIExternalLink.getCustomActivity(IExternalLink.CUSTOM_TYPE.GALLERY);
				startActivityForResult(intent, 26);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "ActivityNotFoundException - Custom Intent not detect", Toast.LENGTH_LONG).show();
			}
		} else {
			if (!isReplace) {
				mIsReplace = false;
				if (getDocExtensionType() == 19 && PLProject.CONFIG.useMediaGalleryMenu()) {
					insertimageIntent.setType("*/*");
					Intent videoimageintent = Utils.getImageVideoContentIntent(this);
					if (videoimageintent != null)
						insertimageIntent = videoimageintent;
				}
				insertimageIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.dm_insert_image));
			} else {
				mIsReplace = true;
				insertimageIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.dm_replace_image));
			}
			try {
				startActivityForResult(insertimageIntent, 17);
			} catch (android.content.ActivityNotFoundException ex) {
			}
		}
    }

    public Uri getOutputMediaFileUri(int type) {
        // Returns a file Uri for "VID_" plus a yyyyMMdd_HHmmss timestamp and ".mp4" under the
        // Movies/SMW_VIDEO folder, creating the folder when needed. It returns null when the type
        // is not MEDIA_TYPE_VIDEO or the folder cannot be created.
        Uri tuplerUri = null;
        if (Environment.getExternalStorageState() != null) {
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "SMW_VIDEO");

            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
					CMLog.d("EvBaseEditorActivity", "failed to create directory");
                } else {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    File mediaFile;
                    if (type == 1) {
                        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
                        tuplerUri = Uri.fromFile(mediaFile);
                    }
                }
            } else {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                File mediaFile;
                if (type == 1) {
                    mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
                    tuplerUri = Uri.fromFile(mediaFile);
                }
            }
        }
        return tuplerUri;
    }

    public void insertVideoCapture() {
        // No output Uri is given, so onActivityResult (request 37) reads the video from the
        // returned data and falls back to fileUri otherwise.
        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            startActivityForResult(i, 37);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void insertVideoFile() {
        // Limited to local videos; the result arrives as request 38 and is handled by
        // OnResultRecordingActivity on the main thread.
        Intent oIntent = new Intent(Intent.ACTION_PICK);
        oIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        oIntent.setType("video/*");
        startActivityForResult(oIntent, 38);
    }


	public void insertCamera() {
		// On API 23 and later the camera opens only through checkPermission, which opens it at
		// once when both permissions are already granted.
		if(Build.VERSION.SDK_INT >= 23) {
			checkPermission(PERMISSION_TYPE.CAMERA);
		} else {
			insertCameraOn();
		}
	}

	public boolean hasPermissionInManifest(Context context, String permissionName) {
		// Scans the permissions this package requests in its manifest; returns false when none
		// match, none are declared or the package lookup fails.
		String packageName = context.getPackageName();
		try {
			final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			final String[] declaredPermissions = packageInfo.requestedPermissions;
			if (declaredPermissions != null && declaredPermissions.length > 0) {
				for (String p : declaredPermissions) {
					if (p.equals(permissionName)) {
						return true;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {}
		return false;
	}

    public void insertCameraOn() {
        // Same capture setup as onCameraActivity, but with request 18.
        Intent cameraIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );

        String coolUniqueString = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        mCameraImageUri = Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory(), coolUniqueString));

        cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT, mCameraImageUri );
        startActivityForResult(cameraIntent, 18);
    }

	/**
	 * 이미지 삽입 클릭(Replace 포함)
	 * @breif 최초 이미지 삽입 클릭시 삽입방식팝업 출력
	 * @param mode - 방식타입(replace, blank: 이미지 수정, 그 외: 신규이미지삽입)
	 */
	public void OnInsertImage(String mode) {

 		// The chooser lists only the camera, only the gallery, or the full resource list,
 		// following the two config flags. mOnReplaceImageListener treats item 0 as the camera when
 		// only the camera is listed. Popup type 54 lets onLocaleChanged refresh the list.
 		ArrayList<String> alItems;
		if( PLProject.CONFIG.useCameraMenu() && !PLProject.CONFIG.useInsertImageMenu() )
		{
			alItems = new ArrayList<String>();
			alItems.add(getResources().getString(R.string.dm_insert_camera));
		}
		else if(! PLProject.CONFIG.useCameraMenu() && PLProject.CONFIG.useInsertImageMenu() )
		{
			alItems = new ArrayList<String>();
			alItems.add(getResources().getString(R.string.dm_insert_gallery));
		}
		else
		{
			alItems = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.insert_image_list)));
		}

		ImageInsertAdapter adapter = new ImageInsertAdapter(this, R.layout.insert_image_list_item, alItems);
		AlertDialog.Builder builder;

	     if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	 builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
	     } else {
	         builder = new AlertDialog.Builder(this);
	     }


		if (mode.matches("replace") || mode.matches("blank")) {
			builder.setTitle(R.string.dm_replace_image);
			mIsReplace = true;
		} else {
			builder.setTitle(R.string.dm_insert_image);
			mIsReplace = false;
		}

		builder.setAdapter(adapter, mOnReplaceImageListener);

		m_nPopupType = 54;
		mMsgPopup = builder.create();
		ListView lv = mMsgPopup.getListView();
		// The divider colour resource is read as a string and parsed, so it must hold a colour
		// string that Color.parseColor accepts.
		String colorValue = getResources().getString(R.color.dlg_divideline_color);
		lv.setDivider(new ColorDrawable(Color.parseColor(colorValue)));
		lv.setDividerHeight(Utils.dipToPixel(this, 0.5f));
		lv.setSelector(R.drawable.list_selector_cell_event);
		mMsgPopup.setCanceledOnTouchOutside(false);
		mMsgPopup.show();
	}

    /**
     * 표 셀 삭제클릭
     */
	public void OnDeleteCells() {
    	AlertDialog.Builder builder;

	     if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	 builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
	     } else {
	         builder = new AlertDialog.Builder(this);
	     }

		builder.setTitle(R.string.dm_delete_cells);

		builder.setItems(R.array.deletecell_list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Item 0 and 1 become the second argument of ICellInsertDelete(1, ...); other
				// positions do nothing.
				switch (which) {
					case 0:
						mEvInterface.ICellInsertDelete(1,	0);
						break;

					case 1:
						mEvInterface.ICellInsertDelete(1,	1);
						break;
				}
			}
		});

		AlertDialog alertdialog = builder.create();
		alertdialog.setCanceledOnTouchOutside(false);
		alertdialog.show();
	}

    /**
     * 셀 선택 클릭
     */
	public void OnSelectCells() {
    	AlertDialog.Builder builder;

	     if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	 builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
	     } else {
	         builder = new AlertDialog.Builder(this);
	     }

		builder.setTitle(R.string.dm_select_cells);

		builder.setItems(R.array.selectcell_list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The list position is passed unchanged as the second argument of ICaretMark(3,
				// ...).
				mEvInterface.ICaretMark(3, which);
			}
		});

		AlertDialog alertdialog = builder.create();
		alertdialog.setCanceledOnTouchOutside(false);
		alertdialog.show();
	}

    /**
     * 표셀 '병합'클릭
     */
	public void OnMergeCells() {
		// The same engine call as ActivityMsgProc message 25.
		mEvInterface.ICellMergeSeparate(0, 0, 0);
	}

    /**
     * 표셀 '나누기' 클릭
     */
	public void OnSplitCellsActivity() {
		Intent intent = new Intent(this, SplitCellActivity.class);
		// The chosen row and column counts return as request 25 and reach
		// OnResultSplitCellActivity.
		startActivityForResult(intent, 25);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Successful results are routed by request code to the OnResult methods. Cancelled or
		// custom results reach the second switch, where request 50 is the web storage screen,
		// which reports with its own result codes and not RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 4:
					OnResultInsertImageActivity(data);
				    break;
				case 5:
					OnResultInsertInsertTableActivity(data);
					break;
				case 12:
					// 저장 전 용량 체크를 한다.
					if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13")) {
						if(mSyncFileServiceType == -1) { // sync 이 아닌 경우이면서
							if(!FileUtils.isSufficientStorage(mstrOpenFilePath)) { // 용량이 부족할 경우
								mbSaveAndFinish = false;
								onToastMessage(R.string.dm_storage_not_enough, Gravity.CENTER); // 메시지를 출력한다.
								return;
							}
						}
					}
					// Starts the Save As save from the chosen path and options, with no follow-up
					// handler.
					setResultSaves(data, null);
					break;
				case 20:
					OnResultInsertHyperlinkActivity(data);
					break;
				case 22:
					OnResultCommonInputFieldActivity(data);
					break;
				case 24:
					OnResultChartDataActivity(data);
					break;
				case 23:
					OnResultInsertChartActivitry(data);
					break;
                case 21:
   					OnResultColorPickerActivity(data);
                    break;
				case 14:
				case 18:
					OnResultCameraActivity(data);
					break;
				case 17:
					{
						// The MIME type comes from the Intent or, failing that, from the returned
						// data string; images go to OnResultInsertImageActivity, videos to
						// OnResultVideoActivity, and anything else is ignored.
						String strMimeType = data.resolveType(this);
						if( strMimeType == null )
						{
							CMDefine.MimeInfo stMimeInfo = Utils.getMimeInfo(this, data.getDataString() );
							strMimeType = stMimeInfo.mimeType;
						}

						if (strMimeType != null) {
							if (strMimeType.startsWith("image"))
								OnResultInsertImageActivity(data);
							else if (strMimeType.startsWith("video"))
								OnResultVideoActivity(data);
						}
					}

					break;
				case 25:
					OnResultSplitCellActivity(data);
					break;
				case 26:
				    // The custom gallery passes its result through static SdkInterface fields
				    // instead of the Intent. A video path takes precedence over a bitmap, and the
				    // used field is cleared afterwards.
				    if( SdkInterface.strVideoPath != null )
				    {
				        GetVideoDataThumbnailImage((Bitmap)SdkInterface.sObject, SdkInterface.strVideoPath);

				        SdkInterface.strVideoPath = null;
				    }
				    else if( SdkInterface.sObject != null )
				    {
				        OnResizeImage((Bitmap)SdkInterface.sObject);
                        SdkInterface.sObject = null;
				    }
				    else
				    {
				        Toast.makeText(this, "error : set bitmap object to SdkInterface.sObject", Toast.LENGTH_LONG).show();
				    }

					break;
				case 27:
					OnResultResizeObjActivity(data);
					break;
				case 28:
					OnResultRotateObjeActivity(data);
					break;
				case 29:
					// Sync details in the result redirect the export to web storage. The flags are
					// set before ISaveDocument so OnSaveDoc knows it finished a PDF export; option
					// 2 is used when pen drawings are included, 0 otherwise.
					if (data.getStringExtra("key_sync_file_path") != null) {
						mSyncAbsolutePath = data.getStringExtra("key_sync_current_file");
						mSyncFilePath = data.getStringExtra("key_sync_file_path");
						mSyncFileTargetId = data.getStringExtra("key_sync_target_id");
						mSyncFileId = data.getStringExtra("key_sync_file_id");
						mSyncFileStorageId = data.getStringExtra("key_sync_storage_id");
						mSyncFileServiceType = data.getIntExtra("key_sync_service_type", -1);
						mSaveWebStorage = true;
						mSaveAsWebStorage = true;
					}
					mbSaveing = true;
					mbPdfExport = true;
					onBeforeSave();
					mstrPdfExportFilePath = data.getStringExtra("key_new_file");
					showDialog(51);
					Boolean savePendraw = data.getBooleanExtra("key_save_include_pendraw", false);
					if(savePendraw) {
						mEvInterface.ISaveDocument(mstrPdfExportFilePath,2);
					}else {
						mEvInterface.ISaveDocument(mstrPdfExportFilePath,0);
					}
					//Dropbox일경우 FILE CREATED  response
					if(DeviceConfig.DropboxDI.USE_DROPBOX_DI() &&
							mstrPdfExportFilePath.startsWith(DeviceConfig.DropboxDI.getDeviceCloudPath()))
						DeviceConfig.DropboxDI.requestOperation(this, "FILE_CREATED", "", mstrPdfExportFilePath);
					break;
				case 31:
					onResultWheelButtonActivity(data);
					break;
				case 32:
					OnResultManual_resize(data);
					break;
				case 33:
					OnResultPageLayout(data);
					break;
				case 36:
					OnResultInsertSymbol(data);
					break;	
				case 37:
					// The returned data is used when its MIME type is a supported video; otherwise
					// the insert falls back to fileUri.
					if( data != null && checkSupportInsertVideo(data.resolveType(this) )  )
						OnResultVideoActivity(data);
					else
						OnResultVideoActivity(fileUri);
					break;
				case 38:
					OnResultRecordingActivity(data);
					break;
				default:
				    break;
			}
		} else {
			switch(requestCode) {
			// 보내기 후 돌아왔을 때 브로드캐스트 슬레이브이고 데이터가 변경이 되었음으로 종료한다
		    case 12:
		    	// A cancelled Save As clears any pending back-key save; a broadcast slave whose
		    	// document changed or whose master ended finishes instead.
		    	mIsBackPressSave = false;
		    	if (isBroadcastSlave() && (m_bBroadcastChange || m_bBroadcastMasterEnd)) {
		    		finish();
		    	}
		    	break;
 			case 50:
		 		resultWebStorage(resultCode, data);
		 		break;
			default:
				break;
			}
		}		
		// Request 63 is handled after both switches, whatever the result code.
		if (63 == requestCode) {
			onEnableImagePicker(); 
		}
	}

	public void OnResultInsertSymbol(Intent data) {
		
		// Symbols go in as characters for every document type except sheets (type 2).
		if( mDocType != 2 )
		{
			int wCod = data.getIntExtra("wCode", 0);
			mEvInterface.ICharInsert(0, wCod, 0);
		}
	}
	private void OnResultPageLayout(Intent data) {
		// The current paper info is overwritten with the returned values; dialog 44 and page
		// layout change mode stay until changePageLayout applies them.
		mpPaper = mEvInterface.EV().getPaperInfo(); 
		mpPaper.a_Bottom=data.getIntExtra("PAPER_BOTTOM", 0);
		mpPaper.a_Column=data.getIntExtra("PAPER_COLUMN", 0);
		mpPaper.a_Left=data.getIntExtra("PAPER_LEFT", 0);
		mpPaper.a_MarginType=data.getIntExtra("PAPER_MARGINTYPE", 0);
		mpPaper.a_OrientationType=data.getIntExtra("PAPER_ORIENTATIONTYPE", 0);
		mpPaper.a_Right=data.getIntExtra("PAPER_RIGHT", 0);
		mpPaper.a_SizeType=data.getIntExtra("PAPER_SIZETYPE", 0);
		mpPaper.a_Top=data.getIntExtra("PAPER_TOP", 0);
		mpPaper.a_bAllPage=data.getIntExtra("PAPER_ALLPAGE", 0);
		mPaperMask=data.getIntExtra("MASK", 0);

		showDialog(44);
		mView.setPageLayoutChangeMode(true);
	}

	public void changePageLayout()	{
		// Applied 300 ms after leaving page layout change mode; mpPaper is cleared afterwards, so
		// a second call applies nothing.
		mView.setPageLayoutChangeMode(false);
	    
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if(mpPaper!=null) {
			        mEvInterface.ISetPaperInfo(mPaperMask, mpPaper);  
			        mpPaper = null;
				}
			}
		}, 300);
	}
	
	private void OnResultRotateObjeActivity(Intent data) {

		// Flip and mirror toggle the object's current state, and mirror is only considered when no
		// flip was returned; rotation and preset are always replaced by the returned values.
		Boolean flip = false;
		int degree = data.getIntExtra("angle", 0);
		flip = data.getBooleanExtra("flip", false);
		Boolean mirror = false;
		mirror = data.getBooleanExtra("mirror", false);
		int rotationPreset = data.getIntExtra("preset", 0);

			// [ 현재 shape size 정보 가져오기 ]
			final int nSelector = 16384;
			final Hashtable<Integer,Object> hashtable = EvShapeInterfaceUtil.getShapeInfo(mEvInterface, nSelector);
			final EV.SHAPE_SIZE pSize = (EV.SHAPE_SIZE)hashtable.get(16384);
			if(pSize == null)
				throw new NullPointerException("Size Info is NULL, request Selector = "+nSelector);
			
			// [ 변경할 size 정보로 설정 ]
			if (flip != null && flip == true) {
				pSize.bFlip = !pSize.bFlip ? true : false;
			} else if (mirror != null && mirror == true) {				
				pSize.bMirror = !pSize.bMirror ? true : false;
			}
			pSize.nRotation = degree;
			pSize.nRotationPreset = rotationPreset;
			
			// [ 변경된 size 정보 설정하기 ]
			EvShapeInterfaceUtil.setShapeInfo(mEvInterface, hashtable);
	}
	
	private void OnRotateObjActivity() {

		// The current angle is sent to the rotate screen. bMulti is true only for more than one
		// selected object; multi info with a single object adds no extra, so the screen uses its
		// default.
		Intent intent = new Intent(this, RotateObjActivity.class);

		intent.putExtra("angle", ((EvEditGestureProc) mView.mGestureProc).getRotateAngle());

		// MULTI_INFO로 다중선택 상태를 판별한다.
		EvObjectProc.OBJECT_MULTI_INFO multiInfo = ((EvEditGestureProc) mView.mGestureProc)
				.GetMultiInfo();
		if (multiInfo != null) {
			if (multiInfo.nObjectCount > 1)
				intent.putExtra("bMulti", true);
		} else {
			// MULTI_INFO 존재하지 않는 것은 단일 개체 선택 상태를 의미한다.
			intent.putExtra("bMulti", false);
		}

		startActivityForResult(intent, 28);
	}

    private void OnResultSplitCellActivity(Intent data) {
        String rows = data.getStringExtra("rows");
        String cols = data.getStringExtra("cols");
        // The counts come back as strings; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        mEvInterface.ICellMergeSeparate(1, Integer.parseInt(rows),
                Integer.parseInt(cols));
    }

    // 이미지 결과값
    private void OnResultInsertImageActivity(Intent data) {
        if( data != null )
        {
            // 이미지 파일 경로 가져오는 부분
            Uri uri = data.getData();
            if (uri != null) {
                String scheme = uri.getScheme();

                if (scheme != null) {
                    String filename = "";
                    if (uri.getScheme().equals("file")) {
                        filename = Uri.decode(uri.toString()).substring(7);
                    } else if (uri.getScheme().equals("content")) {
                        Uri targetUri;
                        Cursor cursor = null;
                        String selection = MediaStore.Images.Media._ID + "=?";
                        String[] selectionArgs = null;
                        String[] projection = { MediaStore.Images.Media.DATA };

                        try {
                            targetUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                            if( Build.VERSION.SDK_INT > 19 && "com.android.providers.media.documents".equals(uri.getAuthority()) )
                            {
                                String wholeID = getDocumentId( uri );

                                String[] splits = wholeID.split(":");
                                selectionArgs = new String[]{ splits[1] };
                            }
                            else if( "external".equals(uri.getPathSegments().get(0)) )
                            {
                                selectionArgs = new String[] { uri.getLastPathSegment() };
                            }
                            else
                            {
                                targetUri = uri;
                                selection = null;
                            }

                            cursor = getContentResolver().query(targetUri, projection, selection, selectionArgs, null);

                            if( cursor != null )
                            {
                                if( cursor.moveToFirst() ) {
                                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                    filename = cursor.getString(columnIndex);
                                }
                            }

                        } finally {
                            if (cursor != null)
                                cursor.close();
                        }
                    } else {
                        return;
                    }

                    // A local path is rotated by its EXIF value and inserted at once; otherwise,
                    // with a network, the image is downloaded on a worker thread behind dialog 46
                    // and inserted through handler, and without a network only a toast appears.
                    if (filename != null && !filename.contains("https://") && !filename.contains("http://")) {
                        // 이미지 회전값을 구한다.
                        mSpinedImageDegree = GetExifOrientation(filename);
                        OnResizeImage(filename, false);
                    } else if(Utils.isNetworkConnected(this)){
                        // 로컬 경로가 없으면 웹에서 이미지를 받아온다.
                        mImageDataIntent = null;
                        mImageDataIntent = data;
                        showDialog(46);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mDownloadImageFilename = getImageFileFromWeb(mImageDataIntent);
                                if(mDownloadImageFilename != null) {
                                    mSpinedImageDegree = GetExifOrientation(mDownloadImageFilename);
                                }
                                if(mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                    Message msg = handler.obtainMessage();
                                    handler.sendMessage(msg);
                                }
                            }
                        }).start();
                    } else if(!Utils.isNetworkConnected(this)){
                        Toast.makeText(this, R.string.cm_err_network_connect, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
	
	private int getSampleSize( int nValue )
	{
		// Returns a power of two that brings nValue down to at most 640 on sheets or 1024
		// elsewhere, by halving: 3000 gives 1500, 750 and a factor of 4 outside sheets, and 375
		// with a factor of 8 on sheets.
		int nSize = 1;

        if( getDocType() == 2 ) {
            while( nValue > 640 )
            {
                nValue /= 2;
                nSize  *= 2;
            }
        }else{
            while( nValue > 1024 )
            {
                nValue /= 2;
                nSize  *= 2;
            }
        }

		return nSize;
	}
	
	private void OnManualResizeObj(int width, int height) {
		// for manual resize
		if( height > width ) {
			mOriginalWidth = (int) ((float)(Math.min(558, height) * width) / (float)height);
			mOriginalHeight = Math.min(558, height);
		} else {
			mOriginalHeight = (int) ((float)(Math.min(558, width) * height) / (float)width);
			mOriginalWidth = Math.min(558, width);
		}

		Intent intent = new Intent(this, ResizeImageActivity.class);
		intent.putExtra("width", mOriginalWidth);	// width value
		intent.putExtra("height", mOriginalHeight);	// Height value
		intent.putExtra("type", "image");	// image or table
		intent.putExtra("INTCMD", getInternalCmdType());

		startActivityForResult(intent, 32);
	}
	
	/**
	 * pz object로 부터 받은 이미지 원래 각도로 변경
	 */
	private void SetOriginalDegree() {
		// 저장된 각도로 회전
		mEvInterface.IRotateFrame(mSpinedImageDegree);
		// 저장된 값 삭제
		mSpinedImageDegree = 0;
	}
	
	/**
	 * 카메라에서 전달받은 데이터로 비트맵을 만들어 삽입한다.
	 */
	public void OnResultCameraActivity(Intent data) {		
		// The full picture at mCameraImageUri is preferred: it is resized and inserted on a worker
		// thread with aDelete true, so the temporary file is removed. Only without that Uri is the
		// small "data" extra copied to RGB_565, scaled so its longer side is 1024 (640 on sheets),
		// and inserted directly.
		if(mCameraImageUri != null) {
			String filename = mCameraImageUri.getPath();			
			mSpinedImageDegree = GetExifOrientation(filename);
			if(filename != null){
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						OnResizeImage(mCameraImageUri.getPath(), true);		
					}
				}).start();	
				
				return ;
			}
		}
		
		if( data == null) return ;
		
		Bitmap destBitmap;
		Bitmap srcBitmap = (Bitmap) data.getExtras().get("data");

		// RGB_565 형태로 복사한다.
		destBitmap = srcBitmap.copy(Bitmap.Config.RGB_565, true);
		
		if (destBitmap == null) {			
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// bitmap 사이즈 제한 적용.
		if(( destBitmap.getWidth() > 1024 || destBitmap.getHeight() > 1024 ) && getDocType() != 2 || 
			( destBitmap.getWidth() > 640 || destBitmap.getHeight() > 640 ) && getDocType() == 2){ // 사이즈 제한 조건.
			
			// bitmap prervious size			
			int width = destBitmap.getWidth();
			// Keeps the aspect ratio with integer arithmetic: 2000x1500 outside sheets becomes
			// 1024 x 1024*1500/2000 = 768.
			int height = destBitmap.getHeight();			
					
			if(getDocType() == 2){// size 640
				if (width >= height) { // w >= h
					// image scale				
					width = (int) 640;
					height = (int) (640 * destBitmap.getHeight() / destBitmap.getWidth());
				} else { // w < h
					
					width = (int) (640 * destBitmap.getWidth() / destBitmap.getHeight());
					height = (int) 640;
				}
			}else{ // size 1024
				if (width >= height) { // w >= h
					// image scale				
					width = (int) 1024;
					height = (int) (1024 * destBitmap.getHeight() / destBitmap.getWidth());
				} else { // w < h
					
					width = (int) (1024 * destBitmap.getWidth() / destBitmap.getHeight());
					height = (int) 1024;
				}
			}
			
			// create scaled bitmap
			Bitmap scaleBitmap =  Bitmap.createScaledBitmap(destBitmap, (int)width, (int)height , true);
			
			destBitmap.recycle();
			destBitmap = scaleBitmap;
			
			if (scaleBitmap == null) {			
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
				return;
			}
		}
	
		mEvInterface.IImageInsert(null, destBitmap, 0, 0, mIsReplace);
		destBitmap.recycle();
	}
	
	private void OnResultManual_resize(Intent data) {
		
		// The resize screen returns millimetres, converted with ConvertMmToPx; e.g. 50 mm becomes
		// 393 px.
		int width = data.getIntExtra("width", 0);
		int height = data.getIntExtra("height", 0);
		
		if (mInsertBitmap != null) {
			mEvInterface.IImageInsert(null, mInsertBitmap, ConvertMmToPx(width), ConvertMmToPx(height), false);
			mInsertBitmap.recycle();
		}
	}
	
	public static synchronized int GetExifOrientation( String filepath) {
		// Maps the EXIF orientation to 90, 180 or 270 degrees; an unreadable file, a missing tag
		// or flip and transpose values give 0.
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	
		if (exif != null) {
			// We only recognize a subset of orientation tag values
			int orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, -1);
			
			if( orientation != -1 ){
				switch(orientation) {
		            case ExifInterface.ORIENTATION_ROTATE_90:
		            	degree = 90;
		                break;
		 
		            case ExifInterface.ORIENTATION_ROTATE_180:
		            	degree = 180;
		                break;
		 
		            case ExifInterface.ORIENTATION_ROTATE_270:
		            	degree = 270;
		                break;
		        }
			}
		}
		return degree;
	}
	
    /**
     * Reads the bounds first, swaps them for 90 or 270 degree EXIF rotation, and returns on an
     * undecodable file. Within the limit (1024 px, 640 on sheets) the file is decoded as is;
     * otherwise it is decoded with inSampleSize and scaled to the limit. The rotated bitmap goes
     * to mInsertBitmap, and an insert or replace message is posted to mExternalHandler after 300
     * ms.
     */
    public void OnResizeImage(String aFileName, Boolean aDelete) {
        //Image Option setting
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(aFileName, options);  
        
        // bitmap orientation.
        if(CMModelDefine.B.USE_EXIF_INFO())
        	mImageOrientation = Utils.getExifOrientation(aFileName);
        
        int originWidth;
        int originHeight;
        if(mImageOrientation == 0 || mImageOrientation == 180){
        	originWidth = options.outWidth;
        	originHeight = options.outHeight;
        }else{
        	originWidth = options.outHeight;
        	originHeight = options.outWidth;
        }
        
        if(options.outWidth < 1 || options.outHeight < 1){
        	return;
        }
        
        // Millimetres at 200 px per inch; the round trip back to pixels below can lose a few
        // pixels, e.g. 1001 px gives 127 mm and then 1000 px.
        mImageSize.set(ConvertPxToMm(originWidth), ConvertPxToMm(originHeight));
        Point resizeImageSize = new Point(mImageSize);
        
        //		resizing
        if (((options.outWidth > 1024 || options.outHeight > 1024) && (getDocType() != 2))
        		|| ((options.outWidth > 640 || options.outHeight > 640) && (getDocType() == 2))){
        	if(getDocType() == 2){
        		if(resizeImageSize.x >= resizeImageSize.y)
                	resizeImageSize.set(ConvertPxToMm(640), ConvertPxToMm(640 * options.outHeight / options.outWidth));
                else
                	resizeImageSize.set(ConvertPxToMm(640 * options.outWidth / options.outHeight), ConvertPxToMm(640));
        	}else{
        		if(resizeImageSize.x >= resizeImageSize.y)
                	resizeImageSize.set(ConvertPxToMm(1024), ConvertPxToMm(1024 * options.outHeight / options.outWidth));
                else
                	resizeImageSize.set(ConvertPxToMm(1024 * options.outWidth / options.outHeight), ConvertPxToMm(1024));
        	}        	
        }
        String sLimitPPTWidth = "640";
        String sLimitPPTHeight = "640";

        // 640 mm converted back to pixels (5039 px); the replace message for non-sheet documents
        // sends it as the frame size.
        Point frameSize = new Point(	ConvertMmToPx(Integer.parseInt(sLimitPPTWidth)),
        								ConvertMmToPx(Integer.parseInt(sLimitPPTHeight)));
        
        Point imageSize = new Point(ConvertMmToPx(mImageSize.x),
									ConvertMmToPx(mImageSize.y));
        Point originSize = new Point(imageSize);
        
        Bitmap bitmap = null;
        options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inDither = true;
        
        if ((imageSize.x <= 1024 && imageSize.y <= 1024 && getDocType() != 2) 
        	|| (imageSize.x <= 640 && imageSize.y <= 640 && getDocType() == 2)) {
        	
            try {
            	bitmap = BitmapFactory.decodeFile(aFileName, options);
            } catch (OutOfMemoryError e) {
            	Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
            }
        } else {
        	int size = 1;
        	options.inJustDecodeBounds = false;
        	
        	// imageSize holds the rotated size, but the file decodes unrotated; for 90 or 270
        	// degrees the target is swapped back so scaling keeps the raw aspect ratio before
        	// getRotatedBitmap turns it.
        	if ((mImageOrientation == 90 || mImageOrientation == 270) && (getDocType() != 2 || mIsReplace) ) {
        		originSize.x = imageSize.y;
        		originSize.y = imageSize.x;
        	}
        	            	
	
        	// Example outside sheets: 4000x3000 gives a sample size of 4, a 1000x750 decode, then
        	// a scale to 1024 x 1024*3000/4000 = 768.
        	if (originSize.x >= originSize.y) {
	            CMLog.e("camera", String.format("x: %d > y: %d", originSize.x, originSize.y));
	            size = getSampleSize(originSize.x);
	            
	            if(getDocType() == 2)
	            	originSize.set(640, 640 * originSize.y / originSize.x);
	            else
	            	originSize.set(1024, 1024 * originSize.y / originSize.x);
        	} else {
        		CMLog.e("camera", String.format("x: %d < y: %d", originSize.x, originSize.y));
        		size = getSampleSize(originSize.y);
        		
        		if(getDocType() == 2)
        			originSize.set(640 * originSize.x / originSize.y, 640);
        		else
        			originSize.set(1024 * originSize.x / originSize.y, 1024);

        	}
	                	
	            options.inSampleSize = size;
            CMLog.e("size", String.format("%d", size));
            try {
            	bitmap = BitmapFactory.decodeFile(aFileName, options);
            } catch (OutOfMemoryError e) {
            	Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
            }
            
            if (bitmap != null) {
	            Bitmap bitmap2 = null;	            
	            try {
	            	bitmap2 = Bitmap.createScaledBitmap(bitmap, originSize.x, originSize.y, true);
	            } catch (OutOfMemoryError e) {
	            	Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
	            }
	            
	            if (bitmap2 != null && bitmap.hashCode() != bitmap2.hashCode()) {
	            	try {
	            		bitmap.recycle();
	            	} catch (Exception e) {
	            		e.getStackTrace();
	            	}
	            }
	            bitmap = bitmap2;
	        }
        }
        
        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
        } else {
        	// gif는 RGB_565로 변환한다.
        	Bitmap bitmap2 = null;
        	
        	// GIF decodes are copied to 16-bit RGB_565 when they are not already in that format;
        	// an out-of-memory failure leaves a null bitmap.
        	if(options.outMimeType.equalsIgnoreCase("image/gif")){
       			if(bitmap.getConfig() != Bitmap.Config.RGB_565){//16bit color
                	try{
                    	bitmap2 = bitmap.copy(Bitmap.Config.RGB_565, true);
                    	bitmap.recycle();
                    	bitmap = bitmap2;
                    } catch (OutOfMemoryError e) {
                    	bitmap.recycle();
                        bitmap = null;
                    }
                }
        	}
        	
        	// set imageorientation of bitmap
        	mInsertBitmap = Utils.getRotatedBitmap(bitmap, mImageOrientation);
            if (!mIsReplace) {
        		mFilename = aFileName;
        		// The insert size is fitted so its longer side is at most 558 mm: 5000x4000 px
        		// gives 635x508 mm and then 558x446 mm, sent as 4393x3511 px. A replace sends the
        		// image size on sheets and the frame size elsewhere.
        		if ((getDocType() == 2) && ((imageSize.x > 640) || (imageSize.y > 640))) {
        			originWidth = ConvertPxToMm(originSize.x);
        			originHeight = ConvertPxToMm(originSize.y);
        		} else {
        			originWidth = ConvertPxToMm(imageSize.x);
        			originHeight = ConvertPxToMm(imageSize.y);
        		}
        		// for manual resize
        		if( originHeight > originWidth ) {
        			mOriginalWidth = (int) ((float)(Math.min(558, originHeight) * originWidth) / (float)originHeight);
        			mOriginalHeight = Math.min(558, originHeight);
        		} else {
        			mOriginalHeight = (int) ((float)(Math.min(558, originWidth) * originHeight) / (float)originWidth);
        			mOriginalWidth = Math.min(558, originWidth);
        		}
        		
        		Message msg = new Message();
        		msg.what = 1;
        		msg.arg1 = ConvertMmToPx(mOriginalWidth);
        		msg.arg2 = ConvertMmToPx(mOriginalHeight);
        		mExternalHandler.sendMessageDelayed(msg, 300);
        		
        		if (aDelete)
        			new File(aFileName).delete();
        	} else {
        		Message msg = new Message();
        		if(mDocType == 2){
        			msg.what = 3;
        			msg.arg1 = imageSize.x;
        			msg.arg2 = imageSize.y;
        		}
        		else {
        			msg.what = 2;
        			msg.arg1 = frameSize.x;
        			msg.arg2 = frameSize.y;
        		}
        		
        		mExternalHandler.sendMessageDelayed(msg, 300);
        		
        		if(aDelete)
                	new File(aFileName).delete();
        	}
        }
    }
    
    public void OnResizeImage(Bitmap aBitmap){
    	// Same sizing rules as the file overload, for bitmaps that the custom gallery hands over.
    	// The bitmap is always copied to RGB_565, no file is deleted, and the rotation used is
    	// whatever mImageOrientation last held.
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.outWidth = aBitmap.getWidth();
    	options.outHeight = aBitmap.getHeight();

    	int originWidth = options.outWidth;
        int originHeight = options.outHeight;
    	
        if(options.outWidth < 1 || options.outHeight < 1){
        	Toast.makeText(getApplicationContext(), getResources().getString(R.string.dm_file_open_err_unsupport_file), Toast.LENGTH_SHORT).show();
        	return;
        }
        
        mImageSize.set(ConvertPxToMm(originWidth), ConvertPxToMm(originHeight));
        Point resizeImageSize = new Point(mImageSize);
        
        //		resizing
        if (((options.outWidth > 1024 || options.outHeight > 1024) && (getDocType() != 2))
        		|| ((options.outWidth > 640 || options.outHeight > 640) && (getDocType() == 2))){
        	if(getDocType() == 2){
        		if(resizeImageSize.x >= resizeImageSize.y)
                	resizeImageSize.set(ConvertPxToMm(640), ConvertPxToMm(640 * options.outHeight / options.outWidth));
                else
                	resizeImageSize.set(ConvertPxToMm(640 * options.outWidth / options.outHeight), ConvertPxToMm(640));
        	}else{
        		if(resizeImageSize.x >= resizeImageSize.y)
                	resizeImageSize.set(ConvertPxToMm(1024), ConvertPxToMm(1024 * options.outHeight / options.outWidth));
                else
                	resizeImageSize.set(ConvertPxToMm(1024 * options.outWidth / options.outHeight), ConvertPxToMm(1024));
        	}        	
        }
        String sLimitPPTWidth = "640";
        String sLimitPPTHeight = "640";

        Point frameSize = new Point(	ConvertMmToPx(Integer.parseInt(sLimitPPTWidth)),
        								ConvertMmToPx(Integer.parseInt(sLimitPPTHeight)));
        
        Point imageSize = new Point(ConvertMmToPx(mImageSize.x),
									ConvertMmToPx(mImageSize.y));
        Point originSize = new Point(imageSize);
        
        Bitmap bitmap = null;
        options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inDither = true;
        
        if ((imageSize.x <= 1024 && imageSize.y <= 1024 && getDocType() != 2) 
        	|| (imageSize.x <= 640 && imageSize.y <= 640 && getDocType() == 2)) {
        	
            bitmap = aBitmap;
        } else {
        	options.inJustDecodeBounds = false;
        	
        	if (originSize.x >= originSize.y) {
	            CMLog.e("camera", String.format("x: %d > y: %d", originSize.x, originSize.y));
	            getSampleSize(originSize.x);
	            
	            if(getDocType() == 2)
	            	originSize.set(640, 640 * originSize.y / originSize.x);
	            else
	            	originSize.set(1024, 1024 * originSize.y / originSize.x);
        	} else {
        		CMLog.e("camera", String.format("x: %d < y: %d", originSize.x, originSize.y));
        		getSampleSize(originSize.y);
        		
        		if(getDocType() == 2)
        			originSize.set(640 * originSize.x / originSize.y, 640);
        		else
        			originSize.set(1024 * originSize.x / originSize.y, 1024);

        	}
	                	
            bitmap = aBitmap;
            
            if (bitmap != null) {
	            Bitmap bitmap2 = null;	            
	            try {
	            	bitmap2 = Bitmap.createScaledBitmap(bitmap, originSize.x, originSize.y, true);
	            } catch (OutOfMemoryError e) {
	            	Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
	            }
	            
	            if (bitmap2 != null && bitmap.hashCode() != bitmap2.hashCode()) {
	            	try {
	            		bitmap.recycle();
	            	} catch (Exception e) {
	            		e.getStackTrace();
	            	}
	            }
	            bitmap = bitmap2;
	        }
        }
        
        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
        } else {
        	Bitmap bitmap2 = null;
        	
        	// 16bit color
        	try{
        		bitmap2 = bitmap.copy(Bitmap.Config.RGB_565, true);
        		bitmap.recycle();
        		bitmap = bitmap2;
        	} catch (OutOfMemoryError e) {
        		bitmap.recycle();
        		bitmap = null;
        	}
        	
        	mInsertBitmap = Utils.getRotatedBitmap(bitmap, mImageOrientation);
        	
            if (!mIsReplace) {
        		if ((getDocType() == 2) && ((imageSize.x > 640) || (imageSize.y > 640))) {
        			originWidth = ConvertPxToMm(originSize.x);
        			originHeight = ConvertPxToMm(originSize.y);
        		} else {
        			originWidth = ConvertPxToMm(imageSize.x);
        			originHeight = ConvertPxToMm(imageSize.y);
        		}
        		
        		// for manual resize
        		if( originHeight > originWidth ) {
        			mOriginalWidth = (int) ((float)(Math.min(558, originHeight) * originWidth) / (float)originHeight);
        			mOriginalHeight = Math.min(558, originHeight);
        		} else {
        			mOriginalHeight = (int) ((float)(Math.min(558, originWidth) * originHeight) / (float)originWidth);
        			mOriginalWidth = Math.min(558, originWidth);
        		}
        		
        		Message msg = new Message();
				msg.what = 1;
				msg.arg1 = ConvertMmToPx(mOriginalWidth);
				msg.arg2 = ConvertMmToPx(mOriginalHeight);
        		mExternalHandler.sendMessageDelayed(msg, 300);
        	} else {
        		Message msg = new Message();
        		if(mDocType == 2){
        			msg.what = 3;
        			msg.arg1 = imageSize.x;
        			msg.arg2 = imageSize.y;
        		}
        		else {
        			msg.what = 2;
        			msg.arg1 = frameSize.x;
        			msg.arg2 = frameSize.y;
        		}
        		
        		mExternalHandler.sendMessageDelayed(msg, 300);
        	}
        }
    } 

	public boolean checkSupportLinkedVideo(String strVideoPath)
	{
		// Uses the size of the open document file (0 when it does not exist) and leaves the
		// linking decision to VideoFrameLayout.supportLinkedVideo.
		boolean bRetSupportLinkedVideo = false;
		long lDocSize = 0;
		File docfile;
		
		
		docfile = new File(mstrOpenFilePath);
		if(docfile == null)
		{
			bRetSupportLinkedVideo = false;
		}
		else
		{
			lDocSize = docfile.length();
			
			if(mVideoFrameLayout == null)
			{
				mVideoFrameLayout = (VideoFrameLayout)findViewById(R.id.video_framelayout);
			}
			
			bRetSupportLinkedVideo = mVideoFrameLayout.supportLinkedVideo(lDocSize, strVideoPath);
		}
		
		return bRetSupportLinkedVideo;
	}
	
	
	public boolean checkSupportInsertVideo(String str_file)
	{
		// Accepts a name or MIME type whose lowercased text ends in one of the listed suffixes, so
		// "clip.MP4" and "video/mp4" both pass; any text ending in "ts" already passes at that
		// branch. A null argument returns false silently; an unknown ending returns false with a
		// toast.
		boolean ret = false;
		
		if(str_file != null)
		{
			String strnamePattern ;
			
			strnamePattern = str_file.toLowerCase();
			
			if(strnamePattern.endsWith("avi")){
				
			}else if(strnamePattern.endsWith("x-msvideo")){
				
			}else if(strnamePattern.endsWith("vnd.dlna.mpeg-tts")){

			}else if(strnamePattern.endsWith("ts")){

			}else if(strnamePattern.endsWith("mts")){

			}else if(strnamePattern.endsWith("m2ts")){

			}else if(strnamePattern.endsWith("mp4v")){

			}else if(strnamePattern.endsWith("mp4")){

			}else if(strnamePattern.endsWith("3gp2")){

			}else if(strnamePattern.endsWith("3gpp2")){

			}else if(strnamePattern.endsWith("3gp")){

			}else if(strnamePattern.endsWith("3gpp")){

			}else if(strnamePattern.endsWith("mp2ts")){

			}else if(strnamePattern.endsWith("x-matroska")){

			}else if(strnamePattern.endsWith("x-ms-wmv")){

			}else if(strnamePattern.endsWith("x-ms-wvx")){

			}else if(strnamePattern.endsWith("m2t")){

			}else if(strnamePattern.endsWith("3g2")){

			}else if(strnamePattern.endsWith("tts")){

			}else if(strnamePattern.endsWith("wmx")){

			}else if(strnamePattern.endsWith("mkv")){

			}else if(strnamePattern.endsWith("wmv")){

			}else if(strnamePattern.endsWith("avi")){

			}else{
				// The video result is checked on a worker thread too; the toast goes to the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(EvBaseEditorActivity.this, getString(R.string.dm_file_open_err_unsupport_file), Toast.LENGTH_SHORT).show();
					}
				});
				return ret;
			}
			ret = true;
		}
		
		return ret;
	}
	
	public void GetVideoDataThumbnailImage(final Bitmap bitmap, final String videoPath_)
	{
		// The custom gallery supplies both the thumbnail and the path. The directory goes to
		// MediaDirectory, and only a supported file name leads to insert message 5, with arg1
		// telling whether it can be linked.
		mInsertBitmap = bitmap;
		
		m_szVideoFilePath = videoPath_;

		int nIdx = m_szVideoFilePath.lastIndexOf('/');
		String VideoDirectoryPath = m_szVideoFilePath.substring(0, nIdx);
		MediaDirectory = VideoDirectoryPath;
		String VideoFileName = m_szVideoFilePath.substring(nIdx + 1);
		boolean bSupport = checkSupportInsertVideo(VideoFileName);
		if (bSupport)
		{
			boolean bLinked = checkSupportLinkedVideo(m_szVideoFilePath);
			Message msg = new Message();
			msg.what = 5;
			if (bLinked)
			{
				msg.arg1 = 1;
			}
			else
			{
				msg.arg1 = 0;
			}
			mExternalHandler.sendMessageDelayed(msg, 300);
		}
	}
	
	private String getDocumentId(Uri documentUri) {
	    // Returns the id from a documents-provider path of the form /document/<id>, such as
	    // "video:42"; any other shape throws IllegalArgumentException.
	    final List<String> paths = documentUri.getPathSegments();
	    if (paths.size() < 2) {
	        throw new IllegalArgumentException();
	    }
	    if (!"document".equals(paths.get(0))) {
	        throw new IllegalArgumentException();
	    }
	    return paths.get(1);
	}
	
	public void GetVideoDataThumbnailImage(final Uri oUri)
	{
		// Resolves the video path and a thumbnail. A content Uri is looked up in MediaStore by id
		// and uses the MINI_KIND thumbnail, falling back to the first frame; a file Uri takes its
		// path and first frame. Both OnResultVideoActivity overloads call this on a worker thread,
		// and OnResultRecordingActivity on the main thread.
		if(oUri.toString().contains("content://"))
		{
			Cursor cursor = null;

			String selection = MediaStore.Video.Media._ID+"=?";
		    String[] projection = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA };
		    long id = 0;
		    
		    Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		    String[] selectionArgs = null;
		    
		    if (Build.VERSION.SDK_INT > 19 && "com.android.providers.media.documents".equals(oUri.getAuthority())) 
		    {  
		        final String docId = getDocumentId(oUri); 
		        final String[] split = docId.split( ":" );   
		        selectionArgs = new String[] { split[1] };
		    }
		    else if ("external".equals(oUri.getPathSegments().get(0))) {  
		        selection = "_id=?"; 
		    	selectionArgs = new String[] { oUri.getLastPathSegment() };
		        
			}else {
				selection = null;
				selectionArgs = null;
				contentUri = oUri;
			}
		    
	        try {
		         cursor = getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
		         if (cursor != null)
		         {
		        	 if (cursor.moveToFirst()) 
		        	 {
		        		 id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
		        		 m_szVideoFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
		        	 }
		         } 
			 }finally { 
 		         if (cursor != null) {  
 		            cursor.close();   
		         }
		     } 
		    
			// If the query found no row, id stays 0 and the path is not set by this lookup.
			mInsertBitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
			if(mInsertBitmap == null)
		    {
		    	MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		    	retriever.setDataSource(m_szVideoFilePath);
		    	mInsertBitmap = retriever.getFrameAtTime();
		    }
		}
		else if(oUri.toString().contains("file://"))
		{
			try
			{
				m_szVideoFilePath = oUri.getPath();
				
		    	MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		    	retriever.setDataSource(m_szVideoFilePath);
		    	mInsertBitmap = retriever.getFrameAtTime();
			}catch(IllegalArgumentException e)
			{
			 	e.printStackTrace();
			}
		}

		// A path without a name after a '/' past the first character skips the name check;
		// otherwise the name must be a supported video before message 5 is posted.
		if(!TextUtils.isEmpty(m_szVideoFilePath)){
			int nIdx = m_szVideoFilePath.lastIndexOf('/');
			String VideoFileName = null;
			if(nIdx > 0)
				VideoFileName = m_szVideoFilePath.substring(nIdx + 1);
			if(TextUtils.isEmpty(VideoFileName) || checkSupportInsertVideo(VideoFileName)){
				boolean bLinked = checkSupportLinkedVideo(m_szVideoFilePath);
				
				Message msg = new Message();
				msg.what = 5;
				if(bLinked)
				{
					msg.arg1 = 1;
				}
				else
				{
					msg.arg1 = 0;
				}
				mExternalHandler.sendMessageDelayed(msg, 300);
			}
		}
	}
	
	public void OnResultVideoActivity(Intent oData)
	{
		if(oData == null) return;
		
		final Uri oUri = oData.getData();
		if(oUri == null) return;

		Thread insertThread = new Thread(new Runnable() {
			public void run() {
				GetVideoDataThumbnailImage(oUri);
			}
		});
		insertThread.start();
	}
	
	public void OnResultVideoActivity(final Uri oUri)
	{
		if(oUri == null) return;

		Thread insertThread = new Thread(new Runnable() {
			public void run() {
				GetVideoDataThumbnailImage(oUri);
			}
		});
		insertThread.start();
	}
	
	private void OnResultRecordingActivity(Intent oData)
	{
		if(oData == null) return;
		final Uri oUri = oData.getData();
		if(oUri == null) return;
		GetVideoDataThumbnailImage(oUri);
	}
	
	public VideoFrameLayout getVideoManager()
	{
		return mVideoFrameLayout;
	}
	
	// intent로부터 file 경로를 얻는다.
	protected String getImageFileFromWeb(Intent intent) {
		// Copies a remote image into the external storage root (the SD root path without read
		// permission) under its display name; returns null when the Intent, Uri or name is
		// missing, the name points outside that folder, or the copy fails.
		String mailFilePath = null;
		
		if (intent == null)
			return mailFilePath;
		
		Uri uri = intent.getData();
		
		if (uri != null) {
			String sendFilePath = null;
			
			String fileName = getImageFileName(intent);
			if (fileName != null) {
				String szDownloadFolder = Environment.getExternalStorageDirectory().getAbsolutePath();
				if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
					szDownloadFolder = Environment.getExternalStorageDirectory().getAbsolutePath();
				} else {
					if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						szDownloadFolder = CMDefine.OfficeDefaultPath.SDROOT_PATH;
					}	
				}
				File tempFilePath = new File(szDownloadFolder, fileName);
				if (isInsideFolder(new File(szDownloadFolder), tempFilePath)) {
					boolean isSuccess = downloadImageFile(uri, tempFilePath);
					if (isSuccess)
						sendFilePath = tempFilePath.getAbsolutePath(); // uri으로부터 얻은 파일 경로 및 이름
				} else {
					CMLog.e("EvBaseEditorActivity", "[getImageFileFromWeb] file name is outside the download folder");
				}
			}
			mailFilePath = sendFilePath;
		}
		return mailFilePath;
	}
	
	private static boolean isInsideFolder(File folder, File file) {
		// Compares canonical paths with a trailing separator on the folder, so "/sdcard/../etc/x"
		// or "/sdcard2/x" are rejected for "/sdcard" while "/sdcard/x.jpg" is accepted.
		try {
			String base = folder.getCanonicalPath();
			String target = file.getCanonicalPath();
			if (!base.endsWith(File.separator))
				base = base + File.separator;
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	
	// intent 로부터 file name 을 얻는다.
	protected String getImageFileName(Intent intent) {
		// Reads the DISPLAY_NAME column of the first row; returns null when the query gives no
		// cursor or the column is missing.
		String attachment_name = null;
		
		// 1. ContentResolver 얻기
		ContentResolver contentResolver = getContentResolver();
		
		// 2. ContentResolver 로 부터 cursor 얻기
		Cursor c = contentResolver.query(intent.getData(), null, null, null, null);
		if (c == null) {
			CMLog.e("EvBaseEditorActivity", "[getImageFileName] cursor from ContentResolver is NULL!!!");
		} else {
			c.moveToFirst();
			
			// 3. 첨부 file name column index 얻기
			int fileNameColumnId = c.getColumnIndex(OpenableColumns.DISPLAY_NAME); 
			
			if (fileNameColumnId >= 0) { // column index가 0 이상일때만 파일이름 얻기 
				// 4. column으로 부터 첨부 file name 얻기
				attachment_name = c.getString(fileNameColumnId);
				
				c.close();
			} else {
				CMLog.e("EvBaseEditorActivity", "[getImageFileName] Attachment name cannot be found!!!");
				
				c.close();
			}
		}
		
		return attachment_name;
	}
	
	
	protected boolean downloadImageFile(Uri aUri, File attachment_name) {
		// Copies in 1 KiB chunks until read returns zero or less; returns true only after both
		// streams closed, and false when the stream is null or an IOException occurs.
		InputStream stream = null;
		FileOutputStream out = null;
		try {
			stream = getContentResolver().openInputStream(aUri);
			if (stream != null) {
				out = new FileOutputStream(attachment_name);
				
				byte buf[] = new byte[1024];
				int numread;
				
				while ((numread = stream.read(buf)) > 0) {
					out.write(buf, 0, numread);
				}
				
				stream.close();
				out.close();
				
				return true;
			} else {
				CMLog.e("EvBaseEditorActivity", "[downloadImageFile()] stream is NULL!");
			}
		} catch (IOException e) {
			CMLog.e("EvBaseEditorActivity", "[downloadImageFile()] IOException error! Status:" + Environment.getExternalStorageState());
			
			if (out != null)
				try { out.close(); } catch (IOException e1) { e1.printStackTrace(); }
			
			if (stream != null)
				try { stream.close(); } catch (IOException e1) { e1.printStackTrace(); }
		}
		
		return false;
    }
	
	
	private int ConvertPxToMm(int px)
	{
		// Pixels to millimetres at 200 px per inch, truncated and at least 1: 1000 px gives 127
		// mm, and 5 px gives 1 instead of 0.
		return Math.max((int) (px * 25.4 / 200), 1);
	}

	private int ConvertMmToPx(int mm)
	{
		// Millimetres to pixels at 200 px per inch, truncated: 127 mm gives 1000 px.
		return (int) (mm * 200 / 25.4);
	}
	
	
	public void OnResultInsertInsertTableActivity(Intent data) {
		int nRow = data.getIntExtra("id_inserttable_row", 0);
		int nCol = data.getIntExtra("id_inserttable_col", 0);
		int nStlyeNum = data.getIntExtra("id_inserttable_style", 0);

		// A zero row or column count inserts nothing; tables are created with a black colour and
		// the chosen style.
		if (nRow != 0 && nCol != 0)
			mEvInterface.ICreateTable(nRow, nCol, Color.BLACK, nStlyeNum);
	}
	
	public void  OnResultInsertHyperlinkActivity(Intent data) {
		String hyper_url = data.getStringExtra("hyper_url");
		String hyper_text = data.getStringExtra("hyper_text");
		
		// On sheets the current cell's link info is rewritten with type 3; elsewhere empty or
		// missing text is passed as null.
		if (mDocType == 2 ){
			EV.SHEET_HYPERLINK_INFO a_hyperlinkInfo = mEvInterface.IGetSheetHyperLinkInfo();
			a_hyperlinkInfo.nType = 3 ;
			a_hyperlinkInfo.szHyperLink = hyper_url;
			a_hyperlinkInfo.szHyperText = hyper_text;
			mEvInterface.ISetSheetHyperLinkInfo(a_hyperlinkInfo);
		} else{
			if(hyper_text != null && hyper_text.length() > 0)
			{
				mEvInterface.IHyperlinkEditor(hyper_text, hyper_url);
			}
			else
			{
				mEvInterface.IHyperlinkEditor(null, hyper_url);
			}
		}
	}

	public void OnResultCommonInputFieldActivity(Intent data)
	{
		int nFieldType = data.getIntExtra("key_filed_type",0);
		setFieldValue = data.getStringExtra("key_filed_set_value");
		
		// For extension types 5 and 20 the whole chart is inserted again with one text replaced,
		// chosen by the field type: title, X axis or Y axis label. The panel is updated for every
		// document type.
		if( mDocExtensionType == 5 || mDocExtensionType == 20){
			EV.GUI_SHEET_ALL_CHART_EVENT m_sChartInfo = mEvInterface.IGetAllChartInfo();
			mEvInterface.IGetCellInfo();
			if( nFieldType == R.id.slide_text_label){
				mEvInterface.ISheetInsertAllChart(m_sChartInfo.nMainType, m_sChartInfo.nSubType, m_sChartInfo.tRange,m_sChartInfo.nSeriesIn,setFieldValue, m_sChartInfo.szXAxis, m_sChartInfo.szYAxis, m_sChartInfo.nLegend, m_sChartInfo.nChartStyle, m_sChartInfo.bExternData,m_sChartInfo.bPlotVisOnly);
			}
			else if(nFieldType == R.id.slide_text_label_x){
				mEvInterface.ISheetInsertAllChart(m_sChartInfo.nMainType, m_sChartInfo.nSubType, m_sChartInfo.tRange,m_sChartInfo.nSeriesIn,m_sChartInfo.szTitle, setFieldValue, m_sChartInfo.szYAxis, m_sChartInfo.nLegend, m_sChartInfo.nChartStyle, m_sChartInfo.bExternData,m_sChartInfo.bPlotVisOnly);
			}
			else if(nFieldType == R.id.slide_text_label_y){
				mEvInterface.ISheetInsertAllChart(m_sChartInfo.nMainType, m_sChartInfo.nSubType, m_sChartInfo.tRange,m_sChartInfo.nSeriesIn,m_sChartInfo.szTitle, m_sChartInfo.szXAxis, setFieldValue, m_sChartInfo.nLegend, m_sChartInfo.nChartStyle, m_sChartInfo.bExternData,m_sChartInfo.bPlotVisOnly);
			}
		}
		mMainActionBar.getPanelMain().updatePanel(nFieldType, setFieldValue);
	}
	
	public void OnResultChartDataActivity(Intent data) {
		
		String[] SerialName		=	data.getStringArrayExtra("Serial Name");
		String[] ItemName		=	data.getStringArrayExtra("Item Name");
		String[] SerialData		=	data.getStringArrayExtra("Serial Data");

		// The row and column counts come from the lengths of the returned item and series name
		// arrays.
		int nMask;
			nMask = 896;

			mEvInterface.ISetBwpChart(nMask, 0, SerialData, SerialName, ItemName, ItemName.length, SerialName.length, 0, null, null, null, 0, 0, 0, 0);
		
	}
	
	public void OnResultInsertChartActivitry(Intent data) {
		boolean bPPT = data.getBooleanExtra("PPT_CHART",false);
		if(bPPT){
			int nChartType = data.getIntExtra("ChartType",0);
			int nDimention = data.getIntExtra("nDimention",0);
			int nBarType = data.getIntExtra("barType",0);
			int nStyleID = data.getIntExtra("StyleID",0);
			DefalutBWPChartInsert(nChartType,nDimention,nBarType,nStyleID);
			
		}
	}
	
	public void DefalutBWPChartInsert( int nChartType,int nDimention,int nBarType,int nStyleID ){
		CMLog.d("EvBaseEditorActivity","nStyleID = " + nStyleID);
		// Default chart data: type 8 gets 3 series by 3 items holding 1 to 9, any other type 3
		// series by 4 items holding 1 to 12.
		if(nChartType ==  8) {
			String[] SerialData		=	new String[9];
			for(int i=0;i<9;i++)
				SerialData[i] = Integer.toString(i+1);
					
			String[] SerialName		=	{"Col1","Col2","Col3"};

			String[] ItemName		=	{"Item1","Item2","Item3"}; 
	
			mEvInterface.ISetBwpChart(0, nChartType, SerialData, SerialName, ItemName, ItemName.length , SerialName.length, 0, null, null, null, 3, nDimention, nBarType, nStyleID);
			
		} else {
			String[] SerialData		=	new String[12];
			for(int i=0;i<12;i++)
				SerialData[i] = Integer.toString(i+1);
					
			String[] SerialName		=	{"Col1","Col2","Col3"};

			String[] ItemName		=	{"Item1","Item2","Item3","Item4"}; 
	
			mEvInterface.ISetBwpChart(0, nChartType, SerialData, SerialName, ItemName, ItemName.length , SerialName.length, 0, null, null, null, 3, nDimention, nBarType, nStyleID);
			
		}
		
	}
	
	public void OnResultColorPickerActivity(Intent data) {

		int color_type = data.getIntExtra("color_type", 0);
		int color_value = data.getIntExtra("color_value", 0);

		// In free-draw mode 2 the colour goes to the pen or free-draw option, in broadcast mode 5
		// to the pen; otherwise the pad or phone edit panel receives colour type and value.
		if ( mFreeDrawMode == 2) {
			if ( mbPenDraw) {
				mPenDrawOption.setOtherColor(color_value);
			} else {
				mFreeDrawOption.setOtherColor(color_value);
			}
		} else if ( mBroadcastMode == 5) {
			mPenDrawOption.setOtherColor(color_value);
		} else {
			if ( MyApplication.getIsPad() == true ){
				mMainActionBar.mPanelEditMainPad.onChangeColorPicker(color_type, color_value);
			} else {
				mMainActionBar.mPanelEditMain.onChangeColorPicker(color_type, color_value);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Each step below consumes the key and returns, in this order: shape drawing, toolbars,
		// crop mode, multi-selection, panels, dictionary, menus, find or replace bars, header and
		// footer editing, clipboard; only then is saving offered. A broadcast master skips all of
		// them and goes straight to the base class.
		if( mShapeDrawingView != null && mShapeDrawingView.isShown() ) {
			mShapeDrawingView.dismissPopup();
		}
		
		if(isBroadcastMaster() == true) {
			super.onBackPressed();
			return;
		}
		else {
			if( mMainActionBar != null && mMainActionBar.getDrawMode() == 1 ) {
				if( mShapeDrawingView != null && mShapeDrawingView.isShown() ) {
					if( mShapeDrawingView.isInsertShape() ) {
						// A shape waiting to be placed is cancelled through the engine; otherwise
						// the drawing overlay is removed and normal action mode restored.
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
			// Leaving multi-selection returns at once only when the main panel is hidden; with the
			// panel open, the same press also closes the panel below.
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
			
			// When the caret is in mode 1 (not on sheets), the keyboard is shown again after the
			// panel closes.
			if( mMainActionBar != null && mMainActionBar.getPanelMain() != null && mMainActionBar.getPanelMain().isShown() ) {
				boolean checkCaretMode = false;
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
				// The save prompt needs a non-password document that is fully loaded, outside
				// free-draw and broadcast modes. An SDK back-key hook may request the save itself;
				// OnSaveConform returns true when it showed the prompt, and either way the
				// activity stays open.
				if( !bReadOnly  && mMainActionBar.getTotalLoadState() ) {
					if(mFreeDrawMode == 0 && ! m_bBroadcastMode) {
						if(PLProject.CONFIG.useBackKeyNotification()) {
							boolean isRequestSave = B2BUtil.notifyUserChange(INotification.NOTI_TYPE.BACKKEY, true, null);
							if(isRequestSave) {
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

	public Boolean OnSaveConform()
	{
		// Shows confirm popup 24 only when the SDK config allows saving and is not read-only, the
		// engine reports changes, and the extension type is not 38; the result tells the caller
		// whether the popup appeared.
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
		// Maps the extension type to a save format: 19 gives 5 with 2007 saving, otherwise it
		// falls through to 2 like type 1; 18 gives 4 or falls to 1 like type 2; 20 gives 6 or
		// falls to 3 like type 5; 3 gives 9; anything else 0.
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
		// Reports user activity to the SDK and reads Ctrl, Shift and Alt from the meta state; each
		// key then checks its own modifier combination and document type.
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
				// Object control types 6, 7, 9 and 15 are sent to IEditDocument(5, ...); other
				// selections reach functionOfShortcuts only in document type 3.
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
			// Ctrl+Shift+G with control type 31 sends message 38, which calls ISetFrameGroup(1).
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
					// The find bar appears asynchronously, so a worker thread polls every 50 ms
					// until it is visible and then has tempHandler, bound to the calling thread's
					// looper, switch it to replace mode.
					mMainActionBar.actionFindProc();

					// FindBar가 보일 때까지 기다린 후 바꾸기 모드로 전환
					Handler tempHandler = new Handler() {
					      @Override
					      public void handleMessage(Message msg) {
					    	  changeFindReplaceMode();
					          super.handleMessage(msg);
					      }
					  };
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
			// Ctrl+Shift+H with control type 10 sends message 39, which calls ISetFrameGroup(2).
			if(bIsCtrl && !bIsAlt && bIsShift && getScreenView().mGestureProc.GetObjCtrlType() == 10) {
				ActivityMsgProc(39, 0, 0, 0, 0, 0);
			}
		}	
			break;

		case KeyEvent.KEYCODE_K:
			if(bIsCtrl && !bIsShift && !bIsAlt) {
				int nDocType = getDocType();
				
				if( nDocType != 1 && nDocType != 3 ) {
					break;
				}
				// Only in document types 1 and 3: a link with one of the listed schemes is opened
				// lowercased; with no link in use, the insert hyperlink action (16) runs; a link
				// with another scheme does nothing.
				EV.HYPERLINK_INFO hInfo = mEvInterface.IGetHyperLinkInfo_Editor();
				if( hInfo != null && hInfo.bUse == 1 ) {
					String hyperlink = hInfo.szHyperLink;
					if( hyperlink != null ) {
						String transform = hyperlink.toLowerCase();
						if( transform.startsWith( "http" ) || transform.startsWith( "mailto:" ) ||
							transform.startsWith( "sms:" ) || transform.startsWith( "smsto:" ) ||
							transform.startsWith( "tel:" ) || transform.startsWith( "telto:" )) {
							ExternalCallManager.runHyperlink(EvBaseEditorActivity.this, transform);
						}
					}
				}
				else {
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
				// Ctrl+S saves only while bit 0x10 of the engine's status flags is set.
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
				// Ctrl+Y sends IRedoUndo(0) and Ctrl+Z sends IRedoUndo(1).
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
			// Object types 2, 7 and 15 get the action at the centre of their range, e.g.
			// (100,200)-(300,400) gives (200,300); type 4 gets it one pixel inside the start
			// point; other types get nothing.
			if( objInfo.mObjectType != 2 && objInfo.mObjectType != 7 && objInfo.mObjectType != 15 ) {
				if( objInfo.mObjectType == 4 ) {
					mEvInterface.IHIDAction(3, objInfo.startRangePoint.x + 1, objInfo.startRangePoint.y + 1, 0, 100, 1);
				}
				break;
			}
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
			// Shift+F10 alone opens the gesture popup menu in edit mode.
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

    /************************************************************************/
    /*	Message Proc Method													*/
    /************************************************************************/
    @Override
    public int ActivityMsgProc( int nMsg, int param1, int param2, int param3, int param4, Object object ) {
        // Handles editor messages here and returns 1; several cases also forward to the base class
        // afterwards. Message 5 returns 0 early after showing the keyboard again, and unknown
        // messages return the base class result.
        int nResult = 0;
        switch( nMsg )
        {
            case 9:
                MainActionBar mab = getMainActionBar();
                if(mab!= null) mab.hidePanel();

                if(getScreenView().mGestureProc.mPopupMenu != null)
                {
                    if(getScreenView().mGestureProc.mPopupMenu.isShowing()){
                        getScreenView().mGestureProc.mPopupMenu.dismissAll();
                    }
                }
                if(m_DictionaryPanel!=null)
                    m_DictionaryPanel.hidePanel();

                break;
            case 10:
                TemplateDocumetMode();
                break;
            case 8:
                NewDocumentMode();
                break;
            case 5:
                // The dictionary panel is created once, only when the dictionary feature is
                // enabled; after a screen change the keyboard returns only for caret modes 1, 2 or
                // 3.
                if(CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this) && m_DictionaryPanel == null){
                    if(m_DictionaryPanel == null)
                        m_DictionaryPanel = new DictionaryPanelMain(this);

                    if(mMainActionBar != null)
                        m_DictionaryPanel.setActionbarHeight(mMainActionBar.getHeight());
                }
                if(mBShowIMEAfterScreenChanged == true)
                {
                    int nCaretMode = mEvInterface.IGetCaretInfo_Editor().bCaret;

                    if(nCaretMode == 1 || nCaretMode == 3 || nCaretMode == 2)
                    {
                        ShowIme();
                    }
                    mBShowIMEAfterScreenChanged = false;
                    return nResult;
                }
                break;
            case 13:
                onToastMessage(R.string.toastpopup_doubletap_chart);
                break;
            case 14:
                OnDataChart();
                break;
            case 16:
                mEvInterface.ISetFormCopyPaste(0);
                Toast popup = Toast.makeText(this, this.getResources().getString(R.string.copy_has_done), Toast.LENGTH_SHORT);
                popup.show();
                break;
            case 17:
                mEvInterface.ISetFormCopyPaste(1);
                Toast popup2 = Toast.makeText(this, this.getResources().getString(R.string.paste_has_done), Toast.LENGTH_SHORT);
                popup2.show();
                break;

            case 25:
                mEvInterface.ICellMergeSeparate( 0, 0, 0);
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;
            case 26:
                mEvInterface.ICellEqualWidthHeight(1);
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;
            case 27:
                mEvInterface.ICellEqualWidthHeight(2);
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;
            case 28:
                mEvInterface.ICaretMark(3, 4);
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;
            case 31:
                mEvInterface.ICaretMark(3, 2);
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;


            case 32:
                mEvInterface.ICaretMark(3, 1);
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;

            case 29:
                OnSplitCellsActivity();
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;

            case 33:
                OnInsertImage( "replace" );
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;

            case 34:
                OnResizeObjActivity();
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;

            case 38:
                mEvInterface.ISetFrameGroup(1);
                break;

            case 39:
                mEvInterface.ISetFrameGroup(2);
                break;

            case 37:
                OnRotateObjActivity();
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;

            case 40:
                OnInsertCells();
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;

            case 41:
                OnMaskImage();
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;
            case 43:
                OnMultiSelection();
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;
            case 48:
                processShortCut((KeyEvent)object);
                break;

            case 52:
                CMLog.d("HYOHYUN", "EVBaseEditorActivity eOnInfraPenDrawing");
                break;

            case 11:
                break;

            case 12:
                onEndInsertFreeformShape();
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;

            case 3:{
                mView.requestFocus();
                break;
            }
            case 57:
                // only these shape numbers wait for a freeform drawing
                if(param1 == 110 || param1 == 111 || param1 == 112) {
                    // The chosen shape and line style wait until the next touch inside the
                    // document, where dispatchTouchEvent starts the insertion.
                    mbInsertFreeformShapeReady = true;
                    mShapeNumber = param1;
                    mLineStyleNumber = param2;
                }
                break;
            case 55:
                // Cancels a waiting freeform insert and ends one in progress with the given shape
                // number.
                mbInsertFreeformShapeReady = false;
                mShapeNumber = param1;
                this.onEndInsertFreeformShape();
                break;
            default:
                return super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
        }

        return 1;
    }

    private void OnMultiSelection() {
    }

    private void OnMaskImage() {
        // Hides the toolbars and turns crop mode on in both the gesture flag and the engine; event
        // 69 or the back key turns it off again.
        mMainActionBar.hideAllToolbar();
        mView.mGestureProc.mIsCroppingMode = true;
        mEvInterface.ISetCroppingMode(1, 0);
        docView = (RelativeLayout)findViewById(R.id.docViewLayout);
    }


    /************************************************************************/
    /*	Dialog Event Method													*/
    /************************************************************************/
    @Override
    protected Dialog onCreateDialog( int nId, Bundle args ) {
        // Builds the managed dialogs: 11 save progress (titled Save As when the Bundle says so),
        // 24, 25 and 31 save popups, 51 PDF export progress, 44 page layout progress, 46 web
        // download progress and 56 cancellable auto-save progress.
        Dialog dialog;
        ProgressDialog pd;

        switch ( nId ) {

            case 11:
                pd = DlgFactory.getInstance().createSaveProgressDlg(this);

                if(args!=null){
                    boolean save_as = args.getBoolean("SAVE_AS");
                    if(save_as)pd.setTitle( this.getResources().getString(R.string.dm_save_as) );
                    else pd.setTitle( this.getResources().getString(R.string.dm_save) );
                }else{
                    pd.setTitle( this.getResources().getString(R.string.dm_save) );
                }

                dialog = pd;
                break;

            case 24:
            case 31:
            case 25:
                dialog = onCreateMsgPopup( nId );
                break;

            case 51:
                String dlgText = new String();
                String fileName;

                // Shows the PDF target name when known, else the open file name, followed by the
                // export message.
                if( mstrPdfExportFilePath != null)
                    fileName = mstrPdfExportFilePath;
                else
                    fileName = mstrOpenFilePath;

                fileName = FileUtils.getFileName( fileName );
                dlgText += fileName;
                dlgText += getResources().getString( R.string.dm_progress_pdf_exporting );

                pd = DlgFactory.getInstance().createExportToPdfDlg(this);
                pd.setTitle( this.getResources().getString(R.string.dm_export_to_pdf) );
                pd.setMessage(dlgText);
                dialog = pd;
                break;

            case 44: {
                pd = DlgFactory.getInstance().createPageLayoutProgressDlg(this);
                dialog = pd;
                break;
            }
            case 46: {
                LayoutInflater vi = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = vi.inflate(R.layout.print_progress_popup, null);
                TextView msg = (TextView)v.findViewById(R.id.tv_printing);
                msg.setText(this.getResources().getString(R.string.fm_msg_progress_web_download));

                AlertDialog.Builder builder;
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
                    builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
                }
                else {
                    builder = new AlertDialog.Builder(this);
                }
                mProgressDialog = builder.setTitle(getResources().getString(
                        R.string.dm_insert_image))
                        .setView(v)
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {


                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
                                B2BUtil.notifyUserInteraction();
                                boolean isConsume = false;

                                switch (keyCode) {



                                    case KeyEvent.KEYCODE_DPAD_CENTER:
                                    case KeyEvent.KEYCODE_SEARCH:
                                        isConsume = true;
                                        break;

                                    // Back closes the download dialog; the download thread then
                                    // sees it is no longer showing and does not insert the image.
                                    case KeyEvent.KEYCODE_BACK:
                                        isConsume = true;
                                        mProgressDialog.dismiss();
                                        break;

                                }
                                return isConsume;
                            }
                        })
                        .create();
                mProgressDialog.setCanceledOnTouchOutside(false);
                dialog = mProgressDialog;
                break;
            }

            case 56:
                pd = DlgFactory.getInstance().createAutoSaveProgressDlg(this);
                pd.setButton(this.getResources().getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Cancel removes the dialog and asks the engine to stop the running save.
                        removeDialog( 56 );
                        EvInterface.getInterface().ICancel();
                    }
                });

                dialog = pd;
                break;

            default:
                dialog = super.onCreateDialog(nId, args);
                break;
        }

        return dialog;
    }

    private AlertDialog onCreateMsgPopup( int nType ) {
        // For 24 the positive button saves and finishes, through one company build's custom Save
        // As, popup 25 for 2007-type files without 2007 saving, or OnSave. For 25 it saves in
        // place only for a plain open file of the same type, else opens Save As. For 31 it follows
        // mbSaveAs. Discard always finishes.
        m_nPopupType = nType;

        int nMsgId = 0;
        switch ( nType ) {
            case 24:	nMsgId = R.string.dm_save_changes_conform;		break;
            case 31:	nMsgId = R.string.dm_lose_column_information;		break;
            case 25:	nMsgId = R.string.dm_save_officex_to_office;		break;
        }

        AlertDialog.Builder dialog;
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            dialog = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
        }
        else {
            dialog = new AlertDialog.Builder(this);
        }
        mMsgPopup = dialog.setMessage( nMsgId )
                .setTitle( this.getResources().getString(R.string.cm_btn_save) )
                .setPositiveButton(R.string.cm_btn_save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        CMLog.w("EvBaseEditorActivity", "OnSave and Finish : set to call getPageThumbnail()");
                        switch ( m_nPopupType ) {
                            case 24:
                                EvBaseEditorActivity.this.mbSaveAndFinish = true;
                                if(mDocType == 2 && mSyncFileServiceType == -1){
                                    getPageThumbnail(mnSaveThumbOption);
                                }

                                if( PLProject.CONFIG.useCustomSaveAs() && PLProject.COMPANY == PLProject.COMPANY_LIST.fiberlink )
                                    OnSaveAsActivity();
                                else if( !CMModelDefine.B.SAVE_2007() ) {
                                    onCheckTypeSave();
                                    if(mIsDifType) {
                                        if(mMsgPopup != null && mMsgPopup.isShowing()) {
                                            mMsgPopup.dismiss();
                                        }
                                        showDialog(25);
                                    } else {
                                        OnSave(null);
                                    }
                                } else
                                    OnSave( null );
                                break;

                            case 25:
                                EvBaseEditorActivity.this.mbSaveAndFinish = true;
                                if(mDocType == 2 && mSyncFileServiceType == -1){
                                    getPageThumbnail(mnSaveThumbOption);
                                }

                                if(mView.GetOpenType() == 0 && !mIsDifType) {
                                    OnSave( null );
                                } else
                                    OnSaveAsActivity();

                                break;

                            case 31:
                                if(mbSaveAs)
                                    OnSaveAsActivity();
                                else
                                    SaveDocument( mstrOpenFilePath );
                                break;
                        }

                    }
                })
                .setNeutralButton(R.string.dm_discard, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        EvBaseEditorActivity.this.finish();
                    }
                })
                .create();

        // A broadcast slave whose document changed or whose master ended gets no cancel button and
        // cannot be dismissed, so it must save or discard.
        if(isBroadcastSlave() && (m_bBroadcastChange || m_bBroadcastMasterEnd))
        {
            mMsgPopup.setCancelable(false);
        }
        else
        {
            mMsgPopup.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    mIsBackPressSave = false;
                    if(isBroadcastMaster() && m_bBroadcastChange) {
                        m_bBroadcastChange = false;
                    }
                    if(isBroadcastSlave() && (m_bBroadcastChange || m_bBroadcastMasterEnd)) {
                        EvBaseEditorActivity.this.finish();
                    }
                }
            });
            mMsgPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mIsBackPressSave = false;
                    if(isBroadcastMaster() && m_bBroadcastChange) {
                        m_bBroadcastChange = false;
                    }
                    if(isBroadcastSlave() && (m_bBroadcastChange || m_bBroadcastMasterEnd)) {
                        EvBaseEditorActivity.this.finish();
                    }
                }
            });
        }

        mMsgPopup.setCanceledOnTouchOutside(false);

        if (nType == 24 && isBroadcastSlave()) {
            String message;

            if (m_bBroadcastChange)
                message = getString(R.string.bc_msg_change_document) + "\n" + getString(R.string.bc_msg_change_document_save);
            else
                message = getString(R.string.bc_msg_save_confirm);

            mMsgPopup.setMessage(message);
        }

        return mMsgPopup;
    }

    protected void onCheckTypeSave() {
        mIsDifType = false;

        switch(getDocExtensionType()) {
            case 18:
            case 19:
            case 20:
                mIsDifType = true;
                break;
        }
    }

    @Override
    protected void onPrepareDialog( int id, final Dialog dialog ) {
        // Gives key focus to the button bar and points every direction at the first button found
        // (negative, then neutral, then positive) for D-pad use; dialogs that are not AlertDialogs
        // throw inside the try and are skipped.
        super.onPrepareDialog(id, dialog);

        try {
            View firstButton = null;
            if (   ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE) != null) {
                firstButton =  ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE);
            }
            else if (   ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEUTRAL) != null) {
                firstButton =  ((AlertDialog) dialog) .getButton(Dialog.BUTTON_NEUTRAL);
            }
            else if (   ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE) != null) {
                firstButton =  ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);
            }

            if( firstButton != null ) {

                View parentViewOfButtons = (View) firstButton.getParent();

                if (parentViewOfButtons != null) {
                    int nNextBtnResID = firstButton.getId();
                    parentViewOfButtons.setFocusable(true);
                    parentViewOfButtons.requestFocus();

                    parentViewOfButtons.setNextFocusDownId(nNextBtnResID);
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
                        parentViewOfButtons.setNextFocusForwardId(nNextBtnResID);
                    parentViewOfButtons.setNextFocusLeftId(nNextBtnResID);
                    parentViewOfButtons.setNextFocusRightId(nNextBtnResID);
                    parentViewOfButtons.setNextFocusUpId(nNextBtnResID);
                }
            }
        }
        catch( Exception e) {

        }

        // The save popups are removed after being prepared, so a later showDialog with the same id
        // calls onCreateMsgPopup again and picks up the current state.
        switch ( id )
        {
            case 24:
            case 31:
            case 25:
                removeDialog( id );
                break;
        }
    }

    protected void onToastMessage(int id) {
        if( m_ToastMsg == null ) {
            m_ToastMsg = Toast.makeText( this, id, Toast.LENGTH_SHORT );
        }
        else {
            m_ToastMsg.setText(id);
        }

        m_ToastMsg.show();
    }
    /**
     * The gravity set here stays on the shared toast, so later onToastMessage(int) calls keep that
     * position.
     */
    protected void onToastMessage(int stringID, int gravity) {
    	if (m_ToastMsg == null) {
    			m_ToastMsg = Toast.makeText(this, stringID, Toast.LENGTH_SHORT);
    	}else{
    		m_ToastMsg.setText(stringID);
    	}
    	m_ToastMsg.setGravity(gravity, 0, 0);
    	m_ToastMsg.show();
    }
	public AlertDialog GetMsgPopup(){return mMsgPopup;}
    //##===========================================================
    //##	Define
    //##===========================================================
    public boolean IsDifType() {
        return mIsDifType;
    }

        public void OnDataChart() {
            Intent chartIntent = new Intent(this , ChartDataActivity.class);
            // Extension types 19 and 1 open the chart data screen in editing mode; the result
            // arrives as request 24.
            if (mDocExtensionType == 19 || mDocExtensionType == 1) {
                chartIntent.putExtra("edit_chart", true);
                chartIntent.putExtra("PPT_CHART" , true);
            }
            startActivityForResult(chartIntent, 24);
        }

        public void OnInsertChart() {
            Intent chartIntent = new Intent(this , ChartListActivity.class);
            // OnResultInsertChartActivitry inserts only when PPT_CHART comes back true, so these
            // extension types are the ones that can insert a default chart.
            if (mDocExtensionType == 19 || mDocExtensionType == 1
                    || mDocExtensionType == 18 || mDocExtensionType == 2
                    || mDocExtensionType == 3) {
                chartIntent.putExtra("PPT_CHART" , true);
            }
            startActivityForResult(chartIntent, 23);
        }

	@Override public void onLocaleChange(int nLocale){
		// The main action bar relabels itself only while visible; an open download dialog is
		// dismissed and shown again.
		super.onLocaleChange(nLocale);
		if (mMainActionBar.isVisible()) {
			mMainActionBar.onLocaleChanged();
		}
		// Dialog Close
		if(mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			showDialog(46);
		}
	}

    /**
     *
     * @param updateMode - true:re-draw , false : not update
     */
	public void onStartTableDraw(boolean updateMode) {
		// nTableEditMode is 1 while drawing, 2 while erasing and 0 otherwise; text input is
		// blocked while either mode is on.
		mView.setActionMode(9);
		nTableEditMode = 1;
		mEvInterface.ISetTableDrawMode();
		setTableDrawMode(true);

		if(updateMode)
			mView.drawAllContents();
	}
    public void onStartLASSO(boolean b)
    {
        // Lasso needs both action mode 11 and pen mode 8; switching off resets both to 0.
        if(b){
            mView.setActionMode(11);
            mEvInterface.ISetPenMode(8, true);
        } else {
            mEvInterface.ISetPenMode(0, true);
            mView.setActionMode(0);
        }
    }
	public void onStartTableErease(boolean updateMode) {
		mView.setActionMode(9);
		nTableEditMode = 2;
		mEvInterface.ISetTableEreaseMode();
		setTableDrawMode(true);
		if(updateMode)
			mView.drawAllContents();
	}
	public void onEndTableDraw(boolean updateMode) {
		nTableEditMode = 0;
        // The action mode is reset only with updateMode; the engine leaves table mode in every
        // case.
        if(updateMode)
		    mView.setActionMode(0);

		mEvInterface.ISetTableCancleMode();

		setTableDrawMode(false);
	}

	public boolean isInsertFreeformShapeReadyState()
	{
		return mbInsertFreeformShapeReady;
	}

	public void onStartInsertFreeformShape() {
		EditPanelInsertShape mPanel = (EditPanelInsertShape)mMainActionBar.mPanelEditMain.getPanel(17);

		// Pads use the shape and line style stored by message 57, phones the insert-shape panel's
		// selection; only shapes 110, 111 and 112 start insertion, in action mode 15.
		int shapeNum;
		if(MyApplication.getIsPad()) {
			shapeNum = mShapeNumber;
		} else {
			shapeNum = mPanel.getCurrentSelectedShapeID();
		}

		int lineStyleNum;
		if(MyApplication.getIsPad()) {
			lineStyleNum = mLineStyleNumber;
		} else {
			lineStyleNum = mPanel.getCurrentSelectedLineStyleID();
		}

		if(	shapeNum == 110	||
			shapeNum == 111 ||
			shapeNum == 112
		)
		{
			mEvInterface.IInsertShapeStyle(shapeNum, lineStyleNum);
			mView.mGestureProc.setActionMode(15);
		}
	}

	public void onEndInsertFreeformShape() {

		// Only while action mode 15 is active; the shape is finished with an engine action at the
		// last touch point: action 3 for shapes 110 and 111, action 2 for 112.
		if (mView.getActionMode() == 15)
		{
			mView.mGestureProc.setActionMode(0);

			EditPanelInsertShape mPanel = (EditPanelInsertShape)mMainActionBar.mPanelEditMain.getPanel(17);

			int shapeNum;
			if(MyApplication.getIsPad()) {
				shapeNum = mShapeNumber;
			} else {
				shapeNum = mPanel.getCurrentSelectedShapeID();
			}

			PointF lastPoint = mView.mGestureProc.getLastMotionPoint();
			if(	shapeNum == 110	||
				shapeNum == 111
				)
			{
				mEvInterface.IHIDAction(3, (int)lastPoint.x, (int)lastPoint.y, 0, 1, 1);

			} else if (shapeNum == 112) {
				mEvInterface.IHIDAction(2, (int)lastPoint.x, (int)lastPoint.y, 0, 1, 1);
			}
		}
	}

	public void onClickColorPicker(View v) {
		int default_color;

        // The picker starts from the current pen or free-draw colour; the result returns as
        // request 21.
        Intent intent = new Intent(this, ColorPickerActivity.class);
        if(mbPenDraw) {
        	//PenDraw Mode.
        	default_color = mPenDrawOption.getColor();
        } else {
        	//FreeDraw Mode.
        	default_color = mFreeDrawOption.getColor();
        }
        intent.putExtra("color_value", default_color);
        startActivityForResult(intent, 21);
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		// Every touch restarts the temp-save countdown, so a temp save happens only after a quiet
		// period. A waiting freeform insert starts on the first touch inside the document view,
		// and a touch outside ends one in progress; the event is always passed on.
		resetTempSaveTimer(); //Temporary saving 시간 초기화.
		if(mbInsertFreeformShapeReady) {
			Rect documentRect = new Rect();
			mView.getGlobalVisibleRect(documentRect);

			if(documentRect.contains((int)ev.getX(), (int)ev.getY())) {
				mbInsertFreeformShapeReady = false;
				onStartInsertFreeformShape();
			}
		}

		if (mView.getActionMode() == 15) {
			Rect documentRect = new Rect();
			mView.getGlobalVisibleRect(documentRect);

			if(!documentRect.contains((int)ev.getX(), (int)ev.getY())) {
				onEndInsertFreeformShape();
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	/** Callback ActionTitleBar **/
	@Override
	public void OnActionBarEvent(int eEventType) {
		// Events 1 (save, mSaveMenu 1), 3 (Save As, mSaveMenu 0) and 2 (PDF export) are handled
		// here; user option menu events 4096 to 4127 map to list indexes 0 to 31, so 4098 picks
		// entry 2; unknown events go to the base class.
		if (eEventType == 1) {
			mSaveMenu = 1;
			OnSave(null);
		}
		else if (eEventType == 3) {
			mSaveMenu = 0;
			OnSaveAs();
			return;
		}
		else if(eEventType == 2) {
			OnExportToPdf();
			return;
	    }
		else if (eEventType == 81) {
			super.OnActionBarEvent(eEventType);
		}
		else if(eEventType == 16 ) {
			if(CMModelDefine.B.USE_HYPERLINK())	{
				OnInsertHyperlinkActivity("insert");
			}
			return;
		}
		else if(eEventType == 25 || eEventType == 116) {
			// The keyboard and caret update wait 300 ms so the engine has created the text box
			// first; sheets also show their text box edit layout.
			mEvInterface.IInsertTextBox(false); // true = Insert Vertical Text box
	    	new Handler().postDelayed(new Runnable() {
                @Override
				public void run() {
                	mView.onShowIme(true);
                	mView.updateCaretPos();
                }
                }, 300);

           if(getDocType() == 2)
            {
                SheetEditorActivity sSheetEditorActivity = (SheetEditorActivity) this;
                LinearLayout sheetInsertTextboxLayout = (LinearLayout)findViewById(R.id.sheetTextboxEdit);
                sheetInsertTextboxLayout.setVisibility(View.VISIBLE);
                sSheetEditorActivity.makeTextboxEdit(true);
            }
		}
		else if(eEventType == 117) {
			mEvInterface.IInsertTextBox(true); // true = Insert Vertical Text box
	    	new Handler().postDelayed(new Runnable(){
                @Override
				public void run() {
                    mView.onShowIme(true);
                    mView.updateCaretPos();
                }
                }, 300);

		} else if(eEventType == 69) {
			// Message 41 first turns cropping on through OnMaskImage, then the engine is told to
			// leave crop mode with option 1 and the action bars return.
			ActivityMsgProc(41, 69, 0, 0, 0, 0);
			mView.mGestureProc.mIsCroppingMode = false;
			mEvInterface.ISetCroppingMode(0, 1);
			mActionTitleBar.hide();
			if(mMainActionBar != null)	mMainActionBar.show();
		} else if(eEventType == 73) {
			// Lasso mode is turned off first, since shape drawing cannot start while it is on.
			if(mEvInterface.IsLassoViewMode_Editor()) { //Lasso 모드시, 도형 그리기 모드로 전환하기 위해 Lasso 모드 해제.
				mEvInterface.ISetPenMode(0, true);
			}
			InsertShapeDrawing();
			onToastMessage(R.string.toastpopup_shapedrawing_info);

		} else if(eEventType == 80) {
			if(mShapeDrawingLayout != null) {
				mShapeDrawingLayout.removeView(mShapeDrawingView);
				mShapeDrawingLayout.setVisibility(View.GONE);
			}
			mView.setActionMode(0);
			mView.drawAllContents();
		} else if(eEventType == 105) {
        		onStartTableDraw(true);
		} else if(eEventType == 112) {
        		onEndTableDraw(true);
		} else if(eEventType == 113) {
        		onStartTableErease(true);
		} else if(eEventType == 121) {
			onStartLASSO(true);
		} else if(eEventType == 83) {
			mActionTitleBar.hide();
	        if(getResources().getConfiguration().orientation == 1) {
	        	if(mMainActionBar != null)	mMainActionBar.show();
	        }
	        else if (mDocType == 2) {
				if(mMainActionBar != null)	mMainActionBar.show();
			}
	        else {
	        	if(mMainActionBar != null)	mMainActionBar.show();
	        }
			// Leaves multi-selection in both the engine and the gesture flag after the title bar
			// closes.
			mEvInterface.ISetMultiSelect(0); // Multi Selection 해제
  			((EvBaseGestureProc)(mView.mGestureProc)).mIsMultiSelectionMode = false;
		} else if(eEventType == 145) {
        	// Control type 31 sends message 38 and type 10 sends message 39; other selections do
        	// nothing.
        	int type = getScreenView().mGestureProc.GetObjCtrlType();
        	if(type == 31) {
               	ActivityMsgProc(38, 0, 0, 0, 0, 0);
            } else if(type == 10) {
               	ActivityMsgProc(39, 0, 0, 0, 0, 0);
            }
		}
		else if(eEventType == 258) {
				onSpellCheck();
		}
		else if(eEventType == 9) {
			// The checks in the order of the dialog's options: different first page, different odd
			// and even pages. The choice comes back to mEventHandler under this event type.
			EV.HeaderFooterOption option = mEvInterface.IGetHeaderFooterOption();
			DlgFactory.getInstance().createLayoutDlg(this, 9, new ArrayList<Boolean>(Arrays.asList(option.a_diffFirstPage, option.a_diffOddEvenPages))).setEventHandler(mEventHandler).show();
		}
		else if(eEventType == 114) {
			startActivity(new Intent(this, SlideTransitionActivity.class).putExtra("INTCMD", getInternalCmdType()));
		}
		else if(eEventType == 88) {

			// Document types 1, 2 and 3 let the user pick a format first; others send directly and
			// show the save dialog when onSendEMail returns false.
			if(mDocType == 1 || mDocType == 3 || mDocType == 2)
				onEmailSendDialog();
            else {
               	if(!onSendEMail(false,getDocType())) {
               		showDialog(11);
               	}
            }

		}
		//** User Option Menu Start **//
		else if(PLProject.CONFIG.useUserOptionMenu() && eEventType >= 4096 && eEventType < 4128) {

			int nUserOptionMenuIdx = eEventType - 4096;
			String mSelectedMenu = (String)InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList().get(nUserOptionMenuIdx);

			processUserOptionMenu(mSelectedMenu);
		}
		//** User Option Menu END **//
		else
			super.OnActionBarEvent(eEventType);
	}

	/** Proceed User Option Menu **/
	private void processUserOptionMenu(String optionMenu) {
		// Document Modified.		
    	if(mEvInterface.IDocumentModified_Editor()) {
			// Support Auto save
    		if(InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getAutoSaveFlag()) {
    			// For a modified document, an SDK auto-save flag saves at once and OnSaveDoc runs
    			// the menu afterwards; without it a confirm dialog lets OK save first and No run
    			// the menu without saving. An unmodified document runs the menu directly.
    			mSelectedUserOptionMenu = optionMenu;
    			OnSave(null);

    		} else {
    			// confirm message
    			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
    			String message = InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getSaveConfirmMessage(optionMenu);
    			alertbox.setMessage(message);
    			alertbox.setPositiveButton(R.string.cm_btn_ok,new DialogInterface.OnClickListener() {
	                @Override
					public void onClick(DialogInterface dialog, int which) {
	                	mSelectedUserOptionMenu = optionMenu;
    					dialog.dismiss();
	                	OnSave(null);
	                }
    			});
    			alertbox.setNegativeButton(R.string.cm_btn_no,new DialogInterface.OnClickListener() {
	                @Override
					public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    					runUserOptionMenu(optionMenu);
	                }
    			});

    			AlertDialog dlg = alertbox.create();
    			dlg.show();
    		}

    	} else {
    		runUserOptionMenu(optionMenu);
    	}
    }

	/**
	 * The drawing view is created once and reused with the current shape style; it is added to its
	 * layout only when missing or hidden.
	 */
	private void InsertShapeDrawing() {

		if(mShapeDrawingView == null || !mShapeDrawingView.isShown()) { //최초 생성일때 또는 숨겨져있을때만 다시 생성.
			docView = (RelativeLayout) findViewById(R.id.docViewLayout);
			if(mShapeDrawingView == null) {

				mShapeDrawingLayout = (FrameLayout)findViewById(R.id.shape_drawing_layout);
				mShapeDrawingView = new ShapeDrawingView(this);
			} else {
				mShapeDrawingView.initShapeDrawing(mStyle_num);
			}
			mShapeDrawingLayout.addView(mShapeDrawingView);
			mShapeDrawingLayout.setVisibility(View.VISIBLE);
		}
	}

	public void endShapeDrawing(boolean updateMode) {

		// Removes the overlay only when it is showing; the action mode is reset in every case.
		if ( mShapeDrawingView != null && mShapeDrawingView.isShown() && mShapeDrawingLayout != null ) {
			mShapeDrawingLayout.removeView(mShapeDrawingView);
			mShapeDrawingLayout.setVisibility(View.GONE);
		}

		mView.setActionMode(0);

		if(updateMode) mView.drawAllContents();
	}

	public void OpenColorPicker(int type , int fontColor) {
        OnColorPickerActivity(type , fontColor);
    }
    public void OpenCommonTextInput(int type , int aTitle , String aContent)
    {
        // The field type, title, current text and document type go to the input screen; its result
        // returns as request 22.
        Intent InputField = new Intent(this , CommonInputFieldActivity.class);
        InputField.putExtra("key_filed_type", type);
        InputField.putExtra("key_title_text", aTitle);
        InputField.putExtra("key_filed_get_value", aContent);
        InputField.putExtra("docType" , mDocType);
        startActivityForResult(InputField, 22);
    }

	@Override
	protected void OnPassWordActivity( boolean bReFail ){

		super.OnPassWordActivity(bReFail);
	}

	@Override
	public void setEvListener() {
	}

	private void onResultWheelButtonActivity(Intent data) {
		int wheel_type = data.getIntExtra("key_wheel_type", 0);
		int wheel_value = data.getIntExtra("key_value", 0);

		// Wheel results (request 31) are forwarded to the phone edit panel.
		CMLog.d("#####", "onResultWheelButtonActivity: wheel_type: " + wheel_type + "wheel_value: " + wheel_value);

		mMainActionBar.mPanelEditMain.onChangeWheelButton(wheel_type, wheel_value);
	}

	/*============================================
	 * Method.
	 *============================================*/
	@Override
	protected void onResume(){
		super.onResume();
		// Redraws the document when returning with the shape drawing overlay showing.
		if(mShapeDrawingView != null && mShapeDrawingView.isShown()) mView.drawAllContents();
	}

    public void onMediaDBBroadCast(String filename)
    {
        Context context = getApplicationContext();
    	String token1=filename;
        Intent i2 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",Uri.parse("file://"+token1));
        context.sendBroadcast(i2);

    }

	public boolean isFreeDrawMode()	{
		return mActionTitleBar.isFreeDrawMode();
	}

	public boolean isTableDrawMode() {
		return mActionTitleBar.isTableDrawMode();
	}


	private void setTableDrawMode(boolean set) {
		mView.setDisableTextInput(set);	// set table draw mode
	}

	public ActionTitleBar getActionTitlebar() {
		return mActionTitleBar;
	}

	public void onEmailSendDialog()
	{
	    // Popup type 52 lets onLocaleChanged rebuild this chooser. Encrypted documents and
	    // extension 37 get the list without PDF; item 0 sends in the save format and item 1 as
	    // PDF, and when sending cannot finish at once the save or PDF dialog is shown while
	    // OnSaveDoc continues the mail.
	    m_nPopupType = 52;

        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
        } else {
            builder = new AlertDialog.Builder(this);
        }

        builder.setTitle(R.string.te_sendEmail);
        if(PLProject.CONFIG.useFileShare()) {
			builder.setTitle(R.string.dm_send_file);
		}

        int itemArrayResID;
        if(getIsEncryptDoc() || getDocExtensionType() == 37) // PDF
        	itemArrayResID = R.array.email_type_list_no_pdf;
        else
        	itemArrayResID = R.array.email_type_list;

        builder.setItems(itemArrayResID,
            new DialogInterface.OnClickListener()
            {
                @Override
				public void onClick(DialogInterface dialog, int which)
                {
                    boolean sendEmailFinish = false;
                    switch (which) {
	        		case 0 : sendEmailFinish = onSendEMail(false,CheckSaveDocType());
	        		break;
	        		case 1 : sendEmailFinish = onSendEMail(true,CheckSaveDocType());
	        		break;
	        		}

                    if(sendEmailFinish == false) {
                    	if(which == 0)
                    	{
                    		showDialog(11);
                    	} else if(which == 1) {
                    			mstrPdfExportFilePath = null;
                    			showDialog(51);
                    	}
                    }
                }
            }
        );

        mMsgPopup = builder.create();
        ListView lv = mMsgPopup.getListView();
        String colorValue = getResources().getString(R.color.dlg_divideline_color);
        lv.setDivider( new ColorDrawable(Color.parseColor(colorValue)) );
        lv.setDividerHeight( Utils.dipToPixel(this, 0.5f) );
        lv.setSelector(R.drawable.list_selector_cell_event);
        mMsgPopup.setCanceledOnTouchOutside(false);
        mMsgPopup.show();
    }

	@Override
	public void OnSpellCheck(String strSrcWord, int nBytelen, int nSpellClas,
			int nDataType1, int nDataType2, int nDataType3, int LocType,
			int nGlobalIdx) {
		
		// Only while spell checking is on; each word gets a new SpellCheckThread, and
		// showSpellPopup closes the last one.
		if(mbSpellCheck)
		{
			sc = new SpellCheckThread(this);
			sc.setWord(strSrcWord, nBytelen, nSpellClas, nDataType1, nDataType2, nDataType3, LocType, nGlobalIdx);
			sc.runSpellCheckThread(0);
		}
		
	}
	
	@Override
	public void OnInsertFreeformShapes() {

		// The engine reports the freeform shape as finished, so action mode 15 is left.
		if(mView.getActionMode() == 15)
		{
			mView.mGestureProc.setActionMode(0);
		}
	}
	
	@Override
	public void OnFlick(int nRetData) {
		
		// 2 switches flicking off and 1 on; other values leave it. Sheet editors also update the
		// cell layout for every value.
		if(nRetData == 2){
			setFlick(false);
		}else if(nRetData == 1){
			setFlick(true);
		}
		
		if(getDocType() == 2 && !IsViewerMode()) {
			setSheetCellLayout(nRetData);
		}
	}
	
	@Override
	public void OnPptInsertchart(int nPPTChartStatus) {
		
		// Posted with a 50 ms delay to mEventHandler message 601.
		Message msg = mEventHandler.obtainMessage();
		msg.what = 601;
		msg.arg1 = nPPTChartStatus;
		mEventHandler.sendMessageDelayed(msg, 50);
	}
	
	@Override
	public void OnDrawBitmap(int nCallId, int bShowAutomap) {
		
		// Word documents (type 1) refresh the visible ruler from the engine before the base class
		// draws, when bShowAutomap is 0.
		if(bShowAutomap == 0 && mDocType == 1 && mRulerView != null && mRulerView.isShown()) {
			mRulerView.updateFromEngine();
		}
		
		super.OnDrawBitmap(nCallId, bShowAutomap);
	}
	
	public void setEndCropMode(){
		
		// Leaves crop mode without applying it (engine option 0) and restores the main bar.
		mView.mGestureProc.mIsCroppingMode = false;
		
		mEvInterface.ISetCroppingMode(0, 0);
		
		if(mActionTitleBar.isShow())
			mActionTitleBar.hide();
		if(mMainActionBar != null)
			mMainActionBar.show();
	}
	
	// ======================================================================
	// ******************************************************************
	// 		Touch Table Menu
	// ******************************************************************
	// ======================================================================
	
	public void showTouchTableMenu(View anchor, int x, int y, boolean repeat)
	{
		// Centres the menu on (x, y) inside the anchor's visible area: anchor at (0,100), x=200,
		// y=50 and a 80x40 menu give (160,130).
		Rect rc = new Rect();
		anchor.getGlobalVisibleRect(rc);
		
		mTocuhTableMenu = new TouchTableMenuWindow(this);
		Point pt = mTocuhTableMenu.calcSize();
		
		mTocuhTableMenu.showAtLocation(anchor, Gravity.NO_GRAVITY, rc.left + x - (pt.x/2), rc.top + y - (pt.y/2));
	}
	
	// ======================================================================
	// ******************************************************************
	// 		Empty Method
	// ******************************************************************
	// ======================================================================
	
	public void functionOfShortcuts(KeyEvent event){
		
	}
	
	public boolean getSpellcheckstate(){
		return mbSpellCheck;
	}

	// 스펠 팝업 보여주기
	@Override
	public void showSpellPopup(Rect mRect, String worngSpell,
			String[] mCandidateWordList) {
		super.showSpellPopup(mRect, worngSpell, mCandidateWordList);
		// Expects at least one candidate and an existing spell thread; an empty first candidate
		// means no suggestions and only a toast.
		if(mCandidateWordList[0].length() == 0){
			Toast.makeText(this, R.string.dm_spell_no_sugestions, Toast.LENGTH_SHORT).show();
		}else{
			mWordSpellPopupMenu = new SpellCheckPopupWindow(this);
			mWordSpellPopupMenu.show(mRect, worngSpell, mCandidateWordList);
			sc.closeSpellCheckThread();
		}
	}

	public void onSpellCheck() {
		// The notice appears only when switching on; the engine's screen spell check follows the
		// new state.
		if(!mbSpellCheck)
			Toast.makeText(this, R.string.dm_spell_check_noti, Toast.LENGTH_SHORT).show();
		
		mbSpellCheck = !mbSpellCheck;
		
		if(mbSpellCheck){
			mEvInterface.ISpellCheckScreen(true);
		}
		else
			mEvInterface.ISpellCheckScreen(false);
	}
	
	public void setResultSaves(Intent data, Handler newOpenHandler) {
		
		// Applies the Save As screen's result. Pen drawings are erased first unless they were to
		// be kept; sync details are kept or cleared; OnSaveAsDocument starts the save, and a file
		// created in the device cloud folder is reported to the cloud hook.
		mNewOpenHandler = newOpenHandler;
		
		Boolean str = data.getBooleanExtra("key_save_include_pendraw", false);
		if (str!=null&&!str) {
			mEvInterface.IInfraPenAllErase();
		}
	
		mSyncFileServiceType = data.getIntExtra("key_sync_service_type", -1);
		if (mSyncFileServiceType!=-1) {
			mSyncFilePath = data.getStringExtra("key_sync_file_path");
			mSyncFileTargetId = data.getStringExtra("key_sync_target_id");
			mSyncFileStorageId = data.getStringExtra("key_sync_storage_id");
			mSyncFileServiceType = data.getIntExtra("key_sync_service_type", -1);
			
			mSaveWebStorage = true;
			mSaveAsWebStorage = true;
		} else {
			mSyncAbsolutePath = null;
			mSyncFilePath = null;
			mSyncFileTargetId = null;
			mSyncFileId = null;
			mSyncFileStorageId = null;
			mSyncFileServiceType = -1;
		}
		
		
		String newFilePath = data.getStringExtra("key_new_file");
		OnSaveAsDocument(newFilePath, str);
		
		if (DeviceConfig.DropboxDI.USE_DROPBOX_DI() && newFilePath.startsWith(DeviceConfig.DropboxDI.getDeviceCloudPath())) {
			DeviceConfig.DropboxDI.requestOperation(this, "FILE_CREATED", "", newFilePath);
		}
	}
	
	/**
	 * Only a new document (INTCMD 1) starts the timer from onCreate; opened files start it from
	 * OnTotalLoadComplete.
	 */
	protected void tempSaveForNewDoc() {
		// To save temporary files in a new document	
		if (getIntent().getIntExtra("INTCMD", -1) == 1) {
			startTempSaveTimer();
		}
	}
	
	protected void checkTempFileOpen(){
		// Temp 파일 열기, 재열기 검사.
		if(mstrOpenFilePath.contains(CMDefine.OfficeDefaultPath.TEMP_SAVE_PATH)) {
			// The preference, keyed by temp path, holds the original path written by OnSaveDoc.
			// When found, mTempFilePath keeps the temp file for deletion in finish and the
			// document carries on under its original path, so the next save writes there.
			String originPath = RuntimeConfig.getInstance().getStringPreference(this, mstrOpenFilePath, null);
			if(originPath != null) {
				mTempFilePath = mstrOpenFilePath;
				mstrOpenFilePath = originPath;
			}
		}
	}

	/**
	 * 자동 저장 timer를 시작한다.
	 * RuntimeConfig의 preference로 on/off 할 수 있다.
	 * 단위는 분
	 */
	public void startTempSaveTimer(){

		// Not used by SDK app builds or memory-opened files. The runnable starts a temp save only
		// when the engine reports changes and does not repost itself; the next countdown starts
		// from resetTempSaveTimer on the next touch.
		if (PLProject.APP == PLProject.APP_LIST.SDK)
			return;

		if (InterfaceManager.getInstance().isMemoryOpen())
			return ;
		
		mTempTimerMax = RuntimeConfig.getInstance().getIntPreference(this, 17, 2);
		mTempTimerMax *= 60;
		
		mTempSaveTimerRun = new Runnable() {
			@Override
			public void run(){
	
				// 문서 수정 상태 확인
				if (mEvInterface!=null && mEvInterface.IDocumentModified_Editor())
					tempSaveMessageHandler.sendEmptyMessage(0);
			}
		};
	
		tempSaveMessageHandler.postDelayed(mTempSaveTimerRun, mTempTimerMax * 1000);
	}
	
	@Override 
	public void OnTotalLoadComplete() { 
		super.OnTotalLoadComplete();
		
		
		// Preference 16 (on by default) allows recovery; broadcast mode and sync-storage files
		// skip the temp-save timer.
		boolean recoveryUse  = RuntimeConfig.getInstance().getBooleanPreference(this, 16, true);
		
		if (recoveryUse && !m_bBroadcastMode && mSyncFileServiceType == -1)	// 원드라이브 작업시 자동저장 엔진 미동작.
			startTempSaveTimer(); 
		
		if(mAutoSaveTest == 4){
			autoSaveStart();
		}
	}
 
	/**
	 * 자동 저장 테스트 시작.
	 * RuntimeConfig의 preference로 on/off 할 수 있다.
	 * 단위는 초
	 */
	private void autoSaveStart() {
		// Forces the modified flag so the save has something to write, then saves to the original
		// file one second after loading; action bar document type 0 cannot be saved and ends the
		// test.
		if(mAutoSaveTest == 4){
			mEvInterface.ISetForceDocumentModified(true);
			
			//문서 로딩 하고 1초 뒤 실행
			Handler h = new Handler();
			Runnable r = new Runnable(){
				
				@Override
				public void run() {
					autoSaveLog("[Open-End]");
					if(mAutoSaveTest == 4){
						autoSaveLog("[Save-Start]");
						if(mMainActionBar.getDocType() == 0)
						{
							autoSaveLog("[Can't save document type]");
							finishAutoTest();
						}
						else
						{
							// 원래 파일에 저장한다.
							SaveDocument(mstrOpenFilePath);
							autoSaveLog("[Save-Close]");
						}
					}
				}
			};
			h.postDelayed(r, 1000);
		}
	}
	
	/**
	 * 자동 저장 테스트 로그를 문서 폴더의 AutoSaveLOG.txt 에 기록한다.
	 */
	private void autoSaveLog(String LOG)
	{
		FileWriter f = null;
		try
		{
			// Appends one line to AutoSaveLOG.txt in the document's folder, shaped like
			// "[AutoSave][/a.docx][Save-Start]"; the name keeps its leading '/'.
			int index = mstrOpenFilePath.lastIndexOf('/');
			String pathString = mstrOpenFilePath.substring(0, index);	
			String saveString = mstrOpenFilePath.substring(index, mstrOpenFilePath.length());
			f = new FileWriter(pathString + "/AutoSaveLOG.txt", true);
			f.append("[AutoSave][" + saveString + "]" + LOG +"\n");
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{ 
				if (f != null)
				{
					f.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private void finishAutoTest() {
		// Stores 1 in preference 214 and finishes the activity one second later.
		RuntimeConfig.getInstance().setIntPreference(this, 214, 1);
		Handler h_test = new Handler();
		Runnable h_run = new Runnable(){

			@Override
			public void run() {
				CMLog.d("EvBaseEditorActivity","AutoSaveTest End");
				finish();
			}
		};
		h_test.postDelayed(h_run, 1000);
	}
	
	@Override
	public void finish() {
		
		// temp 파일 삭제.
		if(mTempFilePath != null) {
			File tempFile = new File(mTempFilePath);
			if(tempFile.exists()) {
				tempFile.delete();
				RuntimeConfig.getInstance().setStringPreference(this, mTempFilePath, null);
			}
		}
		if(tempSaveMessageHandler != null && mTempSaveTimerRun != null) {
			tempSaveMessageHandler.removeCallbacks(mTempSaveTimerRun);
		}
		if(mTempSaveDelayDialogHandler != null && mTempSaveDelayDialogRunnable != null) {
			mTempSaveDelayDialogHandler.removeCallbacks(mTempSaveDelayDialogRunnable);
		}
		
		FileUtils.deleteAllFilesInDirectory(CMDefine.OfficeDefaultPath.TEMP_SAVE_PATH);
		
		super.finish();
	}
	
	public void resetTempSaveTimer() {
		// Does nothing until startTempSaveTimer has created the runnable; each call moves the next
		// temp save mTempTimerMax seconds later.
		if(tempSaveMessageHandler != null && mTempSaveTimerRun != null) {
			tempSaveMessageHandler.removeCallbacks(mTempSaveTimerRun);
			tempSaveMessageHandler.postDelayed(mTempSaveTimerRun, mTempTimerMax * 1000);
		}
	}
	
	private void requestDeviceSyncCloud() {
		
		// Reports to the device cloud hook using the same precedence as OnSaveDoc's media scan: a
		// new PDF, then a new Save As file as created, else the open file as updated, each only
		// when under the cloud folder.
		if (mbPdfExport) {
			if (mstrPdfExportFilePath.startsWith(DeviceConfig.DropboxDI.getDeviceCloudPath())) {
				DeviceConfig.DropboxDI.requestOperation(this, "FILE_CREATED", "", mstrPdfExportFilePath);
			}
		} else if (mbIsSavedAs) {
			if (mFileSaveAs.startsWith(DeviceConfig.DropboxDI.getDeviceCloudPath())) {
				DeviceConfig.DropboxDI.requestOperation(this, "FILE_CREATED", "", mFileSaveAs);
			}
		} else {
			if (mstrOpenFilePath.startsWith(DeviceConfig.DropboxDI.getDeviceCloudPath())) {
				DeviceConfig.DropboxDI.requestOperation(this, "FILE_UPDATED", "", mstrOpenFilePath);
			}
		}
	}
	
	public void checkPermission(PERMISSION_TYPE type)
	{
		// The camera needs both CAMERA and READ_EXTERNAL_STORAGE; only the missing ones are
		// requested with code 200, and when both are granted the camera opens at once. The gallery
		// needs read permission, requested with code 300.
		if(type.equals(PERMISSION_TYPE.CAMERA))
		{
			boolean forCamera = false;
			boolean forGallery = false;
			
			if(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
				forCamera = true;
			if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
				forGallery = true;
			
			if(!forCamera && !forGallery)
			{
				requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
			}
			else if(!forCamera && forGallery)
			{
				requestPermissions(new String[]{Manifest.permission.CAMERA}, 200);
			}
			else if(forCamera && !forGallery)
			{
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
			}
			else
			{
				insertCameraOn();
			}
		}
		else if(type.equals(PERMISSION_TYPE.GALLERY))
		{
			boolean forGallery = false;
			
			if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
				forGallery = true;
			
			if(!forGallery)
			{
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 300);
			}
			else
			{
				insertGallery(mIsImageReplace);
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults)
	{
		switch(requestCode)
		{
		// When CAMERA is declared in the manifest, any denial blocks the camera: a denied second
		// result when two were asked, or a denied first result. Without that declaration only a
		// denied second result blocks it.
		case 200:
			// 요청한 권한 중 하나라도 거부되면 카메라를 실행하지 않는다.
			if(!((grantResults.length == 2 && (grantResults[1] != PackageManager.PERMISSION_GRANTED)) || 
					hasPermissionInManifest(this, Manifest.permission.CAMERA) ==true && (grantResults[0] != PackageManager.PERMISSION_GRANTED)))
			{
				insertCameraOn();
			}
			break;
		case 300:
			// The gallery opens only when the first result is granted, with the replace flag
			// stored before the request.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				insertGallery(mIsImageReplace);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rows of the image insert chooser pair each label with the icon at the same position of the
	 * insert_image_list_ico array, looked up by drawable name, so a one-item list shows that
	 * array's first icon.
	 */
	class ImageInsertAdapter extends ArrayAdapter<String>
	{
		private Context mContext;
		private List<String> mDataList;
		private final int resId;
		private List<String> mPics;
			
		public ImageInsertAdapter(Context context, int textViewResourceId, List<String> items)
		{
			super(context, textViewResourceId, items);
				
			mContext = context;
			mDataList = items;
			resId = textViewResourceId;
			mPics = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.insert_image_list_ico)));
		}
			
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row = convertView;
			ImageInsertViewHolder holder = null;
				
			if(row == null)
			{
				LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflator.inflate(resId, null);
					
				holder = new ImageInsertViewHolder();
				holder.ivImage = (ImageView)row.findViewById(R.id.insert_image_list_item_icon);
				holder.tvMenuItem = (TextView)row.findViewById(R.id.insert_image_list_item_tv);
					
				row.setTag(holder);
			}
			else
			{
				holder = (ImageInsertViewHolder) row.getTag();
			}
				
			String to = mDataList.get(position);
				
			if (to != null)
			{
				int drawableId = getResources().getIdentifier(""+(String)mPics.get(position), "drawable", mContext.getPackageName());
				CMLog.d("HHHH","drawableId = "+drawableId);
				CMLog.d("HHHH","mPics.get(position) = "+(String)mPics.get(position));
				CMLog.d("HHHH","mContext.getPackageName()= "+mContext.getPackageName());
								
				holder.ivImage.setImageResource(drawableId);
				holder.tvMenuItem.setText(to);

				// Below API 14 the text is forced to black.
				if(Build.VERSION.SDK_INT < 14)
					holder.tvMenuItem.setTextColor(0xFF000000);
					
			}
				
			return row;
		}
		   
		@Override
		public void notifyDataSetChanged()
		{
			// Reloads the labels from the full insert_image_list resource in the current locale,
			// which is how onLocaleChanged refreshes the open chooser.
			ArrayList<String> alItems = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.insert_image_list)));
			mDataList = alItems;
				
			super.notifyDataSetChanged();
		}
	}
	
	class ImageInsertViewHolder
	{
		ImageView ivImage;
		TextView tvMenuItem;
	}
}
