/*
 * Hosts a plain-text document in an EditCtrl and drives everything around it: opening with charset
 * detection, switching between a view toolbar and an edit toolbar, find and replace across the
 * editor's text blocks, saving and Save As, printing, sharing, a speech playback bar and a scroll
 * thumb. onCreate builds two copies of every toolbar control, one under each ViewSwitcher child.
 * setViewMode then points the unsuffixed m_btn*, m_ll* and m_edt* fields at one copy, so listeners
 * and key handling must be bound again after each mode switch. setShowMode chooses the visible
 * bar: title (1), find (2), replace (3) or speech (4). Long operations run on Thread subclasses
 * that open a ProgressDialog in their constructor, do the work in run, and post view updates back
 * through m_Handler; the search state they share lives in the m_nFind* and m_bFind* fields. A
 * static list tracks open paths, and SharedPreferences keep the last caret and block for each
 * file.
 */
package com.privenex.polarisoffice5.text.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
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
import com.privenex.common.database.ThumbnailManager;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.notice.NoticeNotifyManager;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.common.util.text.CharsetDetector;
import com.privenex.common.util.text.CharsetMatch;
import com.privenex.filemanager.FileInfoActivity;
import com.privenex.filemanager.file.FileSelectedList;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice4.api.interfaces.CustomizingAPI;
import com.privenex.polarisoffice4.api.interfaces.IExternalLink;
import com.privenex.polarisoffice4.api.interfaces.INotification;
import com.privenex.polarisoffice4.api.interfaces.IUserConfig;
import com.privenex.polarisoffice4.api.interfaces.IUserCustomMenu;
import com.privenex.polarisoffice4.api.interfaces.IUserCustomizingAPI;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.OfficeWebView;
import com.privenex.polarisoffice5.common.EditInputFilter;
import com.privenex.polarisoffice5.common.ImmManager;
import com.privenex.polarisoffice5.common.SaveAsActivity;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.control.EditOptionMenu;
import com.privenex.polarisoffice5.text.control.ToastPopup;
import com.privenex.polarisoffice5.text.manager.PrintManager;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.text.manager.TTSManager;
import com.privenex.polarisprint.print.PrintPreviewActivity;
import com.privenex.polarisprint.print.printer.PrinterManager;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.PLProject;
import com.privenex.porting.activity.PLActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Besides being the activity, it is the click listener for the toolbar and speech-bar buttons, the
 * touch listener for the scroll thumb and the SdCardListener for SdCardEvent. The TEConstant
 * interfaces are implemented so their constants can be named without qualification.
 */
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
	
	/**
	 * Registered in onCreate for screen-on and screen-off broadcasts, and unregistered through
	 * m_br in onDestroy.
	 */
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
	
	private static final String WORD_BOUNDARY = "\\b";
	/**
	 * Negative lookahead that succeeds at the end of the text or before a comma, period,
	 * exclamation mark, hyphen or whitespace. findWholeWordIndex and findWholeWordLastIndex build
	 * the same expression inline for terms that end in a non-alphanumeric character.
	 */
	private static final String LOOKAHEAD = "(?![^,.!\\-\\s])";
	/**
	 * Mirror of LOOKAHEAD for the character before a match: it succeeds at the start of the text
	 * or after one of the same separators, so "#1" matches in "a #1" but not in "a#1".
	 */
	private static final String LOOKBEHIND = "(?<![^,.!\\-\\s])";
	/**
	 * Character class of anything that is not one of those separators; both look-around constants
	 * above are negations of it.
	 */
	private static final String ALLOWED = "[^,.!\\-\\s]";
	
	/**
	 * Static, so it outlives each activity instance. addOpenPath adds to it, onDestroy and
	 * removeOpenfileList remove from it, and updateOpenPathList renames an entry after Save As.
	 */
	private static ArrayList<String>		m_currentOpenPathList	= null;
	
	/**
	 * The editor view. Its text is held in numbered blocks, and most search and scroll code works
	 * with the current block index and with offsets inside the buffer loaded at the moment.
	 */
	private EditCtrl              			m_EditText;                                                 // EditCtrl
	private LinearLayout					m_llActionBar;
	private LinearLayout					m_llActionBar_View;
	private LinearLayout					m_llActionBar_Edit;
	private LinearLayout					m_llTTSbar;					
	/**
	 * When false, onPostCreate, setShowMode, onKeyDown and actionBarVisible hide the action bar in
	 * landscape.
	 */
	private boolean							m_bLandActionBar = true;
	/**
	 * Set by onSave when the document had changes; finish reports it through the edit-check
	 * notification.
	 */
	private boolean							m_bEdited = false;
	
	/**
	 * 0 is edit mode, 1 is view mode, and 2 is view mode forced because the file is over the size
	 * limit or not writable. Most code treats 1 and 2 alike; over-limit files cannot leave view
	 * mode.
	 */
	private int								m_ViewMode 		= 0;
	/**
	 * Each unsuffixed control field in this group is an alias for either its _View or its _Edit
	 * twin. setViewMode reassigns every alias, so code that keeps one across a mode switch still
	 * points at the hidden toolbar.
	 */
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
	
	/**
	 * Editor height in pixels, captured during a thumb drag; the thumb travels from 0 to this
	 * height minus m_sizequickthumbsize.
	 */
	private int								m_nQsEditHeight;
	/**
	 * Current thumb top in pixels. onTouch and moveThumbByScroll write it, and scrollByThumb reads
	 * it.
	 */
	private int								m_nQsPos;
	/**
	 * Handler and runnable used by asyncLoading. The runnable is created once and posted again on
	 * each step, and onDestroy clears the handler's queue.
	 */
	private Handler							m_Qshandler;
	private Runnable						m_Qsrunnable;

	private ScrollView						m_svEdit;                                                   // Editview ScrollView

	/**
	 * File-wide offset of the first hit of the current search, or -1 before there is one. A later
	 * hit at the same position means the search has wrapped all the way round.
	 */
	private int								m_nFindFirstPos;
	/**
	 * Caret where the current search began; when nothing is found, the view processes put the
	 * caret back here. replaceAllText reuses it as the file-wide offset to resume from, and
	 * replaceFindText turns it into an offset inside a block.
	 */
	private int								m_nFindBeginPos;
	/**
	 * Block index of the latest result. The find and replace searches set it, and the progress
	 * threads load that block before selecting.
	 */
	private int								m_nFindBlock;
	/**
	 * Block that was current when the search began; the block loops stop when they come back to
	 * it.
	 */
	private int								m_nFindBeginBlock;
	/**
	 * Direction, match-case and whole-word settings of the last search, kept together with
	 * m_strFind. Any change starts a new search, which resets the begin position and the first
	 * hit.
	 */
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
	/**
	 * Page count reported by PrintManager. It is -1 until a print finishes, and it sets the size
	 * of the page range sent to the preview.
	 */
	private int								m_printresult = -1;
	/**
	 * Set when the print dialog is cancelled; onPrintFinished then skips the preview and drops the
	 * manager.
	 */
	private boolean							m_bPrintstop = false;
	
	/**
	 * Handler and runnable that hide the scroll thumb 2 seconds after setScrollThumbTimer last
	 * ran.
	 */
	private Handler 						m_ScrollThumbHandler			= null;
	private Runnable						m_ScrollThumbThread				= null;
	private int								m_nScrollThumbPos				= 0;
	
	/**
	 * Created in initControls on the UI thread, so worker threads post their view updates through
	 * it. It is null before initControls runs.
	 */
	private Handler							m_Handler = null;
	
	private TTSManager						m_TTSmanager;
	private LinearLayout					m_llTTS, m_llTTS_View, m_llTTS_Edit;
	private ImageButton 					m_btnTTS, m_btnTTS_View, m_btnTTS_Edit;
	private TextView						m_tvTTSTitle, m_tvTTSTitle_View, m_tvTTSTitle_Edit;
	private ImageView						m_ttsbarBtnPrev;
	private ImageView						m_ttsbarBtnNext;
	private ImageView						m_ttsbarBtnPlay;

	private ToastPopup						m_menuPopup;
	/**
	 * Popup menus built in initControls with types 0 to 4: main options, format icon, find
	 * options, replace options and the user option menu.
	 */
	private EditOptionMenu					m_optionMenu;
	private EditOptionMenu					m_formaticonMenu;

	private EditOptionMenu					m_findopMenu;
	private EditOptionMenu					m_replaceopMenu;
	private EditOptionMenu					m_UserOptionMenu;

	// SD card remove receiver
	private SdCardEvent						m_oSDReceiver					= null;
	/**
	 * Path of the document being edited. Save As replaces it, and onSendEmail points it at a
	 * temporary copy while a share is set up.
	 */
	private String							m_strFilePath					= "";
	/**
	 * File name shown in the title; onSendEmail also uses it to name the temporary copy.
	 */
	private String							m_strFile						= "";
	
	/**
	 * Find and replace field contents and caret positions. onConfigurationChanged saves them at
	 * its start and puts them back at its end.
	 */
	private String							m_Findedt						= "";
	private int								m_FindedtPosition				= 0;
	private String							m_ReplaceedtFind				= "";
	private int								m_ReplaceedtFindPosition		= 0;
	private String							m_ReplaceedtReplace				= "";
	private int								m_ReplaceedtReplacePosition		= 0;
	
	/**
	 * True once the document has a file on disk that can be saved in place. While it is false,
	 * onSave opens Save As instead.
	 */
	private boolean							m_bSaved						= false;
	/**
	 * Which bar is showing: 1 title, 2 find, 3 replace, 4 speech. Only setShowMode writes it.
	 */
	private int								m_nShowMode						= 1;
	
	/**
	 * User search options. Option menu events 9 to 12 toggle them, and every find and replace call
	 * receives them. FindProgress clears the whole-word flag when the term contains one of
	 * hasSpecialWord's characters.
	 */
	private boolean      					m_bFind_MachCase        		= false;
	private boolean      					m_bFind_MachWholeWord   		= false;
	/**
	 * Whether the replace-find, replace-with and find fields are non-empty. Their TextWatchers
	 * keep these up to date and use them to enable the bar buttons.
	 */
	private boolean							m_bEdtReplaceFindText			= false;
	private boolean      					m_bEdtReplaceText       		= false;
	private boolean							m_bEdtFindText					= false;
	/**
	 * 0 means detect the charset; a value n of 1 or more selects m_AvailableCharsetList.get(n -
	 * 1).
	 */
	private int								m_nEncoding							= 1;
	
	/**
	 * Whether the previous find call selected a hit. Together with m_nFindFirstPos it detects
	 * wrap-around and decides when to show a failure toast.
	 */
	private boolean							m_bFindSuccess = false;
	/**
	 * Set when beforeTextChanged has already reported a deletion, so onTextChanged does not report
	 * the removed characters a second time.
	 */
	private boolean							m_bBeforeChange = false;
	/**
	 * Tells the save code what follows a save: 0 stays open, 1 finishes, 2 is treated like 0 by
	 * SaveProgress, and 3 writes a temporary copy for sharing. saveFile skips its path updates for
	 * 3.
	 */
	private int								m_afterSave = 0;
	
	private int								m_displayType;
	/**
	 * Charsets the detector knows and this runtime supports, in detector order; encoding
	 * preference values index into this list.
	 */
	private ArrayList<String>				m_AvailableCharsetList				= null;
	
	// Dictionary
	private DictionaryPanelMain				m_DictionaryPanel					= null;
	
	private EditInputFilter 				m_oInputFilter;
	/**
	 * Search term of the last find call. findNextText and findPreText compare against it to tell a
	 * repeated search from a new one.
	 */
	private String							m_strFind							= "";
	/**
	 * Text that mHandler's message 0 writes into the find field.
	 */
	private String							mFindText	= "";
	/**
	 * Replacements made by the last replaceAllText call. A value of 100 or more makes the next
	 * call continue from where that one stopped, and setShowMode(3) sets it back to 0.
	 */
	private int								m_nReplaceCnt						= 0;
	
	// Smart beam
	private NfcAdapter						mNfcAdapter							= null;
	private boolean							mSBeamEnabled						= false;
	
	// Save As Web
	private boolean							m_bIsWebAccount						= false;
	private boolean							m_bSaveAsWeb 						= false;	
	/**
	 * Cloud storage identity of the document, taken from the launch Intent, the web storage result
	 * or Save As. m_webServicetype -1 means a local file; that also decides whether a thumbnail is
	 * stored and whether the storage check runs.
	 */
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
	
	/**
	 * Height of the quick-scroll thumb bitmap in pixels, or 98 if the bitmap could not be decoded.
	 * The thumb's travel range is the editor height minus this value.
	 */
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
	
	/**
	 * Set when the file exceeds the text size limit. Fling and changeMode then refuse to enter
	 * edit mode, and onPostCreate skips the initial scroll.
	 */
	private boolean m_bIsOver5mb = false;
	
	/**
	 * Raised by the find dialog's cancel listener. The block loops in findNextText and findPreText
	 * stop when they see it and lower it again.
	 */
	private boolean							m_bfindStopflag = false;
	private boolean m_bIsASCFile = false;
	
	/**
	 * 0 or 1; changeTTSIcon toggles it and setTTSMode passes it to TTSManager.setTTSMode.
	 */
	private int								m_ttsMode = 0;
	
	private PrintManager.PrintManagerListener m_printlistener	= null;
	
	private Toast		m_Toast						= null;
	/**
	 * Caret saved by showPreferences and restored by returnLastDisplayPosition after the
	 * preferences screen returns.
	 */
	private int			m_lastCaret					= 0;
	private TextView	m_msg_delaytime				= null;
	private TextView	m_msg						= null;
	
	private View		m_printdialog				= null;

	/**
	 * Set after any successful find-next selection; findNextViewProcess clears it when it reports
	 * a failed search.
	 */
	private boolean 		m_bFindAtLeastOneWord 	= false;
	
	/**
	 * Polling task and its Timer from checkForeground. onDestroy cancels both when the activity
	 * finishes.
	 */
	private TimerTask 		mForeTimer;
	private Timer			mForeTimerScheduler;
	/**
	 * Whether the last poll found no office activity. It flips only when that changes, so each
	 * pause or resume callback fires once.
	 */
	private boolean			mBackground	= false;
	
	/**
	 * Smallest screen width in dp; a value of 600 or more marks the device as a pad.
	 */
	private int m_nSWdp = 0;
	
	/**
	 * Guards the parts of setEventListener that must run only once: the editor TextWatcher and the
	 * SD card receiver registration.
	 */
	private boolean m_bIsFirstLoad = true;
	
	/**
	 * Font size and encoding chosen in preferences are kept here and written to RuntimeConfig only
	 * in onDestroy. showPreferences and openFile read these pending values.
	 */
	private boolean mIsChangedFontSizePref = false;
	private int mTempPreferenceFontSize = 10;
	
	private boolean mIsChangedTextEncodingPref = false;
	private int mTempPreferenceTextEncoding = 10;
	
	/**
	 * INTCMD extra from the launch Intent; 1 marks a new file. SaveProgress sets it back to 0
	 * after the first save of that file.
	 */
	protected int mInternalCmdType = 0;
	
	private boolean m_bByMultipleLauncher = false;
	
	/**
	 * The caller's handler to notify: message 1 after a save, and message 2, 300 ms later, after
	 * the activity is destroyed.
	 */
	private Handler mNewOpenHandler = null;
	
	/**
	 * Set by finish so onDestroy can tell whether it still has to clear the editor registration.
	 */
	private boolean mbFinishCalled = false;
	
	/**
	 * Search term passed as the search-key extra. When it is set for an existing file,
	 * onCloseOpenLoadingProgress runs a find for it once loading ends.
	 */
	private String mContentSearchWord = null;
	private boolean mIsContentSearch = false;

	/**
	 * Starts, once per activity, a poll of the application's office activity count. Through the
	 * SDK resume interface it reports the office going to the background and coming back.
	 */
	private void checkForeground() {
		if (mForeTimer == null) {
			// Runs on the Timer's thread, so the SDK callbacks are posted to mHandler and run on
			// the main thread.
			mForeTimer = new TimerTask() {
				public void run() {
					int nCount = MyApplication.getInstance().getOfficeActivityCount();
					// At least one live office activity counts as foreground. A count of 0 reports
					// pause once, and nothing more is reported until the count rises again.
					if (nCount >= 1) {
						if (mBackground) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if (InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null) {
										InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
									}
								}
							});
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
							mBackground = true;
						}
					}
				}
			};

			mForeTimerScheduler = new Timer();
			// First check after 500 ms, then every 1000 ms. The Timer is kept in a field so it
			// can be cancelled at destroy.
			mForeTimerScheduler.schedule(mForeTimer, 500, 1000);
		}
	}

	/**
	 * Created with the activity, on its thread. Message 0 puts mFindText into the find field and
	 * moves the caret to its end, for example caret 5 after "hello". SaveProgress also posts its
	 * save callback here.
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
	 * Twenty-second countdown started when printing begins. When it runs out, the extra delay
	 * message in the print dialog becomes visible; ticks do nothing.
	 */
	private CountDownTimer cdt = new CountDownTimer(20000, 1000) {
		public void onTick(long millisUntilFinished) { }
		public void onFinish() {
			if (m_msg_delaytime!=null) {
				m_msg_delaytime.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * User option menu waiting for a save to finish; SaveProgress runs it and then clears it.
	 */
	private String mSelectedUserOptionMenu = null;

	/**
	 * called when the activity is first created.
	 **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the office-resume option on, the resume callback is called at once for one company
		// setting; the foreground poll then starts in every case.
		if (InterfaceManager.getInstance().useOfficeResume()) {
			if (PLProject.COMPANY == PLProject.COMPANY_LIST.IBM) {
				InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
			}
			checkForeground();
		}
		
		// In memory-open mode, the engine interface is initialized with the app's data directory
		// before any file work.
		if(InterfaceManager.getInstance().isMemoryOpen()) {
			EvInterface.getInterface(this.getApplicationInfo().dataDir);	
		}
		
		// smallestScreenWidthDp exists from API 13 on; older devices are always treated as phones.
		if (Build.VERSION.SDK_INT >= 13) {
			m_nSWdp = getResources().getConfiguration().smallestScreenWidthDp;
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
		
		// Registers this instance as the current text editor; finish and onDestroy clear the
		// registration.
		MyApplication.getInstance().setCurrentTextEditor(this);
		m_nLocaleType = Utils.getCurrentLocaleType(getResources());
		
		// Removes buffer files left from an earlier session before the editor creates new ones.
		bufferClear();
		// Window features must be requested before setContentView; requesting them afterwards
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.te_textmain);

		// Reads the quick-scroll thumb height, which onTouch and moveThumbByScroll need.
		setDisplayType();
		// Must come before openFile, which maps an encoding preference to an entry in this list.
		loadAvailableCharsetList();
		
		// The order below matters. setValueFromIntent calls setViewMode, which needs the controls
		// found here. setEventListener binds to the aliases that mode chose. loadEditConfig fills
		// mTempPreferenceTextEncoding, which openFile uses to pick the charset.
		initControls();
		setValueFromIntent();
		setEventListener();
		loadEditConfig();
		
		// Opens the path taken from the Intent; for a new file nothing is read.
		openFile(m_strFilePath);
		

		//Content search flag
		if(!m_EditText.isNewFile()) {
			// A content search applies only to an existing file.
			if(mContentSearchWord != null)
				mIsContentSearch = true;
		}

		// Register the broadcast receiver
		IntentFilter filter = new IntentFilter();
		// Screen-on and screen-off broadcasts are delivered only to receivers registered at
		// runtime.
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		m_br = new ScreenReceiver();
		registerReceiver(m_br, filter);
		
		// Attaches key listeners to the controls aliased at this moment; changeMode builds a new
		// controller after each switch.
		mKeyContoller = new TextEditorKeyController();

		// Touching a find or replace field hides the dictionary panel.
		m_edtFindModeSearch.setOnTouchListener(onEditTextTouchListener);
		m_edtReplaceModeSearch.setOnTouchListener(onEditTextTouchListener);
		m_edtReplaceModeReplaceWord.setOnTouchListener(onEditTextTouchListener);

		m_oInputFilter = new EditInputFilter(this
				.getApplicationContext());
		// Search and replace entries are capped at 40 characters.
		m_oInputFilter.setMaxLength(40);
		m_edtFindModeSearch.setFilters(m_oInputFilter.getFilters());
		m_edtReplaceModeSearch.setFilters(m_oInputFilter.getFilters());
		m_edtReplaceModeReplaceWord.setFilters(m_oInputFilter.getFilters());
		
		// Makes sure the temporary folder exists; onSendEmail writes into a subfolder of it.
		FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.TEMP_PATH, false, this);
		PrinterManager.createPrintDir(this);
		// The watermark image view becomes visible only when the user watermark option is on.
		if(InterfaceManager.getInstance().useUserWaterMark()){
			findViewById(R.id.userWaterMarkImageView).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Starts the document as unchanged once creation has finished.
		m_EditText.setChanged(false);
		// Without a landscape action bar, the bar shows only when the display width is less than
		// its height.
		if (!m_bLandActionBar) {
			int chkSize[] = getDisplaySize();
			if (chkSize[0] < chkSize[1]) {
				m_llActionBar.setVisibility(View.VISIBLE);
			} else {
				m_llActionBar.setVisibility(View.GONE);
			}
		}
		// Falls back to 0 (auto), as loadEditConfig does, when the preference has not been stored.
		m_nEncoding = RuntimeConfig.getInstance().getIntPreference(this, 
				23, 0);
		// Shows the thumb if the content can scroll, and schedules its hiding.
		setScrollThumbTimer();
		showViewModeToast(getViewMode());
		// A new file starts on background theme 0, whatever the theme preference says.
		if(m_EditText.isNewFile()) {
			m_EditText.setBackgroundTheme(0);
		}
		// Runs 100 ms later. For files within the size limit it scrolls the editor by one pixel
		// and gives it focus.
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
		// Each file is deleted only if present, so a missing one is not an error; the results of
		// delete are ignored.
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
		// Returns false so the field still handles the touch itself, taking focus and the caret.
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (m_DictionaryPanel != null) {
				if (m_DictionaryPanel.isShown()) {
					m_DictionaryPanel.hidePanel();
				}
			}
			return false;
		}
	};

    /**
     * 툴바 모드 세팅
     * @param mode 툴바 모드
     */
    public void setViewMode(int mode)
    {
        // The mode is stored first, so getViewMode reports the new value even for an unknown mode
        // that changes nothing else.
        m_ViewMode = mode;
        switch (mode)
        {
        // Edit mode: every alias points at the _Edit controls, undo, redo, properties and replace
        // options are shown, and the soft keyboard is requested with resize.
        case 0:

            if( PLProject.CONFIG.useModeChangeNotification() )
            {
                B2BUtil.notifyUserChange( INotification.NOTI_TYPE.VIEWMODE_CHANGE, false, null );//edit mode
            }

            m_btnFormatIcon = m_btnFormatIcon_Edit;
            m_tvTitle = m_tvTitle_Edit;
            m_btnFind = m_btnFind_Edit;
            m_btnProperties = m_btnProperties_Edit;
            m_btnMenu = m_btnMenu_Edit;
            if( PLProject.CONFIG.useUserOptionMenu()  )
                m_btnUserMenu = m_btnUserMenu_Edit;
            m_btnUndo = m_btnUndo_Edit;
            m_btnRedo = m_btnRedo_Edit;

            m_llActionBar = m_llActionBar_Edit;
            m_llFind = m_llFind_Edit;
            m_llReplace= m_llReplace_Edit;
            m_llFindOfReplace = m_llFindOfReplace_Edit;
            m_llReplaceOfReplace = m_llReplaceOfReplace_Edit;
            m_llTTS = m_llTTS_Edit;
            m_tvTTSTitle = m_tvTTSTitle_Edit;

            m_btnFindOption = m_btnFindOption_Edit;
            m_edtFindModeSearch = m_edtFindModeSearch_Edit;
            m_btnFindPrevFind = m_btnFindPrevFind_Edit;
            m_btnFindNextFind = m_btnFindNextFind_Edit;

            m_btnReplaceOption = m_btnReplaceOption_Edit;
            m_edtReplaceModeSearch = m_edtReplaceModeSearch_Edit;
            m_btnReplaceNextFind = m_btnReplaceNextFind_Edit;
            m_btnReplace = m_btnReplace_Edit;
            m_edtReplaceModeReplaceWord = m_edtReplaceModeReplaceWord_Edit;
            m_btnReplaceAll = m_btnReplaceAll_Edit;
            m_btnTTS = m_btnTTS_Edit;
            m_btnDone = m_btnDone_Edit;

            m_btnRedo.setVisibility(View.VISIBLE);
            m_btnUndo.setVisibility(View.VISIBLE);

            m_btnProperties.setVisibility(View.VISIBLE);
            m_btnReplaceOption.setVisibility(View.VISIBLE);

            if( null != m_EditText )
            {
                m_EditText.setCursorVisible(true);
                m_EditText.setFocusable(true);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            break;
        // Modes 1 and 2 share the view setup: _View aliases, undo, redo and replace options
        // hidden, and cursor and keyboard hidden.
        case 1:
        case 2:
            if( PLProject.CONFIG.useModeChangeNotification() )
            {
                B2BUtil.notifyUserChange( INotification.NOTI_TYPE.VIEWMODE_CHANGE, true, null );//view mode
            }

            // Toolbar 변경
            m_btnFormatIcon = m_btnFormatIcon_View;
            m_tvTitle = m_tvTitle_View;
            m_btnFind = m_btnFind_View;
            m_btnProperties = m_btnProperties_View;
            m_btnMenu = m_btnMenu_View;
            if( PLProject.CONFIG.useUserOptionMenu())
                m_btnUserMenu = m_btnUserMenu_View;
            m_btnUndo = m_btnUndo_View;
            m_btnRedo = m_btnRedo_View;

            m_llActionBar = m_llActionBar_View;
            m_llFind = m_llFind_View;
            m_llReplace= m_llReplace_View;
            m_llFindOfReplace = m_llFindOfReplace_View;
            m_llReplaceOfReplace = m_llReplaceOfReplace_View;
            m_llTTS = m_llTTS_View;
            m_tvTTSTitle = m_tvTTSTitle_View;

            m_btnFindOption = m_btnFindOption_View;
            m_edtFindModeSearch = m_edtFindModeSearch_View;
            m_btnFindPrevFind = m_btnFindPrevFind_View;
            m_btnFindNextFind = m_btnFindNextFind_View;

            m_btnReplaceOption = m_btnReplaceOption_View;
            m_edtReplaceModeSearch = m_edtReplaceModeSearch_View;
            m_btnReplaceNextFind = m_btnReplaceNextFind_View;
            m_btnReplace = m_btnReplace_View;
            m_edtReplaceModeReplaceWord = m_edtReplaceModeReplaceWord_View;
            m_btnReplaceAll = m_btnReplaceAll_View;
            m_btnTTS = m_btnTTS_View;
            m_btnDone = m_btnDone_View;

            m_btnRedo.setVisibility(View.GONE);
            m_btnUndo.setVisibility(View.GONE);
            m_btnReplaceOption.setVisibility(View.GONE);

            if (null != m_EditText)
            {
                m_EditText.setCursorVisible(false);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                m_EditText.hideSoftKeyboard();
            }
            break;
        default:
            break;
        }

            // set CustomTheme color
            CustomizingAPI _customizingAPI = CustomizingAPI.getInstance();
            // Theming runs for every mode on whichever set is aliased now. Color.parseColor throws
            // IllegalArgumentException if the customizing API returns a color string it cannot
            // parse.
            m_llActionBar.setBackgroundColor( Color.parseColor(_customizingAPI.getActionbarBackgroundColor()) );
            m_llFind.setBackgroundColor( Color.parseColor(_customizingAPI.getActionbarBackgroundColor()) );
            m_llReplace.setBackgroundColor( Color.parseColor(_customizingAPI.getActionbarBackgroundColor()) );

            m_btnFormatIcon.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnUndo.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnRedo.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnFind.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnProperties.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnMenu.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );

            m_btnFindOption.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnFindNextFind.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnFindPrevFind.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnReplaceOption.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnReplaceNextFind.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnReplace.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnReplaceAll.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_tvTitle.setTextColor(Color.parseColor(_customizingAPI.getActionbarFontColor()));
            // set CustomTheme white icon
            if( _customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE ) {
                m_btnUndo.setImageResource(R.drawable.actionbar_undo_whitetheme);
                m_btnRedo.setImageResource(R.drawable.actionbar_redo_whitetheme);
                m_btnFind.setImageResource(R.drawable.title_ico_find_normal_whitetheme);
                m_btnProperties.setImageResource(R.drawable.title_ico_setting_normal_whitetheme);
                m_btnMenu.setImageResource(R.drawable.title_ico_more_normal_whitetheme);

                m_btnFindOption.setImageResource(R.drawable.title_ico_find_normal_whitetheme);
                m_btnFindNextFind.setImageResource(R.drawable.find_next_whitetheme);
                m_btnFindPrevFind.setImageResource(R.drawable.find_prev_whitetheme);

                m_btnReplaceOption.setImageResource(R.drawable.title_ico_find_normal_whitetheme);
                m_btnReplaceNextFind.setImageResource(R.drawable.find_next_whitetheme);
                m_btnReplace.setImageResource(R.drawable.findbar_change_btn_selector_whitetheme);
                m_btnReplaceAll.setImageResource(R.drawable.findbar_allchange_btn_selector_whitetheme);
            }
    }

    public DictionaryPanelMain getDictionaryPanelMain() {
        return m_DictionaryPanel;
    }

    public void hideDictionaryPanel() {
        if(null != m_DictionaryPanel) {
            m_DictionaryPanel.hidePanel();
        }
    }

    /**
     * Toolbar의 View 모드 리턴
     * @return 현재 Toolbar의 View Mode
     */
    public int getViewMode()
    {
        return m_ViewMode;
    }

    /**
     * 화면 크기 리턴
     * @return {너비, 높이} (픽셀)
     */
    public int[] getDisplaySize()
    {
        // Pixel size of the default display as {width, height}; onPostCreate compares the two to
        // tell portrait from landscape.
        int[] dislpayInfo = new int[2];
        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        dislpayInfo[0] = displayMetrics.widthPixels;
        dislpayInfo[1] = displayMetrics.heightPixels;

        return dislpayInfo;
    }

    private void setDisplayType()
    {
        // decodeResource returns null when it cannot decode, and the NullPointerException that
        // follows falls back to the 98-pixel default.
        Bitmap bmDefaultThumbSize = BitmapFactory.decodeResource( getResources(), R.drawable.quick_scroll_normal );
        try
        {
            m_sizequickthumbsize = bmDefaultThumbSize.getHeight();
        }
        catch (NullPointerException e)
        {
            m_sizequickthumbsize = 98;
        }
    }

    public int getDisplayType()
    {
        return m_displayType;
    }

    /**
     * Document를 닫을 때 thumbnail 정보 저장
     */
    public void insertThumbnail()
    {
        // Only with the thumbnail database enabled. Renders the editor's drawing cache into a
        // small PNG and stores it for the path, for local files only.
        if ( PLProject.useThumbnailDB() )
        {
            m_EditText.prepareDocumentClose();

            float fEt_Height = m_EditText.getHeight();

            ThumbnailManager thumbnailMgr = ThumbnailManager.getInstance( this );

            m_EditText.buildDrawingCache();
            try
            {
                Bitmap original = m_EditText.getDrawingCache();

                // The thumbnail is at most 212 dp tall, and its width is 0.6855346 times its
                // height. For example, if 212 dp is 424 px and the editor is taller, the result is
                // 290 by 424 px.
                float fHeight= Math.min(fEt_Height, Utils.dipToPixel(this, 212.0f));
                float fWidth = fHeight * 0.6855346f;
                Bitmap bitmap;
                Bitmap resizeBitmap;

                // A top-left crop is taken first. In portrait it is as tall as the bitmap is wide
                // and 0.6855346 times that wide, for example 740 by 1080 from a bitmap 1080 wide
                // and at least 1080 tall. In landscape it uses the full height. If the crop would
                // not fit, the whole bitmap is used.
                if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
                {
                    int portraitWidth = (int)( original.getWidth() * 0.6855346f);
                    int portraitheight = original.getWidth();
                    if( portraitWidth <= original.getWidth()
                            && portraitheight <= original.getHeight() )
                    {
                        resizeBitmap = Bitmap.createBitmap( original, 0, 0, portraitWidth, portraitheight );
                    }
                    else
                    {
                        resizeBitmap = Bitmap.createBitmap( original, 0, 0, original.getWidth(), original.getHeight() );
                    }
                }
                else
                {
                    int portraitWidth = (int)( original.getHeight() * 0.6855346f);
                    int portraitheight = original.getHeight();
                    if( portraitWidth <= original.getWidth()
                            && portraitheight <= original.getHeight() )
                    {
                        resizeBitmap = Bitmap.createBitmap( original, 0, 0, portraitWidth, portraitheight );
                    }
                    else
                    {
                        resizeBitmap = Bitmap.createBitmap( original, 0, 0, original.getWidth(), original.getHeight() );
                    }
                }

                // The crop is scaled to the final size with filtering, so its aspect ratio changes
                // when the whole-bitmap fallback was taken.
                bitmap = Bitmap.createScaledBitmap( resizeBitmap, (int)fWidth, (int)fHeight, true );

                ByteArrayOutputStream blob = new ByteArrayOutputStream();
                // PNG ignores the quality argument; these bytes are what InsertFileInfoToDB
                // stores.
                bitmap.compress( Bitmap.CompressFormat.PNG, 100, blob );
                byte[] bitmapdata = blob.toByteArray();

                // Cloud documents are not recorded.
                if(m_webServicetype == -1)
                {
                    thumbnailMgr.InsertFileInfoToDB( m_strFilePath, bitmapdata, "", "", "", 0, 0 );
                }
            }
            catch( OutOfMemoryError e)
            {
                // Running out of memory while building the bitmaps only shows a toast; other
                // exceptions are printed.
                Toast.makeText( getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT ).show();
            }
            catch (Exception e1 )
            {
                e1.printStackTrace();
            }
        }

    }

    /**
     * 폴리 생명주기 onFinish
     */
    @Override
    public void finish()
    {
        // Reports whether the document was edited, then clears content search and records that
        // finish ran, which onDestroy checks.
        if( PLProject.CONFIG.useEditCheckNotification() )
        {
            B2BUtil.notifyUserChange( INotification.NOTI_TYPE.EDIT_CHECK, m_bEdited, null );
        }
        mIsContentSearch = false;
        mbFinishCalled = true;

        // Clears the open-info entry for this command type and the current-editor registration
        // before the activity finishes.
        MyApplication.getInstance().setOpeninfoItem(0, mInternalCmdType, null, null, null);
        MyApplication.getInstance().setCurrentTextEditor(null);

        super.finish();
    }

    /**
     * Closes this editor so another document can open. It broadcasts the close action with the
     * command type and keeps the handler, which onDestroy sends message 2 after 300 ms.
     */
    public void fisnishbyMultipleLauncher( int internalcmdType,Handler handler )
    {
        mNewOpenHandler = handler;

        Intent intent = new Intent();
        intent.setAction("com.privenex.polarisoffice5.entbiz.CLOSE");
        intent.putExtra("INTCMD", internalcmdType);
        sendBroadcast(intent);

        m_bByMultipleLauncher = true;
        finish();
    }


    /**
     * 폴리 생명주기 onDestroy
     */
    @Override
    protected void onDestroy() {

        // Saves editor info for the path before anything is released, with the same saveProcess
        // arguments as the discard button.
        m_EditText.saveTextInfo(m_strFilePath);
        m_EditText.saveProcess(m_strFilePath, false, true, false);

        // The receivers registered in setEventListener and onCreate are unregistered here.
        if (m_oSDReceiver != null) {
            unregisterReceiver(m_oSDReceiver);
        }

        if (m_br != null) {
            unregisterReceiver(m_br);
        }

        if (m_TTSmanager != null) {
            m_TTSmanager.unregisterReceiver();
        }

        // Drops this path from the static list so the document can be opened again.
        if(m_currentOpenPathList != null) {
            int index = m_currentOpenPathList.indexOf(m_strFilePath);
            if(index != -1)
            {
                m_currentOpenPathList.remove(index);
            }
        }

        PrintManager.folderInitialize();

        if(CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this)) {
            if(m_DictionaryPanel != null) {
                m_DictionaryPanel.stopDictionaryService();
                CMModelDefine.Diotek.initialize();
            }
        }
        MyApplication.getInstance().setCurrentTextEditor(null);



        // Pending posts on each handler are cleared so none of them runs against a destroyed
        // activity.
        if(m_Qshandler != null)
        {
            m_Qshandler.removeCallbacksAndMessages(null);
        }

        if(m_Handler != null)
        {
            m_Handler.removeCallbacksAndMessages(null);
        }

        if(m_TTSmanager != null)
        {
            m_TTSmanager.removeAllMessage();
        }

        if(m_menuPopup != null)
        {
            m_menuPopup.removeAllMessage();
        }

        if(m_DictionaryPanel != null)
        {
            m_DictionaryPanel.removeAllMessage();
        }

        // Process-wide resources are released only when the activity is really finishing.
        if(isFinishing())
        {
            // The foreground poll is stopped; for one company setting a final pause is also
            // reported.
            if( InterfaceManager.getInstance().useOfficeResume() && null != mForeTimer )
            {
                mForeTimer.cancel();
                if(mForeTimerScheduler != null)
                    mForeTimerScheduler.cancel();

                if(PLProject.COMPANY == PLProject.COMPANY_LIST.IBM)
                {
                    InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
                }
            }
            if (InterfaceManager.getInstance().isMemoryOpen() && EvInterface.getInterface() != null)
            {
                EvInterface.getInterface().IReleaseMFileManager();
            }
            // InterfaceManager's instance is released last, after its SDK interfaces were used
            // above.
            InterfaceManager.releaseInstance();
        }

        super.onDestroy();

        // Pending preference choices are written only now; key 21 holds the font size and key 23
        // the encoding, as loadEditConfig reads them.
        if (mIsChangedFontSizePref) {
            RuntimeConfig.getInstance().setIntPreference(this,21,mTempPreferenceFontSize);
        }
        if (mIsChangedTextEncodingPref) {
            RuntimeConfig.getInstance().setIntPreference(this,23,mTempPreferenceTextEncoding);
        }

        // Reached when finish() never ran, for example when the system destroys the activity, so
        // the registrations are cleared here instead.
        if(!mbFinishCalled)
        {
            // finish()를 거치지 않고 종료된 경우 정리
            MyApplication.getInstance().setCurrentTextEditor(null);
            MyApplication.getInstance().setOpeninfoItem(0, mInternalCmdType, null, null, null);
        }

        // The handler is sent its message once, 300 ms later, and then dropped.
        if(mNewOpenHandler != null )
        {
            mNewOpenHandler.sendEmptyMessageDelayed(2, 300);
            mNewOpenHandler = null;
        }
    }
	
	/**
	 * Keeps a font size chosen in preferences until onDestroy writes it; onTextEncodeChanged does
	 * the same for the encoding.
	 */
	public void onFontSizeChanged(int aValue)	
	{
		mIsChangedFontSizePref = true;
		mTempPreferenceFontSize = aValue;
	}
	
	public void onTextEncodeChanged(int aValue)
	{
		mIsChangedTextEncodingPref = true;
		mTempPreferenceTextEncoding = aValue;
	}
	
	@Override
	protected void onPause() 
	{
		// The editor's clipboard is cleared here and restored in onResume.
		m_EditText.clearClipboard();
		// While the find bar shows, its text is kept in the findtext preferences, where
		// onLocaleChange reads it back.
		if( getShowMode() == 2)
		{
			SharedPreferences pref = getSharedPreferences("findtext", MODE_PRIVATE);
	        SharedPreferences.Editor edit = pref.edit();
	        
	        String findtext = m_edtFindModeSearch.getText().toString();
	        edit.putString("findtext", findtext);
	        edit.commit();
		}
		
		// Every popup is dismissed so none stays attached to a paused window.
		if(m_optionMenu!=null)
			m_optionMenu.dismissPopupWindow();
		
		if(PLProject.CONFIG.useUserOptionMenu())
			if(m_UserOptionMenu!=null)
				m_UserOptionMenu.dismissPopupWindow();
		
		if(m_menuPopup!=null)
			m_menuPopup.dismiss();	
		
		if(m_DictionaryPanel != null)
			m_DictionaryPanel.onPause();
		
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		// Speech is paused only while the screen is on, so turning the screen off does not stop
		// reading, but leaving the app does.
		PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		if(powerManager.isScreenOn() )
		{
			m_TTSmanager.onPause();	// pause tts reading
		}
		
		super.onStop();
	}
	
	@Override
	protected void onResume()
	{
		// Restores the clipboard cleared by onPause.
		m_EditText.restoreClipboard();
		
		// TextEditorActivity를 onstop or onpause종료 되고 돌아 왔을 때 mode에 따라서 키보드를 복귀 시킨다.
		if( m_EditText.hasFocus() && m_llTTS.getVisibility() != View.VISIBLE )					// 에디트 모드에서 진행되고 잇던 모든 검색기능등이 종료되었을 경우 실행됨.
 		{
 			// 키보드 입력이 종료되고 돌아올때 키보드 활성화
			if( getViewMode() == 0 )
	 			m_EditText.showSoftKeyboard();
	 		else
	 			m_EditText.hideSoftKeyboard();
 		}
		// 검색기능 연속 사용을 위해 Resume시 키보드 복원
		else if( m_edtFindModeSearch.isFocused() )
		{
			// The find field had focus, so the keyboard comes back after a delay and searching can
			// continue.
			ImmManager imm = new ImmManager(this);
			imm.showDelayedIme();
		}
			
		super.onResume();
		
		// In the replace bar, focus goes back to the replace field rather than the editor.
		if(getShowMode() == 3 && m_EditText.hasFocus())
			m_edtReplaceModeSearch.requestFocus();
		
		
		// Passes the path to the editor on every resume.
		if( m_strFilePath != null )
			m_EditText.setOpenDialog(m_strFilePath);
	}

    private void loadAvailableCharsetList()
    {
    	m_AvailableCharsetList = new ArrayList<String>();
    	
    	String[] encodingItems = CharsetDetector.getAllDetectableCharsets();
    	for( int i = 0; i < encodingItems.length; i++ )
    	{
    		// Charsets this runtime cannot encode are left out, so a position in this list is not
    		// the detector's position. Preference value n means the nth supported entry; for
    		// example 3 maps to get(2).
    		if( Charset.isSupported(encodingItems[i]) )
    			m_AvailableCharsetList.add(encodingItems[i]);
    	}
    	
    }

	/***************************************************************************
	 * 
	 * Controls & View
	 * 
	 * *************************************************************************/

	private void initControls()
	{
    	// Both toolbars live in one ViewSwitcher. Each id below is looked up twice, once under the
    	// view root and once under the edit root, to get the _View and _Edit twins.
    	mViewSwitcher = (ViewSwitcher)findViewById( R.id.te_actionbar_switcher );

    	m_ViewRoot = (LinearLayout)findViewById(R.id.te_actionbar_view_root);
    	m_EditRoot = (LinearLayout)findViewById(R.id.te_actionbar_edit_root);
    	
    	m_llActionBar_View = (LinearLayout)m_ViewRoot.findViewById(R.id.llActionBar);
    	m_llActionBar_Edit = (LinearLayout)m_EditRoot.findViewById(R.id.llActionBar);
    	
    	m_llFind_View = (LinearLayout)m_ViewRoot.findViewById(R.id.llFind);
    	m_llFind_Edit = (LinearLayout)m_EditRoot.findViewById(R.id.llFind);
    	
    	m_llReplace_View = (LinearLayout)m_ViewRoot.findViewById(R.id.llReplace);
    	m_llReplace_Edit = (LinearLayout)m_EditRoot.findViewById(R.id.llReplace);
    	
    	m_llFindOfReplace_View = (LinearLayout)m_ViewRoot.findViewById(R.id.llFindOfReplace);
    	m_llFindOfReplace_Edit = (LinearLayout)m_EditRoot.findViewById(R.id.llFindOfReplace);
    	
    	m_llReplaceOfReplace_View = (LinearLayout)m_ViewRoot.findViewById(R.id.llReplaceOfReplace);
    	m_llReplaceOfReplace_Edit = (LinearLayout)m_EditRoot.findViewById(R.id.llReplaceOfReplace);
    	
    	m_llTTS_View = (LinearLayout)m_ViewRoot.findViewById(R.id.llTTS);
    	m_llTTS_Edit = (LinearLayout)m_EditRoot.findViewById(R.id.llTTS);

    	
    	m_EditText = (EditCtrl)findViewById(R.id.edtTextEdit);
    	// initialize and newInfo run before any other editor call in this class.
    	m_EditText.initialize(this);
    	m_EditText.newInfo();
    	
    	if(CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this))
    	{
    		// With dictionary search on, the editor creates the panel; its action bar height is
    		// 42.67 dp, converted by the panel.
    		m_DictionaryPanel = m_EditText.setActivityForDicSearch(this);
    		m_DictionaryPanel.setActionbarHeight(m_DictionaryPanel.dipToPx(42.67F));
    	}
// View Mode Layoute.
    	m_tvTitle_View = (TextView)m_ViewRoot.findViewById(R.id.tvTitle);
    	m_btnUndo_View = (ImageView)m_ViewRoot.findViewById(R.id.btnUndo);
    	m_btnRedo_View = (ImageView)m_ViewRoot.findViewById(R.id.btnRedo);
    	// Redo starts disabled; undoredoStateChange updates it after edits.
    	m_btnRedo_View.setEnabled(false);
    	m_btnFind_View = (ImageView)m_ViewRoot.findViewById(R.id.btnFind);
    	m_btnProperties_View	 = (ImageView)m_ViewRoot.findViewById(R.id.btnProperties);
    	        m_btnMenu_View = (ImageView)m_ViewRoot.findViewById(R.id.btnMenu);
    	// The user menu buttons are looked up and shown only with the user option menu enabled.
    	if(PLProject.CONFIG.useUserOptionMenu()){
    		m_btnUserMenu_View = (ImageView)m_ViewRoot.findViewById(R.id.btnUserMenu);
    		m_btnUserMenu_Edit = (ImageView)m_EditRoot.findViewById(R.id.btnUserMenu);
    		m_btnUserMenu_View.setVisibility(View.VISIBLE);
    		m_btnUserMenu_Edit.setVisibility(View.VISIBLE);
    	}
    	m_btnFormatIcon_View	 = (ImageView)m_ViewRoot.findViewById(R.id.tvFormatIcon);
//View 에서 Edit 으로 버튼 변경시키기 위한 코드
    	m_tvTitle_Edit = (TextView)m_EditRoot.findViewById(R.id.tvTitle);
    	m_btnUndo_Edit = (ImageView)m_EditRoot.findViewById(R.id.btnUndo);
    	m_btnRedo_Edit = (ImageView)m_EditRoot.findViewById(R.id.btnRedo);
    	m_btnFind_Edit = (ImageView)m_EditRoot.findViewById(R.id.btnFind);
    	m_btnProperties_Edit	 = (ImageView)m_EditRoot.findViewById(R.id.btnProperties);
    	m_btnMenu_Edit = (ImageView)m_EditRoot.findViewById(R.id.btnMenu);
    	m_btnRedo_Edit.setEnabled(false);
    	m_btnFormatIcon_Edit	 = (ImageView)m_EditRoot.findViewById(R.id.tvFormatIcon);
// TTS Mode layout.
    	m_tvTTSTitle_View = (TextView)m_llTTS_View.findViewById(R.id.tvTitle);
    	m_tvTTSTitle_Edit = (TextView)m_llTTS_Edit.findViewById(R.id.tvTitle);
// Find Mode.
    	m_btnFindOption_View			= (ImageView) m_ViewRoot.findViewById(R.id.btnFindOption);
    	m_btnFindOption_Edit			= (ImageView) m_EditRoot.findViewById(R.id.btnFindOption);
    	m_edtFindModeSearch_View		 = (EditText) m_ViewRoot.findViewById(R.id.edtFind);
    	m_edtFindDelete_View = (DeleteImageButton) m_ViewRoot.findViewById(R.id.btnFindDelete);
    	m_edtFindDelete_View.init(m_edtFindModeSearch_View);
    	m_edtFindModeSearch_Edit		 = (EditText) m_EditRoot.findViewById(R.id.edtFind);
    	m_edtFindDelete_Edit = (DeleteImageButton) m_EditRoot.findViewById(R.id.btnFindDelete);
    	m_edtFindDelete_Edit.init(m_edtFindModeSearch_Edit);
    	
    	m_btnFindPrevFind_View			= (ImageView) m_ViewRoot.findViewById(R.id.btnFindPrevFind);
    	m_btnFindPrevFind_Edit			= (ImageView) m_EditRoot.findViewById(R.id.btnFindPrevFind);
    	// Prev and next start disabled and unfocusable; the find TextWatcher enables them once the
    	// field has text.
    	m_btnFindPrevFind_View.setEnabled(false);
    	m_btnFindPrevFind_View.setFocusable(false);
    	m_btnFindPrevFind_Edit.setEnabled(false);
    	m_btnFindPrevFind_Edit.setFocusable(false);
    	m_btnFindNextFind_View			= (ImageView) m_ViewRoot.findViewById(R.id.btnFindNextFind);
    	m_btnFindNextFind_Edit			= (ImageView) m_EditRoot.findViewById(R.id.btnFindNextFind);
    	m_btnFindNextFind_View.setEnabled(false);
    	m_btnFindNextFind_View.setFocusable(false);
    	m_btnFindNextFind_Edit.setEnabled(false);
    	m_btnFindNextFind_Edit.setFocusable(false);
// Replace Mode.
    	m_btnReplaceOption_View			= (ImageView) m_ViewRoot.findViewById(R.id.btnReplaceOption);
    	m_btnReplaceOption_Edit			= (ImageView) m_EditRoot.findViewById(R.id.btnReplaceOption);
    	m_edtReplaceModeSearch_View		 = (EditText) m_ViewRoot.findViewById(R.id.edtReplaceFind);
    	m_edtReplaceFindDelete_View = (DeleteImageButton) m_ViewRoot.findViewById(R.id.btnReplaceFindDelete);
    	m_edtReplaceFindDelete_View.init(m_edtReplaceModeSearch_View);
    	m_edtReplaceModeSearch_Edit		 = (EditText) m_EditRoot.findViewById(R.id.edtReplaceFind);
    	m_edtReplaceFindDelete_Edit = (DeleteImageButton) m_EditRoot.findViewById(R.id.btnReplaceFindDelete);
    	m_edtReplaceFindDelete_Edit.init(m_edtReplaceModeSearch_Edit);
    	m_btnReplaceNextFind_View		= (ImageView) m_ViewRoot.findViewById(R.id.btnReplaceNextFind);
    	m_btnReplaceNextFind_Edit		= (ImageView) m_EditRoot.findViewById(R.id.btnReplaceNextFind);
    	// The replace buttons start disabled; the replace TextWatchers enable them.
    	m_btnReplaceNextFind_View.setEnabled(false);
    	m_btnReplaceNextFind_Edit.setEnabled(false);
    	m_btnReplace_View				= (ImageView) m_ViewRoot.findViewById(R.id.btnReplace);
    	m_btnReplace_Edit				= (ImageView) m_EditRoot.findViewById(R.id.btnReplace);
    	m_btnReplace_View.setEnabled(false);
    	m_btnReplace_Edit.setEnabled(false);
    	m_edtReplaceModeReplaceWord_View = (EditText) m_ViewRoot.findViewById(R.id.edtReplace);
    	m_edtReplaceDelete_View = (DeleteImageButton) m_ViewRoot.findViewById(R.id.btnReplaceDelete);
    	m_edtReplaceDelete_View.init(m_edtReplaceModeReplaceWord_View);
    	m_edtReplaceModeReplaceWord_Edit = (EditText) m_EditRoot.findViewById(R.id.edtReplace);
    	m_edtReplaceDelete_Edit = (DeleteImageButton) m_EditRoot.findViewById(R.id.btnReplaceDelete);
    	m_edtReplaceDelete_Edit.init(m_edtReplaceModeReplaceWord_Edit);
    	m_btnReplaceAll_View			= (ImageView) m_ViewRoot.findViewById(R.id.btnReplaceAll);
    	m_btnReplaceAll_Edit			= (ImageView) m_EditRoot.findViewById(R.id.btnReplaceAll);
    	m_btnReplaceAll_View.setEnabled(false);
    	m_btnReplaceAll_Edit.setEnabled(false);
// TTS Mode Stop btn.
    	m_btnTTS_View		 = (ImageButton) m_ViewRoot.findViewById(R.id.btnTTS);
    	m_btnTTS_Edit		 = (ImageButton) m_EditRoot.findViewById(R.id.btnTTS);
    	m_btnDone_View         = (ImageView) m_ViewRoot.findViewById(R.id.btnDone);
    	m_btnDone_Edit         = (ImageView) m_EditRoot.findViewById(R.id.btnDone);

 //Insert ScrollManager
    	m_svEdit = (ScrollView)findViewById(R.id.svEdit);
    	
    	// Set ScrollLayout, LayoutParam
    	FrameLayout.LayoutParams svLp = new FrameLayout.LayoutParams(
    			FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    	
    	// When saving, Save As, file sharing and printing are all unavailable, the format icon
    	// shows a plain text icon. Printing counts as unavailable if either of its two switches is
    	// off.
    	IUserConfig config = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
    	if (!config.bSave && !config.bSaveAs && !PLProject.CONFIG.useFileShare() && (!CMModelDefine.B.USE_PRINT() || !config.bPrint) )
			{
	         	m_btnFormatIcon_View.setImageResource(R.drawable.title_ico_txt);
         	m_btnFormatIcon_Edit.setImageResource(R.drawable.title_ico_txt);
				}
    	
    	// The ScrollView holds a narrow view whose height adjustEditScroll sets to the editor's
    	// scroll height, which gives the ScrollView the same range as the editor.
    	LinearLayout llScroll = new LinearLayout(this);
    	llScroll.setLayoutParams(svLp);
    	
    	m_svEdit.addView(llScroll);
    	m_svEdit.setFocusable(false);
    	
    	// Set inner view in ScrollView, LayoutParams
    	m_viewInScroll = new View(this);
    	m_viewInScroll.setBackgroundColor(15987699);
    	
    	// 8 pixels wide; the height is set later.
    	LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(8, LinearLayout.LayoutParams.WRAP_CONTENT);
    	m_viewInScroll.setLayoutParams(llLp);
    	llScroll.addView(m_viewInScroll);

    	m_optionMenu   = new EditOptionMenu(this, 0);
		m_formaticonMenu  = new EditOptionMenu(this, 1);
		m_findopMenu = new EditOptionMenu(this, 2);
		m_replaceopMenu = new EditOptionMenu(this, 3);
		if(PLProject.CONFIG.useUserOptionMenu())
			m_UserOptionMenu   = new EditOptionMenu(this, 4);
    	
    	m_flScrollPos = (FrameLayout)findViewById(R.id.flScrollPos);
    	m_ibScrollThumb = (ImageButton)findViewById(R.id.ibScrollThumb);
    	// Created here on the UI thread, so runnables posted to it from worker threads run on the
    	// UI thread.
    	m_Handler = new Handler();    	
    	
    	// The print manager gets its listener when setEventListener calls printListenerInitialize.
    	m_printmanager = new PrintManager(m_EditText, 1);
    	m_TTSmanager = new TTSManager(this);
    	
    	//  PageInfo Layout
    	mPageInfoPage = (LinearLayout) findViewById(R.id.te_page_info);
    	mPageInfoCurrent = (TextView) findViewById(R.id.te_current_page);
    	mPageInfoTotal = (TextView) findViewById(R.id.te_total_page);
    	
    	// for TTS bar
    	m_llTTSbar = (LinearLayout)findViewById(R.id.te_tts_bar);
    	m_ttsbarBtnPrev = (ImageView)findViewById(R.id.te_tts_prev);
    	m_ttsbarBtnPlay = (ImageView)findViewById(R.id.te_tts_playpause);
    	m_ttsbarBtnNext = (ImageView)findViewById(R.id.te_tts_next);
	}

	public boolean isOver5mb()
	{
		return m_bIsOver5mb;
	}
	
	public void setOver5mb( boolean bover5mb )
	{
		m_bIsOver5mb = bover5mb;
	}

	public void setIsASCFile( boolean bIsASCFile )
	{
		m_bIsASCFile = bIsASCFile;
	}
	
	public boolean isASCFile()
	{
		return m_bIsASCFile;
	}

    public void showOver5mbMsg() {

        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 11)
            builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
        else
            builder = new AlertDialog.Builder(TextEditorActivity.this);

        String limitMsg = this.getResources().getString(R.string.te_notsupport_editing);

        // The limit in MB defaults to 5 and comes from the user config when the text size limit
        // option is on. It fills the message's format placeholder; for example 5 gives the 5 MB
        // message.
        int limitSize = 5;
        if (PLProject.CONFIG.useTxtLimitSize())
            limitSize = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.nTxtSizeLimit;

        String limitMB = String.valueOf(limitSize);
        limitMsg = String.format(limitMsg, limitMB);

        builder.setMessage(limitMsg);
        builder.setPositiveButton(this.getResources().getString(R.string.cm_btn_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });

        AlertDialog alert = builder.create();
        // The dialog can only be closed with its button.
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);

        alert.show();
    }

    private void checkASCFile(String strPath) {

        // The extension is taken from the last dot on and matched with contains, not equals.
        // "a.asc" and "a.ascii" both match, while "a.asc.bak" does not. The path must be non-null;
        // a path without a dot does not match. This only ever sets the flag to true and never
        // clears it.
        boolean bCheck = strPath.lastIndexOf('.') >= 0 && strPath.substring(strPath.lastIndexOf('.')).toLowerCase().contains("asc") ? true : false;
        if (bCheck) {
            this.setIsASCFile(true);
        }
    }

    private void setValueFromIntent() {

        Intent intentData = getIntent();
        //File Path
        m_strFilePath = intentData.getStringExtra("key_filename");
        //Internal command type
        mInternalCmdType = intentData.getIntExtra("INTCMD", -1);

        // Sets the ASC flag from the extension; showPreferences checks it later.
        checkASCFile(m_strFilePath);

        //File Size
        boolean bIsMemoryOpen = InterfaceManager.getInstance().isMemoryOpen();
        long flength;
        // In memory-open mode the length comes from the SDK's secure file interface instead of the
        // file system.
        if (bIsMemoryOpen)
            flength = InterfaceManager.getInstance().getSdkInterface().mISecureFile.length(m_strFilePath);
        else
            flength = new File(m_strFilePath).length();

        int limitSize = 5;
        if (PLProject.CONFIG.useTxtLimitSize())
            limitSize = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.nTxtSizeLimit;

        // limitSize is given in MB
        if (flength > limitSize * 1024 * 1024) {
            // For example, with the default 5 MB limit a 5,242,881-byte file opens in forced view
            // mode 2, and a 5,242,880-byte file does not.
            setViewMode(2);
            setOver5mb(true);
        } else {
            SdkInterface sdkI = InterfaceManager.getInstance().getSdkInterface();
            // Edit mode needs a config that is not read-only plus either open-in-edit-mode or
            // INTCMD 1; anything else opens in view mode 1.
            if (sdkI.mIUserConfig.bReadOnly == false &&
                    (sdkI.mIUserConfig.bOpenEditMode == true || mInternalCmdType == 1)) {
                setViewMode(0);
                // showNext moves the switcher to the edit bar, the same call changeMode uses when
                // it enters edit mode.
                mViewSwitcher.showNext();
            } else
                setViewMode(1);
        }

        //Web
        m_webAbsolutePath = intentData.getStringExtra("key_sync_current_file");
        m_webFilepath = intentData.getStringExtra("key_sync_file_path");
        m_webTargetId = intentData.getStringExtra("key_sync_target_id");
        m_webFileId = intentData.getStringExtra("key_sync_file_id");
        m_webStorageId = intentData.getStringExtra("key_sync_storage_id");
        m_webContenetSrc = intentData.getStringExtra("key_contentsrc");
        m_webServicetype = intentData.getIntExtra("key_sync_service_type", -1);
        m_webFileUpdatTime = intentData.getLongExtra("key_sync_updatetime", 0);
        m_webFileSize = intentData.getLongExtra("key_sync_size", 0);

        //Search
        mContentSearchWord = intentData.getStringExtra("search-key");

        // A service type other than -1 marks a cloud document.
        if (m_webServicetype != -1) {
            m_bIsWebAccount = true;
        }
    }

    private void loadEditConfig() {
        // Preference 21 holds the font size (default 10), 22 the theme (default 0) and 23 the
        // encoding (default 0, which means detect).
        int nFontSize = RuntimeConfig.getInstance().getIntPreference(this, 21, 10);
        int nTheme = RuntimeConfig.getInstance().getIntPreference(this, 22, 0);

        // The pending values start equal to the stored ones, so later reads see the preference
        // even when nothing was changed.
        mTempPreferenceFontSize = nFontSize;
        mTempPreferenceTextEncoding = RuntimeConfig.getInstance().getIntPreference(this, 23, 0);

        // Applies the size to the editor and its font pool, then the theme to the font color and
        // the background.
        m_EditText.setFontSize(nFontSize);
        m_EditText.setFontPoolSync(nFontSize);

        m_EditText.setFontColor(nTheme);
        m_EditText.setBackgroundTheme(nTheme);
    }

    /**
     * Binds listeners to the controls aliased by setViewMode at the time of the call. It runs at
     * creation and again after every mode switch, so everything outside the first-load block is
     * added to whichever toolbar set is active at each call.
     */
    private void setEventListener() {

        // 최초 한번 정의
        if (m_bIsFirstLoad) {
            m_bIsFirstLoad = false;
            // Reports every edit to the editor as (start, removed, inserted) through changedText.
            // When not composing and the change removes at least as much as it inserts,
            // beforeTextChanged reports the removal and onTextChanged reports only the insertion.
            // Replacing 3 characters with 1 gives changedText(start, 3, 0) and then
            // changedText(start, 0, 1). Plain typing, 0 removed and 1 inserted, goes straight
            // through onTextChanged as (start, 0, 1).
            m_EditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (m_bBeforeChange) {
                        // the removed part was already handled in beforeTextChanged, unless composing
                        try {
                            int new_before = 0;
                            // If composing started in between, the removed count is passed as
                            // well.
                            if (m_EditText.getComposingFlag() == true)
                                new_before = before;
                            m_EditText.changedText(s, start, new_before, count);
                        } catch (StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                            // A bad index skips the interaction notice; finally still lowers the
                            // flag.
                            return;
                        } finally {
                            m_bBeforeChange = false;
                        }
                    } else {
                        try {
                            m_EditText.changedText(s, start, before, count);
                        } catch (StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // Every successful edit counts as user interaction.
                    B2BUtil.notifyUserInteraction();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    if (!m_EditText.getComposingFlag()) {
                        if (m_EditText.getEnableInsert() && count >= after) {
                            m_bBeforeChange = true;
                            m_EditText.changedText(s, start, count, 0);
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The undo and redo buttons follow the editor state after each change.
                    undoredoStateChange();
                }
            });

            // Storage events reach isSdCardAction; the receiver is registered once here and
            // unregistered in onDestroy.
            m_oSDReceiver = new SdCardEvent();
            m_oSDReceiver.setSdListener(this);
            this.registerReceiver(this.m_oSDReceiver, this.getSdcardIntentFilter());
        }

        // This watcher is added to the replace-find field of the current set on each call.
        m_edtReplaceModeSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    m_bEdtReplaceFindText = true;
                } else {
                    m_bEdtReplaceFindText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With both fields filled, replace, replace all and next are enabled; with only
                // the find text, next is enabled; an empty find field disables all three.
                if (m_bEdtReplaceFindText && m_bEdtReplaceText) {
                    m_btnReplace.setEnabled(true);
                    m_btnReplaceAll.setEnabled(true);
                    m_btnReplaceNextFind.setEnabled(true);
                } else if (m_bEdtReplaceFindText && !m_bEdtReplaceText) {
                    m_btnReplaceNextFind.setEnabled(true);
                } else {
                    m_btnReplace.setEnabled(false);
                    m_btnReplaceAll.setEnabled(false);
                    m_btnReplaceNextFind.setEnabled(false);
                }
            }

        });

        m_edtReplaceModeReplaceWord.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    m_bEdtReplaceText = true;
                } else {
                    m_bEdtReplaceText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replace and replace all need both fields; the next button is left to the other
                // watcher.
                if (m_bEdtReplaceFindText && m_bEdtReplaceText) {
                    m_btnReplace.setEnabled(true);
                    m_btnReplaceAll.setEnabled(true);
                } else {
                    m_btnReplace.setEnabled(false);
                    m_btnReplaceAll.setEnabled(false);
                }
            }
        });

        m_edtFindModeSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() != 0) {
                    m_bEdtFindText = true;
                } else {
                    m_bEdtFindText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Prev and next follow whether the find field has text, including their
                // focusability for key navigation.
                if (m_bEdtFindText) {
                    m_btnFindPrevFind.setEnabled(true);
                    m_btnFindPrevFind.setFocusable(true);
                    m_btnFindNextFind.setEnabled(true);
                    m_btnFindNextFind.setFocusable(true);
                } else {
                    m_btnFindPrevFind.setEnabled(false);
                    m_btnFindPrevFind.setFocusable(false);
                    m_btnFindNextFind.setEnabled(false);
                    m_btnFindNextFind.setFocusable(false);
                }
            }
        });

        // Clicks on all of these go to onClick, which dispatches on the view id.
        m_btnUndo.setOnClickListener(this);
        m_btnRedo.setOnClickListener(this);
        m_btnFind.setOnClickListener(this);
        m_btnProperties.setOnClickListener(this);
        m_btnMenu.setOnClickListener(this);
        m_btnFindOption.setOnClickListener(this);
        m_btnFindPrevFind.setOnClickListener(this);
        m_btnFindNextFind.setOnClickListener(this);
        m_btnReplaceOption.setOnClickListener(this);
        m_btnReplaceNextFind.setOnClickListener(this);
        m_btnReplace.setOnClickListener(this);
        m_btnReplaceAll.setOnClickListener(this);
        m_btnTTS.setOnClickListener(this);
        m_btnDone.setOnClickListener(this);
        // The thumb is dragged through onTouch.
        m_ibScrollThumb.setOnTouchListener(this);

        m_ttsbarBtnNext.setOnClickListener(this);
        m_ttsbarBtnPlay.setOnClickListener(this);
        m_ttsbarBtnPrev.setOnClickListener(this);

        if (PLProject.CONFIG.useUserOptionMenu())
            m_btnUserMenu.setOnClickListener(this);

        // Creates mDetector before setViewchangeListener and the bar listener below use it.
        setGestureListener();

        setViewchangeListener();

        // Replaces the listener that setViewchangeListener just put on the bar. A fling the
        // detector consumes is kept. Otherwise the dictionary panel is hidden and, when undo or
        // redo history exists, the document is marked unchanged and then marked changed again 2
        // seconds later on the UI thread.
        m_llActionBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {

                boolean result = false;

                result = mDetector.onTouchEvent(ev);
                if (!result) {
                    if (m_DictionaryPanel != null && m_DictionaryPanel.isShown())
                        m_DictionaryPanel.hidePanel();
                    if (m_EditText.hasAnyUndoRedo()) {
                        // mark the text unchanged for a short while, then restore it on the UI thread
                        m_EditText.setChanged(false);
                        // One Timer per touch; its task cancels the Timer before posting back.
                        final Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();

                                m_Handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        m_EditText.setChanged(true);
                                    }
                                });
                            }
                        };
                        timer.schedule(task, 2000);
                    }
                    // Unconsumed touches pass through, except under one company setting.
                    return PLProject.COMPANY == PLProject.COMPANY_LIST.mokafive ? true : false;
                }
                return true;
            }
        });

        // The format icon's click listener is set here, on the current alias.
        m_btnFormatIcon.setOnClickListener(this);

        // Returning true consumes every touch, so onClick never sees this button; a release
        // toggles the speech mode through changeTTSIcon.
        m_btnTTS.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        m_btnTTS.setBackgroundResource(R.drawable.bg_pressed);
                        break;
                    case MotionEvent.ACTION_UP:
                        m_btnTTS.setBackgroundColor(Color.TRANSPARENT);
                        changeTTSIcon();
                        break;
                }
                return true;
            }
        });

        // Registers the print listener on the manager created in initControls.
        printListenerInitialize();

        // A long press shows a tooltip naming the button, anchored to the bar it sits in. Unknown
        // ids return false, so the default long-click handling runs.
        View.OnLongClickListener mLongClickListenr = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                boolean bConSumed = true;
                int viewId = v.getId();

                if (viewId == R.id.tvFormatIcon) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.dm_file);
                } else if (viewId == R.id.btnUndo) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.dm_undo);
                } else if (viewId == R.id.btnRedo) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.dm_redo);
                } else if (viewId == R.id.btnFind) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.cm_action_bar_find);
                } else if (viewId == R.id.btnProperties) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.te_preferences);
                } else if (viewId == R.id.btnMenu) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.popup_str_more);
                } else if (viewId == R.id.btnFindOption) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llFind, v, R.string.find_match_button);
                } else if (viewId == R.id.btnReplaceOption) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llFind, v, R.string.replace_match_button);
                } else if (viewId == R.id.btnFindNextFind) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llFind, v, R.string.cm_action_bar_next_find);
                } else if (viewId == R.id.btnFindPrevFind) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llFind, v, R.string.find_prev_button);
                } else if (viewId == R.id.btnReplaceNextFind) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llReplace, v, R.string.cm_action_bar_next_find);
                } else if (viewId == R.id.btnReplace) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llReplace, v, R.string.te_progressdialog_title_replacemode);
                } else if (viewId == R.id.btnReplaceAll) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llReplace, v, R.string.dm_replaceall);
                } else if (viewId == R.id.btnDone) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_btnDone, v, R.string.cm_btn_done);
                } else if (viewId == R.id.te_tts_prev) {
                    Utils.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_previous);
                } else if (viewId == R.id.te_tts_playpause) {
                    if (m_TTSmanager.isPlay()) {
                        Utils.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_pause);
                    } else {
                        Utils.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_start);
                    }
                } else if (viewId == R.id.te_tts_next) {
                    Utils.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_next);
                } else {
                    bConSumed = false;
                }
                return bConSumed;
            }
        };

        // One listener serves every button and tells them apart by view id.
        this.m_btnReplaceOption.setOnLongClickListener(mLongClickListenr);
        this.m_btnFindOption.setOnLongClickListener(mLongClickListenr);
        this.m_btnFormatIcon.setOnLongClickListener(mLongClickListenr);

        this.m_btnUndo.setOnLongClickListener(mLongClickListenr);
        this.m_btnRedo.setOnLongClickListener(mLongClickListenr);
        this.m_btnFind.setOnLongClickListener(mLongClickListenr);
        this.m_btnProperties.setOnLongClickListener(mLongClickListenr);
        this.m_btnMenu.setOnLongClickListener(mLongClickListenr);

        this.m_btnFindNextFind.setOnLongClickListener(mLongClickListenr);
        this.m_btnFindPrevFind.setOnLongClickListener(mLongClickListenr);

        this.m_btnReplaceNextFind.setOnLongClickListener(mLongClickListenr);
        this.m_btnReplace.setOnLongClickListener(mLongClickListenr);
        this.m_btnReplaceAll.setOnLongClickListener(mLongClickListenr);
        this.m_btnDone.setOnLongClickListener(mLongClickListenr);

        this.m_ttsbarBtnPrev.setOnLongClickListener(mLongClickListenr);
        this.m_ttsbarBtnPlay.setOnLongClickListener(mLongClickListenr);
        this.m_ttsbarBtnNext.setOnLongClickListener(mLongClickListenr);
    }

	/** Register the print listener to PrintManager.
	 *
	 * @return If register succeed return true, otherwise return false
	 */
	private boolean printListenerInitialize()
	{
		// Builds the listener that PrintManager calls when printing ends and registers it; the
		// method returns false only if no listener exists.
		m_printlistener = new PrintManager.PrintManagerListener() {

			@Override
			public void onPrintFinished(int result) {
				m_printresult = result;

				// A result other than -1, without a cancel, opens the print preview for pages 1
				// through the result. A cancel or a -1 result only closes the dialog and drops the
				// manager, so onPrint creates a new one next time.
				if (m_printresult != -1 && !m_bPrintstop)
				{
					m_alertDialog.dismiss();
					// Go print preview
				
					Intent intent = new Intent(getApplicationContext(), PrintPreviewActivity.class);

					if (intent != null)
					{
						intent.putExtra("doc_type", 12);
					    // getPrintRange turns the page count into the list of pages, for example 3
					    // into {1, 2, 3}.
					    intent.putExtra("key_print_page_range",getPrintRange());
						startActivity(intent);
					}					
				}
				else if (m_bPrintstop)
				{
					m_printmanager = null;
					m_alertDialog.dismiss();
				}
				else
				{
					m_printmanager = null;
					m_alertDialog.dismiss();
				}
			}
		};
		
		if (m_printlistener == null)
			return false;
		m_printmanager.setPrintManagerListener(m_printlistener);
		
		return true;
	}
	

	/** Change TTS icon depends on TTS mode when user selects TTS from option menu. */
	private void changeTTSIcon()
	{
		// Toggles the speech mode: from 0 to 1 with the start-point icon and a toast, and from 1
		// back to 0 with the default icon. Other modes are left alone.
		switch (getTTSMode())
		{
			case 0 :
				m_btnTTS.setImageResource(R.drawable.title_ico_startpoint);
				Toast.makeText(this, R.string.dm_msg_tts_modechange, Toast.LENGTH_SHORT).show();
				setTTSMode(1);
				break;
			
			case 1 :
				m_btnTTS.setImageResource(R.drawable.title_ico_tts);
				setTTSMode(0);
				break; 
		}
	}
	
	
	/** Show toast message about view mode and edit mode.
	 * 
	 * @param mode to distinguish whether view mode or edit mode. Edit mode is 0, view modes are 1 and 2.
	 */
	private void showViewModeToast(int mode)
	{
		// Runs only when the config asks for the popup. The toast layout holds an edit text and a
		// view text, and one of them is shown.
		if (PLProject.CONFIG.showViewEditModePopup())
        {
			Toast mToast = new Toast(this);
			
    		LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.toast_edit_mode, null, false);
            mToast.setView(view);
            mToast.setDuration(android.widget.Toast.LENGTH_SHORT);
            switch (mode)
            {
            	case 0 :
                    mToast.getView().findViewById(R.id.toast_edit_text).setVisibility(View.VISIBLE);
                    mToast.getView().findViewById(R.id.toast_view_text).setVisibility(View.GONE);
                    break;
                    
            	case 1 :
            	case 2 :
                    mToast.getView().findViewById(R.id.toast_edit_text).setVisibility(View.GONE);
                    mToast.getView().findViewById(R.id.toast_view_text).setVisibility(View.VISIBLE);
                    break;
                    
            }
            if (view != null)
            	{
            		mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Utils.dipToPixel(this, 32.0f));
                mToast.show();
            	}
        }
	}
	
	
	private void setGestureListener()
	{
		mTouchListener = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean bReturn = true;
			
				if (v.toString().toLowerCase().contains("textview"))
				{
					mDetector.onTouchEvent(event);
				}
				else
				{
					if (!mDetector.onTouchEvent(event))
						bReturn = false;
				}
				
				return bReturn;
			}
		};
        
		mGestureListener = new GestureDetector.SimpleOnGestureListener() {
			
			@Override
		    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				
				if (InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bReadOnly || isOver5mb())
					return false;
				
				if (Math.abs(velocityX) > 50.0f && (Math.abs(e2.getX() - e1.getX()) > 50))
				{
					if (getViewMode() == 1 || getViewMode() == 2)
					{
						setViewMode(0);
						
						if (e1.getX() > e2.getX())
						{
							mViewSwitcher.setInAnimation(TextEditorActivity.this, R.anim.actionbar_left_in);
							mViewSwitcher.setOutAnimation(TextEditorActivity.this, R.anim.actionbar_left_out);
						}
						else
						{
							mViewSwitcher.setInAnimation(TextEditorActivity.this, R.anim.actionbar_right_in);
							mViewSwitcher.setOutAnimation(TextEditorActivity.this, R.anim.actionbar_right_out);
						}
						
						mViewSwitcher.showNext();
					}
					else
					{
						setViewMode(1);
						
						if (e1.getX() > e2.getX())
						{
							mViewSwitcher.setInAnimation(TextEditorActivity.this, R.anim.actionbar_left_in);
							mViewSwitcher.setOutAnimation(TextEditorActivity.this, R.anim.actionbar_left_out);
						}
						else
						{
							mViewSwitcher.setInAnimation(TextEditorActivity.this, R.anim.actionbar_right_in);
							mViewSwitcher.setOutAnimation(TextEditorActivity.this, R.anim.actionbar_right_out);
						}
					
						mViewSwitcher.showPrevious();
					}
					
					showViewModeToast(getViewMode());
					setEventListener();
					setTitleText();
					
					if (PLProject.COMPANY == PLProject.COMPANY_LIST.mokafive)
					{
						setShowMode(1);
					} 
	
					
				}
				
				return false;
			}
		};
		
		mDetector = new GestureDetector(this, mGestureListener);
		mDetector.setIsLongpressEnabled(false);
	}
	
	
	private void setViewchangeListener()
	{
		if (mTouchListener != null)
		{
			m_llActionBar.setOnTouchListener(mTouchListener);
			m_btnFormatIcon.setOnTouchListener(mTouchListener);
			m_tvTitle.setOnTouchListener(mTouchListener);
			m_btnFind.setOnTouchListener(mTouchListener);
			m_btnProperties.setOnTouchListener(mTouchListener);
			m_btnMenu.setOnTouchListener(mTouchListener);
			m_btnUndo.setOnTouchListener(mTouchListener);
			m_btnRedo.setOnTouchListener(mTouchListener);
			if(PLProject.CONFIG.useUserOptionMenu())
				m_btnUserMenu.setOnTouchListener(mTouchListener);
		}
	}
	
	
	/** Set Intent Filter for listening SdCard changes.
	 * 
	 * @return The filter
	 */
	private IntentFilter getSdcardIntentFilter()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		intentFilter.addAction(Intent.ACTION_MEDIA_NOFS);
		intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		intentFilter.addDataScheme("file");
		
		return intentFilter;
	}

	
	/** Change states of  Undo/Redo icon  on Action bar depends on CEditor's status. */
	public void undoredoStateChange()
	{
		if (m_EditText.hasMoreUndo())
			m_btnUndo.setEnabled(true);
		else
			m_btnUndo.setEnabled(false);

		if (m_EditText.hasMoreRedo())
			m_btnRedo.setEnabled(true);
		else
			m_btnRedo.setEnabled(false);

		m_btnUndo.invalidate();
		m_btnRedo.invalidate();
	}
	

	
	
	
	/** 화면 회전, 언어 변경 등 Configuration 값이 바뀌었을 경우 전처리.*/
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int nSelectionStart = 0;
		int nSelectionEnd = 0;
		boolean bSelection = false;
		 
		if(Build.VERSION.SDK_INT >= 13)
		{
			if (m_nSWdp != newConfig.smallestScreenWidthDp )
			{
				m_nSWdp = newConfig.smallestScreenWidthDp;
			}
			
			if (m_nSWdp >= 600)	
				MyApplication.setIsPad(true);
			else
				MyApplication.setIsPad(false);
		}
		else 
		{
			MyApplication.setIsPad(false);
		}

		if (m_DictionaryPanel != null)
			m_DictionaryPanel.onConfigurationChanged(newConfig);

		// set edittext data - find/replace
		if (getShowMode() == 2)
		{
			m_Findedt = m_edtFindModeSearch.getText().toString();
			m_FindedtPosition = m_edtFindModeSearch.getSelectionEnd();
		}

		if (getShowMode() == 3)
		{
			m_ReplaceedtFind = m_edtReplaceModeSearch.getText().toString();
			m_ReplaceedtFindPosition = m_edtReplaceModeSearch.getSelectionEnd();
			m_ReplaceedtReplace = m_edtReplaceModeReplaceWord.getText().toString();
			m_ReplaceedtReplacePosition = m_edtReplaceModeReplaceWord.getSelectionEnd();
		}

		// keep the editor selection across the configuration change in find/replace mode
		if(getShowMode() == 2 || getShowMode() == 3)
		{
			nSelectionStart = m_EditText.getSelectBegin();
			nSelectionEnd = m_EditText.getSelectEnd();
			if (nSelectionStart != nSelectionEnd)
				bSelection = true;
		}
		
		int nlocale = Utils.getLocaleType(newConfig.locale);
		if (m_nLocaleType != nlocale)
		{
			m_nLocaleType = nlocale;
			onLocaleChange();
			
			if (getViewMode() == 0)
			{
				m_EditText.requestFocus();
				m_EditText.showSoftKeyboard();
			}
		}
		
		super.onConfigurationChanged(newConfig);

		if(newConfig.fontScale == getResources().getConfiguration().fontScale)
		{
			if(getShowMode() == 3 || getShowMode() == 2)
			{
				Resources.Theme mTheme = getTheme();
				
				TypedValue typedValue = new TypedValue();
				if(mTheme.resolveAttribute(android.R.attr.textAppearanceListItemSmall, typedValue, true))
				{
					int mFindReplaceTextStyle = typedValue.resourceId;		// 글씨 사이즈
					
					m_edtReplaceModeSearch.setTextAppearance(this, mFindReplaceTextStyle);
					m_edtReplaceModeSearch.setTextColor(Color.BLACK);
					m_edtReplaceModeReplaceWord.setTextAppearance(this, mFindReplaceTextStyle);
					m_edtReplaceModeReplaceWord.setTextColor(Color.BLACK);
					m_edtFindModeSearch.setTextAppearance(this, mFindReplaceTextStyle);
					m_edtFindModeSearch.setTextColor(Color.BLACK);
					
				}
			}
		}
		
		m_findopMenu.dismissPopupWindow();
		m_replaceopMenu.dismissPopupWindow();
		if(m_menuPopup != null)
			m_menuPopup.dismiss();
		if(m_optionMenu != null)
			m_optionMenu.dismissPopupWindow();
		if(PLProject.CONFIG.useUserOptionMenu())
		{
			if(m_UserOptionMenu != null)
				m_UserOptionMenu.dismissPopupWindow();
		}

		if (getShowMode() == 2)
		{
			m_edtFindModeSearch.setText(m_Findedt);
			m_edtFindModeSearch.setSelection(m_FindedtPosition);
		}

		if (getShowMode() == 3)
		{
			m_edtReplaceModeSearch.setText(m_ReplaceedtFind);
			m_edtReplaceModeSearch.setSelection(m_ReplaceedtFindPosition);
			m_edtReplaceModeReplaceWord.setText(m_ReplaceedtReplace);
			m_edtReplaceModeReplaceWord.setSelection(m_ReplaceedtReplacePosition);
		}

		if((getShowMode() == 2 || getShowMode() == 3) && bSelection == true)
			m_EditText.setSelection(nSelectionStart, nSelectionEnd);
		
		if (m_EditText != null)
			m_EditText.dismissPopupNotHideKeyboard();
		
		if (getShowMode() == 1)
		{
			m_EditText.setFlingFlag(false);
			if((m_EditText.getSelectionEnd() - m_EditText.getSelectionStart()) > 0)
			{
				m_EditText.setSelection(m_EditText.getSelectionEnd());
			}
		}
	}


	
	public void onLocaleChange()
	{
		if (getShowMode() == 2)
		{
			SharedPreferences sp = getSharedPreferences("findtext",MODE_PRIVATE); 
			String findtext = sp.getString("findtext", "0");
			if (findtext.length() != 0)
			{
				mFindText = findtext;
				mHandler.sendEmptyMessage(0);
			}
			else
			{
				m_edtFindModeSearch.setHint(getResources().getString(R.string.dm_replacedlg_find_text));
			}
					
		}
		
		if (m_optionMenu.isShowing())
			m_optionMenu.optionPopupwindow();
		
		if (m_formaticonMenu.isShowing())
			m_formaticonMenu.optionPopupwindow();

		if (m_findopMenu.isShowing())
			m_findopMenu.optionPopupwindow();
	
		if (m_replaceopMenu.isShowing())
			m_replaceopMenu.optionPopupwindow();
		
		if (m_edtFindModeSearch != null)
			m_edtFindModeSearch.setHint(getResources().getString(R.string.dm_replacedlg_find_text));
		
		if (m_edtReplaceModeSearch != null)
			m_edtReplaceModeSearch.setHint(getResources().getString(R.string.dm_replacedlg_find_text));
		
		if (m_edtReplaceModeReplaceWord != null)
			m_edtReplaceModeReplaceWord.setHint(getResources().getString(R.string.dm_replacedlg_replacewith));
		
		if (m_tvTTSTitle != null)
		{
			m_tvTTSTitle.setText(getResources().getString(R.string.te_tts));        	
		}
		
		if (m_needSaveAlertDialog != null)
		{
			m_needSaveAlertDialog.dismiss();
			
			showNeedSaveFileMsg();
		}
		
		if (m_DictionaryPanel != null)
		{
	    	if (m_DictionaryPanel.isShown())
	    	{
	    		m_DictionaryPanel.hidePanel();
	    	}
			m_DictionaryPanel.onLocaleChange();
		}
		
		m_EditText.dismissPopup();
	}
	

	
	private void onHelp()
	{
		// 도움말 URL 셋팅.
		String strUrl = NoticeNotifyManager.getHelpUrl(TextEditorActivity.this);
		if(null == strUrl)
		{
			strUrl = getString(R.string.po_url_help);
		}
		if (CMModelDefine.B.USE_WEB_VIEW())	// 웹뷰
		{
			Intent intent = new Intent(TextEditorActivity.this, OfficeWebView.class);
			intent.putExtra("key_web_title", R.string.po_web_title_help);
			intent.putExtra("key_web_url", strUrl);
			startActivity(intent);
		}
		else	// 브라우저
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(strUrl);
			intent.setData(uri);
			startActivity(intent);
		}
	}
	
	private void fileOperationInfo()
	{
		Intent intent = new Intent(this, FileInfoActivity.class);
		intent.putExtra("key_current_file", m_strFilePath);
		intent.putExtra("key_doc_open_info", true);
		intent.putExtra("INTCMD", mInternalCmdType);
		startActivity(intent);
	}
	
	
	private void showPreferences()
	{
		// 소프트 키보드를 내린다.
		m_EditText.hideSoftKeyboard();
		
		
		Intent intent = new Intent(getBaseContext(), PreferencesActivity.class);
	
		int nFontSize = mTempPreferenceFontSize;
		int nTheme = RuntimeConfig.getInstance().getIntPreference(this, 22, 0);
		int nEncoding = mTempPreferenceTextEncoding;
		
		intent.putExtra("FontSize", nFontSize);
		intent.putExtra("Theme", nTheme);
		intent.putExtra("Encoding", nEncoding);
		
		if(isASCFile())
			intent.putExtra("UTF-8", "UTF-8");
		
		setLastDisplayPosition();
					
		if(m_EditText.isChanged())
		{
			intent.putExtra("changed", true);
		}
		
 		m_lastCaret = m_EditText.getSelectEnd();
		intent.putExtra("INTCMD", mInternalCmdType);

		startActivityForResult(intent, 1);
	}
	
	
	
	public void setLastDisplayPosition()
	{
		int topcaret = m_EditText.getSelectBegin();
		int curblock = m_EditText.getCurBlock();
		
		SharedPreferences sP = getApplicationContext().getSharedPreferences("textinfo", 32768);

		SharedPreferences.Editor edit = sP.edit();
		
		// "caret|block"
		String item = String.valueOf(topcaret) + "|" + String.valueOf(curblock);
		
		edit.putString(m_strFilePath, item);
		
		edit.commit();
        
	}
	
	public void returnLastDisplayPosition()
	{
	    //마지막으로 보던 화면관련 데이터 가져오기
	    	   	
        SharedPreferences sP = getApplicationContext().getSharedPreferences("textinfo", MODE_PRIVATE);
	
	
		String item = sP.getString(m_strFilePath, "null");
		if(!item.equals("null"))
		{
			StringTokenizer st = new StringTokenizer(item,"|");
		
			int topcaret = Integer.parseInt(st.nextToken());
			int curblock = Integer.parseInt(st.nextToken());
				
			if(topcaret == -1 || curblock == -1 || curblock >= m_EditText.getBlockCount())
			{
				return;
			}
		
			if(curblock != m_EditText.getCurBlock())
				m_EditText.loadBlock(curblock, true);
			if(topcaret != m_EditText.getSelectionStart())
			{
				try
				{
					m_EditText.setSelection(topcaret);
					m_EditText.setSelection(m_lastCaret);
				}
				catch (IndexOutOfBoundsException e)
				{
					m_EditText.loadBlock(0, true);
					m_EditText.setSelection(0);
				}
			}
		}
	
	}

    private void setPreferences(Intent intent) {
        //fontSize
        int nFontSize = intent.getIntExtra("FontSize", 10);
        //Theme
        int nTheme = intent.getIntExtra("Theme", 0);
        //encoding
        int nEncoding = intent.getIntExtra("Encoding", 0);

        onFontSizeChanged(nFontSize);
        RuntimeConfig.getInstance().setIntPreference(this, 22, nTheme);
        onTextEncodeChanged(nEncoding);

        m_EditText.setFontSize(nFontSize);
        m_EditText.setFontPoolSync(nFontSize);
        m_EditText.setBackgroundTheme(nTheme);
        
        if(m_nEncoding == nEncoding){
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    returnLastDisplayPosition();
                }
            });
        }
    }
    
    public String getCharset(byte[] _array, int nEncoding) {
        String strCharset;

        if (nEncoding != 0) {
            strCharset = m_AvailableCharsetList.get(nEncoding-1);
        } else {
            strCharset = "";

            if ( _array.length >= 2 )
                strCharset = getNoPrefixUnicodeCharset(_array);

            if (TextUtils.isEmpty(strCharset)) {
                CharsetDetector detector = new CharsetDetector();
                detector.setText(_array);
                String lang = getResources().getConfiguration().locale.getLanguage();
                detector.setDefaultLanguage(lang);
                CharsetMatch cm = detector.detect();
                strCharset = cm.getName();
            }

            if (!Charset.isSupported(strCharset))
                strCharset = "UTF-8";
        }

        return strCharset;
    }

    private String getNoPrefixUnicodeCharset(byte[] array) {
        String strCharset = "UTF-16BE";
        boolean isUTF16BE = true;
        for( int x=0; x < array.length; x+=2 ) {
            if ( array[ x ] != 0 ) {
                isUTF16BE = false;
                break;
            }
        }

        if ( isUTF16BE == false ) {
            strCharset = "UTF-16LE";
            boolean isUTF16LE = true;
            for( int x=1; x < array.length; x+=2 ) {
                if ( array[ x ] != 0 ) {
                    isUTF16LE = false;
                    break;
                }
            }

            if ( isUTF16LE == false )
                strCharset = "";
        }

        return strCharset;
    }

    /**
     * The explicitly chosen charset (m_nEncoding 1 or more), else (0, auto) the one the document
     * was read with.
     */
    public String getCurCharset() {
        if (m_nEncoding < 1)
            return m_EditText.getReadCharset();
        String strCharset = m_AvailableCharsetList.get(m_nEncoding-1);
        return strCharset;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        if(data != null){
            if(data.getBooleanExtra("SdCardUnMounted", false))
                isSdCardAction(Intent.ACTION_MEDIA_UNMOUNTED);
        }
        
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 12:
                setResultSaves(data,null);
                break;
            case 1:
                setPreferences(data);
                setShowMode(1);

                //landscape
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    actionBarVisible(false);

                insertThumbnail();

                // Switch to user setting encoding when have no change
                if(!m_EditText.isChanged() && !m_EditText.isNewFile())
                    directChangeEncoding(data);

                break;
            case 15:
                onPrint();      
                break;
            default:
                break;
            }
        }else{
            switch (requestCode) {
            case 50:
                resultWebStorage(resultCode,data);
                break;
            default:
                break;
            }
        }
    }
    
    private void directChangeEncoding(Intent data) {
        int newEncoding = data.getIntExtra("Encoding", 0);
        if (m_nEncoding != newEncoding) {
            m_nEncoding = newEncoding;

            m_EditText.setCurBlock(0);
            m_EditText.setSelection(0);
            m_EditText.invalidate();
            setLastDisplayPosition();

            if (newEncoding == 0) {
                openFile(m_strFilePath);
            } else {
                m_EditText.directReload(m_strFilePath, newEncoding);
            }
        }
    }
    
    private void resultWebStorage(int resultCode,Intent data){

        int nErrMsgId = 0;
        m_bSaveAsWeb = false;
        switch(resultCode){
        case 4098:
            m_webAbsolutePath = data.getStringExtra("key_sync_current_file");
            m_webFilepath = data.getStringExtra("key_sync_file_path");
            m_webTargetId = data.getStringExtra("key_sync_target_id");
            m_webFileId = data.getStringExtra("key_sync_file_id");
            m_webStorageId = data.getStringExtra("key_sync_storage_id");
            m_webContenetSrc = data.getStringExtra("key_contentsrc");
            m_webServicetype = data.getIntExtra("key_sync_service_type",-1);
            m_webFileUpdatTime = data.getLongExtra("key_sync_updatetime", 0);
            m_webFileSize = data.getLongExtra("key_sync_size", 0);
            nErrMsgId = 0;
            break;
        case 4099 :
            nErrMsgId = R.string.fm_err_canceled_by_user;
            break;
        case 4100:
            nErrMsgId = R.string.fm_err_unknown;
            break;
        default :
            break;
        }
        
        if(nErrMsgId > 0) Toast.makeText(this, nErrMsgId, Toast.LENGTH_SHORT).show();
        
    }
    
    @Override
    public boolean onKeyDown(int nKeyCode, KeyEvent event) {

        B2BUtil.notifyUserInteraction();

        boolean bMetaCtrl = ((event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON);
        switch (nKeyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(m_menuPopup != null && m_menuPopup.isShowing()) {
                    m_menuPopup.dismiss();
                    return true;
                }
                if(m_formaticonMenu != null &&m_formaticonMenu.isShowing()) {
                    m_formaticonMenu.dismissPopupWindow();
                    return true;
                }

                if(m_optionMenu != null && m_optionMenu.isShowing()) {                  
                    m_optionMenu.dismissPopupWindow();
                    return true;
                }
                
                if(m_findopMenu != null  && m_findopMenu.isShowing()) {
                    m_findopMenu.dismissPopupWindow();                  
                    return true;
                }
                
                if(m_replaceopMenu != null  && m_replaceopMenu.isShowing()) {
                    m_replaceopMenu.dismissPopupWindow();
                    return true;
                }

                if( PLProject.CONFIG.useUserOptionMenu() ){
                    if( m_UserOptionMenu != null  && m_UserOptionMenu.isShowing() ) {
                        m_UserOptionMenu.dismissPopupWindow();
                        return true;
                    }
                }
                
                if(m_EditText.isToastpopupShowing() ||  m_EditText.isMorepopupShowing()){                   
                    m_EditText.dismissPopup();
                    return true;
                }
                if(m_DictionaryPanel != null  && m_DictionaryPanel.isShown()){
                    m_DictionaryPanel.hidePanel();
                    return true;
                }

                if(m_nShowMode == 2 ||
                        m_nShowMode == 3){
                     setShowMode(1);
                     if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                             !m_bLandActionBar)
                        m_llActionBar.setVisibility(View.GONE);
                     return true;
                }else if(m_nShowMode == 4){
                 m_TTSmanager.doneTTS();
                    return true;
                }else if (m_EditText.isChanged()){                  
                    if(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bSave) {
                        showSaveDialog();
                    }
                } else {
                    // IME hide
                    if(m_EditText.isShowSoftKey())
                        m_EditText.hideSoftKeyboard();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if( !CMModelDefine.S.CURRENT_VENDOR().equals( "FT03" ) ) {
                    setActionbarFocus(true);
                    if( Build.VERSION.SDK_INT >= 15 )
                        getMenuBtn().callOnClick();
                    else
                        getMenuBtn().performClick();
                }
                break;
            case KeyEvent.KEYCODE_A:
                if( bMetaCtrl ) {
                    if( !m_EditText.isSelectAllSupport() )
                        return true;
                }
                break;
            default:
                break;
        }

        if( PLProject.CONFIG.useBackKeyNotification() ) {
            B2BUtil.notifyUserChange( INotification.NOTI_TYPE.BACKKEY, true, null );
        }
        
        return super.onKeyDown(nKeyCode, event);
    }

    
    public boolean isDocModified()
    {
        // for checking whether document was modified.
        if(m_EditText.isChanged() && getViewMode() == 0){
            return true;
        }
        else
            return false;
    }

    private void showSaveDialog()
    {
        AlertDialog.Builder builder;
        if(android.os.Build.VERSION.SDK_INT >= 11)
            builder = new AlertDialog.Builder(this,CMModelDefine.I.DIALOG_THEME());
        else
            builder = new AlertDialog.Builder(this);

        AlertDialog alertdialog = builder.setTitle(getResources().getString(R.string.cm_btn_save))
            .setMessage(R.string.dm_save_changes_conform)
            .setPositiveButton(R.string.dm_save, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    setAfterSave(1);
                    if( PLProject.CONFIG.useCustomSaveAs() && PLProject.COMPANY==PLProject.COMPANY_LIST.fiberlink ){
                        showSaveActivity(1);
                    }
                    else
                        onSave(null);
                }
            })
            .setNeutralButton(R.string.dm_discard, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    m_EditText.saveProcess(m_strFilePath, false, true, false);
                    finish();
                }
            })
            .setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            })
            .create();

        alertdialog.setCanceledOnTouchOutside(false);
        alertdialog.show();
    }

    private void showDialogForOpeningFileAsReadOnly() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = getResources().getString(R.string.string_indicate_write_doc_password);
        builder.setMessage(message);
        builder.setPositiveButton(
                getResources().getString(R.string.cm_btn_done),
                new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                m_EditText.setCursorVisible(false);
            }
        });
        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    private void openFile(String strFileName) {

            InputStream inStream = null;
            String strCharset = null;
            
            if(isNewFile()) {
                m_EditText.setIsNewFile(true);
                Intent intent = getIntent();
                m_strFile = FileUtils.getFileName(intent.getStringExtra("key_new_file"));
                if(m_strFile != null)
                    setTitleText();
                return;
            }
            
            try {
                File file = new File(strFileName);
                inStream = InterfaceManager.getInstance().isMemoryOpen() ? null : new FileInputStream(file);
                if (inStream != null) {
                    if (file.isDirectory()) {
                        inStream.close();
                        throw new IOException();
                    }
                    if (file.length() > Integer.MAX_VALUE) {
                        inStream.close();
                        throw new Exception();
                    }

                    boolean bCanReadFile =  file.canRead();
                    boolean bCanWriteFile = file.canWrite();

                    if (bCanReadFile != true)
                        throw new IOException();
                    else if (bCanWriteFile != true) {
                        setViewMode(2);
                        showDialogForOpeningFileAsReadOnly();
                    }

                    // only the head of the file is read to detect the charset
                    int nLen = (int) ((file.length() > 9000) ? 9000 : file.length());
                    byte[] _array = new byte[nLen];
                    int nReadBytes = 0;
                    while (nReadBytes < _array.length) {
                        int read = inStream.read(_array, nReadBytes, _array.length - nReadBytes);
                        if(read < 0)
                            break;
                        nReadBytes+=read;
                    }

                    if(nReadBytes < _array.length) {
                        inStream.close();
                        throw new IOException("Could not completely read file "
                                + file.getName());
                    }
                    inStream.close();
                    
                    int nEncoding = mTempPreferenceTextEncoding;
                    strCharset = getCharset(_array,nEncoding);
                }
                
                m_EditText.setReadInfo(strFileName, strCharset);
                m_EditText.requestFocus();

                m_strFilePath = strFileName;
                m_strFile = file.getName();
                m_bSaved = true;
                m_EditText.setChanged(false);
                setTitleText();
					
            } catch (FileNotFoundException e) {
                String strMsg = String.format("%s%s", m_strFile, "cannot found.");
                Toast.makeText(this,strMsg,Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                String strMsg = String.format("%s%s", m_strFile, "cannot Read.");
                Toast.makeText(this,strMsg,Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                String strMsg = String.format("%s%s", m_strFile, "cannot Read.");
                Toast.makeText(this,strMsg,Toast.LENGTH_SHORT).show();
            } finally {
                if(inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
    }

    public boolean isNewFile(){
        final int OPEN_NEW = 1;
        Intent intent = getIntent();
        final int OpenType = intent.getIntExtra("INTCMD", 0);
        return OpenType == OPEN_NEW;
    }

    private void saveFile(String strFileName) {
        File file = null;
        try {
            file = new File(strFileName);
            if (InterfaceManager.getInstance().isMemoryOpen() || (file.exists() && file.canWrite()) || (!file.exists() && file.getParentFile().canWrite())) {
                if(getAfterSave() != 3){
                    m_EditText.saveTextInfo(strFileName);

                    m_strFilePath = strFileName;
                    m_strFile = file.getName();
                    m_bSaved = true;

                    if( !PLProject.CONFIG.useSaveAfterUndoRedo() )
                        m_EditText.setChanged(false);
                    setTitleText();
                }
            } else {
                if(strFileName.indexOf(getString(R.string.te_dlgDefaultPath)) == 0)
                    Toast.makeText(this, R.string.te_dlgAccessDeniedSDcard, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, R.string.te_dlgAccessDenied, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if(strFileName.toString().indexOf(getString(R.string.te_dlgDefaultPath)) == 0)
                Toast.makeText(this, R.string.te_dlgAccessDeniedSDcard, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, R.string.te_dlgAccessDenied, Toast.LENGTH_SHORT).show();
        }
            
        m_EditText.requestFocus();
    }
	
	
	
    public void setTitleText()
    {
    	String Title = m_strFile;
		String strTitleText = "TextEditor";
		mPageInfoPage.setVisibility(View.VISIBLE);
		int curPage = m_EditText.getCurBlock()+1;
		int lastPage = m_EditText.getBlockCount();
		if( curPage > lastPage )
			lastPage = curPage;
		mPageInfoCurrent.setText(String.valueOf(curPage)+"/");
		mPageInfoTotal.setText(String.valueOf(lastPage));
		setScrollThumbTimer();
        if( strTitleText.equals("TextEditor") )
            strTitleText = Title;
        m_tvTitle.setText(strTitleText);
		
       if (PLProject.COMPANY == PLProject.COMPANY_LIST.mokafive)
       {
           m_tvTitle.setText("");
           B2BUtil.setUserTitleImage(this, m_tvTitle);
       }
    }
    
    
    public void setShowMode(int nShowMode)
	{

		if(m_EditText.isToastpopupShowing() || m_EditText.isMorepopupShowing())
			m_EditText.dismissPopup();

		m_EditText.removePopupCallback();		
		
		switch (nShowMode)
		{
			// 기본 타이틀바 화면
			case 1:
			{
				if(m_menuPopup != null && m_menuPopup.isShowing() )
					m_menuPopup.dismiss();
		    	
				if(getViewMode() == 0)
					m_EditText.setCursorVisible(true);
				else
					m_EditText.setCursorVisible(false);
				
			    m_edtFindModeSearch.setText("");
				m_Findedt = "";
				
				if(!m_bLandActionBar && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					m_llActionBar.setVisibility(View.GONE);
					m_llFind.setVisibility(View.GONE);
					m_llReplace.setVisibility(View.GONE);
					m_llTTS.setVisibility(View.GONE);
				}
				else
				{
					m_llActionBar.setVisibility(View.VISIBLE);
					m_llFind.setVisibility(View.GONE);
					m_llReplace.setVisibility(View.GONE);

					m_tvTitle.setVisibility(View.VISIBLE);
					m_btnUndo.setVisibility(View.GONE);
					m_btnRedo.setVisibility(View.GONE);
					m_llTTS.setVisibility(View.GONE);
					m_llTTSbar.setVisibility(View.GONE);
					
					if(m_nShowMode == 2 || m_nShowMode == 3)
						m_EditText.setSelection(m_EditText.getSelectEnd());
					
					if (getViewMode() != 1 && getViewMode() != 2) {
						if (m_EditText.isChanged()) {
							m_tvTitle.setVisibility(View.GONE);
							m_btnUndo.setVisibility(View.VISIBLE);
							m_btnRedo.setVisibility(View.VISIBLE);
							m_llTTS.setVisibility(View.GONE);
							m_llTTSbar.setVisibility(View.GONE);
						}
					}
				}
				break;
			}
			// 찾기 화면
			case 2:
			{
				m_EditText.setCursorVisible(false);
				m_llActionBar.setVisibility(View.GONE);
				m_llFind.setVisibility(View.VISIBLE);
				m_llReplace.setVisibility(View.GONE);
				m_llTTS.setVisibility(View.GONE);
				m_llTTSbar.setVisibility(View.GONE);
				
				m_EditText.hideSoftKeyboard();	
				
				if(m_Findedt != null )
				{
					m_edtFindModeSearch.setText(m_Findedt);
				}
				
				m_EditText.setSelection(m_EditText.getSelectEnd());	
				m_edtFindModeSearch.requestFocus();
				m_EditText.showSoftKeyboard();
				
				break;
			}
			// 바뀌기 화면
			case 3:
			{
				m_EditText.setCursorVisible(false);
				m_llActionBar.setVisibility(View.GONE);
				m_llFind.setVisibility(View.GONE);
				m_llReplace.setVisibility(View.VISIBLE);
				m_llTTS.setVisibility(View.GONE);
				m_llTTSbar.setVisibility(View.GONE);
				m_EditText.hideSoftKeyboard();
				
				if( m_edtReplaceModeSearch != null )
					m_edtReplaceModeSearch.setText(m_edtFindModeSearch.getText());//Find모드의 문자열을 가져온다.

				if( m_edtReplaceModeReplaceWord != null )
					m_edtReplaceModeReplaceWord.setText("");
				m_nReplaceCnt = 0;
				m_edtReplaceModeSearch.requestFocus();
				m_EditText.showSoftKeyboard();
				
				break;
			}
			// TTS 화면
			case 4:
			{
				m_EditText.hideSoftKeyboard();
				m_EditText.setCursorVisible(false);
				
				m_llActionBar.setVisibility(View.GONE);
				m_llFind.setVisibility(View.GONE);
				m_llReplace.setVisibility(View.GONE);
				m_llTTS.setVisibility(View.VISIBLE);
				m_llTTSbar.setVisibility(View.VISIBLE);
				if(getCurrentFocus() == null)
					m_llTTS.requestFocus();
				setTTSToolbarEnable(false);
			
				break;
			}
		}
		m_nShowMode = nShowMode;
	}
    
    public int getShowMode()
    {
	    return m_nShowMode;
    }
    
    public boolean isContentSearch()
    {
    	return mIsContentSearch;
    }
    
    public void onCloseOpenLoadingProgress() {
    	if( mIsContentSearch ) {
    		setShowMode(2);
    	    m_edtFindModeSearch.setText(mContentSearchWord);
    		mIsContentSearch = false;
    		new FindProgress(0).start();	
    	}
    }
    
    public void setTTSMode(int flag)
    {
    	m_ttsMode = flag;
    	switch(flag)
    	{
    	case 0:
    		m_tvTTSTitle.setText(R.string.te_tts_title_whole);
    		break;
    	case 1:
    		m_tvTTSTitle.setText(R.string.te_tts_title_selected);
    		break;
    	}
    	m_TTSmanager.setTTSMode(flag);
    }
    public int getTTSMode()
    {
    	return m_ttsMode;
    }
    private int findWholeWordIndex(String strText , String strFind, int nCaretPos )
    {
    	int offset = -1;
    	
    	if( strFind.length() <= 0 ) return -1;
    	
    	//특수문자일경우는 String이 구분되도록 정규표현식의 Boundary방식을 사용
    	String strFindBegin = "";
    	String strFindEnd =  "";
    	
    	if(Character.isLetterOrDigit(strFind.charAt(0)))
    		strFindBegin ="\\b";
    	else
    		strFindBegin = "(?<![^,.!\\-\\s])";
    	
    	if(Character.isLetterOrDigit(strFind.charAt(strFind.length()-1)))
    		strFindEnd ="\\b";
    	else
    		strFindEnd = "(?![^,.!\\-\\s])";
    	
    	 String engPattern = strFindBegin + Pattern.quote(strFind) + strFindEnd;
         Pattern pat = Pattern.compile(engPattern);
         Matcher m = pat.matcher(strText);
         if( nCaretPos >= 0)
         {
        	 if( m.find(nCaretPos) )
             {
                 offset = m.start();
             }	 
         }
         
    	return offset;
    }
    private int findWholeWordLastIndex(String strText , String strFind, int lastoffset ,int nBeginPos)
    {
    	int offset = lastoffset ;
  	  	if( strFind.length() <= 0 )
  	  		offset = -1;
    	
  	  	else if( nBeginPos < 0 )
  	  		offset = -1;
  	  	else if( lastoffset == -1 )
    	{
    		offset = -1;
    	}
    	else
    	{
    		String strFindBegin = "";
        	String strFindEnd =  "";
    	
        	if( nBeginPos >= strText.length() )
        		nBeginPos = strText.length() - 1;

        	if(Character.isLetterOrDigit(strFind.charAt(0)))
        		strFindBegin ="\\b";
        	else
        		strFindBegin = "(?<![^,.!\\-\\s])";
        	
        	if(Character.isLetterOrDigit(strFind.charAt(strFind.length()-1)))
        		strFindEnd ="\\b";
        	else
        		strFindEnd = "(?![^,.!\\-\\s])";
        	
	    	 String engPattern = strFindBegin + Pattern.quote(strFind) + strFindEnd;
	         Pattern pat = Pattern.compile(engPattern);
	         Matcher m = pat.matcher(strText.substring(0,nBeginPos ));
	
	         if( !m.find(lastoffset) )//m.find 가 안되면 이전 위치로 계속 뒤로 돈다.
	         {
	        	 while(offset != -1 )
	        	 {
	        		 offset = strText.lastIndexOf(strFind,offset - 1);
	            	
	        		 if( offset != -1 )
	        		 {
		        		 try
		        		 {
		        			 if( m.find(offset) )
			            	 {
			        			 offset = m.start();
			        			 break;
			            	 }
		        		 }
		        		 catch(IndexOutOfBoundsException e)
		        		 {
		        			 offset = -1;
		        			 break;
		        		 }

	        		 }
	        		 else
	        		 {
	        			 offset = -1;
	        			 break;
	        		 }
	        	 }
	         }
	         else
	         {
	        	 offset = m.start();
	         }
    	}
    	  	
    	return offset;
    }
    private boolean hasSpecialWord(String str)
    {
    	boolean bresult = false;
    	
    	String[] sWP = {
    	        "!","@","#","$","%","^","&","*","(",")","?"
    	       };

    	for(int i = 0; i < sWP.length; i++ )
    	{
    		if( str.contains(sWP[i]) )
    		{
    			bresult = true;
    			break;
    		}
    	}
    	return bresult;
    }
    public void setFindStopflag(boolean stop)
    {
    	m_bfindStopflag = stop;
    }
    
    public boolean getFindStopflag()
    {
    	return m_bfindStopflag;
    }
    
    
    public synchronized int findNextText(String strFind, boolean bMatchCase, boolean bWholeWord, boolean bDirect)
    {
    	int nOffset = -1;
    	
    	String strText = m_EditText.getText().toString();
	
    	if (strText.length() > 0 || m_EditText.getBlockCount() != 1)
    	{
    		int nCaretPos = m_EditText.getSelectEnd();
    		String strSelText = strText.substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());
    		if ( strSelText.length() != 0 && strSelText.compareToIgnoreCase(strFind) != 0)
    		{
    			nCaretPos = m_EditText.getSelectBegin();
    		}
    		
    		if (strFind.compareTo(m_strFind) != 0 || bMatchCase != m_bFindMatchCase || bWholeWord != m_bFindWhole
    				|| m_bFindDirect != bDirect)
    		{
    			m_bFindDirect = bDirect;
    			m_strFind = strFind;
    			m_bFindMatchCase = bMatchCase;
    			m_bFindWhole = bWholeWord;
    			m_nFindBeginPos = nCaretPos;
    			m_nFindBeginBlock = m_EditText.getCurBlock();
    			m_nFindFirstPos = -1;
    		}

    		if (bMatchCase == false)
    		{
    			strFind = strFind.toLowerCase();
    			strText = strText.toLowerCase();
    		}
    		nOffset = strText.indexOf(strFind, nCaretPos);
    		
    		if( bWholeWord )
    		{
    			nOffset = findWholeWordIndex(strText,strFind,nCaretPos); 
    		}
    	
    		int nBlock = m_EditText.getCurBlock();
    		while (nOffset == -1)
    		{
    			if ( getFindStopflag() == true )
    			{
    				nOffset = -1;
    				setFindStopflag(false);
    			   	break;
    			}		
    			
    			if (nBlock != m_EditText.getBlockCount() - 1)
    			{
    				nBlock++;
    				strText = m_EditText.getBlockBufferText(nBlock);
    			}
    			else
    			{
    				nBlock = 0;
    				strText = m_EditText.getBlockBufferText(nBlock);
    			}

    			if (nBlock == 0)
    			{
    				nCaretPos = 0;
    			}
    			else
    			{
    				nCaretPos = m_EditText.getBlockCharCount(nBlock - 1);
    			}
    			
    			if (bMatchCase == false)
    			{
    				strFind = strFind.toLowerCase();
    				strText = strText.toLowerCase();
    			}
    			nOffset = strText.indexOf(strFind, nCaretPos);
    			if( bWholeWord )
    			{
    				nOffset = findWholeWordIndex(strText,strFind,nCaretPos); 
    			}
    			
    			
    			if (m_nFindBeginBlock == nBlock)
    			{
    				break;
    			}
    		}	
    		
    		if (nBlock == 0)
    		{
    			if (nOffset > m_EditText.getBlockCharCount(nBlock))
    			{
    				nOffset -= m_EditText.getBlockCharCount(nBlock);
    				nBlock++;
    			}
    		}
    		else
    		{
    			int nTwoBlockSize = m_EditText.getBlockCharCount(nBlock - 1) + m_EditText.getBlockCharCount(nBlock);

    			if (nOffset > nTwoBlockSize)
    			{
    				nOffset -= nTwoBlockSize;
    				nBlock++;
    			}
    			else if (nOffset >= m_EditText.getBlockCharCount(nBlock - 1))
    				nOffset -= m_EditText.getBlockCharCount(nBlock - 1);
    		}
    		
    		if (nOffset == -1)
    			m_bFindSuccess = false;

    		m_nFindBlock = nBlock;
    	}
    	else
    	{
    		m_nFindBlock = 0;
    		m_bFindSuccess = false;
    	}

	return nOffset;
    }
    
    public synchronized void findNextViewProcess(String strFind, int nOffset, boolean bMessage)
    {
    	if (nOffset == -1)
    	{
    		if(  m_bFindSuccess == false && m_bFindAtLeastOneWord == false)
                Toast.makeText(this, R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
    		else if(bMessage)
    		{
    			Toast.makeText(this, R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
    			m_bFindAtLeastOneWord = false;
    		}
    			
    		
    		if (m_EditText.getCurBlock() != m_nFindBeginBlock)
    			m_EditText.loadBlock(m_nFindBeginBlock, false);
    		
    		m_EditText.setSelection(m_nFindBeginPos);
    		m_bFindSuccess = false;
    	}
    	else 
    	{
    		int nFindCurPos = m_EditText.getBlockOffsetInFile(m_EditText.getCurBlock()) + nOffset;

    		if (m_bFindSuccess == true && nFindCurPos == m_nFindFirstPos && bMessage)
    		{
    			if (m_EditText.getCurBlock() != m_nFindBeginBlock)
    				m_EditText.loadBlock(m_nFindBeginBlock, false);
    			m_EditText.setSelection(m_nFindBeginPos);
    			m_bFindSuccess = false;
    			
    			int offset =findNextText(m_edtFindModeSearch.getText().toString(),m_bFind_MachCase, m_bFind_MachWholeWord, true);	
    			findNextViewProcess(m_edtFindModeSearch.getText().toString(),offset, true);
    		}
    		else
    		{
	    		if (m_nFindFirstPos == -1)
	    			m_nFindFirstPos = nFindCurPos;
	    		
	    		try
	    		{	
	    			int bufferStart = m_EditText.getBlockStartOffset();
	    			int start = nOffset+bufferStart;
	    			m_EditText.setSelection(start, start + strFind.length());
	    		}
	    		catch(IndexOutOfBoundsException e)
	    		{
	    			m_EditText.setSelection(0);
	    		}
	
	    		m_bFindSuccess = true;
	    		
	    		m_bFindAtLeastOneWord = true; //찾기에성공!
    		}    		
    	}
    }
    
    public synchronized int findPreText(String strFind, boolean bMatchCase, boolean bWholeWord, boolean bDirect)
    {
    	 String strText = m_EditText.getText().toString();
    	
    	 int nOffset = -1;
    	
    	if (strText.length() > 0 || m_EditText.getBlockCount() != 1)
    	{
    		int nCaretPos = m_EditText.getSelectBegin() - 1;
    		String strSelText = strText.substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());
    		if ( strSelText.length() != 0 && strSelText.compareToIgnoreCase(strFind) != 0)
    		{
    			nCaretPos = m_EditText.getSelectEnd();
    		}
    				
    		if (strFind.compareTo(m_strFind) != 0 || bMatchCase != m_bFindMatchCase || bWholeWord != m_bFindWhole
    				|| m_bFindDirect != bDirect)
    		{
    			m_bFindDirect = bDirect;
    			m_strFind = strFind;
    			m_bFindMatchCase = bMatchCase;
    			m_bFindWhole = bWholeWord;
    			m_nFindBeginPos =  nCaretPos + 1;
    			m_nFindBeginBlock = m_EditText.getCurBlock();
    			m_nFindFirstPos = -1;
    		}
    		
    		 
    		if (bMatchCase == false)
    		{
    			strFind = strFind.toLowerCase();
    			strText = strText.toLowerCase();
    		}
    		
    		nOffset = strText.lastIndexOf(strFind, nCaretPos);
    	
    		
    		if( bWholeWord && nOffset != -1 )
    		{
    			nOffset = findWholeWordLastIndex(strText,strFind,nOffset,nCaretPos); 
    		}
    		
    		
    		int nBlock = m_EditText.getCurBlock();
    		while (nOffset == -1)
    		{
    			if ( getFindStopflag() == true )
    			{
    				nOffset = -1;
    				setFindStopflag(false);
    			   	break;
    			}		
    			
    			if (nBlock != 0)
    			{
    				nBlock--;
    				strText = m_EditText.getBlockBufferText(nBlock);
    			}
    			else
    			{
    				nBlock = m_EditText.getBlockCount() - 1;
    				strText = m_EditText.getBlockBufferText(nBlock);
    			}
    			
    			int nTwoBlockSize = m_EditText.getBlockCharCount(nBlock) + m_EditText.getBlockCharCount(nBlock + 1);
    			
    			if (nBlock == m_EditText.getBlockCount() - 1)
    				nCaretPos = strText.length();
    			else
    				nCaretPos = nTwoBlockSize;
    			
    			if (bMatchCase == false)
    			{
    				strFind = strFind.toLowerCase();
    				strText = strText.toLowerCase();
    			}
    			nOffset = strText.lastIndexOf(strFind, nCaretPos);
    			
    			if( bWholeWord )
    			{
    				nOffset = findWholeWordLastIndex(strText,strFind,nOffset,nCaretPos); 
    			}
    			if (m_nFindBeginBlock == nBlock)
    			{
    				
    				break;
    			}
    		}
    		if (nBlock != 0 && nOffset != -1)
    		{
    			int nTwoBlockSize = m_EditText.getBlockCharCount(nBlock - 1) + m_EditText.getBlockCharCount(nBlock);
    			if (strFind.length() + nOffset <= m_EditText.getBlockCharCount(nBlock - 1))
    			{
    				nBlock--;
    			}
    			else if (strFind.length() + nOffset <= nTwoBlockSize)
    			{
    				nOffset -= m_EditText.getBlockCharCount(nBlock - 1);
    			}
    			else
    			{
    				nBlock++;
    				nOffset -= nTwoBlockSize;
    			}
    		}
    		else if (nOffset == -1)
    			m_bFindSuccess = false;
    		
    		if (nOffset != -1)
    			m_nFindBlock = nBlock;
    	}
    	else
    	{
    		m_nFindBlock = 0;
    		m_bFindSuccess = false;
    	}
    	
    	return nOffset;
    }
    public synchronized void findPrevViewProcess(String strFind, int nOffset)
    {
    	if (nOffset == -1 )
    	{
    		if( m_bFindSuccess == false )
                Toast.makeText(this, R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
    		
    		
    		if (m_EditText.getCurBlock() != m_nFindBeginBlock)
    			m_EditText.loadBlock(m_nFindBeginBlock, false);
			m_EditText.setSelection(m_nFindBeginPos);
			m_bFindSuccess = false;
    	}
    	else 
    	{
    		int nFindCurPos = m_EditText.getBlockOffsetInFile(m_EditText.getCurBlock()) + nOffset;

    		if (m_bFindSuccess == true && nFindCurPos == m_nFindFirstPos )
    		{
    			if (m_EditText.getCurBlock() != m_nFindBeginBlock)
    				m_EditText.loadBlock(m_nFindBeginBlock, false);
    			m_EditText.setSelection(m_nFindBeginPos);
    			m_bFindSuccess = false;
    			
    			int offset =findPreText(m_edtFindModeSearch.getText().toString(),m_bFind_MachCase, m_bFind_MachWholeWord, false);	
    			findPrevViewProcess(m_edtFindModeSearch.getText().toString(),offset);
    		}
        
	    		else
	    		{
	    			if (m_nFindFirstPos == -1)
	    			m_nFindFirstPos = nFindCurPos;
	    			
	    			int bufferStart = m_EditText.getBlockStartOffset();			
	    			int start = nOffset+bufferStart;	
	    			m_EditText.setSelection(start, start + strFind.length());
	
	    			m_bFindSuccess = true;
	    		}    		
    	}
    }

	public synchronized void replaceText(String strFind, String strReplace, boolean bMatchCase, boolean bWholeWord)
	{
		int nStart = m_EditText.getSelectBegin();
		int nEnd = m_EditText.getSelectEnd();
		String  strSelected = m_EditText.getText().toString().substring(nStart, nEnd);

		if (bMatchCase == false) {
			strFind = strFind.toLowerCase();
			strSelected = strSelected.toLowerCase();
		}
		// Replace
		if (strSelected.equals(strFind)) {
			m_EditText.setUndoOneAction(true);
			m_EditText.getText().delete(nStart, nEnd);
			m_EditText.getText().insert(nStart, strReplace);
			m_EditText.setUndoOneAction(false);
			m_EditText.setChanged(true);
		}
	}


	public synchronized void replaceViewProcess(final String strFind, int nOffset, final boolean bMessage)
	{
	        if (nOffset == -1) {
				m_btnReplaceNextFind.setEnabled(false);
				if(m_bFindSuccess) {
					if(bMessage)
						m_btnReplaceNextFind.setEnabled(true);
				} else {
					Toast.makeText(TextEditorActivity.this, R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
					m_btnReplaceNextFind.setEnabled(true);
				}
				setPreSelection(m_nFindBeginBlock, m_nFindBeginPos);
				m_bFindSuccess = false;
			} else {
				nOffset += m_EditText.getBlockStartOffset();
				m_EditText.setSelection(nOffset, nOffset + strFind.length());
				m_bFindSuccess = true;
			}
	}

	private void setPreSelection(int nBlock, int nSelection)
	{
		if(nBlock > m_EditText.getBlockCount() ) {
			m_EditText.loadBlock(m_EditText.getBlockCount(), false);
			m_EditText.setSelection(m_EditText.length());
		} else {
			if (m_EditText.getCurBlock() != nBlock) {
				m_EditText.loadBlock(nBlock, false);
			} 
			if(nSelection > m_EditText.length()) {
				m_EditText.setSelection(m_EditText.length());
			} else {
				m_EditText.setSelection(nSelection);
			}

		}

	}
	public synchronized int replaceFindText(String strFind, boolean bMatchCase, boolean bWholeWord)
	{
		int nBlock = m_EditText.getBlockIndexFromOffset(m_nFindBeginPos);
		if(nBlock != m_nFindBlock)
			m_nFindBlock = nBlock;

		int nOffset = -1;
		String strText = m_EditText.getBlockBufferText(m_nFindBlock);
		nBlock = m_EditText.getBlockIndexFromOffset(m_nFindBeginPos);
		if(nBlock != m_nFindBlock) {
			m_nFindBlock = nBlock;
			strText = m_EditText.getBlockBufferText(m_nFindBlock);
		
		}
		m_nFindBeginPos = m_EditText.getBlockOffsetFromOffset(m_nFindBeginPos);

		//Block Size이 1이고 문서 크기가 0인 경우 Result Find 발생하면 안되고 EditText.getBlockCharCount 호출 불가
		// 빈 문서 체크
		if (strText.length() <= 0 && m_EditText.getBlockCount() == 1) {
			m_nFindBlock = 0;
			return -1;
		}
		
		int nCaretPos = m_nFindBeginPos;
		if(m_nFindBlock > 0 ) {
			nCaretPos += m_EditText.getBlockCharCount(m_nFindBlock - 1);
		}

		int i = m_nFindBlock;
		if (bMatchCase == false) {
			strFind = strFind.toLowerCase();
			strText = strText.toLowerCase();
		}
		nOffset = strText.indexOf(strFind, nCaretPos);

		if(bWholeWord) {
			nOffset = findWholeWordIndex(strText, strFind, nCaretPos);
		}
		while (nOffset == -1 && i != m_EditText.getBlockCount() - 1) { //마지막 블럭 전 까지
			i++;
			strText = m_EditText.getBlockBufferText(i);
			nCaretPos = m_EditText.getBlockCharCount(i - 1);

			if (bMatchCase == false) {
				strFind = strFind.toLowerCase();
				strText = strText.toLowerCase();
			}
			nOffset = strText.indexOf(strFind, nCaretPos);
			if(bWholeWord) {
				nOffset = findWholeWordIndex(strText, strFind, nCaretPos);
			}
		}
		if(i == 0) {
			if(nOffset > m_EditText.getBlockCharCount(i)) {
				nOffset -= m_EditText.getBlockCharCount(i);
				i++;
			} 
		} else {
			int nTwoBlockSize = m_EditText.getBlockCharCount(i-1) + m_EditText.getBlockCharCount(i); 
			if(nOffset >=  nTwoBlockSize) {
				i++;
				nOffset -= nTwoBlockSize;
			} else if(nOffset >= m_EditText.getBlockCharCount(i-1)) {
				nOffset -= m_EditText.getBlockCharCount(i-1);
			}
		}
		m_nFindBlock = i;
		return nOffset;
	}

	public synchronized void replaceAllText(String strFind, String strReplace, boolean bMatchCase, boolean bWholeWord)
	{
		// Continue from the last position if the previous call stopped at the limit
		if(m_nReplaceCnt < 100) {
			m_nFindBlock = 0;
			m_nFindBeginPos = 0;			
		}
		
		m_nReplaceCnt = 0;

		m_EditText.setUndoOneAction(true);
		int nOffset = replaceFindText(strFind, bMatchCase, bWholeWord);
		while (nOffset != -1 && m_nReplaceCnt < 100) {		// at most 100 replacements per call
			m_nReplaceCnt++;
			m_EditText.replaceSubBuffer(m_nFindBlock, nOffset, nOffset + strFind.length(), strReplace);
			m_nFindBeginPos = m_EditText.getBlockOffsetInFile(m_nFindBlock) + nOffset + strReplace.length();
			nOffset = replaceFindText(strFind, bMatchCase, bWholeWord);
		}
		m_EditText.setUndoOneAction(false);
	}

	public void showSaveActivity(final int saveMode)
	{
		Intent saveAsIntent = null;
		SdkInterface sdk = InterfaceManager.getInstance().getSdkInterface();

		if(PLProject.CONFIG.useUserSaveAs()) {
			Dialog saveAsDlg = InterfaceManager.getInstance().getSdkInterface().mIUserSaveAs.getCustomSaveAsDialog(this, m_strFilePath);
			if(saveAsDlg != null) {
				saveAsDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						String saveAsPath = InterfaceManager.getInstance().getSdkInterface().mIUserSaveAs.getSaveAsPath(m_strFilePath);
						if(saveAsPath != null)
							setResultSaves(new Intent().putExtra("key_new_file", saveAsPath), null);
					}		
				});
				saveAsDlg.show();
				return;
			}
		}

		if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13")) {	// 스토리지 확인 후 저장
			if(!checkStorageStatus(false))	
				return;
		}

		if(PLProject.CONFIG.useCustomSaveAs()) {
			saveAsIntent = sdk.mIExternalLink.getCustomActivity(IExternalLink.CUSTOM_TYPE.SAVEAS);
		}

		if(saveAsIntent == null) {
			int contentType = 8;				
			int mode = 0;

						mode += contentType;
			saveAsIntent = new Intent(TextEditorActivity.this, SaveAsActivity.class);
			//현재 경로를 변수로 전달한다.
			String savePath = new String(m_strFilePath);
			if(!FileUtils.isSavableDirectory(this, m_strFilePath) && PLProject.CONFIG.checkSaveAsPath()){
				savePath = Environment.getExternalStorageDirectory().toString();
				savePath= RuntimeConfig.getInstance().getStringPreference(this, 15, savePath);
				savePath = savePath + "/" + FileUtils.getFileName(m_strFilePath);
			}  

			String saveFolderPath = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserSaveFolderPath;
			if(FileUtils.isSavableDirectory(this, saveFolderPath)){
				savePath = makeUserSaveFolderPath(saveFolderPath);
			} 

			saveAsIntent.putExtra("key_filename", 12);
			saveAsIntent.putExtra("key_current_file", savePath);
			saveAsIntent.putExtra("key_content_mode", mode);
			saveAsIntent.putExtra("key_save_menu", saveMode );

			if(m_webServicetype != -1){
				saveAsIntent.putExtra("key_sync_file_path", m_webFilepath);
				saveAsIntent.putExtra("key_sync_target_id", m_webTargetId);
				saveAsIntent.putExtra("key_sync_storage_id", m_webStorageId);
				saveAsIntent.putExtra("key_sync_service_type", m_webServicetype);
			}
			saveAsIntent.putExtra("INTCMD", mInternalCmdType);
		}
		startActivityForResult(saveAsIntent, 12);
	}

	/* 사용자 저장 폴더에 현재 파일명을 붙인다. */
	private String makeUserSaveFolderPath(String path){
		if(path.endsWith("/"))
			return path + FileUtils.getFileName(m_strFilePath);
		else
			return path + "/" + FileUtils.getFileName(m_strFilePath);
	}

	public void onSave(Handler newOpenHandler)
	{
		this.mNewOpenHandler = newOpenHandler;

		if (m_EditText.isChanged()==true)
			m_bEdited = true;

		if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13"))
		{
			if(false == checkStorageStatus(false)) // 스토리지 상태를 확인해서 저장 가능한 경우에만 저장을 시키도록 한다.
				return;
		}
		
		if(m_bSaved == false && (PLProject.COMPANY == PLProject.COMPANY_LIST.dell || !InterfaceManager.getInstance().isMemoryOpen()))
		{
			showSaveActivity(0);
		}
		else
		{
			if(PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint)
			{
				boolean isExist = false;
				if( InterfaceManager.getInstance().getSdkInterface().mISaveFile != null )
					isExist =  InterfaceManager.getInstance().getSdkInterface().mISaveFile.isFileExist(m_strFilePath);
				
				if(isExist)
				{
					B2BUtil.showOverwriteDlg(this, m_strFilePath, new Runnable() {
						
						@Override
						public void run() {
							saveDocument();
						}
					});
				}
				else
				{
					saveDocument();
				}
			}
			else
			{
				saveDocument();
			}
		}
	}
	
	private void saveDocument()
	{
		switch(getAfterSave())
		{
		case 0:
			new SaveProgress(0).start();
			break;

		case 1:
			new SaveProgress(1).start();
			break;
		}
	}

	/* Let the media scanner pick up the saved file. */
	private void onMediaDBBroadCast(String fileName)
	{
		Context context = getApplicationContext();
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
		RuntimeConfig.getInstance().setTypeUpdate(this, 8, true);
	}
	
	@Override
	public void onClick(View v)
	{
	    if (CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this)){
		  if (m_DictionaryPanel != null)
		   m_DictionaryPanel.hidePanel();
		}

		int id = v.getId();
		if (id == R.id.btnUndo) {
			new UndoRedoProgress(true).start();
		} else if (id == R.id.btnRedo) {
			new UndoRedoProgress(false).start();
		} else if (id == R.id.btnFind) {
			setShowMode(2);
		} else if (id == R.id.btnProperties) {
			showPreferences();
		} else if (id == R.id.btnMenu) {
			/* 키보드 제어 */
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			m_btnMenu.setSelected(true);
			m_optionMenu.optionPopupwindow();
		} else if (id == R.id.btnFindOption) {
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			m_btnFindOption.setSelected(true);
			m_findopMenu.optionPopupwindow();
			m_findopMenu.setCheckMatchCase(m_bFind_MachCase);
			m_findopMenu.setCheckWholeWord(m_bFind_MachWholeWord);
		} else if (id == R.id.btnFindPrevFind) {
			new FindProgress(1).start(); // Prev
		} else if (id == R.id.btnFindNextFind) {
			new FindProgress(0).start(); // Next
		} else if (id == R.id.btnReplaceOption) {
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			m_btnReplaceOption.setSelected(true);
			m_replaceopMenu.optionPopupwindow();
			m_replaceopMenu.setCheckMatchCase(m_bFind_MachCase);
			m_replaceopMenu.setCheckWholeWord(m_bFind_MachWholeWord);
		} else if (id == R.id.btnReplaceNextFind) {
			new FindProgress(2).start(); // Match
		} else if (id == R.id.btnReplace) {
			new ReplaceProgress().start();
		} else if (id == R.id.btnReplaceAll) {
			new ReplaceAllProgress().start();
		} else if (id == R.id.btnTTS) {
			// nothing to do
		} else if (id == R.id.btnDone) {
			m_TTSmanager.doneTTS();
		} else if (id == R.id.te_tts_prev) {
			m_TTSmanager.rewind();
			ttsButtonImageChange(false);
		} else if (id == R.id.te_tts_playpause) {
			onPlayPauseTTSButton();
		} else if (id == R.id.te_tts_next) {
			m_TTSmanager.forward();
			ttsButtonImageChange(false);
		} else if (id == R.id.tvFormatIcon) {
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			m_btnFormatIcon.setSelected(true);
			m_formaticonMenu.optionPopupwindow();
		} else {
			if(PLProject.CONFIG.useUserOptionMenu()) {
				/* 키보드 제어 */
				getEditCtrl().hideSoftKeyboard();
				getEditCtrl().removePopupCallback();
				m_btnUserMenu.setSelected(true);
				m_UserOptionMenu.optionPopupwindow();
			}
		}
	}
	
	public void onPlayPauseTTSButton() {
		if(m_nShowMode == 4) {
			boolean flag = m_TTSmanager.isPlay();
			if (flag == true) {
				ttsButtonImageChange(true);
				m_TTSmanager.pause();
			} else {
				ttsButtonImageChange(false);
				m_TTSmanager.play();
			}
		}
	}
	public void setTTSToolbarEnable(boolean flag) {
		m_ttsbarBtnNext.setEnabled(flag);
		m_ttsbarBtnPlay.setEnabled(flag);
		m_ttsbarBtnPrev.setEnabled(flag);
	}
	public boolean isTTSToolbarEnable() {
		return m_ttsbarBtnPlay.isEnabled();
	}
	public void ttsButtonImageChange(boolean showplay) {
		if(showplay) {
			m_ttsbarBtnPlay.setImageResource(R.drawable.btn_tts_play);
			m_TTSmanager.setIsPlay(false);
		}
		else {
			m_ttsbarBtnPlay.setImageResource(R.drawable.btn_tts_pause);
			m_TTSmanager.setIsPlay(true);
		}
	}

	private void printDialogInflater()
	{

		LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_printdialog = vi.inflate(R.layout.te_print_progress_popup, null);
		m_msg = (TextView)m_printdialog.findViewById(R.id.tv_printing);
		m_msg_delaytime = (TextView)m_printdialog.findViewById(R.id.tv_printing_delaytime);

	}
	
	private int[] getPrintRange()
	{
		int i = 1, position = 0;
		int count = m_printresult;

		CMLog.e("", "TextEditorActivity m_printresult : " + m_printresult);
		
		int[] rangeArray = new int[count];
		
		while ( i <= count) 
			rangeArray[position++] = i++ ;
		
		return rangeArray;
	}
	private void onPrint()
	{	
		m_optionMenu.dismissPopupWindow();
		m_formaticonMenu.dismissPopupWindow();
		
		printDialogInflater();
		m_msg_delaytime.setText(getResources().getString(R.string.te_printmsg_delaytime) + "\n" + getResources().getString(R.string.te_progressdialog));
		m_msg_delaytime.setVisibility(View.GONE);
		m_msg.setText(getResources().getString(R.string.dm_progress_printing));
		
		AlertDialog.Builder builder = null;
		if (Build.VERSION.SDK_INT >= 11) {
			builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
		}
		else {
			builder = new AlertDialog.Builder(this);
		}

		m_alertDialog = builder
		.setTitle(getResources().getString(R.string.dm_print))
		.setView(m_printdialog)
		.setNegativeButton(getText(R.string.cm_btn_cancel),
				new android.content.DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						m_bPrintstop = true;
						m_printmanager = null;
					}
				}).create();

		m_alertDialog.setCanceledOnTouchOutside(false);
		try {
			m_alertDialog.show();
		} catch (Exception e) {
		}
		m_alertDialog.setOnCancelListener(

				new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface arg0)
					{
						m_bPrintstop = true;
						m_printmanager = null;
					}
				});

		new Thread() 
		{
			public void run()
			{
				if(m_printmanager == null)
				{
					m_printmanager = new PrintManager(m_EditText, 1);
					m_printmanager.setPrintManagerListener(m_printlistener);
				}
				m_bPrintstop = false;
                cdt.start();
				m_printmanager.print();
			}
		}.start();
	}


	public boolean checkSamsungPrint() {
		try {
			getPackageManager().getPackageInfo("com.sec.android.app.mobileprint", 0);
			m_bSamsungPrint = true;
		} catch( PackageManager.NameNotFoundException e ) {
			m_bSamsungPrint = false;
		}
	 	return m_bSamsungPrint;
	}
	public boolean getPrintStopFlag()
	{
		return m_bPrintstop;
	}
	public void setPrintStopFlag(boolean flag) {
		m_bPrintstop  = flag;
	}

    private class BufferProgress extends Thread
    {
        private ProgressDialog pd = null;

        BufferProgress()
        {
            pd = new ProgressDialog(TextEditorActivity.this, CMModelDefine.I.DIALOG_THEME());
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(getResources().getString(R.string.dm_progress_loading));
            pd.show();
            m_EditText.setLoadingProgress(true);
        }

        public void run()
        {
            m_EditText.loadBuffer();

            m_Handler.post(new Runnable()
            {
                public void run()
                {
                    pd.dismiss();
                    m_EditText.setLoadingProgress(false);
                }
            });

        }
    }

    public void adjustEditScroll(int nScroll)
    {
        LinearLayout.LayoutParams llLp = (LinearLayout.LayoutParams) m_viewInScroll.getLayoutParams();

        m_EditText.calcScrollHeight();
        llLp.height = m_EditText.getScrollHeight();

        m_viewInScroll.setLayoutParams(llLp);

        m_EditText.calcScrollPos(nScroll);
        int nPos = m_EditText.getScrollPos();

        if (nPos != -1)
        {
            m_svEdit.scrollTo(0, nPos);

            moveThumbByScroll();
        }
    }

    public void actionBarVisible(boolean m_b)
    {
        if (m_b)
            m_llActionBar.setVisibility(View.VISIBLE);
        else
        {
            if (!m_bLandActionBar)
                m_llActionBar.setVisibility(View.GONE);
        }
    }

    // action bar menu item click event
    public void optionPopupItemEvent(int event, View view)
    {
        m_optionMenu.dismissPopupWindow();
        m_formaticonMenu.dismissPopupWindow(); 
        if( PLProject.CONFIG.useUserOptionMenu() && m_UserOptionMenu != null )
            m_UserOptionMenu.dismissPopupWindow();
        
        switch (event)
        {
        case 0:
            setAfterSave(0);
            onSave(null);
            break;
        case 1:
        	showSaveActivity(1);
            break;
        case 2:
        	if (m_EditText.getSelectEnd()-m_EditText.getSelectBegin() != 0)
        		m_EditText.setSelection(m_EditText.getSelectBegin());

    		setTTSMode(0);
    		m_EditText.dismissPopup();
    		m_TTSmanager.onTTS();
            break;
        case 3:
            if (m_printmanager == null)
            	m_printmanager = new PrintManager(m_EditText, 1);

            if(!m_printmanager.isListenerRegistered())
            {
                boolean printinitresult = printListenerInitialize();
                if (printinitresult)
                    onPrint();
            }
            else
                onPrint();
            break;
        case 4:
            onSendEmail();
            break;
        case 5:
            break;
        case 6:
            break;
        case 7:
            onHelp();
            break;
        case 8:
            fileOperationInfo();
            break;
        case 9:// match ccase
        case 10: // match ccase
            if (m_bFind_MachCase)
                m_bFind_MachCase = false;
            else
                m_bFind_MachCase = true;
            if (event == 9)
            {
                m_findopMenu.setCheckMatchCase(m_bFind_MachCase);
            }
            else
            {
                m_replaceopMenu.setCheckMatchCase(m_bFind_MachCase);
            }
            break;
        case 11:
        case 12: // whole word
            if (m_bFind_MachWholeWord)
                m_bFind_MachWholeWord = false;
            else
                m_bFind_MachWholeWord = true;
            if (event == 11)
            {
                m_findopMenu.setCheckWholeWord(m_bFind_MachWholeWord);
            }
            else
            {
                m_replaceopMenu.setCheckWholeWord(m_bFind_MachWholeWord);
            }
            break;
        case 13:
            m_findopMenu.dismissPopupWindow();
            setShowMode(3);
        	break;
        case 14:
        	m_replaceopMenu.dismissPopupWindow();
        	setShowMode(2);
            break;
        case 15:
        case 16:
        	changeMode();
            break;

        default :
            if( PLProject.CONFIG.useUserCustomMenu() && event >= 1280 && event <= 1296 )
            {
                int menuIndex = event - 1280;
                String menuName = ((IUserCustomMenu.CustomMenuInfo) InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.getMenuList().get(menuIndex)).getMenuName();
                InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.onClickMenu(this, menuName);
            }
            
            if( PLProject.CONFIG.useUserOptionMenu() && event >= 4096 && event <= 4128 )
            {
                int userMenuIndex = event - 4096;
                String selectedMenu = (String) InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList().get(userMenuIndex);
                
                processUserOptionMenu( selectedMenu );
            }
                
            break;
        }
    }
    private void processUserOptionMenu( String menu )
    {
        if( m_EditText.isChanged() )
        {
            if( InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getAutoSaveFlag() )
            {
                mSelectedUserOptionMenu = menu;
                onSave(null);
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getSaveConfirmMessage(menu));
                builder.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        mSelectedUserOptionMenu = menu;
                        dialog.dismiss();
                        onSave(null);
                    }
                });

                builder.setNegativeButton(R.string.cm_btn_no, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        runUserOptionMenu(menu);
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        }
        else
        {
            runUserOptionMenu( menu );
        }
    }
    
    public void runUserOptionMenu( String menu )
    {
        InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.onClickOptionMenu(this, menu, m_strFilePath);   
    }

    private void showNeedSaveFileMsg()
    {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 11)
            builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
        else
            builder = new AlertDialog.Builder(this);

        m_needSaveAlertDialog = builder.setTitle(getResources().getString(R.string.dm_send_email)).setMessage(R.string.dm_save_sendfile).setPositiveButton(getText(R.string.cm_btn_ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                m_needSaveAlertDialog = null;
            }
        }).create();

        m_needSaveAlertDialog.setCanceledOnTouchOutside(false);
        m_needSaveAlertDialog.show();

    }

    private void onSendEmail()
    {
        // 파일 생성 전이라면 임시저장경로에 저장, 변경된 상태이면
        boolean bIsNotSaved = false;
        String strOriginalFileFullPath = m_strFilePath;
        String strOriginalFileName = m_strFile;

        if( m_EditText.isChanged() )
        {
            bIsNotSaved = true;
        }

        if( m_EditText.isNewFile() && m_EditText.getText().toString().equals("") )
        {
            bIsNotSaved = true;
        }

        if( bIsNotSaved )
        {
            String textTempFilePath = CMDefine.OfficeDefaultPath.TEMP_PATH + "/tempsave";
            File textTempFileDir = new File(textTempFilePath);
            if( textTempFileDir.exists() )
            {
                String[] fileList = textTempFileDir.list();
                for( int i = 0; i < fileList.length; i++ )
                {
                    File deleteFile = new File(textTempFilePath + "/" + fileList[i]);
                    deleteFile.delete();
                }
            }
            else
            {
                textTempFileDir.mkdirs();
            }

            m_strFilePath = CMDefine.OfficeDefaultPath.TEMP_PATH + "/tempsave/" + m_strFile;
            setAfterSave( 3 );
            SaveProgress save = new SaveProgress(3);
            save.start();
            // The copy is shared or sent below, so it has to be written in full first.
            try
            {
                save.join();
            }
            catch( InterruptedException e )
            {
                e.printStackTrace();
            }
        }

        File f = new File(m_strFilePath);

        if( PLProject.CONFIG.useFileShare() )
        {
            EvBaseViewerActivity.shareFile(this, f.getAbsolutePath());

            if( bIsNotSaved )
            {
                m_strFile = strOriginalFileName;
                m_strFilePath = strOriginalFileFullPath;
            }
        }
        else
        {
            Uri uri = Uri.fromFile(f);

                Intent intent = new Intent( android.content.Intent.ACTION_SEND );
                List<Intent> targetShareIntents = new ArrayList<Intent>();

                try
                {
                    intent.setType( "message/rfc822" );
                    intent.putExtra( Intent.EXTRA_STREAM, uri );
                    List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY );
                    if( !resInfo.isEmpty() )
                    {
                        for( ResolveInfo info : resInfo )
                        {
                            String packageName = info.activityInfo.packageName;
                            if( !packageName.contains( "evernote" ) )
                            {
                                Intent targeted = new Intent( android.content.Intent.ACTION_SEND );
                                targeted.setType( "message/rfc822" );
                                targeted.putExtra( Intent.EXTRA_STREAM, uri );
                                targeted.setPackage( packageName );
                                targetShareIntents.add( targeted );
                            }
                        }

                        Intent chooserIntent = Intent.createChooser( targetShareIntents.remove( 0 ), null );
                        chooserIntent.putExtra( Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray( new Parcelable[0] ) );
                        chooserIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                        startActivity( chooserIntent );
                    }

                    if( bIsNotSaved )
                    {
                        m_strFile = strOriginalFileName;
                        m_strFilePath = strOriginalFileFullPath;
                    }
                }
                catch( ActivityNotFoundException e )
                {
                    e.printStackTrace();
                    Toast.makeText( this, this.getResources().getString( R.string.toastpopup_err_no_available_apps ), Toast.LENGTH_SHORT ).show();
                }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
    	int y = (int) event.getY();

    	switch (v.getId())
		{
        case R.id.ibScrollThumb :
        	if (m_EditText.getBufferChanged())
			{
				if (!m_EditText.getLoadingProgress())
					new BufferProgress().start();
			}
			else
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN :
					asyncLoading();
					v.setPressed(true);
					m_nScrollThumbPos = y;
					break;
				case MotionEvent.ACTION_UP :
					m_nQsEditHeight = m_EditText.getHeight();
					m_EditText.scrollByThumb(m_nQsPos, m_nQsEditHeight - m_sizequickthumbsize);
					setScrollThumbTimer();
					break;
				case MotionEvent.ACTION_MOVE :
					asyncLoading();

					if (!v.isPressed())
						v.setPressed(true);

					m_nQsPos = v.getTop() + y - m_nScrollThumbPos;

					if (m_nQsPos < 0)
						m_nQsPos = 0;

					m_nQsEditHeight = m_EditText.getHeight();

					if (m_nQsPos + m_sizequickthumbsize > m_nQsEditHeight)
						m_nQsPos = m_nQsEditHeight - m_sizequickthumbsize;

					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_flScrollPos.getLayoutParams();
					params.height = m_nQsPos;
					m_flScrollPos.setLayoutParams(params);
					break;
				default :
					break;
				}
			}
			break;
		default :
			break;
		}
		return false;
    }

    private void asyncLoading()
    {
    	if (m_Qsrunnable == null)
    	{
    		m_Qsrunnable = new Runnable()
    		{
                public void run()
                {
                    if (m_ibScrollThumb.isPressed())
                    	m_EditText.scrollByThumb(m_nQsPos, m_nQsEditHeight-m_sizequickthumbsize);
                }
            };
    	}

    	if (m_Qshandler == null)
    		m_Qshandler = new Handler();
    	else
    		m_Qshandler.removeCallbacks(m_Qsrunnable);

    	showScrollThumb();
    	m_Qshandler.post(m_Qsrunnable);
    }

    // / ScrollThumb
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void moveThumbByScroll()
    {
        int nEditHeight = m_EditText.getHeight();
        float nRatio = (float) m_EditText.getScrollPos() / (m_EditText.getScrollHeight() - nEditHeight);
        if (nRatio > 1)
            nRatio = 1;
        m_nQsPos = (int) ((nEditHeight - m_sizequickthumbsize) * nRatio);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_flScrollPos.getLayoutParams();
        params.height = m_nQsPos;
        m_flScrollPos.setLayoutParams(params);
    }

    public void setScrollThumbTimer()
    {
        int nDelay = 2000;

        if (m_ScrollThumbThread == null)
        {
            m_ScrollThumbThread = new Runnable()
            {
                public void run()
                {
                    if (!m_ibScrollThumb.isPressed())
                        hideScrollThumb();
                }
            };
        }

        if (m_ScrollThumbHandler == null)
            m_ScrollThumbHandler = new Handler();
        else
            m_ScrollThumbHandler.removeCallbacks(m_ScrollThumbThread);

        if (m_EditText.isEnableScroll())
            showScrollThumb();

        m_ScrollThumbHandler.postDelayed(m_ScrollThumbThread, nDelay);
    }

    public void showScrollThumb()
    {
        if (m_EditText.getHeight() < m_EditText.getScrollHeight() && (!m_EditText.isNewFile() || m_EditText.getLineCount() > 1) && getShowMode() != 4)
        {
            m_flScrollPos.setVisibility(View.VISIBLE);
            m_ibScrollThumb.setVisibility(View.VISIBLE);
            mPageInfoPage.setVisibility(View.VISIBLE);
        }
    }

    public void hideScrollThumb()
    {
        m_flScrollPos.setVisibility(View.GONE);
        m_ibScrollThumb.setVisibility(View.GONE);
        mPageInfoPage.setVisibility(View.GONE);
    }

    public void setMenuButtonSelected(boolean flag)
    {
        m_btnMenu.setSelected(flag);
    }

    public void setUserMenuButtonSelected(boolean flag)
    {
        if( PLProject.CONFIG.useUserOptionMenu() )
            m_btnUserMenu.setSelected(flag);
    }

    public void setFormatIconSelected(boolean flag)
    {
        m_btnFormatIcon.setSelected(flag);
    }

    public void setFindOptionIconSelected(boolean flag)
    {
        m_btnFindOption.setSelected(flag);
    }

    public void setReplaceOptionIconSelected(boolean flag)
    {
        m_btnReplaceOption.setSelected(flag);
    }

    public EditCtrl getEditCtrl()
    {
        return m_EditText;
    }

    public LinearLayout getTTSToolbar()
    {
    	return m_llTTSbar;
    }

    public void setToolbarFocus()
    {
    	m_ttsbarBtnPlay.requestFocus();
    }

	public TTSManager getTTSManager() {
		return m_TTSmanager;
	}

    public ArrayList<String> getCharsetList()
    {
    	return m_AvailableCharsetList;
    }

    @Override
    public void isSdCardAction(String nowAction)
    {
        if( nowAction.equals(Intent.ACTION_MEDIA_UNMOUNTED) )
        {
            File file = new File(m_strFilePath);

            if( !file.canWrite() )
            {
                showFileNotFoundDialog();
            }
        }

    }

    private void showFileNotFoundDialog()
    {
        AlertDialog oDialog = new AlertDialog.Builder( this, CMModelDefine.I.DIALOG_THEME() ).
        setTitle(R.string.app_name).
        setMessage(R.string.fm_err_src_not_defined).
        setPositiveButton( getResources().getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        }).
        setOnKeyListener( new DialogInterface.OnKeyListener()
        {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if(keyCode == KeyEvent.KEYCODE_BACK)
                {
                    finish();
                    return true;
                }
                else
                    return false;
            }
        }).create();
        oDialog.setCanceledOnTouchOutside(false);
        oDialog.show();
    }

    public static synchronized boolean addOpenPath(String path)
    {
        if( m_currentOpenPathList == null )
            m_currentOpenPathList = new ArrayList<String>();
        
        if( m_currentOpenPathList.contains(path) )
        {
            // the same document is already open
            return true;
        }

        m_currentOpenPathList.add(path);

        return false;
    }

    public static void updateOpenPathList( String deletePath, String addPath )
    {
        if( m_currentOpenPathList != null )
        {
            if( m_currentOpenPathList.contains(deletePath) )
            {
                m_currentOpenPathList.remove(deletePath);
                m_currentOpenPathList.add( addPath );
            }
        }
    }

	public void setAfterSave(int afterSave) { m_afterSave = afterSave;	}
	public int getAfterSave() { return m_afterSave; }
	
	/**
	 * Desc : 백업파일을 생성
	 * Method
	 * @return void
	 */
	private void makeBackupFile() {

		boolean bDoBackup = RuntimeConfig.getInstance().getBooleanPreference(this, 12, false);
		
		if(!bDoBackup || InterfaceManager.getInstance().isMemoryOpen()) {
			return;
		}
		
		File source = new File(m_strFilePath);
		File target;
		int nIndex = m_strFilePath.lastIndexOf('.');
		String strBackupPath;
		String bakExt, bakName;
		
		if(nIndex > 0 && nIndex > m_strFilePath.length()-6 && nIndex != m_strFilePath.length()-1) {
			
			bakName = m_strFilePath.substring(0, nIndex);
			bakExt = m_strFilePath.substring(nIndex + 1);
			strBackupPath = bakName + "_backup." + bakExt;
		
		} else {
		
			strBackupPath = m_strFilePath + ".bak";
		
		}
		
		target = new File(strBackupPath);	// Full Path
		
		copyFile(source, target);	
		
		if( DeviceConfig.DropboxDI.USE_DROPBOX_DI() ){
			String sCloudPath = DeviceConfig.DropboxDI.getDeviceCloudPath();
			if( target.getAbsolutePath().startsWith(sCloudPath) ){
				DeviceConfig.DropboxDI.requestOperation( this , "FILE_CREATED" , "" , target.getAbsolutePath() );
			}
		}
	}
	
	/**
	 * Desc : 파일을 복사한다.
	 * Method
	 * @return boolean
	 */
	private boolean copyFile(File in, File out) {
		
		FileInputStream fis	    = null;
		FileOutputStream fos	= null;
		FileChannel fcin		= null;
		FileChannel fcout		= null;

		// 버퍼 사이즈 64K
		final int CHANNEL_BUFFER_SIZE	= 65536;

		// 5M 초과 파일 복사시 추가되는 공간 2.5M, 그 외에는 파일 사이즈 / 2
		final int HUGE_FILE_SIZE 		= 5242880;
		final int ADDED_DISK_SPACE		= 2621440;

		// Block size in bytes
		int blockSize = 0;
		
		// Available disk space, number of blocks 
		int availableBlocks = 0;
		
		try {
				// Available disk space of the target directory
			    StatFs stat 	= new StatFs(out.getParent());
			    availableBlocks = stat.getAvailableBlocks(); // block 수
			    blockSize 		= stat.getBlockSize(); 		 // byte 단위
			
		} catch( IllegalArgumentException  iae ) {
			
			out.delete();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.toastpopup_unable_to_create_backup_file), Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// 저장공간이 부족할 경우 복사하지 않는다
		try {
						
				fis 	= new FileInputStream(in);
				fcin 	= fis.getChannel();
				long insize  = fcin.size();
				
				fos 	= new FileOutputStream(out);
				fcout 	= fos.getChannel();

				long expectFileSize;
				long offset = 0;
				
				// 5M 넘는 큰 파일 복사시 여유 공간
				if(insize > HUGE_FILE_SIZE)
					expectFileSize = insize + ADDED_DISK_SPACE ;
				else 
					expectFileSize = insize + (insize/2);
				
				// Not enough space
				if(availableBlocks < (expectFileSize / blockSize)) {
					out.delete();
					return false;
				}
				
				// 64K 씩 copy
				while(offset < insize) {
					long written  = 0;

		            written = fcin.transferTo(offset, CHANNEL_BUFFER_SIZE, fcout);
		            offset += written;
		        }
				
		} catch( Exception e ) {
			e.printStackTrace();	
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.toastpopup_unable_to_create_backup_file), Toast.LENGTH_SHORT).show();
			return false;

		}finally {
				try {
					if(fcin != null)fcin.close();
					if(fis != null)fis.close();
					if(fcout != null)fcout.close();
					if(fos  != null)fos.close();
					
				} catch (IOException e) {
					return false;
				}
		}
		
		if(android.os.Build.VERSION.SDK_INT >= 11) {
			onMediaDBBroadCast(out.toString());
		}
		
		return true;
	}
	
	/**
	 * Desc : Dictionary Panel 에 검색어를 설정한다.
	 * Method
	 * @param String strWord
	 * @return void
	 */
	public void sendDictionaryMessage( String strWord) {
		 
		if( m_DictionaryPanel != null && m_DictionaryPanel.isShown() ) {
			m_DictionaryPanel.setSearchKeyword( strWord );
		}
	}
	
	/**
	 * Desc	: Dictionary Panel 이 Show 된 상태인지 체크한다.
	 * Method
	 * @return boolean
	 */
	public boolean isShownDictionaryPanel() {
		
		if( m_DictionaryPanel != null && m_DictionaryPanel.isShown() ) 
			return true;
		else
			return false;
	}

	/**
	 * Desc	: EditText 에서 현재 마킹된 문자열을 가져온다.
	 * Method
	 * @return String
	 */
	public String getMarkedString() {
		return m_EditText.getMarkedString();
	}

	/**
	 * Desc	: 액션바 또는 Edit View 에 Focus 설정.
	 * Method
	 * @param boolean bIsFoucs
	 * @return void
	 */
	public void setActionbarFocus( boolean bIsFoucs ) {
		mKeyContoller.setActionBarFocus( bIsFoucs );
		
		if( bIsFoucs ) 
			m_btnMenu.requestFocusFromTouch();
		else 
			m_EditText.requestFocusFromTouch();
	}
	
	public ImageView getMenuBtn() {
		return m_btnMenu;
	}

	public ImageView getFormatIconBtn() {
		return m_btnFormatIcon;
	}
	
	public void ShowIme() {
		EvUtil.showIme(m_EditText);
	}
	/**
	 * Desc	: 팝업을 Dismiss한다.
	 * Method
	 * @return void
	 */
	public void dismissPopup() {
		if (m_optionMenu != null)
			m_optionMenu.dismissPopupWindow();
		
		if(PLProject.CONFIG.useUserOptionMenu() && m_UserOptionMenu != null)
			m_UserOptionMenu.dismissPopupWindow();
	}

	
	/**
	 * Desc : 현재 편집중인 파일 경로 반환
	 * Method
	 * @return String
	 */
	public String getOpenFilePath()
	{
		return m_strFilePath;
	}
	/**
	 * Desc : 새로운 이름으로 저장하기를 완료한 후, 파일이름을 변경시켜줌.
	 * Method
	 * @param data 새 파일 경로를 담은 인텐트
	 * @param newOpenHandler 저장 후 사용할 핸들러 
	 * @return void
	 */
	public void setResultSaves(Intent data , Handler newOpenHandler)
	{
		mNewOpenHandler = newOpenHandler;
		String oldPath = m_strFilePath;

		m_strFilePath = data.getStringExtra("key_new_file");
		updateOpenPathList(oldPath,m_strFilePath);
		
		if(data.getStringExtra("key_sync_file_path") != null){
			m_webFilepath = data.getStringExtra("key_sync_file_path");
			m_webTargetId = data.getStringExtra("key_sync_target_id");
			m_webStorageId = data.getStringExtra("key_sync_storage_id");
			m_webServicetype = data.getIntExtra("key_sync_service_type", -1);
			m_bIsWebAccount = true;
			m_bSaveAsWeb = true;
		}else{
			m_webAbsolutePath = null;
			m_webFilepath = null;
			m_webTargetId = null;
			m_webFileId = null;
			m_webStorageId = null;
			m_webContenetSrc = null;
			m_webServicetype = -1;
			m_bIsWebAccount = false;
			m_bSaveAsWeb = false;
		}
		
		
		onMediaDBBroadCast(m_strFilePath);
		if( (m_EditText.isNewFile() || PLProject.COMPANY == PLProject.COMPANY_LIST.fiberlink) && getAfterSave() == 1 ) {
			new SaveProgress(1).start();
		}
		else {
			new SaveProgress(0).start();
		}
		
		
	}
	
	/**
	 * Desc : 디스크의 여유 공간이 있는지 확인한다.
	 * Method
	 * @param isLoading 로딩중에 체크할경우 true 로딩완료후 체크할경우 false 
	 * @return boolean 
	 */
	public boolean checkStorageStatus(boolean isLoading)
	{		
		if(m_webServicetype != -1) {
			return true;
		}
		
		boolean bStatus = FileUtils.isSufficientStorage(m_strFilePath);
				
		if(!bStatus)
		{
			Toast toast;
			if(isLoading)
			{
				toast = Toast.makeText(this, getResources().getString(R.string.fm_err_insufficient_storage_acer), Toast.LENGTH_LONG);
				if(toast != null)
				{
			    	toast.setGravity(Gravity.BOTTOM, 0, 0);
			    	toast.show();
				}
			}
			else
			{
				toast = Toast.makeText(this, getResources().getString(R.string.dm_storage_not_enough), Toast.LENGTH_LONG);
				if(toast != null)
				{
			    	toast.setGravity(Gravity.BOTTOM, 0, 0);
			    	toast.show();
				}
			}
		}
		
		return bStatus;
	}
	
	/**
	 * Desc : 액션바를 가져온다.
	 * Method
	 * @return LinearLayout
	 */
	public LinearLayout getTextEditorActionBar() {
		
		return m_llActionBar;
		
	}
	
	/**
	 * Desc : Text 를 검색하기위한 진행창
	 * Method
	 * @return void
	 */
	private class FindProgress extends Thread {
		private ProgressDialog pd = null;
		private int nOffset = -1;
		private int nMode;
		
		FindProgress( int mode ) {
			nMode = mode;
			
			pd = new ProgressDialog(TextEditorActivity.this, CMModelDefine.I.DIALOG_THEME() );
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getResources().getString(R.string.dm_progress_searching));
			pd.show();
			
			m_EditText.setFlingFlag(false);
			m_EditText.loadBuffer();
			
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{
		        @Override
		        public void onCancel(DialogInterface dialog) {
		            setFindStopflag(true);
		        }
		    });
			
			m_EditText.setLoadingProgress(true);
			m_EditText.requestFocus();
			m_EditText.hideSoftKeyboard();
		
		}
		
		public void run() {
			if( TextEditorActivity.this.hasSpecialWord(m_edtFindModeSearch.getText().toString()))
				m_bFind_MachWholeWord = false;

			// 0 : 다음 찾기, 1 : 이전 찾기, 2 : 바꾸기 모드에서 다음 찾기
			switch (nMode) {
			case 0:
				nOffset = findNextText(m_edtFindModeSearch.getText().toString(),m_bFind_MachCase,m_bFind_MachWholeWord,true);
				break;
			case 1:
				nOffset = findPreText(m_edtFindModeSearch.getText().toString(),m_bFind_MachCase,m_bFind_MachWholeWord,false);
				break;
			case 2:
				nOffset = findNextText(m_edtReplaceModeSearch.getText().toString(),m_bFind_MachCase,m_bFind_MachWholeWord,true);
				break;
			}
				
			m_Handler.post(new Runnable() {
				public void run() {
					if(m_EditText.getCurBlock() != m_nFindBlock)
						m_EditText.loadBlock(m_nFindBlock, false);

					B2BUtil.notifyUserInteraction();
					
				}
			});

			m_Handler.postDelayed(new Runnable() {
				public void run() {
					switch (nMode) {
					case 0:
						findNextViewProcess(m_edtFindModeSearch.getText().toString(),nOffset, true);
						break;
					case 1:
						findPrevViewProcess(m_edtFindModeSearch.getText().toString(),nOffset);
						break;
					case 2:
						findNextViewProcess(m_edtReplaceModeSearch.getText().toString(),nOffset, true);
						break;
					}
					pd.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			}, 500);
		}
	}
	
	/**
	 * Desc : Text 를 찾아서 모두 치환한다.
	 * Method
	 * @return void
	 */
	private class ReplaceAllProgress extends Thread {
		private ProgressDialog pd = null;
		
		ReplaceAllProgress() {
			pd = new ProgressDialog(TextEditorActivity.this, CMModelDefine.I.DIALOG_THEME() );
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getResources().getString(R.string.te_progressdialog_title_replacemode));
			pd.show();
			m_EditText.setLoadingProgress(true);
			m_EditText.requestFocus();
			m_EditText.hideSoftKeyboard();
		}
		
		@Override
	 	public void run() {
			replaceAllText(m_edtReplaceModeSearch.getText().toString(),m_edtReplaceModeReplaceWord.getText().toString(),m_bFind_MachCase,m_bFind_MachWholeWord);
			
			m_Handler.post(new Runnable() {
				public void run() {

					if(m_nReplaceCnt >= 100)
					{
						m_EditText.loadBlock(m_nFindBlock, false);
						m_EditText.setSelection(m_nFindBeginPos);
						Toast.makeText(TextEditorActivity.this, R.string.dm_replaceall_limit, Toast.LENGTH_SHORT).show();
					}
					else
					{
						m_EditText.loadBlock(0, false);
						
						if( m_nReplaceCnt==0 )
							Toast.makeText(TextEditorActivity.this, R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
						else {
							String resultmsg = String.format(getResources().getString(R.string.te_replacementcompleted), m_nReplaceCnt);
							Toast.makeText(TextEditorActivity.this, resultmsg, Toast.LENGTH_SHORT).show();
						}
					}
					
					pd.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	}

	/**
	 * Desc : 텍스트 파일 복사/이동/삭제시, 텍스트 정보 이동
	 * Method
	 * @param Context context 
	 * @param int action
	 * @param FileSelectedList m_oSelectedList
	 * @param dstPath
	 * @return void
	 */
	public static void updateTextInfo(Context context , int action, FileSelectedList m_oSelectedList , final String dstPath) {
		
		ArrayList<String> txtFormatList = new ArrayList<String>();
		
		SharedPreferences sP = context.getSharedPreferences("textinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sP.edit();
		
		int i;
		
		for(i=0; i<m_oSelectedList.size(); i++) {
			if(m_oSelectedList.get(i).ext.equals("txt")) {
				txtFormatList.add(m_oSelectedList.get(i).path + "/" + m_oSelectedList.get(i).name+"."+m_oSelectedList.get(i).ext);
			}
		}
		
		for(i=0; i<txtFormatList.size(); i++){
			switch(action) {
			case 1 :			// 파일리스트 삭제 	
				
				if(!(sP.getString(txtFormatList.get(i), "notexist").equals("notexist")))
					edit.remove(txtFormatList.get(i));
				
				break;
			case 2 :			// 파일리스트 복사
				
			case 3 : 			// 파일리스트 이동
				
				if(!(sP.getString(txtFormatList.get(i), "notexist").equals("notexist"))) {
					
					String temp = txtFormatList.get(i).substring(txtFormatList.get(i).lastIndexOf('/'));
					String newpath = dstPath + temp;
					
					edit.putString(newpath, sP.getString(txtFormatList.get(i), "notexist"));
					
					if(action == 3)
						edit.remove(txtFormatList.get(i));
				
				}
				
				break;
			default :
				break;
			}
		}
		
		edit.commit();
	}
	
	/**
	 * Desc	 : 열려있는 파일 목록에서 해당 경로를 제거한다.
	 * Method
	 * @param strFilePath
	 * @return void
	 */
	public static void removeOpenfileList(String strFilePath)
	{
       if(m_currentOpenPathList != null) {
      int index = m_currentOpenPathList.indexOf(strFilePath);
      if(index != -1) {
       m_currentOpenPathList.remove(index);
      } 
       }
	}
	
	/**
	 * Desc : 편집모드와 읽기모드를 전환하고 액션바 화면을 바꾼다.
	 * Method
	 * @return void
	 */
	public void changeMode(){

		if(isOver5mb()){
			return;
		}
		
		if (getViewMode() == 1 || getViewMode() == 2) {
			setViewMode(0);

			mViewSwitcher.setInAnimation(this,R.anim.actionbar_left_in);
			mViewSwitcher.setOutAnimation(this,R.anim.actionbar_left_out);
			mViewSwitcher.showNext();
		} else {
			setViewMode(1);

			mViewSwitcher.setInAnimation(this,R.anim.actionbar_right_in);
			mViewSwitcher.setOutAnimation(this,R.anim.actionbar_right_out);
			mViewSwitcher.showPrevious();
		}
		showViewModeToast(getViewMode());

		setEventListener();
		// the shortcut keys follow the action bar of the new mode
		mKeyContoller = new TextEditorKeyController();
		
		setTitleText();
		if(PLProject.COMPANY == PLProject.COMPANY_LIST.mokafive)
		{
			setShowMode(1);
		}
		
	}


	// Thread Controller
	private class ReplaceProgress extends Thread
	{
		private int nOffset = -1;
		private ProgressDialog pd = null;

		ReplaceProgress()
		{
			pd = new ProgressDialog(TextEditorActivity.this, CMModelDefine.I.DIALOG_THEME());

			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getResources().getString(R.string.te_progressdialog_title_replacemode));

			pd.show();

			m_EditText.requestFocus();
			m_EditText.hideSoftKeyboard();

			replaceText(m_edtReplaceModeSearch.getText().toString(),
						m_edtReplaceModeReplaceWord.getText().toString(),
						m_bFind_MachCase, m_bFind_MachWholeWord
					);

			m_EditText.setLoadingProgress(true);
		}

		public void run()
		{
			nOffset = findNextText(m_edtReplaceModeSearch.getText().toString(), m_bFind_MachCase, m_bFind_MachWholeWord, true);

			m_Handler.post(new Runnable() {
				public void run()
				{
					if(m_EditText.getCurBlock() != m_nFindBlock)
					{
						nOffset += m_EditText.getBlockOffsetInFile(m_nFindBlock);

						m_EditText.setCurBlock(m_nFindBlock);
						m_EditText.loadBuffer();

						int nBlock = m_EditText.getBlockIndexFromOffset(nOffset);
						if(nBlock != m_nFindBlock)
						{
							m_nFindBlock = nBlock;
						}
						nOffset = m_EditText.getBlockOffsetFromOffset(nOffset);
						m_EditText.loadBlock(m_nFindBlock, false);
					}

					B2BUtil.notifyUserInteraction();
				}
			});

			m_Handler.post(new Runnable(){
				public void run()
				{
					replaceViewProcess(m_edtReplaceModeSearch.getText().toString(), nOffset, false);

					pd.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}

	}

	// Save thread - saves the file, then acts on the flag it was started with.
	private class SaveProgress extends Thread
	{
		private ProgressDialog pd = null;
		private int	type = 0;
		// The path is taken when the save starts: onSendEmail points m_strFilePath at a temporary
		// copy only while it starts this save.
		private final String strSavePath = m_strFilePath;

		SaveProgress(int flag)
		{
			type = flag;

			pd = new ProgressDialog(TextEditorActivity.this, CMModelDefine.I.DIALOG_THEME());
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				public void onDismiss(DialogInterface arg0) {
					insertThumbnail();
				}
			});

			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getResources().getString(R.string.dm_progress_saving));

			pd.show();

			saveFile(m_strFilePath);

			m_EditText.setLoadingProgress(true);
		}

		public void run()
		{
			switch(getAfterSave())
			{
				case 0: m_EditText.saveProcess(strSavePath, true, false, false);	break;
				case 1: m_EditText.saveProcess(strSavePath, true, true, false);	break;
				case 2:	m_EditText.saveProcess(strSavePath, true, false, false);	break;
				case 3: m_EditText.saveProcess(strSavePath, true, false, true); break;
			}

			m_Handler.post(new Runnable() {
				public void run()
				{
					pd.dismiss();

					if(type != 3)
					{
						setShowMode(1);
					}
					else
					{
						setAfterSave(0);
					}

					m_EditText.setLoadingProgress(false);

					makeBackupFile();

					if(type == 1)
					{
						finish();
					}

					if(mNewOpenHandler != null)
						mNewOpenHandler.sendEmptyMessage(1);
					
					// After the first save of a new file, reset the internal command type
					if( (m_EditText.isNewFile() == false) && mInternalCmdType == 1 )
						mInternalCmdType = 0;
					
					File f = new File(m_strFilePath);
					if(f.exists())
					{
						int limitSize = 5;
						if(PLProject.CONFIG.useTxtLimitSize())
						{
							limitSize = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.nTxtSizeLimit;
						}
						if(f.length() > limitSize * 1024 * 1024)
						{
							setViewMode(2);
							setOver5mb(true);
							showOver5mbMsg();
						}
					}

					// after call save, request user option menu selected
					if( PLProject.CONFIG.useUserOptionMenu() )
					{
						if(mSelectedUserOptionMenu != null)
						{
							runUserOptionMenu(mSelectedUserOptionMenu);
							mSelectedUserOptionMenu = null;
						}
					}
				}
			});

			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if(PLProject.CONFIG.useSaveCallback())
					{
						if( InterfaceManager.getInstance().getSdkInterface().mISaveCallBack != null)
							InterfaceManager.getInstance().getSdkInterface().mISaveCallBack.OnSave(m_strFilePath);
					}
				}
			});
		}
	}
	
	private class TextEditorKeyController
	{
		private CheckBox mCbMatchCase;
		private CheckBox mCbMatchWhole;
		private KeyEventable mKeyEventable;
		private View.OnKeyListener onKeyListener;

		public TextEditorKeyController()
		{
			onKeyListener = new View.OnKeyListener()
			{
				@Override
				public boolean onKey(View a_view, int a_keyCode, KeyEvent a_event)
				{
					boolean result = false;

					if (a_event.getAction() == KeyEvent.ACTION_DOWN)
					{
						result = onKeyDown(a_view, a_keyCode, a_event);
						
					}
					else if (a_event.getAction() == KeyEvent.ACTION_UP)
					{
						result = onKeyUp(a_view, a_keyCode, a_event);
					}

					return result;
				}

				private boolean onKeyDown(View a_view, int a_keyCode, KeyEvent a_keyEvent)
				{
					boolean isCtrl = false;
					if ((a_keyEvent.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON)
					{
						isCtrl = true;
					}

					setKeyEventOwner(a_view);

					boolean isSuccess = false;

					switch (a_keyCode)
					{
					case LEGACY_KEY_CTRL:
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) setActionBarFocus(false);
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						// | ActionBar Focus Control |
						isSuccess = mKeyEventable.onKeyLeft();
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						isSuccess = mKeyEventable.onKeyRight();
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						boolean isInnerLongKey = false;
						if (a_keyEvent.getDeviceId() == 0)
						{
							isInnerLongKey = true;
						}

						if (isCtrl || isInnerLongKey)
						{
							setActionBarFocus(false);
							return true;
						}

						if (isActionBarFocused())
						{
							setActionBarFocus(false);
							m_EditText.requestFocus();
							return true;
						}

						isSuccess = mKeyEventable.onKeyDown();
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						isSuccess = mKeyEventable.onKeyUp();
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						isSuccess = mKeyEventable.onKeyCode(a_keyCode, a_keyEvent.getAction());
						break;
					case KeyEvent.KEYCODE_ALT_LEFT:
					case KeyEvent.KEYCODE_ALT_RIGHT:
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) setActionBarFocus(false);
						break;
					}

					return isSuccess;
				}
			};
			m_btnFormatIcon.setOnKeyListener(onKeyListener);
			m_btnUndo.setOnKeyListener(onKeyListener);
			m_btnRedo.setOnKeyListener(onKeyListener);
			m_btnFind.setOnKeyListener(onKeyListener);
			m_btnProperties.setOnKeyListener(onKeyListener);
			m_btnMenu.setOnKeyListener(onKeyListener);

			m_btnFindOption.setOnKeyListener(onKeyListener);
			m_edtFindModeSearch.setOnKeyListener(onKeyListener);
			m_btnFindNextFind.setOnKeyListener(onKeyListener);

			m_btnReplaceOption.setOnKeyListener(onKeyListener);
			m_btnReplaceNextFind.setOnKeyListener(onKeyListener);
			m_edtReplaceModeSearch.setOnKeyListener(onKeyListener);
			m_btnReplace.setOnKeyListener(onKeyListener);
			m_edtReplaceModeReplaceWord.setOnKeyListener(onKeyListener);
			m_btnReplaceAll.setOnKeyListener(onKeyListener);
		}

		public void setActionBarFocus(boolean a_isFocus)
		{
			// Action Bar
			m_btnFind.setFocusable(a_isFocus);
			m_btnProperties.setFocusable(a_isFocus);
			m_btnMenu.setFocusable(a_isFocus);

			m_btnFindOption.setFocusable(a_isFocus);
			m_btnFindPrevFind.setFocusable(a_isFocus);
			m_btnFindNextFind.setFocusable(a_isFocus);

			m_btnUndo.setFocusable(a_isFocus);
			m_btnRedo.setFocusable(a_isFocus);
			m_btnFormatIcon.setFocusable(a_isFocus);

			// BodyLayout
			if (a_isFocus)
			{
				m_EditText.setCursorVisible(false);
				m_EditText.setFocusable(false);
			}
			else
			{
				m_EditText.setCursorVisible(true);
				m_EditText.setFocusable(true);
			}
		}

		public boolean isActionBarFocused()
		{
			return m_btnFind.isFocused() || m_btnProperties.isFocused() || m_btnMenu.isFocused() || m_btnFindOption.isFocused() || m_btnFindPrevFind.isFocused()
					|| m_btnFindNextFind.isFocused() || m_btnUndo.isFocused() || m_btnRedo.isFocused() || m_btnFormatIcon.isFocused();
		}

		private void setKeyEventOwner(View a_view)
		{
			int viewId = a_view.getId();
			if (viewId == R.id.btnUndo)
			{
				mKeyEventable = new UndoKeyEvent();
			}
			else if (viewId == R.id.btnRedo)
			{
				mKeyEventable = new RedoKeyEvent();
			}
			else if (viewId == R.id.btnFind)
			{
				mKeyEventable = new FindKeyEvent();
			}
			else if (viewId == R.id.btnProperties)
			{
				mKeyEventable = new KeyEventable();
			}
			else if (viewId == R.id.btnMenu)
			{
				mKeyEventable = new KeyEventable();
			}
			else if (viewId == R.id.tvFormatIcon)
			{
				mKeyEventable = new KeyEventable();
			}
			else if (viewId == R.id.btnFindOption)
			{
				mKeyEventable = new FindOptionKeyEvent();
			}
			else if (viewId == R.id.edtFind)
			{
				mKeyEventable = new FindEditKeyEvent();
			}
			else if (viewId == R.id.btnFindNextFind)
			{
				mKeyEventable = new FindNextKeyEvent();
			}
			else if (viewId == R.id.btnReplaceOption)
			{
				mKeyEventable = new ReplaceOptionKeyEvent();
			}
			else if (viewId == R.id.edtReplaceFind)
			{
				mKeyEventable = new ReplaceFindEditKeyEvent();
			}
			else if (viewId == R.id.btnReplaceNextFind)
			{
				mKeyEventable = new ReplaceNextKeyEventable();
			}
			else if (viewId == R.id.btnReplace)
			{
				mKeyEventable = new ReplaceKeyEventable();
			}
			else if (viewId == R.id.edtReplace)
			{
				mKeyEventable = new ReplaceEditKeyEvent();
			}
			else if (viewId == R.id.btnReplaceAll)
			{
				mKeyEventable = new ReplaceAllKeyEventable();
			}
			else if (viewId == R.id.llMatchCase)
			{
				mKeyEventable = new MatchCaseKeyEvent();
			}
			else if (viewId == R.id.llMatchWholeWord)
			{
				mKeyEventable = new MatchWholeKeyEvent();
			}
		}

		private class KeyEventable
		{
			protected boolean onKeyLeft()
			{
				return false;
			}

			protected boolean onKeyRight()
			{
				return false;
			}

			protected boolean onKeyDown()
			{
				return true;
			}

			protected boolean onKeyUp()
			{
				return true;
			}

			protected boolean onKeyCode(int a_keyCode, int a_event)
			{
				return false;
			}
		}

		private class RedoKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyLeft()
			{
				return !m_btnUndo.isEnabled();
			}
		}

		private class FindKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyLeft()
			{
				if (m_btnRedo.isEnabled() || m_btnUndo.isEnabled())
				{
					if (m_btnRedo.isEnabled()) return false;
					else if (m_btnUndo.isEnabled()) m_btnUndo.requestFocus();
				}
				else
				{
					m_btnFormatIcon.requestFocus();
				}
				return true;
			}
		}

		private class FindOptionKeyEvent extends KeyEventable
		{
			public FindOptionKeyEvent()
			{
				super();
			}
		}

		private class FindEditKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyCode(int a_keyCode, int a_event)
			{
				return true;
			}

			@Override
			protected boolean onKeyRight()
			{
				if (!m_btnFindPrevFind.isEnabled())
				{
					if (m_btnFindNextFind.isEnabled()) m_btnFindNextFind.requestFocus();
					return true;
				}
				return false;
			}
		}

		private class FindNextKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyRight()
			{
				return true;
			}
		}

		private class ReplaceEditKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyCode(int a_keyCode, int a_event)
			{
				return true;
			}

			@Override
			protected boolean onKeyLeft()
			{
				return !m_btnReplace.isEnabled();
			}

			@Override
			protected boolean onKeyRight()
			{
				return !m_btnReplaceAll.isEnabled();
			}

			@Override
			protected boolean onKeyUp()
			{
				return false;
			}
		}

		private class ReplaceFindEditKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyCode(int a_keyCode, int a_event)
			{
				return true;
			}

			@Override
			protected boolean onKeyRight()
			{
				return !m_btnReplaceNextFind.isEnabled();
			}

			@Override
			protected boolean onKeyDown()
			{
				return false;
			}
		}

		private class ReplaceAllKeyEventable extends KeyEventable
		{
			@Override
			protected boolean onKeyRight()
			{
				return true;
			}

			@Override
			protected boolean onKeyUp()
			{
				return false;
			}
		}

		private final int LEGACY_KEY_CTRL = 2;
		private final int METAKEY_CTRL_ON = 0x00001000;

		private class MatchCaseKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyDown()
			{
				return false;
			}


			@Override
			protected boolean onKeyCode( int a_keyCode, int a_event )
			{
				if( a_event == KeyEvent.ACTION_UP )
				{
					if( mCbMatchCase.isChecked() )
					{
						m_bFind_MachCase = mCbMatchCase.isChecked();
						mCbMatchCase.setChecked( false );
					}
					else
					{
						m_bFind_MachCase = mCbMatchCase.isChecked();
						mCbMatchCase.setChecked( true );
					}
					AudioManager audio = (AudioManager) getBaseContext().getSystemService( Context.AUDIO_SERVICE );
					audio.playSoundEffect( AudioManager.FX_KEY_CLICK );
					return false;
				}

				return true;
			}
		}

		private class MatchWholeKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyDown()
			{
				return (getViewMode() == 1 || getViewMode() == 2);
			}


			@Override
			protected boolean onKeyUp()
			{
				return false;
			}


			@Override
			protected boolean onKeyCode( int a_keyCode, int a_event )
			{
				if( a_event == KeyEvent.ACTION_UP )
				{
					if( mCbMatchWhole.isChecked() )
					{
						m_bFind_MachWholeWord = mCbMatchWhole.isChecked();
						mCbMatchWhole.setChecked( false );
					}
					else
					{
						m_bFind_MachWholeWord = mCbMatchWhole.isChecked();
						mCbMatchWhole.setChecked( true );
					}
					AudioManager audio = (AudioManager) getBaseContext().getSystemService( Context.AUDIO_SERVICE );
					audio.playSoundEffect( AudioManager.FX_KEY_CLICK );
					return false;
				}
				return true;
			}
		}

		private class UndoKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyRight()
			{
				if( m_btnRedo.isEnabled() == false )
				{
					m_btnFind.requestFocus();
					return true;
				}
				return false;
			}
		}

		private class ReplaceOptionKeyEvent extends KeyEventable
		{
			public ReplaceOptionKeyEvent()
			{
			}

			@Override
			protected boolean onKeyDown()
			{
				return (m_btnReplace.isEnabled() == false);
			}
		}

		private class ReplaceKeyEventable extends KeyEventable
		{
			@Override
			protected boolean onKeyUp()
			{
				return false;
			}


			@Override
			protected boolean onKeyLeft()
			{
				return true;
			}

		}

		private class ReplaceNextKeyEventable extends KeyEventable
		{
			@Override
			protected boolean onKeyDown()
			{
				return (m_btnReplaceAll.isEnabled() == false);
			}


			@Override
			protected boolean onKeyRight()
			{
				return true;
			}

		}

		private boolean onKeyUp( View a_view, int a_keyCode, KeyEvent a_event )
		{
			boolean isCtrl = ((a_event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON) ? true : false;
			boolean isShift = ((a_event.getMetaState() & KeyEvent.META_SHIFT_ON) == KeyEvent.META_SHIFT_ON) ? true : false;

			setKeyEventOwner( a_view );

			boolean isSuccess = false;
			switch( a_keyCode )
			{
				case KeyEvent.KEYCODE_PERIOD:
					if( isCtrl == true || isShift == true )
					{
						m_EditText.scaleEvent( true );
					}
					break;
				case KeyEvent.KEYCODE_COMMA:
					if( isCtrl == true || isShift == true )
					{
						m_EditText.scaleEvent( false );
					}
					break;
				case KeyEvent.KEYCODE_F10:
					m_EditText.showToastPopup(0, 0 );
					break;
				case KeyEvent.KEYCODE_A:
					if( isCtrl == true && m_EditText.isSelectAllSupport() )
					{
						m_EditText.setSelection( 0, m_EditText.getText().length() );
					}
					break;
				case KeyEvent.KEYCODE_F12:
					showSaveActivity( 1 );
					break;
				case KeyEvent.KEYCODE_S:
					if( isCtrl == true && m_EditText.isChanged() == true )
					{
						onSave( null );
					}
					break;
				case KeyEvent.KEYCODE_P:
					if( isCtrl == true )
					{
						onPrint();
					}
					break;
				case KeyEvent.KEYCODE_F:
					if(  isCtrl == true )
					{
						setShowMode( 2 );
					}
					break;
				case KeyEvent.KEYCODE_H:
					if(  isCtrl == true )
					{
						setShowMode( 3 );
					}
					break;
				case KeyEvent.KEYCODE_C:
					if( isCtrl == true && m_EditText.isTextSelection() )
					{
						m_EditText.onCopy();
					}
					break;
				case KeyEvent.KEYCODE_X:
					if( isCtrl == true && m_EditText.isTextSelection() )
					{
						m_EditText.onCut();
					}
					break;
				case KeyEvent.KEYCODE_V:
					if( isCtrl == true )
					{
						m_EditText.doPaste();
					}
					break;
				case KeyEvent.KEYCODE_Z:
					if( isCtrl == true && m_btnUndo.isEnabled() == true )
					{
						new UndoRedoProgress( true ).start();
					}
					break;
				case KeyEvent.KEYCODE_Y:
					if( isCtrl == true && m_btnRedo.isEnabled() == true )
					{
						new UndoRedoProgress( false ).start();
					}
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					isSuccess = mKeyEventable.onKeyCode( a_keyCode, a_event.getAction() );
					break;
				case KeyEvent.KEYCODE_F1:
					onHelp();
					break;
				default:
					break;

			}

			return isSuccess;
		}
	}

	private class UndoRedoProgress extends Thread
	{
		private int pos;
		private int startPos;
		private ProgressDialog pd = null;
		private boolean undo;

		UndoRedoProgress( boolean bUndo )
		{
			undo = bUndo;
			pd = new ProgressDialog( TextEditorActivity.this, CMModelDefine.I.DIALOG_THEME() );
			pd.setCancelable( false );
			pd.setCanceledOnTouchOutside(false);

			if( undo )
			{
				pd.setMessage( getResources().getString( R.string.te_progressdialog_title_undo ) );
			}
			else
			{
				pd.setMessage( getResources().getString( R.string.te_progressdialog_title_redo ) );
			}

			pd.show();
			m_EditText.setLoadingProgress( true );
		}

		@Override
		public void run()
		{
			startPos = m_EditText.getSelectEnd();

			if( undo )
				pos = m_EditText.undo();
			else
				pos = m_EditText.redo();

			// view updates must run on the UI thread
			m_Handler.post( new Runnable( )
			{
				@Override
				public void run()
				{
					if( pos != -1 )
						m_EditText.undoRedoViewProcess( startPos, pos );
					undoredoStateChange();
					pd.dismiss();
					m_EditText.setLoadingProgress( false );
				}
			} );
		}
	}
}
