/*
 * Base activity for the document viewer and editor screens. It opens a document through the shared
 * EvInterface engine, receives the engine's callbacks (load, draw, search, print, thumbnail, copy
 * and cut), and drives the features built on them: the find and replace bars, printing, sending by
 * e-mail, zoom menus, pen and free drawing, and the broadcast modes. onCreate maps the file's
 * extension code to mDocType, creates the engine handle and EvBaseView, builds the MainActionBar
 * and registers the SD-card and close receivers. finish and onDestroy release the engine handle,
 * temporary folders and receivers, and mbFinishCalled makes that release run only once. Callbacks
 * pass most of their UI work to messageHandler, whose message codes match the HANDLE_* constants;
 * subclasses supply setEvListener and are reached through instanceof checks for type-specific
 * work.
 */
package com.privenex.office.baseframe;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.control.custom.DeleteImageButton;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.office.actionbar.MainActionBar;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.porting.EvClipboardHelper;
import com.privenex.office.baseframe.porting.EvPowerSaveOption;
import com.privenex.office.baseframe.porting.EvPrintHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.common.EditInputFilter;
import com.privenex.polarisoffice5.common.PointerDrawView;
import com.privenex.polarisoffice5.common.QuickScrollView;
import com.privenex.polarisoffice5.common.dialog.ConfigurationChangeNotifier;
import com.privenex.polarisoffice5.common.marker.MarkerColorImageView;
import com.privenex.polarisoffice5.common.marker.MarkerModeImageView;
import com.privenex.polarisoffice5.common.marker.MarkerOptionsView;
import com.privenex.polarisoffice5.common.marker.PenDrawOptionsView;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import java.util.TimerTask;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice5.common.DlgFactory;
import com.privenex.polarisoffice5.common.ViewSettEventDlg;
import com.privenex.polarisoffice5.common.ExternalCallManager;
import com.privenex.polarisoffice5.common.ImmManager;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
import java.util.List;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ListView;
import com.privenex.common.define.CMDefine;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.polarisoffice4.api.interfaces.CustomizingAPI;
import com.privenex.polarisoffice4.api.interfaces.IUserCustomizingAPI;
import com.privenex.polarisoffice5.common.MultiAdapter;
import com.privenex.polarisoffice5.common.MultiListItem;
import com.privenex.polarisoffice5.common.PasswordActivity;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import java.util.ArrayList;
import android.app.ActivityManager;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.porting.PLProject;
import java.io.File;
import java.util.Timer;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.FrameLayout;
import com.privenex.common.database.ThumbnailManager;
import com.privenex.polarisoffice5.common.CommonNumberInputPopupWindow;
import com.privenex.polarisoffice5.panel.EditPanelMain;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import android.os.Build;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice4.api.interfaces.IUserConfig;
import java.io.FileWriter;
import android.app.Activity;
import com.privenex.polarisoffice4.api.interfaces.INotification;
import com.privenex.polarisoffice5.common.dialog.DialogManager;
import com.privenex.polarisprint.print.PrintPreviewActivity;
import com.privenex.porting.B2BUtil;
import java.io.FileOutputStream;
import java.io.OutputStream;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import com.privenex.common.notice.NoticeNotifyManager;
import com.privenex.filemanager.FileInfoActivity;
import com.privenex.polarisoffice5.OfficeWebView;
import com.privenex.polarisoffice5.common.ExportToPdf;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import java.util.Arrays;
import java.util.Vector;
import android.text.InputType;
import com.privenex.office.util.InputValueFilter;
import android.graphics.drawable.ColorDrawable;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.polarisoffice5.common.keypad.SheetKeypad;
import android.graphics.Point;
import android.view.View.OnLongClickListener;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

public abstract class EvBaseViewerActivity extends BaseActivity 
		implements SdCardListener, EvListener.ViewerListener, EvGestureCallback, EvPrintHelper.OnPrintListener, EvGestureCallback.msg, E, E.EV_DOCTYPE, 
				   	E.EV_VIEW_MODE, E.EV_ZOOM_TYPE, E.EV_VIEWMODE_TYPE, E.EV_PROTECT_INFO, E.EV_REPLACE_TYPE, E.EV_GUI_EVENT, E.EV_SEARCH_TYPE, E.EV_DOCEXTENSION_TYPE, 
				   	EvBaseE.EV_TABLE_DRAW, E.EV_SHEET_FIND_REPLACE, E.EV_ERROR_CODE, EvBaseE.BaseActivityEventType, EvBaseE.PopupDialogEventType, 
				   	E.EV_EVENT_SET_ERROR_VALUE, E.EV_RES_STRING_ID, EvBaseE.EV_ACTIONBAR_EVENT, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_THUMBNAIL_OPTION_TYPE

{
	private final String LOG_CAT 									= "EvBaseViewerActivity";
	/**
	 * Closes the activity through finishEx, which skips finish's engine and file cleanup, whenever
	 * a matching broadcast arrives. onCreate registers it for the DEACTIVE action, onStop
	 * unregisters it and onStart registers it again.
	 */
	private class CloseActionReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context _context, Intent _intent)
		{
			finishEx( );
		}
	}
	public int nTableEditMode 										= 0;
	public boolean mbInsertFreeformShapeReady						= false;
	
	protected int mTempSaveTimer									= 0;
	
	/**
	 * EV controller
	 */
	public EvInterface mEvInterface									= null;

	// key "Intent.putExtra()" value set..
	protected String mstrOpenFilePath 								= null;

	protected String mstrPdfExportFilePath							= null;

	// 썸네일 만들기 위한 파일의 위치
	protected String mstrRequestThumbnailPath						= null;			// 네이티브 메소드 호출을 위한 변수
	/**
	 * Root layout looked up in onCreate. isKeaboardShown asks it whether the soft keyboard is up,
	 * and onDestroy drops it before anything else.
	 */
	protected MainLinearLayout mMainLinearLayout                    = null;

	/**
	 * Engine drawing view looked up in onCreate. Screen-change and print calls take their sizes
	 * from its width and height, and GetInterfaceHandle prefers the handle address stored on it.
	 */
	protected EvBaseView mView										= null;

	// load complete flag
	protected boolean mbLoadComplete								= false;
	/**
	 * Set by OnLoadFail. After a save-and-finish, finish makes the thumbnail only while this is
	 * false, and then resets it.
	 */
	protected boolean mbLoadFail									= false;
	/**
	 * onResume checks this path with FileUtils.isDirectory before it decides whether to show the
	 * source-not-defined dialog (55) for an existing document.
	 */
	protected String mTempFilePath								    = null;

	// set when closed by the multiple launcher
	boolean m_bByMultipleLauncher = false;
	
	// view mode
	protected int mEV_VIEW_MODE 									= 1;

	/**
	 * View Only(Viewer Mode) 상태
	 */
	protected boolean mIsViewerMode									= true;

	/**
	 * Cleared whenever a find or replace bar opens, and set at the end of every OnSearchMode
	 * callback; isFindStarted reports it.
	 */
	private boolean mbStartFindText									= false;
	/**
	 * Reflow 사용여부
	 */
	private boolean mbReflowText									= false;
	
	/* --------------------------------------------------------------------
	 * Popup Dialog
	 * -------------------------------------------------------------------*/
	protected int m_nPopupType										= 0;
	protected int m_nErrMsgId										= 0;
	/**
	 * Search menu dialog built by OnSearchMenu. dismissPopupWindow dismisses it, mOnClickListener
	 * reads its adapter to map a click back to a menu item, and onLocaleChange retitles it.
	 */
	protected AlertDialog mMsgPopup									= null;

	/**
	 * True between onPause and onResume. processLoadComplete skips setDeviceResolution while it is
	 * set.
	 */
	protected boolean mbIsPaused									= false;

	
	/**
	 * Message codes for messageHandler. The handler switches on the literal values, so the values
	 * used (1 for a search result, 2 for the delayed search progress, 3 to dismiss a progress
	 * dialog) must stay equal to its cases.
	 */
	protected static final int HANDLE_MODE_SEARCH = 1;
	protected static final int HANDLE_MODE_SEARCH_PROGRESS = 2;
	protected static final int HANDLE_MODE_CLOSE_DIALOG = 3;
	protected static final int HANDLE_MODE_PRINT_OPEN = 4;
	protected static final int HANDLE_MODE_PRINT_OPEN_ERROR = 5;
	protected static final int HANDLE_MODE_PASSWORD_OPEN = 6;

	/**
	 * Private message codes. 801 redraws the print progress text, 803 shows a toast from a string
	 * id in arg1, and 804 is queued by processLoadComplete when FileUtils reports too little
	 * storage.
	 */
	private static final int HANDLE_CB_PRINT_MODE = 801;
	private static final int HANDLE_CB_PRINTED_COUNT = 802;
	private static final int HANDLE_CB_EDIT_COPY_CUT = 803;
	private static final int HANDLE_CB_STORAGE_INEFFICIENT = 804;	
	/**
	 * Sent by checkProtectDocument so the action bar switches to its password style on the
	 * handler's thread.
	 */
	protected static final int HANDLE_CHECK_PROTECT_DOCUMENT = 805;
	
	/**
	 * Makes the handler set the zoom to the ratio the engine already reports.
	 * OnDrawGetPageThumbnail sends it when it runs off the main looper.
	 */
	protected static final int HANDLE_ZOOM_CURRENT_RATIO = 806;
	
	/**
	 * Carries the text to look up in msg.obj. The handler opens the dictionary panel, or resets
	 * and reuses it, and passes the text as the search keyword.
	 */
	public static final int HANDLE_MODE_DICTIONARY_SEARCH = 888;
	
	/* --------------------------------------------------------------------
	 * Popup Dialog ( Search )
	 * -------------------------------------------------------------------*/
	private AlertDialog mDlgMsg										= null;
	/**
	 * Matches the 800 ms delay OnSearchMode uses before it asks the handler for the search
	 * progress dialog.
	 */
	private static final long RUN_SEARCH_PROGRESS_TIME = 800;

	/**
	 * Find/Replace Toolbar
	 */
	protected LinearLayout mFindBar									= null;
	/// Find ToolBar
	private ImageButton mFindPrevBtn								= null;
	private ImageButton mFindNextBtn								= null;
	private ImageButton mFindSetBtn									= null;	
	/**
	 * Flips on each click of a match-options button, so a second click on the same button only
	 * clears it instead of opening the popup again. The dismiss listener clears it 300 ms after
	 * the popup closes.
	 */
	private boolean mFindSetBtnIsLatestClicked						= false;
	/// Replace ToolBar
	protected LinearLayout mReplaceBar							    = null;
	private ImageButton mReplaceNextBtn								= null;
	private ImageButton mReplaceBtn									= null;
	private ImageButton mReplaceAllBtn								= null;
	private Button mFindReplaceModeBtn								= null;
	private EditText mReplace_OrgTxt								= null;
	private DeleteImageButton mReplaceOrgDelete						= null;
	private EditText mReplace_DstTxt								= null;
	private DeleteImageButton mReplaceDstDelete						= null;
	private ImageButton mReplaceSetBtn								= null;	// 설정 Option
	/**
	 * Input filter that InitFindBar and initReplaceBar rebuild, limiting the find and replace
	 * fields to 40 characters.
	 */
	private EditInputFilter m_oInputFilter							= null;
	
	
	/**
	 * Bundle keys used by fillMsg and read by messageHandler: a search result code, its content (a
	 * count or a string resource id), and the id of a dialog to dismiss.
	 */
	protected static final String searchResultCode = new String("SEARCH_RESULT_CODE");
	protected static final String searchContent = new String("SEARCH_CONTENT");
	protected static final String dialogId = new String("DIALOG_ID");
	/**
	 * Static, so it belongs to the class rather than to one activity instance. onResume cancels it
	 * if it is still showing, and finish and finishEx clear it.
	 */
	protected static AlertDialog mErrorAndClosePopup = null;
	/**
	 * Last search state taken from OnSearchMode, and 255 before any search or after CancelFind.
	 * FindText starts a new search only while it is 1 or 255, and messageHandler case 2 shows the
	 * progress dialog only while it is 3.
	 */
	private int mViewSearchMode										= 255;
	
	/**
	 * Match-options popup created by SearchSetPopupWindow. It is non-null only while showing,
	 * because dismissPopupWindow and the dismiss listener both set it back to null.
	 */
	private PopupWindow mPopup										= null;
	/**
	 * Match-case and whole-word options held as 0 or 1. The options popup toggles them, the search
	 * and replace calls pass them to the engine, and ReplaceBarClose resets both to 0.
	 */
	private int mbMatchCase											= 0;
	private int mbMatchWhole										= 0;
	private EditText mFindText										= null;
	private DeleteImageButton mFindDelete							= null;
	
	//Search
	private boolean mbShowSearchBar								= false;	
	
	private LinearLayout mHandAnimationView;

	/**
	 * Engine's extension code for the open file from getDocFileExtentionType. It is 255 until
	 * onCreate sets it, and the switch in onCreate maps it to mDocType.
	 */
	public int mDocExtensionType								= 255;
	
	/**
	 * When OnTerminate fires while this is set, the truncated-document message is shown instead of
	 * the memory message, and the flag is cleared.
	 */
	protected boolean mbSaveing									= false;
	/**
	 * Once it is set, onResume clears mbNewDocument, so a saved new document goes through the
	 * missing-file check from then on.
	 */
	protected boolean mbSaveCheck								= false;
	protected boolean mbIsSavedAs								= false;

	// Thumbnail
	protected boolean mbSaveAndFinish							= false;

	/**
	 * Set once finish has started releasing the engine. Later calls to finish only unregister the
	 * viewer and finish, and onDestroy skips its own engine release.
	 */
	protected boolean mbFinishCalled							= false;


	/** Intent의 Extra Data중 문서 열기 Flag */
	protected int mInternalCmdType								= 0;
	
	/** 문서의 변경여부 */
	protected boolean mbEdited									= false;

	/**
	 * True while a temporary copy for sending is being saved. onSendEMail does not start another
	 * save while it is set, and onSendEMailEnd resets it.
	 */
	protected boolean mbSendingEMail							= false;
	// Email attach folder path
	protected String mstrEmailFolderPath						= null;
	/**
	 * Path of the temporary copy saved for sending, inside mstrEmailFolderPath; null when no copy
	 * is pending.
	 */
	protected String mstrTempFilePathForEMail					= null;

	/**
	 * When isScroll sets it to false, OnDrawBitmap does not show the quick-scroll bar for scroll
	 * callbacks.
	 */
	private boolean mbScroll 								= true;

	/**
	 * Receives media-unmounted broadcasts for the file scheme and reports them to isSdCardAction
	 * through the SdCardListener interface.
	 */
	private SdCardEvent m_oSDReceiver										= null;
	private CloseActionReceiver mCloseReceiver					= null;				// Open할 문서의 Full Path.
	/**
	 * Set by onStop after both receivers were unregistered, so onStart registers them again only
	 * once after each stop.
	 */
	private boolean mReceiversUnregistered = false;

	// Zoom Menu
	private AlertDialog mZoomMenu								= null;
	
	/**
	 * Kept after creation so that onLocaleChange can reload their message and OK button text in
	 * the new language.
	 */
	private AlertDialog mCannotModifyDlg;
	private AlertDialog mProtectWritePasswordDlg;
	private AlertDialog mProtectReadPasswordDlg;
	
	// Pen Draw for Edit Mode
	protected View mFreeDrawBar									= null;
	/**
	 * True while pen drawing (action bar event 130) rather than free drawing. onChangeFreeDrawMode
	 * acts only while it is set.
	 */
	protected boolean mbPenDraw									= false;
	protected MarkerOptionsView mFreeDrawOption					= null;
	protected PenDrawOptionsView mPenDrawOption					= null;
	/**
	 * Pen options saved by OnEndPenDraw. A type of -1 means nothing has been saved yet, so
	 * onStartPenDraw falls back to type 0 and size 5.
	 */
	private int mPenType 										= -1;
	private int mPenSize	 									= -1;
	private int mPenColor	 									= -1;
	private boolean mbFlick										= false;
	
	/**
	 * Last mode passed to onChangePenDrawMode, using FreeDrawMode values. While it is 2 the pen
	 * options panel is open, and dispatchTouchEvent handles touches outside it.
	 */
	protected int mFreeDrawMode									= 0;
	private Rect mRect;
	
	// print
	private AlertDialog mPrintPrevDlg							= null;
	/**
	 * Print range dialog (id 30). getPrintRange and checkPrintStatus read its radio buttons and
	 * page fields, and its OK button is enabled or disabled by the field watchers.
	 */
	private AlertDialog mPrintPagePopup							= null;

	// Print

	private AlertDialog mPrintProgressPopup						= null;
	private AlertDialog mPrintMsg					= null;

	// Data for Print
	public EvPrintHelper mEvPrintHelper							= null;
	
	/**
	 * Views of the print progress dialog (id 26). Message 801 updates them from mPrintCurPage and
	 * mPrintPageCount.
	 */
	private TextView mPrintProgressText							= null;
	private ProgressBar mProgress								= null;
	private LinearLayout mPrintEditLayout 						= null;
	private LinearLayout mPrintEditLayoutAcer 					= null;
	private RadioButton mPrintAll	 							= null;
	private RadioButton mPrintCurrent 							= null;
	private RadioButton mPrintPage	 							= null;
	private EditText mPrintStartEdit 							= null;
	private EditText mPrintEndEdit 								= null;
	private EditText mPrintEdit 								= null;
	private EditText mPrintEditStart							= null;
	private EditText mPrintEditEnd								= null;
	private CheckBox 	mPrintFitToPage							= null;
    
    /**
     * Passed to the print preview as the page_sheet extra; no code in this class changes it from
     * true.
     */
    private boolean mbPrintFitToPageSheet									= true;

	// is print mode?
	public boolean mbPolarisPrint                               = false;
	
	/* --------------------------------------------------------------------
	 * actionbar
	 * -------------------------------------------------------------------*/
	public MainActionBar mMainActionBar							= null;
	/**
	 * Applies power-save settings in onStart and restores them in onStop, but only for extension
	 * type 6.
	 */
	private EvPowerSaveOption mPowerSaveOption                  = null;
	/**
	 * Set by checkOrigianlKeep for template and csv extensions. When the model's print flag is on,
	 * it makes action bar event 81 show the print notice (dialog 28).
	 */
	protected boolean mCheckOriginalKeep                        = false;

	/**
	 * Print folder created by makeOfficeDir and checkPrintStatus. finish deletes it, and
	 * RequestViewerPrint and onPrintResult delete it outside vendor FV13.
	 */
	private String mPrintPath									= "";

	/* 임시 폴더의 path */
	protected String mTempPath									= "";
	private String mBookMarkPath								= "";
	/**
	 * Folder into which getPageThumbnail asks the engine to write; OnDrawGetPageThumbnail reads
	 * the file named by mThumbnailFileName from it, and does nothing while it is empty.
	 */
	private String mThumbnailPath								= "";
	private String mThumbnailFileName							= "thumb_img001.png";
	/**
	 * When set, processLoadComplete asks for a new thumbnail with mnSaveThumbOption. Non-sheet
	 * documents clear it at once; for doc type 2 it stays set until OnDrawGetPageThumbnail clears
	 * it.
	 */
	protected boolean mRequestThumbnailOnSave					= false;		// 내부적으로 보여지도한 파일의 형태(새문서, 열기)
	/**
	 * Document family derived from mDocExtensionType in onCreate. It stays 0 when the extension
	 * code is not in that switch.
	 */
	public int mDocType											= 0;
	// print
	private int m_nPrintStartPage								= 0;
	private int m_nPrintEndPage									= 0;
	
	
	// broadcast
	private Thread mBroadcastThread								= null;
	protected int m_nBroadcastAttendee							= 0;
	// Broadcast mode
	protected boolean m_bBroadcastMode							= false;
	/**
	 * Broadcast flags. With broadcast enabled for the model, onCreate reads the mode and master
	 * flags from intent extras, and isBroadcastMaster, isBroadcastSlave and isBroadcastSingle
	 * combine them.
	 */
	protected boolean m_bBroadcastMaster						= false;
	protected boolean m_bBroadcastSingle						= false;
	protected boolean m_bBroadcastOpen							= false;
	protected boolean m_bBroadcastSave							= false;
	protected boolean m_bBroadcastSaving					    = false;
	/**
	 * While set, finish keeps the files in the temporary folder.
	 */
	protected boolean m_bBroadcastChange						= false;
	protected boolean m_bBroadcastMasterEnd						= false;
	
	private int m_nLastPosX										= 0;
	private int m_nLastPosY										= 0;
	private int m_nLastWidth									= 0;
	/**
	 * In broadcast mode, how far the page is scrolled past its left edge: the negated scroll
	 * position when it is negative, otherwise 0. OnDrawBitmap updates it and passes it to the
	 * pointer view.
	 */
	public int m_nEdgeWidth										= 0;
	public int m_nEdgeHeight;
	
	// Broadcast
	protected LinearLayout mBroadcastTitle = null;
	protected LinearLayout mBroadcastInfo;
	
	/* --------------------------------------------------------------------
	 * Image Drawing
	 * -------------------------------------------------------------------*/
	private MarkerModeImageView mImageMode;
	private LinearLayout mLayoutImageMode;
	private ImageView mImageSettings;
	private ImageView mImageEraser;
	private ImageView mImageEraseAll;
	
	/**
	 * Broadcast title bar buttons. onButtonClick compares the clicked view against them, and
	 * setBroadcastActionBarFocus focuses the close button.
	 */
	private ImageButton mBtnBluetooth;
	private ImageButton mBtnChange;
	private ImageButton mBtnSave;
	private ImageButton mBtnAlone;
	private ImageButton mBtnClose;
	private TextView mTextTitleInfo;	
	
	/* --------------------------------------------------------------------
	 * Cloud Document Information
	 * -------------------------------------------------------------------*/
	protected int mSyncFileServiceType;
	protected String mSyncFileId;
	protected String mSyncFilePath;
	protected String mSyncAbsolutePath;
	protected String mSyncFileTargetId;
	protected String mSyncFileContentSrc;
	protected String mSyncFileStorageId;
	protected long mSyncFileUpdatTime;
	protected long mSyncFileSize;
	
	/**
	 * Original path kept by renameTemplateFile for command type 3. fileOperationInfo shows it
	 * instead of the newly named file.
	 */
	protected String mstrSampleDocPath;
	
	/* --------------------------------------------------------------------
	 * [Internal Use]
	 * -------------------------------------------------------------------*/
	public int mAutoSaveTest = -1;
	protected QuickScrollView mQuickScroll;
	/**
	 * Search text carried between the find and replace bars. The closing bar saves its text here,
	 * and changeFindReplaceMode copies it into the bar that opens.
	 */
	private String mFindReplaceText;
	
	/**
	 * Bitmap that the engine draws a page thumbnail into, created by GetPageThumbnailBitmap.
	 */
	private Bitmap mThumbnail;
	/**
	 * Set for protected, password-opened or unwritable documents. It suppresses the load and
	 * finish thumbnails and ShowIme, and blocks the print path with the model's print flag.
	 */
	protected boolean bEncryptDoc = false;

    // dictionary
    protected DictionaryPanelMain m_DictionaryPanel = null;
	
	protected EvClipboardHelper mClipBoard;	
	/**
	 * Chart thumbnail bitmaps by index. The constructor allocates 24 slots, so
	 * GetChartThumbnailBitmap needs an index from 0 to 23.
	 */
	public Bitmap[] mThumbnailChart;
	
	/**
	 * Per-job folder created by checkPrintStatus. The engine writes the printed pages there, and
	 * the non-FV13 print paths set it back to null when the job ends.
	 */
	private String mPrintFilePath;
    
    /**
     * Page total and current page shown in the print progress dialog. OnPrintMode advances the
     * current page while it is below the total.
     */
    private int                 mPrintPageCount = 0;
    private int                 mPrintCurPage   = 0;
	private String mRootPath;
	/**
	 * True for command types 1, 2 and 3. onResume then skips the missing-file dialog until
	 * mbSaveCheck is set, and content search is not started for new documents.
	 */
	private boolean			mbNewDocument = false;

    private int m_nPrintMaxPage = 0;

	/*
	 * Document Save Option
	 */
	protected int mnSaveThumbOption;

	//searchbox..
	protected String				mContentSearchWord;

	// Contents Search Stop
	public boolean				mIsContentSearch	= false;
	
	/**
	 * Id of the SDK interface this activity was created with, restored after recreation. onDestroy
	 * releases InterfaceManager only while this is still the current id.
	 */
	private long mSdkInterfaceId;
	
	protected static final int TRUE = 1;
	protected static final int FALSE = 0;

	public ConfigurationChangeNotifier mConfigurationChangeNotifier;
	/**
	 * Handler created with the activity. The foreground timer posts its SDK callbacks through it,
	 * so they leave the timer thread and run on this handler's looper.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Timer task that counts office activities every second. mBackground records the last state,
	 * so onOfficePause and onOfficeResume fire only when the state changes.
	 */
	private TimerTask mForeTimer;
	private Timer mForeTimerThread = null;
	private boolean mBackground = false;


    /**
     * Mirrors the last focus value received by onWindowFocusChanged once the view had a size.
     */
    private boolean isOfficeFocused = false;
	/**
	 * Run on the UI thread after each draw callback, so the action bar refreshes its state.
	 */
	Runnable RunnableUpdateMainActionBar;
	/**
	 * Created in the constructor on the creating thread's looper. Callbacks and dialogs send their
	 * UI work here instead of touching views directly.
	 */
	public final Handler messageHandler;
	
	/**
	 * Listeners built in the constructor so that they can reach this instance's fields. The find
	 * and replace bars, dialogs and popups attach them when they are set up.
	 */
	DialogInterface.OnCancelListener onSearchDlgCancelListener;
	DialogInterface.OnClickListener onSearchDlgClickListener;
	DialogInterface.OnKeyListener onSearchDlgKeyListener;
	View.OnTouchListener mTouchListener;
	PopupWindowDissmissListener mDismissListener;
	View.OnClickListener mClickListener;
	View.OnKeyListener mFindKeyListener;
	View.OnKeyListener mReplaceKeyListener;
	/**
	 * Attached by onPrepareDialog to each dialog shown through showDialog. When the dialog closes,
	 * it asks the view to check the screen again.
	 */
	private DialogInterface.OnDismissListener mCheckScreenCommand;

    View.OnFocusChangeListener mPrintEditFocusChange;
	TextWatcher replaceWatcher;
	TextWatcher findWatcher;
	DialogInterface.OnClickListener mOnClickListener;
	
	/**
	 * Broadcast mode and pointer option views, looked up by initModeOption and initPointerOption
	 * and placed by onChangeScreen.
	 */
	private LinearLayout mModeOption;
	private ImageView mNormalMode;
	private ImageView mPointerMode;
	private ImageView mPenDrawMode;
	/**
	 * Currently selected pointer color. getPointerColor finds which of the five swatches holds it.
	 */
	private int mPointerColor;
	private PointerDrawView mPointerView;
	private LinearLayout mPointerOption;
	private MarkerColorImageView mPointerColor01;
	private MarkerColorImageView mPointerColor02;
	private MarkerColorImageView mPointerColor03;
	private MarkerColorImageView mPointerColor04;
	private MarkerColorImageView mPointerColor05;
	
	/**
	 * Current BroadcastMode value. The option modes leave it unchanged, and onBeforeSave copies it
	 * to mSavedMode.
	 */
	protected int mBroadcastMode;

    // Position and mode saved before switching to single (alone) broadcast mode
    private int mLastMode;
	/**
	 * Sheet index saved when single mode starts. It comes from the zero-based
	 * IGetCurrentSheetIndex and is restored as IMovePage(6, mLastPage + 1).
	 */
	private int mLastPage;
	private int mLastPosX;
	private int mLastPosY;
	private int mLastWidth;
	/**
	 * Configuration orientation saved when single mode starts and passed back to setOrientation
	 * when it ends; it defaults to 1.
	 */
	private int mLastOrientation;
	/**
	 * Broadcast mode recorded by onBeforeSave.
	 */
	private int mSavedMode;
	/**
	 * Pen settings recorded by setPenDrawMode on a broadcast slave and reused when the pen drawing
	 * mode returns; transparency starts at 255.
	 */
	private int mSinglePenMode;
	private int mSinglePenSize;
	private int mSinglePenColor;
	private int mSinglePenTransparency;
	/**
	 * Reused by onToastMessage, so a new message replaces the text of the toast already shown.
	 */
	Toast mToast;
	
	/**
	 * Deselects the calling button when the popup closes and clears the
	 * find-settings click flag shortly afterwards.
	 */
	public class PopupWindowDissmissListener implements PopupWindow.OnDismissListener
	{
		ImageButton button = null;

		public void setCallerButton( ImageButton btn )
		{
			button = btn;
		}

		@Override
		public void onDismiss( )
		{
			// Deselects the caller button, so the options icon no longer shows as pressed once the
			// popup is gone.
			if ( button != null )
			{
				button.setSelected( false );
			}
			// Cleared here as well, because the popup can close through an outside touch and not
			// through dismissPopupWindow.
			mPopup = null;			
			// The flag is cleared 300 ms later, not at once. A tap on the same button that closed
			// the popup still finds it set and is treated as closing, not reopening.
			if( mFindSetBtnIsLatestClicked )
			{
				button.postDelayed( new Runnable( ) {
					@Override
					public void run( )
					{
						mFindSetBtnIsLatestClicked = false;
					}
				}, 300 );
			}
		}
	}
	
	/**
	 * Sets field defaults, builds the listeners and messageHandler, and takes the shared engine
	 * interface. No views exist yet, so the listeners look views up only when they are called.
	 */
	public EvBaseViewerActivity()
	{
		m_nEdgeHeight = 0;
		mBroadcastTitle = null;
		mBroadcastInfo = null;
		mImageMode = null;
		mLayoutImageMode = null;
		mImageSettings = null;
		mImageEraser = null;
		mImageEraseAll = null;
		mBtnBluetooth = null;
		mBtnChange = null;
		mBtnSave = null;
		mBtnAlone = null;
		mBtnClose = null;
		mTextTitleInfo = null;
		mSyncFileServiceType = -1;
		mstrSampleDocPath = null;
		mAutoSaveTest = 0;
		mQuickScroll = null;
		mFindReplaceText = null;
		mThumbnail = null;
		bEncryptDoc = false;
		m_DictionaryPanel = null;
		mClipBoard = null;
		// Chart thumbnails for indexes 0 to 23, filled by GetChartThumbnailBitmap.
		mThumbnailChart = new Bitmap[24];
		mPrintFilePath = null;
		mPrintPageCount = 0;
		mPrintCurPage = 0;
		mRootPath = "";
		mbNewDocument = false;
		m_nPrintMaxPage = 0;
		// Option passed to IGetPageThumbnail for the save and finish thumbnails.
		mnSaveThumbOption = 9;
		mContentSearchWord = null;
		mIsContentSearch = false;
		mSdkInterfaceId = 0L;
		mConfigurationChangeNotifier = null;
		mHandler = new Handler();
		mForeTimer = null;
		mBackground = false;
		isOfficeFocused = false;

		// Refreshes the action bar. OnDrawBitmap posts it to the UI thread after each draw.
		RunnableUpdateMainActionBar = new Runnable() {
			
			@Override
			public void run() {
				if( mMainActionBar != null )
					mMainActionBar.updateMainActionBar();
			}
		};
		
		// Dispatches the codes sent by fillMsg and the callbacks. Each case touches views or
		// dialogs, so they run on this handler's looper and not in the callback.
		messageHandler	= new Handler() {
			
			@Override
			public void handleMessage(Message msg) {

				Bundle bundle = msg.getData();
				
				switch (msg.what) {
				// search/replace
				case 1:
					// Any finished search result puts the mode back to 1, which lets FindText
					// start the next search.
					mViewSearchMode = 1;
					CMLog.d(LOG_CAT, "messageHandler CloseDialog");
					// Closes the search progress dialog (id 10) that case 2 or a replace-all
					// opened.
					DlgFactory.getInstance().dismisProgress(EvBaseViewerActivity.this, 10);

					int resultCode = bundle.getInt(searchResultCode);
					
					// Result 1 is a plain hit: only the buttons need to be enabled again.
					if (resultCode == 1) {
						
						FindReplaceEnabled(true);
					} else {

						try {
							if (resultCode == 51) {
								
								FindReplaceEnabled(true);
							} else if (resultCode == 49) {
								
								// Result 49 is a replace-all with its count. At 100 or more the
								// limit message is shown instead; for example 120 shows the limit
								// toast, while 7 shows the result text formatted with 7.
								int total = bundle.getInt(searchContent);
								if (total >= 100) {
									String strLimit = getResources().getString(R.string.dm_replaceall_limit);
									Toast.makeText(getApplicationContext(),
											strLimit, Toast.LENGTH_SHORT)
											.show();
								} else {
									String strResult = String.format(getApplicationContext().getString(R.string.dm_result_allreplace), total);
									Toast.makeText(getApplicationContext(),
											strResult, Toast.LENGTH_SHORT)
											.show();
								}
								
								FindReplaceEnabled(true);
							} else if (resultCode == 2) {
								
								FindReplaceEnabled(true);
							}
							// other results carry the id of the message to show
							else {
								// For the remaining codes the content is a string resource id, as
								// OnSearchMode puts it (for example the end-of-search text for
								// 16).
								String strResult = getApplicationContext()
														.getResources().getString(
																bundle.getInt(searchContent));
								
								Toast.makeText(getApplicationContext(), strResult, Toast.LENGTH_SHORT).show();
								
								FindReplaceEnabled(true);
							}
						} catch (Resources.NotFoundException e) {
							// When the resource id is unknown, no toast is shown, but the
							// buttons are still re-enabled.
							CMLog.d(LOG_CAT, "Hey, check string resources");
							FindReplaceEnabled(true);
						}
					}

					break;
				case 2:
					// Shows the search progress dialog only when the search is still in state 3
					// when this message arrives, 800 ms after OnSearchMode reported it.
					if (mViewSearchMode == 3) {
						showDialog(10);
					}
					break;
				case 3:
					// Closes the progress dialog whose id fillMsg stored under dialogId; for
					// example OnLoadFail sends 9 for the open progress.
					DlgFactory.getInstance().dismisProgress(EvBaseViewerActivity.this, bundle.getInt(dialogId));
					break;
				case 11:
					// Redraws the document in normal mode after a print attempt ended by error,
					// cancellation or no content.
					RequestViewerPrint();
					break;
				case 119:
					// The view setting dialog's choices; a row it did not offer is not in the bundle.
					if (bundle.getBoolean(ViewSettEventDlg.REFLOW_TEXT, mbReflowText) != mbReflowText)
						onReflowText();
					break;
					case 801:
						// Shows the printing label with progress; for example page 2 of 5 shows it
						// followed by (2/5), and the bar moves to 2.
						mPrintProgressText.setText(String.format("%s (%d/%d)", getString(R.string.dm_progress_printing), mPrintCurPage, mPrintPageCount));
						// if sheet, mProgress value
						mProgress.setProgress(mPrintCurPage);
						break;
					case 803:
						onToastMessage(getResources().getString(msg.arg1));
						break;
					case 805:
						if(mMainActionBar != null)
							mMainActionBar.setPassWordStyle();
						break;
					case 806:

						if( mEvInterface != null )
						{
							EV.CONFIG_INFO ci = mEvInterface.IGetConfig();
							// Sets the zoom to the ratio the engine already reports. It is sent
							// after a sheet save from a thread other than the main looper.
							mEvInterface.ISetZoom(0, ci.nZoomRatio, 0, 0, 0, 0, 0, 0, 0, 0, 0);
						}
						break;
					case 888:
						String selectedText = (String)msg.obj;
						
						// Acts only when the dictionary feature is on for this model; otherwise
						// the selected text is dropped.
						if( CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(EvBaseViewerActivity.this))
						{	
							// The panel is built once and reused; a reused panel is reset to its
							// default size first.
							if(m_DictionaryPanel == null)
							{
								m_DictionaryPanel = new DictionaryPanelMain (EvBaseViewerActivity.this);
							}	
							else
							{
								m_DictionaryPanel.setPanelDefaultSize();
							}
							
							// send actionbar height to dictionary panel.
							if( mMainActionBar != null )
								m_DictionaryPanel.setActionbarHeight(mMainActionBar.getHeight());
							
							// An empty selection is passed as null rather than as an empty string.
							if(selectedText == null || selectedText.length() == 0){
								m_DictionaryPanel.setSearchKeyword(null);
								
							}
							else {
								m_DictionaryPanel.setSearchKeyword(selectedText);
							}
							
						}
						
						break;
					default:
						break;
				}
			}
		};
		
		// Search dialogs enable the find and replace buttons again whether they are cancelled or
		// clicked, since starting a search made them unclickable.
		onSearchDlgCancelListener	= new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {

				FindReplaceEnabled(true);
			}
		};
		
		onSearchDlgClickListener	= new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {

				FindReplaceEnabled(true);
			}
		};
		
		onSearchDlgKeyListener	= new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean bRet = false;
				
				// only if keycode == KEYCODE_SEARCH, ignore event
				if(	keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() ==0)
				{
					bRet = true;
				}
				
				return bRet;
			}
		};

		// A touch on the options popup's layout closes it; the return value reports whether a
		// popup was open and so consumes the touch.
		mTouchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				CMLog.d(LOG_CAT, "View mTouchListener ");

				return dismissPopupWindow();
			}

		};

		mDismissListener = new PopupWindowDissmissListener();
		
		// context menu
		mClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				final int id = v.getId();
				
				// Both match-options buttons open the same popup. While the flag is set from the
				// previous click, this click only clears it instead of opening the popup again.
				if (id == R.id.find_match_button || id == R.id.replace_match_button)
				{
					CMLog.d(LOG_CAT, "find_function_button");
					if( m_DictionaryPanel != null && m_DictionaryPanel.isShown()) {
						m_DictionaryPanel.hidePanel();
					}
					ImmManager.hideDisposableIme(EvBaseViewerActivity.this);
					
					if(mFindSetBtnIsLatestClicked)
					{
						mFindSetBtnIsLatestClicked=false;
					}
					else
					{
						mFindSetBtnIsLatestClicked=true;
						// If a popup was already open, this click only closes it.
						if (!dismissPopupWindow()) {
							SearchSetPopupWindow(id);
						}
					}
				}
				else if (id == R.id.find_prev_button)
				{
	                CMLog.d(LOG_CAT, "find_prev_button" );
	                if( m_DictionaryPanel != null && m_DictionaryPanel.isShown()) {
	                    m_DictionaryPanel.hidePanel();
	                }
					hideSoftInputInFindMode();
	                
	                // Passing 0 searches forward; the previous button passes 1 to search
	                // backwards.
	                FindText(1);
				}
				else if (id == R.id.find_next_button)
				{
	                CMLog.d(LOG_CAT, "find_next_button" );
	                if( m_DictionaryPanel != null && m_DictionaryPanel.isShown()) {
	                    m_DictionaryPanel.hidePanel();
	                }
					hideSoftInputInFindMode();
	                
	                FindText(0);
				}
				else if (id == R.id.next_btn)
				{
					// Replace bar buttons map to ReplaceText's nTag: 0 finds the next match, 1
					// replaces one, 2 replaces all.
					ReplaceText(0);
	                hideSoftInputInFindReplaceMode();
				}
				else if (id == R.id.replace_btn)
				{
					ReplaceText(1);
					hideSoftInputInFindReplaceMode();
				}
				else if (id == R.id.replaceall_btn)
				{
					ReplaceText(2);
					hideSoftInputInFindReplaceMode();
				}
				else if (id == R.id.ListSearchOptionButton)
				{
					// Switching to replace is refused on a doc type 2 sheet that holds a pivot
					// table; a toast explains it instead.
					if (getDocType() == 2 && ((SheetEditorActivity) EvBaseViewerActivity.this).IsPivotTableInSheet())
					{
						Toast.makeText(EvBaseViewerActivity.this, R.string.dm_cannot_modified_pivottable_sheet, Toast.LENGTH_SHORT).show();
					}
					else
					{
						changeFindReplaceMode();
					}
				}
	        }
	    };
		
		// Returns true to consume a key. ENTER on the find field (on both down and up) does not
		// reach the document, DPAD up and down are consumed on key down, and TAB is kept when
		// focus is on the next button or the find field is empty; everything else passes on.
		mFindKeyListener 	= new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean bRet = true;
				if(event.getAction() == KeyEvent.ACTION_UP)
				{
					switch (keyCode)
					{
						case KeyEvent.KEYCODE_ENTER:	// view 에게 ENTER key 를 전달하지 않는다.
							if( v.getId() != R.id.find_edit )
								bRet = false;				
							break;
						default:
								bRet = false;				
							break;
					}
				}
				else
				{
					switch (keyCode)
					{
						case KeyEvent.KEYCODE_ENTER:	// view 에게 ENTER key 를 전달하지 않는다.
							if( v.getId() != R.id.find_edit )
								bRet = false;				
							break;
						case KeyEvent.KEYCODE_DPAD_DOWN:
						case KeyEvent.KEYCODE_DPAD_UP:
							break;	
						// BREAK runs on into default, which also returns false.
						case KeyEvent.KEYCODE_BREAK:
							bRet=false;							
						default:
						{
							if(		keyCode ==	KeyEvent.KEYCODE_TAB  )
							{
								if( v.getId() == R.id.find_next_button || (v.getId() == R.id.find_edit && mFindText.getText().length() == 0))
									break;
							}
							bRet=false;							
						}
					}
				}
				return bRet;
			}
		};
		
		// Same scheme for the replace bar. ENTER is kept on the destination field, DPAD down on
		// key down, and TAB on the replace-all button or on the destination field while either
		// text is empty.
		mReplaceKeyListener = new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean bRet = true;
				if(event.getAction() == KeyEvent.ACTION_UP)
				{
					switch (keyCode)
					{
						case KeyEvent.KEYCODE_ENTER:	// view 에게 ENTER key 를 전달하지 않는다.
							if( v.getId() != R.id.replace_dst_edit )
								bRet = false;				
							break;
						default:
							bRet = false;				
							break;
					}
				}
				else
				{
					switch (keyCode)
					{
						case KeyEvent.KEYCODE_ENTER:	// view 에게 ENTER key 를 전달하지 않는다.
							if( v.getId() != R.id.replace_dst_edit )
								bRet = false;				
							break;
						case KeyEvent.KEYCODE_DPAD_DOWN:
							break;	
						case KeyEvent.KEYCODE_BREAK:
							bRet=false;							
						default:
						{
							if(		keyCode ==	KeyEvent.KEYCODE_TAB  )
							{
								if( v.getId() == R.id.replaceall_btn || (v.getId() == R.id.replace_dst_edit && (mReplace_DstTxt.getText().length() == 0 || mReplace_OrgTxt.getText().length() == 0 )))
								break;							
							}
							bRet=false;							
						}
					}
				}
				return bRet;
			}
		};

		mCheckScreenCommand = new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if( mView != null )
					mView.checkScreen();
			}
		};

		// move the cursor to the end of the focused print page field
		mPrintEditFocusChange = new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean isHaveFocus) {
				if( isHaveFocus )
				{
					int viewId = view.getId();
					// Putting the selection at the text length places the caret after the last
					// digit, so typing continues the number.
					if( viewId == R.id.print_start_page )
					{
						Editable text = mPrintStartEdit.getText();
						Selection.setSelection(text, mPrintStartEdit.length());
					}
					else if( viewId == R.id.print_end_page )
					{
						Editable text = mPrintEndEdit.getText();
						Selection.setSelection(text, mPrintEndEdit.length());
					}
				}
			}
		};

		// Re-evaluates which replace buttons are enabled on each edit of either field.
		replaceWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				ReplaceEditTextEnable();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		};

		findWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String strOrgTxt = mFindText.getText().toString();

				// enable/disable findnext button
				FindReplaceEnabled(true);
				if (strOrgTxt.length() <= 0) {
					FindReplaceEnabled(false);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		};

		// search popup items: google, wikipedia, dictionary
		mOnClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The clicked index is mapped through the adapter's own list because the Wikipedia
				// and dictionary rows may be absent; for example, without Wikipedia, index 1 is
				// the dictionary.
				if( mMsgPopup != null && mMsgPopup.getListView() != null
						&& mMsgPopup.getListView().getAdapter() instanceof PopupSearchAdapter )
				{
					PopupSearchAdapter adapter = (PopupSearchAdapter) mMsgPopup.getListView().getAdapter();
					List<Integer> items = adapter.getItems();
					int itemId = items.get(which).intValue();
					EvBaseViewerActivity activity = EvBaseViewerActivity.this;

					if( dialog != null )
						CMLog.d("dev_user", "arg0 : " + dialog.toString());

					if( itemId == R.string.dm_google )
					{
						// PDF viewers run their own searches; other activities go through
						// ExternalCallManager.
						if( activity instanceof PDFViewerActivity )
							((PDFViewerActivity) activity).runGoogleSearch();
						else
							ExternalCallManager.runGoogleSearch(activity);
					}
					else if( itemId == R.string.dm_wikipedia )
					{
						if( activity instanceof PDFViewerActivity )
							((PDFViewerActivity) activity).runWikipediaSearch();
						else
							ExternalCallManager.runWikipediaSearch(activity);
					}
					else if( itemId == R.string.cm_dictionary_title )
					{
						if( activity instanceof PDFViewerActivity )
						{
							((PDFViewerActivity) activity).runDictionarySearch();
						}
						else
						{
							String select;
							// The text to look up is the cell text on sheets and the engine's
							// marked text elsewhere; it is handed to messageHandler case 888.
							if( activity instanceof SheetEditorActivity )
							{
								SheetEditorActivity sheetActivity = (SheetEditorActivity) activity;
								select = sheetActivity.getCellText();
							}
							else
							{
								select = EvInterface.getInterface().IGetMarkString();
							}
							Message msg = activity.messageHandler.obtainMessage();
							msg.what = 888;
							msg.obj = select;
							activity.messageHandler.sendMessage(msg);
						}
					}
				}
			}
		};

		mModeOption = null;
		mNormalMode = null;
		mPointerMode = null;
		mPenDrawMode = null;
		mPointerColor = 0;
		mPointerView = null;
		mPointerOption = null;
		mPointerColor01 = null;
		mPointerColor02 = null;
		mPointerColor03 = null;
		mPointerColor04 = null;
		mPointerColor05 = null;
		mBroadcastMode = 0;
		mLastMode = 0;
		mLastPage = 0;
		mLastPosX = 0;
		mLastPosY = 0;
		mLastWidth = 0;
		// 1 is Configuration's portrait value, which setOrientation maps to portrait.
		mLastOrientation = 1;
		mSavedMode = 0;
		mSinglePenMode = 0;
		mSinglePenSize = 0;
		mSinglePenColor = 0;
		// Full opacity until a slave records other pen settings.
		mSinglePenTransparency = 255;
		mToast = null;

		// initialize interface
		mEvInterface = EvInterface.getInterface();
		
		// initialize configuration change notifier
		mConfigurationChangeNotifier = new ConfigurationChangeNotifier();
	}

    public boolean getIsOfficeFocused() { return isOfficeFocused; }

    public boolean getCheckOriginalKeep() {
        return mCheckOriginalKeep;
    }

    public MainActionBar getMainActionBar() {
        return mMainActionBar;
    }

    public DictionaryPanelMain getDictionaryPanelMain() {
        return m_DictionaryPanel;
    } // 사전 추가 관련

    public boolean getReflowText() {
        return mbReflowText;
    }

    /**
     * Toggles reflow: turning it on puts the engine in web mode, turning it off returns it to
     * print mode.
     */
    private void onReflowText() {
        if (mbReflowText) {
            mbReflowText = false;

            mEvInterface.ISetPrintMode();
        } else {
            mbReflowText = true;
            mEvInterface.ISetWebMode();
        }
    }

    public View getmView() {
        return mView;
    }

    public PenDrawOptionsView getPenDrawOption() {
        return mPenDrawOption;
    }

    public int getFreeDrawMode() {
        return mFreeDrawMode;
    }

    public boolean isInsertFreeformShapeReady() {
        return mbInsertFreeformShapeReady;
    }

    public EditText getFindEditText() {
        return mFindText;
    }

    /**
     * Opens the password screen; the result comes back in onActivityResult under request 30.
     * REFAIL tells the screen that a previous attempt failed.
     */
    protected void OnPassWordActivity(boolean bRefail) {
        Intent intent = new Intent(this, PasswordActivity.class);
        intent.putExtra("REFAIL", bRefail);
        startActivityForResult(intent, 30);
    }

    /**
     * Swaps between the find and replace bars. Opening one closes the other through ReplaceBarShow
     * or FindBarShow, which saves mFindReplaceText first; the text is then copied into the new
     * field with the caret at the end.
     */
    public void changeFindReplaceMode() {
        if (mFindBar != null && mFindBar.getVisibility() == View.VISIBLE) {// find모드일 때,
            initReplaceBar();
            ReplaceBarShow(true);

            if (mFindReplaceText != null) {
                mReplace_OrgTxt.setText(mFindReplaceText);
                mReplace_OrgTxt.setSelection(mReplace_OrgTxt.length());
            }
        } else if (mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE) {// replace모드일 때,
            InitFindBar();
            FindBarShow(true);

            if (mFindReplaceText != null) {
                mFindText.setText(mFindReplaceText);
                mFindText.setSelection(mFindText.length());
            }
        }
    }

    public int getMatchCase() {
        return mbMatchCase;
    }

    public int getMatchWhole() {
        return mbMatchWhole;
    }

    public int getDocExtensionType() {
        return mDocExtensionType;
    }

    public void setMatchCase(int b) {
        mbMatchCase = b;
    }

    public void setMatchWhole(int b) {
        mbMatchWhole = b;
    }

    public int getDocType() {
        return mDocType;
    }

    /**
     * Looks up and wires the find bar views; it must run before FindBarShow or FindText use these
     * fields. The previous and next buttons start disabled until findWatcher sees text.
     */
    public void InitFindBar() {
        mFindBar = (LinearLayout)findViewById(R.id.find_bar);
        mFindSetBtn = (ImageButton)findViewById(R.id.find_match_button);
        mFindSetBtn.setOnClickListener(mClickListener);
        mFindSetBtn.setOnKeyListener(mFindKeyListener);
        mFindSetBtn.setLongClickable(true);
        mFindSetBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                Utils.showActionBarToolTip(EvBaseViewerActivity.this, mFindBar, mFindSetBtn, R.string.find_match_button);
                return true;
            }
        });

        mFindPrevBtn = (ImageButton)findViewById(R.id.find_prev_button);
        mFindPrevBtn.setOnClickListener(mClickListener);
        mFindPrevBtn.setEnabled(false);
        mFindPrevBtn.setFocusable(false);
        mFindPrevBtn.setOnKeyListener(mFindKeyListener);
        mFindPrevBtn.setLongClickable(true);
        mFindPrevBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                Utils.showActionBarToolTip(EvBaseViewerActivity.this, mFindBar, mFindPrevBtn, R.string.cm_action_bar_prev_find);
                return true;
            }
        });

        mFindNextBtn = (ImageButton)findViewById(R.id.find_next_button);
        mFindNextBtn.setOnClickListener(mClickListener);
        mFindNextBtn.setEnabled(false);
        mFindNextBtn.setFocusable(false);
        mFindNextBtn.setOnKeyListener(mFindKeyListener);
        mFindNextBtn.setLongClickable(true);
        mFindNextBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                Utils.showActionBarToolTip(EvBaseViewerActivity.this, mFindBar, mFindNextBtn, R.string.cm_action_bar_next_find);
                return true;
            }
        });

        mFindText = (EditText)findViewById(R.id.find_edit);
        mFindText.addTextChangedListener(findWatcher);
        mFindText.setOnKeyListener(mFindKeyListener);

        mFindText.setHint(R.string.dm_replacedlg_find_text);

        m_oInputFilter = new EditInputFilter(getApplicationContext());
        // Caps the search text at 40 characters.
        m_oInputFilter.setMaxLength(40);
        mFindText.setFilters(m_oInputFilter.getFilters());

        mFindDelete = (DeleteImageButton)findViewById(R.id.find_delete_button);
        mFindDelete.init(mFindText);

        mFindText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (m_DictionaryPanel != null && m_DictionaryPanel.isShown())
                    m_DictionaryPanel.hidePanel();

                // Returning false lets the field handle the touch as usual after the dictionary
                // panel is hidden.
                return false;
            }
        });

        // set color theme
        CustomizingAPI _customizingAPI = CustomizingAPI.getInstance();

        // Colors come from CustomizingAPI; the white icon theme switches the three buttons to
        // white icons.
        mFindBar.setBackgroundColor(Color.parseColor(_customizingAPI.getActionbarBackgroundColor()));
        mFindSetBtn.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
        mFindPrevBtn.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
        mFindNextBtn.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));

        if (_customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
            mFindSetBtn.setImageResource(R.drawable.title_ico_find_normal_whitetheme);
            mFindPrevBtn.setImageResource(R.drawable.find_prev_whitetheme);
            mFindNextBtn.setImageResource(R.drawable.find_next_whitetheme);
        }
    }

    public boolean isFindStarted() {
        return mbStartFindText;
    }

    /**
     * Opens or closes the find bar. Opening clears the engine frame set, closes popups and the
     * replace bar, and tells the engine find mode is on; closing returns to action mode 0 and
     * hides the keyboard. For PDF with annotations shown, find mode and the annotation layer
     * change together.
     */
    public void FindBarShow(boolean bShow) {
        if (bShow) {
            mbStartFindText = false;

            mEvInterface.IClearFrameSet();
            OnFindDialog();
            dismissPopupWindow();

            // Only one search bar is visible at a time, so opening find closes replace.
            ReplaceBarClose();

            mFindBar.setVisibility(View.VISIBLE);

            // Action mode 1 while a search bar is open; closing sets it back to 0.
            mView.setActionMode(1);

            // Slide documents (doc type 3) refresh their slide-manage buttons when the bar opens
            // or closes.
            if (mDocType == 3) {
                if (this instanceof PPTMainActivity) {
                    ((PPTMainActivity)this).resetSlideManageButtonEnable();
                }

            } else if (mDocType == 5) {
                if (this instanceof PDFViewerActivity) {
                    if (((PDFViewerActivity)this).getAnnotShow() && !((PDFViewerActivity)this).getFindMode()) {
                        ((PDFViewerActivity)this).setFindMode(true);
                        ((PDFViewerActivity)this).OnAnnotationEvent();
                    }
                }
            }
            if (mEvInterface != null) {
                mEvInterface.ISetFindModeChange(1);
            }

            boolean bFocused = mFindText != null ? mFindText.isFocused() : false;

            if (mFindText != null && bFocused == false) {
                mFindText.requestFocus();
            }

            // During a content search the keyboard stays hidden, because ShowContentSearch fills
            // in the text and starts the search itself.
            if (!mIsContentSearch) {
                FindbarSoftInputManager();
            }
        } else {
            // Hides the bar only if visible, but always resets the action mode and keyboard.
            if (mFindBar != null && mFindBar.getVisibility() == View.VISIBLE) {
                mFindBar.setVisibility(View.GONE);
            }
            mView.setActionMode(0);
            hideSoftInputInFindMode();

            if (mDocType == 3) {
                if (this instanceof PPTMainActivity) {
                    ((PPTMainActivity)this).resetSlideManageButtonEnable();
                }
            } else if (mDocType == 5) {
                if (this instanceof PDFViewerActivity) {
                    if (((PDFViewerActivity)this).getAnnotShow() == false && ((PDFViewerActivity)this).getFindMode()) {
                        ((PDFViewerActivity)this).setFindMode(false);
                        ((PDFViewerActivity)this).OnAnnotationEvent();
                    }
                }
            }
        }

        setShowSearchBar(bShow);
    }

    /**
     * Closes the find bar if it is visible: it stops the engine search, resets the search state
     * and saves the text into mFindReplaceText. It returns true only when the bar was visible,
     * which onBackPressed uses to consume the key.
     */
    public boolean FindBarClose() {
        boolean bResult = false;

        dismissPopupWindow();
        removeDialog(10);

        if (mFindBar != null && mFindBar.getVisibility() == View.VISIBLE) {
            bResult = true;

            FindBarShow(false);

            mEvInterface.ISearchStop();

            mViewSearchMode = 1;
            mFindReplaceText = mFindText.getText().toString();
            mFindText.setText("");

            // When the editor has a caret and editing is allowed, the keyboard comes back for it.
            int nCaretMode = mEvInterface.IGetCaretInfo_Editor().bCaret;
            if (nCaretMode == 1 &&
                    IsViewerMode() == false) {
                ShowIme();
            }

        }

        return bResult;
    }

    /**
     * Starts a search for the find text; bPrevious 1 searches backwards. No new search starts
     * while mViewSearchMode is anything other than 1 or 255. Both buttons stay unclickable until
     * OnSearchMode reports a result and FindReplaceEnabled restores them.
     */
    public void FindText(int bPrevious) {
        dismissPopupWindow();

        String searchStr = mFindText.getText().toString();

        if (searchStr != null && (mViewSearchMode == 1 || mViewSearchMode == 255)) {
            // Excel에서 사용되는 Find options
            if (getDocExtensionType() == 5 ||
                    getDocExtensionType() == 20 ||
                    getDocExtensionType() == 38) {

                int findOptions = 0;

                // Sheet extensions (5, 20, 38) build a flag set: 8 backwards, 2 match case, 4
                // whole cell; for example a backwards match-case search gives 10.
                if (bPrevious == 1) findOptions |= 8;
                if (mbMatchCase == 1) findOptions |= 2;
                if (mbMatchWhole == 1) findOptions |= 4;

                mEvInterface.ISheetFindReplace(searchStr, null, findOptions);
            } else {
                // Other documents pass whole-word, case, direction and a final 1 to ISearchStart.
                mEvInterface.ISearchStart(searchStr, mbMatchWhole, mbMatchCase, bPrevious, 1);
            }
            mFindPrevBtn.setClickable(false);
            mFindNextBtn.setClickable(false);
        }
    }

    /**
     * Popwindow가 떠있는 경우 PopWindow를 dismiss 시킨다.
     */
    public boolean dismissPopupWindow() {
        // Also closes the search menu dialog, but only mPopup decides the return value.
        if (mMsgPopup != null) {
            mMsgPopup.dismiss();
        }

        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
            System.gc();
            return true;
        }

        return false;
    }

    /**
     * Converts density-independent pixels with the display metrics; for example 47 dp at density
     * 2.0 gives 94 px.
     */
    public float dipToPx(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    /**
     * Builds the match-options popup below the button with id nMainLayout: two check rows, plus a
     * mode switch button except for extension type 6. Row clicks change mbMatchCase and
     * mbMatchWhole at once.
     */
    public void SearchSetPopupWindow(int nMainLayout) {
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ArrayList<MultiListItem> SrcListItem = new ArrayList<MultiListItem>();
        SrcListItem.add(new MultiListItem(7, getResources().getText(R.string.dm_searchdlg_matchcase).toString(), null, R.drawable.btn_check, -1, -1, getResources().getColor(R.color.actionbar_menu_text_color_normal)));
        MultiListItem item = new MultiListItem(7, getResources().getText(R.string.dm_searchdlg_wholeword).toString(), null, R.drawable.btn_check, -1, -1, getResources().getColor(R.color.actionbar_menu_text_color_normal));
        // Doc types 2 and 38 label the second row whole cell instead of whole word.
        if (mDocType == 2 || mDocType == 38) {
            item = new MultiListItem(7, getResources().getText(R.string.dm_searchdlg_wholecell).toString(), null, R.drawable.btn_check, -1, -1, getResources().getColor(R.color.actionbar_menu_text_color_normal));
        }

        SrcListItem.get(0).setRightBtnState(mbMatchCase);
        SrcListItem.add(item);
        SrcListItem.get(1).setRightBtnState(mbMatchWhole);

        final MultiAdapter adapter = new MultiAdapter(EvBaseViewerActivity.this, SrcListItem, messageHandler);
        View layout = layoutInflater.inflate(R.layout.search_case_window, null);
        layout.setOnTouchListener(mTouchListener);
        // Extension type 6 gets the shorter popup, 87.5 dp high, with no switch button.
        if (6 == mEvInterface.getDocFileExtentionType(mView.mFilePath)) {
            mPopup = new PopupWindow(layout, (int)dipToPx(179), (int)dipToPx(87.5f));
            mFindReplaceModeBtn = (Button)layout.findViewById(R.id.ListSearchOptionButton);
            mFindReplaceModeBtn.setVisibility(View.GONE);
            mPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popover_bg));
        } else {
            mPopup = new PopupWindow(layout, (int)dipToPx(179), (int)dipToPx(134.5f));
            mFindReplaceModeBtn = (Button)layout.findViewById(R.id.ListSearchOptionButton);
            mFindReplaceModeBtn.setVisibility(View.VISIBLE);
            mFindReplaceModeBtn.setOnClickListener(mClickListener);
            // The switch is disabled on a protected sheet.
            if (mMainActionBar != null && mMainActionBar.getDocType() == 2 && mMainActionBar.IsSheetProtect()) {
                mFindReplaceModeBtn.setEnabled(false);
                mFindReplaceModeBtn.setFocusable(false);
            }

            // Viewer mode hides the switch and removes its 47 dp row, so 134.5 dp becomes 87.5 dp.
            if (IsViewerMode() == true) {
                mFindReplaceModeBtn.setVisibility(View.GONE);
                mPopup.setHeight(mPopup.getHeight() - (int)dipToPx(47));
            }

            // The button label names the mode it switches to: replace while finding, find while
            // replacing.
            if (mFindBar != null && mFindBar.getVisibility() == View.VISIBLE) {
                mPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popover_bg));
                mFindReplaceModeBtn.setText(R.string.dm_replace_mode);
            }
            if (mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE) {
                mPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popover_bg));
                mFindReplaceModeBtn.setText(R.string.dm_find_mode);
            }
        }

        ListView listView = (ListView)layout.findViewById(R.id.ListSearchOption);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                // toggle the check state; isOn holds the new state
                final int isOn;
                // Row 0 is match case and row 1 is whole word or cell; a click flips that row's
                // state.
                if (((MultiListItem)SrcListItem.get(position)).getRightBtnState() == 1) {
                    ((MultiListItem)SrcListItem.get(position)).setRightBtnState(0);
                    isOn = 0;
                } else {
                    ((MultiListItem)SrcListItem.get(position)).setRightBtnState(1);
                    isOn = 1;
                }
                if (isOn == 1) {
                    if (position == 0) {
                        mbMatchCase = 1;
                    } else {
                        mbMatchWhole = 1;
                    }
                } else {
                    if (position == 0)
                        mbMatchCase = 0;
                    else
                        mbMatchWhole = 0;
                }

                // The refresh is posted so that it runs after this click has been handled.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

        });

        // consume move events so the option list does not react to them
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                boolean ret = false;
                switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_HOVER_MOVE:
                    ret = true;
                    break;
                }
                return ret;
            }

        });

        // Focusable and outside-touchable settings let a touch outside close the popup.
        mPopup.setFocusable(true);
        mPopup.setTouchable(true);
        mPopup.setOutsideTouchable(true);

        mPopup.setOnDismissListener(mDismissListener);

        // The calling button stays selected until the dismiss listener deselects it.
        ImageButton btn = (ImageButton)findViewById(nMainLayout);
        btn.setSelected(true);
        mDismissListener.setCallerButton(btn);

        mPopup.showAsDropDown(findViewById(nMainLayout), 0, 0);
        mPopup.update();

    }

    /**
     * Creates the office root folder only when a root path is configured.
     */
    protected void makeRootDir() {
        if (CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH.length() > 0) {
            mRootPath = FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH, true, this);
        }
    }

	
	/**
	 * Default Directory 설정
	 */
	protected void makeOfficeDir() {
		// Creates the root, temporary, bookmark and print folders and stores their paths. onCreate
		// passes mTempPath and mBookMarkPath to the view's setInit.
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
	 * Flags template and csv extensions, compared in lower case; for example Report.XLTX gives
	 * .xltx and sets mCheckOriginalKeep.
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
	
	/**
	 * Starts, once, a timer that counts office activities every second, after a first wait of 500
	 * ms, and reports going to or coming from the background to the SDK's resume listener. The
	 * listener calls are posted to mHandler so they run off the timer thread.
	 */
	private void checkForeground() {
		if(mForeTimer == null) {
			mForeTimer = new TimerTask() {
			
				@Override
				public void run() {
					int count = (MyApplication.getInstance()).getOfficeActivityCount();
					if(count < 1)
					{
						if(!mBackground ) {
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
			mForeTimerThread = new Timer();
			mForeTimerThread.schedule(mForeTimer, 500, 1000);
		}
	}
	
	
	/**
	 * Saves what onCreate needs to reopen the same document after recreation: path, open type,
	 * viewer mode and SDK interface id.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		outState.putString("bundle_key_filename", mstrOpenFilePath);
		outState.putInt("bundle_key_cmdtype", mView.GetOpenType());
		outState.putBoolean("bundle_key_isviewermode", mIsViewerMode);
		outState.putLong("bundle_key_Isdk_id", mSdkInterfaceId);
		super.onSaveInstanceState(outState);
	}
	/**
	 * Sets up the engine, the view and the action bar for the document named in the intent, or
	 * restores them after recreation.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		mSdkInterfaceId = InterfaceManager.getInstance().getSdkInterfaceId();
		// Picks the engine heap size: 128 by default, raised to the maximum when more than the
		// reject size in MB is free. With the defaults, 600 MB free exceeds 512 MB and gives 256;
		// with the SDK memory option both limits are its size.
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
			    if(mi.availMem > (rejectMemSize*1024*1024))
			    	initMemSize = maxMemSize;
			}
			if(mEvInterface != null)
				mEvInterface.ISetHeapSize(initMemSize);
		}
		
		// When the SDK uses resume callbacks, one configured company gets an immediate
		// onOfficeResume, and the foreground timer starts.
		if(InterfaceManager.getInstance().useOfficeResume())
		{
			if(PLProject.COMPANY == PLProject.COMPANY_LIST.IBM)
				InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
			checkForeground();
		}
		
		// A smallest width of 600 dp or more marks the device as a pad, which makes
		// getPageThumbnail ask for larger thumbnails.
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
		
		// Viewer mode unless the SDK asks to open for editing, and always for read-only. It is
		// stored as preference 135, which processLoadComplete reads back.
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

		// Open command from the intent; -1 when the extra is absent.
		mInternalCmdType = getIntent().getIntExtra("INTCMD", -1);

		Uri uriPath = getIntent().getData();
		boolean bSchemeFile = false;
		if (uriPath != null) {
			bSchemeFile = (uriPath.getScheme()).equals("file") ? true : false;
		}
		// Reads the cloud sync extras before any code tests mSyncFileServiceType.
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
        	int cmdType = savedInstanceState.getInt("bundle_key_cmdtype", -100);
        	if(cmdType != -100) mInternalCmdType = cmdType;

    		// The saved flag is viewer mode, so edit mode is its inverse; it defaults to viewer.
    		final boolean isEditMode = savedInstanceState.getBoolean("bundle_key_isviewermode", true) ? false : true;
    		
    		// After recreation, the load-complete and action bar steps are replayed on a later
    		// loop pass. It is posted because mMainActionBar is only created further down in
    		// onCreate.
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
    		
    		mSdkInterfaceId = savedInstanceState.getLong("bundle_key_Isdk_id");
    		CMLog.d("EvBaseViewerActivity", "savedInstanceState not null! set mSdkInterfaceId:" + mSdkInterfaceId); 
        }

        // Thumbnails are stored under the path as opened, before renameTemplateFile may change
        // mstrOpenFilePath.
        mstrRequestThumbnailPath = mstrOpenFilePath;
        if(mEvInterface != null)
        	mDocExtensionType = mEvInterface.getDocFileExtentionType(mstrOpenFilePath);

		// Maps extension codes to document families; for example 5 and 20 become 2, which other
		// code treats as a SheetEditorActivity. Unlisted codes leave mDocType at 0.
		switch (mDocExtensionType) {
			case 2:
			case 18:
			case 37:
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
			case 38:
				mDocType = 38;
				break;			
			default:
				break;
		}

		// Command passed to the view: 0 for an ordinary open, otherwise 1, 2, 3 or -1 from INTCMD;
		// other values stay 0. Doc type 3 may also read a template number.
		int nCmdType = 0;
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

		// Command types 1, 2 and 3 all count as new documents.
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
		// A fresh start shows the open progress (dialog 9) and creates a new engine handle, kept
		// on the view for command -1 and on the interface otherwise. A recreation instead marks
		// the surface created and loading complete.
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
			mView.setSurfaceCreated(true);
			mbLoadComplete = true;
		}		
		// The folders must exist before setInit, which receives the temporary and bookmark paths.
		makeOfficeDir();
		mView.setInit(this, mDocType, mstrOpenFilePath, mDocExtensionType, nCmdType, nNewDocType, mTempPath, mBookMarkPath);

		checkOrigianlKeep(mstrOpenFilePath);
		setEvListener();

		// PPT Template 선택후 새파일이 만들어 질때 쓰이는 파일명
		renameTemplateFile(mInternalCmdType);		

		// Created after renameTemplateFile, so the title shows the new file name.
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
		
		// The base class's onCreate runs only after the views, engine and action bar are prepared
		// here.
		super.onCreate(savedInstanceState);

		CMLog.d("EvBaseViewerActivity", "Oncreate docExtension = " + mDocExtensionType);

		// Without a native engine handle the activity closes at once.
		if(mEvInterface == null || mEvInterface.getNativeInterfaceHandle() == 0)
		{
			finish();
		}

		m_oSDReceiver = new SdCardEvent();
		m_oSDReceiver.setSdListener(this);

		// The SD receiver and close receiver registered here are unregistered by onStop or
		// onDestroy.
		registerReceiver(m_oSDReceiver, getSdcardIntentFilter());
		
		mCloseReceiver = new CloseActionReceiver();
		IntentFilter closeFilter = new IntentFilter();
		closeFilter.addAction("com.privenex.polarisoffice5.entbiz.DEACTIVE");
		registerReceiver(mCloseReceiver, closeFilter);

		mQuickScroll = new QuickScrollView(this);
		mPowerSaveOption = new EvPowerSaveOption();
		
		// dictionary search
		if (CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this)) {
			if (m_DictionaryPanel == null)
				m_DictionaryPanel = new DictionaryPanelMain(this);			
		}	

		// Registers this activity and its handle as the current viewer; finish and onDestroy clear
		// both.
		MyApplication.getInstance().setCurrentViewer(this);
		MyApplication.getInstance().setOpeninfoItem(this.GetInterfaceHandle(), mInternalCmdType, this, null, null);

		// A search-key extra on an existing document starts content search mode; ShowContentSearch
		// uses the word.
		if(!mbNewDocument) {
			mContentSearchWord = getIntent().getStringExtra("search-key");
			if(mContentSearchWord != null) {
				mIsContentSearch = true;
			}
		}
		
		// user watermark
		if (InterfaceManager.getInstance().useUserWaterMark()) {
			// The user watermark image is shown only when the SDK asks for it.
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
	
	/**
	 * Works out the protection state after loading. With no engine protection bits, an existing
	 * file that cannot be written is marked encrypted and dialog 41 is shown. With any bit set,
	 * the activity switches to viewer mode and shows dialog 41 (bit 2) or 40. One configured
	 * company skips the dialogs for read-only SDK configurations.
	 */
	private void checkProtectDocument()
	{   
	    int aProtectMask = mEvInterface.IGetBWPProtectStatusInfo();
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
	    	 // Bit 2 of the mask selects dialog 41; any other set bits give dialog 40.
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
		
	/**
	 * Command types 2 and 3 open the document under the new file name from key_new_file; type 3
	 * also keeps the sample's path for the info screen.
	 */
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

	/**
	 * Listens only for media being unmounted, on the file scheme.
	 */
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

	/**
	 * Rebinds the engine to this activity, fixes the clipboard, resets pause state and checks that
	 * the document still exists.
	 */
	@Override
	protected void onResume()
	{
		// 다른 앱에서 복사한 경우 원본 저장 & 오피스에서 복사한 경우 원본 삭제
		if (mClipBoard != null)
		{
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
		
		// Cancels an error dialog left over from earlier; an IllegalArgumentException here only
		// drops the reference.
		try{
			if(mErrorAndClosePopup != null && mErrorAndClosePopup.isShowing())
				mErrorAndClosePopup.cancel();
		}
		catch(IllegalArgumentException ie) {
			mErrorAndClosePopup = null;
		}
		
		// The engine interface is one shared instance, so each resume binds it again to this
		// activity's handle and listeners.
		if (mEvInterface != null)
		{
			mEvInterface.SetInterfaceHandleAddress(GetInterfaceHandle());
	        mEvInterface.setUseExtBitmap(false);
		}

		setEvListener();

		setSheetTitle(0);
		getScreenView().dismissPageInfoTimer();

		super.onResume();

		mbIsPaused = false;
		
       FindbarSoftInputManager();

		// For a non-memory open whose path FileUtils.isDirectory rejects: a new document clears
		// mbNewDocument once saved; an existing one shows dialog 55 unless mTempFilePath is a
		// directory.
		if (!FileUtils.isDirectory(mstrOpenFilePath) && InterfaceManager.getInstance().isMemoryOpen() == false)
		{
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
	
	/**
	 * Shows dialog 55 unless the one created earlier is already showing.
	 */
	private void showErrorDlg() {

		if (mDlgMsg != null)
		{
			if (mDlgMsg.isShowing() == false)
				showDialog(55);
		}
		else {
			showDialog(55);
		}
	}
	
	/**
	 * Marks the activity paused, tidies the clipboard, and closes popups, menus and the dictionary
	 * panel.
	 */
	@Override
	protected void onPause() {
		mbIsPaused = true;

		// clear the clipboard when copy/paste is not allowed and it holds the office's own content
		if ( mClipBoard != null ) {
			if( InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bCopyPaste == false ) {
				if( mClipBoard.isEqualToOfficeClipboard() == true )
					mClipBoard.setText(null);
			}
		}
		
		// Popups are closed before the activity leaves the screen.
		dismissPopupWindow();

		// close the MainActionBar's popup menu as well
		if( mMainActionBar != null ){
			mMainActionBar.dismissMenuPopup();
		}

		if( m_DictionaryPanel != null) {
			m_DictionaryPanel.onPause();
		}

		super.onPause();
	}

	public void setShowSearchBar(boolean bShow) {
		mbShowSearchBar = bShow;
	}

	public boolean isShowSearchBar() {
		return mbShowSearchBar;
	}
	
	/**
	 * Returns the key_filename extra, or null when the intent or its extras are missing.
	 */
	public String getOpenFilePath(Intent intent) {
    	String pathString = null;
		if(intent != null){
			Bundle extras = intent.getExtras();
			if(extras != null){
				pathString = extras.getString("key_filename");
			}
		}
    	return pathString;
	}
	
	protected void lockScreenOrientation() {
	}
	
	protected void unlockScreenOrientation() {
	}
		 
	/**
	 * Closes popups and menus that depend on the old layout, restyles the search fields, and
	 * passes the new configuration on to panels, observers and the print helper.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		dismissPopupWindow();
		CommonNumberInputPopupWindow.configurationChanged();
		
		Configuration oldConfig = getResources().getConfiguration();
		// When the font scale is unchanged and a search bar is visible, its fields get the small
		// list-item text appearance again, in black.
		if (newConfig.fontScale == oldConfig.fontScale) {
			boolean bIsFindBarShowing = false;
			boolean bIsReplaceBarShowing = false;
			
			if( mFindBar != null && mFindBar.getVisibility() == View.VISIBLE ) {
				bIsFindBarShowing = true;
			}

			if( mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE ) {
				bIsReplaceBarShowing = true;
			}
			
			if( bIsFindBarShowing == true || bIsReplaceBarShowing == true ) 
			{
				/**
				 * font resizing
				 */
				Resources.Theme theme = this.getTheme();
				TypedValue typedValue = new TypedValue();  
				
				if (theme.resolveAttribute(android.R.attr.textAppearanceListItemSmall, typedValue, true)) {
				
					if(bIsReplaceBarShowing){
						mReplace_OrgTxt.setTextAppearance(this, typedValue.resourceId);
						mReplace_OrgTxt.setTextColor(Color.BLACK);
						mReplace_DstTxt.setTextAppearance(this, typedValue.resourceId);
						mReplace_DstTxt.setTextColor(Color.BLACK);
					}
					
					if(bIsFindBarShowing){
						mFindText.setTextAppearance(this, typedValue.resourceId);
						mFindText.setTextColor(Color.BLACK);
					}
				}
			}
		}
		
		// Any gesture popup menu is closed, since it was placed for the old layout.
		if (mView.mGestureProc != null && mView.mGestureProc.mPopupMenu != null)
			mView.mGestureProc.mPopupMenu.dismiss();

		if (getScreenView().mGestureProc.mPopupMenu != null && getScreenView().mGestureProc.mPopupMenu.isShowing())
			getScreenView().mGestureProc.mPopupMenu.dismissAll();

		if( mMainActionBar != null && mMainActionBar.isVisible() ) {
			mMainActionBar.dismissInlinePopupMenu();
			mMainActionBar.changeHeight();
		}
		
		if (!CMModelDefine.B.HIDE_INDICATOR_BAR()) {
			Utils.setScreenMode(getWindow(), newConfig.orientation);
		}

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
		}
		
		// An open edit panel changes its height for the new orientation.
		if( mMainActionBar != null && mMainActionBar.getPanelMain() != null ) {
			
			EditPanelMain epm = mMainActionBar.getPanelMain();
			
			if( epm != null ) {
				if( epm.isShown() ) {
					epm.changeHeight(newConfig.orientation);
				}
			}
		}
		
		
		if( m_DictionaryPanel != null ) {
			m_DictionaryPanel.onConfigurationChanged(newConfig);
		}
		
		// notify observers of the configuration change
		if(mConfigurationChangeNotifier != null)
			mConfigurationChangeNotifier.notifyObserver(newConfig);
		
		// The toolbar height depends on whether the new orientation is landscape.
		if( mMainActionBar != null )
			mMainActionBar.changeToolbarHeight(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
		
		if (CMModelDefine.S.CURRENT_VENDOR().equals("FV13") == true && mEvPrintHelper != null) {
			mEvPrintHelper.onConfigurationChanged(newConfig);
		}
		
	}

	/**
	 * Resizes the broadcast bars: a 48 dp title in portrait and 40 dp in landscape. For the
	 * master, the info bar and the option panels also move, with the pen and pointer panels 61 dp
	 * from the left.
	 */
	@Override
	public void onChangeScreen(int nType) {
		if (nType == Configuration.ORIENTATION_PORTRAIT) {
			if (mBroadcastTitle != null) {
				LinearLayout.LayoutParams ipTitle = (LinearLayout.LayoutParams) mBroadcastTitle.getLayoutParams();
				ipTitle.height = Utils.dipToPixel(this, 48.0F);
				if (isBroadcastMaster()) {
					LinearLayout.LayoutParams ipsubTitle = (LinearLayout.LayoutParams) mBroadcastInfo.getLayoutParams();
					ipsubTitle.height = Utils.dipToPixel(this, 40.0F);
					FrameLayout.LayoutParams modeParams = (FrameLayout.LayoutParams) mModeOption.getLayoutParams();
					modeParams.leftMargin = Utils.dipToPixel(this, 0.0F);
					modeParams.topMargin = Utils.dipToPixel(this, 48.0F);
					FrameLayout.LayoutParams penParams = (FrameLayout.LayoutParams) mPenDrawOption.getLayoutParams();
					penParams.leftMargin = Utils.dipToPixel(this, 61.0F);
					penParams.topMargin = Utils.dipToPixel(this, 48.0F);
					FrameLayout.LayoutParams pointerParams = (FrameLayout.LayoutParams) mPointerOption.getLayoutParams();
					pointerParams.leftMargin = Utils.dipToPixel(this, 61.0F);
					pointerParams.topMargin = Utils.dipToPixel(this, 48.0F);
				}
			}
			CMLog.d("EvBaseViewerActivity", "onChangeScreen ORIENTATION_PORTRAIT");
		}
		else {
			if (mBroadcastTitle != null) {
				LinearLayout.LayoutParams ipTitle = (LinearLayout.LayoutParams) mBroadcastTitle.getLayoutParams();
				ipTitle.height = Utils.dipToPixel(this, 40.0F);
				if (isBroadcastMaster()) {
					LinearLayout.LayoutParams ipsubTitle = (LinearLayout.LayoutParams) mBroadcastInfo.getLayoutParams();
					ipsubTitle.height = Utils.dipToPixel(this, 30.0F);
					FrameLayout.LayoutParams modeParams = (FrameLayout.LayoutParams) mModeOption.getLayoutParams();
					modeParams.leftMargin = Utils.dipToPixel(this, 0.0F);
					modeParams.topMargin = Utils.dipToPixel(this, 40.0F);
					FrameLayout.LayoutParams penParams = (FrameLayout.LayoutParams) mPenDrawOption.getLayoutParams();
					penParams.leftMargin = Utils.dipToPixel(this, 61.0F);
					penParams.topMargin = Utils.dipToPixel(this, 40.0F);
					FrameLayout.LayoutParams pointerParams = (FrameLayout.LayoutParams) mPointerOption.getLayoutParams();
					pointerParams.leftMargin = Utils.dipToPixel(this, 61.0F);
					pointerParams.topMargin = Utils.dipToPixel(this, 40.0F);
				}
			}
			CMLog.d("Plasma Activity", "onChangeScreen ORIENTATION_LANDSCAPE");
		}
		if (mMainActionBar != null) {
			mMainActionBar.dismissMenuPopup();
		}
	}

	/**
	 * Clearing the flag makes the next GetBitmap run the load-complete steps again.
	 */
	@Override
	public void OnCloseDoc() {
		mbLoadComplete = false;
	}

	/**
	 * Only logs in this class.
	 */
	@Override
	public void OnDrawThumbnailBitmap(int index) {
		CMLog.w("EvBaseViewerActivity", "OnDrawThumbnailBitmap()");
	}

	/**
	 * Returns null in this class, so no bitmap is supplied for these thumbnails.
	 */
	@Override
	public Bitmap GetThumbnailBitmap(int index, int w, int h) {
        CMLog.w("EvBaseViewerActivity", "GetThumbnailBitmap()");
		return null;
	}
	/**
	 * Gives the engine an RGB_565 bitmap of the requested size to draw chart thumbnail index into,
	 * keeping it in mThumbnailChart; a zero width or height returns null.
	 */
	@Override
	public Bitmap GetChartThumbnailBitmap(int index, int w, int h) {
		if(w==0 || h==0){
			return null;
		}
		mThumbnailChart[index] = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		return mThumbnailChart[index];
	}

	@Override
	public void OnDrawGetChartThumbnail(int index) {
	}
	

	/**
	 * Gives the engine an RGB_565 bitmap to draw a page thumbnail into; a zero width or height
	 * returns null.
	 */
	@Override
	public Bitmap GetPageThumbnailBitmap(int index, int w, int h) {
		if( w==0 || h==0){
			return null;
		}
		CMLog.d("EvBaseViewerActivity", "GetPageThumbnailBitmap Page = " + index + " Width = " + w + " Height = " + h);
		mThumbnail = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		return mThumbnail;
	}

	/**
	 * Called once the engine has written the thumbnail image. It reads the image, gathers title,
	 * author and counts, and stores them in the thumbnail database under mstrRequestThumbnailPath;
	 * any read failure returns without storing.
	 */
	@Override
	public void OnDrawGetPageThumbnail(int index) {
		CMLog.d("EvBaseViewerActivity", "OnDrawGetPageThumbnail()");
		
		CMLog.d("EvBaseViewerActivity", "mstrOpenFilePath = " + mstrOpenFilePath);
		CMLog.d("EvBaseViewerActivity", "mstrRequestThumbnailPath = " + mstrRequestThumbnailPath);

		// DB_PROC db 에 thumbnail 정보 저장.
		// 열려는 파일이 template 의 경우. template 인 상태의 mstrOpenFilePath를 보고 thumbnail을 요청하기 때문에 원본 파일로 대체.
		if( mstrRequestThumbnailPath.startsWith("/data/data/com.privenex.polarisoffice5/cache/template") ) {
			mstrRequestThumbnailPath = mstrOpenFilePath;
		}
		
		// Nothing happens until getPageThumbnail has set the thumbnail folder.
		if (mThumbnailPath != null && mThumbnailPath.length() != 0) {
			FileInputStream fin = null;
			byte[] buffer = null;
		
			// Memory opens read through the engine's memory file manager, joining folder and name
			// with a slash.
			if (InterfaceManager.getInstance().isMemoryOpen()) {
				String filePath = mThumbnailPath + "/" + mThumbnailFileName;
				buffer = mEvInterface.IGetMFileData(filePath);
			}
			else {
				// The disk path appends the file name directly to mThumbnailPath.
				try {
					fin = new FileInputStream(mThumbnailPath + mThumbnailFileName);
				} catch (FileNotFoundException e) {
					e.printStackTrace();

					// thumbnail null로 처리하기 위해 스트림 작업 생략
					CMLog.w("EvBaseViewerActivity", "Tried to get a thumbnail from \"" + mThumbnailPath + "\"");
					return ;
				}
				
				int	nSize = 0;
				try {
					// The buffer is sized by available() and filled by one read.
					nSize = fin.available();
				} catch (IOException e1) {
					e1.printStackTrace();

					try {
						fin.close();
						fin = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					return ;
				}
				
				buffer = new byte[nSize];
				
				try {
					fin.read(buffer);
				
				} catch (IOException e) {
					e.printStackTrace();
				
					try {
						fin.close();
						fin = null;
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
					return ;
				}
			
				try {
					fin.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		
			String strTitle = "";
			String strAuthor = "";
			String strModifyedBy = "";
			int	nPageCount = 0;
			int	nwordCount = 0;
			// pdf의 경우 다르게 처리 (값이 없는 경우 "" 로 채움)
			if( mDocExtensionType != 6 ) {
				// Extension type 6 reads title and author on their own and leaves page and word
				// counts at 0, with nulls turned into empty strings.
				EV.SUMMARY_DATA summaryData = mEvInterface.IGetSummaryData();
				strTitle = summaryData.szTitle;
				strAuthor = summaryData.szAuthor;
				strModifyedBy = summaryData.szModifiedBy;
				nPageCount = summaryData.nPage;
				nwordCount = summaryData.nWords;
			}
			else {
				strTitle = mEvInterface.IGetPDFTitle();
				strAuthor = mEvInterface.IGetPDFAuthor();
			
				if( strTitle == null ) {
					strTitle = "";
				}
				if( strAuthor == null ) {
					strAuthor = "";
				}
			}
			

			// thumb db
			ThumbnailManager.getInstance(this).InsertFileInfoToDB(mstrRequestThumbnailPath, buffer, strTitle, strAuthor, strModifyedBy, nPageCount, nwordCount);
			
			// In case of Save, Thumbnail request again to generate Thumbnail with latest page
			if (mDocType == 2 && mRequestThumbnailOnSave && mbSaveAndFinish == false) {
				// Cleared first so that this extra zoom happens once per save; off the main looper
				// it goes through message 806 instead.
				mRequestThumbnailOnSave = false;
				
				if (Looper.myLooper() == Looper.getMainLooper())
				{
					EV.CONFIG_INFO config_info = mEvInterface.IGetConfig();
					mEvInterface.ISetZoom(0, config_info.nZoomRatio, 0,0, 0, 0, 0, 0, 0, 0, 0);
				}
				else
					messageHandler.sendEmptyMessage(806);
			}
		}
	}
    
	/**
	 * Runs one-time steps after the first draw (GetBitmap calls it on each draw): protection and
	 * storage checks, device resolution, closing progress dialogs, view mode and zoom from
	 * settings, and a thumbnail for modified files. A pending save thumbnail is requested whenever
	 * mRequestThumbnailOnSave is set, and the action bar mode is applied after the first load for
	 * doc types 1, 3 and, with the edit-support flag, 6.
	 */
	public void processLoadComplete()
	{
		boolean bShowAninmation = false;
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
					// Message 804 is queued 50 ms later.
					messageHandler.sendEmptyMessageDelayed(804, 50);				
				}
			}
					
			if(!mbIsPaused)
			{
				setDeviceResolution();
			}
			
			if(mPrintPrevDlg != null && mPrintPrevDlg.isShowing()) {
                removeDialog(27);
			}
			
            // During a content search the open progress stays up until ShowContentSearch starts
            // the search.
            if(!mIsContentSearch)
			    DlgFactory.getInstance().dismisProgress(this, 9);
			
			mView.OnLoadComplete();
            // With autofit on in the settings (preference 14, default true), non-sheet documents
            // switch to view mode 4.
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
			    // The zoom option is applied on a later loop pass. The levels split the engine
			    // range into quarters; for example min 5000 and max 40000 give an offset of 8750,
			    // so LEVEL2 is 22500. A computed 0 uses fixed values from 10000 to 40000.
			    if(mEvInterface!=null) {
    			    Handler zoomHandler = new Handler();
    	            zoomHandler.post(new Runnable() {
    	                @Override
    	                public void run() {
                            IUserConfig.ZOOM_TYPE eZoomType = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.eZoomType;
                            EV.CONFIG_INFO ci = mEvInterface.IGetConfig();
                            int nOffset=(ci.nMaxZoom-ci.nMinZoom)/4;
                            
    	                    int nZoomValue = 0;
    	                    switch(eZoomType)
    	                    {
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
			
			// Only documents that the database reports as modified, opened normally (command 0 or
			// -1), not extension 6 and not encrypted get a new thumbnail.
			if(PLProject.useThumbnailDB()) {
			    ThumbnailManager thumbnailMgr = ThumbnailManager.getInstance(this);
	            if( mDocExtensionType != 6 && thumbnailMgr.isModified(mstrOpenFilePath)
	                    && (mInternalCmdType == 0||mInternalCmdType == -1) ) {
	                CMLog.w("EvBaseViewerActivity", "prcessLoadComplete : Document was modified, Call getPageThumbnail()");
	                if(bEncryptDoc == false) this.getPageThumbnail();
	            }
	        }
		}
	    // Non-sheet documents clear the flag here, while sheets keep it for
	    // OnDrawGetPageThumbnail. The request is posted and made only for local files.
	    if(mRequestThumbnailOnSave) {
	        CMLog.w("EvBaseViewerActivity", "prcessLoadComplete : Saved, Call getPageThumbnail()");
	        if(mDocType != 2) mRequestThumbnailOnSave = false;
	        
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
	    
	    // After the first load, applies the requested action bar mode, then the mode recorded in
	    // the action bar's mFirstSet.
	    if(bShowAninmation && (mDocType == 1 || mDocType == 3 ||
	            (CMModelDefine.B.USE_HWP_EDIT_SUPPORT() && mDocType == 6))) {
	        MainActionBar mab = getMainActionBar();
	        if(mab!=null)
	            {
                // the mode asked for on open (preference 135: viewer mode), as a recreation replays it
                mab.changeActionBarMode(!RuntimeConfig.getInstance().getBooleanPreference(this, 135, true), true);
                naviScreenActionbar(mab.mFirstSet);
                mab.changeActionBarMode(mab.mFirstSet == 1, false);
	             }
	    }    
	}
	
	public void naviScreenActionbar(int bEdit) {
        if(m_bBroadcastMode||mAutoSaveTest == 4||!mCheckOriginalKeep) {
        }
	}
	
	/**
	 * Tells the action bar that the whole load has finished and logs the time.
	 */
	@Override
	public void OnTotalLoadComplete()
	{
		// 문서 로딩이 끝나고 뭐 처리할 사항이 있으면 여기서...
		if( mMainActionBar != null )
			mMainActionBar.setOnTotalLoadComplete();
		
	    long ntime = System.currentTimeMillis();
		CMLog.v("***", "setOnTotalLoadComplete:"+ntime);
	}

	/**
	 * Handles a failed open: ends print mode or closes the open progress, then maps the error code
	 * to a message and shows the error-and-close dialog. Password errors -5 and -22 open the
	 * password screen instead, with REFAIL for -22; during auto-save test 4 they log the failure
	 * beside the file, set preference 214 and finish.
	 */
	@Override
	public void OnLoadFail(int nErrCode)
	{
		CMLog.e("EvBaseViewerActivity", "OnLoadFail nErrorCode:"+nErrCode);		
		mbLoadFail = true;

		// During print mode printing ends and the heap returns to its initial size; otherwise the
		// open progress (dialog 9) is closed through messageHandler.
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
		
		// Codes not listed keep the generic open error.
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
		    // The password screen returns through onActivityResult, so this method stops here.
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
	            // Splits /dir/doc.docx into /dir and /doc.docx; the log line names the latter.
	            int pos =  mstrOpenFilePath.lastIndexOf('/');
	            String parentrPath = mstrOpenFilePath.substring(0,pos);
	            String oldFilePath = mstrOpenFilePath.substring(pos,mstrOpenFilePath.length());
	            FileWriter fwSaveStart = null;
	            try
	            {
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
	            
	            // Records the failed auto-save in preference 214 before closing.
	            RuntimeConfig.getInstance().setIntPreference(this, 214, 1);
	            finish();
	        }
        }
        AlertErrorAndCloseDlg(nMsgID);
	}
	
	/**
	 * Shows the message with this id and closes the activity on OK or cancel, swallowing SEARCH
	 * key presses. It is kept in the static mErrorAndClosePopup so onResume can cancel a leftover
	 * one.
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
                if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        mErrorAndClosePopup = ab.create();
        // A touch outside does not cancel it, so only OK, Back or cancel close it.
        mErrorAndClosePopup.setCanceledOnTouchOutside(false);
        mErrorAndClosePopup.show();
    }

	/**
	 * [API] 페이지 정보가 바뀔 때 호출된다.
	 */
	public void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode)
	{
		// Error code 6 shows a loading toast.
		if(nErrorCode == 6)
		{
			Toast.makeText(this, getResources().getText(R.string.dm_progress_loading), Toast.LENGTH_SHORT).show();
		}
		
		mView.mCallBackID = 11;
		// Restarts the page info timer and refreshes the sheet title for the new page.
		getScreenView().setPageInfoTimer();			
		setSheetTitle(nCurrentPage);
	}

	/**
	 * [API] 리소스 받아 오기
	 */
	public String OnGetResID(int nStrID)
	{
		// Returns placeholder texts for ids 1 to 4 and null for any other id.
		String strRetValue = null;
		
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
	
	/**
	 * Builds a messageHandler message whose bundle holds up to two ints; a null key leaves that
	 * entry out. For example fillMsg(3, dialogId, 9, null, 0) makes case 3 close dialog 9.
	 */
	protected Message fillMsg(int nMsgID, String strKey1, int nData1, String strKey2, int nData2)
	{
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
    	// Turns engine search states into handler messages; case 1 of the handler shows the result
    	// and enables the buttons again.
    	Message msg;
    	CMLog.d("EvBaseViewerActivity", "OnSearchMode nReuslt = "+nResult);
    	
    	switch(nResult)
    	{
		// State 3 means the search is running; the progress dialog follows 800 ms later if it
		// still is.
		case 3: 	
			messageHandler.sendEmptyMessageDelayed(2, 800);
			mViewSearchMode = 3;
			break;
		case 0:		
			Toast.makeText(this, R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
			mViewSearchMode = 0;
			msg = fillMsg(1, searchResultCode, 2, searchContent, R.string.dm_result_search_fail);
			messageHandler.sendMessage(msg);
				break;
		// State 1 is a hit: the keyboard hides so the match is visible.
		case 1:					
			messageHandler.sendMessage(fillMsg(1, searchResultCode, 1, null, 0));
			EvUtil.hideIme(this, mFindText.getWindowToken());
			mViewSearchMode = 1;
			break;
		case 2:			
			Toast.makeText(this, R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
			msg = fillMsg(1, searchResultCode, 2, searchContent, R.string.dm_result_search_fail);
			messageHandler.sendMessage(msg);
			mViewSearchMode = 2;
			break;
		// States 50 and 51 pass their own code with content 1.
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
		// State 80 passes result code 2 with the exceeded-limit string.
		case 80:
			mViewSearchMode = 80;
			msg = fillMsg(1, searchResultCode, 2, searchContent, R.string.dm_replaceall_exceed_limit);
			messageHandler.sendMessage(msg);
			break;
		// State 16 passes the end-of-document string, which the handler shows as a toast.
		case 16:					
			messageHandler.sendMessage(fillMsg(1, searchResultCode, 16, searchContent, R.string.dm_result_search_end));
			mViewSearchMode = 16;
			break;
		default:
			break;
    	}
    	// Set after every state, so isFindStarted turns true after the engine's first report.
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
		
		// After 100 ms the error dialog appears: the truncated message if a save was running,
		// otherwise the memory message, with the search progress closed 2 s later.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if( mbSaveing )
				{
					AlertErrorAndCloseDlg(R.string.dm_open_document_truncated);
					mbSaveing = false;
				}
				else
				{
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
		// The engine asks for its draw target here, and the first call also runs the load-complete
		// steps.
		processLoadComplete();
		return mView.getBitmap(nWidth, nHeight, notUsedSmoothRender);
	}

	public Bitmap GetPrintBitmap(int nWidth, int nHeight)
	{
		return mView.getPrintBitmap(nWidth, nHeight);
	}

	/**
	 * Writes the print result bitmap as a PNG at full quality to print/resultPrint.PNG under the
	 * SD root; I/O errors are only logged.
	 */
	@Override
	public void OnPrintCompleted(int ZoomScale) {

		CMLog.w("EvBaseViewerActivity", "print complete - zoom : " + ZoomScale);
		String strPrintResultPath = CMDefine.OfficeDefaultPath.SDROOT_PATH + "/print/resultPrint.PNG";
		try {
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

	/**
	 * Engine draw callback. Callback 2 forces view mode 1 for doc type 38, and for doc types 1, 2
	 * and 3 in viewer mode. The view then draws; callback 44 asks for an edit-page redraw, while
	 * others may show the quick scroll, update the broadcast edges, or for 262 ask the view to
	 * resize a bitmap that no longer matches its size.
	 */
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
			// Scroll callbacks 27 and 61 show the quick scroll, except on a broadcast slave
			// outside single mode.
			if ((CallId == 27 || CallId == 61) && mbScroll &&
					(!isBroadcastSlave() || isBroadcastSingle())) {
				mQuickScroll.show(this.mView.getHeight());
			}
			// pointer edge offset in broadcast mode
			if(m_bBroadcastMode) {
				EV.SCROLLINFO_EDITOR a_scrollinfo = mEvInterface.IGetScrollInfo_Editor();

				// A negative scroll position means the page starts inside the view; for example
				// nCurPosX -30 gives an edge width of 30.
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
			// The bitmap size is compared while holding the view's sync object; a mismatch sends
			// message 0 to the view's handler.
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
			// Models that keep the indicator bar reapply the screen mode for the current
			// orientation.
			if(!CMModelDefine.B.HIDE_INDICATOR_BAR()) { // 별도 처리를 해야하는 Vendor들
			Utils.setScreenMode( this.getWindow(), getResources().getConfiguration().orientation);
		}
		// Broadcast mode passes 0 and 0 where normal mode passes 1 and 1 as the fourth and fifth
		// arguments.
		if( mEvInterface != null && getmView() != null)
			if(m_bBroadcastMode) {
				mEvInterface.IChangeViewMode(ev_view_mode,((EvBaseView)getmView()).getBitmapWidth(),((EvBaseView)getmView()).getBitmapHeight(),0,0,1);
			}
			else {
				mEvInterface.IChangeViewMode(ev_view_mode, ((EvBaseView)getmView()).getBitmapWidth(), ((EvBaseView)getmView()).getBitmapHeight(),1,1,1);
			}
	}

	/**
	 * Engine report during printing. Vendor FV13 hands it to the print helper. Elsewhere a null
	 * path is an error that stops printing and redraws; a path means a page was written, so
	 * progress advances while pages remain.
	 */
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
				// For example page 2 of 5 becomes 3, and message 801 updates the dialog 50 ms
				// later.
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
		// Outside vendor FV13 the job ends here: the helper is dropped and the progress dialog
		// closes. The written pages go to an external print activity, or to PrintPreviewActivity
		// (request 15) when mbPolarisPrint is set.
		if(	mEvPrintHelper != null)
		{
			if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13")){
				mEvInterface.ISetHeapSize( mEvInterface.IGetInitialHeapSize()) ;
				mEvPrintHelper.OnPrintedCount(nTotalCount);
			}
			else {
				mEvPrintHelper = null;

				mPrintProgressPopup.dismiss();
				removeDialog(26);

				// A count of 0 means nothing was printed: the document is redrawn and a no-content
				// dialog shown.
				if(nTotalCount == 0) {
					messageHandler.sendMessage(fillMsg(11, null, 0, null, 0));
					mPrintFilePath = null;
					DialogManager.instance().show(EvBaseViewerActivity.this, DialogManager.DialogType.PRINT_NO_CONTENT);
					return;
				}
				// Print mode ends once the last counted page has been reported.
				if(nTotalCount == mPrintCurPage)
				{
						mView.setPrintMode(false);
				}
				try {
					if (!mbPolarisPrint){
						Intent intent = new Intent("com.sec.android.app.mobileprint.PRINT");
						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(mPrintFilePath));
						intent.putExtra(Intent.EXTRA_TITLE, "Polaris Office 5");

						// Vendor FT03 also passes the file name, path and page range through the
						// shortcut extras, then resets the saved range.
						if (CMModelDefine.S.CURRENT_VENDOR().equals("FT03")) {
							intent.putExtra(Intent.EXTRA_SUBJECT, FileUtils.getFileName(mstrOpenFilePath));
							intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, mstrOpenFilePath);
							intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, m_nPrintStartPage);
							intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, m_nPrintEndPage);
							intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, true);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							m_nPrintStartPage = 0;
							m_nPrintEndPage = 0;
						}
						startActivity(intent);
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
					// When no activity handles the intent, message 11 redraws the document.
					messageHandler.sendMessage(fillMsg(11, null, 0, null, 0));
				}
				mPrintFilePath = null;
			}
		}
	}

	@Override
	public void OnTextToSpeachString(String szTTS) {

	}

	/**
	 * Releases the document once. The first call may take a thumbnail, closes the engine and
	 * deletes its handle, empties the temporary folder, removes the e-mail and print folders and
	 * unregisters the current viewer. Later calls, or calls without an engine, only unregister and
	 * finish.
	 */
	@Override
	public void finish() {

		CMLog.debugStackTrace();
		CMLog.d("EvBaseViewerActivity", "Called finish");

		// Contents Search Stop
		mIsContentSearch = false;

		if (mbFinishCalled || mEvInterface == null) {
			MyApplication.getInstance().setCurrentViewer(null);
			MyApplication.getInstance().setOpeninfoItem(0, mInternalCmdType, null, null, null);
			super.finish();
			return;
		}

		if (PLProject.CONFIG.useEditCheckNotification()){
			B2BUtil.notifyUserChange(INotification.NOTI_TYPE.EDIT_CHECK, mbEdited, null);
		}

		// Set before the cleanup, so any later finish or onDestroy skips it.
		mbFinishCalled = true;

		// After save-and-finish the thumbnail is taken only if loading succeeded; otherwise an
		// unmodified local, non-encrypted document in a savable folder gets one.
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

		// Closes the engine, forgets the open file and deletes the handle held by the view, then
		// drops the interface.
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
		if(mTempPath != CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH && !m_bBroadcastChange){
			FileUtils.deleteAllFilesInDirectory(mTempPath);
		}
		// The e-mail folder is kept when the multiple launcher closed this activity.
		if(!m_bByMultipleLauncher){
			FileUtils.deleteDirectory(mstrEmailFolderPath, true);
		}
		FileUtils.deleteDirectory(mPrintPath, false);	// print folder delete

		MyApplication.getInstance().setCurrentViewer(null);
		MyApplication.getInstance().setOpeninfoItem(0, mInternalCmdType, null, null, null);

		super.finish();

	}

	/**
	 * Broadcasts the CLOSE action with the command type, then finishes, marking that the multiple
	 * launcher caused it so finish keeps the e-mail folder.
	 */
	public void fisnishbyMultipleLauncher(int internalcmdType) {

		Intent intent = new Intent();
		intent.setAction("com.privenex.polarisoffice5.entbiz.CLOSE");
		intent.putExtra("INTCMD", internalcmdType);
		this.sendBroadcast(intent);

		m_bByMultipleLauncher = true;
		this.finish();

	}

	/**
	 * Finishes without finish's engine and file cleanup; mbFinishCalled stays false, so onDestroy
	 * still releases the engine.
	 */
	public void finishEx() {

		CMLog.d("EvBaseViewerActivity", "Called finishEx");

		mErrorAndClosePopup = null;

		MyApplication.getInstance().setCurrentViewer(null);
		super.finish();

	}

	/**
	 * Drops views and helpers. Only when the activity is really finishing does it also release the
	 * engine (if finish did not), the receivers, the foreground timer, the clipboard and, when
	 * this activity's SDK id is still current, the InterfaceManager.
	 */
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



		// A destroy without finishing, as on recreation, keeps the engine and receivers.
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

			// Both receivers may already be unregistered by onStop; the exception is ignored.
			try	{
				this.unregisterReceiver(m_oSDReceiver);
				this.unregisterReceiver(mCloseReceiver);
			}
			catch ( IllegalArgumentException e ){}

			// Cancels the foreground timer; one configured company also gets a final
			// onOfficePause.
			if( InterfaceManager.getInstance().useOfficeResume() )
			{
				if( mForeTimer !=null)
				{
					mForeTimer.cancel();
					if (mForeTimerThread != null)
						mForeTimerThread.cancel();

					if (PLProject.COMPANY == PLProject.COMPANY_LIST.IBM) {
						InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
					}
				}
			}

			// Without copy/paste permission, office content is removed from the system clipboard.
			if(mClipBoard!=null)
				if (!InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bCopyPaste){
					if (mClipBoard.isEqualToOfficeClipboard())
						mClipBoard.setText(null);

					mClipBoard.clearOfficeClipboard();
				}

			// The view is destroyed after the clipboard check and before the clipboard helper is
			// finalized.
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
			// A different current id means the interface is not this activity's, so it is kept.
			if(mSdkInterfaceId == IId)
			{
				CMLog.d("EvBaseViewerActivity","InterfaceManager release! mSdkInterfaceId:" + mSdkInterfaceId +"  getSdkInterfaceId:"+IId);
				InterfaceManager.releaseInstance();
			}else
			{
				CMLog.d("EvBaseViewerActivity","InterfaceManager not release! mSdkInterfaceId:" + mSdkInterfaceId +"  getSdkInterfaceId:"+IId);
			}


		}

		Utils.unbindDrawables(findViewById(R.id.root_view));
		System.gc();


	}

	/**
	 * Rebinds the engine, then handles results: print preview (15) redraws, sending (62) ends the
	 * e-mail state, and on RESULT_OK it handles thumbnail navigation (6), a bookmark clip (7),
	 * settings (13) and the password (30). Vendor FV13 adds two print request codes handled by the
	 * helper.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The engine interface is shared, so it points back at this activity before any result is
		// handled.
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
			// Returning from print preview cancels the engine job and restores normal drawing.
			EvInterface.getInterface().ICancel();
			RequestViewerPrint();
		} else if(requestCode == 62)
			onSendEMailEnd();


		// The remaining requests act only when the called activity reported success.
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
				bEncryptDoc = true;
				onResultPassWordActivity(data);
				break;
			default:
				break;
			}
		}

		// Vendor FV13 sends both of its print requests back to the helper, or shows the range
		// dialog when a print target was chosen.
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

	/**
	 * The password comes back under key_new_file. The text exit closes the activity; anything else
	 * reopens the file with it under the open progress.
	 */
	private void onResultPassWordActivity(Intent data){
		String szPassword = data.getStringExtra("key_new_file");


		// The password result must carry the key_new_file extra.
		if(szPassword.equals("exit")){
			finish();
		}
		else{
			showDialog(9);
			mEvInterface.IOpenEx(mstrOpenFilePath, szPassword, mTempPath);
		}
	}

	/**
	 * Moves to the page picked on the thumbnail screen (THUMBNAIL_GOTO, -1 if missing) after
	 * making this activity the only listener.
	 */
	public void RequestThumbnail(Intent data) {

		// The other listener slots are set to null before the page move.
		mEvInterface.ISetListener(this, null, null, null, null, null);

		int nPageNum = data.getIntExtra("THUMBNAIL_GOTO", -1);

		mEvInterface.IMovePage(6, nPageNum);
	}

	/**
	 * Fills the engine's book clip with the chosen file path and clip name, then applies it.
	 */
	public void ReqeustViewerBookClip(Intent data) {
		EV.BOOK_CLIP a_Clip = mEvInterface.EV().getBookClip();

		a_Clip.szFilePath = data.getStringExtra("FILEPATH");
		a_Clip.szClipName = data.getStringExtra("CLIPNAME");

		CMLog.d("EvBaseViewerActivity", "a_Clip.szFilePath  = " + a_Clip.szFilePath + " a_Clip.szClipName = " + a_Clip.szClipName);

		mEvInterface.IApplyBookClip(a_Clip);
	}
	/**
	 * Restores normal drawing after printing: deletes the print folder (except for vendor FV13),
	 * leaves print mode and redraws.
	 */
	public void RequestViewerPrint()
	{
		// Remove previous print file
		if(!CMModelDefine.S.CURRENT_VENDOR().equals("FV13")) {
			FileUtils.deleteDirectory(mPrintPath, false);
		}
		int bLandScape = 0;

		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			bLandScape = 1;

		if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13")){
			m_nPrintMaxPage = 0;
		}
		mView.setPrintMode(false);

		// Doc types 1 and 3 redraw the edit page; others report the screen size and orientation,
		// then redraw.
		if (mDocType == 1 || mDocType == 3) {
			EvInterface.getInterface().IEditPageRedrawBitmap();
		} else {
			mEvInterface.IChangeScreen(bLandScape, mView.getWidth(), mView.getHeight());
			EvInterface.getInterface().IReDraw();
		}
	}

	/**
	 * Returns true so the options menu can appear; onPrepareOptionsMenu fills it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	// 문서 정보보기
	public void fileOperationInfo()
	{
		// Opens the file info screen with the command type and the path to describe.
		Intent i = new Intent(this, FileInfoActivity.class);
		
		i.putExtra("INTCMD", this.mInternalCmdType);
		
		i.putExtra("key_doc_open_info", true);
		
		// Command type 3 shows the sample's original path.
		if (this.mInternalCmdType == 3)
	    	i.putExtra("key_current_file", mstrSampleDocPath);
		else
			i.putExtra("key_current_file", mstrOpenFilePath);
		
		// Page and word counts are sent only for doc types 1 and 6.
		if (this.mDocType == 1 || this.mDocType == 6)
		{
			EV.SUMMARY_DATA SummaryInfo = this.mEvInterface.IGetSummaryData();
			i.putExtra("key_current_file_doc_type", this.mDocType);
			i.putExtra("key_current_file_doc_page", SummaryInfo.nPage);
			i.putExtra("key_current_file_doc_words", SummaryInfo.nWords);
		}
		
		startActivity(i);
	}
	
	public void onHelp()
	{
		// Uses the help URL from NoticeNotifyManager, or else a vendor-specific string, and opens
		// it in OfficeWebView when the model uses one, otherwise in an external viewer.
		String url = NoticeNotifyManager.getHelpUrl(this);
		
		if(null == url)
		{
			if(CMModelDefine.S.CURRENT_VENDOR().equals("FV01"))
			{
				url = getString(R.string.po_url_help);
			}
			else if (CMModelDefine.S.CURRENT_VENDOR().equals("FV05"))
			{
				url = getString(R.string.po_url_help_htc);
			}
			else if (CMModelDefine.S.CURRENT_VENDOR().equals("FV13"))
			{
				url = getString(R.string.po_url_help_acer);				
			}
			else if (CMModelDefine.S.CURRENT_VENDOR().equals("FV20"))
			{
				url = getString(R.string.po_url_help_huawei);				
			}
		}
		// The web view choice comes from the model definition.
		if( CMModelDefine.B.USE_WEB_VIEW() )	
		{
			Intent i = new Intent(EvBaseViewerActivity.this, OfficeWebView.class);
			i.putExtra("key_web_title", R.string.po_web_title_help);
			i.putExtra("key_web_url", url);
			startActivity(i);
		}
		else
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			
			try
			{
				Uri u = Uri.parse(url);
				i.setData(u);
				startActivity(i);
			} catch(ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean onPrepareOptionsMenu (Menu menu) 
	{
		// With the SDK option menu, the menu is rebuilt each time with the item id equal to the
		// list index, which onOptionsItemSelected relies on.
		if(PLProject.CONFIG.useUserOptionMenu()) {
			menu.clear();
			ArrayList<String> menuList = InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList();
			for(int i=0; i<menuList.size(); i++) {
				menu.add(0, i, 0, menuList.get(i));				
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}
		
	/**
	 * Switches the engine to view mode 5.
	 */
	public void onReflow()
	{
		mEvInterface.ISetViewMode(5);	
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {		
		return super.onMenuOpened(featureId, menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) 
	{
		if(PLProject.CONFIG.useUserOptionMenu()) {
			ArrayList<String> menuList = InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList();
			runUserOptionMenu(menuList.get(item.getItemId()));			
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Gives each dialog shown through showDialog the screen-check dismiss listener.
	 */
	@Override
	protected void onPrepareDialog(int id, final Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		// The listener runs when the dialog closes, however it is closed.
		dialog.setOnDismissListener( mCheckScreenCommand );
		
		switch (id)
		{
		
		// Removing 26 and 30 means the next showDialog for them calls onCreateDialog again, with
		// current page counts.
		case 26:
		case 30:
			removeDialog(id);
			break;			    
		}
	}
	
	/**
	 * @brief Zoom 배열을 얻는다.
	 */
	protected int[] getZoomValueArray(){
		
		// Preset levels are kept only within the engine's min/max, which are in hundredths of a
		// percent. With min 5000 and max 30000 this gives {50,75,100,125,200,300}. Ascending
		// order is preserved, which the binarySearch in onZoomMenu relies on.
		Vector<Integer> zoomValueVector	= new Vector<Integer>();
		int[] 		ZoomValue			= new int[]{25, 50, 75, 100, 125, 200, 300, 400};
		EV.CONFIG_INFO 		config 				= mEvInterface.IGetConfig();
		int[] 		ivalidZoomArray 	= null;

		// 지원가능한 zoom 값 검사.
		for(int i=0; i<ZoomValue.length; i++){
			// Presets are in percent and the engine range in hundredths; for example 25 is kept
			// only when 2500 lies inside the range.
			if(ZoomValue[i] * 100 >= config.nMinZoom && ZoomValue[i] * 100 <= config.nMaxZoom){
				zoomValueVector.add(ZoomValue[i]);
			}
		}
		
		ivalidZoomArray = new int[zoomValueVector.size()];
		for(int i=0; i<zoomValueVector.size(); i++){
			ivalidZoomArray[i] = zoomValueVector.get(i);
		}
		
		return ivalidZoomArray;
	}
	
	/**
	 * Builds the zoom dialog: fit entries unless called from the toolbar, then each preset the
	 * engine supports as a percent. A choice of 0 sets view mode 4 and 1 sets view mode 1; any
	 * other value is a percent sent in hundredths.
	 */
	public void onZoomMenu(boolean bToolbar) 
	{
		final Vector<String> zoomStringVector = new Vector<String>();
		final Vector<Integer> zoomValueVector = new Vector<Integer>();
		
		// 툴바에서 호출된 경우가 아니면 Fit 메뉴를 추가한다.
		if( !bToolbar )
		{
			// The first fit entry is labelled for slides, sheets or pages by extension code.
			switch (getDocExtensionType()) {
			case 1:
			case 19:
				zoomStringVector.add(getString(R.string.dm_fit_slide));
				zoomValueVector.add(0);
				break;
			case 5:
			case 20:
			case 38:
				zoomStringVector.add(getString(R.string.dm_fit_width_height));
				zoomValueVector.add(0);
				break;
			// Extension type 12 gets neither fit entry.
			case 12:
				break;
				 default :
					zoomStringVector.add(getString(R.string.dm_fit_page));
					zoomValueVector.add(0);
					break;
			}
			
			// Every other extension also gets fit to width.
			if( mDocExtensionType != 12 ){
			
				zoomStringVector.add(getString(R.string.dm_fittowidth));
				zoomValueVector.add(1);
			}
		}
		
		int[] 	ZoomValue 		= new int[]{25, 50, 75, 100, 125, 200, 300, 400};
		int[] 	ivalidZoomArray = getZoomValueArray();
		
		// 지원가능한 zoom 값 검사.
		for(int i=0; i<ZoomValue.length; i++){
			// Both arrays are ascending, so binarySearch finds each supported preset.
			int		validIndex = Arrays.binarySearch(ivalidZoomArray, ZoomValue[i]);
			if(validIndex >= 0) {
				zoomStringVector.add(Integer.toString(ivalidZoomArray[validIndex])+"%");
				zoomValueVector.add(ivalidZoomArray[validIndex]);

			}
		}
		
		String[] zoomMenuString = new String[zoomStringVector.size()];
		zoomStringVector.toArray(zoomMenuString);
		
		final Integer[] zoomValue = new Integer[zoomValueVector.size()];
		zoomValueVector.toArray(zoomValue);
		
		EV.CONFIG_INFO config = mEvInterface.IGetConfig();

		// The title shows the current ratio in percent; for example 15000 gives 150%.
		String zoomTitle = getString(R.string.dm_zoom) + " - " + config.nZoomRatio / 100 + "%";
		
		AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
        } else{
            builder = new AlertDialog.Builder(this);
        }
		mZoomMenu = builder
				.setTitle( zoomTitle )
			.setItems(zoomMenuString,
			new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					
					// An index beyond the values is ignored.
					if(which < zoomValue.length){
						
						int zoomLevel = zoomValue[which];
	
						switch(zoomLevel)
						{
						case 0:
							
							mEvInterface.ISetViewMode(4);
							break;
						case 1:
							
							mEvInterface.ISetViewMode(1);
							break;
						default:
							
							// For example choosing 125% sends 12500.
							mEvInterface.ISetZoom(0, zoomLevel * 100, 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0);
							break;
						}
					}
				}
			}).create();
		
		mZoomMenu.setCanceledOnTouchOutside(false);
		mZoomMenu.show();
	}

	/**
	 * Sends the document either as PDF through ExportToPdf (request 29) or as the file itself
	 * through a chooser of send targets.
	 */
	public void onSendFilePath(boolean bPdf, int Type) {
		if(bPdf)
		{
			int sendType = Type;
			Intent i = new Intent(EvBaseViewerActivity.this, ExportToPdf.class);

			String LOCAL_ROOT_PATH = Environment.getExternalStorageDirectory().toString();
			String pdfFilePath = new String(mstrOpenFilePath);

			// A file in a folder that is not savable is exported under the same name in the
			// external storage root.
			if(FileUtils.isSavableDirectory(this, mstrOpenFilePath)==false)
				pdfFilePath = LOCAL_ROOT_PATH+"/"+FileUtils.getFileName(mstrOpenFilePath);

			i.putExtra("key_filename", mDocExtensionType);
			i.putExtra("key_current_file", pdfFilePath);
			i.putExtra("key_content_mode", sendType);
			i.putExtra("PDFSaveToEmail", true);
			i.putExtra("INTCMD", getInternalCmdType());
			startActivityForResult(i, 29);
		}
		else
		{
			Uri uri = Uri.fromFile(new File(mstrOpenFilePath));
			int idx_exe = mstrOpenFilePath.lastIndexOf('.');
			String temp = mstrOpenFilePath.substring(idx_exe+1);

			final Intent intent = new Intent(Intent.ACTION_SEND);

			try {
				// Unknown extensions fall back to application/ plus the extension, for example
				// application/abc.
				String mimeType = FileUtils.getMimeTypeFromExtension(temp.toLowerCase());

				if( mimeType == null ) {
					mimeType = "application/" + temp.toLowerCase();
				}

				intent.setType(mimeType);
				// Plain text for vendor FT03 also carries up to 2000 characters of the text as
				// sms_body.
				if(mimeType.compareToIgnoreCase("text/plain")==0 && CMModelDefine.S.CURRENT_VENDOR().equals("FT03"))
				{
					String bodytext = FileUtils.getTextFromFile(getApplicationContext(), mstrOpenFilePath, 2000);
					intent.putExtra("sms_body", bodytext);
					intent.putExtra("PolarisOfficeMode",true);
				}

				intent.putExtra(Intent.EXTRA_STREAM, uri);

				List< Intent > targetShareIntents = new ArrayList< Intent >();
				// Targets are the activities that accept the file's MIME type, except packages
				// whose names contain the excluded word, each sent as message/rfc822.
				List< ResolveInfo > resInfos = this.getPackageManager().queryIntentActivities( intent , PackageManager.MATCH_DEFAULT_ONLY );

				if( !resInfos.isEmpty() ) {
					for( ResolveInfo resInfo : resInfos ) {
						String packageName = resInfo.activityInfo.packageName;
						if(!packageName.contains("evernote"))
						{
							Intent targetIntent = new Intent( Intent.ACTION_SEND );
							CMLog.d("EvBaseViewerActivity",packageName);
							targetIntent.setType( "message/rfc822" );
							targetIntent.putExtra( Intent.EXTRA_STREAM , uri );
							targetIntent.setPackage( packageName );
							
							targetShareIntents.add( targetIntent );
						}
					}
					
					// The first target opens the chooser and the rest become initial intents.
					Intent chooserIntent = Intent.createChooser( targetShareIntents.remove( 0 ) , null );
					chooserIntent.putExtra( Intent.EXTRA_INITIAL_INTENTS , targetShareIntents.toArray( new Parcelable[] { } ) );
					startActivityForResult(chooserIntent, 62);
				}
			}
			catch(ActivityNotFoundException e) {
				e.printStackTrace();
				onToastMessage(getString(R.string.toastpopup_err_no_available_apps));
			}

			mstrTempFilePathForEMail = null;
			mbSendingEMail = false;
		}
	}

	/**
	 * Returns false when it started a save and sending must wait for it, true otherwise. PDF
	 * checks storage and reflow, then saves a PDF copy into a folder for this handle. A modified,
	 * updated or new document is first saved there; otherwise the temporary copy, the open file or
	 * the view's file, the first that exists, is sent.
	 */
	public boolean onSendEMail(boolean bPdf, int Type) {
		// Nothing to send without a path.
		if( mstrOpenFilePath == null )
			return true;
		int nIndex = mstrOpenFilePath.lastIndexOf(File.separator);
		String strFileNameWithExt = mstrOpenFilePath.substring(nIndex+1);

		if(bPdf)
		{
			// Vendor FV13 checks free space in the send folder first.
			if( CMModelDefine.S.CURRENT_VENDOR().equals( "FV13" ) ) {
				if(FileUtils.isSufficientStorage(CMDefine.OfficeDefaultPath.SEND_EMAIL_PATH)==false) {
					mToast = Toast.makeText( getApplicationContext() , getString(R.string.dm_storage_not_enough) , Toast.LENGTH_SHORT );	
					mToast.show();
					return true;
				}
			}
			
			// A reflowed word document cannot be exported to PDF.
			if (this instanceof WordEditorActivity)
			{
				WordEditorActivity wordEditor = (WordEditorActivity)this;
				
				if(wordEditor.getReflowText() == true)
				{
					mToast = Toast.makeText( getApplicationContext() , getString(R.string.toastpopup_cannot_pdf_export_for_reflow_text) , Toast.LENGTH_SHORT );	
					mToast.show();
					return true;
				}
			}
			
			mbSendingEMail = true;
			// For example report.docx becomes report.pdf.
			nIndex = strFileNameWithExt.lastIndexOf('.');
			String strFileNameWithoutExt = strFileNameWithExt.substring(0, nIndex);
			strFileNameWithExt =  strFileNameWithoutExt + ".pdf";
			// The folder name uses the engine handle, so each open document has its own.
			mstrEmailFolderPath = CMDefine.OfficeDefaultPath.SEND_EMAIL_PATH + File.separator + GetInterfaceHandle();
			FileUtils.makeDirectories(mstrEmailFolderPath);
			mstrTempFilePathForEMail = mstrEmailFolderPath + File.separator + strFileNameWithExt;
			mEvInterface.ISaveDocument(mstrTempFilePathForEMail);			
			return false;
		}
		else
		{
			// Type 7 also counts PDF updates as changes; open type 1 is a new document.
			if( (mEvInterface.IDocumentModified_Editor() || (Type == 7 && mEvInterface.IPDFUpdated()) || mView.GetOpenType() == 1)
					&& (mbSendingEMail == false && mstrTempFilePathForEMail == null))
			{
				mbSendingEMail = true;
				mstrEmailFolderPath = CMDefine.OfficeDefaultPath.SEND_EMAIL_PATH + File.separator + GetInterfaceHandle();
				FileUtils.makeDirectories(mstrEmailFolderPath);
				mstrTempFilePathForEMail = mstrEmailFolderPath + File.separator + strFileNameWithExt;
				mEvInterface.ITempSaveDocument(mstrTempFilePathForEMail);
				return false;
			}
			else
			{
				File fileToSend = null;
				// The temporary copy is preferred while the send state is active.
				if(true == mbSendingEMail && null != mstrTempFilePathForEMail)
					fileToSend = new File(mstrTempFilePathForEMail);
				
				// Each fallback applies only when the previous choice does not exist.
				if(fileToSend == null || fileToSend != null && !fileToSend.exists() && mstrOpenFilePath != null)
					fileToSend = new File(mstrOpenFilePath);
				
				if(fileToSend == null || fileToSend != null && !fileToSend.exists() && mView.mFilePath != null)
					fileToSend = new File(mView.mFilePath);
				
				if(fileToSend == null )
					return true;

				Uri uri = null;

				{
					// With the SDK file-share option the generic chooser is used instead and the
					// send state resets.
					if(PLProject.CONFIG.useFileShare()) {
						shareFile(this, fileToSend.getAbsolutePath());
						mstrTempFilePathForEMail = null;
						mbSendingEMail = false;
						return true;
					}
					uri = Uri.fromFile(fileToSend);
					List< Intent > targetShareIntents = new ArrayList< Intent >();
					final Intent intent = new Intent(Intent.ACTION_SEND);

					try {
						intent.setType("message/rfc822");
						intent.putExtra(Intent.EXTRA_STREAM, uri);

						List< ResolveInfo > resInfos = this.getPackageManager().queryIntentActivities( intent , PackageManager.MATCH_DEFAULT_ONLY );
						if( !resInfos.isEmpty() ) {
							for( ResolveInfo resInfo : resInfos ) {
								String packageName = resInfo.activityInfo.packageName;
								if(!packageName.contains("evernote"))
								{
									Intent targetIntent = new Intent( Intent.ACTION_SEND );
									targetIntent.setType( "message/rfc822" );
									targetIntent.putExtra( Intent.EXTRA_STREAM , uri );
									targetIntent.setPackage( packageName );

									targetShareIntents.add( targetIntent );
								}
							}

							Intent chooserIntent = Intent.createChooser( targetShareIntents.remove( 0 ) , null );
							chooserIntent.putExtra( Intent.EXTRA_INITIAL_INTENTS , targetShareIntents.toArray( new Parcelable[] { } ) );
							// Started as a new task, with the result coming back as request 62.
							chooserIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
							startActivityForResult(chooserIntent, 62);
						}

					} catch(ActivityNotFoundException e) {
						e.printStackTrace();
						onToastMessage(getString(R.string.toastpopup_err_no_available_apps));
					}
				}
			}
			return true;
		}
	}

	/**
	 * Opens a system chooser to send the file with a MIME type taken from its extension; shows a
	 * toast if no app can take it.
	 */
	public static void shareFile(Context context, String filePath){

		try {
			int idx_exe = filePath.lastIndexOf('.');
			String temp = filePath.substring(idx_exe + 1);
			Intent intent = new Intent (Intent.ACTION_SEND);
			String mimeType = FileUtils.getMimeTypeFromExtension(temp.toLowerCase());
			if (mimeType == null)
				mimeType = "application/" + temp.toLowerCase();

			intent.setType(mimeType);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));

			CharSequence title = context.getString(R.string.po_menu_title_send);
			Intent wrapperIntent = Intent.createChooser(intent, title);
			context.startActivity(wrapperIntent);

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(context, context.getResources().getString(R.string.toastpopup_err_no_available_apps), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Clears the send state; 200 ms later the engine gets a portrait and a landscape screen change
	 * with width and height swapped.
	 */
	public void onSendEMailEnd()
	{
		mstrTempFilePathForEMail = null;
		mbSendingEMail = false;		
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				// Both calls read the view's current size.
				mEvInterface.IChangeScreen(0, mView.getWidth(), mView.getHeight());
				mEvInterface.IChangeScreen(1, mView.getHeight(), mView.getWidth());	// landScape
			}
		}, 200);	// 200밀리초 후에 실행
	}

    /**
     * Builds managed dialogs by id. Ids 9, 10, 40, 41 and 58 come from DlgFactory, the print and
     * send dialogs are built here, and unknown ids go to the base class.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args)
    {
        CMLog.d("EvBaseViewerActivity", "onCreateDialog id = " + id);
        
        Dialog dialog;
        
        switch (id)
        {
            // open progress
            case 9:
                dialog = DlgFactory.getInstance().createOpenProgressDlg((BaseActivity)this, FileUtils.getFileName(mstrOpenFilePath));
                break;
                
            // search progress
            case 10:
                dialog = DlgFactory.getInstance().createSearchProgressDlg((BaseActivity)this);
                break;
                
            // read password
            case 41:
                mProtectReadPasswordDlg = DlgFactory.getInstance().createProtectReadPasswordDlg((BaseActivity)this);
                dialog = mProtectReadPasswordDlg;
                break;
                
            // write password
            case 40:
                mProtectWritePasswordDlg = DlgFactory.getInstance().createProtectWritePasswordDlg((BaseActivity)this);
                dialog = mProtectWritePasswordDlg;
                break;
                
            // cannot modify
            case 58:
                mCannotModifyDlg = DlgFactory.getInstance().createCannotModifyDlg((BaseActivity)this);
                dialog = mCannotModifyDlg;
                break;
                
            // print progress
            case 26:
                LayoutInflater vi =  (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View printProgressView = vi.inflate(R.layout.print_progress_popup, null);
                mPrintProgressText=(TextView)printProgressView.findViewById(R.id.tv_printing);
                mProgress=(ProgressBar)printProgressView.findViewById(android.R.id.progress);
                // The bar counts pages, from the current page up to the page count.
                mProgress.setMax(mPrintPageCount);
                mProgress.setProgress(mPrintCurPage);
                mPrintProgressText.setText(String.format("%s (%d/%d)", getString(R.string.dm_progress_printing), mPrintCurPage, mPrintPageCount));
                
                AlertDialog.Builder printProgressBuilder;
                if ( Build.VERSION.SDK_INT >= 11 )
                {
                    printProgressBuilder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
                }
                else 
                {
                    printProgressBuilder = new AlertDialog.Builder(this);
                }
                
                mPrintProgressPopup = printProgressBuilder
                .setTitle(getResources().getString(R.string.dm_print))
                .setView(printProgressView)
                .setNegativeButton(getText(R.string.cm_btn_cancel), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Cancelling drops the helper, restores the heap for vendor FV13, cancels
                        // the engine job and redraws.
                        mPrintProgressPopup.dismiss();
                        removeDialog(26);
                        mEvPrintHelper = null;

                        if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13")) {
                            mEvInterface.ISetHeapSize(mEvInterface.IGetInitialHeapSize());
                        }
                        
                        EvInterface.getInterface().ICancel();
                        
                        RequestViewerPrint();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
                    {
                        // Back acts only while a helper exists; returning false still lets the
                        // dialog handle the key.
                        if ( keyCode == KeyEvent.KEYCODE_BACK && mEvPrintHelper != null) 
                        {
                            mPrintProgressPopup.dismiss();
                            removeDialog(26);
                            mEvPrintHelper = null;

                            if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13")) {
                                mEvInterface.ISetHeapSize(mEvInterface.IGetInitialHeapSize());
                            }
                            
                            EvInterface.getInterface().ICancel();
                            
                            RequestViewerPrint();
                        }
                        return false;
                    }
                })
                .create();
                mPrintProgressPopup.setCanceledOnTouchOutside(false);
                
                dialog = mPrintProgressPopup;
                
                break;
                
            // print preview preparation
            case 27:
                LayoutInflater vip =  (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View printPrevProgressView = vip.inflate(R.layout.print_progress_popup, null);
                TextView printPrevProgressText=(TextView)printPrevProgressView.findViewById(R.id.tv_printing);
                printPrevProgressText.setText(getResources().getString(R.string.dm_progress_print_prev));
                
                AlertDialog.Builder PrintPrevBuilder;
                if ( Build.VERSION.SDK_INT >= 11 )
                {
                    PrintPrevBuilder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
                }
                else 
                {
                	PrintPrevBuilder = new AlertDialog.Builder(this);
                }
                
                // Preview preparation progress has no buttons; processLoadComplete and OnLoadFail
                // remove it.
                mPrintPrevDlg = PrintPrevBuilder
                .setTitle(getResources().getString(R.string.dm_print))
                .setView(printPrevProgressView)
                .create();
                mPrintPrevDlg.setCanceledOnTouchOutside(false);
                
                dialog = mPrintPrevDlg;
                break;
                
            // print notice
            case 28:
                AlertDialog.Builder printNoticeBuilder;
                if ( Build.VERSION.SDK_INT >= 11 )
                {
                	printNoticeBuilder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
                }
                else 
                {
                	printNoticeBuilder = new AlertDialog.Builder(this);
                }
                dialog = printNoticeBuilder
                	.setTitle(getResources().getString(R.string.dm_print))
                	.setMessage(R.string.dm_progress_print_notice)
                	.setPositiveButton(getText(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
                	public void onClick(DialogInterface dialog, int whichButton) {}
                })
                .create();
            
                dialog.setCanceledOnTouchOutside(false);
                break;
                
            // print range selection
            case 30:
            	LayoutInflater vipopup =  (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View printInfoView = vipopup.inflate(R.layout.print_popup, null);
                // Range dialog: all pages is the default, and the page fields start at the current
                // page, disabled until custom range is chosen.
                mPrintAll = (RadioButton) printInfoView.findViewById(R.id.print_all);
                mPrintCurrent = (RadioButton) printInfoView.findViewById(R.id.print_current);
                mPrintPage = (RadioButton) printInfoView.findViewById(R.id.print_page);
                mPrintEditLayout = (LinearLayout) printInfoView.findViewById(R.id.print_edit_layout);
                mPrintStartEdit = (EditText) printInfoView.findViewById(R.id.print_start_page);
                mPrintEndEdit = (EditText) printInfoView.findViewById(R.id.print_end_page);
                
                mPrintStartEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                mPrintStartEdit.setText(String.valueOf(mEvInterface.IGetConfig().nCurPage));
                mPrintStartEdit.setFocusable(false);
                mPrintStartEdit.setEnabled(false);
                mPrintStartEdit.setFocusableInTouchMode(false);
                
                mPrintEndEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                mPrintEndEdit.setText(String.valueOf(mEvInterface.IGetConfig().nCurPage));
                mPrintEndEdit.setFocusable(false);
                mPrintEndEdit.setEnabled(false);
                mPrintEndEdit.setFocusableInTouchMode(false);

                // The filter allows the page total's digits plus one; for example 12 pages allow 3
                // characters, with values capped at 12.
                int nLength = String.valueOf(mEvInterface.IGetConfig().nTotalPages).length()+1;
                int nMaxValue = mEvInterface.IGetConfig().nTotalPages;
                InputValueFilter filter = new InputValueFilter(this, nLength, nMaxValue);
                mPrintStartEdit.setFilters(filter.getFilters());
                mPrintEndEdit.setFilters(filter.getFilters());
                
                mPrintStartEdit.setOnFocusChangeListener(mPrintEditFocusChange);
                mPrintEndEdit.setOnFocusChangeListener(mPrintEditFocusChange);
                
                // Labels follow the document kind; sheet extensions hide the custom range fields.
                switch(mDocExtensionType)
                {
                // slide documents
                case 1:
                case 19:
                	mPrintAll.setText(R.string.dm_print_all_slides);
                	mPrintCurrent.setText(R.string.dm_print_current_slide);
                	mPrintPage.setText(R.string.dm_print_custom_range);
                	mPrintEditLayout.setVisibility(View.VISIBLE);
                    break;
                // sheet documents
                case 5:
                case 20:
                case 38:
                	mPrintAll.setText(R.string.dm_print_all_sheets);
                	mPrintCurrent.setText(R.string.dm_print_current_sheet);
                	mPrintEditLayout.setVisibility(View.GONE);
                	break;
                default:
                	mPrintCurrent.setText(R.string.dm_print_current);
                	mPrintPage.setText(R.string.dm_print_custom_range);
                	mPrintEditLayout.setVisibility(View.VISIBLE);
                	break;
                }
               
                // Documents that are neither slides nor sheets label the first choice all pages.
                if(mDocExtensionType != 5 && mDocExtensionType != 20 && mDocExtensionType != 38 && mDocExtensionType != 1 && mDocExtensionType != 19)
                	mPrintAll.setText(R.string.dm_print_all_pages);
                
                // Choosing all or current disables the range fields and enables OK.
                mPrintAll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	mPrintCurrent.setChecked(false);
                    	mPrintPage.setChecked(false);
                    	mPrintPage.setSelected(false);
                    	mPrintStartEdit.setEnabled(false);
                    	mPrintStartEdit.setFocusable(false);
                    	mPrintStartEdit.setFocusableInTouchMode(false);
                    	mPrintEndEdit.setEnabled(false);
                    	mPrintEndEdit.setFocusable(false);
                    	mPrintEndEdit.setFocusableInTouchMode(false);
                    	mPrintPagePopup.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    }
                });
                
                mPrintCurrent.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	mPrintAll.setChecked(false);
                    	mPrintPage.setChecked(false);
                    	mPrintPage.setSelected(false);
                    	mPrintStartEdit.setEnabled(false);
                    	mPrintStartEdit.setFocusable(false);
                    	mPrintStartEdit.setFocusableInTouchMode(false);
                    	mPrintEndEdit.setEnabled(false);
                    	mPrintEndEdit.setFocusable(false);
                    	mPrintEndEdit.setFocusableInTouchMode(false);
                    	mPrintPagePopup.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    }
                });
                
                // Custom range enables both fields, shows the keyboard for the start field and
                // disables OK while either field is empty.
                mPrintPage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	mPrintPage.setSelected(true);
                    	mPrintAll.setChecked(false);
                    	mPrintCurrent.setChecked(false);
                    	mPrintStartEdit.setEnabled(true);
                    	mPrintStartEdit.setFocusable(true);
                    	mPrintStartEdit.setFocusableInTouchMode(true);
                    	mPrintStartEdit.requestFocus();
                    	EvUtil.showIme(mPrintStartEdit);
                    	mPrintEndEdit.setEnabled(true);
                    	mPrintEndEdit.setFocusable(true);
                    	mPrintEndEdit.setFocusableInTouchMode(true);
                    	if(mPrintStartEdit.getText().length() == 0 || mPrintEndEdit.getText().length() == 0)
                    		mPrintPagePopup.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    }
                });
                
                mPrintStartEdit.addTextChangedListener(new TextWatcher() {
                    
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    	String strStart = mPrintStartEdit.getText().toString().trim();
                    	String strEnd = mPrintEndEdit.getText().toString().trim();
                    	
                    	// Start field check: empty disables OK; 0 becomes 1 and a value above the
                    	// total becomes the total, with a toast; for example 15 with 10 pages
                    	// becomes 10.
                    	if(strStart.length() == 0)
                    	{
                    		mPrintPagePopup.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    	}
                    	else if(Integer.valueOf(strStart) == 0 ||
                    			strEnd.length() == 0 ||
                    			Integer.valueOf(strEnd) == 0 ||
                    			Integer.valueOf(strStart) > mEvInterface.IGetConfig().nTotalPages ||
                    			Integer.valueOf(strEnd) > mEvInterface.IGetConfig().nTotalPages)
                    	{
                    		// When only the end field is out of range, OK is disabled but the
                    		// start text is left alone.
                    		if((Integer.valueOf(strStart) == 0 || Integer.valueOf(strStart) > mEvInterface.IGetConfig().nTotalPages))
                    		{
                    			if(Integer.valueOf(strStart) == 0)
                    				mPrintStartEdit.setText("1");
                    			else
                    				mPrintStartEdit.setText(String.valueOf(mEvInterface.IGetConfig().nTotalPages));
                    			mPrintStartEdit.setSelection(mPrintStartEdit.getText().length());
                    			onToastMessage(String.format(getString(R.string.dm_err_page_value), mEvInterface.IGetConfig().nTotalPages));
                    		}
                    		else
                    			mPrintPagePopup.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);	
                    	}
                    	else
                    	{
                    		mPrintPagePopup.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    	}
                     }
                    
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {
                    }
                    
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                
                mPrintEndEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    	String strStart = mPrintStartEdit.getText().toString().trim();
                    	String strEnd = mPrintEndEdit.getText().toString().trim();
                    	
	                	// End field check, the mirror of the start check: empty disables OK, and 0
	                	// or a value above the total is corrected with a toast.
	                	if(strEnd.length() == 0)
	                	{
	                		mPrintPagePopup.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
	                	}
	                	else if(strStart.length() == 0 ||
	                			Integer.valueOf(strStart) == 0 ||
	                			Integer.valueOf(strEnd) == 0||
	                			Integer.valueOf(strStart) > mEvInterface.IGetConfig().nTotalPages ||
	                			Integer.valueOf(strEnd)  > mEvInterface.IGetConfig().nTotalPages)
	                	{
	            			// Only the end field is corrected here; a bad start value only
	            			// disables OK.
	            			if((Integer.valueOf(strEnd) ==0 || Integer.valueOf(strEnd) > mEvInterface.IGetConfig().nTotalPages))
	                		{
	            				if(Integer.valueOf(strEnd) ==0)
	            					mPrintEndEdit.setText("1");
	                			else
	                				mPrintEndEdit.setText(String.valueOf(mEvInterface.IGetConfig().nTotalPages));
	            				mPrintEndEdit.setSelection(mPrintEndEdit.getText().length());
	                			onToastMessage(String.format(getString(R.string.dm_err_page_value), mEvInterface.IGetConfig().nTotalPages));
	                		}
	                		else
	                			mPrintPagePopup.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);	
	                	}
	                	else
	                	{
	                		mPrintPagePopup.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
	                	}
                    }
                    
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                
                AlertDialog.Builder printBuilder;
                if ( Build.VERSION.SDK_INT >= 11 )
                {
                    printBuilder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
                }
                else 
                {
                	printBuilder = new AlertDialog.Builder(this);
                }
                mPrintPagePopup = printBuilder
                .setTitle(R.string.dm_print_range)
                .setView(printInfoView)
                .setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
                    
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	// hide the keyboard, then print the range; the print preview opens once
                    	// the engine has counted the printed pages (OnPrintedCount)
	        			ImmManager.hideDisposableIme(EvBaseViewerActivity.this);
	        			
	        			// Printing waits 300 ms so it starts after the keyboard hide request, not in
	        			// the same pass as the click.
	        			new Handler().postDelayed(new Runnable() {
		    				
		            		@Override
		            		public void run() {
		            			checkPrintStatus();
		              		}
		            	}, 300);
                    }
                })
                
                .setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
                    
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create();
                
                dialog = mPrintPagePopup;
                
                // All pages is checked by default.
                mPrintAll.setChecked(true);
                mPrintCurrent.setChecked(false);
                mPrintPage.setChecked(false);
                
                // A touch outside does not close the range dialog.
                mPrintPagePopup.setCanceledOnTouchOutside(false);
                
            	break;

        	// saving file to send
        	case 32:
        		AlertDialog.Builder builder2;
                if ( Build.VERSION.SDK_INT >= 11 )
                {
                	builder2 = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
                }
                else 
                {
                	builder2 = new AlertDialog.Builder(this);
                }
                // Notice shown while the copy to send is being saved; OK just closes it.
                dialog = builder2
                	.setTitle(getResources().getString(R.string.dm_send_email))
                	.setMessage(R.string.dm_save_sendfile)
                	.setPositiveButton(getText(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
                	public void onClick(DialogInterface dialog, int whichButton) {}
                })
                .create();
            
                dialog.setCanceledOnTouchOutside(false);
                break;

           // source not defined
           case 55:
        	   AlertDialog.Builder builderwarn;
        	   
        	   if ( Build.VERSION.SDK_INT >= 11 )
        	   {
        		   builderwarn = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
        	   }
        	   else 
        	   {
        		   builderwarn = new AlertDialog.Builder(this);
        	   }
        		   
        	   // Source-not-defined error; OK or Back finishes the activity.
        	   mDlgMsg = builderwarn
	         	   .setTitle(R.string.app_name)
	               .setMessage(R.string.fm_err_src_not_defined)
	               .setPositiveButton(getResources().getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {

	                   @Override
	                   public void onClick(DialogInterface dialog, int which) {
	                       finish();
	                   } })
	                   .setOnKeyListener(new DialogInterface.OnKeyListener()
	                   {
	            	   @Override
	            	   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
	            	   {
	            		   boolean bReturn = false;
	            		   if ( keyCode == KeyEvent.KEYCODE_BACK ) {
	            			   finish();
	            			   bReturn = true;
	            		   }
	            		   return bReturn;
	            	   }
		        })
		        .create();
		
		   dialog = mDlgMsg;
		   mDlgMsg.setCanceledOnTouchOutside(false);
		   break;

        	default:
                dialog = super.onCreateDialog(id, args);
                break;
        }
        
        return dialog;
    }

	// 인쇄 범위를 반환합니다.
	private int[] getPrintRange()
	{
		// Returns each page number of the chosen range; for example a custom 5 to 3 is swapped and
		// gives {3, 4, 5}. When no choice applies, the length stays 0 and an empty array comes
		// back.
		int startPage = 0, endPage = 0, length = 0;

		if(mPrintAll.isChecked()) // all
		{
			startPage = 1;
			endPage = mEvInterface.IGetConfig().nTotalPages;
			length = endPage;
		}
		else if(mPrintCurrent.isChecked()) // current page
		{
			startPage = mEvInterface.IGetConfig().nCurPage;
			endPage = mEvInterface.IGetConfig().nCurPage;
			length = 1;
		}
		else if(  mPrintEditLayout.getVisibility() == View.VISIBLE
				&&mPrintPage.isChecked()
				&& (mPrintStartEdit.getText() != null && mPrintStartEdit.getText().length() > 0)
				&& (mPrintEndEdit.getText() != null && mPrintEndEdit.getText().length() > 0))
		{
			String startValue = mPrintStartEdit.getText().toString().trim();
			String endValeu = mPrintEndEdit.getText().toString().trim();

			startPage = Integer.valueOf(startValue);
			endPage = Integer.valueOf(endValeu);

			// A reversed range is swapped so the loop counts upwards.
			if(startPage > endPage)
			{
				int nTmp = startPage;
				startPage = endPage;
				endPage = nTmp;
			}

			length = endPage - startPage + 1;
		}


		// One slot per page, filled from start to end.
		int[] arrPage = new int[length];
		int sp = startPage;
		int ep = endPage;

		int n = 0;
		while(sp <= ep)
		{
			arrPage[n++] = sp++;
		}

		return arrPage;


	}


	/**
	 * Starts a print job: makes sure a helper and the print folder exist, creates a fresh job
	 * folder, works out the page range, shows the progress dialog and asks the engine to print
	 * into the folder.
	 */
	protected void checkPrintStatus()
	{
		if( mEvPrintHelper == null)
		{
			mEvPrintHelper = new EvPrintHelper(EvBaseViewerActivity.this);
		}


		makeRootDir();
		
		// 폴더 생성
		mPrintPath = FileUtils.createCustomPath(CMModelDefine.CUSTOM_PRINT_PATH ,"polarisPrint", CMDefine.OfficeDefaultPath.PRINT_PATH, this);
		
		// Each print job gets its own folder in the print folder, named by the current time in
		// milliseconds, so a new job never writes into the files of an earlier one. If the folder
		// already exists or mkdir fails, nothing is printed and no state changes.
		mPrintFilePath = mPrintPath + File.separator + System.currentTimeMillis();
		File newFolder = new File(mPrintFilePath);

		if (!newFolder.exists() && newFolder.mkdir())
		{
			// The job folder is made readable, writable and executable for every user.
			newFolder.setExecutable(true, false);
			newFolder.setReadable(true,false);
			newFolder.setWritable(true,false);


			    // The range is worked out the same way as in getPrintRange, with a reversed custom
			    // range swapped.
			    m_nPrintStartPage = 0;
				m_nPrintEndPage = 0;

				if(mPrintAll.isChecked()) // all
				{
					m_nPrintStartPage = 1;
					m_nPrintEndPage = mEvInterface.IGetConfig().nTotalPages;
				}
				else if(mPrintCurrent.isChecked()) // current page
				{
					m_nPrintStartPage = mEvInterface.IGetConfig().nCurPage;
					m_nPrintEndPage = mEvInterface.IGetConfig().nCurPage;
				}
				else if(  mPrintEditLayout.getVisibility() == View.VISIBLE
						&&mPrintPage.isChecked()
						&& (mPrintStartEdit.getText() != null && mPrintStartEdit.getText().length() > 0)
						&& (mPrintEndEdit.getText() != null && mPrintEndEdit.getText().length() > 0))
				{
					String startValue = mPrintStartEdit.getText().toString().trim();
					String endValeu = mPrintEndEdit.getText().toString().trim();

					m_nPrintStartPage = Integer.valueOf(startValue);
					m_nPrintEndPage = Integer.valueOf(endValeu);

					if(m_nPrintStartPage > m_nPrintEndPage)
					{
						int nValue = m_nPrintStartPage;
						m_nPrintStartPage = m_nPrintEndPage;
						m_nPrintEndPage = nValue;
					}
				}

			mPrintCurPage = 1;
			// For example pages 3 to 7 give a count of 5.
			mPrintPageCount = m_nPrintEndPage -  m_nPrintStartPage + 1;
			showDialog(26);

    		// Format 18 is passed for every document type.
    		int nFormat = 18;

    		if( getDocExtensionType() != 5)
    		{
    			getDocExtensionType();
    		}


    		// The engine writes the pages into mPrintFilePath and reports them through OnPrintMode
    		// and OnPrintedCount.
    		mEvInterface.ISetPrintEx(4, m_nPrintStartPage,  m_nPrintEndPage,null , nFormat, null, mPrintFilePath, 0, 0, 0, 0);

    		// Print mode stays on until RequestViewerPrint, onPrintResult or a failure turns it
    		// off.
    		mView.setPrintMode(true);

			CMLog.d("EvBaseViewerActivity", "printMode true");
	    }
	}

	@Override
	public void onBackPressed()
	{
		// The button guard drops presses that arrive too soon after the last one.
		if( Utils.isButtonEnable() == false )
			return;
		Utils.setButtonDisable();

		// Back closes the first open layer in order: dictionary panel, find bar, toolbars, menu or
		// panel, print state, gesture popup. Only when none is open does the activity finish.
		if( m_DictionaryPanel != null  && m_DictionaryPanel.isShown())
		{
			m_DictionaryPanel.hidePanel();
			return;
		}



		if( mMainActionBar != null  )
		{
			// Closing the find bar brings the main action bar back.
			if( FindBarClose() )
			{
				mMainActionBar.hideAllToolbarDelay();
				mMainActionBar.show();
				return;
			}

			else if( mMainActionBar.hideAllToolbar() )
				return;
		}

		// A closed menu or panel consumes the key.
		if( mMainActionBar != null &&
			( mMainActionBar.dismissMenuPopup() || mMainActionBar.hidePanel()  )
		  )
		{
			return;
		}

		// Outside vendor FV13, Back during printing drops the helper and restores the heap.
		if( !CMModelDefine.S.CURRENT_VENDOR().equals("FV13") && mEvPrintHelper != null )
		{
			mEvPrintHelper = null;
			int originHeapSize = mEvInterface.IGetInitialHeapSize();
			mEvInterface.ISetHeapSize(originHeapSize);
		}
		else if(  mView.mGestureProc.mPopupMenu.isShowing() )
		{
			mView.mGestureProc.mPopupMenu.dismissAll() ;
		}
		else
		{
			// finish runs before the base class handles Back.
			finish();
			super.onBackPressed();
		}

	}
	/**
	 * Runs a replace action with the replace bar's texts. Other documents call ISetReplace with
	 * mode 0, 1 or 2. The buttons stay unclickable until the result enables them again.
	 */
	public void ReplaceText(int nTag){
		int nFlag = 0;
		String OrgText = mReplace_OrgTxt.getEditableText().toString();
		String DstText = mReplace_DstTxt.getEditableText().toString();

		CMLog.d("EvBaseViewerActivity", "orgText = " + OrgText + "DstText = " + DstText);

		// sheet documents use the sheet find/replace call with option flags
		if(  getDocExtensionType() == 5
			|| getDocExtensionType() == 20
			|| getDocExtensionType() == 38
		  )
		{
			// Sheet extensions (5, 20, 38) build flags: 2 match case, 4 whole cell, then 0x20
			// replace one or 0x10 replace all; for example replace-all with match case is 0x12.
			if( getMatchCase() == 1 )
				nFlag |= 2;
			if( getMatchWhole() == 1 )
				nFlag |= 4;
		}

		// The buttons stay unclickable until FindReplaceEnabled restores them.
		mReplaceNextBtn.setClickable(false);
		mReplaceBtn.setClickable(false);
		mReplaceAllBtn.setClickable(false);

		// nTag 0 finds the next match, 1 replaces one and 2 replaces all.
		switch(nTag){
			case 0:
			    if(  getDocExtensionType() != 5
			    	&& getDocExtensionType() != 20
			    	&& getDocExtensionType() != 38
			      )
			    {
			    	mEvInterface.ISetReplace(OrgText, getMatchWhole(), getMatchCase(), 0, null, 0);
			    }
			    else
			    {
			    	mEvInterface.ISheetFindReplace(OrgText, null, nFlag);
			    }
				break;

			case 1:
				if(  getDocExtensionType() == 5
				  || getDocExtensionType() == 20
				  || getDocExtensionType() == 38
				  )
				{
					nFlag |= 0x20;
					mEvInterface.ISheetFindReplace(OrgText, DstText, nFlag);
				}
				else
				{
					mEvInterface.ISetReplace(OrgText, getMatchWhole(), getMatchCase(), 0, DstText, 1);
				}
				break;
			case 2:

				if(  getDocExtensionType() == 5
				  || getDocExtensionType() == 20
				  || getDocExtensionType() == 38
				  )
				{
					nFlag |= 0x10;
					mEvInterface.ISheetFindReplace(OrgText, DstText, nFlag);
				}
				else
				{
					// Only non-sheet replace-all shows the search progress dialog.
					showDialog(10);
					mEvInterface.ISetReplace(OrgText, getMatchWhole(), getMatchCase(), 0, DstText, 2);
				}
				break;
		}
	}


	/**
	 * Opening closes the find bar first, which saves its text, and focuses the source field;
	 * closing hides the keyboard.
	 */
	protected void ReplaceBarShow(boolean show){

		if(show){
			mbStartFindText =false;
			dismissPopupWindow();
			// FindBarClose saves the find text into mFindReplaceText before the replace bar shows.
			FindBarClose();

			mReplaceBar.setVisibility(View.VISIBLE);

			mView.setActionMode(1);

            // The source field takes focus so that FindbarSoftInputManager shows the keyboard.
            mReplace_OrgTxt.requestFocus();
			FindbarSoftInputManager();
		}
		else
		{
			mReplaceBar.setVisibility(View.GONE);

			mView.setActionMode(0);

			hideSoftInputInFindReplaceMode();
		}
		setShowSearchBar(show);
	}

	/**
	 * Closes the find bar if open, otherwise the replace bar; returns true if either closed.
	 */
	public boolean ReplaceBarClose(){

		boolean bClose = false;
		// Closing the replace bar stops the search, resets both match options and saves the source
		// text.
		if( !FindBarClose() )
		{
			if( mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE)
			{
				ReplaceBarShow(false);
				mEvInterface.ISearchStop();
				setMatchCase(0);
				setMatchWhole(0);
				if(mReplace_OrgTxt != null){
					mFindReplaceText = mReplace_OrgTxt.getText().toString();
					if(mReplace_OrgTxt != null){
						mReplace_OrgTxt.setText("");
					}
				} else {
					mFindReplaceText = null;
				}
				if(mReplace_DstTxt != null){
					mReplace_DstTxt.setText("");
				}

				bClose = true;
			}
		}
		else
		{
			bClose = true;
		}

		return bClose;
	}

	/**
	 * Restores the visible bar's buttons after a search.
	 */
	public void FindReplaceEnabled(boolean bAble)
	{
		if(mFindBar != null && mFindBar.isShown()){
			mFindPrevBtn.setEnabled(bAble);
			mFindPrevBtn.setFocusable(bAble);
			mFindNextBtn.setEnabled(bAble);
			mFindNextBtn.setFocusable(bAble);
			// The find buttons take bAble for enabled and focusable but are made clickable in any
			// case.
			mFindPrevBtn.setClickable(true);
			mFindNextBtn.setClickable(true);
		}
		// Replace buttons follow their texts through ReplaceEditTextEnable.
		if(mReplaceBar != null && mReplaceBar.isShown()){
			ReplaceEditTextEnable();

			mReplaceNextBtn.setClickable(true);
			mReplaceBtn.setClickable(true);
			mReplaceAllBtn.setClickable(true);
		}
	}

	/**
	 * Resets the search state to 255 and enables the find buttons again.
	 */
	public void CancelFind(){
		if(mFindBar != null && mFindBar.isShown()){
			mViewSearchMode = 255;

			mFindPrevBtn.setEnabled(true);
			mFindPrevBtn.setFocusable(true);
			mFindNextBtn.setEnabled(true);
			mFindNextBtn.setFocusable(true);

			mFindPrevBtn.setClickable(true);
			mFindNextBtn.setClickable(true);
		}
	}
	
	/**
	 * Looks up and wires the replace bar; the three action buttons start disabled until
	 * replaceWatcher sees text.
	 */
	protected void initReplaceBar(){

		mReplaceBar = (LinearLayout)findViewById(R.id.replace_bar);

		mReplaceNextBtn = (ImageButton)findViewById(R.id.next_btn);
		mReplaceNextBtn.setOnClickListener(mClickListener);
		// Disabled until the source field has text.
		mReplaceNextBtn.setEnabled(false);
		mReplaceNextBtn.setFocusable(false);

		mReplaceNextBtn.setLongClickable(true);
		mReplaceNextBtn.setOnLongClickListener ( new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				Utils.showActionBarToolTip(EvBaseViewerActivity.this, mReplaceBar, mReplaceNextBtn, R.string.cm_action_bar_next_find);
				return true;
			}
		});

		mReplaceBtn = (ImageButton)findViewById(R.id.replace_btn);
		mReplaceBtn.setOnClickListener(mClickListener);
		mReplaceBtn.setEnabled(false);
		mReplaceBtn.setFocusable(false);
		mReplaceBtn.setOnKeyListener(mReplaceKeyListener);
		mReplaceBtn.setLongClickable(true);
		mReplaceBtn.setOnLongClickListener ( new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				Utils.showActionBarToolTip(EvBaseViewerActivity.this, mReplaceBar, mReplaceBtn, R.string.te_progressdialog_title_replacemode);
				return true;
			}
		});

		mReplaceAllBtn = (ImageButton)findViewById(R.id.replaceall_btn);
		mReplaceAllBtn.setOnClickListener(mClickListener);
		mReplaceAllBtn.setEnabled(false);
		mReplaceAllBtn.setFocusable(false);
		mReplaceAllBtn.setOnKeyListener(mReplaceKeyListener);
		mReplaceAllBtn.setLongClickable(true);
		mReplaceAllBtn.setOnLongClickListener ( new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				Utils.showActionBarToolTip(EvBaseViewerActivity.this, mReplaceBar, mReplaceAllBtn, R.string.dm_replaceall);
				return true;
			}
		});

		mReplaceSetBtn = (ImageButton)findViewById(R.id.replace_match_button);
		mReplaceSetBtn.setOnClickListener(mClickListener);
		mReplaceSetBtn.setLongClickable(true);
		mReplaceSetBtn.setOnLongClickListener ( new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				Utils.showActionBarToolTip(EvBaseViewerActivity.this, mReplaceBar, mReplaceSetBtn, R.string.find_match_button);
				return true;
			}
		});

		mReplace_OrgTxt = (EditText)findViewById(R.id.replace_src_edit);
		mReplace_OrgTxt.addTextChangedListener(replaceWatcher);
		mReplace_OrgTxt.setHint(R.string.dm_replacedlg_find_text);
		mReplaceOrgDelete = (DeleteImageButton) findViewById(R.id.replace_src_delete_button);
		mReplaceOrgDelete.init(mReplace_OrgTxt);

		mReplace_DstTxt = (EditText)findViewById(R.id.replace_dst_edit);
		mReplace_DstTxt.addTextChangedListener(replaceWatcher);
		mReplace_DstTxt.setOnKeyListener(mReplaceKeyListener);
		mReplace_DstTxt.setHint(R.string.dm_replacedlg_replacewith);
		mReplaceDstDelete = (DeleteImageButton) findViewById(R.id.replace_dst_delete_button);
		mReplaceDstDelete.init(mReplace_DstTxt);

		// Both replace fields share a new 40-character filter.
		m_oInputFilter = new EditInputFilter(getApplicationContext());
		m_oInputFilter.setMaxLength(40);
		mReplace_OrgTxt.setFilters(m_oInputFilter.getFilters());
		mReplace_DstTxt.setFilters(m_oInputFilter.getFilters());

		mReplace_OrgTxt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if( m_DictionaryPanel != null  && m_DictionaryPanel.isShown()) {
					m_DictionaryPanel.hidePanel();
				}

				return false;
			}
		});

		mReplace_DstTxt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if( m_DictionaryPanel != null  && m_DictionaryPanel.isShown()) {
					m_DictionaryPanel.hidePanel();
				}

				return false;
			}
		});

		CustomizingAPI _customizingAPI = CustomizingAPI.getInstance();
		mReplaceBar.setBackgroundColor(Color.parseColor(_customizingAPI.getActionbarBackgroundColor()));
		mReplaceNextBtn.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mReplaceBtn.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mReplaceAllBtn.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mReplaceSetBtn.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));

		// The white icon theme switches the four buttons to white icons.
		if( _customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE ) {
			mReplaceNextBtn.setImageResource(R.drawable.find_next_whitetheme);
			mReplaceBtn.setImageResource(R.drawable.findbar_change_btn_selector_whitetheme);
			mReplaceAllBtn.setImageResource(R.drawable.findbar_allchange_btn_selector_whitetheme);
			mReplaceSetBtn.setImageResource(R.drawable.title_ico_find_normal_whitetheme);
		}

    }

	/**
	 * No source text disables all three buttons; source without destination leaves only find next
	 * enabled; both texts enable all three.
	 */
	private void ReplaceEditTextEnable(){
		String strOrgTxt = mReplace_OrgTxt.getText().toString();
		String strDstTxt = mReplace_DstTxt.getText().toString();
		mReplaceBtn.setEnabled(true);
		mReplaceBtn.setFocusable(true);
		mReplaceNextBtn.setEnabled(true);
		mReplaceNextBtn.setFocusable(true);
		mReplaceAllBtn.setEnabled(true);
		mReplaceAllBtn.setFocusable(true);
		// All three are enabled first, then the empty cases switch some off again.
		if(strOrgTxt.length() <= 0){
			mReplaceBtn.setEnabled(false);
			mReplaceBtn.setFocusable(false);
			mReplaceNextBtn.setEnabled(false);
			mReplaceNextBtn.setFocusable(false);
			mReplaceAllBtn.setEnabled(false);
			mReplaceAllBtn.setFocusable(false);
		} else{
			// Replacing needs a destination text; finding the next match does not.
			if(strDstTxt.length() <= 0){
				mReplaceNextBtn.setEnabled(true);
				mReplaceNextBtn.setFocusable(true);
				mReplaceBtn.setEnabled(false);
				mReplaceBtn.setFocusable(false);
				mReplaceAllBtn.setEnabled(false);
				mReplaceAllBtn.setFocusable(false);
			}
		}
	}

    /**
     * Handles messages from the view and gesture code; returns 1 when handled, 0 otherwise. 6
     * opens a hyperlink, 2 redraws, 58 switches the pen to a custom color, and 59 redraws with the
     * cursor.
     */
    @Override
    public int ActivityMsgProc(int aMsgID, int aParam1, int aParam2, int aParam3, int aParam4, Object aObject) {
        switch (aMsgID) {
        case 6:
            if (PLProject.CONFIG.useRunHyperlink()) {
                String linkURL = (String) aObject;
                try {
                    if (linkURL.indexOf("http://") < 0 && linkURL.indexOf("https://") < 0) {
                        linkURL = "http://" + linkURL;
                    }
                    Intent marketLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse(linkURL));
                    this.startActivity(marketLaunch);
                } catch (Exception e) {
                    Toast.makeText(this, getResources().getString(R.string.dm_incorrect_hyperlink), Toast.LENGTH_SHORT).show();

                }
            }
            break;
        case 2:
            mView.drawAllContents();
            break;
        // Tells the action bar that the pen uses a custom color.
        case 58:
            CMLog.d("JIHO", "EVBaseViewerActivity eOnInfraPenCustomColor");
            if (mMainActionBar != null) {
                mMainActionBar.setPenCustomColor(true);
            }
            break;
        // The cursor flag is on only for this one redraw.
        case 59:
            mView.mIsCursorDraw = true;
            mView.drawAllContents();
            mView.mIsCursorDraw = false;
            break;
        default:
            return 0;
        }
        return 1;
    }

    /**
     * Reloads texts that were set from resources: hints, protection dialogs and the search menu.
     * The zoom menu and print range dialog are dismissed and opened again so they are rebuilt in
     * the new language.
     */
    @Override
    public void onLocaleChange(int locale) {
        if (DialogManager.instance().isShowing()) {
            DialogManager.instance().onLocaleChanged();
        }

        if (this.mMainActionBar != null) {
            this.mMainActionBar.onLocaleChanged();
        }

        if (mReplace_OrgTxt != null) {
            mReplace_OrgTxt.setHint(getResources().getString(R.string.dm_replacedlg_find_text));
            mReplace_OrgTxt.invalidate();
        }

        if (mCannotModifyDlg != null) {
            mCannotModifyDlg.setMessage(getResources().getString(R.string.string_cannot_modify));
            mCannotModifyDlg.getButton(DialogInterface.BUTTON_POSITIVE).setText(getResources().getString(R.string.cm_btn_ok));
        }

        if (mProtectWritePasswordDlg != null) {
            mProtectWritePasswordDlg.setMessage(getResources().getString(R.string.dm_sheet_write_protect));
            mProtectWritePasswordDlg.getButton(DialogInterface.BUTTON_POSITIVE).setText(getResources().getString(R.string.cm_btn_ok));
        }

        if (mProtectReadPasswordDlg != null) {
            mProtectReadPasswordDlg.setMessage(getResources().getString(R.string.string_indicate_write_doc_password));
            mProtectReadPasswordDlg.getButton(DialogInterface.BUTTON_POSITIVE).setText(getResources().getString(R.string.cm_btn_ok));
        }

        if (mReplace_DstTxt != null) {
            mReplace_DstTxt.setHint(getResources().getString(R.string.dm_replacedlg_replacewith));
            mReplace_DstTxt.invalidate();
        }

        if (mFindText != null) {
            mFindText.setHint(getResources().getString(R.string.dm_replacedlg_find_text));
        }

        // An open zoom menu is rebuilt with fit entries.
        if (mZoomMenu != null && mZoomMenu.isShowing()) {
            mZoomMenu.dismiss();
            onZoomMenu(false);
        }

        if (m_DictionaryPanel != null) {
            if (m_DictionaryPanel.isShown()) {
                m_DictionaryPanel.hidePanel();
            }
            m_DictionaryPanel.onLocaleChange();
        }

        if (getScreenView() != null && getScreenView().mGestureProc != null && getScreenView().mGestureProc.mPopupMenu != null) {
            if (getScreenView().mGestureProc.mPopupMenu.isShowing()) {
                getScreenView().mGestureProc.mPopupMenu.dismissAll();
            }
        }

        // The print range dialog is dropped and created again through showDialog.
        if (mPrintPagePopup != null && mPrintPagePopup.isShowing()) {
            mPrintPagePopup.dismiss();
            mPrintPagePopup = null;
            showDialog(30);
        }

        // Popup type 53 is the search menu from OnSearchMenu.
        if (m_nPopupType == 53) {
            mMsgPopup.setTitle(R.string.popup_str_search);
            if (mMsgPopup.getListView() != null) {
                if (mMsgPopup.getListView().getAdapter() instanceof PopupSearchAdapter) {
                    PopupSearchAdapter adapter = (PopupSearchAdapter) mMsgPopup.getListView().getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Closes the document with an error when the card holding it is unmounted. Both the SD
     * receiver and onActivityResult call it.
     */
    @Override
    public synchronized void isSdCardAction(String nowAction) {
        if (nowAction.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            if (DeviceConfig.ExternalSD.isSdCardFile(mstrOpenFilePath)) {
                EvInterface.getInterface().IClose();
                AlertErrorAndCloseDlg(R.string.cm_msg_sdcard_unmonted);
            }
        }
    }

    /**
     * For sheet extensions 5 and 20 with the title option, asks the engine for the sheet info of
     * the given page, or of the current sheet when 0. Pages are counted from 1; for example page 3
     * reads sheet index 2.
     */
    protected void setSheetTitle(int nCurrentPage) {
        // Sheet Title name.
        if (CMModelDefine.B.USE_SHEET_TITLE_NAME()) {
            if (mDocExtensionType == 5 || mDocExtensionType == 20) {

                int currentPage = 0;
                // 0 means use the engine's current sheet.
                if (nCurrentPage == 0) {
                    currentPage = mEvInterface.IGetCurrentSheetIndex() + 1;
                } else {
                    currentPage = (int) nCurrentPage;
                }

                EV.SHEET_INFO sSheetInfo = mEvInterface.EV().getSheetInfo();
                mEvInterface.IGetSheetInfo(sSheetInfo, currentPage - 1);
            }
        }
    }

    /**
     * Any action bar button except find closes both search bars.
     */
    public void onClickActionBar(int viewID) {
        if (viewID != R.id.actionbar_find) {
            this.FindBarClose();
            this.ReplaceBarClose();

            // After a short delay either reset the undo/redo state or hide the keypad
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 300 ms, a sheet with an undo or redo status pending has it cleared;
                    // otherwise the keyboard is hidden.
                    if (mDocType == 2 && mMainActionBar != null && mMainActionBar.getUndoRedoStatus() == true) {
                        mMainActionBar.setUndoRedoStatus(false);
                    } else {
                        mView.onShowIme(false);
                    }
                }
            }, 300);

        }
    }

    /**
     * After aDelay, opens the find bar with the search word from the intent and starts a forward
     * search once the find field has taken the text. The flag is checked at each step, so clearing
     * it cancels the search.
     */
    public void ShowContentSearch(long aDelay) {
        if (this.mIsContentSearch) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The main action bar hides while the find bar is shown.
                    if (mIsContentSearch) {
                        InitFindBar();
                        if (mMainActionBar != null)
                            mMainActionBar.hide();
                        onContentSearchStart();
                        FindBarShow(true);
                        mFindText.setText(mContentSearchWord);

                        // The search starts on the find field's next queue pass, closing the open
                        // progress at that point.
                        mFindText.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIsContentSearch) {
                                    mIsContentSearch = false;
                                    DlgFactory.getInstance().dismisProgress(EvBaseViewerActivity.this, 9);
                                    FindText(0);
                                }
                            }
                        });
                    }
                }
            }, aDelay);
        }
    }

    protected void onContentSearchStart() {

    }

    /**
     * Dispatches action bar events; nothing happens without an engine interface.
     */
    public void OnActionBarEvent(int eActionbarEventType) {
        if (mEvInterface != null) {
            switch (eActionbarEventType) {
            case 4:
                InitFindBar();
                if (mMainActionBar != null)
                    mMainActionBar.hide();
                FindBarShow(true);
                break;

            // Event 81 prints, or shows the print notice.
            case 81:
                if (CMModelDefine.B.USE_POLARIS_PRINT()) {
                    // With the model's print flag, a document that is new, outside a savable
                    // folder, a template or encrypted gets only the print notice (dialog 28).
                    if (mView.GetOpenType() != 0 || !FileUtils.isSavableDirectory(EvBaseViewerActivity.this, mstrOpenFilePath) || mCheckOriginalKeep || bEncryptDoc) {
                        showDialog(28);
                    }
                } else {
                    // Reflow (web mode) blocks printing in the word editor.
                    if ((this instanceof WordEditorActivity) && (mEvInterface.IsWebMode() == 1)) {
                        mToast = Toast.makeText(getApplicationContext(), getString(R.string.toastpopup_cannot_print_for_reflow_text), Toast.LENGTH_SHORT);
                        mToast.show();
                    } else {
                        showDialog(30);
                    }
                }
                break;

            // Event 130 starts pen drawing, event 49 starts free drawing.
            case 130: {
                mbPenDraw = true;
                onStartPenDraw();
                // This class's ActivityMsgProc has no case 52 and returns 0 for it.
                ActivityMsgProc(52, 1, 0, 0, 0, 0);
            }
                break;
            case 49:
                mbPenDraw = false;
                OnStartFreeDraw();
                break;
            case 264: {

                // Event 264 places the pen options panel and opens it (mode 2).
                OnInitPenDrawOption();

                onChangeFreeDrawMode(2);
            }
                break;
            // Events 263, 265 and 272 select marker, lasso and eraser modes.
            case 263:
                onChangeFreeDrawMode(1);
                break;
            case 265:
                onChangeFreeDrawMode(5);
                break;

            case 272:
                onChangeFreeDrawMode(4);
                break;
            case 291:
                // Action bar end draw mode
                OnEndPenDraw();
                break;
            case 273:
                // Action bar pen erase all
                mEvInterface.IInfraPenAllErase();
                break;
            case 84:
                OnEndFreeDraw();
                break;
            case 56:
                onReflowText();
                break;
            case 48:
                ((PPTMainActivity)this).OnPptSlidenoteStart();
                break;
            // View settings report back to messageHandler under this event type.
            case 119: {
                // The choices come back to messageHandler under this event type.
                ViewSettEventDlg viewSett = DlgFactory.getInstance().createViewSettDlg(this, 119);
                viewSett.setDefaultChecked(ViewSettEventDlg.REFLOW_TEXT, mbReflowText);
                viewSett.setDefaultEnable(ViewSettEventDlg.REFLOW_TEXT, true);
                viewSett.setEventHandler(messageHandler).show();
            }
                break;
            default:
                // Events 4096 to 4127 run the user option menu entry at the event minus 4096.
                if (PLProject.CONFIG.useUserOptionMenu()) {
                    // user option menu events occupy the range 4096..4127
                    if (eActionbarEventType >= 4096 && eActionbarEventType < 4128) {
                        int nListIndex = eActionbarEventType - 4096;
                        String strMenu = (String) InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList().get(nListIndex);
                        runUserOptionMenu(strMenu);
                    }
                }
                break;
            }
        }
    }

    public void runUserOptionMenu(String strMenu) {
        InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.onClickOptionMenu(this, strMenu, mstrOpenFilePath);
    }

    /**
     * Asks the engine for a page thumbnail, 400 dp square on pads and 212 dp otherwise, written to
     * a folder for this handle; OnDrawGetPageThumbnail stores it.
     */
    public void getPageThumbnail(int aOption) {
        if (PLProject.useThumbnailDB() == true) {
            // Takes the interface again if finish has already cleared it.
            if (null == mEvInterface) {
                mEvInterface = EvInterface.getInterface();
            }

            mThumbnailPath = FileUtils.makeThumbnailDir(EvBaseViewerActivity.this, GetInterfaceHandle());

            CMLog.d("EvBaseViewerActivity", "getPageThumbnail() :: mThumbnailPath = " + mThumbnailPath);

            // The pad flag comes from the smallest width check in onCreate.
            if (MyApplication.getIsPad()) {
                mEvInterface.IGetPageThumbnail(1, 1, Utils.dipToPixel(this, 400), Utils.dipToPixel(this, 400), mThumbnailPath, aOption);
            } else {
                mEvInterface.IGetPageThumbnail(1, 1, Utils.dipToPixel(this, 212), Utils.dipToPixel(this, 212), mThumbnailPath, aOption);
            }
        }

    }

    /**
     * Same request with option 1, without taking the interface again.
     */
    public void getPageThumbnail() {
        if (PLProject.useThumbnailDB() == true) {
            mThumbnailPath = FileUtils.makeThumbnailDir(EvBaseViewerActivity.this, GetInterfaceHandle());

            CMLog.d("EvBaseViewerActivity", "getPageThumbnail() :: mThumbnailPath = " + mThumbnailPath);
            if (MyApplication.getIsPad()) {
                mEvInterface.IGetPageThumbnail(1, 1, Utils.dipToPixel(this, 400), Utils.dipToPixel(this, 400), mThumbnailPath, 1);
            } else {
                mEvInterface.IGetPageThumbnail(1, 1, Utils.dipToPixel(this, 212), Utils.dipToPixel(this, 212), mThumbnailPath, 1);
            }
        }
    }

    protected void OnFindDialog() {

    }

    @Override
    public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY result) {
        getScreenView().OnObjectPoints(result);
    }

    /**
     * Prefers the handle stored on the view, then the engine's native handle, else 0.
     */
    public int GetInterfaceHandle() {
        if (mView.getInterfaceHandleAddress() != 0) {
            return mView.getInterfaceHandleAddress();
        } else {
            if (mEvInterface != null) {
                return mEvInterface.getNativeInterfaceHandle();
            } else {
                return 0;
            }
        }
    }

    public void hideDictionaryPanel() {
        if (m_DictionaryPanel != null) {
            m_DictionaryPanel.hidePanel();
        }
    }

    public EvClipboardHelper getClipboardhelper() {
        return this.mClipBoard;
    }

    /**
     * 1 when the clipboard helper has text, else 0.
     */
    public int hasClipBoardData() {
        if (this.mClipBoard.hasText()) {
            return 1;
        }
        return 0;
    }

    public String getClipBoardData() {
        return this.mClipBoard.getText().toString();
    }

    public void setClipBoardData(String str) {
        if (mClipBoard != null)
            mClipBoard.setText(str);
    }

    /**
     * Engine report after copy, cut or paste. Errors -32 and -2 show the merged-cell message.
     */
    @Override
    public void OnEditCopyCut(int nParentType, int nItemType, int nErrorCode, String strRichText, String strTxt, int nClearAction) {

        // 1 means success; other codes may queue an error toast.
        if (nErrorCode != 1) {
            Message msgShowToast = messageHandler.obtainMessage();
            msgShowToast.what = 803;

            switch (nErrorCode) {
            case -32:
                msgShowToast.arg1 = R.string.cm_err_change_part_of_merged_cell;
                messageHandler.sendMessageDelayed(msgShowToast, 50);
                break;
            case -2:
                msgShowToast.arg1 = R.string.cm_err_change_part_of_merged_cell;
                messageHandler.sendMessageDelayed(msgShowToast, 50);
                break;
            }
        }

        if (mClipBoard != null) {

            // Paste (clear action 2) clears the view's pending editable.
            if (nClearAction == 2) {
                if (!mView.isEditableClear()) {
                    mView.clearEditable();
                }
            }

            // Without both texts nothing more happens.
            if (strRichText == null || strRichText.length() == 0 || strTxt == null || strTxt.length() == 0) {
                return;
            }

            // Except for vendor FT03, a done toast is queued 50 ms later.
            if (!(CMModelDefine.S.CURRENT_VENDOR().equals("FT03"))) {
                Message msgShowToast = messageHandler.obtainMessage();
                msgShowToast.what = 803;

                switch (nClearAction) {
                case 0:
                    msgShowToast.arg1 = R.string.cut_has_done;
                    messageHandler.sendMessageDelayed(msgShowToast, 50);
                    break;
                case 1:
                    msgShowToast.arg1 = R.string.copy_has_done;
                    messageHandler.sendMessageDelayed(msgShowToast, 50);
                    break;
                case 2:
                    msgShowToast.arg1 = R.string.paste_has_done;
                    messageHandler.sendMessageDelayed(msgShowToast, 50);
                    // Paste ends here, before the clipboard is updated.
                    return;
                }

            }
            // Copy and cut content goes to the clipboard helper.
            mClipBoard.OnEditCopyCut(mEvInterface, nParentType, nItemType, strRichText, strTxt);
        }
    }

    public void sendDictionaryMessage() {
        if (m_DictionaryPanel != null && m_DictionaryPanel.isShown()) {
            m_DictionaryPanel.setSearchKeyword(null);
        }
    }

    public boolean isShownDictionaryPanel() {
        if (m_DictionaryPanel != null) {
            if (m_DictionaryPanel.isShown()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the search menu: Google always, Wikipedia unless CMModelDefine.isChina, and the
     * dictionary for non-sheet documents once it has loaded.
     */
    public void OnSearchMenu() {
        final ArrayList<Integer> alItems = new ArrayList<Integer>();
        alItems.add(R.string.dm_google);

        // Row order matches the click listener's mapping through the adapter list.
        if (!CMModelDefine.isChina()) {
            alItems.add(R.string.dm_wikipedia);
        }

        // The dictionary row needs the model feature, a non-sheet document and a loaded
        // dictionary.
        if (CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(EvBaseViewerActivity.this) && mDocType != 2 && CMModelDefine.Diotek.isLoadComplete()) {
            alItems.add(R.string.cm_dictionary_title);
        }

        final PopupSearchAdapter adapter = new PopupSearchAdapter(this, R.layout.popup_search_list_item, alItems);
        AlertDialog.Builder Popup = null;

        if (Build.VERSION.SDK_INT >= 11) {
            Popup = new AlertDialog.Builder(EvBaseViewerActivity.this, CMModelDefine.I.DIALOG_THEME());
        } else {
            Popup = new AlertDialog.Builder(EvBaseViewerActivity.this);
        }
        Popup.setTitle(R.string.popup_str_search);

        // Editor activities also set mIsReplace.
        if (this instanceof EvBaseEditorActivity) {
            ((EvBaseEditorActivity) this).mIsReplace = true;
        }

        // Clicks go to mOnClickListener, which reads the adapter back from mMsgPopup.
        Popup.setAdapter(adapter, mOnClickListener);
        m_nPopupType = 53;
        mMsgPopup = Popup.create();
        ListView lv = mMsgPopup.getListView();
        String colorValue = getResources().getString(R.color.dlg_divideline_color);
        // The divider color is read as a string resource and parsed.
        lv.setDivider(new ColorDrawable(Color.parseColor(colorValue)));
        lv.setDividerHeight(Utils.dipToPixel(EvBaseViewerActivity.this, 0.5f));
        lv.setSelector(R.drawable.list_selector_cell_event);
        mMsgPopup.setCanceledOnTouchOutside(false);
        mMsgPopup.show();
    }

    /**
     * Base versions of memo, text box, sheet keypad and cell layout hooks return false or null, or
     * do nothing, in this class.
     */
    public boolean isShowMemo() {
        return false;
    }

    public void HideMemo() {
    }

    public boolean IsEditInTextboxMode() {
        return false;
    }

    public SheetKeypad getSheetKeypad() {
        return null;
    }

    public boolean IsEditTextMode() {
        return false;
    }

    public boolean IsEditViewMode() {
        return false;
    }

    public LinearLayout getSheetFunctionMenuLayout() {
        return null;
    }

    public void SheetTextboxHide() {

    }

    public LinearLayout getSheetCellLayout() {
        return null;
    }

    public void setSheetCellLayout(int aVisibility) {
    }

    public void SheetInputTextboxText() {
    }

    public boolean IsPaintedCellRect() {
        return false;
    }

    public boolean isFormulaSelection() {
        return false;
    }

    /**
     * True for protected, password-opened or unwritable documents.
     */
    public boolean getIsEncryptDoc() {
        return bEncryptDoc;
    }

    public void setFlick(boolean bFlick) {
        this.mbFlick = bFlick;
    }

    public boolean isFlicking() {
        return this.mbFlick;
    }

    /**
     * The keyboard is not shown for encrypted documents.
     */
    public void ShowIme() {
        if (!bEncryptDoc) {
            EvUtil.showIme(mView);
        }
    }

    /**
     * Power-save settings apply only to extension type 6.
     */
    @Override
    protected void onStart() {
        if (mPowerSaveOption != null && mEvInterface != null && mEvInterface.getDocFileExtentionType(mstrOpenFilePath) == 6) {
            mPowerSaveOption.setPowerSaveOnResume(this);
        }
        super.onStart();
        // onStop unregistered the receivers; they are registered again for the visible activity.
        if (mReceiversUnregistered) {
            mReceiversUnregistered = false;
            registerReceiver(m_oSDReceiver, getSdcardIntentFilter());
            registerReceiver(mCloseReceiver, new IntentFilter("com.privenex.polarisoffice5.entbiz.DEACTIVE"));
        }
    }

	/**
	 * Restores power settings unless finishing, then unregisters both receivers; onStart registers
	 * them again.
	 */
	@Override
	protected void onStop() {
		if(!mbFinishCalled && mPowerSaveOption != null && mEvInterface != null && mEvInterface.getDocFileExtentionType(mstrOpenFilePath) == 6) mPowerSaveOption.setPowerRestoreOnPause(this);	

		super.onStop();
		
		// Receivers that are already unregistered throw, which is ignored.
		try{
			unregisterReceiver(m_oSDReceiver);
			unregisterReceiver(mCloseReceiver);
			mReceiversUnregistered = true;
		}catch(IllegalArgumentException e){}
	}
	
	public boolean isFindReplaceMode() {
		if ((mFindBar != null && mFindBar.getVisibility() == View.VISIBLE) || (mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isFindMode() {
		if (mFindBar != null && mFindBar.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}

	public void isScroll(boolean bScroll) { mbScroll = bScroll; }

	/** EV 뷰어 인가? */
	public boolean IsViewerMode(){
		// Extension type 37 always reports viewer mode, whatever mIsViewerMode holds.
		return ( (getDocExtensionType() == 37) ? true : mIsViewerMode);
	}
	
	/**
	 * Stores the mode and applies it to the engine view mode: 1 for viewer and 0 for edit, for doc
	 * types 1, 2, 3 and, with the edit-support flag, 6.
	 */
	public void setViewerMode(boolean bViewer) {
		
		mIsViewerMode = bViewer;
		if(mIsViewerMode) {
			// Viewer mode hides the keyboard of the focused view.
			if (getCurrentFocus() != null)
				EvUtil.hideIme(this, getCurrentFocus().getWindowToken());
			
			// Only doc types 1, 2 and 3 change view mode here.
			if(getDocType() == 1 || getDocType() == 3 || getDocType() == 2 ) {
				ChangeViewMode(1);
			}else if(CMModelDefine.B.USE_HWP_EDIT_SUPPORT() && getDocType() == 6) {
				ChangeViewMode(1);
			}
		}else {
			if(getDocType() == 1 || getDocType() == 3 || getDocType() == 2 ) {
				ChangeViewMode(0);
			}else if(CMModelDefine.B.USE_HWP_EDIT_SUPPORT() && getDocType() == 6) {
				ChangeViewMode(0);
			}
		}
		
		// Doc types 1 and 3 enable memo text only in edit mode; doc type 2 rebuilds its sheet bar.
		if(getDocType() == 1){
			((WordEditorActivity)this).mMemo_view.setTextEnabled(!mIsViewerMode);
		}
		if(CMModelDefine.usePptMemo() && getDocType() == 3){
			((PPTMainActivity)this).mMemo_view.setTextEnabled(!mIsViewerMode);
		}
		if(getDocType() == 2){
			((SheetEditorActivity)this).getSheetBar().constructSheetbar();
			
		}

	}
	
	public void showSpellPopup(Rect rcCharRect, String strWord, String[] astrWordList) { 
	}


	
	public void setMotionEventRect(Rect ccCharRect){

		mRect = new Rect();
		mRect = ccCharRect;
	}
	public Rect getMotionEventRect(){
		
		return mRect;
	}

	/**
	 * Reads the cloud sync extras; service type -1, time 0 and size 0 when they are missing.
	 */
	private void checkWebOpenDocument(){
		Bundle bundle	= getIntent().getExtras();
		mSyncAbsolutePath = bundle.getString("key_sync_current_file");
		mSyncFilePath = bundle.getString("key_sync_file_path");
		mSyncFileTargetId = bundle.getString("key_sync_target_id");
		mSyncFileId = bundle.getString("key_sync_file_id");
		mSyncFileStorageId = bundle.getString("key_sync_storage_id");
		mSyncFileContentSrc= bundle.getString("key_contentsrc");
		mSyncFileServiceType = bundle.getInt("key_sync_service_type", -1);
		mSyncFileUpdatTime = bundle.getLong("key_sync_updatetime", 0);
		mSyncFileSize = bundle.getLong("key_sync_size", 0);
	}
	
	/**
	 * While the pen options panel is open (mode 2), a touch outside it closes the panel by
	 * switching to mode 1, and the touch is consumed.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    if(mFreeDrawMode == 2){
	        Rect rt = new Rect();
	        View view = null;
	        if(mPenDrawOption != null && mPenDrawOption.getVisibility() == View.VISIBLE) view = mPenDrawOption;
	        else if(mFreeDrawOption != null && mFreeDrawOption.getVisibility() == View.VISIBLE) view = mFreeDrawOption;
	        if(view != null){
	            view.getGlobalVisibleRect(rt);
	            // The check uses the panel's visible rectangle in window coordinates.
	            if(!rt.contains((int)ev.getX(),(int)ev.getY())){
	                // While the panel tracks a drag, only its ending ACTION_UP passes on, which
	                // also stops tracking.
	                if(!mPenDrawOption.getTrackingMode()) {
	                    onChangeFreeDrawMode(1);
	                    return true;
	                }
	                else{
	                    // Other actions during tracking are consumed.
	                    if(ev.getAction() == MotionEvent.ACTION_UP){
	                        mPenDrawOption.setTrackingMode(false);
	                        return super.dispatchTouchEvent(ev);
	                    } else return true;
	                }
	            }
	        }
	    }
	    return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Looks up the free-draw views and sets both option panels to type 0, size 10 and the first
	 * marker color.
	 */
	private void OnInitFreeDraw(){
		mFreeDrawBar = findViewById(R.id.freedrawbase_bar);
		
		mFreeDrawOption = (MarkerOptionsView)findViewById(R.id.freedraw_marker_option);
		mFreeDrawOption.initOptions(0, 10, getResources().getColor(R.color.marker_color01));
		OnInitFreeDrawOption();
		
		mPenDrawOption = (PenDrawOptionsView)findViewById(R.id.freedraw_pendraw_option);
		mPenDrawOption.initOptions(0, 10, getResources().getColor(R.color.marker_color01));
		OnInitPenDrawOption();
	}
	
	/**
	 * Left margin of the free-draw options: 48 dp in portrait, 40 dp in landscape.
	 */
	public void OnInitFreeDrawOption(){
		if(mFreeDrawOption != null) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mFreeDrawOption.getLayoutParams();
			lp.leftMargin = getFreeDrawOptionMargin();  
		}
	}
	
	/**
	 * Broadcast mode places the pen options 61 dp from the left below the title; otherwise at the
	 * position the action bar gives.
	 */
	public void OnInitPenDrawOption(){
		if(mPenDrawOption != null) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mPenDrawOption.getLayoutParams();
			
			// The broadcast top margin follows the title height.
			if (m_bBroadcastMode) {
				lp.leftMargin = Utils.dipToPixel(this, 61);
				lp.topMargin = getFreeDrawOptionMargin();
			} else {
				Point pt = mMainActionBar.getPenDrawPanelPosition();
				lp.leftMargin = pt.x;
				lp.topMargin = pt.y;
			}
		}
	}
	
	/**
	 * Restores the pen options saved by OnEndPenDraw, or the defaults the first time, then turns
	 * on engine pen drawing and blocks text input.
	 */
	private void onStartPenDraw(){
		mPenDrawOption = (PenDrawOptionsView)findViewById(R.id.freedraw_pendraw_option);
		// Type -1 means no saved options.
		if (mPenType == -1) {
			mPenDrawOption.initOptions(0, 5, getResources().getColor(R.color.marker_color01));
		} else {
			mPenDrawOption.initOptions(mPenType, mPenSize, mPenColor);
		}
		mEvInterface.ISetInfraPenDrawMode(1);
		setFreeDrawMode(true);
	}
	
	/**
	 * Saves the current pen options for next time, hides the panel and returns to mode 0.
	 */
	public void OnEndPenDraw(){
		mPenType = mPenDrawOption.getType();
		mPenSize = mPenDrawOption.getThickness();
		mPenColor = mPenDrawOption.getColor();
		
		mPenDrawOption.setVisibility(View.GONE);
		// Called while mbPenDraw is still true, so onChangeFreeDrawMode acts.
		onChangeFreeDrawMode(0);
		setFreeDrawMode(false);
		mbPenDraw = false;
	}
	
	/**
	 * Builds the free-draw views on first use and shows the bar, hiding the action bar.
	 */
	private void OnStartFreeDraw(){	
		if(mFreeDrawBar == null) OnInitFreeDraw();
		if(mFreeDrawBar.getVisibility() == View.GONE){

			if ( mMainActionBar != null ){
				mMainActionBar.hide();
			}
			mFreeDrawBar.setVisibility(View.VISIBLE);
			onChangeFreeDrawMode(1);
		}
		
		// Pen drawing also turns on the engine pen mode.
		if(mbPenDraw)mEvInterface.ISetInfraPenDrawMode(1);
		setFreeDrawMode(true);
	}
	
	/**
	 * Hides the free-draw bar; the action bar comes back in portrait, and in landscape only for
	 * sheets.
	 */
	public void OnEndFreeDraw(){
		if(mFreeDrawBar != null && mFreeDrawBar.getVisibility() == View.VISIBLE) {
			mActionTitleBar.hide();
			
			// Portrait always shows the main action bar again.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if ( mMainActionBar != null ){
					mMainActionBar.show();
				}
			}else{
				if(mDocType == 2){
					if ( mMainActionBar != null ){
						mMainActionBar.show();
					} 
				}else{
					if ( mMainActionBar != null ){
						mMainActionBar.hide();
					}
				}
			}
			
			onChangeFreeDrawMode(0);
			mFreeDrawBar.setVisibility(View.GONE);
		}
		setFreeDrawMode(false);
	}

	/**
	 * Maps FreeDrawMode values to view action modes and engine pen modes; mode 3 has no case but
	 * is still stored.
	 */
	private void onChangePenDrawMode(int mode){
		switch(mode){
		// Mode 0 resets the engine pen and the view.
		case 0:
			mEvInterface.ISetPenMode(0, true);
			mView.setActionMode(0);
			break;
		// Mode 2 only opens the options panel.
		case 2:
			mView.setActionMode(6);
			mPenDrawOption.setVisibility(View.VISIBLE);
			break;
		// Mode 4 is the eraser.
		case 4:
			mView.setActionMode(14);
			mEvInterface.ISetPenMode(9, true);
			break;
		// Mode 5 is lasso selection.
		case 5:
			mView.setActionMode(13);
			mEvInterface.ISetPenMode(8, true);
			mEvInterface.ISetInfraPenDrawMode(1);
			break;
		// Mode 1 applies the panel's options and closes it.
		case 1:
			int nThickness = 72 * mPenDrawOption.getThickness() / 10;		// 옵션 두께를 문서 단위로 환산
			
			// Option types 0 to 3 select engine pen modes 2, 4, 1 and 7.
			switch (mPenDrawOption.getType()) {
			case 0 : mEvInterface.ISetPenMode(2, true);
				break;
			case 1 : mEvInterface.ISetPenMode(4, true);
				break;
			case 2 : mEvInterface.ISetPenMode(1, true);
				break;
			case 3 : mEvInterface.ISetPenMode(7, true);
				break;
			}
			
			// For example thickness 5 gives 72 * 5 / 10 = 36.
			mEvInterface.ISetPenSize(nThickness);
			mEvInterface.ISetPenColor(mPenDrawOption.getColor());
			mEvInterface.ISetPenTransparency(mPenDrawOption.getTransparency());

			mView.setActionMode(12);
			mPenDrawOption.setVisibility(View.GONE);
			break;
		}
		
		// Stored after the switch, including values without a case.
		mFreeDrawMode = mode;
	}
	
	/**
	 * Ignored unless pen drawing.
	 */
	public void onChangeFreeDrawMode(int mode){
		if(mbPenDraw) onChangePenDrawMode(mode);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A key down reaches the shortcut handling as message 48.
		ActivityMsgProc(48, 0, 0, 0, 0, event);
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Mouse wheel: with exactly Ctrl held it zooms; otherwise it moves the caret, or scrolls for
	 * PDF.
	 */
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		
		int metaState = event.getMetaState();
		boolean isCtlLeftOn, isCtlRightOn;
		switch (event.getAction()) {
		case MotionEvent.ACTION_SCROLL:
			
			boolean isPdf = (this instanceof PDFViewerActivity);
			
			// The meta state must equal Ctrl plus one Ctrl side; any other modifier held makes the
			// wheel scroll.
			isCtlLeftOn = (metaState == (KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON));
			isCtlRightOn = (metaState == (KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_RIGHT_ON));
			
			if(isCtlLeftOn || isCtlRightOn){	// Ctrl + 마우스 휠: 확대/축소
				if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) > 0.0f) {
					mouseWheelZoomUp();
					break;
				} else if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
					mouseWheelZoomDown();
					break;
				}
			}

			if(!isPdf){//PDF는 커서와 무관하게 스크롤되어야 하기 때문에 ICaretMove와 분리
				if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
					mEvInterface.ICaretMove(1, metaState);
				} else {
					mEvInterface.ICaretMove(0, metaState);
				}
			}else{//PDF scroll
				int nLineProperty = 40;
				int dens = Utils.getDensityDpi(this);
				// For example 480 dpi gives round(40 * 480 / 240) = 80 px per step.
				nLineProperty = Math.round((nLineProperty * dens) / 240.00f);
				
				if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
					mEvInterface.IScroll(6, 40, 0, nLineProperty, 0);
				} else {
					mEvInterface.IScroll(6, 40, 0, -nLineProperty, 0);
				}				
			}
			break;
		}
		return super.onGenericMotionEvent(event);
	}
	
	/**
	 * Blocks or allows text input in the view while drawing.
	 */
	private void setFreeDrawMode(boolean set){
		mView.setDisableTextInput(set);
	}
	
	/**
	 * The margin follows the title height: 48 dp in portrait, 40 dp in landscape.
	 */
	public int getFreeDrawOptionMargin(){
		int orientation = getResources().getConfiguration().orientation;

		if(orientation == Configuration.ORIENTATION_PORTRAIT) return (int)dipToPx(48);
		else  return (int)dipToPx(40);
	}
	
	public boolean isbPenDraw() { return mbPenDraw; }
	/**
	 * Object count of the current multi-selection.
	 */
	public int getMulticount() { return mView.mGestureProc.GetMultiInfo().nObjectCount; }
	public LinearLayout getFindBar(){ return  mFindBar;	}

	/**
	 * Moves focus to the broadcast close button.
	 */
	public void setBroadcastActionBarFocus() {
		mBtnClose.requestFocusFromTouch();
		mBtnClose.requestFocus();
	}
	
	/**
	 * Records the broadcast mode before a save.
	 */
	protected void onBeforeSave() {
		mSavedMode = mBroadcastMode;
	}
	
	protected void onAfterSaved(){
	}
	
	/**
	 * Sets up the broadcast mode buttons and their tooltips.
	 */
	private void initModeOption(){
		mModeOption = (LinearLayout)findViewById(R.id.broadcast_mode_option);
		mNormalMode = (ImageView)findViewById(R.id.broadcast_mode_normal); 
		mPointerMode = (ImageView)findViewById(R.id.broadcast_mode_pointer);
		mPenDrawMode = (ImageView)findViewById(R.id.broadcast_mode_marker);
		
		mNormalMode.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				Utils.showActionBarToolTip(EvBaseViewerActivity.this, mBroadcastTitle , mNormalMode, R.string.string_free_drawing_scroll_mode);
				return true;
			}
		});
		
		mPointerMode.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				Utils.showActionBarToolTip(EvBaseViewerActivity.this, mBroadcastTitle , mPointerMode, R.string.slide_show_tooltip_Pointer);
				return true;
			}
		});
		
		mPenDrawMode.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				Utils.showActionBarToolTip(EvBaseViewerActivity.this, mBroadcastTitle , mPenDrawMode, R.string.freedraw_mode_pen);
				return true;
			}
		});
		
		// Doc type 5 hides pen drawing and narrows the bar to 120 dp.
		if (mDocType == 5) {
			mModeOption.getLayoutParams().width = Utils.dipToPixel(this, 120);
			mPenDrawMode.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sets up the five pointer color swatches.
	 */
	private void initPointerOption() {
		mPointerOption = (LinearLayout)findViewById(R.id.broadcast_pointer_option);
		mPointerColor01 = (MarkerColorImageView)findViewById(R.id.broadcast_pointer_color01);
		mPointerColor02 = (MarkerColorImageView)findViewById(R.id.broadcast_pointer_color02);
		mPointerColor03 = (MarkerColorImageView)findViewById(R.id.broadcast_pointer_color03);
		mPointerColor04 = (MarkerColorImageView)findViewById(R.id.broadcast_pointer_color04);
		mPointerColor05 = (MarkerColorImageView)findViewById(R.id.broadcast_pointer_color05);
		
		mPointerColor01.initResource(getResources().getColor(R.color.slideshow_pointer_color01));
		mPointerColor02.initResource(getResources().getColor(R.color.slideshow_pointer_color02));
		mPointerColor03.initResource(getResources().getColor(R.color.slideshow_pointer_color03));
		mPointerColor04.initResource(getResources().getColor(R.color.slideshow_pointer_color04));
		mPointerColor05.initResource(getResources().getColor(R.color.slideshow_pointer_color05));
		
		// The first swatch color is selected by default.
		mPointerColor = getResources().getColor(R.color.slideshow_pointer_color01);
		mPointerColor01.setSelected(true);
	}
	
	/**
	 * Finds the swatch whose color equals mPointerColor, checking 01 to 05 in order; null if none
	 * matches.
	 */
	private MarkerColorImageView getPointerColor() {
		return mPointerColor == mPointerColor01.getColor() ? mPointerColor01 : mPointerColor == mPointerColor02.getColor() ? mPointerColor02 : 
			   mPointerColor == mPointerColor03.getColor() ? mPointerColor03 : mPointerColor == mPointerColor04.getColor() ? mPointerColor04 : 
				   mPointerColor == mPointerColor05.getColor() ? mPointerColor05 : null;
	}
	
	private void initPenDrawOption() {
		mPenDrawOption = (PenDrawOptionsView)findViewById(R.id.freedraw_pendraw_option);
		mPenDrawOption.initOptions(0, 5, getResources().getColor(R.color.marker_color01));
	}
	
	private void setNormalMode() {
		mView.setActionMode(0);
		mEvInterface.ISetPenMode(0, true);
	}
	
	/**
	 * Shows the pointer view in the chosen color and hands it to the gesture processor.
	 */
	private void setPointerMode() {
		mView.setActionMode(16);
		mEvInterface.ISetPenMode(0, true);
		mPointerView.setVisibility(View.VISIBLE);
		mPointerView.setColor(mPointerColor);
		if (mView.mGestureProc != null) {
			mView.mGestureProc.setPointerView(mPointerView);
		}
	}
	
	/**
	 * On a broadcast slave the settings are remembered for single mode.
	 */
	private void setPenDrawMode(int type, int width, int color, int opacity) {
		if (isBroadcastSlave()) {
			mSinglePenMode = type;
			mSinglePenSize = width;
			mSinglePenColor = color;
			mSinglePenTransparency = opacity;
		}
		// Pen drawing mode, with text input blocked.
		mView.setActionMode(12);
		mEvInterface.ISetInfraPenDrawMode(1);
		setFreeDrawMode(true);
		
		mEvInterface.ISetPenMode(type, true);
		mEvInterface.ISetPenSize(width);
		mEvInterface.ISetPenColor(color);
		mEvInterface.ISetPenTransparency(opacity);
	}

    /**
     * Values of mBroadcastMode; onChangeBroadcastMode ignores the option modes.
     */
    protected class BroadcastMode {
        public static final int NORMAL_MODE = 0;
        public static final int NORMAL_OPTION_MODE = 1;
        public static final int POINTER_MODE = 2;
        public static final int POINTER_OPTION_MODE = 3;
        public static final int PENDRAW_MODE = 4;
        public static final int PENDRAW_OPTION_MODE = 5;
        public static final int PENDRAW_ERASER_MODE = 6;
    }

    /**
     * Values of mFreeDrawMode as used by onChangePenDrawMode.
     */
    public class FreeDrawMode{
        public static final int NONE_MODE = 0;
        public static final int MARKER_MODE = 1;
        public static final int MARKER_OPTION_MODE = 2;
        public static final int PANNING_MODE = 3;
        public static final int ERASER_MODE = 4;
        public static final int    LASSO_MODE = 5;
    }

    public class NotifyChangeCategory
    {
        public static final int MODE_CHANGE = 0;
        public static final int EDIT_CHECK = 1;
    }

    /**
     * 11 is also messageHandler's case for redrawing after printing.
     */
    private interface PrintHandle {
        int PRINT_OPEN_ERROR = 11;
    }

    /**
     * Registers the subclass's engine listener; called in onCreate, onResume, onActivityResult and
     * on focus.
     */
    public abstract void setEvListener();

    /**
     * Scales the engine's frame detection margins to this device. Margins are given for a device
     * DIP of 2; for example at 3 px per dp the ratio is 1.5 and a 20 px margin becomes 30.
     */
    protected void setDeviceResolution() {
        EV.FRAME_DETECTION_AREA frameDetectionArea = mEvInterface.IGetFrameDetectionArea();
        frameDetectionArea.m_dDeviceDIP = Utils.dipToPx(this, 1);
        // detection margins are given for a device DIP of 2
        double ratio = frameDetectionArea.m_dDeviceDIP / 2.0;
        frameDetectionArea.m_nCtrlBoxMargin = (int) (frameDetectionArea.m_nCtrlBoxMargin * ratio);
        // At 480 dpi the rotation box height starts from 90 before scaling.
        if(Utils.getDensityDpi(this) == 480) frameDetectionArea.m_nRotCtrlBoxHeight = 90;
        frameDetectionArea.m_nRotCtrlBoxHeight = (int) (frameDetectionArea.m_nRotCtrlBoxHeight * ratio);
        frameDetectionArea.m_nFrameDetectionMargin = (int) (frameDetectionArea.m_nFrameDetectionMargin * ratio);
        // The sheet margin is set to 20 dp directly, not scaled.
        frameDetectionArea.m_nSheetDetectionMargin = (int) dipToPx(20);
        frameDetectionArea.m_nVMLShapeHandlePosMargin = (int) (frameDetectionArea.m_nVMLShapeHandlePosMargin * ratio);
        frameDetectionArea.m_nAdjustHandleDetectionMargin = (int) (frameDetectionArea.m_nAdjustHandleDetectionMargin * ratio);

        mEvInterface.ISetFrameDetectionArea(frameDetectionArea);
    }

    /**
     * False until the root layout exists.
     */
    public boolean isKeaboardShown() {
        return mMainLinearLayout != null ? mMainLinearLayout.isKeaboardShown() : false;
    }

    /**
     * Steps to the next preset above the current ratio, capped at the engine maximum.
     */
    private void mouseWheelZoomUp()
    {
        int nNewZoomValue = 0;
        EV.CONFIG_INFO ci = mEvInterface.IGetConfig();
        // For example 11000 goes to 12500; from 40000 up it goes to the maximum.
        if (ci.nZoomRatio < 2500) nNewZoomValue = 2500;
        else if (ci.nZoomRatio < 5000) nNewZoomValue = 5000;
        else if (ci.nZoomRatio < 7500) nNewZoomValue = 7500;
        else if (ci.nZoomRatio < 10000) nNewZoomValue = 10000;
        else if (ci.nZoomRatio < 12500) nNewZoomValue = 12500;
        else if (ci.nZoomRatio < 20000) nNewZoomValue = 20000;
        else if (ci.nZoomRatio < 30000) nNewZoomValue = 30000;
        else if (ci.nZoomRatio < 40000) nNewZoomValue = 40000;
        else nNewZoomValue = ci.nMaxZoom;

        // The maximum caps any preset.
        if (nNewZoomValue > ci.nMaxZoom) nNewZoomValue = ci.nMaxZoom;

        // No call is made when the ratio would not change.
        if (nNewZoomValue != ci.nZoomRatio)
            mEvInterface.ISetZoom(0, nNewZoomValue, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Steps to the next preset below, floored at the minimum; for example 11000 goes to 10000.
     */
    private void mouseWheelZoomDown()
    {
        int nNewZoomValue = 0;
        EV.CONFIG_INFO ci = mEvInterface.IGetConfig();
        if (ci.nZoomRatio > 30000) nNewZoomValue = 30000;
        else if (ci.nZoomRatio > 20000) nNewZoomValue = 20000;
        else if (ci.nZoomRatio > 12500) nNewZoomValue = 12500;
        else if (ci.nZoomRatio > 10000) nNewZoomValue = 10000;
        else if (ci.nZoomRatio > 7500) nNewZoomValue = 7500;
        else if (ci.nZoomRatio > 5000) nNewZoomValue = 5000;
        else if (ci.nZoomRatio > 2500) nNewZoomValue = 2500;
        else nNewZoomValue = ci.nMinZoom;

        // The minimum floors any preset.
        if (nNewZoomValue < ci.nMinZoom) nNewZoomValue = ci.nMinZoom;

        if (nNewZoomValue != ci.nZoomRatio)
            mEvInterface.ISetZoom(0, nNewZoomValue, 0, 0, 0, 0, 0, 0, 0, 0, 0);

    }

    /**
     * Hides the dictionary panel if shown; returns whether it did.
     */
    public boolean clearDictionaryPanel() {
        boolean clearedPanel = false;
        if(m_DictionaryPanel != null)
        {
            if(m_DictionaryPanel.isShown())
            {
                m_DictionaryPanel.hidePanel();
                clearedPanel = true;
            }
        }
        return clearedPanel;
    }

    /**
     * Printing is in progress while a helper exists.
     */
    public boolean isPrintMode() {
        return mEvPrintHelper != null;
    }

    /**
     * Stops the helper, restores the heap, cancels the engine job and redraws.
     */
    public void onPrintCanceled() {
        if( mEvPrintHelper != null ) {
            mEvPrintHelper.setPrint(false);
            mEvInterface.ISetHeapSize(mEvInterface.IGetInitialHeapSize());
            mEvInterface.ICancel();

            mEvPrintHelper = null;

            RequestViewerPrint();
        }
    }

    /**
     * Reports the result as a toast, then leaves print mode and redraws as RequestViewerPrint
     * does.
     */
    @Override
    public void onPrintResult(boolean a_bResult, boolean a_bCancle) {
        if(!CMModelDefine.S.CURRENT_VENDOR().equals("FV13")) {
            FileUtils.deleteDirectory(mPrintPath, false);
        }

        // A cancelled job shows the cancel text; a failed one shows the unknown error.
        if( a_bCancle ) {
            String cancelprinting = getResources().getString(R.string.dm_cancel_printing_acer);
            Toast.makeText( this, cancelprinting, Toast.LENGTH_LONG ).show();
        } else {
            if( !a_bResult ) {
                String str = getResources().getString(R.string.fm_err_unknown);
                Toast.makeText( this, str, Toast.LENGTH_LONG ).show();
            }
        }

        int bLandScape;
        if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bLandScape = 1;
        } else {
            bLandScape = 0;
        }
        // Print mode ends before the redraw.
        mView.setPrintMode(false);
        if( mDocType == 1 || mDocType == 3) {
            EvInterface.getInterface().IEditPageRedrawBitmap();
        } else {
            mEvInterface.IChangeScreen(bLandScape, mView.getWidth(), mView.getHeight());
            EvInterface.getInterface().IReDraw();
        }

        if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13"))
            m_nPrintMaxPage = 0;

    }

    private void setEraserMode() {
        mView.setActionMode(14);
        mEvInterface.ISetPenMode(9, true);
    }

    /**
     * Hides the pointer view first; only pointer mode shows it again.
     */
    private void onChangeBroadcastMode(int mode) {
        mPointerView.setVisibility(View.GONE);
        switch (mode) {
            case BroadcastMode.NORMAL_MODE:
                setNormalMode();
                break;
            case BroadcastMode.NORMAL_OPTION_MODE:
            // The option modes return before mBroadcastMode is changed.
            case BroadcastMode.POINTER_OPTION_MODE:
            case BroadcastMode.PENDRAW_OPTION_MODE:
                // option modes leave the current broadcast mode unchanged
                return;
            case BroadcastMode.POINTER_MODE:
                setPointerMode();
                break;
            case BroadcastMode.PENDRAW_MODE:
                setPenDrawMode(mSinglePenMode, mSinglePenSize, mSinglePenColor, mSinglePenTransparency);
                break;
            case BroadcastMode.PENDRAW_ERASER_MODE:
                setEraserMode();
                break;
            default:
                break;
        }
        // Only the modes handled above are stored.
        mBroadcastMode = mode;
    }

    /**
     * 0 unlocks rotation, 2 locks landscape and any other value locks portrait; 1 and 2 match
     * Configuration's portrait and landscape.
     */
    private void setOrientation(int mode)
    {
        if(mode == 0)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        else if(mode == 2)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Toggles broadcast single mode. Entering saves the mode, sheet index, scroll position and
     * orientation and unlocks rotation; leaving restores them.
     */
    private void changeSingleMode()
    {

        if( isBroadcastSingle() ) {
            // leaving single mode: restore the saved page, position and orientation
            if( mDocType == 2 ) mEvInterface.IMovePage( 6, mLastPage + 1 );
            // Scroll position and width are restored together.
            mEvInterface.IScrollAndFitToWidth(mLastPosX, mLastPosY, mLastWidth);
            setOrientation(mLastOrientation);
        }

        else {
            // entering single mode: save the current mode, page, position and orientation
            mLastMode = mBroadcastMode;
            if (mEvInterface == null){
                mEvInterface = EvInterface.getInterface();
            }
            if( mDocType == 2 ) mLastPage = mEvInterface.IGetCurrentSheetIndex();
            EV.SCREEN_INFO info = mEvInterface.IGetScreenPos();
            mLastPosX = info.nX;
            mLastPosY = info.nY;
            mLastWidth = info.nWidth;
            int orientation = getResources().getConfiguration().orientation;
            mLastOrientation = orientation;
            setOrientation(0);
        }

        // The flag flips after the save or restore.
        m_bBroadcastSingle = !m_bBroadcastSingle;
        // Single mode uses normal mode with gestures on; shared mode returns to the saved mode
        // with gestures off and hides the quick scroll.
        if(m_bBroadcastSingle)
        {
            mBtnAlone.setImageResource(R.drawable.bc_actionbar_aloneoff);
            mBtnAlone.setContentDescription(getString(R.string.bc_tooltip_alone_off));
            onChangeBroadcastMode(BroadcastMode.NORMAL_MODE);
            if(mView.mGestureProc != null) mView.mGestureProc.setEnableGesture(true);
        }
        else
        {
            mBtnAlone.setImageResource(R.drawable.bc_actionbar_aloneon);
            mBtnAlone.setContentDescription(getString(R.string.bc_tooltip_alone_on));
            onChangeBroadcastMode(mLastMode);
            if(mView.mGestureProc != null) mView.mGestureProc.setEnableGesture(false);
            mQuickScroll.hide();
        }
    }

    /**
     * Click handler for broadcast controls: swatches change the pointer color, and the other
     * buttons erase all, save, or toggle single mode.
     */
    public void onButtonClick(View v)
    {
        if(v instanceof MarkerColorImageView)
        {
            // The previous swatch is deselected before the new color is taken.
            MarkerColorImageView beforeColor = getPointerColor();
            if(beforeColor != null) beforeColor.setSelected(false);
            mPointerColor= ((MarkerColorImageView)v).getColor();
            v.setSelected(true);
        }
        else if(v == mImageEraseAll)
        {
            mEvInterface.IInfraPenAllErase();
        }
        else if(v == mBtnSave)
        {
            // Editors and PDF viewers save through their own OnSave.
            if( this instanceof EvBaseEditorActivity ) {
                EvBaseEditorActivity activity = (EvBaseEditorActivity)this;
                activity.OnSave(null);
            } else if( this instanceof PDFViewerActivity ) {
                ((PDFViewerActivity)this).OnSave();
            }
        }
        else if(v == mBtnAlone)
        {
            changeSingleMode();
        }
    }

    class PopupSearchViewHolder {
        TextView tvMenuItem;
    }

    /**
     * Shows string resource ids as text rows, reusing row views through PopupSearchViewHolder.
     */
    class PopupSearchAdapter extends ArrayAdapter<Integer> {

        private final int resId;
        private Context mContext;
        private List<Integer> mDataList;

        /**
         * Keeps the list so getItems can map a click back to a resource id.
         */
        public PopupSearchAdapter(Context context, int textViewResourceId, List<Integer> items) {
            super(context, textViewResourceId, items);
            mContext = context;
            mDataList = items;
            resId = textViewResourceId;
        }

        public List<Integer> getItems() {
            return mDataList;
        }

        /**
         * Reuses convertView and its holder when the list recycles a row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            PopupSearchViewHolder holder;

            // A new row is inflated and its holder stored as the tag.
            if (row == null) {
                LayoutInflater inflator = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflator.inflate(resId, null);
                holder = new PopupSearchViewHolder();
                holder.tvMenuItem = (TextView) row.findViewById(R.id.popup_search_list_item_tv);

                // older platforms default to a light text color
                if (android.os.Build.VERSION.SDK_INT < 14)
                    holder.tvMenuItem.setTextColor(0xff000000);

                row.setTag(holder);
            } else {
                holder = (PopupSearchViewHolder) row.getTag();
            }

            // Each row's text is the string for its resource id.
            String to = getString(mDataList.get(position));

            if (to != null) {
                holder.tvMenuItem.setText(to);
            }

            return row;
        }
    }

    /**
     * Restores only when a width was saved.
     */
    public void setLastPosition()
    {
        if(mLastWidth > 0)
        {
            mEvInterface.IScrollAndFitToWidth(mLastPosX, mLastPosY, mLastWidth);
        }
    }

    /**
     * True only in broadcast mode as master.
     */
    public boolean isBroadcastMaster() {
        return m_bBroadcastMode && m_bBroadcastMaster;
    }

    public boolean isBroadcastSlave() {
        return m_bBroadcastMode && !m_bBroadcastMaster;
    }

    public boolean isBroadcastSingle() {
        return m_bBroadcastMode && m_bBroadcastSingle;
    }

    /**
     * Broadcast needs an existing document (not command 1 to 3), an engine whose status lacks bit
     * 0x10, and a local file unless cloud broadcast is allowed.
     */
    public boolean isBroadcastPossible() {
        return mInternalCmdType != 3 && mInternalCmdType != 2 && mInternalCmdType != 1 && mEvInterface != null
                && (mEvInterface.IGetBWPOpInfo_Editor().nStatusOP & 0x10) != 16
                && (mSyncFileServiceType <= -1 || CMModelDefine.B.USE_CLOUD_BROADCAST());
    }

    /**
     * Runs only once the view has a size.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // A view without width or height skips the whole update.
        if(mView.getWidth() <= 0 || mView.getHeight() <= 0)
            return;

        if (hasFocus && mEvInterface != null) {
            mEvInterface.SetInterfaceHandleAddress(GetInterfaceHandle());
            setEvListener();

            int bLandScape = 0;
            if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bLandScape = 1;
            }

            // On focus the engine is bound again and, except for sheet extensions, gets the screen
            // size and orientation.
            if(getDocExtensionType() != 5 && getDocExtensionType() != 20
                    && getDocExtensionType() != 38 ) {
                mEvInterface.IChangeScreen(bLandScape, mView.getWidth(), mView.getHeight());
            }

        }
        // Stored only after the size check.
        isOfficeFocused = hasFocus;

        super.onWindowFocusChanged(hasFocus);
    }

    public void startPanningMode()
    {
        mView.setActionMode( 17 );
    }
    public void endPanningMode() {
        mView.setActionMode( FreeDrawMode.NONE_MODE );
    }

    /**
     * Reuses one Toast, so a new text replaces the shown one; centered.
     */
    public void onToastMessage(String strText)
    {
        if(mToast == null)
            mToast = Toast.makeText(getApplicationContext(), strText, Toast.LENGTH_SHORT);
        else
            mToast.setText(strText);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
    /**
     * Same as above with a chosen gravity.
     */
    private void onToastMessage(String strText, int nGravity)
    {
        if(mToast == null)
            mToast = Toast.makeText(getApplicationContext(), strText, Toast.LENGTH_SHORT);
        else
            mToast.setText(strText);

        mToast.setGravity(nGravity, 0, 0);
        mToast.show();
    }

    /**
     * Pastes through the clipboard helper for this document type.
     */
    public void OnEditPaste(){
        if( mClipBoard != null ) mClipBoard.doPaste(mEvInterface, getDocType(), 0);
    }

    /**
     * Hides the keyboard for the find field and gives focus back to the document view.
     */
    private void hideSoftInputInFindMode(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mFindText != null && mFindText.isFocused())
            imm.hideSoftInputFromWindow(mFindText.getWindowToken(), 0);
        // Focus returns to the document view.
        if(mView != null && !mView.isFocused()) mView.requestFocus();
    }

    /**
     * Hides the keyboard of whichever replace field has focus.
     */
    private void hideSoftInputInFindReplaceMode() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mReplace_OrgTxt != null && mReplace_OrgTxt.isFocused()) {
            imm.hideSoftInputFromWindow(mReplace_OrgTxt.getWindowToken(), 0);
        } else if (mReplace_DstTxt != null && mReplace_DstTxt.isFocused()) {
            imm.hideSoftInputFromWindow(mReplace_DstTxt.getWindowToken(), 0);
        }
        if(mView != null && !mView.isFocused()) mView.requestFocus();
    }

    /**
     * Shows the keyboard only when one of the search fields has focus.
     */
    private void FindbarSoftInputManager(){

        boolean bFindTextFocus = false;
        boolean bReplaceOrgFocus = false;
        boolean bReplaceDstFocus = false;

        if (mFindText != null && mFindText.isFocused())
            bFindTextFocus = true;
        if (mReplace_OrgTxt != null && mReplace_OrgTxt.isFocused())
            bReplaceOrgFocus = true;
        if (mReplace_DstTxt != null && mReplace_DstTxt.isFocused())
            bReplaceDstFocus = true;

        if (bFindTextFocus || bReplaceOrgFocus || bReplaceDstFocus)
            ImmManager.showDisposableIme(this);
    }

    /**
     * Clears the sending state if set.
     */
    public void setSendingEMailCancel()
    {
        if(mbSendingEMail)
            mbSendingEMail = false;
    }

    public String getOpenFilePath() {
        return mstrOpenFilePath;
    }

    /**
     * File name of the open path, or null when there is none.
     */
    public String getDocName() {
        return mstrOpenFilePath != null ? FileUtils.getFileName(mstrOpenFilePath) : null;
    }

    public int getInternalCmdType() {
        return mInternalCmdType;
    }

    public EvClipboardHelper getClipBoard() {
        return mClipBoard;
    }

    public void setClipBoard(EvClipboardHelper mClipBoard) {
        this.mClipBoard = mClipBoard;
    }
}
