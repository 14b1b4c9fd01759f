/*
 * Static entry points for a host app, which may be an Activity or a PLActivity. They open or
 * create documents by launching OfficeLauncher with INTCMD 0 or 1, close the app's activities,
 * save through the engine or the text editor, load thumbnails, build cipher modules, register an
 * SDK interface and report whether the open document is modified. OpenDocument asks for
 * confirmation through showPopup whenever a viewer or text editor is already open.
 */
package com.privenex.polarisoffice4.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privenex.common.database.ThumbnailManager;
import com.privenex.common.util.FileUtils;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice4.cipher.AESModule;
import com.privenex.polarisoffice4.cipher.ARIAModule;
import com.privenex.polarisoffice4.cipher.CipherModule;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.porting.PLProject;
import com.privenex.porting.activity.PLActivity;

import java.io.File;
import java.security.InvalidKeyException;

public class OfficeAPI {

	public enum CIPHER_TYPE{
		ARIA, AES
	}
	
	/**
	 * Holds the last dialog built by showPopup.
	 */
	static AlertDialog dialog = null;
	
	/**
	 * Returns null for a null host or any host that is neither Activity nor PLActivity; the
	 * callers then call addFlags or putExtra on it, so a host of either type is required.
	 */
	private static Intent getIntent(Object activity, Class<?> cls) {
		Intent intent = null;
		if( activity == null ){
			intent = null;
		}
		else if( activity instanceof Activity ){
			intent = new Intent(((Activity)activity), cls);
		}
		else if( activity instanceof PLActivity){
			intent = new Intent(((PLActivity)activity), cls);
		}
		return intent;
	}
	
	/**
	 * For any other host type nothing is launched and no result will arrive.
	 */
	private static void startActivity(Object activity, Intent intent, int requestCode) {
		
		if( activity instanceof Activity ){
			((Activity)activity).startActivityForResult(intent,  requestCode);
		}
		else if( activity instanceof PLActivity){
			((PLActivity)activity).startActivityForResult(intent,  requestCode);
		}
	}
	
	public static void OpenDocument(Object activity, String filePath, int requestCode) {
		
		// True whenever a viewer or text editor is open, modified or not; showPopup casts to
		// Activity, so this branch needs an Activity host.
		if (checkModifyViewer()) {
			showPopup((Activity) activity, filePath, requestCode);
		} else {			
			Intent intent = getIntent(activity, OfficeLauncher.class);
			// NO_HISTORY keeps the launcher out of the back stack; INTCMD 0 with key_filename asks
			// it to open that file.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra("INTCMD", 0);
			intent.putExtra("key_filename", filePath);
			startActivity(activity, intent, requestCode);
		}
	}

	public static void NewDocument(Object activity, String filePath, int requestCode) {

		// In view-only configuration, nothing is launched and no activity result comes back.
		if (!PLProject.CONFIG.useViewModeOnly()) {
			Intent intent = getIntent(activity, OfficeLauncher.class);			
			intent.putExtra("INTCMD", 1);
			intent.putExtra("key_new_file", filePath);
			startActivity(activity, intent, requestCode);
		}
	}

	public static void CloseDocument() {		
		
		MyApplication.getInstance().removeAllActivity();
	}
	
	public static void SaveDocument(String filePath) {
		
		EvInterface mEvInterface = EvInterface.getInterface();
		
		// An open text editor takes precedence; the engine saves only when no text editor exists.
		if (MyApplication.getTextEditor() == null) {
			mEvInterface.ISaveDocument(filePath);
		} else {
			MyApplication.getTextEditor().getEditCtrl().saveProcess(filePath, true, true, false);
		}
	}
	
	public static Bitmap getThumbnail(Context context, String filePath) {
		return getThumbnail(context, filePath, true);
	}
	
	public static Bitmap getThumbnail(Context context, String filePath, boolean useDefaultThumbnail) {
		Bitmap bitmapThumb = null;
		// A path with no dot returns null even when useDefaultThumbnail is set: "report" gives
		// null, while "a.docx" gives the extension "docx".
		int index = filePath.lastIndexOf('.');
		if( index < 0 ){
			bitmapThumb = null;
		}
		else{
			String ext = filePath.substring(index + 1);
			if( FileUtils.isSupported(ext) ){
				File file = new File(filePath);
				// The thumbnail database is only consulted when enabled; an unsupported extension
				// skips everything and returns null.
				if (PLProject.useThumbnailDB()) {
				    bitmapThumb = ThumbnailManager.getInstance(context).getThumbnail(context, file);
				}
				// The fallback placeholder follows the document type: type 2 gets the slide
				// drawable, 3 the sheet, 8 the text one, and every other type the word/pdf one.
				if( bitmapThumb == null && useDefaultThumbnail) {
					if( FileUtils.isDocumentType(2,  ext) ){
						bitmapThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_thumbnail_dummybg_slide);
					}
					else if( FileUtils.isDocumentType(3,  ext) ){
						bitmapThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_thumbnail_dummybg_sheet);
					}
					else if( FileUtils.isDocumentType(8,  ext) ){
						bitmapThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_thumbnail_dummybg_txt);
					}
					else {
						bitmapThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_thumbnail_dummybg_wordpdf);
					}
				}				
			}
		}
		
		return bitmapThumb;
	}
	
	public static CipherModule getCipherModule(CIPHER_TYPE type, byte[] key, Activity act) throws InvalidKeyException {
		
		CipherModule ret = null;
		// A null type matches neither branch and returns null; an InvalidKeyException from either
		// constructor reaches the caller.
		if (type == CIPHER_TYPE.AES) {
			ret = new AESModule(key, act);
		} else if (type == CIPHER_TYPE.ARIA) {
			ret = new ARIAModule(key, act);
		}
		
		return ret;
	}

	public static void registerSdkInterface(SdkInterface i) {
		// Stores the interface with the InterfaceManager singleton.
		InterfaceManager.getInstance().setSdkInterface(i);
		
	}
	
	public static void showPopup(final Activity activity, final String filePath, final int requestCode) {
		
		dialog = new AlertDialog.Builder((Activity)activity)
			.setTitle(R.string.str_open_document_without_saving_title)
			.setMessage(R.string.str_open_document_without_saving)
			.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					
					// OK closes every tracked activity without saving, then launches the same open
					// intent that OpenDocument builds.
					MyApplication.getInstance().finishAllActivity();
					Intent intent = getIntent(activity, OfficeLauncher.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.putExtra("INTCMD", 0);
					intent.putExtra("key_filename", filePath);
					startActivity(activity, intent, requestCode);
				}
			})
			.setNeutralButton(R.string.cm_btn_no, new DialogInterface.OnClickListener() {
				
				// "No" only lets the dialog close; nothing is opened.
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			})
			.create();
		
		dialog.show();
	}
	
	public static boolean checkModifyViewer() {
						
		if (MyApplication.getCurrentViewer() == null && MyApplication.getTextEditor() == null) return false;
		else return true;
	}
	
	public static boolean IsModified() {
		
		if (MyApplication.getCurrentViewer() != null) {
			// A viewer counts as modified if the engine reports edits or a PDF update; otherwise
			// an open text editor decides, and with neither open the result is false.
			if (EvInterface.getInterface().IDocumentModified_Editor() || EvInterface.getInterface().IPDFUpdated()) {
				return true;
			}
		}
		
		if (MyApplication.getTextEditor() != null) {
			return MyApplication.getTextEditor().isDocModified();
		}
		
		return false;
	}
}
