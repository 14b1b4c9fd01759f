package com.privenex.polarisoffice5.text.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.notice.NoticeNotifyManager;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.FileInfoActivity;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.OfficeWebView;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.control.EditOptionMenu;
import com.privenex.polarisoffice5.text.control.ToastPopup;
import com.privenex.polarisoffice5.text.manager.PrintManager;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisprint.print.PrintPreviewActivity;
import com.privenex.porting.PLProject;
import com.privenex.porting.activity.PLActivity;
import java.util.StringTokenizer;

/**
 * TextEditor Main 액티비티 입니다<br>
 */
public class TextEditorActivity extends PLActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType
{
    private EditCtrl				m_EditText;				//text editor
	private LinearLayout	        m_llActionBar;          // 액션바
	private ImageView 				m_btnUndo;              // undo
	private ImageView 				m_btnRedo;              // redo
	private ImageView		 		m_btnFormatIcon;             // format icon
	private ImageView 				m_btnFind;              // find
	private ImageView 				m_btnProperties ;
	private ImageView		        m_btnMenu;              // 메뉴
	private ImageView				m_btnUserMenu;              // User 메뉴
	private ImageButton			    m_btnTTS;               // tts   
			
	private TextView				m_tvTitle;              // 파일 명
	
	private EditText				m_edtFindModeSearch;        // search edittext
	private EditText				m_edtReplaceModeSearch;     // replace mode edittext
	private EditText				m_edtReplaceModeReplaceWord; // replace with edittext
	
	
	private TextView				m_tvTTSTitle; // tts 메시지
	
	private PrintManager  			m_printmanager;
	
	private AlertDialog				m_alertDialog = null;
	private AlertDialog				m_needSaveAlertDialog = null;
	
	private int						m_printresult;
	private boolean					m_bPrintstop;
	
	private ToastPopup 				m_menuPopup;        // 메뉴를 눌렀을 때 각종 버튼 팝업
	
	private EditOptionMenu          m_optionMenu;    // 옵션(컨텍스트) 팝업
	private EditOptionMenu          m_formaticonMenu;    // format icon 팝업
	private EditOptionMenu          m_findopMenu;       // 검색 option 팝업
	private EditOptionMenu          m_replaceopMenu;    // 바꾸기 option 팝업
	private EditOptionMenu          m_UserOptionMenu;    // User option 팝업

	private String 					m_strFilePath; // 파일 패스(경로)
	
	/* Find */
	private String					m_Findedt;
	private int 					m_FindedtPosition;
	
	/* Replace */
	private String					m_ReplaceedtFind;
	private int 					m_ReplaceedtFindPosition;
	private String					m_ReplaceedtReplace;
	private int					 	m_ReplaceedtReplacePosition;

	private DictionaryPanelMain		m_DictionaryPanel; // 단어장
	private String					mFindText;
	
	private int 					m_nLocaleType;
	
	private GestureDetector.SimpleOnGestureListener 	mGestureListener;
	private GestureDetector 			mDetector;
	private View.OnTouchListener        mTouchListener;
	private ViewSwitcher                mViewSwitcher;
	private PrintManager.PrintManagerListener  m_printlistener;
	
	
	/**
	 * Caret recorded in showPreferences() and restored last by returnLastDisplayPosition().
	 */
	private int 					m_lastCaret;
	private int 					m_nSWdp;

	//Setting Flag
	private int   				    mTempPreferenceFontSize;
	private int						mTempPreferenceTextEncoding;
	
	//InternalCmdType
	protected int					mInternalCmdType;
    
	Handler         		mHandler;

	/** Register the print listener to PrintManager.
	 *
	 * @return If register succeed return true, otherwise return false
	 */
	private boolean printListenerInitialize()
	{
		// Every path dismisses m_alertDialog, so it must be showing before printing starts. Only a
		// result other than -1 that was not stopped opens the preview; otherwise the print manager
		// is dropped.
		m_printlistener = new PrintManager.PrintManagerListener() {

			@Override
			public void onPrintFinished(int result) {
				m_printresult = result;

				if (m_printresult != -1 && !m_bPrintstop)
				{
					m_alertDialog.dismiss();
					// Go print preview
				
					Intent intent = new Intent(getApplicationContext(), PrintPreviewActivity.class);

					if (intent != null)
					{
						intent.putExtra("doc_type", 12);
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
		// m_printmanager must be set before this method is called.
		m_printmanager.setPrintManagerListener(m_printlistener);
		
		return true;
	}
	

	/** Change TTS icon depends on TTS mode when user selects TTS from option menu. */
	private void changeTTSIcon()
	{
		// Toggles between TTS modes 0 and 1; the toast appears only when entering mode 1, and any
		// other mode is left unchanged.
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
		if (PLProject.CONFIG.showViewEditModePopup())
        {
			Toast mToast = new Toast(this);
			
    		LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.toast_edit_mode, null, false);
            mToast.setView(view);
            mToast.setDuration(android.widget.Toast.LENGTH_SHORT);
            // Mode 0 shows the edit label, modes 1 and 2 the view label; any other value keeps the
            // layout's own visibility.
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
			
				// Touches on text views are always consumed, whatever the detector decides; other
				// views are consumed only when the detector handled the event, so their clicks
				// still get through.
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
				
				// Swiping between the edit and view action bars is turned off for read-only
				// documents and for files over 5 MB.
				if (InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bReadOnly || isOver5mb())
					return false;
				
				// A swipe needs both a speed above 50 px/s and a horizontal travel above 50 px; a
				// 40 px flick is ignored however fast it is.
				if (Math.abs(velocityX) > 50.0f && (Math.abs(e2.getX() - e1.getX()) > 50))
				{
					// View modes 1 and 2 both go back to edit mode 0 with showNext(), and edit
					// mode goes to view mode 1 with showPrevious(), so the order of children in
					// the switcher must match this.
					if (getViewMode() == 1 || getViewMode() == 2)
					{
						setViewMode(0);
						
						// The start point lying right of the end point means a right-to-left
						// swipe, which uses the left animations.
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
					// The switcher now shows the other action bar, so its listeners and title are
					// bound again.
					setEventListener();
					setTitleText();
					
					if (PLProject.COMPANY == PLProject.COMPANY_LIST.mokafive)
					{
						setShowMode(1);
					} 
	
					
				}
				
				// Always false, so the fling never consumes the touch.
				return false;
			}
		};
		
		mDetector = new GestureDetector(this, mGestureListener);
		// Long press is off so a held touch on the action bar does not fire a gesture.
		mDetector.setIsLongpressEnabled(false);
	}
	
	
	private void setViewchangeListener()
	{
		if (mTouchListener != null)
		{
			// Only takes effect after setGestureListener() has built mTouchListener; before that
			// nothing is attached.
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
		// Media broadcasts carry a file: URI as their data, and an intent with data only matches a
		// filter that names its scheme, so without this line none of the actions above would be
		// received.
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
		 
		// smallestScreenWidthDp exists only from API 13; on older devices the app always runs in
		// phone layout. A smallest width of 600 dp or more counts as a pad.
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
			// Only a non-empty editor selection is restored; a bare caret is not.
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
					
					// setTextAppearance also sets the text color from the style, so the black
					// color has to be applied after it.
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
		
		// In show mode 1 any selection collapses to its end.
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
			// A missing key yields "0", which is not empty, so the handler path runs; the hint
			// branch runs only for a stored empty string.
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
		
		// Popups that are showing are rebuilt so they pick up strings in the new language.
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
		
		// The save prompt is dismissed and shown again so its text follows the new locale.
		if (m_needSaveAlertDialog != null)
		{
			m_needSaveAlertDialog.dismiss();
			
			showNeedSaveFileMsg();
		}
		
		if (m_DictionaryPanel != null)
		{
	    	// The dictionary panel is hidden before it handles the locale change.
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
		// Falls back to the bundled help URL when no URL is returned.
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
		
		// The position is stored and m_lastCaret is recorded before leaving, so
		// returnLastDisplayPosition() can restore them once preferences return.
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
		
		// commit() writes synchronously, so the entry is stored before the preferences screen
		// opens.
		edit.commit();
        
	}
	
	public void returnLastDisplayPosition()
	{
	    //마지막으로 보던 화면관련 데이터 가져오기
	    	   	
        SharedPreferences sP = getApplicationContext().getSharedPreferences("textinfo", MODE_PRIVATE);
	
	
		// The string "null" marks a missing entry.
		String item = sP.getString(m_strFilePath, "null");
		if(!item.equals("null"))
		{
			StringTokenizer st = new StringTokenizer(item,"|");
		
			int topcaret = Integer.parseInt(st.nextToken());
			int curblock = Integer.parseInt(st.nextToken());
				
			// A -1 value or a block number past the last block is ignored and the view stays where
			// it is.
			if(topcaret == -1 || curblock == -1 || curblock >= m_EditText.getBlockCount())
			{
				return;
			}
		
			// The block is loaded first because the caret offsets refer to positions inside that
			// block.
			if(curblock != m_EditText.getCurBlock())
				m_EditText.loadBlock(curblock, true);
			if(topcaret != m_EditText.getSelectionStart())
			{
				try
				{
					// The stored caret is set first, then the caret moves to m_lastCaret. If
					// either offset is out of range, the view falls back to block 0, caret 0.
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
	
}
