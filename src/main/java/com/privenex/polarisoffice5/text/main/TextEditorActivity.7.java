package com.privenex.polarisoffice5.text.main;

import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.common.event.SdCardListener;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.control.ToastPopup;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.text.manager.TTSManager;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.PLProject;
import com.privenex.porting.activity.PLActivity;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextEditorActivity extends PLActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener,
                                                                TEConstant.Size , TEConstant.Type,
                                                                TEConstant.StringReference,  TEConstant.Path,
                                                                TEConstant.Flag, EvBaseE.PopupDialogEventType
{
		
	private EditCtrl						m_EditText;
	
	private TextView						m_tvTitle,			m_tvTTSTitle;
	private ImageView						m_btnUndo,			m_btnRedo;
	
	private LinearLayout					m_llActionBar,		m_llFind,			m_llReplace,		m_llTTS,  			m_llTTSbar;
	
	private EditText						m_edtFindModeSearch,m_edtReplaceModeSearch, m_edtReplaceModeReplaceWord;
		
	private TTSManager						m_TTSmanager;
	
	private ToastPopup						m_menuPopup;
	

	
	private int 							m_nShowMode;
	private boolean							m_bLandActionBar;
	
	//찾기 찾다가 끊기면 복귀를 위해!
	private int								m_nFindBeginPos;
	private int								m_nFindBeginBlock;
	private int								m_nFindFirstPos;

	private boolean							m_bFindDirect;
	private boolean							m_bFindMatchCase;
	private boolean							m_bFindWhole;
	private	boolean							m_bFindSuccess;
	private	boolean							m_bFindAtLeastOneWord;
	private	String							m_strFind;
	private	int								m_nFindBlock;
	
	private	int								m_nReplaceCnt;
	
	private boolean							m_bFind_MachWholeWord;
	private boolean							m_bFind_MachCase;	
	
	private String							m_Findedt;
	
	private boolean							m_bfindStopflag;
	
	private int								m_ttsMode;
	
	private LinearLayout mPageInfoPage;
	private TextView mPageInfoCurrent;
	private TextView mPageInfoTotal;
	
	private String m_strFile;
	
	
	
    public void setTitleText()
    {
    	String Title = m_strFile;
		String strTitleText = "TextEditor";
		mPageInfoPage.setVisibility(View.VISIBLE);
		// Blocks are shown as 1-based pages. The total is raised to the current page, so the
		// display never shows 3/2.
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
		
       // In this build the text title is replaced by an image.
       if (PLProject.COMPANY == PLProject.COMPANY_LIST.mokafive)
       {
           m_tvTitle.setText("");
           B2BUtil.setUserTitleImage(this, m_tvTitle);
       }
    }
    
    
    public void setShowMode(int nShowMode)
	{

		// Open popups and pending popup callbacks are cleared before the bars change.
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
		    	
				// The caret shows only in view mode 0.
				if(getViewMode() == 0)
					m_EditText.setCursorVisible(true);
				else
					m_EditText.setCursorVisible(false);
				
			    m_edtFindModeSearch.setText("");
				m_Findedt = "";
				
				// In landscape without m_bLandActionBar, every bar is hidden.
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
					
					// Leaving find or replace mode collapses the highlighted hit to a caret at its
					// end.
					if(m_nShowMode == 2 || m_nShowMode == 3)
						m_EditText.setSelection(m_EditText.getSelectEnd());
					
					// In view modes other than 1 and 2, an edited document shows undo and redo in
					// place of the title.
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
				
				// Restores the last search term.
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
				// Takes focus only if nothing has it.
				if(getCurrentFocus() == null)
					m_llTTS.requestFocus();
				// TTS controls start disabled.
				setTTSToolbarEnable(false);
			
				break;
			}
		}
		// Updated last, so mode 1 can still see whether it is leaving find or replace mode.
		m_nShowMode = nShowMode;
	}
    
    public int getShowMode()
    {
	    return m_nShowMode;
    }
    
    private boolean mIsContentSearch = false;
    private String mContentSearchWord = null;
    
    public boolean isContentSearch()
    {
    	return mIsContentSearch;
    }
    
    public void onCloseOpenLoadingProgress() {
    	if( mIsContentSearch ) {
    		// setShowMode(2) overwrites the search field with m_Findedt, so the content-search
    		// word has to be set after it.
    		setShowMode(2);
    	    m_edtFindModeSearch.setText(mContentSearchWord);
    		mIsContentSearch = false;
    		new FindProgress(0).start();	
    	}
    }
    
    public void setTTSMode(int flag)
    {
    	m_ttsMode = flag;
    	// 0 is the whole text and 1 the selection. Other values keep the title but still reach the
    	// manager.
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
    /**
     * Returns the start of the first whole-word match at or after nCaretPos, or -1 for an empty
     * term or a negative caret. Pattern.quote makes the term literal. Example: "foo" in "a foo, b"
     * gives 2.
     */
    private int findWholeWordIndex(String strText , String strFind, int nCaretPos )
    {
    	int offset = -1;
    	
    	if( strFind.length() <= 0 ) return -1;
    	
    	//특수문자일경우는 String이 구분되도록 정규표현식의 Boundary방식을 사용
    	String strFindBegin = "";
    	String strFindEnd =  "";
    	
    	// A term that starts or ends with a letter or digit uses \b. Otherwise a lookaround only
    	// accepts text start or end, whitespace, comma, period, '!' or '-' next to the match.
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
    /**
     * Finds the whole-word match that starts at lastoffset, or the nearest earlier one. The
     * matcher only sees text before nBeginPos, so the match has to end there.
     */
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
    	
        	// Clamps the cut point so substring stays inside the text.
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
	
	         // Each plain lastIndexOf hit further back is retried with the matcher. An offset past
	         // the shortened text throws and ends the walk with -1.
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
    /**
     * True if str contains any of the listed symbols.
     */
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
	
    	// Skipped only for a document that is one empty block.
    	if (strText.length() > 0 || m_EditText.getBlockCount() != 1)
    	{
    		int nCaretPos = m_EditText.getSelectEnd();
    		String strSelText = strText.substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());
    		// When a selection is not the search term itself, searching from its start lets a
    		// match inside it be found.
    		if ( strSelText.length() != 0 && strSelText.compareToIgnoreCase(strFind) != 0)
    		{
    			nCaretPos = m_EditText.getSelectBegin();
    		}
    		
    		// A new term, option or direction starts a new search session. The caret and block are
    		// remembered for restoring, and the first-hit marker is cleared.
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
    		
    		// The whole-word result replaces the plain indexOf result.
    		if( bWholeWord )
    		{
    			nOffset = findWholeWordIndex(strText,strFind,nCaretPos); 
    		}
    	
    		int nBlock = m_EditText.getCurBlock();
    		while (nOffset == -1)
    		{
    			// A set stop flag aborts the search and is cleared for the next one.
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
    				// The buffer starts with the previous block, so the search skips past it.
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
    			
    			
    			// Stops after coming back to the starting block, at most one full cycle; nOffset
    			// may still be -1.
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
    			// The search buffer for a block other than 0 holds the previous block followed by
    			// this one. The offset is rebased to the block that holds the hit. Example:
    			// previous block 100 chars, this block 80, offset 130 becomes 30 here; offset 190
    			// becomes 10 in the next block.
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
    		// The failure toast shows when nothing was found in this session, or when bMessage
    		// asks for it. In that case the at-least-one flag is reset.
    		if(  m_bFindSuccess == false && m_bFindAtLeastOneWord == false)
                Toast.makeText(this, R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
    		else if(bMessage)
    		{
    			Toast.makeText(this, R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
    			m_bFindAtLeastOneWord = false;
    		}
    			
    		
    		// On failure the caret goes back to where the search started, reloading that block if
    		// needed.
    		if (m_EditText.getCurBlock() != m_nFindBeginBlock)
    			m_EditText.loadBlock(m_nFindBeginBlock, false);
    		
    		m_EditText.setSelection(m_nFindBeginPos);
    		m_bFindSuccess = false;
    	}
    	else 
    	{
    		// Absolute file position of the hit, used to detect a wrap back to the first hit.
    		int nFindCurPos = m_EditText.getBlockOffsetInFile(m_EditText.getCurBlock()) + nOffset;

    		// Landing again on the first hit of this search with a prior success means the search
    		// has wrapped all the way round. The caret goes back to the start and the search runs
    		// once more.
    		if (m_bFindSuccess == true && nFindCurPos == m_nFindFirstPos && bMessage)
    		{
    			if (m_EditText.getCurBlock() != m_nFindBeginBlock)
    				m_EditText.loadBlock(m_nFindBeginBlock, false);
    			m_EditText.setSelection(m_nFindBeginPos);
    			// Clearing m_bFindSuccess before the nested search keeps that call out of this
    			// branch, so the recursion goes only one level deep.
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
	    			// Block offsets are turned into buffer positions. If the range does not fit,
	    			// the caret goes to 0.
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
    		// Starts one before the selection so the current hit is not found again.
    		// m_nFindBeginPos adds the 1 back.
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
    	
    		
    		// The whole-word check only runs when a plain match exists; it then moves to that
    		// match or an earlier one.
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
    			
    			// The last block has no following block, so the search starts from its buffer end.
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
    		// Rebases the buffer offset by where the match ends. Example: previous block 100
    		// chars, this block 80, length 5. Offset 90 stays at 90 in the previous block, offset
    		// 120 becomes 20 here, and offset 185 becomes 5 in the next block.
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
    		
    		// m_nFindBlock changes only on a hit.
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
    		// A toast only shows when the previous step found nothing either.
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

    		// Same wrap detection as the forward search, without the message switch.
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
}
