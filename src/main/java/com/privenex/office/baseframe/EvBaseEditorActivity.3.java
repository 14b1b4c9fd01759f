package com.privenex.office.baseframe;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.Gravity;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.FileUtils;
import com.privenex.filemanager.define.FMDefine;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice4.api.interfaces.IExternalLink;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.common.SaveAsActivity;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.porting.PLProject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public abstract class EvBaseEditorActivity extends EvBaseViewerActivity implements EvListener.EditorListener, E.EV_BORDER_STYLE,
																	 E.EV_BORDER_TYPE,
																	 E.EV_MASK_ATT,
																	 E.EV_EDIT_OBJECT_TYPE,
																	 E.EV_WORD_CELL_MERGE_SEP,
																	 E.EV_CELL_INSERT_DELETE,
																	 E.EV_CELL_INSERT_MODE,
																	 E.EV_CELL_DELETE_MODE,
																	 E.EV_CARET_MARK,
																	 E.EV_BULLETNUMBER_TYPE,
																	 E.EV_BULLET_NUMBERING,
																	 E.EV_PARAGRAPH_ALIGN,
																	 E.EV_INDENTATION,
																	 E.EV_REPLACE_TYPE,
																	 E.EV_ERROR_CODE,
																	 E.EV_STATUS,
																	 E.EV_EDIT_CURSOR_MODE,
																	 E.EV_CLIPBOARD_MODE,
																	 E.EV_REDO_UNDO,
																	 E.EV_PARAGRAPH_MASK,
																	 E.EV_CHART_BAR_TYPE,
																	 E.EV_SHEET_CHART_SERIES,
																	 E.EV_SHEET_CHART_LEGEND,
																	 E.EV_SHEET_CHART_AXIS,
																	 E.EV_SHEET_CHART_TYPE,
																	 E.EV_SHEET_CHART_STYLE,
																	 E.EV_IMAGE_MASK,
																	 E.EV_WORD_CELL_EQUAL_WIDTH_HEIGHT,
																	 E.EV_ROTATE_TYPE,
																	 E.EV_PEN_MODE,
																	 E.EV_SELECT_CELL_MODE,
																	 E.EV_DOC_TYPE,
																	 E.EV_FLICK_MODE,
																	 E.EV_SAVE_OPTION
{
	private AlertDialog mMsgPopup;

	private int mSaveMenu = 0;

	boolean mIsDifType = false;

	private String mFileSaveAs;
	private boolean mbSaveAs = false;

	/**
	 * 원본 백업 파일명 생성하는 부분
	 */
	private String backUpFileLengthCheck(String filePath)
	{
		int nIndex =  filePath.lastIndexOf('.');
		
		String tempName = filePath.substring(0, nIndex);
		String tempExt = filePath.substring(nIndex+1);
		
		String filename = tempName + "_backup."+tempExt;

		File tempFile = new File(filename);
		
		int nMaxName = FMDefine.MAX_FILENAME_LENGTH + 5; 
		/** 파일명이 정해진 길이 보다 작으면 바로 사용가능 하지만 같은 명의 파일이 존재하면 카운트 바꾸어 준다.*/
		int nIndexSeparator = filename.lastIndexOf('/');
		// The count includes the '/' itself. For example, "/sd/doc_backup.docx" has length 19 and
		// its slash at index 3, which gives 16.
		int fileNameLength =filename.length() - nIndexSeparator;
		
		if( tempFile.exists() || fileNameLength >= nMaxName)
		{   
			for(int nCount=1; nCount<1000; ++nCount)
			{												
				String preFix = String.format("(%d)", nCount);
				String fileName = tempFile.getName();
				String fileExt = "";				
				
				if(tempFile.isDirectory())
				{
					nMaxName = FMDefine.MAX_FILENAME_LENGTH;
				}
				else
				{															
					int index = fileName.lastIndexOf('.');
					if(index > 0 || fileName.length()-index <= 5)
					{	
						fileExt = fileName.substring(index);
						fileName = fileName.substring(0, index);
					}
					nMaxName = FMDefine.MAX_FILENAME_LENGTH + 5;
				}
				int nOverSize = nMaxName-(fileName + preFix + fileExt).length();				
				if(nOverSize < 0)
				{
					nOverSize = nMaxName-(preFix + fileExt).length();
					fileName = fileName.substring(0, nOverSize);
				}

				File targetFile = new File(tempFile.getParent() + "/" + fileName + "_backup"+preFix + fileExt);

				if(targetFile.exists())
					continue;
				return targetFile.getAbsolutePath();
			}

			// Returned when "(1)" through "(999)" all already exist.
			return "";
		}

		return tempFile.getAbsolutePath();
	}
	protected void SaveDocument(String strSaveFile)
	{
		showDialog(11);
		lockScreenOrientation();

		// The original is copied aside only for open types 0 and 4 with preference 12 enabled.
		if( (mView.GetOpenType() == 0 || mView.GetOpenType() == 4) && RuntimeConfig.getInstance().getBooleanPreference(this, 12, false))
		{
			File sourceFile = new File(mstrOpenFilePath);
			File targetFile;
			int nIndex = mstrOpenFilePath.lastIndexOf('.');
						
			String targetFileName;
			
			// Uses the "_backup" name only when a dot sits after index 0, within the last five
			// characters and not at the end. For example, "report.docx" has length 11 and its dot
			// at 6 > 5, so it qualifies. "notes" or "a.b." get ".bak" appended instead.
			if( (!(nIndex <= 0)) && (nIndex > (mstrOpenFilePath.length()-6)) && nIndex != mstrOpenFilePath.length()-1 )
			{
				targetFileName = backUpFileLengthCheck(mstrOpenFilePath);
			}
			else
			{
				targetFileName = mstrOpenFilePath + ".bak";
			}

			targetFile = new File(targetFileName);
			// The result is ignored, so the save below runs whether or not the backup was written.
			copyFile(sourceFile, targetFile);
		}

		mbSaveing = true;
		onBeforeSave();
		
		// Extension types 1, 2 and 5 are saved with option 0, all others with option 2.
		if( mDocExtensionType == 2 || mDocExtensionType == 1 || mDocExtensionType == 5)
		{
			mEvInterface.ISaveDocument(strSaveFile, 0);
		}
		else
		{
			mEvInterface.ISaveDocument(strSaveFile, 2);
		}

		/** Dropbox에 저장  */
		if( com.privenex.filemanager.porting.DeviceConfig.DropboxDI.USE_DROPBOX_DI() &&
				strSaveFile.startsWith(com.privenex.filemanager.porting.DeviceConfig.DropboxDI.getDeviceCloudPath())) 
			com.privenex.filemanager.porting.DeviceConfig.DropboxDI.requestOperation(this, "FILE_UPDATED", "", strSaveFile);   
	}

	/* 백업 파일로 저장하는 부분 */
	@SuppressWarnings("null")
	private boolean copyFile(File sourceFile, File targetFile)
	{

		FileInputStream inStream=null;
		FileOutputStream outStream=null;

		FileChannel inChannel = null;
		FileChannel outChannel = null;
		
		int CHANNEL_BUFFER_SIZE = 0x10000;
		int HUGE_FILE_SIZE = 5 * 1024 * 1024;

		// free space on the target storage
		int freeBlock;
		int blockSize;
		try
		{	
			// StatFs throws IllegalArgumentException for an unusable parent path; the backup is
			// then abandoned with a toast.
			StatFs sf = new StatFs(targetFile.getParent());
			freeBlock = sf.getAvailableBlocks();
			blockSize = sf.getBlockSize();
		}
		catch(IllegalArgumentException iae)
		{
			targetFile.delete();
			Toast.makeText( getApplicationContext(), getResources().getString( R.string.toastpopup_unable_to_create_backup_file ), Toast.LENGTH_SHORT ).show();
			return false;
		}
		
		try 
		{
			inStream = new FileInputStream(sourceFile);
			inChannel = inStream.getChannel();
			long fileSize = inChannel.size();

			// Opening the output stream creates or truncates the target before the space check,
			// which is why a failed check deletes it.
			outStream = new FileOutputStream(targetFile);
			outChannel = outStream.getChannel();

			// require the file size plus a margin (half the size, or 2.5MB for huge files) in free blocks
			long avaliableAllowSize = fileSize;
			 
			if (fileSize > HUGE_FILE_SIZE)
				avaliableAllowSize += HUGE_FILE_SIZE / 2;
			else
				avaliableAllowSize += fileSize / 2;
			
			avaliableAllowSize /= blockSize;
			
			if (freeBlock < avaliableAllowSize)	/*	not enough storage	*/
			{
				targetFile.delete();
				return false;
			}
			
			long position = 0;
			long count = 0;
	        long inSize = 0;

	        // Advances by the bytes actually moved, since transferTo may move fewer than the 64 KB
	        // asked for per call.
	        while (inSize < fileSize)
	        {
	            count =  inChannel.transferTo(inSize, CHANNEL_BUFFER_SIZE, outChannel);
	            inSize += count;
	            ++position;
	        }
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			Toast.makeText( getApplicationContext(), getResources().getString( R.string.toastpopup_unable_to_create_backup_file ), Toast.LENGTH_SHORT ).show();
			return false;
		}
		finally 
		{
			// A failure while closing reports false even if every byte was copied.
			try 
			{
				if(inChannel != null) inChannel.close();
				if(inStream != null) inStream.close();
				if(outChannel != null) outChannel.close();
				if(outStream != null) outStream.close();
			} 
			catch (IOException e) 
			{
				return false;
			}
		}

		// The media database is notified only on API 11 and later.
		if( Build.VERSION.SDK_INT >= 11)
		{
			/* add to media database */
			onMediaDBBroadCast(targetFile.toString());
		}
		return true;
	}

	private void TitleRename()
	{
		// Runs once per save-as, since mFileSaveAs is cleared after the title, path and extension
		// type are updated.
		if( mFileSaveAs != null )
		{
			mMainActionBar.setTitle( FileUtils.getFileName( mFileSaveAs ) );
			mstrOpenFilePath = mFileSaveAs;
			mDocExtensionType = mEvInterface.getDocFileExtentionType(mstrOpenFilePath);
			mMainActionBar.showTitle( true );
			mMainActionBar.updateFilePath(mstrOpenFilePath);

			mFileSaveAs = null;
		}
		else if(CMModelDefine.B.USE_STANDARD_UI()){
			// Otherwise, on standard UI, the title is shown again only once the document is
			// unmodified.
			if( mEvInterface.IDocumentModified_Editor() == false )
				mMainActionBar.showTitle( true );
		}
	}

	public void OnSaveAsDocument(String newPath, boolean bSavePendraw)
	{ 	 		
		Bundle isSaveAs = new Bundle();
		isSaveAs.putBoolean("SAVE_AS", true);
		showDialog(11, isSaveAs); 
		lockScreenOrientation();
		mbSaveing = true;
		mbIsSavedAs = true;
		// Kept until TitleRename adopts it as the open path and clears it.
		mFileSaveAs = newPath;

		onBeforeSave();
		

		if( bSavePendraw )
			mEvInterface.ISaveDocument(newPath, 2);
		else
			mEvInterface.ISaveDocument( newPath, 0 );

		// mstrOpenFilePath still holds the old path here; TitleRename switches it to the new one
		// through mFileSaveAs.
		mEvInterface.DeleteOpenedFileList( mstrOpenFilePath );
		mEvInterface.AddOpendFileList( newPath, mTempPath );
	}

	public void OnSaveAs()
	{	
		// For vendor FV13, storage is checked before offering save-as, but only when no sync
		// service is attached (-1).
		if (CMModelDefine.S.CURRENT_VENDOR().equals("FV13")) {
			String tempPath = mstrOpenFilePath;

			if (android.os.Build.VERSION.SDK_INT >= 23) {
				if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					tempPath = CMDefine.OfficeDefaultPath.SDROOT_PATH + "/" + FileUtils.getFileName(mstrOpenFilePath);
				}
			}
			if (mSyncFileServiceType == -1) {
				if (!FileUtils.isSufficientStorage(tempPath)) {
					mbSaveAndFinish = false;
					onToastMessage(R.string.dm_storage_not_enough, Gravity.CENTER);
					return;
				}
			}
		}

		onCheckTypeSave();

		// Without SAVE_2007, dialog 25 replaces the save-as screen whenever mIsDifType is set.
		if( CMModelDefine.B.SAVE_2007() == false )
		{
			if( mIsDifType )
			{
				if( mMsgPopup != null && mMsgPopup.isShowing() )
					mMsgPopup.dismiss();
				showDialog(25);
				return;
			}
		}
		else
		{
			// FT03: 복합 표가 열려있는 상태에서 다른 이름으로 저장시 경고 팝업
			if (CMModelDefine.S.CURRENT_VENDOR().equals("FT03")) {
				// For FT03, a complex column blocks save-as behind dialog 31, and mbSaveAs records
				// that a save-as was pending.
				if( mIsDifType == false && mEvInterface.IIsComplexColumn())
				{
					mbSaveAs = true;
					showDialog(31);
					return;
				}
			}
		}

		EvUtil.hideIme(this, mView.getWindowToken() );
		OnSaveAsActivity();
	}

	public void OnSaveAsActivity()
	{
		Intent activity = null;
		SdkInterface sdk = InterfaceManager.getInstance().getSdkInterface();

		if (PLProject.CONFIG.useUserSaveAs()) {
			Dialog saveAsDlg = InterfaceManager.getInstance().getSdkInterface().mIUserSaveAs.getCustomSaveAsDialog(this, mstrOpenFilePath );
			if(saveAsDlg != null) {
				saveAsDlg.setOnDismissListener( new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Saves only when the custom provider returns a path, always with option
						// 2.
						String filePath = InterfaceManager.getInstance().getSdkInterface().mIUserSaveAs.getSaveAsPath( mstrOpenFilePath );
						if( filePath != null ) {
							OnSaveAsDocument(filePath, true);
						}
					}
				} );
				saveAsDlg.show();
				return;
			}
		}

		// Falls back to the built-in SaveAsActivity when no custom activity is configured or none
		// is returned.
		if (PLProject.CONFIG.useCustomSaveAs())	activity = sdk.mIExternalLink.getCustomActivity(IExternalLink.CUSTOM_TYPE.SAVEAS);
		if (activity == null) {
			int contentMode = 0;
			int docType = CheckSaveDocType();

			if( mView.GetOpenType() == 0 &&
					FileUtils.isSavableDirectory(this, mstrOpenFilePath) )
			{
				// Flag bit added above the doc type. For example, docType 3 on a savable open
				// directory gives 65539.
				contentMode += 65536;
			}

			contentMode += docType;

			activity = new Intent(this, SaveAsActivity.class);
			if( CMModelDefine.B.SAVE_2007() == false && docType != 4
					&& docType != 5 && docType == 6 ) {
			}

			// The start path is resolved in order. Without read permission on API 23+, it moves
			// under the SD root. If that is not savable and checkSaveAsPath is set, it becomes
			// preference 15, defaulting to external storage, plus the file name. A savable user
			// folder overrides both.
			String filePath = new String(mstrOpenFilePath);
			if(android.os.Build.VERSION.SDK_INT >= 23) {
				if( checkSelfPermission( Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					filePath = CMDefine.OfficeDefaultPath.SDROOT_PATH +"/"+ FileUtils.getFileName( mstrOpenFilePath );
				}
			}

			if(!FileUtils.isSavableDirectory(this, filePath) && PLProject.CONFIG.checkSaveAsPath()){
				filePath = Environment.getExternalStorageDirectory().toString();
				filePath = RuntimeConfig.getInstance().getStringPreference(this, 15, filePath);
				filePath = filePath + "/" + FileUtils.getFileName( mstrOpenFilePath );
			}

			String folderDir = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserSaveFolderPath;
			if(folderDir != null) {
				// Replaces filePath with the folder alone, without the file name.
				folderDir = makeUserSaveFolderPath(folderDir);
				if(FileUtils.isSavableDirectory(this, folderDir))
					filePath = folderDir;
			}

			activity.putExtra("key_filename", mDocExtensionType );
			activity.putExtra("key_current_file", filePath);
			activity.putExtra( "key_content_mode", contentMode );
			activity.putExtra( "key_save_menu", mSaveMenu);
			activity.putExtra("key_broadcast_mode", m_bBroadcastMode);
			activity.putExtra( "INTCMD", getInternalCmdType() );

			// Sync extras are sent only when a sync service is attached.
			if (mSyncFileServiceType != -1) {
				activity.putExtra("key_sync_file_path", mSyncFilePath);
				activity.putExtra("key_sync_target_id", mSyncFileTargetId);
				activity.putExtra("key_sync_storage_id", mSyncFileStorageId);
				activity.putExtra("key_sync_service_type", mSyncFileServiceType);
			}
		}

		startActivityForResult(activity, 12);
	}
}
