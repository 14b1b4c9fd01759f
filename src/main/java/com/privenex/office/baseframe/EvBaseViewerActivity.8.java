package com.privenex.office.baseframe;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.notice.NoticeNotifyManager;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.filemanager.FileInfoActivity;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.porting.EvPrintHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.OfficeWebView;
import com.privenex.polarisoffice5.common.ExportToPdf;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.porting.PLProject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * @brief 문서 View 클라스
 * 문서 열기, 닫기, 인쇄 등 기본 기능 정의
   문서의 Editing 관련 기능은 각 포멧별로 override하여 사용한다.
 */
public abstract class EvBaseViewerActivity extends BaseActivity
                                                implements	SdCardListener, EvListener.ViewerListener,
                                                EvGestureCallback,
                                                EvPrintHelper.OnPrintListener, EvGestureCallback.msg,
                                                E, E.EV_DOCTYPE, E.EV_VIEW_MODE, E.EV_ZOOM_TYPE, E.EV_VIEWMODE_TYPE,
                                                E.EV_PROTECT_INFO, E.EV_REPLACE_TYPE, E.EV_GUI_EVENT, E.EV_SEARCH_TYPE, E.EV_DOCEXTENSION_TYPE,
                                                EvBaseE.EV_TABLE_DRAW, E.EV_SHEET_FIND_REPLACE, E.EV_ERROR_CODE, EvBaseE.BaseActivityEventType, EvBaseE.PopupDialogEventType, E.EV_EVENT_SET_ERROR_VALUE, E.EV_RES_STRING_ID, EvBaseE.EV_ACTIONBAR_EVENT, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_THUMBNAIL_OPTION_TYPE
{
	// Member Variable

	public EvInterface	 	mEvInterface;
	protected EvBaseView		mView;

	protected String			mstrOpenFilePath;				// Open할 문서의 Full Path.

	// Zoom Menu
	private AlertDialog			mZoomMenu;

	protected String mstrTempFilePathForEMail;
	protected String mstrEmailFolderPath;
	protected boolean mbSendingEMail;

	protected String mstrSampleDocPath;


	/** Intent의 Extra Data중 문서 열기 Flag */
	protected int		mInternalCmdType;

	public int		mDocType;
	public int 	mDocExtensionType;

	private DialogInterface.OnDismissListener mCheckScreenCommand;
	
    Toast        mToast;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	// 문서 정보보기
	public void fileOperationInfo()
	{
		Intent i = new Intent(this, FileInfoActivity.class);
		
		i.putExtra("INTCMD", this.mInternalCmdType);
		
		i.putExtra("key_doc_open_info", true);
		
		// Internal command 3 shows the sample document's path instead of the open file.
		if (this.mInternalCmdType == 3)
	    	i.putExtra("key_current_file", mstrSampleDocPath);
		else
			i.putExtra("key_current_file", mstrOpenFilePath);
		
		// Page and word counts are sent only for doc types 1 and 6; other types omit these extras.
		if (this.mDocType == 1 || this.mDocType == 6)
		{
			EV.SUMMARY_DATA SummaryInfo = this.mEvInterface.IGetSummaryData();
			i.putExtra("key_current_file_doc_type", this.mDocType);
			i.putExtra("key_current_file_doc_page", SummaryInfo.nPage);
			i.putExtra("key_current_file_doc_words", SummaryInfo.nWords);
		}
		
		startActivity(i);
	}
	
	public void onHelp()
	{
		String url = NoticeNotifyManager.getHelpUrl(this);
		
		// If the notice manager gives no help URL, a vendor-specific resource is used. For an
		// unlisted vendor the URL stays null.
		if(null == url)
		{
			if(CMModelDefine.S.CURRENT_VENDOR().equals("FV01"))
			{
				url = getString(R.string.po_url_help);
			}
			else if (CMModelDefine.S.CURRENT_VENDOR().equals("FV05"))
			{
				url = getString(R.string.po_url_help_htc);
			}
			else if (CMModelDefine.S.CURRENT_VENDOR().equals("FV13"))
			{
				url = getString(R.string.po_url_help_acer);				
			}
			else if (CMModelDefine.S.CURRENT_VENDOR().equals("FV20"))
			{
				url = getString(R.string.po_url_help_huawei);				
			}
		}
		if( CMModelDefine.B.USE_WEB_VIEW() )	
		{
			Intent i = new Intent(EvBaseViewerActivity.this, OfficeWebView.class);
			i.putExtra("key_web_title", R.string.po_web_title_help);
			i.putExtra("key_web_url", url);
			startActivity(i);
		}
		else
		{
			// A missing browser is only logged; the user gets no message.
			Intent i = new Intent(Intent.ACTION_VIEW);
			
			try
			{
				Uri u = Uri.parse(url);
				i.setData(u);
				startActivity(i);
			} catch(ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean onPrepareOptionsMenu (Menu menu) 
	{
		if(PLProject.CONFIG.useUserOptionMenu()) {
			menu.clear();
			// Item ids are list indices. onOptionsItemSelected maps the id back into the same
			// list, so the list must not change between prepare and select.
			ArrayList<String> menuList = InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList();
			for(int i=0; i<menuList.size(); i++) {
				menu.add(0, i, 0, menuList.get(i));				
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}
		
	public void onReflow()
	{
		mEvInterface.ISetViewMode(5);	
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {		
		return super.onMenuOpened(featureId, menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) 
	{
		if(PLProject.CONFIG.useUserOptionMenu()) {
			ArrayList<String> menuList = InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList();
			runUserOptionMenu(menuList.get(item.getItemId()));			
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPrepareDialog(int id, final Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		// Every prepared dialog gets the same dismiss listener, replacing any set before.
		dialog.setOnDismissListener( mCheckScreenCommand );
		
		switch (id)
		{
		
		case 26:
		case 30:
			// Dialogs 26 and 30 are dropped from the activity's dialog cache, so the next
			// showDialog builds them again.
			removeDialog(id);
			break;			    
		}
	}
	
	/**
	 * @brief Zoom 배열을 얻는다.
	 */
	protected int[] getZoomValueArray(){
		
		// Preset levels are kept only within the engine's min/max. With min 50 and max 300 this
		// gives {50,75,100,125,200,300}. Ascending order is preserved, which the binarySearch in
		// onZoomMenu relies on.
		Vector<Integer> zoomValueVector	= new Vector<Integer>();
		int[] 		ZoomValue			= new int[]{25, 50, 75, 100, 125, 200, 300, 400};
		EV.CONFIG_INFO 		config 				= mEvInterface.IGetConfig();
		int[] 		ivalidZoomArray 	= null;

		// 지원가능한 zoom 값 검사.
		for(int i=0; i<ZoomValue.length; i++){
			if(ZoomValue[i] >= config.nMinZoom && ZoomValue[i] <= config.nMaxZoom){
				zoomValueVector.add(ZoomValue[i]);
			}
		}
		
		ivalidZoomArray = new int[zoomValueVector.size()];
		for(int i=0; i<zoomValueVector.size(); i++){
			ivalidZoomArray[i] = zoomValueVector.get(i);
		}
		
		return ivalidZoomArray;
	}
	
	public void onZoomMenu(boolean bToolbar) 
	{
		final Vector<String> zoomStringVector = new Vector<String>();
		final Vector<Integer> zoomValueVector = new Vector<Integer>();
		
		// 툴바에서 호출된 경우가 아니면 Fit 메뉴를 추가한다.
		if( !bToolbar )
		{
			switch (getDocExtensionType()) {
			case 1:
			case 19:
				zoomStringVector.add(getString(R.string.dm_fit_slide));
				// 0 and 1 are markers for the fit modes, not percentages; real levels start at 25,
				// so they cannot collide. Values stay parallel to zoomStringVector, and "which"
				// indexes both.
				zoomValueVector.add(0);
				break;
			case 5:
			case 20:
			case 38:
				zoomStringVector.add(getString(R.string.dm_fit_width_height));
				zoomValueVector.add(0);
				break;
			case 12:
				break;
				 default :
					zoomStringVector.add(getString(R.string.dm_fit_page));
					zoomValueVector.add(0);
					break;
			}
			
			if( mDocExtensionType != 12 ){
			
				zoomStringVector.add(getString(R.string.dm_fittowidth));
				zoomValueVector.add(1);
			}
		}
		
		int[] 	ZoomValue 		= new int[]{25, 50, 75, 100, 125, 200, 300, 400};
		int[] 	ivalidZoomArray = getZoomValueArray();
		
		// 지원가능한 zoom 값 검사.
		for(int i=0; i<ZoomValue.length; i++){
			int		validIndex = Arrays.binarySearch(ivalidZoomArray, ZoomValue[i]);
			if(validIndex >= 0) {
				zoomStringVector.add(Integer.toString(ivalidZoomArray[validIndex])+"%");
				zoomValueVector.add(ivalidZoomArray[validIndex]);

			}
		}
		
		String[] zoomMenuString = new String[zoomStringVector.size()];
		zoomStringVector.toArray(zoomMenuString);
		
		final Integer[] zoomValue = new Integer[zoomValueVector.size()];
		zoomValueVector.toArray(zoomValue);
		
		EV.CONFIG_INFO config = mEvInterface.IGetConfig();

		String zoomTitle = getString(R.string.dm_zoom) + " - " + config.nZoomRatio + "%";
		
		AlertDialog.Builder builder;
        // The themed Builder constructor exists only from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
        } else{
            builder = new AlertDialog.Builder(this);
        }
		mZoomMenu = builder
				.setTitle( zoomTitle )
			.setItems(zoomMenuString,
			new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					
					// Guards "which" against the value array built above.
					if(which < zoomValue.length){
						
						int zoomLevel = zoomValue[which];
	
						switch(zoomLevel)
						{
						// Marker 0 picks view mode 4, marker 1 picks view mode 1; anything else is
						// a zoom percentage.
						case 0:
							
							mEvInterface.ISetViewMode(4);
							break;
						case 1:
							
							mEvInterface.ISetViewMode(1);
							break;
						default:
							
							mEvInterface.ISetZoom(0, zoomLevel, 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0 , 0);
							break;
						}
					}
				}
			}).create();
		
		mZoomMenu.setCanceledOnTouchOutside(false);
		mZoomMenu.show();
	}

	public void onSendFilePath(boolean bPdf, int Type) {
		if(bPdf)
		{
			int sendType = Type;
			Intent i = new Intent(EvBaseViewerActivity.this, ExportToPdf.class);

			String LOCAL_ROOT_PATH = Environment.getExternalStorageDirectory().toString();
			// If the document's folder is not savable, the PDF target moves to the external
			// storage root with the same file name.
			String pdfFilePath = new String(mstrOpenFilePath);

			if(FileUtils.isSavableDirectory(this, mstrOpenFilePath)==false)
				pdfFilePath = LOCAL_ROOT_PATH+"/"+FileUtils.getFileName(mstrOpenFilePath);

			i.putExtra("key_filename", mDocExtensionType);
			i.putExtra("key_current_file", pdfFilePath);
			i.putExtra("key_content_mode", sendType);
			i.putExtra("PDFSaveToEmail", true);
			i.putExtra("INTCMD", getInternalCmdType());
			startActivityForResult(i, 29);
		}
		else
		{
			Uri uri = Uri.fromFile(new File(mstrOpenFilePath));
			// With no dot, idx_exe+1 is 0 and the whole path is used as the extension. An unknown
			// extension falls back to "application/<ext>", e.g. "xyz" gives "application/xyz".
			int idx_exe = mstrOpenFilePath.lastIndexOf('.');
			String temp = mstrOpenFilePath.substring(idx_exe+1);

			final Intent intent = new Intent(Intent.ACTION_SEND);

			try {
				String mimeType = FileUtils.getMimeTypeFromExtension(temp.toLowerCase());

				if( mimeType == null ) {
					mimeType = "application/" + temp.toLowerCase();
				}

				intent.setType(mimeType);
				// For this vendor, plain text is also passed as a message body, read with a limit
				// of 2000 through getTextFromFile.
				if(mimeType.compareToIgnoreCase("text/plain")==0 && CMModelDefine.S.CURRENT_VENDOR().equals("FT03"))
				{
					String bodytext = FileUtils.getTextFromFile(getApplicationContext(), mstrOpenFilePath, 2000);
					intent.putExtra("sms_body", bodytext);
					intent.putExtra("PolarisOfficeMode",true);
				}

				intent.putExtra(Intent.EXTRA_STREAM, uri);

				List< Intent > targetShareIntents = new ArrayList< Intent >();
				List< ResolveInfo > resInfos = this.getPackageManager().queryIntentActivities( intent , PackageManager.MATCH_DEFAULT_ONLY );

				if( !resInfos.isEmpty() ) {
					// One ACTION_SEND per resolved package, skipping names that contain the
					// filtered substring. The first becomes the chooser target and the rest go in
					// EXTRA_INITIAL_INTENTS, so all appear as options. The targets use
					// message/rfc822, not mimeType.
					for( ResolveInfo resInfo : resInfos ) {
						String packageName = resInfo.activityInfo.packageName;
						if(!packageName.contains("evernote"))
						{
							Intent targetIntent = new Intent( Intent.ACTION_SEND );
							CMLog.d("EvBaseViewerActivity",packageName);
							targetIntent.setType( "message/rfc822" );
							targetIntent.putExtra( Intent.EXTRA_STREAM , uri );
							targetIntent.setPackage( packageName );
							
							targetShareIntents.add( targetIntent );
						}
					}
					
					Intent chooserIntent = Intent.createChooser( targetShareIntents.remove( 0 ) , null );
					chooserIntent.putExtra( Intent.EXTRA_INITIAL_INTENTS , targetShareIntents.toArray( new Parcelable[] { } ) );
					startActivityForResult(chooserIntent, 62);
				}
			}
			catch(ActivityNotFoundException e) {
				e.printStackTrace();
				onToastMessage(getString(R.string.toastpopup_err_no_available_apps));
			}

			// Send state is cleared whether or not a chooser was started.
			mstrTempFilePathForEMail = null;
			mbSendingEMail = false;
		}
	}

	public boolean onSendEMail(boolean bPdf, int Type) {
		if( mstrOpenFilePath == null )
			return true;
		// If there is no separator, nIndex is -1 and the whole path is taken as the name;
		// "/sdcard/a/b.docx" gives "b.docx".
		int nIndex = mstrOpenFilePath.lastIndexOf(File.separator);
		String strFileNameWithExt = mstrOpenFilePath.substring(nIndex+1);

		if(bPdf)
		{
			if( CMModelDefine.S.CURRENT_VENDOR().equals( "FV13" ) ) {
				if(FileUtils.isSufficientStorage(CMDefine.OfficeDefaultPath.SEND_EMAIL_PATH)==false) {
					mToast = Toast.makeText( getApplicationContext() , getString(R.string.dm_storage_not_enough) , Toast.LENGTH_SHORT );	
					mToast.show();
					return true;
				}
			}
			
			if (this instanceof WordEditorActivity)
			{
				WordEditorActivity wordEditor = (WordEditorActivity)this;
				
				if(wordEditor.getReflowText() == true)
				{
					mToast = Toast.makeText( getApplicationContext() , getString(R.string.toastpopup_cannot_pdf_export_for_reflow_text) , Toast.LENGTH_SHORT );	
					mToast.show();
					return true;
				}
			}
			
			// Each PDF send takes this branch and saves a new PDF. The name keeps the stem and
			// swaps the extension, so "b.docx" becomes "b.pdf", in a subfolder per interface
			// handle. Returning false tells the caller the send waits on the save.
			mbSendingEMail = true;
			nIndex = strFileNameWithExt.lastIndexOf('.');
			String strFileNameWithoutExt = strFileNameWithExt.substring(0, nIndex);
			strFileNameWithExt =  strFileNameWithoutExt + ".pdf";
			mstrEmailFolderPath = CMDefine.OfficeDefaultPath.SEND_EMAIL_PATH + File.separator + GetInterfaceHandle();
			FileUtils.makeDirectories(mstrEmailFolderPath);
			mstrTempFilePathForEMail = mstrEmailFolderPath + File.separator + strFileNameWithExt;
			mEvInterface.ISaveDocument(mstrTempFilePathForEMail);			
			return false;
		}
		else
		{
			// Unsaved edits, an updated PDF for Type 7, or open type 1 mean the file on disk is
			// stale. A temp copy is saved first and false is returned. Once mbSendingEMail and the
			// temp path are set, a later call skips this branch and sends the temp file.
			if( (mEvInterface.IDocumentModified_Editor() || (Type == 7 && mEvInterface.IPDFUpdated()) || mView.GetOpenType() == 1)
					&& (mbSendingEMail == false && mstrTempFilePathForEMail == null))
			{
				mbSendingEMail = true;
				mstrEmailFolderPath = CMDefine.OfficeDefaultPath.SEND_EMAIL_PATH + File.separator + GetInterfaceHandle();
				FileUtils.makeDirectories(mstrEmailFolderPath);
				mstrTempFilePathForEMail = mstrEmailFolderPath + File.separator + strFileNameWithExt;
				mEvInterface.ITempSaveDocument(mstrTempFilePathForEMail);
				return false;
			}
			else
			{
				File fileToSend = null;
				// Fallback order: the temp copy while a send is in progress, then the open file,
				// then the view's path. Each later candidate is tried only if the earlier file
				// does not exist.
				if(true == mbSendingEMail && null != mstrTempFilePathForEMail)
					fileToSend = new File(mstrTempFilePathForEMail);
				
				if(fileToSend == null || fileToSend != null && !fileToSend.exists() && mstrOpenFilePath != null)
					fileToSend = new File(mstrOpenFilePath);
				
				if(fileToSend == null || fileToSend != null && !fileToSend.exists() && mView.mFilePath != null)
					fileToSend = new File(mView.mFilePath);
				
				if(fileToSend == null )
					return true;

				Uri uri = null;

				{
					// With file sharing on, a generic chooser is used and the send state is
					// cleared here, since no chooser result comes back.
					if(PLProject.CONFIG.useFileShare()) {
						shareFile(this, fileToSend.getAbsolutePath());
						mstrTempFilePathForEMail = null;
						mbSendingEMail = false;
						return true;
					}
					uri = Uri.fromFile(fileToSend);
					List< Intent > targetShareIntents = new ArrayList< Intent >();
					final Intent intent = new Intent(Intent.ACTION_SEND);

					try {
						intent.setType("message/rfc822");
						intent.putExtra(Intent.EXTRA_STREAM, uri);

						List< ResolveInfo > resInfos = this.getPackageManager().queryIntentActivities( intent , PackageManager.MATCH_DEFAULT_ONLY );
						if( !resInfos.isEmpty() ) {
							for( ResolveInfo resInfo : resInfos ) {
								String packageName = resInfo.activityInfo.packageName;
								if(!packageName.contains("evernote"))
								{
									Intent targetIntent = new Intent( Intent.ACTION_SEND );
									targetIntent.setType( "message/rfc822" );
									targetIntent.putExtra( Intent.EXTRA_STREAM , uri );
									targetIntent.setPackage( packageName );

									targetShareIntents.add( targetIntent );
								}
							}

							Intent chooserIntent = Intent.createChooser( targetShareIntents.remove( 0 ) , null );
							chooserIntent.putExtra( Intent.EXTRA_INITIAL_INTENTS , targetShareIntents.toArray( new Parcelable[] { } ) );
							chooserIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
							startActivityForResult(chooserIntent, 62);
						}

					} catch(ActivityNotFoundException e) {
						e.printStackTrace();
						onToastMessage(getString(R.string.toastpopup_err_no_available_apps));
					}
				}
			}
			return true;
		}
	}

	/**
	 * Static, so it works from any Context. It starts the chooser without expecting a result.
	 */
	public static void shareFile(Context context, String filePath){

		try {
			int idx_exe = filePath.lastIndexOf('.');
			String temp = filePath.substring(idx_exe + 1);
			Intent intent = new Intent (Intent.ACTION_SEND);
			String mimeType = FileUtils.getMimeTypeFromExtension(temp.toLowerCase());
			if (mimeType == null)
				mimeType = "application/" + temp.toLowerCase();

			intent.setType(mimeType);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));

			CharSequence title = context.getString(R.string.po_menu_title_send);
			Intent wrapperIntent = Intent.createChooser(intent, title);
			context.startActivity(wrapperIntent);

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(context, context.getResources().getString(R.string.toastpopup_err_no_available_apps), Toast.LENGTH_SHORT).show();
		}
	}

	public void onSendEMailEnd()
	{
		mstrTempFilePathForEMail = null;
		mbSendingEMail = false;		
		// After 200 ms the engine is told both orientations: width by height for 0, then height by
		// width for 1.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				mEvInterface.IChangeScreen(0, mView.getWidth(), mView.getHeight());
				mEvInterface.IChangeScreen(1, mView.getHeight(), mView.getWidth());	// landScape
			}
		}, 200);	// 200밀리초 후에 실행
	}
}
