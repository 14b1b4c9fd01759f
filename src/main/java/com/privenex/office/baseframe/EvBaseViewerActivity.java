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

/**
 * Abstract base for the viewer activities. Besides its listener and callback interfaces, it
 * implements the nested E, EvBaseE and EvGestureCallback.msg interfaces, so their names can be
 * used unqualified here and in subclasses. Dropping one from this list breaks every unqualified
 * use of its names.
 */
public abstract class EvBaseViewerActivity extends BaseActivity 
		implements SdCardListener, EvListener.ViewerListener, EvGestureCallback, EvPrintHelper.OnPrintListener, EvGestureCallback.msg, E, E.EV_DOCTYPE, 
				   	E.EV_VIEW_MODE, E.EV_ZOOM_TYPE, E.EV_VIEWMODE_TYPE, E.EV_PROTECT_INFO, E.EV_REPLACE_TYPE, E.EV_GUI_EVENT, E.EV_SEARCH_TYPE, E.EV_DOCEXTENSION_TYPE, 
				   	EvBaseE.EV_TABLE_DRAW, E.EV_SHEET_FIND_REPLACE, E.EV_ERROR_CODE, EvBaseE.BaseActivityEventType, EvBaseE.PopupDialogEventType, 
				   	E.EV_EVENT_SET_ERROR_VALUE, E.EV_RES_STRING_ID, EvBaseE.EV_ACTIONBAR_EVENT, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_THUMBNAIL_OPTION_TYPE

{
	/**
	 * Final with no initializer, so every constructor must assign it exactly once.
	 */
	private final String LOG_CAT;
	private class CloseActionReceiver extends BroadcastReceiver
	{
		/**
		 * Any broadcast delivered to this receiver ends the activity through finishEx, whatever
		 * the intent carries.
		 */
		@Override
		public void onReceive(Context _context, Intent _intent)
		{
			finishEx( );
		}
	}
	
	
	public int nTableEditMode;	
	
	public boolean mbInsertFreeformShapeReady;
	protected int mTempSaveTimer;
	
	public EvInterface mEvInterface;
	
	protected String mstrOpenFilePath;
	protected String mstrPdfExportFilePath;
	protected String mstrRequestThumbnailPath;
	
	protected MainLinearLayout mMainLinearLayout;
	protected EvBaseView mView;
	protected boolean mbLoadComplete;
	protected boolean mbLoadFail;
	protected String mTempFilePath;
	
	boolean m_bByMultipleLauncher = false;
	
	// view mode
	protected int mEV_VIEW_MODE;
	protected boolean mIsViewerMode;
	
	private boolean mbStartFindText;
	
	private boolean mbReflowText;
	
	/* --------------------------------------------------------------------
	 * Popup Dialog
	 * -------------------------------------------------------------------*/
	protected int m_nPopupType;
	protected int m_nErrMsgId;
	protected AlertDialog mMsgPopup;
	protected boolean mbIsPaused;

	
	/**
	 * Keep these codes distinct from each other and from the 801 to 806 and 888 codes below, so
	 * code that switches on them can tell each case apart.
	 */
	protected static final int HANDLE_MODE_SEARCH = 1;
	protected static final int HANDLE_MODE_SEARCH_PROGRESS = 2;
	protected static final int HANDLE_MODE_CLOSE_DIALOG = 3;
	protected static final int HANDLE_MODE_PRINT_OPEN = 4;
	protected static final int HANDLE_MODE_PRINT_OPEN_ERROR = 5;
	protected static final int HANDLE_MODE_PASSWORD_OPEN = 6;

	private static final int HANDLE_CB_PRINT_MODE = 801;
	private static final int HANDLE_CB_PRINTED_COUNT = 802;
	private static final int HANDLE_CB_EDIT_COPY_CUT = 803;
	private static final int HANDLE_CB_STORAGE_INEFFICIENT = 804;	
	protected static final int HANDLE_CHECK_PROTECT_DOCUMENT = 805;
	
	protected static final int HANDLE_ZOOM_CURRENT_RATIO = 806;
	
	public static final int HANDLE_MODE_DICTIONARY_SEARCH = 888;
	
	/* --------------------------------------------------------------------
	 * Popup Dialog ( Search )
	 * -------------------------------------------------------------------*/
	private AlertDialog mDlgMsg;
	private static final long RUN_SEARCH_PROGRESS_TIME = 800;
		
	/* --------------------------------------------------------------------
	 * Popup Window ( FindBar )
	 * -------------------------------------------------------------------*/
	protected LinearLayout mFindBar;
	private ImageButton mFindPrevBtn;
	private ImageButton mFindNextBtn;
	private ImageButton mFindSetBtn;	
	/**
	 * The dismiss listener clears this 300 ms after the popup closes, so it still reads true for
	 * that short time after dismissal.
	 */
	private boolean mFindSetBtnIsLatestClicked;
	
	protected LinearLayout mReplaceBar;
	private ImageButton mReplaceNextBtn;
	private ImageButton mReplaceBtn;
	private ImageButton mReplaceAllBtn;
	private Button mFindReplaceModeBtn;
	private EditText mReplace_OrgTxt;
	private DeleteImageButton mReplaceOrgDelete;
	private EditText mReplace_DstTxt;
	private DeleteImageButton mReplaceDstDelete;	
	private ImageButton mReplaceSetBtn;	// 설정 Option
	private EditInputFilter m_oInputFilter;
	
	
	/**
	 * new String makes an instance separate from the literal, so these keys must be compared with
	 * equals, never with ==.
	 */
	protected static final String searchResultCode = new String("SEARCH_RESULT_CODE");
	protected static final String searchContent = new String("SEARCH_CONTENT");
	protected static final String dialogId = new String("DIALOG_ID");
	/**
	 * Static, so one reference is shared by every instance of this class and its subclasses and
	 * outlives any single activity.
	 */
	protected static AlertDialog mErrorAndClosePopup = null;
	
	private int mViewSearchMode;
	
	/**
	 * The dismiss listener resets this to null every time the popup closes.
	 */
	private PopupWindow mPopup;
	/**
	 * Held as an int rather than a boolean, matching the TRUE (1) and FALSE (0) constants below.
	 */
	private int mbMatchCase;
	private int mbMatchWhole;
	private EditText mFindText;
	private DeleteImageButton mFindDelete;
	private boolean mbShowSearchBar;	
	
	private LinearLayout mHandAnimationView;
	
	public int mDocExtensionType;
	protected boolean mbSaveing;
	protected boolean mbSaveCheck;
	protected boolean mbIsSavedAs;
	protected boolean mbSaveAndFinish;
	protected boolean mbFinishCalled;
	protected int mInternalCmdType;
	protected boolean mbEdited;
	protected boolean mbSendingEMail;
	protected String mstrEmailFolderPath;
	protected String mstrTempFilePathForEMail;
	
	private boolean mbScroll;
	private SdCardEvent m_oSDReceiver;
	private CloseActionReceiver mCloseReceiver;

	private AlertDialog mZoomMenu;
	
	private AlertDialog mCannotModifyDlg;
	private AlertDialog mProtectWritePasswordDlg;
	private AlertDialog mProtectReadPasswordDlg;
	
	// Pen Draw for Edit Mode
	protected View mFreeDrawBar;
	protected boolean mbPenDraw;
	protected MarkerOptionsView mFreeDrawOption;
	
	protected PenDrawOptionsView mPenDrawOption;
	
	private int mPenType;
	private int mPenSize;
	private int mPenColor;
	private boolean mbFlick;	
	protected int mFreeDrawMode;
	private Rect mRect;
	
	/* --------------------------------------------------------------------
	 * Print Popup Window ( Print )
	 * -------------------------------------------------------------------*/
	private AlertDialog mPrintPrevDlg;
	private AlertDialog mPrintPagePopup;
	private AlertDialog mPrintProgressPopup;
	private AlertDialog mPrintMsg;
	public EvPrintHelper mEvPrintHelper;
	private TextView mPrintProgressText;
	private ProgressBar mProgress;
	private LinearLayout mPrintEditLayout;
	private LinearLayout mPrintEditLayoutAcer;
	private RadioButton mPrintAll;
	private RadioButton mPrintCurrent;
	private RadioButton mPrintPage;
	private EditText mPrintStartEdit;
	private EditText mPrintEndEdit;
	private EditText mPrintEdit;
	
	private EditText mPrintEditStart;
	private EditText mPrintEditEnd;	
	
	private CheckBox mPrintFitToPage; 
	
	private boolean mbPrintFitToPageSheet;
	
	public boolean mbPolarisPrint;
	
	/* --------------------------------------------------------------------
	 * actionbar
	 * -------------------------------------------------------------------*/
	public MainActionBar mMainActionBar;

	private EvPowerSaveOption mPowerSaveOption;	
	
	protected boolean mCheckOriginalKeep;
	
	private String mPrintPath;
	protected String mTempPath;
	private String mBookMarkPath;
	private String mThumbnailPath;
	private String mThumbnailFileName;
	protected boolean mRequestThumbnailOnSave;
	
	public int mDocType;
	
	private int m_nPrintStartPage;
	private int m_nPrintEndPage;
	
	private Thread mBroadcastThread;
	protected int m_nBroadcastAttendee;
	protected boolean m_bBroadcastMode;
	protected boolean m_bBroadcastMaster;
	protected boolean m_bBroadcastSingle;
	
	protected boolean m_bBroadcastOpen;
	protected boolean m_bBroadcastSave;
	protected boolean m_bBroadcastSaving;
	
	protected boolean m_bBroadcastChange;
	protected boolean m_bBroadcastMasterEnd;
	
	private int m_nLastPosX;
	private int m_nLastPosY;
	private int m_nLastWidth;
	
	public int m_nEdgeWidth;
	public int m_nEdgeHeight;
	
	protected LinearLayout mBroadcastTitle;
	protected LinearLayout mBroadcastInfo;
	
	/* --------------------------------------------------------------------
	 * Image Drawing
	 * -------------------------------------------------------------------*/
	private MarkerModeImageView mImageMode;
	private LinearLayout mLayoutImageMode;
	private ImageView mImageSettings;
	private ImageView mImageEraser;
	private ImageView mImageEraseAll;
	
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
	
	protected String mstrSampleDocPath;
	
	/* --------------------------------------------------------------------
	 * [Internal Use]
	 * -------------------------------------------------------------------*/
	public int mAutoSaveTest;
	protected QuickScrollView mQuickScroll;
	private String mFindReplaceText;
	
	private Bitmap mThumbnail;
	
	protected boolean bEncryptDoc;
	
	protected DictionaryPanelMain m_DictionaryPanel;
	
	protected EvClipboardHelper mClipBoard;	
	public Bitmap[] mThumbnailChart;
	
	private String mPrintFilePath;
	private int mPrintPageCount;
	private int mPrintCurPage;
	private String mRootPath;
	private boolean mbNewDocument;

	private int m_nPrintMaxPage;

	/*
	 * Document Save Option
	 */
	protected int mnSaveThumbOption;

	//searchbox..
	protected String				mContentSearchWord;
	public boolean				mIsContentSearch	= false;	

	private long mSdkInterfaceId;
	
	protected static final int TRUE = 1;
	protected static final int FALSE = 0;

	public ConfigurationChangeNotifier mConfigurationChangeNotifier;
	
	private Handler mHandler;
	private TimerTask mForeTimer;
	private boolean mBackground;
	private boolean isOfficeFocused;
	Runnable RunnableUpdateMainActionBar;
	/**
	 * Final with no initializer, so every constructor must assign it.
	 */
	public final Handler messageHandler;
	
	DialogInterface.OnCancelListener onSearchDlgCancelListener;
	DialogInterface.OnClickListener onSearchDlgClickListener;
	DialogInterface.OnKeyListener onSearchDlgKeyListener;
	View.OnTouchListener mTouchListener;
	PopupWindowDissmissListener mDismissListener;
	View.OnClickListener mClickListener;
	View.OnKeyListener mFindKeyListener;
	View.OnKeyListener mReplaceKeyListener;
	private DialogInterface.OnDismissListener mCheckScreenCommand;
	View.OnFocusChangeListener mPrintEditFocusChange;
	TextWatcher replaceWatcher;
	TextWatcher findWatcher;
	DialogInterface.OnClickListener mOnClickListener;
	
	private LinearLayout mModeOption;
	private ImageView mNormalMode;
	private ImageView mPointerMode;
	private ImageView mPenDrawMode;
	private int mPointerColor;
	private PointerDrawView mPointerView;
	private LinearLayout mPointerOption;
	private MarkerColorImageView mPointerColor01;
	private MarkerColorImageView mPointerColor02;
	private MarkerColorImageView mPointerColor03;
	private MarkerColorImageView mPointerColor04;
	private MarkerColorImageView mPointerColor05;
	
	protected int mBroadcastMode;
	private int mLastMode;
	private int mLastPage;
	private int mLastPosX;
	private int mLastPosY;
	private int mLastWidth;
	private int mLastOrientation;
	private int mSavedMode;
	private int mSinglePenMode;
	private int mSinglePenSize;
	private int mSinglePenColor;
	private int mSinglePenTransparency;
	Toast mToast;
	
	/**
	 * Deselects the calling button when the popup closes and clears the
	 * find-settings click flag shortly afterwards.
	 */
	public class PopupWindowDissmissListener implements PopupWindow.OnDismissListener
	{
		/**
		 * Stays null until setCallerButton is called; onDismiss then skips the deselect.
		 */
		ImageButton button = null;

		public void setCallerButton( ImageButton btn )
		{
			button = btn;
		}

		@Override
		public void onDismiss( )
		{
			if ( button != null )
			{
				button.setSelected( false );
			}
			// Cleared on every dismiss, whether or not a caller button was set.
			mPopup = null;			
			if( mFindSetBtnIsLatestClicked )
			{
				// The reset is delayed by 300 ms on the caller button's message queue, so code
				// reacting to this same dismiss still sees the flag set.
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
}
