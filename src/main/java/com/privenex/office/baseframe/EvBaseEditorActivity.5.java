package com.privenex.office.baseframe;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.Toast;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.baseframe.gestureproc.EvObjectProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice5.common.RotateObjActivity;
import com.privenex.polarisoffice5.common.SplitCellActivity;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.porting.PLProject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public abstract class EvBaseEditorActivity extends EvBaseViewerActivity implements EvListener.EditorListener,
													E.EV_BORDER_STYLE, E.EV_BORDER_TYPE, E.EV_MASK_ATT, E.EV_EDIT_OBJECT_TYPE, E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_DELETE, E.EV_CELL_INSERT_MODE, E.EV_CELL_DELETE_MODE,
													E.EV_CARET_MARK, E.EV_BULLETNUMBER_TYPE, E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION, E.EV_REPLACE_TYPE, E.EV_ERROR_CODE, E.EV_STATUS,
													E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE, E.EV_REDO_UNDO, E.EV_PARAGRAPH_MASK, E.EV_CHART_BAR_TYPE, E.EV_SHEET_CHART_SERIES, E.EV_SHEET_CHART_LEGEND,
													E.EV_SHEET_CHART_AXIS, E.EV_SHEET_CHART_TYPE, E.EV_SHEET_CHART_STYLE, E.EV_IMAGE_MASK, E.EV_WORD_CELL_EQUAL_WIDTH_HEIGHT, E.EV_ROTATE_TYPE, E.EV_PEN_MODE, E.EV_SELECT_CELL_MODE, E.EV_DOC_TYPE, E.EV_FLICK_MODE, E.EV_SAVE_OPTION {

	private int m_nPopupType;
	private AlertDialog mMsgPopup;
	boolean mIsBackPressSave;
	private boolean mbPdfExport;
	private int mSpinedImageDegree;
	protected boolean mSaveWebStorage;
	protected boolean mSaveAsWebStorage;
	private String mDownloadImageFilename;
	private AlertDialog mProgressDialog;
	private Intent mImageDataIntent;
	private Uri fileUri;
	DialogInterface.OnClickListener mOnReplaceImageListener;
	final Handler handler;
	public boolean mIsReplace;

	/**
	 * 이미지 삽입 클릭(Replace 포함)
	 * @breif 최초 이미지 삽입 클릭시 삽입방식팝업 출력
	 * @param mode - 방식타입(replace, blank: 이미지 수정, 그 외: 신규이미지삽입)
	 */
	public void OnInsertImage(String mode) {

 		ArrayList<String> alItems;
		// Only camera enabled shows just the camera item, and only gallery shows just the gallery
		// item. Both or neither enabled shows the full list.
		if( PLProject.CONFIG.useCameraMenu() && !PLProject.CONFIG.useInsertImageMenu() )
		{
			alItems = new ArrayList<String>();
			alItems.add(getResources().getString(R.string.dm_insert_camera));
		}
		else if(! PLProject.CONFIG.useCameraMenu() && PLProject.CONFIG.useInsertImageMenu() )
		{
			alItems = new ArrayList<String>();
			alItems.add(getResources().getString(R.string.dm_insert_gallery));
		}
		else
		{
			alItems = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.insert_image_list)));
		}

		ImageInsertAdapter adapter = new ImageInsertAdapter(this, R.layout.insert_image_list_item, alItems);
		AlertDialog.Builder builder;

	     if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	 builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
	     } else {
	         builder = new AlertDialog.Builder(this);
	     }


		// matches() needs the whole string to equal the literal, so a mode that only contains
		// "replace" counts as a new insert.
		if (mode.matches("replace") || mode.matches("blank")) {
			builder.setTitle(R.string.dm_replace_image);
			mIsReplace = true;
		} else {
			builder.setTitle(R.string.dm_insert_image);
			mIsReplace = false;
		}

		builder.setAdapter(adapter, mOnReplaceImageListener);

		m_nPopupType = 54;
		mMsgPopup = builder.create();
		ListView lv = mMsgPopup.getListView();
		String colorValue = getResources().getString(R.color.dlg_divideline_color);
		lv.setDivider(new ColorDrawable(Color.parseColor(colorValue)));
		lv.setDividerHeight(Utils.dipToPixel(this, 0.5f));
		lv.setSelector(R.drawable.list_selector_cell_event);
		mMsgPopup.setCanceledOnTouchOutside(false);
		mMsgPopup.show();
	}

    /**
     * 표 셀 삭제클릭
     */
	public void OnDeleteCells() {
    	AlertDialog.Builder builder;

	     if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	 builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
	     } else {
	         builder = new AlertDialog.Builder(this);
	     }

		builder.setTitle(R.string.dm_delete_cells);

		builder.setItems(R.array.deletecell_list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Only the first two list entries map to a delete mode; any other index does
				// nothing.
				switch (which) {
					case 0:
						mEvInterface.ICellInsertDelete(1,	0);
						break;

					case 1:
						mEvInterface.ICellInsertDelete(1,	1);
						break;
				}
			}
		});

		AlertDialog alertdialog = builder.create();
		alertdialog.setCanceledOnTouchOutside(false);
		alertdialog.show();
	}

    /**
     * 셀 선택 클릭
     */
	public void OnSelectCells() {
    	AlertDialog.Builder builder;

	     if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	 builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
	     } else {
	         builder = new AlertDialog.Builder(this);
	     }

		builder.setTitle(R.string.dm_select_cells);

		builder.setItems(R.array.selectcell_list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The list index is passed unchanged as the selection mode.
				mEvInterface.ICaretMark(3, which);
			}
		});

		AlertDialog alertdialog = builder.create();
		alertdialog.setCanceledOnTouchOutside(false);
		alertdialog.show();
	}

    /**
     * 표셀 '병합'클릭
     */
	public void OnMergeCells() {
		mEvInterface.ICellMergeSeparate(0, 0, 0);
	}

    /**
     * 표셀 '나누기' 클릭
     */
	public void OnSplitCellsActivity() {
		Intent intent = new Intent(this, SplitCellActivity.class);
		startActivityForResult(intent, 25);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are acted on only for RESULT_OK, except request 12 and 50 below, and request 63,
		// which is handled for any result.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 4:
					OnResultInsertImageActivity(data);
				    break;
				case 5:
					OnResultInsertInsertTableActivity(data);
					break;
				case 12:
					// 저장 전 용량 체크를 한다.
					if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13")) {
						if(mSyncFileServiceType == -1) { // sync 이 아닌 경우이면서
							if(!FileUtils.isSufficientStorage(mstrOpenFilePath)) { // 용량이 부족할 경우
								mbSaveAndFinish = false;
								onToastMessage(R.string.dm_storage_not_enough, Gravity.CENTER); // 메시지를 출력한다.
								// Returns before setResultSaves, so no save happens and
								// save-and-finish is cancelled.
								return;
							}
						}
					}
					setResultSaves(data, null);
					break;
				case 20:
					OnResultInsertHyperlinkActivity(data);
					break;
				case 22:
					OnResultCommonInputFieldActivity(data);
					break;
				case 24:
					OnResultChartDataActivity(data);
					break;
				case 23:
					OnResultInsertChartActivitry(data);
					break;
                case 21:
   					OnResultColorPickerActivity(data);
                    break;
				case 14:
				case 18:
					OnResultCameraActivity(data);
					break;
				case 17:
					{
						// The MIME type comes from the intent if possible, otherwise from the data
						// string. Types other than image or video are ignored.
						String strMimeType = data.resolveType(this);
						if( strMimeType == null )
						{
							CMDefine.MimeInfo stMimeInfo = Utils.getMimeInfo(this, data.getDataString() );
							strMimeType = stMimeInfo.mimeType;
						}

						if (strMimeType != null) {
							if (strMimeType.startsWith("image"))
								OnResultInsertImageActivity(data);
							else if (strMimeType.startsWith("video"))
								OnResultVideoActivity(data);
						}
					}

					break;
				case 25:
					OnResultSplitCellActivity(data);
					break;
				case 26:
				    // A video path takes precedence over a bare bitmap. The static path and bitmap
				    // fields are cleared after use so a later result does not reuse them.
				    if( SdkInterface.strVideoPath != null )
				    {
				        GetVideoDataThumbnailImage((Bitmap)SdkInterface.sObject, SdkInterface.strVideoPath);

				        SdkInterface.strVideoPath = null;
				    }
				    else if( SdkInterface.sObject != null )
				    {
				        OnResizeImage((Bitmap)SdkInterface.sObject);
                        SdkInterface.sObject = null;
				    }
				    else
				    {
				        Toast.makeText(this, "error : set bitmap object to SdkInterface.sObject", Toast.LENGTH_LONG).show();
				    }

					break;
				case 27:
					OnResultResizeObjActivity(data);
					break;
				case 28:
					OnResultRotateObjeActivity(data);
					break;
				case 29:
					// Sync fields are taken only when the result carries a sync file path;
					// otherwise the previous sync state is kept.
					if (data.getStringExtra("key_sync_file_path") != null) {
						mSyncAbsolutePath = data.getStringExtra("key_sync_current_file");
						mSyncFilePath = data.getStringExtra("key_sync_file_path");
						mSyncFileTargetId = data.getStringExtra("key_sync_target_id");
						mSyncFileId = data.getStringExtra("key_sync_file_id");
						mSyncFileStorageId = data.getStringExtra("key_sync_storage_id");
						mSyncFileServiceType = data.getIntExtra("key_sync_service_type", -1);
						mSaveWebStorage = true;
						mSaveAsWebStorage = true;
					}
					mbSaveing = true;
					mbPdfExport = true;
					onBeforeSave();
					mstrPdfExportFilePath = data.getStringExtra("key_new_file");
					showDialog(51);
					// Including pen drawing saves with option 2; otherwise option 0 is used.
					Boolean savePendraw = data.getBooleanExtra("key_save_include_pendraw", false);
					if(savePendraw) {
						mEvInterface.ISaveDocument(mstrPdfExportFilePath,2);
					}else {
						mEvInterface.ISaveDocument(mstrPdfExportFilePath,0);
					}
					//Dropbox일경우 FILE CREATED  response
					if(DeviceConfig.DropboxDI.USE_DROPBOX_DI() &&
							mstrPdfExportFilePath.startsWith(DeviceConfig.DropboxDI.getDeviceCloudPath()))
						DeviceConfig.DropboxDI.requestOperation(this, "FILE_CREATED", "", mstrPdfExportFilePath);
					break;
				case 31:
					onResultWheelButtonActivity(data);
					break;
				case 32:
					OnResultManual_resize(data);
					break;
				case 33:
					OnResultPageLayout(data);
					break;
				case 36:
					OnResultInsertSymbol(data);
					break;	
				case 37:
					// If the returned intent has no supported video type, the stored fileUri is
					// used instead.
					if( data != null && checkSupportInsertVideo(data.resolveType(this) )  )
						OnResultVideoActivity(data);
					else
						OnResultVideoActivity(fileUri);
					break;
				case 38:
					OnResultRecordingActivity(data);
					break;
				default:
				    break;
			}
		} else {
			switch(requestCode) {
			// 보내기 후 돌아왔을 때 브로드캐스트 슬레이브이고 데이터가 변경이 되었음으로 종료한다
		    case 12:
		    	// Cancelling request 12 clears the back-press save flag. A broadcast slave whose
		    	// data changed or whose master ended finishes here.
		    	mIsBackPressSave = false;
		    	if (isBroadcastSlave() && (m_bBroadcastChange || m_bBroadcastMasterEnd)) {
		    		finish();
		    	}
		    	break;
 			case 50:
		 		resultWebStorage(resultCode, data);
		 		break;
			default:
				break;
			}
		}		
		if (63 == requestCode) {
			onEnableImagePicker(); 
		}
	}

	private void OnResultInsertSymbol(Intent data) {
		
		// Symbol insertion is skipped when the document type is 2.
		if( mDocType != 2 )
		{
			int wCod = data.getIntExtra("wCode", 0);
			mEvInterface.ICharInsert(0, wCod, 0);
		}
	}

	private EV.PAPER_INFO mpPaper;
	private int mPaperMask;
	/**
	 * Starts from the current paper info and overwrites every field from the result, so a missing
	 * extra becomes 0. The change is applied later by changePageLayout, not here.
	 */
	private void OnResultPageLayout(Intent data) {
		mpPaper = mEvInterface.EV().getPaperInfo(); 
		mpPaper.a_Bottom=data.getIntExtra("PAPER_BOTTOM", 0);
		mpPaper.a_Column=data.getIntExtra("PAPER_COLUMN", 0);
		mpPaper.a_Left=data.getIntExtra("PAPER_LEFT", 0);
		mpPaper.a_MarginType=data.getIntExtra("PAPER_MARGINTYPE", 0);
		mpPaper.a_OrientationType=data.getIntExtra("PAPER_ORIENTATIONTYPE", 0);
		mpPaper.a_Right=data.getIntExtra("PAPER_RIGHT", 0);
		mpPaper.a_SizeType=data.getIntExtra("PAPER_SIZETYPE", 0);
		mpPaper.a_Top=data.getIntExtra("PAPER_TOP", 0);
		mpPaper.a_bAllPage=data.getIntExtra("PAPER_ALLPAGE", 0);
		mPaperMask=data.getIntExtra("MASK", 0);

		showDialog(44);
		mView.setPageLayoutChangeMode(true);
	}

	/**
	 * Clears the layout change mode at once, then applies the stored paper info 300 ms later.
	 * mpPaper is set to null after use, so a second call applies nothing.
	 */
	public void changePageLayout()	{
		mView.setPageLayoutChangeMode(false);
	    
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if(mpPaper!=null) {
			        mEvInterface.ISetPaperInfo(mPaperMask, mpPaper);  
			        mpPaper = null;
				}
			}
		}, 300);
	}
	
	private void OnResultRotateObjeActivity(Intent data) {

		Boolean flip = false;
		int degree = data.getIntExtra("angle", 0);
		flip = data.getBooleanExtra("flip", false);
		Boolean mirror = false;
		mirror = data.getBooleanExtra("mirror", false);
		int rotationPreset = data.getIntExtra("preset", 0);

			// [ 현재 shape size 정보 가져오기 ]
			final int nSelector = 16384;
			final Hashtable<Integer,Object> hashtable = EvShapeInterfaceUtil.getShapeInfo(mEvInterface, nSelector);
			// The size entry is stored under the same key as the selector that requested it.
			final EV.SHAPE_SIZE pSize = (EV.SHAPE_SIZE)hashtable.get(16384);
			if(pSize == null)
				throw new NullPointerException("Size Info is NULL, request Selector = "+nSelector);
			
			// [ 변경할 size 정보로 설정 ]
			if (flip != null && flip == true) {
				pSize.bFlip = !pSize.bFlip ? true : false;
			} else if (mirror != null && mirror == true) {				
				pSize.bMirror = !pSize.bMirror ? true : false;
			}
			// Rotation and preset are always overwritten, even when only flip or mirror changed.
			pSize.nRotation = degree;
			pSize.nRotationPreset = rotationPreset;
			
			// [ 변경된 size 정보 설정하기 ]
			EvShapeInterfaceUtil.setShapeInfo(mEvInterface, hashtable);
	}
	
	private void OnRotateObjActivity() {

		Intent intent = new Intent(this, RotateObjActivity.class);

		intent.putExtra("angle", ((EvEditGestureProc) mView.mGestureProc).getRotateAngle());

		// MULTI_INFO로 다중선택 상태를 판별한다.
		EvObjectProc.OBJECT_MULTI_INFO multiInfo = ((EvEditGestureProc) mView.mGestureProc)
				.GetMultiInfo();
		// With multi info and one object or fewer, no bMulti extra is added, so the receiver sees
		// its default.
		if (multiInfo != null) {
			if (multiInfo.nObjectCount > 1)
				intent.putExtra("bMulti", true);
		} else {
			// MULTI_INFO 존재하지 않는 것은 단일 개체 선택 상태를 의미한다.
			intent.putExtra("bMulti", false);
		}

		startActivityForResult(intent, 28);
	}

    private void OnResultSplitCellActivity(Intent data) {
        String rows = data.getStringExtra("rows");
        String cols = data.getStringExtra("cols");
        // Row and column counts come back as strings and are parsed to ints before the split call.
        mEvInterface.ICellMergeSeparate(1, Integer.parseInt(rows),
                Integer.parseInt(cols));
    }

    // 이미지 결과값
    private void OnResultInsertImageActivity(Intent data) {
        if( data != null )
        {
            // 이미지 파일 경로 가져오는 부분
            Uri uri = data.getData();
            if (uri != null) {
                String scheme = uri.getScheme();

                if (scheme != null) {
                    String filename = "";
                    if (uri.getScheme().equals("file")) {
                        filename = Uri.decode(uri.toString()).substring(7);
                    } else if (uri.getScheme().equals("content")) {
                        Uri targetUri;
                        Cursor cursor = null;
                        String selection = MediaStore.Images.Media._ID + "=?";
                        String[] selectionArgs = null;
                        String[] projection = { MediaStore.Images.Media.DATA };

                        try {
                            targetUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                            // For media document URIs the row _ID is the part after the colon in
                            // the document id.
                            if( Build.VERSION.SDK_INT > 19 && "com.android.providers.media.documents".equals(uri.getAuthority()) )
                            {
                                String wholeID = getDocumentId( uri );

                                String[] splits = wholeID.split(":");
                                selectionArgs = new String[]{ splits[1] };
                            }
                            else if( "external".equals(uri.getPathSegments().get(0)) )
                            {
                                selectionArgs = new String[] { uri.getLastPathSegment() };
                            }
                            else
                            {
                                // Any other content URI is queried directly, with no _ID
                                // selection.
                                targetUri = uri;
                                selection = null;
                            }

                            cursor = getContentResolver().query(targetUri, projection, selection, selectionArgs, null);

                            if( cursor != null )
                            {
                                if( cursor.moveToFirst() ) {
                                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                    filename = cursor.getString(columnIndex);
                                }
                            }

                        } finally {
                            if (cursor != null)
                                cursor.close();
                        }
                    } else {
                        return;
                    }

                    // Paths that point to http or https are not read locally; they are downloaded
                    // on a background thread while dialog 46 is shown.
                    if (filename != null && !filename.contains("https://") && !filename.contains("http://")) {
                        // 이미지 회전값을 구한다.
                        mSpinedImageDegree = GetExifOrientation(filename);
                        OnResizeImage(filename, false);
                    } else if(Utils.isNetworkConnected(this)){
                        // 로컬 경로가 없으면 웹에서 이미지를 받아온다.
                        mImageDataIntent = null;
                        // The intent is kept in a field so the background thread can read it after
                        // this method returns.
                        mImageDataIntent = data;
                        showDialog(46);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mDownloadImageFilename = getImageFileFromWeb(mImageDataIntent);
                                if(mDownloadImageFilename != null) {
                                    mSpinedImageDegree = GetExifOrientation(mDownloadImageFilename);
                                }
                                // The handler message is sent only if the progress dialog is still
                                // showing, and it is dismissed before that.
                                if(mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                    Message msg = handler.obtainMessage();
                                    handler.sendMessage(msg);
                                }
                            }
                        }).start();
                    } else if(!Utils.isNetworkConnected(this)){
                        Toast.makeText(this, R.string.cm_err_network_connect, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
	
	/**
	 * Returns a power-of-two sample size that halves nValue until it is no longer above the limit:
	 * 640 for doc type 2, 1024 otherwise. Example: 3000 gives 4 (3000, 1500, 750) normally, and 8
	 * (down to 375) for doc type 2. A value at or below the limit, zero or negative returns 1.
	 */
	private int getSampleSize( int nValue )
	{
		int nSize = 1;

        if( getDocType() == 2 ) {
            while( nValue > 640 )
            {
                nValue /= 2;
                nSize  *= 2;
            }
        }else{
            while( nValue > 1024 )
            {
                nValue /= 2;
                nSize  *= 2;
            }
        }

		return nSize;
	}

}
