package com.privenex.polarisoffice5.text.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice4.api.interfaces.IExternalLink;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.common.SaveAsActivity;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.control.EditOptionMenu;
import com.privenex.polarisoffice5.text.manager.PrintManager;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.text.manager.TTSManager;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.PLProject;
import com.privenex.porting.activity.PLActivity;

public class TextEditorActivity extends PLActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType
{
	
	private 	TTSManager	 				m_TTSmanager;
	private		TextView					m_msg_delaytime;
	private		TextView					m_msg;

	// Find Toolbar
	private		int						m_nFindBlock;
	private		int						m_nFindBeginBlock;
	private		int						m_nFindBeginPos;
	

	// Replace Toolbar
	private		int					  	m_nReplaceCnt;

	private		boolean					m_bEdited;

	private		int						m_printresult;
	private		boolean					m_bSamsungPrint;
	private		View					m_printdialog;

	// Option Menu
	private		ImageView				m_btnFormatIcon;
	private		ImageView				m_btnFindOption;
	private 	ImageView 				m_btnReplaceOption;
	private 	ImageView 				m_btnReplaceNextFind;
	private		ImageView				m_btnMenu;
	private 	ImageView 				m_btnUserMenu;

	// TTS
	private		ImageView				m_ttsbarBtnPrev;
	private		ImageView				m_ttsbarBtnPlay;
	private		ImageView				m_ttsbarBtnNext;

	private		String					m_webFilepath;
	private		String					m_webTargetId;
	private		String					m_webStorageId;
	private		int						m_webServicetype;


	private CountDownTimer cdt;

	private EditOptionMenu m_optionMenu;
	private EditOptionMenu m_formaticonMenu;
	private EditOptionMenu m_findopMenu;
	private EditOptionMenu m_replaceopMenu;
	private EditOptionMenu m_UserOptionMenu;

	private	Handler mNewOpenHandler = null;

	public synchronized void replaceText(String strFind, String strReplace, boolean bMatchCase, boolean bWholeWord)
	{
		int nStart = m_EditText.getSelectBegin();
		int nEnd = m_EditText.getSelectEnd();
		String  strSelected = m_EditText.getText().toString().substring(nStart, nEnd);

		// Matching is case-insensitive unless bMatchCase is set. Only a selection equal to the
		// find string is replaced.
		if (bMatchCase == false) {
			strFind = strFind.toLowerCase();
			strSelected = strSelected.toLowerCase();
		}
		// Replace
		if (strSelected.equals(strFind)) {
			// The delete and the insert are grouped so that one undo restores the original text.
			m_EditText.setUndoOneAction(true);
			m_EditText.getText().delete(nStart, nEnd);
			m_EditText.getText().insert(nStart, strReplace);
			m_EditText.setUndoOneAction(false);
			m_EditText.setChanged(true);
		}
	}


	public synchronized void replaceViewProcess(final String strFind, int nOffset, final boolean bMessage)
	{
	        // -1 means no match. The toast only appears if the previous search also failed. The
	        // caret then returns to where the search began.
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
				// A match offset is relative to the current block, so it is made absolute before
				// selecting.
				nOffset += m_EditText.getBlockStartOffset();
				m_EditText.setSelection(nOffset, nOffset + strFind.length());
				m_bFindSuccess = true;
			}
	}

	private void setPreSelection(int nBlock, int nSelection)
	{
		// Clamps a block index past the end to the last block, and clamps the caret to the text
		// length.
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
		
		// The block buffer appears to start at the previous block, so the in-block caret is
		// shifted by that block's length. For example, a 100-char previous block and caret 5 give
		// a search start of 105.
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
			// With whole-word matching on, this result replaces the plain indexOf result.
			nOffset = findWholeWordIndex(strText, strFind, nCaretPos);
		}
		// Each further block is searched from its own start inside the buffer, which is after
		// block i-1's characters, up to and including the last block.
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
		// Converts the buffer offset back to a block index and an in-block offset. For example,
		// with a previous block of 100 and a current block of 80, offset 130 is block i at 30 and
		// offset 190 is block i+1 at 10. -1 passes through unchanged.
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

		// All replacements in this call form a single undo step.
		m_EditText.setUndoOneAction(true);
		int nOffset = replaceFindText(strFind, bMatchCase, bWholeWord);
		while (nOffset != -1 && m_nReplaceCnt < 100) {		// at most 100 replacements per call
			m_nReplaceCnt++;
			m_EditText.replaceSubBuffer(m_nFindBlock, nOffset, nOffset + strFind.length(), strReplace);
			// The search resumes after the inserted text, so replacing "a" with "aa" cannot match
			// its own output. For example, block offset 500, match 20 and replacement length 3
			// give 523.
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
			// A custom save-as dialog, when provided, replaces the built-in flow entirely. On
			// dismiss, a null path means nothing was saved.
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
			// The content mode passed to the save-as screen is this content type, 8.
			int contentType = 8;				
			int mode = 0;

						mode += contentType;
			saveAsIntent = new Intent(TextEditorActivity.this, SaveAsActivity.class);
			//현재 경로를 변수로 전달한다.
			String savePath = new String(m_strFilePath);
			// If the current folder cannot be written and the config requires it, the stored
			// preference path is used. It defaults to the external storage root and gets the
			// current file name added.
			if(!FileUtils.isSavableDirectory(this, m_strFilePath) && PLProject.CONFIG.checkSaveAsPath()){
				savePath = Environment.getExternalStorageDirectory().toString();
				savePath= RuntimeConfig.getInstance().getStringPreference(this, 15, savePath);
				savePath = savePath + "/" + FileUtils.getFileName(m_strFilePath);
			}  

			String saveFolderPath = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserSaveFolderPath;
			// A writable user save folder overrides both paths above.
			if(FileUtils.isSavableDirectory(this, saveFolderPath)){
				savePath = makeUserSaveFolderPath(saveFolderPath);
			} 

			saveAsIntent.putExtra("key_filename", 12);
			saveAsIntent.putExtra("key_current_file", savePath);
			saveAsIntent.putExtra("key_content_mode", mode);
			saveAsIntent.putExtra("key_save_mode", saveMode );

			if(m_webServicetype != -1){
				saveAsIntent.putExtra("key_sync_file_path", m_webFilepath);
				saveAsIntent.putExtra("key_sync_target_id", m_webTargetId);
				saveAsIntent.putExtra("key_sync_storage_id", m_webStorageId);
				saveAsIntent.putExtra("key_sync_service_type", m_webServicetype);
			}
			saveAsIntent.putExtra("INTCMD", mInternalCmdType);
		}
		// Request code 12 identifies this result when the save-as screen returns.
		startActivityForResult(saveAsIntent, 12);
	}

	/* 사용자 저장 폴더에 현재 파일명을 붙인다. */
	private String makeUserSaveFolderPath(String path){
		// Adds a separator only when the folder lacks one, which avoids a double slash.
		if(path.endsWith("/"))
			return path + FileUtils.getFileName(m_strFilePath);
		else
			return path + "/" + FileUtils.getFileName(m_strFilePath);
	}

	public void onSave(Handler newOpenHandler)
	{
		// The handler is kept for use after saving completes.
		this.mNewOpenHandler = newOpenHandler;

		if (m_EditText.isChanged()==true)
			m_bEdited = true;

		if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13"))
		{
			if(false == checkStorageStatus(false)) // 스토리지 상태를 확인해서 저장 가능한 경우에만 저장을 시키도록 한다.
				return;
		}
		
		// A document that was never saved, or one not opened from memory, goes through save-as
		// instead of saving in place.
		if(m_bSaved == false && (PLProject.COMPANY == PLProject.COMPANY_LIST.dell || !InterfaceManager.getInstance().isMemoryOpen()))
		{
			showSaveActivity(0);
		}
		else
		{
			if(PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint)
			{
				boolean isExist = false;
				// Without a save-file interface, the file is treated as not existing, so no
				// overwrite prompt is shown.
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
		// Values of getAfterSave other than 0 and 1 start no save.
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
	    // Any click closes an open dictionary panel first.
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
			// Ids matched by no branch above open the user option menu, but only when it is
			// enabled.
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
		// Play and pause only work while the TTS toolbar mode (4) is shown.
		if(m_nShowMode == 4) {
			boolean flag = m_TTSmanager.isPlay();
			if (flag == true) {
				// While pausing, the play icon is shown so the button offers to resume.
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
	
	/**
	 * Returns pages 1..m_printresult. For example, 3 gives {1, 2, 3}, 0 gives an empty array, and
	 * a negative value makes the array allocation throw.
	 */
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

	private	AlertDialog m_alertDialog;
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
						// Cancel clears the manager so that the next print builds a new one.
						m_bPrintstop = true;
						m_printmanager = null;
					}
				}).create();

		m_alertDialog.setCanceledOnTouchOutside(false);
		// A failure to show the dialog is ignored and printing still starts.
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
				// An existing manager is reused. The stop flag is cleared before printing so a
				// previous cancel does not stop this job.
				if(m_printmanager == null)
				{
					m_printmanager = new PrintManager(m_EditText, 1);
				}
				m_bPrintstop = false;
                cdt.start();
				m_printmanager.print();
			}
		}.start();
	}


	public boolean checkSamsungPrint() {
		try {
			// Samsung printing counts as available only when this package is installed.
			getPackageManager().getPackageInfo("com.sec.android.app.mobileprint", 0);
			m_bSamsungPrint = true;
		} catch( PackageManager.NameNotFoundException e ) {
			m_bSamsungPrint = false;
		}
	 	return m_bSamsungPrint;
	}

	private	PrintManager			m_printmanager = null;
	private 	boolean 			m_bPrintstop = false;
	public boolean getPrintStopFlag()
	{
		return m_bPrintstop;
	}
	public void setPrintStopFlag(boolean flag) {
		m_bPrintstop  = flag;
	}

	private EditCtrl m_EditText;
	private int m_nShowMode;
	private boolean m_bSaved;
	private String	m_strFilePath;

	private	boolean		m_bFind_MachCase;
	private	boolean		m_bFind_MachWholeWord;
	private	boolean		m_bFindSuccess;
	
	private	DictionaryPanelMain m_DictionaryPanel = null;
	protected int mInternalCmdType;

}
