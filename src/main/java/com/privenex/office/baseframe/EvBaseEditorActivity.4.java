package com.privenex.office.baseframe;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice4.api.interfaces.IExternalLink;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.common.ColorPickerActivity;
import com.privenex.polarisoffice5.common.DlgFactory;
import com.privenex.polarisoffice5.common.ExportToPdf;
import com.privenex.polarisoffice5.common.InsertHyperlinkActivity;
import com.privenex.polarisoffice5.common.InsertImageActivity;
import com.privenex.polarisoffice5.common.InsertTableActivity;
import com.privenex.polarisoffice5.common.ResizeImageActivity;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.porting.PLProject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public abstract class EvBaseEditorActivity extends EvBaseViewerActivity implements EvListener.EditorListener, E.EV_BORDER_STYLE, E.EV_BORDER_TYPE, E.EV_MASK_ATT, E.EV_EDIT_OBJECT_TYPE, E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_DELETE, E.EV_CELL_INSERT_MODE, E.EV_CELL_DELETE_MODE, E.EV_CARET_MARK, E.EV_BULLETNUMBER_TYPE, E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION, E.EV_REPLACE_TYPE, E.EV_ERROR_CODE, E.EV_STATUS, E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE, E.EV_REDO_UNDO, E.EV_PARAGRAPH_MASK, E.EV_CHART_BAR_TYPE, E.EV_SHEET_CHART_SERIES, E.EV_SHEET_CHART_LEGEND, E.EV_SHEET_CHART_AXIS, E.EV_SHEET_CHART_TYPE, E.EV_SHEET_CHART_STYLE, E.EV_IMAGE_MASK, E.EV_WORD_CELL_EQUAL_WIDTH_HEIGHT, E.EV_ROTATE_TYPE, E.EV_PEN_MODE, E.EV_SELECT_CELL_MODE, E.EV_DOC_TYPE, E.EV_FLICK_MODE, E.EV_SAVE_OPTION
{
    private Uri mCameraImageUri;

    int mOriginalWidth = 0;
    int mOriginalHeight = 0;

	Handler mEventHandler;

	public enum PERMISSION_TYPE {
		CAMERA,
		GALLERY,
		ETC
	}

    /**
     * Starts the PDF export screen with request code 29, after resolving a target path the screen
     * can write to.
     */
    public void OnExportToPdf()
    {
		String _path = mstrOpenFilePath;
        // The free-space check runs only for vendor FV13, and only when no sync service is in use
        // (mSyncFileServiceType == -1). Failing it clears mbSaveAndFinish and nothing is launched.
        if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13") == true ) {
			if (Build.VERSION.SDK_INT >= 23) {
				int readExternalSdcardPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
				if (readExternalSdcardPermission != PackageManager.PERMISSION_GRANTED) {
					// Without read permission on API 23+, the file is treated as if it sat in the
					// SD root, so the space check is made against that location.
					_path = CMDefine.OfficeDefaultPath.SDROOT_PATH + "/" + FileUtils.getFileName(mstrOpenFilePath);
				}
			}
			if (mSyncFileServiceType == -1 && !FileUtils.isSufficientStorage(_path)) {
				mbSaveAndFinish = false;
				onToastMessage(R.string.dm_storage_not_enough, Gravity.CENTER);
				return;
			}
		}
		if ( this instanceof WordEditorActivity )
		{
			// A Word document in web (reflow) mode cannot be exported, so the user gets a toast
			// and nothing is launched.
			if( mEvInterface.IsWebMode() == 1 )
			{
				onToastMessage(R.string.toastpopup_cannot_pdf_export_for_reflow_text);
				return;
			}
		}

    	
        int ContentMode = CheckSaveDocType();
        ContentMode += 0;        
        Intent exportToPdf = new Intent(this, ExportToPdf.class);

        String export_file_path = null;

		// The path is resolved in order: the open file, then the SD root if read permission is
		// missing, then the saved preference 15 (defaulting to external storage) if that directory
		// is not savable. A savable user save folder overrides all of these.
		export_file_path = new String(mstrOpenFilePath);
		if (Build.VERSION.SDK_INT >= 23) {
			int readExternalSdcardPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
			if( readExternalSdcardPermission != PackageManager.PERMISSION_GRANTED )
				export_file_path = CMDefine.OfficeDefaultPath.SDROOT_PATH+"/"+FileUtils.getFileName(mstrOpenFilePath);
		}

		if( FileUtils.isSavableDirectory(this, export_file_path) == false )
		{
			export_file_path = Environment.getExternalStorageDirectory().toString();

			export_file_path = RuntimeConfig.getInstance().getStringPreference(this, 15, export_file_path);
			export_file_path += "/"+FileUtils.getFileName(mstrOpenFilePath);
		}

		String strUserFolderPath = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserSaveFolderPath;
		if( FileUtils.isSavableDirectory(this, strUserFolderPath) == true )
		{
			CMLog.e("EvBaseEditorActivity", "hsh Editor PDFExport savable success");
			export_file_path = makeUserSaveFolderPath(strUserFolderPath);
		}

        // key_filename carries the extension type, not a file name.
        exportToPdf.putExtra("key_filename", mDocExtensionType);
        exportToPdf.putExtra("key_current_file", export_file_path);
        exportToPdf.putExtra("key_content_mode", ContentMode);
        exportToPdf.putExtra("INTCMD", getInternalCmdType());
        startActivityForResult(exportToPdf, 29);
    }

	/**
	 * Avoids a doubled separator: "/x/Docs/" or "/x/Docs" with "a.docx" both give
	 * "/x/Docs/a.docx".
	 */
	private String makeUserSaveFolderPath(String folderPath)
	{
		if( folderPath.endsWith("/") == true )
			return folderPath + FileUtils.getFileName(mstrOpenFilePath);
		return folderPath + "/" + FileUtils.getFileName(mstrOpenFilePath);
	}

	public void onCameraActivity()
    {
        Intent cameraIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );

        // The file name comes from the current time in milliseconds, e.g. "tmp_12345.jpg". The URI
        // is kept in mCameraImageUri because with EXTRA_OUTPUT the camera writes to that file
        // rather than returning the image.
        String coolUniqueString = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        mCameraImageUri = Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory(), coolUniqueString));

        cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT, mCameraImageUri );
        // Differs from insertCameraOn only in request code (14 versus 18), and it skips the
        // runtime permission step.
        startActivityForResult(cameraIntent, 14);
    }

    public void OnInsertImageActivity(String result_Type)
    {
        Intent insertimageIntent = new Intent(EvBaseEditorActivity.this, InsertImageActivity.class);
        // matches() needs the whole string to match: "replace" gives type 3, "blank" gives 5, and
        // anything else gives 4. A null argument throws.
        if( result_Type.matches("replace"))
        {
            insertimageIntent.putExtra("type", 3);
        }
        else if( result_Type.matches("blank"))
        {
            insertimageIntent.putExtra("type", 5);
        }
        else {
            insertimageIntent.putExtra("type", 4);
        }

        insertimageIntent.putExtra("docType", mDocType);
        startActivity(insertimageIntent);
    }

    private void OnResizeObjActivity()
    {
        // Both sides are capped at 558, e.g. a 700x300 object is offered as 558x300. These stored
        // values are what the result is later compared against.
        mOriginalWidth = Math.min(558, mView.GetObjCtrlSize().x);
        mOriginalHeight = Math.min(558, mView.GetObjCtrlSize().y);

        Intent intent = new Intent(EvBaseEditorActivity.this, ResizeImageActivity.class);
        intent.putExtra("width", mOriginalWidth );
        intent.putExtra("height", mOriginalHeight);

        int nCtrlType = getScreenView().GetObjCtrlType();
        switch( nCtrlType )
        {
            case 5:
            case 13:
                intent.putExtra("type", "image");
                break;
            case 9:
                intent.putExtra("type", "line");
                break;
            case 31:
                intent.putExtra("type", "multi");
                break;
            case 4:
                // The engine fills index 0 with the column maximum and index 1 with the row
                // maximum.
                int[] maxRowColArray = new int[2];
                mEvInterface.IGetCurrentTableMaxRowColInfo_Editor(maxRowColArray);

                int colMax = maxRowColArray[0];
                int rowMax = maxRowColArray[1];
                intent.putExtra("col", colMax);
                intent.putExtra("row", rowMax);
                intent.putExtra("type", "table");
                break;
            default:
                intent.putExtra("type", "etc");
                break;
        }

        intent.putExtra( "INTCMD", getInternalCmdType());
        startActivityForResult( intent, 27 );
    }

    private void OnResultResizeObjActivity(Intent data)
    {
        int width = data.getIntExtra( "width",0 );
        int height = data.getIntExtra( "height",0 );
        // The result must carry "type". A missing extra makes the equals call throw.
        String type = data.getStringExtra("type");

        CMLog.d("####", "OnResultResizeObjActivity : result type : " + type );
        if( type.equals("table") )
        {
            // Tables are resized through the engine on every result, even when the size is
            // unchanged.
            mEvInterface.ISetObjResize(width, height);
        }
        else if( mOriginalWidth !=  width || mOriginalHeight != height )
        {
            int nSelector =  16384;
            Hashtable<Integer, Object> nSizeInfo = EvShapeInterfaceUtil.getShapeInfo(mEvInterface, nSelector);
            // The size entry is read back under the same selector key used in the request. Its
            // absence is reported with that selector in the message.
            EV.SHAPE_SIZE pSize = (EV.SHAPE_SIZE) nSizeInfo.get(16384);

            if( pSize == null ) {
                throw new NullPointerException("Size Info is NULL, request Selector = "+ nSelector);
            }
            pSize.nWidth = width;
            pSize.nHeight = height;
            EvShapeInterfaceUtil.setShapeInfo(mEvInterface, nSizeInfo);
        }
    }

    public void OnInsertTableActivity()
    {
        Intent insertTable = new Intent(EvBaseEditorActivity.this, InsertTableActivity.class);
        EV.GUI_BORDER_EVENT data = mEvInterface.IGetBorderProperty();

        int style_num = data.nStyleID;
        // Only style IDs 1 to 6 are passed on; anything else becomes 1.
        if( style_num < 1 || style_num > 6 )
            style_num = 1;

        insertTable.putExtra("style_num", style_num);
        startActivityForResult(insertTable, 5);
    }

    public void OnInsertHyperlinkActivity(String actionType)
    {
        boolean bHyperlinkExist = false;

        Intent insertHyperlink = new Intent(EvBaseEditorActivity.this, InsertHyperlinkActivity.class);
        int ObjType = getScreenView().GetObjCtrlType();
        int nHyperlinkType = 0;
        // In this branch the cell-text case below casts to SheetEditorActivity, so mDocType 2 must
        // only occur in that activity.
        if(mDocType == 2 ){

            EV.SHEET_HYPERLINK_INFO pHyperlinkInfo = mEvInterface.IGetSheetHyperLinkInfo();
            if(pHyperlinkInfo != null){
                if(pHyperlinkInfo.nType != 0){
                    bHyperlinkExist = true;
                }
            }
            // For these object types, hyper_type is 4 with the existing link filled in, or 1 when
            // none exists. A cell (type 1) gets 3 or 0. Any other type returns without opening the
            // dialog.
            if(5 == ObjType || 7 == ObjType || 6 == ObjType || 18 == ObjType || 8 == ObjType)
            {
                nHyperlinkType = 1;
                if(bHyperlinkExist) {
                    nHyperlinkType = 4;
                    insertHyperlink.putExtra("hyper_url", pHyperlinkInfo.szHyperLink);
                    insertHyperlink.putExtra("hyper_text", pHyperlinkInfo.szHyperText);
                }
                insertHyperlink.putExtra("hyper_type", nHyperlinkType);
            }
            else if(1 != ObjType)
            {
                return;
            }
            else
            {
                nHyperlinkType = 0;

                if(bHyperlinkExist) {
                    nHyperlinkType = 3;
                    insertHyperlink.putExtra("hyper_url", pHyperlinkInfo.szHyperLink);
                    insertHyperlink.putExtra("hyper_text", pHyperlinkInfo.szHyperText);
                }
                else
                {
                    String strCellText = ((SheetEditorActivity)EvBaseEditorActivity.this).getCellText().toString();
                    insertHyperlink.putExtra("hyper_text", strCellText);
                }
                insertHyperlink.putExtra("hyper_type", nHyperlinkType);
            }
        }
        else
        {
            EV.HYPERLINK_INFO pHyperlinkInfo = mEvInterface.IGetHyperLinkInfo_Editor();
            int nCaretMode = mEvInterface.IGetCaretInfo_Editor().bCaret;
            // Type 10 is accepted here but not for sheets. Only bUse == 1 counts as an existing
            // link.
            if(5 == ObjType || 7 == ObjType || 6 == ObjType || 18 == ObjType || 8 == ObjType || 10 == ObjType)
            {
                if(pHyperlinkInfo != null && pHyperlinkInfo.bUse == 1)
                {
                    nHyperlinkType = 4;
                    insertHyperlink.putExtra("hyper_url", pHyperlinkInfo.szHyperLink);
                }
                else
                    nHyperlinkType = 1;
                insertHyperlink.putExtra("hyper_type", nHyperlinkType);
            }
            else if(ObjType == 0 || 3 == ObjType)
            {
                // Text links are handled only in caret modes 1, 2 and 3; any other mode returns
                // without opening the dialog.
                if( nCaretMode == 1 ||
                        nCaretMode == 3 ||
                        nCaretMode == 2)
                {
                    if(pHyperlinkInfo != null && pHyperlinkInfo.bUse == 1)
                    {
                        String hypertext = pHyperlinkInfo.szHyperText;
                        String hyperlink = pHyperlinkInfo.szHyperLink;
                        // Phone-number links are not edited here
                        if(hyperlink != null && hyperlink.length() > 0 && !hyperlink.startsWith("tel:"))
                        {
                            insertHyperlink.putExtra("hyper_url", hyperlink);
                            insertHyperlink.putExtra("hyper_text", hypertext);
                            nHyperlinkType = 3;
                            insertHyperlink.putExtra("hyper_type", nHyperlinkType);
                            if(pHyperlinkInfo.bAutoHyper == 1)
                                insertHyperlink.putExtra("hyper_auto", true);
                            else
                                insertHyperlink.putExtra("hyper_auto", false);
                        }
                    }
                    else
                    {
                        String strMarkText = EvInterface.getInterface().IGetMarkString();
                        insertHyperlink.putExtra("hyper_text", strMarkText);
                        nHyperlinkType = 0;
                        insertHyperlink.putExtra("hyper_type", nHyperlinkType);
                    }
                }
                else
                {
                    return;
                }
            }
            else
            {
                return;
            }
        }

        // The dictionary panel is hidden before the dialog opens.
        if(m_DictionaryPanel != null && m_DictionaryPanel.isShown()) m_DictionaryPanel.hidePanel();
        startActivityForResult(insertHyperlink, 20);
    }

    public void OnColorPickerActivity(int color_type, int color_value)
    {
        Intent colorPicker = new Intent(EvBaseEditorActivity.this, ColorPickerActivity.class);

        colorPicker.putExtra("color_type", color_type);
        colorPicker.putExtra("color_value", color_value);

        startActivityForResult(colorPicker, 21);
    }

	private void OnInsertCells() {
		DlgFactory.getInstance().createCellEventDlg(EvBaseEditorActivity.this, 50).setEventHandler(mEventHandler).show();
	}
 
	public void triggerInsertGallery(boolean isReplace) {
		// Kept in a field because on API 23+ the flow passes through checkPermission, and
		// onEnableImagePicker later reads the flag from here.
		mIsImageReplace = isReplace;
		
		if(Utils.isImagePickEnable(this)){
			if (Build.VERSION.SDK_INT >= 23) {
				checkPermission(PERMISSION_TYPE.GALLERY);
			} else {
				insertGallery(mIsImageReplace);
			}
		}
	}
	
	private void onEnableImagePicker() {
		if(Utils.isImagePickEnable(this)){
			insertGallery(mIsImageReplace);
		}
	}

	boolean mIsImageReplace;

	/**
	 * Records whether the launched picker replaces an image. It is set for every picker path
	 * before the result arrives.
	 */
	public boolean mIsReplace;
	
	public void insertGallery(boolean isReplace)
    {
        Intent insertimageIntent = new Intent(Intent.ACTION_PICK);
        insertimageIntent.setType("image/*");

		// Both the company-specific action and the custom gallery use request code 26. The
		// standard picker uses 17.
		if( PLProject.COMPANY == PLProject.COMPANY_LIST.dell ) {
			mIsReplace = isReplace;

			try {
				String strAction = "com.dell.keystone.action.PICK_IMAGE";
				startActivityForResult(new Intent(strAction), 26);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "ActivityNotFoundException \"com.dell.keystone.action.PICK_IMAGE\"", Toast.LENGTH_LONG).show();
			}
		} else if (PLProject.CONFIG.useCustomGallery() == true) {
			mIsReplace = isReplace;
			try {
				Intent intent = InterfaceManager.getInstance().getSdkInterface().mIExternalLink.getCustomActivity(IExternalLink.CUSTOM_TYPE.GALLERY);
				startActivityForResult(intent, 26);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "ActivityNotFoundException - Custom Intent not detect", Toast.LENGTH_LONG).show();
			}
		} else {
			if (!isReplace) {
				mIsReplace = false;
				// For extension type 19 with the media gallery menu, the picker widens to all
				// types and is swapped for a combined image/video intent when one exists. The
				// title extra goes on whichever intent is used.
				if (getDocExtensionType() == 19 && PLProject.CONFIG.useMediaGalleryMenu()) {
					insertimageIntent.setType("*/*");
					Intent videoimageintent = Utils.getImageVideoContentIntent(this);
					if (videoimageintent != null)
						insertimageIntent = videoimageintent;
				}
				insertimageIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.dm_insert_image));
			} else {
				mIsReplace = true;
				insertimageIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.dm_replace_image));
			}
			try {
				// If no picker app exists, nothing happens and no message is shown.
				startActivityForResult(insertimageIntent, 17);
			} catch (android.content.ActivityNotFoundException ex) {
			}
		}
    }

    /**
     * Returns null unless type is 1. It also returns null when the SMW_VIDEO directory cannot be
     * created. Otherwise the file is named VID_ followed by a yyyyMMdd_HHmmss stamp and ".mp4".
     */
    public Uri getOutputMediaFileUri(int type) {
        Uri tuplerUri = null;
        if (Environment.getExternalStorageState() != null) {
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "SMW_VIDEO");

            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
					CMLog.d("EvBaseEditorActivity", "failed to create directory");
                } else {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    File mediaFile;
                    if (type == 1) {
                        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
                        tuplerUri = Uri.fromFile(mediaFile);
                    }
                }
            } else {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                File mediaFile;
                if (type == 1) {
                    mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
                    tuplerUri = Uri.fromFile(mediaFile);
                }
            }
        }
        return tuplerUri;
    }

    public void insertVideoCapture() {
        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            startActivityForResult(i, 37);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void insertVideoFile() {
        Intent oIntent = new Intent(Intent.ACTION_PICK);
        // Restricts the pick to content already on the device.
        oIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        oIntent.setType("video/*");
        startActivityForResult(oIntent, 38);
    }


	public void insertCamera() {
		// Runtime permissions exist only from API 23. Below that, capture starts directly.
		if(Build.VERSION.SDK_INT >= 23) {
			checkPermission(PERMISSION_TYPE.CAMERA);
		} else {
			insertCameraOn();
		}
	}

	/**
	 * Checks only whether the manifest declares the permission, not whether it is granted. Returns
	 * false when none are declared or the package is not found.
	 */
	public boolean hasPermissionInManifest(Context context, String permissionName) {
		String packageName = context.getPackageName();
		try {
			final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			final String[] declaredPermissions = packageInfo.requestedPermissions;
			if (declaredPermissions != null && declaredPermissions.length > 0) {
				for (String p : declaredPermissions) {
					if (p.equals(permissionName)) {
						return true;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {}
		return false;
	}

    public void insertCameraOn() {
        Intent cameraIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );

        String coolUniqueString = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        mCameraImageUri = Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory(), coolUniqueString));

        cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT, mCameraImageUri );
        startActivityForResult(cameraIntent, 18);
    }
}
