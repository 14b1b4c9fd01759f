package com.privenex.polarisoffice5.text.main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.control.custom.DeleteImageButton;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.common.EditInputFilter;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.control.EditOptionMenu;
import com.privenex.polarisoffice5.text.control.ToastPopup;
import com.privenex.polarisoffice5.text.manager.PrintManager;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.text.manager.TTSManager;
import com.privenex.polarisprint.print.printer.PrinterManager;
import com.privenex.porting.PLProject;
import com.privenex.porting.activity.PLActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TextEditorActivity extends PLActivity implements
										View.OnClickListener,
										View.OnTouchListener,
										SdCardListener,
										TEConstant.Size,			//class Size
										TEConstant.Type,			//class Type
										TEConstant.StringReference,//class StringReference
										TEConstant.Path, 			//class Path
										TEConstant.Flag,			//class Flag
										EvBaseE.PopupDialogEventType{
	
	private class ScreenReceiver extends BroadcastReceiver {
		   @Override
		   public void onReceive(Context context, Intent intent) {
		       if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

		       } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
		    	   
		       }
		   }
	}
	
	static private final int 				TEXT_INTERFACEHANDLE	= 123456789;

	private final String					LOG_CAT	= "TextEditorActivity";
	
	/**
	 * These four pieces treat comma, period, '!', '-' and whitespace as separators. ALLOWED
	 * matches any other single character.
	 */
	private static final String WORD_BOUNDARY = "\\b";
	/**
	 * Succeeds only if the next character is a separator or the end of input. In "cat, dog", it
	 * succeeds after "cat".
	 */
	private static final String LOOKAHEAD = "(?![^,.!\\-\\s])";
	/**
	 * Same rule looking backwards: the previous character must be a separator or the start of
	 * input.
	 */
	private static final String LOOKBEHIND = "(?<![^,.!\\-\\s])";
	private static final String ALLOWED = "[^,.!\\-\\s]";
	
	/**
	 * Static, so it is shared by every instance of this activity in the process.
	 */
	private static ArrayList<String>		m_currentOpenPathList	= null;
	
	private EditCtrl              			m_EditText;                                                 // EditCtrl
	private LinearLayout					m_llActionBar;
	private LinearLayout					m_llActionBar_View;
	private LinearLayout					m_llActionBar_Edit;
	private LinearLayout					m_llTTSbar;					
	private boolean							m_bLandActionBar = true;
	private boolean							m_bEdited = false;
	
	private int								m_ViewMode 		= 0;
	private TextView						m_tvTitle, m_tvTitle_View, m_tvTitle_Edit;                                                  // Title
	
	private ImageView						m_btnUserMenu;
	private ImageView						m_btnUserMenu_View;	
	private ImageView						m_btnUserMenu_Edit;

	private ImageView						m_btnUndo, m_btnUndo_View, m_btnUndo_Edit;
	private ImageView						m_btnRedo, m_btnRedo_View, m_btnRedo_Edit;
	private ImageView						m_btnFind, m_btnFind_View, m_btnFind_Edit;
	private ImageView						m_btnReplace, m_btnReplace_View, m_btnReplace_Edit;
	private ImageView						m_btnProperties, m_btnProperties_View, m_btnProperties_Edit;
	private ImageView						m_btnMenu, m_btnMenu_View, m_btnMenu_Edit;
	
	private ImageView						m_btnDone, m_btnDone_View, m_btnDone_Edit;
	private ImageView						m_btnFindPrevFind, m_btnFindPrevFind_View, m_btnFindPrevFind_Edit;
	private ImageView						m_btnFindNextFind, m_btnFindNextFind_View, m_btnFindNextFind_Edit;
	
	private ImageView						m_btnFormatIcon, m_btnFormatIcon_View, m_btnFormatIcon_Edit;
	private ImageView						m_btnFindOption, m_btnFindOption_View, m_btnFindOption_Edit;
	
	private ImageView						m_btnReplaceOption, m_btnReplaceOption_View, m_btnReplaceOption_Edit;
	private ImageView						m_btnReplaceNextFind, m_btnReplaceNextFind_View, m_btnReplaceNextFind_Edit;
	private ImageView						m_btnReplaceAll, m_btnReplaceAll_View, m_btnReplaceAll_Edit;
	
	private EditText						m_edtFindModeSearch				= null;						// Find Edittext
	private EditText						m_edtFindModeSearch_View		= null;						// Find Edittext
	private EditText						m_edtFindModeSearch_Edit		= null;						// Find Edittext
	private DeleteImageButton				m_edtFindDelete_View;
	private DeleteImageButton				m_edtFindDelete_Edit;
	
	private EditText						m_edtReplaceModeReplaceWord		= null;						// Replace Word Edittext
	private EditText						m_edtReplaceModeReplaceWord_View= null;						// Replace Word Edittext
	private DeleteImageButton				m_edtReplaceDelete_View;
	private EditText						m_edtReplaceModeReplaceWord_Edit= null;						// Replace Word Edittext
	private DeleteImageButton				m_edtReplaceDelete_Edit;
	
	private EditText						m_edtReplaceModeSearch			= null;						// Replace Find Edittext
	private EditText						m_edtReplaceModeSearch_View		= null;						// Replace Find Edittext
	private EditText						m_edtReplaceModeSearch_Edit		= null;						// Replace Find Edittext
	private DeleteImageButton				m_edtReplaceFindDelete_View;
	private DeleteImageButton				m_edtReplaceFindDelete_Edit;
	
	private LinearLayout					m_llFind, m_llFind_View, m_llFind_Edit;
	private LinearLayout					m_llFindOfReplace, m_llFindOfReplace_View, m_llFindOfReplace_Edit;	   // Find of Replace Mode
	
	private LinearLayout					m_llReplace, m_llReplace_View, m_llReplace_Edit;
	private LinearLayout					m_llReplaceOfReplace, m_llReplaceOfReplace_View, m_llReplaceOfReplace_Edit;
	
	private int								m_nQsEditHeight;
	private int								m_nQsPos;
	private Handler							m_Qshandler;
	private Runnable						m_Qsrunnable;

	private ScrollView						m_svEdit;                                                   // Editview ScrollView

	private int								m_nFindFirstPos;
	private int								m_nFindBeginPos;
	private int								m_nFindBlock;
	private int								m_nFindBeginBlock;
	private boolean							m_bFindDirect;
	private boolean							m_bFindMatchCase;
	private boolean							m_bFindWhole;
	
	private View							m_viewInScroll;
	private ImageButton 					m_ibScrollThumb;
	private FrameLayout						m_flScrollPos;
	
	private BroadcastReceiver				m_br;
	
	private boolean							m_bSamsungPrint = false;									// Samsung Print Flag
	private PrintManager					m_printmanager = null;
	private AlertDialog						m_alertDialog = null;
	private AlertDialog						m_needSaveAlertDialog = null;
	private int								m_printresult = -1;
	private boolean							m_bPrintstop = false;
	
	private Handler 						m_ScrollThumbHandler			= null;
	private Runnable						m_ScrollThumbThread				= null;
	private int								m_nScrollThumbPos				= 0;
	
	private Handler							m_Handler = null;
	
	private TTSManager						m_TTSmanager;
	private LinearLayout					m_llTTS, m_llTTS_View, m_llTTS_Edit;
	private ImageButton 					m_btnTTS, m_btnTTS_View, m_btnTTS_Edit;
	private TextView						m_tvTTSTitle, m_tvTTSTitle_View, m_tvTTSTitle_Edit;
	private ImageView						m_ttsbarBtnPrev;
	private ImageView						m_ttsbarBtnNext;
	private ImageView						m_ttsbarBtnPlay;

	private ToastPopup						m_menuPopup;
	private EditOptionMenu					m_optionMenu;
	private EditOptionMenu					m_formaticonMenu;

	private EditOptionMenu					m_findopMenu;
	private EditOptionMenu					m_replaceopMenu;
	private EditOptionMenu					m_UserOptionMenu;

	// SD card remove receiver
	private SdCardEvent						m_oSDReceiver					= null;
	private String							m_strFilePath					= "";
	private String							m_strFile						= "";
	
	private String							m_Findedt						= "";
	private int								m_FindedtPosition				= 0;
	private String							m_ReplaceedtFind				= "";
	private int								m_ReplaceedtFindPosition		= 0;
	private String							m_ReplaceedtReplace				= "";
	private int								m_ReplaceedtReplacePosition		= 0;
	
	private boolean							m_bSaved						= false;
	private int								m_nShowMode						= 1;
	
	private boolean      					m_bFind_MachCase        		= false;
	private boolean      					m_bFind_MachWholeWord   		= false;
	private boolean							m_bEdtReplaceFindText			= false;
	private boolean      					m_bEdtReplaceText       		= false;
	private boolean							m_bEdtFindText					= false;
	private int								m_nEncoding							= 1;
	
	private boolean							m_bFindSuccess = false;
	private boolean							m_bBeforeChange = false;
	private int								m_afterSave = 0;
	
	private int								m_displayType;
	private ArrayList<String>				m_AvailableCharsetList				= null;
	
	// Dictionary
	private DictionaryPanelMain				m_DictionaryPanel					= null;
	
	private EditInputFilter 				m_oInputFilter;
	private String							m_strFind							= "";
	private String							mFindText	= "";
	private int								m_nReplaceCnt						= 0;
	
	// Smart beam
	private NfcAdapter						mNfcAdapter							= null;
	private boolean							mSBeamEnabled						= false;
	
	// Save As Web
	private boolean							m_bIsWebAccount						= false;
	private boolean							m_bSaveAsWeb 						= false;	
	private int         					m_webServicetype 					= -1;
	private long        					m_webFileUpdatTime					= 0;
	private long        					m_webFileSize						= 0;
	private String							m_webAbsolutePath;
	private String							m_webContenetSrc;
	private String							m_webFileId;
	private String							m_webFilepath;
	private String							m_webStorageId;
	private String							m_webTargetId;
	
	private int								m_nLocaleType						= 0;
	
	private int m_sizequickthumbsize = 98;	
	private LinearLayout mPageInfoPage = null;
	private TextView mPageInfoCurrent = null;
	private TextView mPageInfoTotal = null;
	
	private GestureDetector.SimpleOnGestureListener	mGestureListener	= null;
	private GestureDetector						mDetector			= null;
	private View.OnTouchListener				mTouchListener		= null;	
	private ViewSwitcher 						mViewSwitcher 		= null;
	private LinearLayout						m_ViewRoot			= null;
	private LinearLayout						m_EditRoot			= null;
	
	private boolean m_bIsOver5mb = false;
	
	private boolean							m_bfindStopflag = false;
	private boolean m_bIsASCFile = false;
	
	private int								m_ttsMode = 0;
	
	private PrintManager.PrintManagerListener m_printlistener	= null;
	
	private Toast		m_Toast						= null;
	private int			m_lastCaret					= 0;
	private TextView	m_msg_delaytime				= null;
	private TextView	m_msg						= null;
	
	private View		m_printdialog				= null;

	private boolean 		m_bFindAtLeastOneWord 	= false;
	
	private TimerTask 		mForeTimer;
	private boolean			mBackground	= false;
	
	private int m_nSWdp = 0;
	
	private boolean m_bIsFirstLoad = true;
	
	private boolean mIsChangedFontSizePref = false;
	private int mTempPreferenceFontSize = 10;
	
	private boolean mIsChangedTextEncodingPref = false;
	private int mTempPreferenceTextEncoding = 10;
	
	protected int mInternalCmdType = 0;
	
	private boolean m_bByMultipleLauncher = false;
	
	private Handler mNewOpenHandler = null;
	
	private boolean mbFinishCalled = false;
	
	private String mContentSearchWord = null;
	private boolean mIsContentSearch = false;

	/**
	 * Starts a polling task on a background Timer, at most once per activity since it only runs
	 * while mForeTimer is null. It reports when the number of office activities goes from zero to
	 * at least one and back.
	 */
	private void checkForeground() {
		if (mForeTimer == null) {
			mForeTimer = new TimerTask() {
				public void run() {
					int nCount = MyApplication.getInstance().getOfficeActivityCount();
					if (nCount >= 1) {
						if (mBackground) {
							// The resume/pause callbacks are posted to mHandler so they run on the
							// main thread, not the Timer thread.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if (InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null) {
										InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
									}
								}
							});
							// Set right after posting, so later ticks in the same state post
							// nothing. Each transition fires its callback once.
							mBackground = false;
						}
					} else {
						if (!mBackground) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if (InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null) {
										InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
									}
								}
							});
							// Mirrors the resume branch: pause is reported once, when the count
							// drops below 1.
							mBackground = true;
						}
					}
				}
			};

			Timer timer = new Timer();
			// First check after 500 ms, then every 1000 ms. The Timer itself is not kept in a
			// field.
			timer.schedule(mForeTimer, 500, 1000);
		}
	}

	/**
	 * Message 0 copies mFindText into the find field and puts the caret after the last character.
	 * For "abc", the selection becomes 3.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				int len = mFindText.length();
				m_edtFindModeSearch.setText(mFindText);
				m_edtFindModeSearch.setSelection(len);
			}
		}
	};
	
	/**
	 * Runs 20 s with 1 s ticks that do nothing. Only onFinish matters: it reveals the delay
	 * message if that view exists.
	 */
	private CountDownTimer cdt = new CountDownTimer(20000, 1000) {
		public void onTick(long millisUntilFinished) { }
		public void onFinish() {
			if (m_msg_delaytime!=null) {
				m_msg_delaytime.setVisibility(View.VISIBLE);
			}
		}
	};

	private String mSelectedUserOptionMenu = null;

	/**
	 * called when the activity is first created.
	 **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reports resume immediately only for the company value checked here. All builds that use
		// office resume start the foreground poller.
		if (InterfaceManager.getInstance().useOfficeResume()) {
			if (PLProject.COMPANY == PLProject.COMPANY_LIST.IBM) {
				InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
			}
			checkForeground();
		}
		
		if(InterfaceManager.getInstance().isMemoryOpen()) {
			EvInterface.getInterface(this.getApplicationInfo().dataDir);	
		}
		
		// smallestScreenWidthDp exists only from API 13. Older devices are always treated as
		// non-pad.
		if (Build.VERSION.SDK_INT >= 13) {
			m_nSWdp = getResources().getConfiguration().smallestScreenWidthDp;
			// A smallest width of 600 dp or more counts as a pad. For example, 599 dp gives false.
			if (m_nSWdp >= 600) {
				MyApplication.setIsPad(true);
			} else {
				MyApplication.setIsPad(false);
			}
		} else {
			MyApplication.setIsPad(false);
		}
		
		if(CMModelDefine.B.HIDE_INDICATOR_BAR()) {
			Utils.fullScreenActivity(this);
		}
		
		MyApplication.getInstance().setCurrentTextEditor(this);
		m_nLocaleType = Utils.getCurrentLocaleType(getResources());
		
		// Old text buffer, line list and temp buffer files are removed before the new file is
		// opened.
		bufferClear();
		// The window feature must be requested before setContentView, which comes next. Android
		// rejects the request after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.te_textmain);

		setDisplayType();
		loadAvailableCharsetList();
		
		initControls();
		// setValueFromIntent runs before openFile, which reads m_strFilePath.
		setValueFromIntent();
		setEventListener();
		loadEditConfig();
		
		// m_strFilePath is "" unless setValueFromIntent changed it.
		openFile(m_strFilePath);
		

		//Content search flag
		if(!m_EditText.isNewFile()) {
			// The content search flag is set only for a file that is not new and only when a
			// search word was supplied.
			if(mContentSearchWord != null)
				mIsContentSearch = true;
		}

		// Register the broadcast receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		m_br = new ScreenReceiver();
		// The receiver is registered here for screen on/off broadcasts.
		registerReceiver(m_br, filter);
		
		mKeyContoller = new TextEditorKeyController();

		m_edtFindModeSearch.setOnTouchListener(onEditTextTouchListener);
		m_edtReplaceModeSearch.setOnTouchListener(onEditTextTouchListener);
		m_edtReplaceModeReplaceWord.setOnTouchListener(onEditTextTouchListener);

		m_oInputFilter = new EditInputFilter(this
				.getApplicationContext());
		// One filter set, limited to 40 characters, is shared by the find field, replace-search
		// field and replace-word field.
		m_oInputFilter.setMaxLength(40);
		m_edtFindModeSearch.setFilters(m_oInputFilter.getFilters());
		m_edtReplaceModeSearch.setFilters(m_oInputFilter.getFilters());
		m_edtReplaceModeReplaceWord.setFilters(m_oInputFilter.getFilters());
		
		FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.TEMP_PATH, false, this);
		PrinterManager.createPrintDir(this);
		if(InterfaceManager.getInstance().useUserWaterMark()){
			findViewById(R.id.userWaterMarkImageView).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Clears the changed state once creation and loading are done.
		m_EditText.setChanged(false);
		// Only when m_bLandActionBar is false: the action bar shows when the first size value is
		// smaller than the second, and is hidden otherwise.
		if (!m_bLandActionBar) {
			int chkSize[] = getDisplaySize();
			if (chkSize[0] < chkSize[1]) {
				m_llActionBar.setVisibility(View.VISIBLE);
			} else {
				m_llActionBar.setVisibility(View.GONE);
			}
		}
		// Falls back to -1 when the preference has not been stored.
		m_nEncoding = RuntimeConfig.getInstance().getIntPreference(this, 
				23, -1);
		setScrollThumbTimer();
		showViewModeToast(getViewMode());
		if(m_EditText.isNewFile()) {
			m_EditText.setBackgroundTheme(0);
		}
		// Runs 100 ms later and does nothing for files over 5 MB. Otherwise it scrolls the editor
		// by one pixel and gives it focus.
		m_Handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(!isOver5mb()){
					m_EditText.scrollBy(0, 1);
					m_EditText.requestFocus();
				}
			}
		}, 100);
		
	}
	
	/**
	 * Deletes the text buffer, line list and temporary buffer files on creation.
	 */
	private void bufferClear() {
		// Each file is deleted only if present. A failed delete is ignored.
		File bFile = new File(PATH_TEXTBUFFER);
		if(bFile.exists()) {
			bFile.delete();
		}

		File lFile = new File(PATH_LINELIST);
		if(lFile.exists()) {
			lFile.delete();
		}
		
		File tFile = new File(PATH_TEXTBUFFER_TEMP);
		if(tFile.exists()) {
			tFile.delete();
		}
	}
	
	 private TextEditorKeyController mKeyContoller;
	
	/**
	 * Hides the dictionary panel when one of the find/replace fields is touched.
	 */
	View.OnTouchListener onEditTextTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// m_DictionaryPanel may still be null here, hence the check.
			if (m_DictionaryPanel != null) {
				if (m_DictionaryPanel.isShown()) {
					m_DictionaryPanel.hidePanel();
				}
			}
			// Returning false lets the touched field go on with its own handling, such as focus
			// and caret placement.
			return false;
		}
	};
}
