package com.privenex.office.baseframe;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.control.custom.DeleteImageButton;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.CMLog;
import com.privenex.office.actionbar.MainActionBar;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.porting.EvPowerSaveOption;
import com.privenex.office.baseframe.porting.EvPrintHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.common.DlgFactory;
import com.privenex.polarisoffice5.common.EditInputFilter;
import com.privenex.polarisoffice5.common.ExternalCallManager;
import com.privenex.polarisoffice5.common.ImmManager;
import com.privenex.polarisoffice5.common.dialog.ConfigurationChangeNotifier;
import com.privenex.polarisoffice5.common.marker.MarkerOptionsView;
import com.privenex.polarisoffice5.common.marker.PenDrawOptionsView;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
import java.util.List;

public abstract class EvBaseViewerActivity extends BaseActivity implements SdCardListener, EvListener.ViewerListener,
										EvGestureCallback, EvPrintHelper.OnPrintListener, EvGestureCallback.msg,
										E,
										E.EV_DOCTYPE, E.EV_VIEW_MODE, E.EV_ZOOM_TYPE, E.EV_VIEWMODE_TYPE,
										E.EV_PROTECT_INFO, E.EV_REPLACE_TYPE, E.EV_GUI_EVENT,
										E.EV_SEARCH_TYPE, E.EV_DOCEXTENSION_TYPE,
										EvBaseE.EV_TABLE_DRAW,
										E.EV_SHEET_FIND_REPLACE,
										E.EV_ERROR_CODE, EvBaseE.BaseActivityEventType, EvBaseE.PopupDialogEventType,
										E.EV_EVENT_SET_ERROR_VALUE, E.EV_RES_STRING_ID,
										EvBaseE.EV_ACTIONBAR_EVENT,
										E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE,
										E.EV_THUMBNAIL_OPTION_TYPE

{
	private final String LOG_CAT 									= "EvBaseViewerActivity";
	public int nTableEditMode 										= 0;
	public boolean mbInsertFreeformShapeReady						= false;
	
	protected int mTempSaveTimer									= 0;
	
	/**
	 * EV controller
	 */
	public EvInterface mEvInterface									= null;

	protected String mstrOpenFilePath 								= null;

	protected String mstrPdfExportFilePath							= null;

	// 썸네일 만들기 위한 파일의 위치
	protected String mstrRequestThumbnailPath						= null;

	protected EvBaseView mView										= null;

	protected MainLinearLayout mMainLinearLayout                    = null;

	protected boolean mbLoadComplete								= false;
	protected boolean mbLoadFail									= false;
	protected String mTempFilePath								    = null;
	boolean m_bByMultipleLauncher                                   = false;

	protected int mEV_VIEW_MODE 									= 1;

	/**
	 * View Only(Viewer Mode) 상태
	 */
	protected boolean mIsViewerMode									= true;

	private boolean mbStartFindText									= false;
	/**
	 * Reflow 사용여부
	 */
	private boolean mbReflowText									= false;

	protected int m_nPopupType										= 0;
	protected int m_nErrMsgId										= 0;
	protected AlertDialog mMsgPopup									= null;

	protected boolean mbIsPaused									= false;

	private AlertDialog mDlgMsg										= null;

	/**
	 * Find/Replace Toolbar
	 */
	protected LinearLayout mFindBar									= null;
	/// Find ToolBar
	private ImageButton mFindPrevBtn								= null;
	private ImageButton mFindNextBtn								= null;
	private ImageButton mFindSetBtn									= null;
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
	private ImageButton mReplaceSetBtn								= null;
	private EditInputFilter m_oInputFilter							= null;
	private int mViewSearchMode										= 255;
	private PopupWindow mPopup										= null;
	private int mbMatchCase											= 0;
	private int mbMatchWhole										= 0;
	private EditText mFindText										= null;
	private DeleteImageButton mFindDelete							= null;

	private SdCardEvent m_oSDReceiver										= null;
	private CloseActionReceiver mCloseReceiver					= null;
	
	private AlertDialog mZoomMenu								= null;
	
	protected View mFreeDrawBar									= null;
	protected boolean mbPenDraw									= false;
	protected MarkerOptionsView mFreeDrawOption					= null;
	protected PenDrawOptionsView mPenDrawOption					= null;
	private int mPenType 										= -1;
	private int mPenSize	 									= -1;
	private int mPenColor	 									= -1;
	private boolean mbFlick										= false;
	
	protected int mFreeDrawMode									= 0;
	
	// print
	private AlertDialog mPrintPrevDlg							= null;
	private AlertDialog mPrintPagePopup							= null;
	private AlertDialog mPrintProgressPopup						= null;
	private AlertDialog mPrintMsg					= null;

	public EvPrintHelper mEvPrintHelper							= null;
	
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
	private boolean mbPrintFitToPageSheet									= true;
	public boolean mbPolarisPrint                               = false;
	
	public MainActionBar mMainActionBar							= null;
	protected boolean mCheckOriginalKeep                        = false;
	private EvPowerSaveOption mPowerSaveOption                  = null;

	private String mPrintPath									= "";

	/* 임시 폴더의 path */
	protected String mTempPath									= "";
	private String mBookMarkPath								= "";
	private String mThumbnailPath								= "";
	private String mThumbnailFileName							= "thumb_img001.png";
	protected boolean mRequestThumbnailOnSave					= false;
	
	public int mDocType											= 0;
	// print
	private int m_nPrintStartPage								= 0;
	private int m_nPrintEndPage									= 0;
	
	
	// broadcast
	private Thread mBroadcastThread								= null;
	protected int m_nBroadcastAttendee							= 0;
	protected boolean m_bBroadcastMode							= false;
	protected boolean m_bBroadcastMaster						= false;
	protected boolean m_bBroadcastSingle						= false;
	protected boolean m_bBroadcastOpen							= false;
	protected boolean m_bBroadcastSave							= false;
	protected boolean m_bBroadcastSaving					    = false;
	protected boolean m_bBroadcastChange						= false;
	protected boolean m_bBroadcastMasterEnd						= false;
	
	private int m_nLastPosX										= 0;
	private int m_nLastPosY										= 0;
	private int m_nLastWidth									= 0;
	public int m_nEdgeWidth										= 0;

	private boolean mbShowSearchBar								= false;

	public int mDocExtensionType								= 255;
	
	protected boolean mbSaveing									= false;
	protected boolean mbSaveCheck								= false;
	protected boolean mbIsSavedAs								= false;
	protected boolean mbSaveAndFinish							= false;
	protected boolean mbFinishCalled							= false;
	
	protected int mInternalCmdType								= 0;
	
	/** 문서의 변경여부 */
	protected boolean mbEdited									= false;

	protected boolean mbSendingEMail							= false;

	protected String mstrEmailFolderPath						= null;
	protected String mstrTempFilePathForEMail					= null;

	private boolean mbScroll 								= true;

	/**
	 * Bundle keys shared by the sender of messageHandler messages and cases 1 and 3, which read
	 * them back.
	 */
	protected static final String searchResultCode	= new String("SEARCH_RESULT_CODE");
	protected static final String searchContent = new String("SEARCH_CONTENT");
	protected static final String dialogId = new String("DIALOG_ID");
	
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
		// Twenty-four chart thumbnail slots, all null until filled.
		mThumbnailChart = new Bitmap[24];
		mPrintFilePath = null;
		mPrintPageCount = 0;
		mPrintCurPage = 0;
		mRootPath = "";
		mbNewDocument = false;
		m_nPrintMaxPage = 0;
		mnSaveThumbOption = 9;
		mContentSearchWord = null;
		mIsContentSearch = false;
		mSdkInterfaceId = 0L;
		mConfigurationChangeNotifier = null;
		// Handler() binds to the looper of the thread that builds the activity, so posted
		// runnables run there.
		mHandler = new Handler();
		mForeTimer = null;
		mBackground = false;
		isOfficeFocused = false;

		RunnableUpdateMainActionBar = new Runnable() {
			
			@Override
			public void run() {
				if( mMainActionBar != null )
					mMainActionBar.updateMainActionBar();
			}
		};
		
		// Every case runs on the thread that constructed the activity, which is why they can touch
		// views and show toasts directly.
		messageHandler	= new Handler() {
			
			@Override
			public void handleMessage(Message msg) {

				Bundle bundle = msg.getData();
				
				// msg.what selects the job: 1 and 2 are search and replace results, 3 closes a
				// progress dialog, 11 starts printing, 801 to 888 update the UI.
				switch (msg.what) {
				// search/replace
				case 1:
					mViewSearchMode = 1;
					CMLog.d(LOG_CAT, "messageHandler CloseDialog");
					// The search progress dialog is dismissed before the result is read, so it
					// closes even if the result lookup throws.
					DlgFactory.getInstance().dismisProgress(EvBaseViewerActivity.this, 10);

					// The sender stores the outcome under searchResultCode and any extra value
					// under searchContent.
					int resultCode = bundle.getInt(searchResultCode);
					
					// Codes 1, 2 and 51 only re-enable the buttons; 49 reports a replace-all
					// count; anything else names a string resource to show.
					if (resultCode == 1) {
						
						FindReplaceEnabled(true);
					} else {

						try {
							if (resultCode == 51) {
								
								FindReplaceEnabled(true);
							} else if (resultCode == 49) {
								
								int total = bundle.getInt(searchContent);
								// A total of 100 or more shows the limit message instead of the
								// count; 99 shows the formatted count.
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
								String strResult = getApplicationContext()
														.getResources().getString(
																bundle.getInt(searchContent));
								
								Toast.makeText(getApplicationContext(), strResult, Toast.LENGTH_SHORT).show();
								
								FindReplaceEnabled(true);
							}
						} catch (Resources.NotFoundException e) {
							// When the resource id is unknown, no toast is shown and
							// FindReplaceEnabled is not called, so the buttons stay as they were.
							CMLog.d(LOG_CAT, "Hey, check string resources");
						}
					}

					break;
				case 2:
					// The dialog opens only while mViewSearchMode is 3; otherwise the message is
					// dropped.
					if (mViewSearchMode == 3) {
						showDialog(10);
					}
					break;
				case 3:
					// The sender picks which progress dialog to close by putting its id under
					// dialogId.
					DlgFactory.getInstance().dismisProgress(EvBaseViewerActivity.this, bundle.getInt(dialogId));
					break;
				case 11:
					RequestViewerPrint();
					break;
					case 801:
						// For example, page 3 of 10 shows the printing label followed by "
						// (3/10)", and the bar moves to 3.
						mPrintProgressText.setText(String.format("%s (%d/%d)", getString(R.string.dm_progress_printing), mPrintCurPage, mPrintPageCount));
						// if sheet, mProgress value
						mProgress.setProgress(mPrintCurPage);
						break;
					case 803:
						// arg1 must be a string resource id, not text.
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
							// Re-applies the engine's current zoom ratio, so the view redraws
							// without changing the zoom.
							mEvInterface.ISetZoom(0, ci.nZoomRatio, 0, 0, 0, 0, 0, 0, 0, 0, 0);
						}
						break;
					case 888:
						// obj carries the selected text and may be null.
						String selectedText = (String)msg.obj;
						
						if( CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(EvBaseViewerActivity.this))
						{	
							// The panel is built only once; a later request resets it to its
							// default size instead.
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
							
							// An empty selection is passed on as null, the same as no selection.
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
				// Returning true consumes the key, so the dialog ignores it.
				boolean bRet = false;
				
				// only if keycode == KEYCODE_SEARCH, ignore event
				if(	keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() ==0)
				{
					bRet = true;
				}
				
				return bRet;
			}
		};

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
				
				if (id == R.id.find_match_button || id == R.id.replace_match_button)
				{
					CMLog.d(LOG_CAT, "find_function_button");
					if( m_DictionaryPanel != null && m_DictionaryPanel.isShown()) {
						m_DictionaryPanel.hidePanel();
					}
					ImmManager.hideDisposableIme(EvBaseViewerActivity.this);
					
					// The flag toggles on each press: the first press opens the option popup, the
					// next press only clears the flag.
					if(mFindSetBtnIsLatestClicked)
					{
						mFindSetBtnIsLatestClicked=false;
					}
					else
					{
						mFindSetBtnIsLatestClicked=true;
						// If a popup was already open, this press just closes it and no new one
						// opens.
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
	                
	                // 1 searches backward and 0 forward.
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
					// 0 finds the next match, 1 replaces the current one, 2 replaces all.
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
					// Doc type 2 assumes this activity is a SheetEditorActivity; any other class
					// here would throw on the cast.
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
		
		mFindKeyListener 	= new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// true consumes the key so the view never receives it.
				boolean bRet = true;
				// On key up only ENTER in the find field is consumed; every other key goes on to
				// the view.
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
						// Up and down keys are always consumed while in the find bar.
						case KeyEvent.KEYCODE_DPAD_DOWN:
						case KeyEvent.KEYCODE_DPAD_UP:
							break;	
						// BREAK falls through into default, which also leaves it unconsumed.
						case KeyEvent.KEYCODE_BREAK:
							bRet=false;							
						default:
						{
							// TAB is held on the next button and on an empty find field, so focus
							// cannot move past them.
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
		
		mReplaceKeyListener = new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Same rules as mFindKeyListener, but keyed to the replace fields and buttons.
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
						// Only the down key is consumed here; up passes to the view.
						case KeyEvent.KEYCODE_DPAD_DOWN:
							break;	
						case KeyEvent.KEYCODE_BREAK:
							bRet=false;							
						default:
						{
							if(		keyCode ==	KeyEvent.KEYCODE_TAB  )
							{
								// TAB is held on the replace-all button, and in the target field
								// while either field is empty.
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
				// After any dialog closes, the view re-checks the screen it covers.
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

		replaceWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Re-evaluates the replace buttons on every edit of either replace field.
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

				// Read from the field rather than from s, since this watcher is tied to mFindText.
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
				// The handler acts only when the current popup list is a PopupSearchAdapter.
				if( mMsgPopup != null && mMsgPopup.getListView() != null
						&& mMsgPopup.getListView().getAdapter() instanceof PopupSearchAdapter )
				{
					PopupSearchAdapter adapter = (PopupSearchAdapter) mMsgPopup.getListView().getAdapter();
					List<Integer> items = adapter.getItems();
					// which is a row index; the item at that index is the string resource id of
					// the row's label.
					int itemId = items.get(which).intValue();
					EvBaseViewerActivity activity = EvBaseViewerActivity.this;

					if( dialog != null )
						CMLog.d("dev_user", "arg0 : " + dialog.toString());

					if( itemId == R.string.dm_google )
					{
						// PDFViewerActivity runs its own searches; every other viewer goes through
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
							if( activity instanceof SheetEditorActivity )
							{
								SheetEditorActivity sheetActivity = (SheetEditorActivity) activity;
								// A sheet takes the text of the current cell; other documents use
								// the engine's marked text.
								select = sheetActivity.getCellText();
							}
							else
							{
								select = EvInterface.getInterface().IGetMarkString();
							}
							// The dictionary is opened through message 888 instead of directly, so
							// the panel is built from the handler queue.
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
		mLastOrientation = 1;
		mSavedMode = 0;
		mSinglePenMode = 0;
		mSinglePenSize = 0;
		mSinglePenColor = 0;
		mSinglePenTransparency = 255;
		mToast = null;

		// initialize interface
		mEvInterface = EvInterface.getInterface();
		
		// initialize configuration change notifier
		mConfigurationChangeNotifier = new ConfigurationChangeNotifier();
	}
}
