/*
 * Lets the user choose a file name and folder for a PDF export of the current document, then
 * returns the chosen path to the calling activity. onCreate builds a default name and folder from
 * the caller's intent extras. It also wires the name field, the folder picker and the pen-drawing
 * checkbox, and registers receivers for SD card unmount and a close broadcast. The name watcher,
 * onResume and the folder-picker result all use checkFile, which allows saving only for a
 * non-blank name with no existing .pdf of that name in the chosen folder. The title bar button
 * then calls returnResult, which sets RESULT_OK with the path and finishes.
 */
package com.privenex.polarisoffice5.common;

import android.app.Activity;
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

public class ExportToPdf extends BaseActivity implements EvBaseE.EV_ACTIONBAR_EVENT, E.EV_DOCEXTENSION_TYPE
{
	/**
	 * Mode and type arrive packed in the single key_content_mode extra and are split in onCreate.
	 */
	private int m_nMode;
	private int m_nType;
	private String m_strOriginFile;
	private FileInputFilter m_oInputFilter = null;
	private SdCardEvent m_oSDReceiver = null;

	/**
	 * Holds the target folder in path and the default base name in name; checkFile, the picker and
	 * the save button all build paths from its getPath() value.
	 */
	private FileListItem m_oItem = new FileListItem();
	private int m_nOrientation = Configuration.ORIENTATION_UNDEFINED;

	/**
	 * Echoed back to the caller as PDFSaveToEmail when the result is returned.
	 */
	private boolean m_bUseEmail = false;
	/**
	 * -1 stands for local storage; only then does the save button proceed. The value is replaced
	 * by the folder picker's key_sync_service_type result.
	 */
	private int m_nServiceType = -1;

	private CloseActionReceiver m_oCloseReceiver = null;
	private IntentFilter m_oCloseFilter = null;
	private AlertTextWatcher m_oTextWatcher = null;

	private TextView mExtentionType = null;
	private TextView mFilename = null;
	private TextView mFolderpath = null;
	
	private TextView mFilePathError = null;
	private LinearLayout mFilePathErrorLayout = null;
	private int m_nLocaleCode;
	private ImageView mEditIcon = null;
	
	private EditText m_etFileName = null;
	
	/**
	 * Taken from the INTCMD extra; the close receiver finishes only on broadcasts that carry the
	 * same value, and the folder picker is given it too.
	 */
	protected int mInternalCmdType = 0;
	
	private Toast m_ToastMsg = null;
	
	
	private CheckBox mSavePendrawCheckBox=null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fm_export_pdf);
		
		mActionTitleBar = new ActionTitleBar(this, R.id.actiontitlebar_layout, 2, 2);
		mActionTitleBar.setTitle(R.string.dm_export_to_pdf);
		int resID;
		if(CustomizingAPI.getInstance().getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE)
		{
			resID = R.drawable.actionbar_save_pdf_whitetheme;
		}
		else
		{
			resID = R.drawable.actionbar_save_pdf;
		}
		mActionTitleBar.setButtonImage_ex(resID, R.string.bc_tooltip_save);
		mActionTitleBar.show();

		m_nLocaleCode = Utils.getCurrentLocaleType(getResources());
		m_nOrientation = getResources().getConfiguration().orientation;

		if(CMModelDefine.B.HIDE_INDICATOR_BAR())
		{
			Utils.fullScreenActivity(this);
		}
		else
		{
			Utils.setScreenMode(getWindow(), m_nOrientation);
		}
		
		m_oItem.type = 1;

		Intent intent = getIntent();
		
		mFilePathError = (TextView) findViewById(R.id.save_error);
		mFilePathErrorLayout = (LinearLayout) findViewById(R.id.save_attention_layout);
		intent.getIntExtra("key_filename", 0);
		mExtentionType = (TextView) findViewById(R.id.saveas_editformat);
		mEditIcon = (ImageView) findViewById(R.id.saveas_editicon);
		mExtentionType.setText(".pdf");
		
		mFilename = (TextView) findViewById(R.id.saveas_filename);
		mFolderpath = (TextView) findViewById(R.id.saveas_location);
				
		int nOption = intent.getIntExtra("key_content_mode", 0);
		// The high part of the option is the mode and the low part is the type; for example
		// 0x10003 gives mode 1 and type 3.
		m_nMode = nOption / 0x10000;
		m_nType = nOption % 0x10000;
		
		
		if( intent.getBooleanExtra("PDFSaveToEmail", false ) )
		{
			m_bUseEmail = true;
		}

		String curFile = intent.getStringExtra("key_current_file");
		
		// For "/sdcard/Docs/report.docx" the folder becomes "/sdcard/Docs" and curFile becomes
		// "report.docx"; a name with no slash falls back to the external storage root.
		int index = curFile.lastIndexOf('/');
		if (index >= 0)
		{
			m_oItem.path = curFile.substring(0,index);
			curFile = curFile.substring(index + 1);

		}
		else
		{
			m_oItem.path = Environment.getExternalStorageDirectory().toString();
		}
		
		// When the cloud directory exists on disk it replaces the folder taken from the current
		// file.
		if(DeviceConfig.DropboxDI.USE_DROPBOX_DI())
		{
			String szTempPath = DeviceConfig.DropboxDI.getDeviceCloudPath();
			File tmp_dir = new File(szTempPath);
			
			if( tmp_dir.exists() )
			{
				m_oItem.path = szTempPath;
			}
		}

		// Only the last extension is stripped: "report.docx" gives "report", "a.b.c" gives "a.b",
		// and a name with no dot is kept whole.
		index = curFile.lastIndexOf('.');
		if (index >= 0)
			m_oItem.name = curFile.substring(0,index);
		else
			m_oItem.name = curFile;
		// The cut to MAX_FILENAME_LENGTH happens after the extension is stripped.
		if(m_oItem.name.length() > FMDefine.MAX_FILENAME_LENGTH)
			m_oItem.name = m_oItem.name.substring(0,FMDefine.MAX_FILENAME_LENGTH);
		

		// The extension comes from the packed type; if there is none, the activity cancels and
		// none of the receivers or views are set up.
		m_oItem.ext = FileUtils.getFileExtension(m_nType, false);
		if (m_oItem.ext == null)
		{
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
		else
		{
			// Mode 1 keeps the full file path as the origin and mode 0 keeps only its folder, as in
			// SaveAsActivity. Any other mode cancels, and the return skips the rest of setup.
			if (m_nMode == 1)
				m_strOriginFile = m_oItem.getAbsolutePath();
			else if (m_nMode == 0)
				m_strOriginFile = m_oItem.getPath();
			else
			{
				setResult(Activity.RESULT_CANCELED);
				finish();
				return;
			}
			
			// Defaults to -1, which also matches a close broadcast that carries no INTCMD.
			mInternalCmdType = getIntent().getIntExtra("INTCMD", -1);

			m_oSDReceiver = new SdCardEvent();
			m_oSDReceiver.setSdListener(this);
			// Receivers are registered only on this path, so onDestroy checks each one for null
			// before unregistering it.
			registerReceiver(m_oSDReceiver, getSdcardIntentFilter());

			m_oCloseReceiver = new CloseActionReceiver();
			m_oCloseFilter = new IntentFilter();
			m_oCloseFilter.addAction("com.privenex.polarisoffice5.entbiz.CLOSE");
			registerReceiver(m_oCloseReceiver, m_oCloseFilter);
			
			m_etFileName = (EditText) findViewById(R.id.saveas_editname);
			m_etFileName.setHighlightColor(getResources().getColor(R.color.cm_edit_text_highlight));
			m_etFileName.setText(m_oItem.name);
			// Selecting the whole default name lets the first keystroke replace it.
			m_etFileName.setSelection(0, m_oItem.name.length());
			m_etFileName.requestFocus();
			m_etFileName.setOnClickListener(mEditTextClick);

			m_oInputFilter = new FileInputFilter(this);
			m_etFileName.setFilters(m_oInputFilter.getFilters());

			TextView btnFolder = (TextView) findViewById(R.id.saveas_folder);
			btnFolder.setText(m_oItem.path);

			TextView tvLocationName = (TextView) findViewById(R.id.save_location_name);
			// At creation no folder has been picked yet, so the local storage label is shown.
			if(m_nServiceType == -1)
				tvLocationName.setText(R.string.sd_card);
			
			LinearLayout folderButton = (LinearLayout) findViewById(R.id.saveas_btn);
			folderButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The picker gets the origin and the current folder; its answer comes back
					// through onActivityResult with request code 1.
					Intent folderSelect = new Intent(ExportToPdf.this, FileSelectActivity.class);
					folderSelect.putExtra("key_current_file", m_strOriginFile);
					folderSelect.putExtra("key_current_folder", m_oItem.getPath());
					folderSelect.putExtra("key_interanl_mode", 13);
					folderSelect.putExtra("INTCMD", mInternalCmdType);
					ExportToPdf.this.startActivityForResult(folderSelect, 1);
				}
			});		
			
			if(!PLProject.CONFIG.useSaveAsFolderSelect()){
				folderButton.setVisibility(View.GONE);
				findViewById(R.id.saveas_location).setVisibility(View.GONE);
			}

			// The watcher is attached after setText, so the default name does not trigger it; the
			// initial state is set here by a direct checkFile call.
			m_oTextWatcher = new AlertTextWatcher(mActionTitleBar.getButton());
			m_etFileName.addTextChangedListener(m_oTextWatcher);
			if (!checkFile(m_etFileName.getText().toString()))
			{
				mFilePathErrorLayout.setVisibility(View.VISIBLE);
				mActionTitleBar.setButtonEnabled(false);
			}

			// Pans the window and keeps the soft keyboard shown so the name field stays usable.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			
			mSavePendrawCheckBox = ((CheckBox)findViewById(R.id.save_pendraw_checkbox));
			LinearLayout savePenDrawLayout = (LinearLayout)findViewById(R.id.save_pendraw);
			savePenDrawLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mSavePendrawCheckBox.toggle();
				}
			});
		}
	}

	View.OnClickListener mEditTextClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			EditText et = (EditText)v;
			// Restores black text when the name field is tapped.
			et.setTextColor(Color.BLACK);
		}
	};

	@Override
	public void isSdCardAction(String nowAction)
	{
		// If the origin (a full file in mode 1, a folder in mode 0) is gone, the activity closes;
		// otherwise a vanished target folder resets to the external storage root and the folder
		// label is refreshed.
		if (nowAction.equals(Intent.ACTION_MEDIA_UNMOUNTED))
		{
			File file = new File(m_strOriginFile);
			if (file.exists() == false)
				finish();
			else
			{
				File file2 = new File(m_oItem.getPath());
				if (file2.exists() == false)
				{
					m_oItem.path = Environment.getExternalStorageDirectory().toString();
					TextView btnFolder = (TextView) findViewById(R.id.saveas_folder);
					btnFolder.setText(m_oItem.path);
				}
			}
		}
	}

	@Override
	public void onLocaleChange(int nLocale)
	{
		mFilename.setText(R.string.fm_saveas_filename);
		mFolderpath.setText(R.string.dm_folder_path);
		
		if( mSavePendrawCheckBox != null ) mSavePendrawCheckBox.setText(R.string.dm_save_pendraw);
		if( mFilePathError != null ) mFilePathError.setText(R.string.fm_err_already_exist);
		if( m_etFileName != null ) m_etFileName.setHint(R.string.cm_hint_filename);
	}

	@Override
	public IntentFilter getSdcardIntentFilter()
	{
		// Media broadcasts carry a file: URI, so without this data scheme the filter would not
		// match them.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addDataScheme("file");
		return intentFilter;
	}
	
	/**
	 * One Toast is reused, so repeated errors replace its text instead of queuing new toasts.
	 */
	public void onToastMessage(int err){
		String errMsg = FileError.getErrorMessage(this, err);
		if (m_ToastMsg == null)
			m_ToastMsg = Toast.makeText(this, errMsg, Toast.LENGTH_SHORT);
		else
			m_ToastMsg.setText(errMsg);
		m_ToastMsg.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		m_ToastMsg.show();
	}
	
	/**
	 * Returns true only when the name is non-blank and folder/name.pdf does not exist. For
	 * example, "   " gives false, and "report" gives false when "/sdcard/Docs/report.pdf" is
	 * already there. The trim is used only for the blank test; the path uses the name as typed.
	 */
	private boolean checkFile(String newName)
	{
    	boolean enable = false;
    	if(newName != null && !newName.equals("") && newName.trim().length() != 0)
    	{
        	File file = new File( m_oItem.getPath() + "/" + newName + "." + "pdf" );
        	if(!file.exists())
        		enable = true;
    	}
    	return enable;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if(imm != null)
		{
			try
			{
	    		// getCurrentFocus() may return null when no view has focus, and the catch absorbs
	    		// the resulting exception.
	    		imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		if (m_oSDReceiver != null)
			unregisterReceiver(m_oSDReceiver);
		
		if(m_oCloseReceiver != null)
			unregisterReceiver(m_oCloseReceiver);

		if(mFilePathError != null){
			// Releases drawables across the whole layout, reached from any view in it.
			Utils.unbindDrawables(mFilePathError.getRootView());
		}
		super.onDestroy();
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any request code is handled here; the only activity started for a result is the folder
		// picker.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			ImageView ivLocationIcon = (ImageView) findViewById(R.id.save_location_icon);
			TextView tvLocationName = (TextView) findViewById(R.id.save_location_name);
			TextView btnFolder = (TextView) findViewById(R.id.saveas_folder);
			// -1 again means local storage, so the SD card icon and label are restored.
			m_nServiceType = data.getIntExtra("key_sync_service_type", -1);
			String folderName = data.getStringExtra("key_new_folder");
			if(m_nServiceType == -1)
			{
				ivLocationIcon.setImageResource(R.drawable.fm_navigation_sdcard);
				tvLocationName.setText(R.string.sd_card);
			}

			btnFolder.setText(folderName);
			// The new folder is read back from the label text and the current name is checked
			// again against it.
			m_oItem.path = (String) btnFolder.getText();
			
			{
				EditText et = (EditText)findViewById(R.id.saveas_editname);
				if (!checkFile(et.getText().toString()))
				{
					mActionTitleBar.setButtonEnabled(false);
					mFilePathErrorLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					mActionTitleBar.setButtonEnabled(true);
					mFilePathErrorLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Re-evaluates the button each time the activity returns to the foreground, since files
		// may have changed meanwhile. A blank name disables saving but hides the error line.
		EditText et = (EditText)findViewById(R.id.saveas_editname);
		String newName = et.getText().toString();
		if(newName != null && !newName.equals("") && newName.trim().length() != 0) 
		{
			if (checkFile(newName))
			{
				mActionTitleBar.setButtonEnabled(true);
				mFilePathErrorLayout.setVisibility(View.GONE);
			}
			else
			{
				mActionTitleBar.setButtonEnabled(false);
				mFilePathErrorLayout.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			mActionTitleBar.setButtonEnabled(false);
			mFilePathErrorLayout.setVisibility(View.GONE);

		}
	}

	@Override
	public void actionTitleBarButtonClick()
	{
		final EditText et = (EditText) findViewById(R.id.saveas_editname);
		// Built before any check; for example "/sdcard/Docs" and "report" give
		// "/sdcard/Docs/report.pdf".
		final String filepath = m_oItem.getPath()+"/"+et.getText().toString()+".pdf";
		// In this company build, existence is asked of the SDK save interface when a memory
		// document is open. If the file exists, the overwrite dialog calls returnResult on confirm
		// and this method stops.
		if (PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint)
		{
			boolean bIsOverwrite = false;
			if(InterfaceManager.getInstance().isMemoryOpen() && InterfaceManager.getInstance().getSdkInterface().mISaveFile != null)
				bIsOverwrite = InterfaceManager.getInstance().getSdkInterface().mISaveFile.isFileExist(filepath);
			if ( bIsOverwrite )
			{
				B2BUtil.showOverwriteDlg(ExportToPdf.this, filepath, new Runnable() 
				{
					@Override
					public void run()
					{
						returnResult ( filepath );
					}
				});
				return;
			}
		}
		
		// Only local storage proceeds; other service types leave the button click without effect.
		if (m_nServiceType == -1)
		{
			if(checkFile(et.getText().toString()))
			{
				// The watcher is detached before the result is returned and the activity finishes.
				et.removeTextChangedListener(m_oTextWatcher);
				returnResult( filepath );
			}	
			else
			{
				onToastMessage(-3);
			}
		}
	}
	
	private void returnResult( String filepath )
	{
		Intent result = new Intent();
		result.putExtra("key_new_file", filepath);
		// The pen-drawing choice is always sent, as true or false.
		result.putExtra("key_save_include_pendraw", mSavePendrawCheckBox.isChecked());
		if( m_bUseEmail )
		{
			result.putExtra("PDFSaveToEmail", true);
		}
		setResult(RESULT_OK, result);
		finish();
	}
	
	private class AlertTextWatcher implements TextWatcher
	{
		private Button button;

		public AlertTextWatcher(Button button)
		{
			this.button=button;
		}
		@Override
		public void afterTextChanged(Editable s)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		/**
		 * Every edit first hides the error line. In the company build named in the button handler,
		 * existence is not checked while typing and is left to the button click.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			String value = s.toString();
			int nLen = value.trim().length();

			mFilePathErrorLayout.setVisibility(View.GONE);					
			if (nLen == 0)
				mActionTitleBar.setButtonEnabled(false);
			else if (PLProject.COMPANY != PLProject.COMPANY_LIST.checkpoint && !checkFile(value))
			{
				mFilePathErrorLayout.setVisibility(View.VISIBLE);
				mActionTitleBar.setButtonEnabled(false);
			}
			else
			{
				mActionTitleBar.setButtonEnabled(true);
			}
		}
	}

	public class CloseActionReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();

			if (action != null)
			{
				if (action.equals("com.privenex.polarisoffice5.entbiz.CLOSE"))
				{
					// Broadcasts aimed at another command type are ignored, so only the matching
					// instance closes.
					if(intent.getIntExtra("INTCMD", -1) != mInternalCmdType) return;
					finish();
				}
			}
		}
	}
}
