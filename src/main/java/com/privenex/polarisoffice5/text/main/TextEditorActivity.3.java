package com.privenex.polarisoffice5.text.main;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.privenex.common.control.custom.DeleteImageButton;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.text.CharsetDetector;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice4.api.interfaces.IUserConfig;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.common.ImmManager;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.control.EditOptionMenu;
import com.privenex.polarisoffice5.text.control.ToastPopup;
import com.privenex.polarisoffice5.text.manager.PrintManager;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.text.manager.TTSManager;
import com.privenex.porting.PLProject;
import com.privenex.porting.activity.PLActivity;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Text editor screen. The action bar exists twice, once under a view-mode root and once under an
 * edit-mode root, held in a ViewSwitcher. Every action-bar control is therefore kept as a
 * _View/_Edit pair, and any state change must be applied to both copies.
 */
public class TextEditorActivity extends PLActivity implements 
View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType
{
	/***************************************************************************
	 * 
	 * MEMBER VARIABLE - CONTROL & VIEW
	 * 
	 * *************************************************************************/
	
    private ViewSwitcher mViewSwitcher; 
    private LinearLayout m_ViewRoot, m_EditRoot;
    private LinearLayout m_llActionBar_View, m_llActionBar_Edit;
    private LinearLayout m_llFind_View, m_llFind_Edit;
    private LinearLayout m_llReplace_View, m_llReplace_Edit;
    private LinearLayout m_llFindOfReplace_View, m_llFindOfReplace_Edit;
    private LinearLayout m_llReplaceOfReplace_View, m_llReplaceOfReplace_Edit;
    private LinearLayout m_llTTS, m_llTTS_View, m_llTTS_Edit;
    
    private EditCtrl m_EditText;
    
    private DictionaryPanelMain m_DictionaryPanel;
    
    private TextView m_tvTitle_View, m_tvTitle_Edit;
    
    // View Mode button.
    private ImageView m_btnUndo_View, m_btnRedo_View, m_btnFind_View, 
    	 			  m_btnProperties_View, m_btnFormatIcon_View, 
    	 			  m_btnMenu_View, m_btnUserMenu_View;
	private EditOptionMenu m_optionMenu;
	private EditOptionMenu m_UserOptionMenu;
    
    // Edit Mode button.
    private ImageView m_btnUndo_Edit, m_btnRedo_Edit, m_btnFind_Edit, 
     	 			  m_btnProperties_Edit, m_btnFormatIcon_Edit,
     	 			  m_btnMenu_Edit, m_btnUserMenu_Edit;
	private EditOptionMenu m_formaticonMenu;
    
    // TTS button.
    private TextView m_tvTTSTitle_View, m_tvTTSTitle_Edit;
    
    // Find button.
    private ImageView       m_btnFindOption_View, m_btnFindOption_Edit;
    private EditText        m_edtFindModeSearch, m_edtFindModeSearch_View, m_edtFindModeSearch_Edit;
    private DeleteImageButton m_edtFindDelete_View, m_edtReplaceFindDelete_View,
    						 m_edtFindDelete_Edit, m_edtReplaceFindDelete_Edit;
    private EditOptionMenu   m_findopMenu;
    private ImageView       m_btnFindPrevFind_View, m_btnFindNextFind_View,
    						m_btnFindPrevFind_Edit, m_btnFindNextFind_Edit;
    
    // Replace button.
    private ImageView       m_btnReplaceOption_View, m_btnReplaceOption_Edit,
    						m_btnReplaceNextFind_View, m_btnReplaceNextFind_Edit,
    						m_btnReplace_View, m_btnReplace_Edit,
    						m_btnReplaceAll_View, m_btnReplaceAll_Edit;
    private EditText        m_edtReplaceModeSearch, m_edtReplaceModeSearch_View, m_edtReplaceModeSearch_Edit,
    						m_edtReplaceModeReplaceWord_View, m_edtReplaceModeReplaceWord_Edit;
    private EditOptionMenu   m_replaceopMenu;
    private DeleteImageButton m_edtReplaceDelete_View, m_edtReplaceDelete_Edit;
    
    // TTS button.
    private ImageButton      m_btnTTS_View, m_btnTTS_Edit;
    private ImageView 	 m_btnDone_View, m_btnDone_Edit;
    
    // 추가한 Scroll Bar 관련 View
    private ScrollView 	 m_svEdit;
    private ImageButton	 m_ibScrollThumb;
    private FrameLayout 	 m_flScrollPos;
    private Handler		 m_Handler;
    private View 		    m_viewInScroll;
    
    private ToastPopup      m_menuPopup;
    
    /**
     * Both flags are plain setter/getter state. They are never derived from the file in this
     * class.
     */
    private boolean m_bIsASCFile, m_bIsOver5mb;
    
	private PrintManager 	m_printmanager;	
	private TTSManager 	m_TTSmanager;
	
	private ArrayList<String> m_AvailableCharsetList;
	
	private String  m_strFilePath;			// Path of the opened file
	private LinearLayout mPageInfoPage;		// "Page Info" Layout
	private TextView mPageInfoCurrent, mPageInfoTotal;
	
	private LinearLayout m_llTTSbar;
	private ImageView m_ttsbarBtnPrev, m_ttsbarBtnPlay, m_ttsbarBtnNext;
	
	// Preference changes kept until they are applied
	private boolean mIsChangedFontSizePref;
	private int mTempPreferenceFontSize;
	private boolean mIsChangedTextEncodingPref;
	private int mTempPreferenceTextEncoding;
	
	/**
	 * Only records the value and raises the flag. The shown code never clears the flag.
	 */
	public void onFontSizeChanged(int aValue)	
	{
		mIsChangedFontSizePref = true;
		mTempPreferenceFontSize = aValue;
	}
	
	/**
	 * Same as onFontSizeChanged, for the text encoding preference.
	 */
	public void onTextEncodeChanged(int aValue)
	{
		mIsChangedTextEncodingPref = true;
		mTempPreferenceTextEncoding = aValue;
	}
	
	@Override
	protected void onPause() 
	{
		// The clipboard is cleared on pause and put back by restoreClipboard in onResume. Both
		// calls must stay paired.
		m_EditText.clearClipboard();
		// In show mode 2 the current find text is written to the "findtext" preferences file under
		// the key "findtext". commit() writes synchronously, so the value is stored before the
		// activity finishes pausing.
		if( getShowMode() == 2)
		{
			SharedPreferences pref = getSharedPreferences("findtext", MODE_PRIVATE);
	        SharedPreferences.Editor edit = pref.edit();
	        
	        String findtext = m_edtFindModeSearch.getText().toString();
	        edit.putString("findtext", findtext);
	        edit.commit();
		}
		
		// Popups are dismissed so they do not outlive the paused window. Each one is checked for
		// null because it may not have been created.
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
		// TTS is paused only while the screen is still on. When the activity stops because the
		// screen turned off, reading carries on. m_TTSmanager is created in initControls, so this
		// assumes that method has run.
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
			// The find field still has focus, so the keyboard is brought back with a delay so
			// repeated searching can continue after resume.
			ImmManager imm = new ImmManager(this);
			imm.showDelayedIme();
		}
			
		super.onResume();
		
		// This runs after super.onResume. In show mode 3, focus is moved from the editor to the
		// replace-mode search field.
		if(getShowMode() == 3 && m_EditText.hasFocus())
			m_edtReplaceModeSearch.requestFocus();
		
		
		// The open dialog is set up only once a file path is known.
		if( m_strFilePath != null )
			m_EditText.setOpenDialog(m_strFilePath);
	}

    /**
     * This builds a new list each call. It keeps only the detectable charsets the runtime
     * supports, in the detector's order. An empty result leaves an empty list, not null.
     */
    private void loadAvailableCharsetList()
    {
    	m_AvailableCharsetList = new ArrayList<String>();
    	
    	String[] encodingItems = CharsetDetector.getAllDetectableCharsets();
    	for( int i = 0; i < encodingItems.length; i++ )
    	{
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
    	mViewSwitcher = (ViewSwitcher)findViewById( R.id.te_actionbar_switcher );

    	m_ViewRoot = (LinearLayout)findViewById(R.id.te_actionbar_view_root);
    	m_EditRoot = (LinearLayout)findViewById(R.id.te_actionbar_edit_root);
    	
    	// Both roots reuse the same child ids, so each lookup must go through its own root. The
    	// activity's findViewById would return only one of the two copies.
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

    	
    	// The editor is initialized with this activity before the dictionary panel and
    	// PrintManager are attached to it.
    	m_EditText = (EditCtrl)findViewById(R.id.edtTextEdit);
    	m_EditText.initialize(this);
    	m_EditText.newInfo();
    	
    	// The dictionary panel exists only when dictionary search is enabled for this model, so
    	// m_DictionaryPanel may be null. Its action bar height is given in dip and converted to
    	// pixels.
    	if(CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this))
    	{
    		m_DictionaryPanel = m_EditText.setActivityForDicSearch(this);
    		m_DictionaryPanel.setActionbarHeight(m_DictionaryPanel.dipToPx(42.67F));
    	}
// View Mode Layoute.
    	m_tvTitle_View = (TextView)m_ViewRoot.findViewById(R.id.tvTitle);
    	m_btnUndo_View = (ImageView)m_ViewRoot.findViewById(R.id.btnUndo);
    	m_btnRedo_View = (ImageView)m_ViewRoot.findViewById(R.id.btnRedo);
    	// Redo starts disabled in both bars because there is nothing to redo yet.
    	m_btnRedo_View.setEnabled(false);
    	m_btnFind_View = (ImageView)m_ViewRoot.findViewById(R.id.btnFind);
    	m_btnProperties_View	 = (ImageView)m_ViewRoot.findViewById(R.id.btnProperties);
    	        m_btnMenu_View = (ImageView)m_ViewRoot.findViewById(R.id.btnMenu);
    	// User menu buttons are looked up and shown only when the user option menu is configured.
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
    	// Each delete button is bound to the edit field it clears.
    	m_edtFindDelete_View.init(m_edtFindModeSearch_View);
    	m_edtFindModeSearch_Edit		 = (EditText) m_EditRoot.findViewById(R.id.edtFind);
    	m_edtFindDelete_Edit = (DeleteImageButton) m_EditRoot.findViewById(R.id.btnFindDelete);
    	m_edtFindDelete_Edit.init(m_edtFindModeSearch_Edit);
    	
    	m_btnFindPrevFind_View			= (ImageView) m_ViewRoot.findViewById(R.id.btnFindPrevFind);
    	m_btnFindPrevFind_Edit			= (ImageView) m_EditRoot.findViewById(R.id.btnFindPrevFind);
    	// Find prev/next start disabled and non-focusable in both bars. They cannot be pressed or
    	// reached by focus navigation while nothing is searched.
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
    	// Replace, next-find and replace-all also start disabled in both copies.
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
    	
    	IUserConfig config = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
    	// The plain text icon is used only when no save, save-as or file-share action is
    	// available. Printing counts as available only when the model supports print and the
    	// config enables it.
    	if (!config.bSave && !config.bSaveAs && !PLProject.CONFIG.useFileShare() && (!CMModelDefine.B.USE_PRINT() || !config.bPrint) )
			{
	         	m_btnFormatIcon_View.setImageResource(R.drawable.title_ico_txt);
         	m_btnFormatIcon_Edit.setImageResource(R.drawable.title_ico_txt);
				}
    	
    	LinearLayout llScroll = new LinearLayout(this);
    	llScroll.setLayoutParams(svLp);
    	
    	// The scroll view gets one LinearLayout child holding a narrow view. It is made
    	// non-focusable so it does not take focus from the editor.
    	m_svEdit.addView(llScroll);
    	m_svEdit.setFocusable(false);
    	
    	// Set inner view in ScrollView, LayoutParams
    	m_viewInScroll = new View(this);
    	m_viewInScroll.setBackgroundColor(15987699);
    	
    	// LayoutParams sizes are in pixels, so the inner view is 8 px wide and wraps its height.
    	LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(8, LinearLayout.LayoutParams.WRAP_CONTENT);
    	m_viewInScroll.setLayoutParams(llLp);
    	llScroll.addView(m_viewInScroll);

    	// The second argument selects the menu kind: 0 option, 1 format icon, 2 find option, 3
    	// replace option, 4 user option.
    	m_optionMenu   = new EditOptionMenu(this, 0);
		m_formaticonMenu  = new EditOptionMenu(this, 1);
		m_findopMenu = new EditOptionMenu(this, 2);
		m_replaceopMenu = new EditOptionMenu(this, 3);
		// m_UserOptionMenu, m_btnUserMenu_View and m_btnUserMenu_Edit are set only when
		// useUserOptionMenu() is on, and stay null otherwise. This is why onPause checks both the
		// config and null.
		if(PLProject.CONFIG.useUserOptionMenu())
			m_UserOptionMenu   = new EditOptionMenu(this, 4);
    	
    	m_flScrollPos = (FrameLayout)findViewById(R.id.flScrollPos);
    	m_ibScrollThumb = (ImageButton)findViewById(R.id.ibScrollThumb);
    	m_Handler = new Handler();    	
    	
    	// PrintManager is bound to the editor, so this must come after m_EditText is assigned.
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

}
