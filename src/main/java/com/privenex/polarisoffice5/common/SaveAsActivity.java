/*
 * A save-as dialog. It reads the current file, content mode and storage details from the launching
 * intent, suggests a file name and folder, and lets the user edit the name or pick another folder
 * through FileSelectActivity. It returns the chosen full path and a pen-drawing flag to the caller
 * through setResult. The name is checked again at creation, on every text change, on resume and
 * after a folder is picked; each check enables or disables the action-bar save button and shows or
 * hides the error row. m_oItem holds the shared folder, name and extension that checkFile and the
 * result path are built from. Two receivers, for media unmount and for the close broadcast, are
 * registered in onCreate and released in onDestroy.
 */
package com.privenex.polarisoffice5.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.define.FMDefine;
import com.privenex.filemanager.file.FileInputFilter;
import com.privenex.filemanager.file.FileListItem;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.filemanager.porting.FileError;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice4.api.interfaces.CustomizingAPI;
import com.privenex.polarisoffice4.api.interfaces.IUserCustomizingAPI;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.dialog.FileSelectActivity;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.PLProject;

import java.io.File;

/**
 * Activity that handles action-bar button clicks, with actionTitleBarButtonClick as the save
 * trigger, and SD-card events through isSdCardAction and getSdcardIntentFilter.
 */
public class SaveAsActivity extends BaseActivity implements 
	EvBaseE.EV_ACTIONBAR_EVENT,
	E.EV_DOCEXTENSION_TYPE
{
	private FileInputFilter m_oInputFilter = null;
	private SdCardEvent m_oSDReceiver = null;
	/**
	 * Target file description: path is the folder, name has no extension, and ext comes from the
	 * document type; every save path and existence check is built from these three.
	 */
	protected FileListItem m_oItem = new FileListItem();
	private int m_nOrientation = 0;
	private int m_nLocaleCode;
	/**
	 * -1 means local storage; any other value makes the folder picker ask for storage type 2 and
	 * turns the save click into a no-op.
	 */
	private int m_nServiceType = -1;
	private int m_nMode;
	private int m_nType;
	private String m_strCurPath = null;
	private String m_strTargetId = null;
	private String m_strStorageId = null;
	/**
	 * Set in onCreate from m_oItem according to m_nMode; it is passed to the folder picker and
	 * tested for existence when media is unmounted.
	 */
	protected String m_strOriginFile;
	private IntentFilter m_oCloseFilter = null;
	private CloseActionReceiver m_oCloseReceiver = null;
	private AlertTextWatcher m_oTextWatcher = null;
	private TextView mExtentionType = null;
	private TextView mFilePathError = null;

	private ImageView mEditIcon = null;
	/**
	 * Last error string shown in the error row, kept so onConfigurationChanged can reload it in a
	 * new locale.
	 */
	private int m_nErrorMsgId = R.string.fm_err_already_exist;
	protected EditText m_etFileName = null;
	private CheckBox mSavePenDrawCheckBox = null;
	private LinearLayout mFilePathErrorLayout = null;
	
	/**
	 * Command id from the launching intent; CloseActionReceiver finishes this activity only for
	 * close broadcasts that carry the same id.
	 */
	private int mInternalCmdType = -1;
	/**
	 * A single Toast reused by onToastMessage, so repeated errors update one message.
	 */
	private Toast m_ToastMsg = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fm_saveas_dialog);	
		mActionTitleBar = new ActionTitleBar(this, R.id.actiontitlebar_layout, 2, 1);
		mActionTitleBar.setTitle(R.string.dm_save_as);
		int resID;
		if (CustomizingAPI.getInstance().getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE){
			resID = R.drawable.actionbar_save_whitetheme;
		} else {
			resID = R.drawable.actionbar_save;
		}
		mActionTitleBar.setButtonImage_ex(resID, R.string.bc_tooltip_save);
		mActionTitleBar.show();
		m_nLocaleCode = Utils.getCurrentLocaleType(getResources());
		m_nOrientation = getResources().getConfiguration().orientation;
		Utils.setScreenMode(getWindow(), m_nOrientation);
		m_oItem.type = 1;
		
		final Intent intent = getIntent();
		
		m_nServiceType = intent.getIntExtra("key_sync_service_type", -1);
		m_strCurPath = intent.getStringExtra("key_sync_file_path");
		m_strStorageId = intent.getStringExtra("key_sync_storage_id");
		m_strTargetId = intent.getStringExtra("key_sync_target_id");
		mInternalCmdType = intent.getIntExtra("INTCMD", -1);
		boolean mbBroadcastMode = intent.getBooleanExtra("key_broadcast_mode", false);
		mFilePathError = (TextView) findViewById(R.id.save_error);
		mFilePathErrorLayout = (LinearLayout) findViewById(R.id.save_attention_layout);
		mFilePathErrorLayout.setVisibility(View.GONE);
		
		int nType = intent.getIntExtra("key_filename", 0);
		mExtentionType = (TextView) findViewById(R.id.saveas_editformat);
		mEditIcon = (ImageView) findViewById(R.id.saveas_editicon);
		// Picks the extension label and file icon for the type code in key_filename; codes not
		// listed leave the layout's defaults, and codes 39 and 40 share the same icon.
		switch(nType){
		case 1 : 
			mExtentionType.setText(".ppt");
			mEditIcon.setImageResource(R.drawable.ico_file_ppt);
			break;
		case 2 :
			mExtentionType.setText(".doc");
			mEditIcon.setImageResource(R.drawable.ico_file_doc);
			break;
		case 3 : 
			mExtentionType.setText(".hwp");
			mEditIcon.setImageResource(R.drawable.ico_file_hwp);			
			break;
		case 5 :
			mExtentionType.setText(".xls");
			mEditIcon.setImageResource(R.drawable.ico_file_xls);
			break;
		case 6 :
			mExtentionType.setText(".pdf");
			mEditIcon.setImageResource(R.drawable.ico_file_pdf);
			break;
		case 12 :
			mExtentionType.setText(".txt");
			mEditIcon.setImageResource(R.drawable.ico_file_txt);
			break;
		case 18 :
			mExtentionType.setText(".docx");
			mEditIcon.setImageResource(R.drawable.ico_file_docx);
			break;
		case 19 :
			mExtentionType.setText(".pptx");
			mEditIcon.setImageResource(R.drawable.ico_file_pptx);
			break;
		case 20 :
			mExtentionType.setText(".xlsx");
			mEditIcon.setImageResource(R.drawable.ico_file_xlsx);
			break;
		case 39 :
			mExtentionType.setText(".pps");
			mEditIcon.setImageResource(R.drawable.ico_file_pps);
			break;
		case 40 :
			mExtentionType.setText(".ppsx");
			mEditIcon.setImageResource(R.drawable.ico_file_pps);
			break;
		}
		// upper 16 bits hold the mode, lower 16 bits the document type
		int nOption = intent.getIntExtra("key_content_mode", 0);
		// Example: a value of 65538 decodes to mode 1 and type 2.
		m_nMode = nOption / 65536;
		m_nType = nOption % 65536;
		
		// The caller must supply key_current_file; a null value would throw on the next line.
		String curFile = intent.getStringExtra("key_current_file"); 
		int index = curFile.lastIndexOf('/');
		
		// Example: "/sdcard/Docs/report.docx" gives folder "/sdcard/Docs" and curFile
		// "report.docx", which is cut to MAX_FILENAME_LENGTH characters; a value with no slash
		// keeps the whole string, untruncated, in the external storage root.
		if (index >= 0) {
			m_oItem.path = curFile.substring(0, index);
			curFile = curFile.substring(index + 1);
			if (curFile.length() > FMDefine.MAX_FILENAME_LENGTH) {
				curFile = curFile.substring(0, FMDefine.MAX_FILENAME_LENGTH);
			}
		} else {
			m_oItem.path = Environment.getExternalStorageDirectory().toString();
		}
		
		// When this device option is on, its cloud folder replaces the folder above, but only if
		// that folder exists on disk.
		if (DeviceConfig.DropboxDI.USE_DROPBOX_DI()) {
			String szTempPath = DeviceConfig.DropboxDI.getDeviceCloudPath();
			File file = new File(szTempPath);
			if (file.exists()) {
				m_oItem.path = szTempPath;
			}
		}
		
		// Only the last dot is stripped, so "my.report.docx" becomes the name "my.report".
		index = curFile.lastIndexOf('.');
		if (index >= 0) {
			m_oItem.name = curFile.substring(0, index);
		} else {
			m_oItem.name = curFile;
		}
		
		// The extension comes from the decoded type, not from the current file's name; a null
		// result means the type is not supported, and the dialog is cancelled.
		m_oItem.ext = FileUtils.getFileExtension(m_nType , false);
		if (m_oItem.ext == null) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			// Mode 1 records the full file path, mode 0 the folder path; any other mode cancels
			// and returns before receivers or listeners are set up.
			if (m_nMode == 1) {
				m_strOriginFile = m_oItem.getAbsolutePath();
			} else if (m_nMode == 0) {
				m_strOriginFile = m_oItem.getPath();
			} else {
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			
			int saveMenu = intent.getIntExtra("key_save_menu", 0);
			if (saveMenu == 0 || saveMenu == 1) {
				mActionTitleBar.setTitle(R.string.dm_save_as);
			}
			mActionTitleBar.show();
			
			m_oSDReceiver = new SdCardEvent();
			m_oSDReceiver.setSdListener(this);
			// The receivers are registered only on this path, so onDestroy checks each for null
			// before unregistering.
			registerReceiver(m_oSDReceiver, getSdcardIntentFilter());
			
	        m_oCloseReceiver = new CloseActionReceiver();
	        m_oCloseFilter = new IntentFilter();
	        m_oCloseFilter.addAction("com.privenex.polarisoffice5.entbiz.CLOSE");
	        registerReceiver(m_oCloseReceiver, m_oCloseFilter);
			        
			m_etFileName = (EditText) findViewById(R.id.saveas_editname);
			m_etFileName.setText(m_oItem.name);
			m_etFileName.setHighlightColor(getResources().getColor(R.color.cm_edit_text_highlight));
			// Selecting the whole suggested name lets the first keystroke replace it.
			m_etFileName.setSelection(0, m_oItem.name.length());
			m_etFileName.requestFocus();	
			m_oInputFilter = new FileInputFilter(this);
			m_etFileName.setFilters(m_oInputFilter.getFilters());
			
			TextView folderText = (TextView) findViewById(R.id.saveas_folder);
	    	folderText.setText(m_oItem.path);

	    	// For remote storage the label shows the sync path from the intent instead of the
	    	// local folder.
	    	if(m_strCurPath != null) {
	    		folderText.setText(m_strCurPath);
			}
	    	
	    	ImageView ivLocationIcon = (ImageView) findViewById(R.id.save_location_icon);
	    	TextView tvLocationName = (TextView) findViewById(R.id.save_location_name);
	    	
	    	if(m_nServiceType == -1) {
	    		ivLocationIcon.setImageResource(R.drawable.fm_navigation_sdcard);
	    		tvLocationName.setText(R.string.sd_card);
	    	}
			
	    	LinearLayout folderButton = (LinearLayout) findViewById(R.id.saveas_btn);
			// Starts the folder picker with request code 1; local storage sends the current
			// folder, and other services send the sync path, file id and account id instead.
			folderButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent folderSelect = new Intent(SaveAsActivity.this, FileSelectActivity.class);					
					folderSelect.putExtra("key_current_file", m_strOriginFile);
					folderSelect.putExtra("key_service_type", m_nServiceType);
					
					folderSelect.putExtra("key_interanl_mode", 13);
					
					if( m_nServiceType == -1 ){
						folderSelect.putExtra("key_storage_type", 1);
						folderSelect.putExtra("key_current_folder", m_oItem.path);							
					}
					else
					{
						folderSelect.putExtra("key_storage_type", 2);		
						folderSelect.putExtra("key_current_folder", m_strCurPath);
						folderSelect.putExtra("key_file_id", m_strTargetId);						
						folderSelect.putExtra("key_account_id", m_strStorageId);
					}
					
					folderSelect.putExtra("INTCMD", mInternalCmdType);
					startActivityForResult(folderSelect, 1);					
				}
				
			});
			// The project configuration can hide both the folder button and its location label.
			if(!(PLProject.CONFIG.useSaveAsFolderSelect())) {
				folderButton.setVisibility(View.GONE);
				findViewById(R.id.saveas_location).setVisibility(View.GONE);
			}
		
			m_oTextWatcher = new AlertTextWatcher(mActionTitleBar.getButton());
			m_etFileName.addTextChangedListener(m_oTextWatcher);
			// Initial state: the button is enabled only if the suggested name is non-blank and no
			// file with that name exists in the folder; otherwise the "already exists" error is
			// shown.
			mActionTitleBar.setButtonEnabled(checkFile(m_etFileName.getText().toString()));
			
			if(checkFile(m_etFileName.getText().toString()) == false) {
				m_nErrorMsgId = R.string.fm_err_already_exist;
				mFilePathError.setText(m_nErrorMsgId);
				mFilePathErrorLayout.setVisibility(View.VISIBLE);
			}

			// Keeps the soft keyboard shown and pans the window rather than resizing it.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
										 WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			
			/* 펜드로잉 저장 여부 설정 */ 
			mSavePenDrawCheckBox = (CheckBox) findViewById(R.id.save_pendraw);
			LinearLayout savePenDrawLayout = (LinearLayout) findViewById(R.id.save_pendraw_layout);
			savePenDrawLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mSavePenDrawCheckBox.toggle();
				}
			});
			// The pen-drawing option is hidden in broadcast mode and for the .pdf, .txt, .hwp,
			// .pps, .doc, .ppt and .xls codes, so it stays visible for .docx, .pptx, .xlsx and
			// .ppsx.
			if ( mbBroadcastMode || nType==6 || nType==12 || nType==3 || nType==39 || nType==2 || nType==1 || nType==5 ){
				savePenDrawLayout.setVisibility(View.GONE);
				TextView savePenDrawComment = (TextView) findViewById(R.id.save_pendraw_comment);
				savePenDrawComment.setVisibility(View.GONE);	
			}
			// The explanatory comment under the option is hidden in every case.
			findViewById(R.id.save_pendraw_comment).setVisibility(View.GONE);
		}
	}

	/*
	* 액션바 버튼 클릭마다 호출되는 리스너
	*/
	public void actionTitleBarButtonClick() {
		EditText et = (EditText) findViewById(R.id.saveas_editname);
		// Example: folder "/sdcard/Docs", typed name "report" and ext "docx" give
		// "/sdcard/Docs/report.docx".
		final String filepath = m_oItem.getPath() + "/" + et.getText().toString() + "." + m_oItem.ext;

		// 동일한 이름의 파일이 존재하는지 검사
		if (PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint) {
			// Under this one company configuration, existence is asked of the SDK save-file
			// interface, and only when a memory-opened document and that interface are present; if
			// the file exists, the result is returned only after the overwrite dialog is
			// confirmed.
			boolean overwrite = false;

			if (InterfaceManager.getInstance().isMemoryOpen() && InterfaceManager.getInstance().getSdkInterface().mISaveFile != null)
				overwrite = InterfaceManager.getInstance().getSdkInterface().mISaveFile.isFileExist(filepath);

			if (overwrite) {
				B2BUtil.showOverwriteDlg(SaveAsActivity.this, filepath, new Runnable() { // 확인 버튼 클릭 시
					@Override
					public void run() {
						returnResult(filepath);
					}
				});
				return;
			}
		}


		// Local storage only: the name is checked against the disk again, and the watcher is
		// detached before the result is returned; for any other service type the click has no
		// effect here.
		if (m_nServiceType == -1) {
			if (checkFile(et.getText().toString())) {
				et.removeTextChangedListener(m_oTextWatcher);
				returnResult(filepath);
			} else
				onToastMessage(-3);
		}
	}	// actionTitleBarButtonClick()


	/**
	 * Sends the new full path and the pen-drawing checkbox state back to the caller, then closes.
	 */
	private void returnResult(String filepath) {
		Intent result = new Intent();
		result.putExtra("key_new_file", filepath);
		result.putExtra("key_save_include_pendraw", mSavePenDrawCheckBox.isChecked());
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	protected void onResume()
	{
		// Checks the name again because files may have changed while the activity was hidden; the
		// button is enabled only for a non-blank name that does not start with '.' and does not
		// name an existing file.
		super.onResume();
		
		EditText et = (EditText) findViewById(R.id.saveas_editname);
		String newName = et.getText().toString();
		
		if (newName != null && !newName.equals("") && newName.trim().length() != 0)
		{
			if (this.checkFile(newName) && newName.charAt(0) != '.')
			{
				this.mActionTitleBar.setButtonEnabled(true);
				mFilePathErrorLayout.setVisibility(View.GONE);

			}
			else
			{
				String existedFile = m_oItem.getPath() + "/" + newName + "." + m_oItem.ext;
				File file = new File(existedFile);
				if (file.exists()) {
				}
				
				this.mActionTitleBar.setButtonEnabled(false);
				mFilePathErrorLayout.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// A blank name disables saving without showing an error.
			this.mActionTitleBar.setButtonEnabled(false);
			mFilePathErrorLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		// Hides the soft keyboard from whichever view has focus, if any.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);					
		if(this.getWindow().getCurrentFocus() != null){
			imm.hideSoftInputFromWindow(this.getWindow().getCurrentFocus().getWindowToken(), 0);
		}	
	}
	
	@Override
	public void onDestroy()
	{
		if(m_oSDReceiver != null)
		{
			unregisterReceiver(m_oSDReceiver);
		}
		
		if(m_oCloseReceiver != null)
		{
			unregisterReceiver(m_oCloseReceiver);
		}
		if (mEditIcon != null) {
			// Releases drawables from the whole view tree, found through the icon's root view.
			Utils.unbindDrawables(mEditIcon.getRootView());
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Handles the folder picker's OK result; a cancelled picker leaves the folder and service
		// type unchanged.
		if (resultCode == RESULT_OK)
		{
			ImageView ivLocationIcon = (ImageView) findViewById(R.id.save_location_icon);
			TextView tvLocationName = (TextView) findViewById(R.id.save_location_name);

			TextView btnFolder = (TextView) findViewById(R.id.saveas_folder);
			
			// The service type is replaced by the one the picker reports, defaulting to local
			// storage.
			m_nServiceType = data.getIntExtra("key_sync_service_type", -1);
			String folderName = data.getStringExtra("key_new_folder");


			if (m_nServiceType == -1)
			{
				ivLocationIcon.setImageResource(R.drawable.fm_navigation_sdcard);
				tvLocationName.setText(R.string.sd_card);

			}
			
			btnFolder.setText(folderName);
			// m_oItem.path is read back from the label, so checkFile and the save path use the
			// newly chosen folder.
			m_oItem.path = (String) btnFolder.getText();
			
			EditText et = (EditText) findViewById(R.id.saveas_editname);
			// The name is checked again against the new folder, since a file with that name may
			// already exist there.
			if(this.checkFile(et.getText().toString()) == false)
			{
				this.mActionTitleBar.setButtonEnabled(false);

				
				mFilePathErrorLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				this.mActionTitleBar.setButtonEnabled(true);

				mFilePathErrorLayout.setVisibility(View.GONE);
			}
		}

	}
	
	/**
	 * Returns true only when the name is non-blank and no file path/name.ext exists; for example,
	 * "   " gives false, and "report" gives false if "/sdcard/Docs/report.docx" is already there.
	 * A leading '.' is not checked here; callers do that.
	 */
	private boolean checkFile(String newName)
	{
		boolean bFileCheck;
		
		if (newName == null || newName.equals("") || newName.trim().length() == 0)
		{
			bFileCheck = false;
		}
		else
		{
			File file = new File(m_oItem.getPath() + "/" + newName + "." + m_oItem.ext);
			bFileCheck = !file.exists();
		}

		return bFileCheck;
	}
	
	public void onToastMessage(int err)
	{
		// The error code is turned into text by FileError, and the message is centered vertically.
		String errMsg = FileError.getErrorMessage(this, err);

		if (m_ToastMsg == null)
		{
			m_ToastMsg = Toast.makeText(this, errMsg, Toast.LENGTH_SHORT);
		}
		else
		{
			m_ToastMsg.setText(errMsg);
		}
		
		m_ToastMsg.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		m_ToastMsg.show();
	}

	@Override
	public void onConfigurationChanged(Configuration _newConfig) {
		final int nlocale = Utils.getLocaleType(_newConfig.locale);
		// An orientation change either makes the activity full screen or applies the screen mode
		// for the new orientation, depending on the indicator-bar setting.
		if (m_nOrientation != _newConfig.orientation) {
			m_nOrientation = _newConfig.orientation;
			if (CMModelDefine.B.HIDE_INDICATOR_BAR()){
				Utils.fullScreenActivity(this);
			} else {
				Utils.setScreenMode(getWindow(), m_nOrientation);
			}
		}
		// A locale change reloads every fixed label, the pen-drawing texts when present, the
		// current error message and the name hint in the new language.
		if(m_nLocaleCode != nlocale) {
			m_nLocaleCode = nlocale;
			setTitle(R.string.fm_saveas_title);
			
			TextView tv = (TextView) findViewById(R.id.saveas_filename);
			tv.setText(R.string.cm_hint_filename);

			TextView tv1 = (TextView) findViewById(R.id.saveas_location);
			tv1.setText(R.string.fm_saveas_location);
			
			TextView savePendraw = (TextView) findViewById(R.id.save_pendraw_textview);
			if (savePendraw != null) {
				savePendraw.setText(R.string.dm_save_pendraw);
			}
			
			TextView savePendrawComment = (TextView) findViewById(R.id.save_pendraw_comment);
			if (savePendrawComment != null) {
				savePendrawComment.setText(R.string.dm_save_pendraw_comment);
			}
			
			if(m_nErrorMsgId != 0)
			{
				mFilePathError.setText(m_nErrorMsgId);
			}
			if(m_etFileName != null)				
			{
				m_etFileName.setHint(R.string.cm_hint_filename);
			}
		}
		super.onConfigurationChanged(_newConfig);
	}
	
	/**
	 * Closes this dialog on the close broadcast, but only when its command id matches
	 * mInternalCmdType; broadcasts without an action are ignored.
	 */
	public class CloseActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if(action == null){
				return;
			}

			if(action.equals("com.privenex.polarisoffice5.entbiz.CLOSE")){
				if(intent.getIntExtra("INTCMD", -1) == mInternalCmdType) {
					finish();
				}
			}
		}
	}

	/**
	 * Empty on purpose: locale changes are handled in onConfigurationChanged.
	 */
	@Override
	public void onLocaleChange(int nLocale) {
	}
	
	@Override
	public void isSdCardAction(String nowAction) {

		// On unmount, the dialog closes if the source file is gone; if only the target folder is
		// gone, it falls back to the external storage root and updates the folder label.
		if(nowAction.equals(Intent.ACTION_MEDIA_UNMOUNTED))
		{
			File file = new File(m_strOriginFile);

			if(!file.exists())
			{
				finish();	/* original file이 삭제 또는 이동된 경우 종료 */
			}
			else 
			{
				File file1 = new File(m_oItem.getPath());
				if(!file1.exists())
				{
					m_oItem.path = Environment.getExternalStorageDirectory().toString();
					TextView btnFolder = (TextView) findViewById(R.id.saveas_folder);
					btnFolder.setText(m_oItem.path);
				}

			}
		} 
		
	}
	
    @Override
    public IntentFilter getSdcardIntentFilter()
    {
    	// Media broadcasts carry a file: data URI, so the data scheme is needed for the filter to
    	// match them.
    	final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addDataScheme("file");
		return intentFilter;
    }
    
    /**
     * Validates the name on each edit; the button passed to the constructor is not kept.
     */
    private class AlertTextWatcher implements TextWatcher 
    {
	    public AlertTextWatcher(Button button) 
	    {
	    }

	    @Override
	    public void afterTextChanged(Editable s) { // don't care about this one
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
	        int after) { // don't care about this one
	    }

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) 
	    {
	    	// Rules: a blank name disables saving with no error; a leading '.', as in ".hidden",
	    	// shows the invalid-name error; otherwise the name is checked for an existing file.
	    	String value = s.toString();	    	
	    	int nLen = value.trim().length();
	    	m_etFileName.setTextColor(Color.BLACK);

	        if(nLen == 0) 
	        {

		        mFilePathErrorLayout.setVisibility(View.GONE);
	        	mActionTitleBar.setButtonEnabled(false);
	        }
	        else if(value.charAt(0) == '.')
	        {
	        	/* 첫글자가 . 인경우 에러*/ 
	        	
	        	m_nErrorMsgId = R.string.fm_err_invalid_filename;
	        	mFilePathError.setText(m_nErrorMsgId);
		        mFilePathErrorLayout.setVisibility(View.VISIBLE);
	        	mActionTitleBar.setButtonEnabled(false);
	        	
	        }
	        else 
	        {
		        mFilePathErrorLayout.setVisibility(View.GONE);
		        
		        // Under the company configuration handled in actionTitleBarButtonClick, an
		        // existing name is not blocked here, because the overwrite dialog on save handles
		        // it.
		        if (PLProject.COMPANY != PLProject.COMPANY_LIST.checkpoint)
		        {
		        	if(checkFile(value) == false)
		        	{
		                m_nErrorMsgId = R.string.fm_err_already_exist;
			        	mFilePathError.setText(m_nErrorMsgId);
				        mFilePathErrorLayout.setVisibility(View.VISIBLE);
		                mActionTitleBar.setButtonEnabled(false);
		        	}
		        	else
		        	{
		        		mActionTitleBar.setButtonEnabled(true);
		        	}
		        }
		        else
		        {
	        		mActionTitleBar.setButtonEnabled(true);
		        }

	        }
	    }
	}
    
}
