package com.privenex.polarisoffice5.text.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.StatFs;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.FileUtils;
import com.privenex.filemanager.file.FileSelectedList;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.control.EditOptionMenu;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.PLProject;
import com.privenex.porting.activity.PLActivity;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class TextEditorActivity extends PLActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType
{
	private String m_strFilePath;			//Opening File path
	private String m_webFilepath;
	private String m_webTargetId;
	private String m_webStorageId;
	private String m_webFileId;
	private String m_webContenetSrc;
	private String m_webAbsolutePath;
	private boolean m_bIsWebAccount = false;
	private boolean m_bSaveAsWeb = false;
	private int m_webServicetype;
	private ViewSwitcher mViewSwitcher;
	
	/** UI 스레드 작업용 Handler */
	private Handler m_Handler;

	
	private EditCtrl m_EditText;

	private LinearLayout m_llActionBar;

	// Popup Menu
	private EditOptionMenu m_optionMenu;
	private EditOptionMenu m_UserOptionMenu;

	private DictionaryPanelMain  m_DictionaryPanel;
	private ImageView m_btnMenu; // ActionBar:Menu button
	private ImageView m_btnFormatIcon; // ActionBar:Format_Icon button
	private static ArrayList<String> m_currentOpenPathList = null;
	
	// Find / Replace
	private EditText m_edtFindModeSearch;
	private EditText m_edtReplaceModeSearch;
	private EditText m_edtReplaceModeReplaceWord;
	private boolean m_bFind_MachCase;
	private boolean m_bFind_MachWholeWord;
	private int m_nFindBlock;
	private int m_nFindBeginPos;
	private int m_nReplaceCnt;
	
	private TextEditorKeyController mKeyContoller;
	
	private Handler mNewOpenHandler;
	private int m_afterSave;

	public void setAfterSave(int afterSave) { m_afterSave = afterSave;	}
	public int getAfterSave() { return m_afterSave; }
	
	/**
	 * Desc : 백업파일을 생성
	 * Method
	 * @return void
	 */
	private void makeBackupFile() {

		boolean bDoBackup = RuntimeConfig.getInstance().getBooleanPreference(this, 12, false);
		
		// No backup is made when the preference is off or the document was opened from memory.
		if(!bDoBackup || InterfaceManager.getInstance().isMemoryOpen()) {
			return;
		}
		
		File source = new File(m_strFilePath);
		File target;
		int nIndex = m_strFilePath.lastIndexOf('.');
		String strBackupPath;
		String bakExt, bakName;
		
		// An extension is kept only if the last dot is not the first character, leaves 1 to 4
		// characters after it, and is not the final character. For example, "/sdcard/a.txt"
		// becomes "/sdcard/a_backup.txt", while "/sdcard/notes" and "/sdcard/a.backup" get ".bak"
		// appended.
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
			// The cloud service is told about the new backup only when it lies under the device
			// cloud path.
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
				
				// Opening the output stream already creates the target file, so every failure
				// after this point deletes it.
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

		            // transferTo may move fewer bytes than requested, so the offset advances by
		            // the count it returns, not by the buffer size.
		            written = fcin.transferTo(offset, CHANNEL_BUFFER_SIZE, fcout);
		            offset += written;
		        }
				
		} catch( Exception e ) {
			ThrowableExtension.printStackTrace(e);	
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.toastpopup_unable_to_create_backup_file), Toast.LENGTH_SHORT).show();
			return false;

		}finally {
				// A failure while closing the streams also reports the copy as failed.
				try {
					if(fcin != null)fcin.close();
					if(fis != null)fis.close();
					if(fcout != null)fcout.close();
					if(fos  != null)fos.close();
					
				} catch (IOException e) {
					return false;
				}
		}
		
		// The media database is told about the copy only on API level 11 and above.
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
		
		// The user option menu is dismissed only when the configuration enables it.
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

		// The path is replaced before the open-path list is updated, so the list entry follows the
		// new name.
		m_strFilePath = data.getStringExtra("key_new_file");
		updateOpenPathList(oldPath,m_strFilePath);
		
		// A sync path in the result means the file was saved to a web account. Without one, all
		// web fields are cleared and the service type goes back to -1.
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
		// Save mode 1 is used only when afterSave is 1 and the file is new or the build is for one
		// listed company. Every other case uses mode 0.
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
		// A service type other than -1 marks a web-account file, so the local storage check is
		// skipped.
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
	 * Desc : 파일 로딩을 위한 진행창
	 * Method
	 * @return void
	 */
	private class BufferProgress extends Thread {
		private ProgressDialog pd = null;
		
		/**
		 * The constructor runs on the calling thread, so the dialog is showing before run() starts
		 * loading on the worker thread.
		 */
		BufferProgress() {
			pd = new ProgressDialog(TextEditorActivity.this, CMModelDefine.I.DIALOG_THEME() );
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getResources().getString(R.string.dm_progress_loading));
			pd.show();
			m_EditText.setLoadingProgress(true);
		}
		
		@Override
	 	public void run() {
			m_EditText.loadBuffer();
			
			// The dialog is dismissed and the loading flag cleared on the handler's thread after
			// the load finishes.
			m_Handler.post(new Runnable() {
				public void run() {
					pd.dismiss();	
					m_EditText.setLoadingProgress(false);
					}
			});
		}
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
			// Only this dialog can be cancelled, and cancelling just raises the find stop flag for
			// the running search.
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
			// Whole-word matching is turned off for search text that contains special characters.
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
				
			// The found block is loaded first. The view update is posted 500 ms later so it runs
			// after that load.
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

					// When 100 or more replacements are made, the count is treated as the limit.
					// The editor stays at the last found block and position instead of returning
					// to block 0.
					if(m_nReplaceCnt >= 100)
					{
						m_EditText.loadBlock(m_nFindBlock, false);
						m_EditText.setSelection(m_nFindBeginPos);
						Toast.makeText(TextEditorActivity.this, R.string.dm_replaceall_limit, Toast.LENGTH_SHORT).show();
					}
					else
					{
						m_EditText.loadBlock(0, false);
						
						// A count of zero means nothing matched.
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
		
		// Text info is keyed by full file path. "notexist" is the default that means no entry is
		// stored.
		SharedPreferences sP = context.getSharedPreferences("textinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sP.edit();
		
		int i;
		
		for(i=0; i<m_oSelectedList.size(); i++) {
			// Only entries whose extension is exactly "txt" are carried over.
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
			// Copy falls through to move. Both write the entry under the destination path, and
			// only move removes the old key.
			case 2 :			// 파일리스트 복사
				
			case 3 : 			// 파일리스트 이동
				
				if(!(sP.getString(txtFormatList.get(i), "notexist").equals("notexist"))) {
					
					// The substring keeps the leading slash. For example, "/sdcard/a/x.txt" with
					// destination "/sdcard/b" becomes "/sdcard/b/x.txt".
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
		
		// commit writes all removals and additions at once, and synchronously.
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
      // Only the first matching entry is removed. A null list or an unknown path does nothing.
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

		// Files over 5 MB never switch modes.
		if(isOver5mb()){
			return;
		}
		
		// Modes 1 and 2 both switch to 0. Any other mode switches to 1, with the action bar
		// animating in the opposite direction.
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

		// Listeners and the title are refreshed after the mode changes, so they reflect the new
		// mode.
		setEventListener();
		
		setTitleText();
		if(PLProject.COMPANY == PLProject.COMPANY_LIST.mokafive)
		{
			setShowMode(1);
		}
		
	}
	
}
