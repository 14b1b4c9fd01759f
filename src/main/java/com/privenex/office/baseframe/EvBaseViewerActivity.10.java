package com.privenex.office.baseframe;

import android.graphics.Color;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.control.custom.DeleteImageButton;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.office.actionbar.MainActionBar;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.porting.EvPrintHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice4.api.interfaces.CustomizingAPI;
import com.privenex.polarisoffice4.api.interfaces.IUserCustomizingAPI;
import com.privenex.polarisoffice5.common.EditInputFilter;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;

import java.io.File;

/*******************************************************************
 * Viewer Activity
 * NDK연동(코어엔진 연동 Layer), ViewerActivity
 */
public abstract class EvBaseViewerActivity extends BaseActivity
		implements SdCardListener, EvListener.ViewerListener, EvGestureCallback, EvPrintHelper.OnPrintListener, EvGestureCallback.msg,
				   E, E.EV_DOCTYPE, E.EV_VIEW_MODE, E.EV_ZOOM_TYPE, E.EV_VIEWMODE_TYPE, E.EV_PROTECT_INFO, E.EV_REPLACE_TYPE, E.EV_GUI_EVENT, E.EV_SEARCH_TYPE, E.EV_DOCEXTENSION_TYPE, EvBaseE.EV_TABLE_DRAW, E.EV_SHEET_FIND_REPLACE, E.EV_ERROR_CODE, EvBaseE.BaseActivityEventType, EvBaseE.PopupDialogEventType,
				   E.EV_EVENT_SET_ERROR_VALUE, E.EV_RES_STRING_ID, EvBaseE.EV_ACTIONBAR_EVENT, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_THUMBNAIL_OPTION_TYPE
{
	protected EvBaseView mView;

    protected LinearLayout mFindBar;
    private ImageButton mFindPrevBtn;
    private ImageButton mFindNextBtn;
    private boolean mbStartFindText;
    private EditInputFilter m_oInputFilter;

    protected LinearLayout mReplaceBar;
    private ImageButton mReplaceNextBtn;
    private ImageButton mReplaceBtn;
    private ImageButton mReplaceAllBtn;

    public EvInterface mEvInterface;
    private EditText mReplace_OrgTxt;
    private DeleteImageButton mReplaceOrgDelete;
    private EditText mReplace_DstTxt;
    private DeleteImageButton mReplaceDstDelete;
    private ImageButton mReplaceSetBtn;

	private int mViewSearchMode ;


    public EvPrintHelper mEvPrintHelper;

    private LinearLayout mPrintEditLayout;
    private RadioButton mPrintAll;
    private RadioButton mPrintCurrent;
    private RadioButton mPrintPage;
    private EditText mPrintStartEdit;
    private EditText mPrintEndEdit;

    // Common action bar
    public MainActionBar mMainActionBar;

    private String mPrintPath;
    private int m_nPrintStartPage;
	private int m_nPrintEndPage;

    private String mFindReplaceText;

    protected DictionaryPanelMain m_DictionaryPanel;

    private String mPrintFilePath;
    private int mPrintPageCount;


    private int mPrintCurPage;

    View.OnClickListener mClickListener;
    View.OnKeyListener mReplaceKeyListener;
    TextWatcher replaceWatcher;

	// 인쇄 범위를 반환합니다.
	private int[] getPrintRange()
	{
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

			// A reversed range is accepted and swapped, so entering 7 and 3 prints pages 3 to 7
			// (length 5).
			if(startPage > endPage)
			{
				int nTmp = startPage;
				startPage = endPage;
				endPage = nTmp;
			}

			length = endPage - startPage + 1;
		}


		// When no option matches, length stays 0 and an empty array is returned.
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


	protected void checkPrintStatus()
	{
		if( mEvPrintHelper == null)
		{
			mEvPrintHelper = new EvPrintHelper(EvBaseViewerActivity.this);
		}


		makeRootDir();
		
		// 폴더 생성
		mPrintPath = FileUtils.createCustomPath(CMModelDefine.CUSTOM_PRINT_PATH ,"polarisPrint", CMDefine.OfficeDefaultPath.PRINT_PATH, this);
		
		// Each print job gets its own folder named by the current time in milliseconds, so a new
		// job never writes into the files of an earlier one. If the folder already exists or mkdir
		// fails, nothing is printed and no state changes.
		mPrintFilePath = mPrintPath + System.currentTimeMillis();
		File newFolder = new File(mPrintFilePath);

		if (!newFolder.exists() && newFolder.mkdir())
		{
			// Passing false for ownerOnly grants execute, read and write to all users, not just
			// this app.
			newFolder.setExecutable(true, false);
			newFolder.setReadable(true,false);
			newFolder.setWritable(true,false);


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
			// The count is inclusive. For example, pages 2 to 5 give 5 - 2 + 1 = 4. If no option
			// matches, both bounds stay 0 and the count is 1.
			mPrintPageCount = m_nPrintEndPage -  m_nPrintStartPage + 1;
			showDialog(26);

    		int nFormat = 18;

    		if( getDocExtensionType() != 5)
    		{
    			getDocExtensionType();
    		}


    		// The engine receives the same inclusive start and end pages that the count above was
    		// built from.
    		mEvInterface.ISetPrintEx(4, m_nPrintStartPage,  m_nPrintEndPage,null , nFormat, null, mPrintFilePath, 0, 0, 0, 0);

    		mView.setPrintMode(true);

			CMLog.d("EvBaseViewerActivity", "printMode true");
	    }
	}

	@Override
	public void onBackPressed()
	{
		// Repeated presses are ignored until the button lock is released elsewhere.
		if( Utils.isButtonEnable() == false )
			return;
		Utils.setButtonDisable();

		// Each step below consumes the press and returns, so only one layer is closed per press:
		// dictionary panel, find/replace bar, toolbars, menu popup or panel, print helper, popup
		// menu, and only then the activity.
		if( m_DictionaryPanel != null  && m_DictionaryPanel.isShown())
		{
			m_DictionaryPanel.hidePanel();
			return;
		}



		if( mMainActionBar != null  )
		{
			if( FindBarClose() )
			{
				mMainActionBar.hideAllToolbarDelay();
				mMainActionBar.show();
				return;
			}

			else if( mMainActionBar.hideAllToolbar() )
				return;
		}

		if( mMainActionBar != null &&
			( mMainActionBar.dismissMenuPopup() || mMainActionBar.hidePanel()  )
		  )
		{
			return;
		}

		if( !CMModelDefine.S.CURRENT_VENDOR().equals("FV13") && mEvPrintHelper != null )
		{
			// Dropping the print helper also restores the engine heap to its initial size, and the
			// activity stays open.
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
			finish();
			super.onBackPressed();
		}

	}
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
			// The match options become bit flags for the sheet call: 2 for match case, 4 for whole
			// word. Other documents pass the option values directly to ISetReplace instead.
			if( getMatchCase() == 1 )
				nFlag |= 2;
			if( getMatchWhole() == 1 )
				nFlag |= 4;
		}

		// The buttons stay unclickable until FindReplaceEnabled restores them, which keeps a
		// second request from being sent while one is in progress.
		mReplaceNextBtn.setClickable(false);
		mReplaceBtn.setClickable(false);
		mReplaceAllBtn.setClickable(false);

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
					// Flag 0x20 is added for a single replace (tag 1) and 0x10 for replace all
					// (tag 2). Tag 0 only finds, with no destination text.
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
					// The dialog is shown before the replace-all call, so it is already up while
					// the engine works.
					showDialog(10);
					mEvInterface.ISetReplace(OrgText, getMatchWhole(), getMatchCase(), 0, DstText, 2);
				}
				break;
		}
	}


	protected void ReplaceBarShow(boolean show){

		if(show){
			mbStartFindText =false;
			dismissPopupWindow();
			// The find bar and the replace bar are never shown together. Opening this one closes
			// the other first.
			FindBarClose();

			mReplaceBar.setVisibility(View.VISIBLE);

			mView.setActionMode(1);

            // Focus goes to the source field before the soft keyboard is requested, so the
            // keyboard opens for that field.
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
	 * Returns true if either the find bar or the replace bar was closed, and false if neither was
	 * open.
	 */
	public boolean ReplaceBarClose(){

		boolean bClose = false;
		if( !FindBarClose() )
		{
			if( mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE)
			{
				ReplaceBarShow(false);
				mEvInterface.ISearchStop();
				setMatchCase(0);
				setMatchWhole(0);
				if(mReplace_OrgTxt != null){
					// The source text is kept in mFindReplaceText before the field is cleared.
					// Match case and whole word are reset to 0.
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

	public void FindReplaceEnabled(boolean bAble)
	{
		// Only bars that are currently shown are touched. Clickability is always restored, while
		// the replace buttons' enabled state is recomputed from the text fields.
		if(mFindBar != null && mFindBar.isShown()){
			mFindPrevBtn.setEnabled(bAble);
			mFindPrevBtn.setFocusable(bAble);
			mFindNextBtn.setEnabled(bAble);
			mFindNextBtn.setFocusable(bAble);
			mFindPrevBtn.setClickable(true);
			mFindNextBtn.setClickable(true);
		}
		if(mReplaceBar != null && mReplaceBar.isShown()){
			ReplaceEditTextEnable();

			mReplaceNextBtn.setClickable(true);
			mReplaceBtn.setClickable(true);
			mReplaceAllBtn.setClickable(true);
		}
	}

	public void CancelFind(){
		// This does nothing unless the find bar is shown. Both find buttons are re-enabled whether
		// or not a search was running.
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
	
	protected void initReplaceBar(){

		// The click listener, key listener and text watcher are read at the time of this call, so
		// they must be assigned first or these views get no listener.
		mReplaceBar = (LinearLayout)findViewById(R.id.replace_bar);

		mReplaceNextBtn = (ImageButton)findViewById(R.id.next_btn);
		mReplaceNextBtn.setOnClickListener(mClickListener);
		// The action buttons start disabled. They are enabled by ReplaceEditTextEnable once the
		// fields hold text.
		mReplaceNextBtn.setEnabled(false);
		mReplaceNextBtn.setFocusable(false);

		mReplaceNextBtn.setLongClickable(true);
		mReplaceNextBtn.setOnLongClickListener ( new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				Utils.showActionBarToolTip(EvBaseViewerActivity.this, mReplaceBar, mReplaceNextBtn, R.string.cm_action_bar_next_find);
				// Returning true consumes the long press, so the tooltip is shown without a click
				// following it.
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

		m_oInputFilter = new EditInputFilter(getApplicationContext());
		// Both fields share one filter, so source and replacement text are each limited to 40
		// characters.
		m_oInputFilter.setMaxLength(40);
		mReplace_OrgTxt.setFilters(m_oInputFilter.getFilters());
		mReplace_DstTxt.setFilters(m_oInputFilter.getFilters());

		mReplace_OrgTxt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if( m_DictionaryPanel != null  && m_DictionaryPanel.isShown()) {
					m_DictionaryPanel.hidePanel();
				}

				// Returning false lets the field still handle the touch for focus and cursor
				// placement after the dictionary panel is hidden.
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
		// Color.parseColor throws IllegalArgumentException if the customizing color string is not
		// a valid color.
		mReplaceBar.setBackgroundColor(Color.parseColor(_customizingAPI.getActionbarBackgroundColor()));
		mReplaceNextBtn.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mReplaceBtn.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mReplaceAllBtn.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mReplaceSetBtn.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));

		// Only the white theme replaces the icons. Any other theme keeps the icons set in the
		// layout.
		if( _customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE ) {
			mReplaceNextBtn.setImageResource(R.drawable.find_next_whitetheme);
			mReplaceBtn.setImageResource(R.drawable.findbar_change_btn_selector_whitetheme);
			mReplaceAllBtn.setImageResource(R.drawable.findbar_allchange_btn_selector_whitetheme);
			mReplaceSetBtn.setImageResource(R.drawable.title_ico_find_normal_whitetheme);
		}

    }

	/**
	 * With an empty source, all three buttons are disabled. With a source but an empty
	 * destination, only find-next is enabled. With both filled, all three are enabled.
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
		if(strOrgTxt.length() <= 0){
			mReplaceBtn.setEnabled(false);
			mReplaceBtn.setFocusable(false);
			mReplaceNextBtn.setEnabled(false);
			mReplaceNextBtn.setFocusable(false);
			mReplaceAllBtn.setEnabled(false);
			mReplaceAllBtn.setFocusable(false);
		} else{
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

}
