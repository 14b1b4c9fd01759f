package com.privenex.office.baseframe;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.widget.Toast;

import com.privenex.common.define.CMDefine;
import com.privenex.common.util.CMLog;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.common.VideoFrameLayout;
import com.privenex.polarisoffice5.entbiz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public abstract class EvBaseEditorActivity extends EvBaseViewerActivity implements
		EvListener.EditorListener,
		E.EV_BORDER_STYLE,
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
	public String MediaDirectory = null;
	private Bitmap mInsertBitmap;
	public VideoFrameLayout mVideoFrameLayout = null;
	public String m_szVideoFilePath = null;
	String setFieldValue;
	private Handler mExternalHandler; 

	/**
	 * Decides from the size of the currently open document and the video path; the frame layout is
	 * looked up lazily on first use.
	 */
	public boolean checkSupportLinkedVideo(String strVideoPath)
	{
		boolean bRetSupportLinkedVideo = false;
		long lDocSize = 0;
		File docfile;
		
		
		docfile = new File(mstrOpenFilePath);
		if(docfile == null)
		{
			bRetSupportLinkedVideo = false;
		}
		else
		{
			lDocSize = docfile.length();
			
			if(mVideoFrameLayout == null)
			{
				mVideoFrameLayout = (VideoFrameLayout)findViewById(R.id.video_framelayout);
			}
			
			bRetSupportLinkedVideo = mVideoFrameLayout.supportLinkedVideo(lDocSize, strVideoPath);
		}
		
		return bRetSupportLinkedVideo;
	}
	
	
	/**
	 * Case-insensitive suffix match that accepts either a file extension or a MIME subtype. Null
	 * returns false with no toast; an unmatched suffix shows a toast and returns false.
	 */
	public boolean checkSupportInsertVideo(String str_file)
	{
		boolean ret = false;
		
		if(str_file != null)
		{
			String strnamePattern ;
			
			strnamePattern = str_file.toLowerCase();
			
			if(strnamePattern.endsWith("avi")){
				
			}else if(strnamePattern.endsWith("x-msvideo")){
				
			}else if(strnamePattern.endsWith("vnd.dlna.mpeg-tts")){

			}else if(strnamePattern.endsWith("ts")){

			}else if(strnamePattern.endsWith("mts")){

			}else if(strnamePattern.endsWith("m2ts")){

			}else if(strnamePattern.endsWith("mp4v")){

			}else if(strnamePattern.endsWith("mp4")){

			}else if(strnamePattern.endsWith("3gp2")){

			}else if(strnamePattern.endsWith("3gpp2")){

			}else if(strnamePattern.endsWith("3gp")){

			}else if(strnamePattern.endsWith("3gpp")){

			}else if(strnamePattern.endsWith("mp2ts")){

			}else if(strnamePattern.endsWith("x-matroska")){

			}else if(strnamePattern.endsWith("x-ms-wmv")){

			}else if(strnamePattern.endsWith("x-ms-wvx")){

			}else if(strnamePattern.endsWith("m2t")){

			}else if(strnamePattern.endsWith("3g2")){

			}else if(strnamePattern.endsWith("tts")){

			}else if(strnamePattern.endsWith("wmx")){

			}else if(strnamePattern.endsWith("mkv")){

			}else if(strnamePattern.endsWith("wmv")){

			}else if(strnamePattern.endsWith("avi")){

			}else{
				Toast.makeText(EvBaseEditorActivity.this, getString(R.string.dm_file_open_err_unsupport_file), Toast.LENGTH_SHORT).show();
				return ret;
			}
			ret = true;
		}
		
		return ret;
	}
	
	public void GetVideoDataThumbnailImage(final Bitmap bitmap, final String videoPath_)
	{
		mInsertBitmap = bitmap;
		
		m_szVideoFilePath = videoPath_;

		// videoPath_ must contain '/'; with none, substring(0, -1) throws.
		int nIdx = m_szVideoFilePath.lastIndexOf('/');
		String VideoDirectoryPath = m_szVideoFilePath.substring(0, nIdx);
		MediaDirectory = VideoDirectoryPath;
		String VideoFileName = m_szVideoFilePath.substring(nIdx + 1);
		boolean bSupport = checkSupportInsertVideo(VideoFileName);
		if (bSupport)
		{
			boolean bLinked = checkSupportLinkedVideo(m_szVideoFilePath);
			// what = 5 asks the handler to insert the video; arg1 is 1 when the video can be
			// linked and 0 otherwise.
			Message msg = new Message();
			msg.what = 5;
			if (bLinked)
			{
				msg.arg1 = 1;
			}
			else
			{
				msg.arg1 = 0;
			}
			// Posted 300 ms later, after mInsertBitmap and m_szVideoFilePath have been set.
			mExternalHandler.sendMessageDelayed(msg, 300);
		}
	}
	
	/**
	 * Accepts only paths shaped "/document/<id>" and returns the id; any other shape throws
	 * IllegalArgumentException.
	 */
	private String getDocumentId(Uri documentUri) {
	    final List<String> paths = documentUri.getPathSegments();
	    if (paths.size() < 2) {
	        throw new IllegalArgumentException();
	    }
	    if (!"document".equals(paths.get(0))) {
	        throw new IllegalArgumentException();
	    }
	    return paths.get(1);
	}
	
	public void GetVideoDataThumbnailImage(final Uri oUri)
	{
		if(oUri.toString().contains("content://"))
		{
			Cursor cursor = null;

			String selection = MediaStore.Video.Media._ID+"=?";
		    String[] projection = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA };
		    long id = 0;
		    
		    Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		    String[] selectionArgs = null;
		    
		    if (Build.VERSION.SDK_INT > 19 && "com.android.providers.media.documents".equals(oUri.getAuthority())) 
		    {  
		        final String docId = getDocumentId(oUri); 
		        // A media document id has the form "<type>:<rowId>", for example "video:42", so
		        // split[1] is the row id used as the _ID selection argument.
		        final String[] split = docId.split( ":" );   
		        selectionArgs = new String[] { split[1] };
		    }
		    else if ("external".equals(oUri.getPathSegments().get(0))) {  
		        selection = "_id=?"; 
		    	selectionArgs = new String[] { oUri.getLastPathSegment() };
		        
			}else {
				// Any other content uri is queried directly, with no selection.
				selection = null;
				selectionArgs = null;
				contentUri = oUri;
			}
		    
	        try {
		         cursor = getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
		         if (cursor != null)
		         {
		        	 if (cursor.moveToFirst()) 
		        	 {
		        		 id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
		        		 m_szVideoFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
		        	 }
		         } 
			 }finally { 
 		         if (cursor != null) {  
 		            cursor.close();   
		         }
		     } 
		    
			// Looks up the MINI_KIND thumbnail by row id first; if there is none, the first frame
			// is decoded from the file path instead.
			mInsertBitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
			if(mInsertBitmap == null)
		    {
		    	MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		    	retriever.setDataSource(m_szVideoFilePath);
		    	mInsertBitmap = retriever.getFrameAtTime();
		    }
		}
		else if(oUri.toString().contains("file://"))
		{
			try
			{
				m_szVideoFilePath = oUri.getPath();
				
		    	MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		    	retriever.setDataSource(m_szVideoFilePath);
		    	mInsertBitmap = retriever.getFrameAtTime();
			}catch(IllegalArgumentException e)
			{
			 	e.printStackTrace();
			}
		}

		if(!TextUtils.isEmpty(m_szVideoFilePath)){
			int nIdx = m_szVideoFilePath.lastIndexOf('/');
			String VideoFileName = null;
			// When the path has no '/', or its only '/' is at index 0, the name stays null and the
			// extension check below is skipped.
			if(nIdx > 0)
				VideoFileName = m_szVideoFilePath.substring(nIdx + 1);
			if(TextUtils.isEmpty(VideoFileName) || checkSupportInsertVideo(VideoFileName)){
				boolean bLinked = checkSupportLinkedVideo(m_szVideoFilePath);
				
				Message msg = new Message();
				msg.what = 5;
				if(bLinked)
				{
					msg.arg1 = 1;
				}
				else
				{
					msg.arg1 = 0;
				}
				mExternalHandler.sendMessageDelayed(msg, 300);
			}
		}
	}
	
	public void OnResultVideoActivity(Intent oData)
	{
		if(oData == null) return;
		
		final Uri oUri = oData.getData();
		if(oUri == null) return;

		// Runs on a new thread because the media query and frame decoding block.
		Thread insertThread = new Thread(new Runnable() {
			public void run() {
				GetVideoDataThumbnailImage(oUri);
			}
		});
		insertThread.start();
	}
	
	public void OnResultVideoActivity(final Uri oUri)
	{
		if(oUri == null) return;

		Thread insertThread = new Thread(new Runnable() {
			public void run() {
				GetVideoDataThumbnailImage(oUri);
			}
		});
		insertThread.start();
	}
	
	private void OnResultRecordingActivity(Intent oData)
	{
		if(oData == null) return;
		final Uri oUri = oData.getData();
		if(oUri == null) return;
		// Unlike OnResultVideoActivity, this runs on the calling thread.
		GetVideoDataThumbnailImage(oUri);
	}
	
	public VideoFrameLayout getVideoManager()
	{
		return mVideoFrameLayout;
	}
	
	// intent로부터 file 경로를 얻는다.
	protected String getImageFileFromWeb(Intent intent) {
		String mailFilePath = null;
		
		if (intent == null)
			return mailFilePath;
		
		Uri uri = intent.getData();
		
		if (uri != null) {
			String sendFilePath = null;
			
			String fileName = getImageFileName(intent);
			if (fileName != null) {
				String szDownloadFolder = Environment.getExternalStorageDirectory().getAbsolutePath();
				if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
					szDownloadFolder = Environment.getExternalStorageDirectory().getAbsolutePath();
				} else {
					// On M and later, without read permission the file goes to SDROOT_PATH instead
					// of the external storage root.
					if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						szDownloadFolder = CMDefine.OfficeDefaultPath.SDROOT_PATH;
					}	
				}
				// fileName comes from the provider's display name, so this path is checked with
				// isInsideFolder before anything is written.
				File tempFilePath = new File(szDownloadFolder, fileName);
				if (isInsideFolder(new File(szDownloadFolder), tempFilePath)) {
					boolean isSuccess = downloadImageFile(uri, tempFilePath);
					if (isSuccess)
						sendFilePath = tempFilePath.getAbsolutePath(); // uri으로부터 얻은 파일 경로 및 이름
				} else {
					CMLog.e("EvBaseEditorActivity", "[getImageFileFromWeb] file name is outside the download folder");
				}
			}
			mailFilePath = sendFilePath;
		}
		return mailFilePath;
	}
	
	/**
	 * Canonical paths resolve ".." segments and symbolic links before the prefix test, so a
	 * provider-supplied name like "../x.png" cannot land outside the folder.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath();
			String target = file.getCanonicalPath();
			// The trailing separator keeps a sibling such as "/sdcard2/a.png" from passing as
			// inside "/sdcard".
			if (!base.endsWith(File.separator))
				base = base + File.separator;
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	
	// intent 로부터 file name 을 얻는다.
	protected String getImageFileName(Intent intent) {
		String attachment_name = null;
		
		// 1. ContentResolver 얻기
		ContentResolver contentResolver = getContentResolver();
		
		// 2. ContentResolver 로 부터 cursor 얻기
		Cursor c = contentResolver.query(intent.getData(), null, null, null, null);
		if (c == null) {
			CMLog.e("EvBaseEditorActivity", "[getImageFileName] cursor from ContentResolver is NULL!!!");
		} else {
			// Both branches below close the cursor.
			c.moveToFirst();
			
			// 3. 첨부 file name column index 얻기
			int fileNameColumnId = c.getColumnIndex(OpenableColumns.DISPLAY_NAME); 
			
			// getColumnIndex returns -1 when the provider has no display-name column.
			if (fileNameColumnId >= 0) { // column index가 0 이상일때만 파일이름 얻기 
				// 4. column으로 부터 첨부 file name 얻기
				attachment_name = c.getString(fileNameColumnId);
				
				c.close();
			} else {
				CMLog.e("EvBaseEditorActivity", "[getImageFileName] Attachment name cannot be found!!!");
				
				c.close();
			}
		}
		
		return attachment_name;
	}
	
	
	/**
	 * Copies in 1024-byte chunks until read returns 0 or -1. Returns true only after both streams
	 * close; a null stream or an IOException returns false.
	 */
	protected boolean downloadImageFile(Uri aUri, File attachment_name) {
		InputStream stream = null;
		FileOutputStream out = null;
		try {
			stream = getContentResolver().openInputStream(aUri);
			if (stream != null) {
				out = new FileOutputStream(attachment_name);
				
				byte buf[] = new byte[1024];
				int numread;
				
				while ((numread = stream.read(buf)) > 0) {
					out.write(buf, 0, numread);
				}
				
				stream.close();
				out.close();
				
				return true;
			} else {
				CMLog.e("EvBaseEditorActivity", "[downloadImageFile()] stream is NULL!");
			}
		} catch (IOException e) {
			CMLog.e("EvBaseEditorActivity", "[downloadImageFile()] IOException error! Status:" + Environment.getExternalStorageState());
			
			if (out != null)
				try { out.close(); } catch (IOException e1) { e1.printStackTrace(); }
			
			if (stream != null)
				try { stream.close(); } catch (IOException e1) { e1.printStackTrace(); }
		}
		
		return false;
    }
	
	
	/**
	 * Assumes 200 px per inch: 100 px gives 12.7, truncated to 12 mm; results below 1 are raised
	 * to 1.
	 */
	private int ConvertPxToMm(int px)
	{
		return Math.max((int) (px * 25.4 / 200), 1);
	}

	private int ConvertMmToPx(int mm)
	{
		// 10 mm gives 78.7, truncated to 78 px.
		return (int) (mm * 200 / 25.4);
	}
	
	
	public void OnResultInsertInsertTableActivity(Intent data) {
		int nRow = data.getIntExtra("id_inserttable_row", 0);
		int nCol = data.getIntExtra("id_inserttable_col", 0);
		int nStlyeNum = data.getIntExtra("id_inserttable_style", 0);

		// A missing row or column extra reads as 0, and then no table is created.
		if (nRow != 0 && nCol != 0)
			mEvInterface.ICreateTable(nRow, nCol, Color.BLACK, nStlyeNum);
	}
	
	public void  OnResultInsertHyperlinkActivity(Intent data) {
		String hyper_url = data.getStringExtra("hyper_url");
		String hyper_text = data.getStringExtra("hyper_text");
		
		if (mDocType == 2 ){
			EV.SHEET_HYPERLINK_INFO a_hyperlinkInfo = mEvInterface.IGetSheetHyperLinkInfo();
			a_hyperlinkInfo.nType = 3 ;
			a_hyperlinkInfo.szHyperLink = hyper_url;
			a_hyperlinkInfo.szHyperText = hyper_text;
			mEvInterface.ISetSheetHyperLinkInfo(a_hyperlinkInfo);
		} else{
			// Empty or missing link text is passed as null.
			if(hyper_text != null && hyper_text.length() > 0)
			{
				mEvInterface.IHyperlinkEditor(hyper_text, hyper_url);
			}
			else
			{
				mEvInterface.IHyperlinkEditor(null, hyper_url);
			}
		}
	}

	public void OnResultCommonInputFieldActivity(Intent data)
	{
		int nFieldType = data.getIntExtra("key_filed_type",0);
		setFieldValue = data.getStringExtra("key_filed_set_value");
		
		// For these document types, the chart is re-inserted with its current settings, replacing
		// only the title, X-axis or Y-axis label chosen by nFieldType.
		if( mDocExtensionType == 5 || mDocExtensionType == 20){
			EV.GUI_SHEET_ALL_CHART_EVENT m_sChartInfo = mEvInterface.IGetAllChartInfo();
			mEvInterface.IGetCellInfo();
			if( nFieldType == R.id.slide_text_label){
				mEvInterface.ISheetInsertAllChart(m_sChartInfo.nMainType, m_sChartInfo.nSubType, m_sChartInfo.tRange,m_sChartInfo.nSeriesIn,setFieldValue, m_sChartInfo.szXAxis, m_sChartInfo.szYAxis, m_sChartInfo.nLegend, m_sChartInfo.nChartStyle, m_sChartInfo.bExternData,m_sChartInfo.bPlotVisOnly);
			}
			else if(nFieldType == R.id.slide_text_label_x){
				mEvInterface.ISheetInsertAllChart(m_sChartInfo.nMainType, m_sChartInfo.nSubType, m_sChartInfo.tRange,m_sChartInfo.nSeriesIn,m_sChartInfo.szTitle, setFieldValue, m_sChartInfo.szYAxis, m_sChartInfo.nLegend, m_sChartInfo.nChartStyle, m_sChartInfo.bExternData,m_sChartInfo.bPlotVisOnly);
			}
			else if(nFieldType == R.id.slide_text_label_y){
				mEvInterface.ISheetInsertAllChart(m_sChartInfo.nMainType, m_sChartInfo.nSubType, m_sChartInfo.tRange,m_sChartInfo.nSeriesIn,m_sChartInfo.szTitle, m_sChartInfo.szXAxis, setFieldValue, m_sChartInfo.nLegend, m_sChartInfo.nChartStyle, m_sChartInfo.bExternData,m_sChartInfo.bPlotVisOnly);
			}
		}
		// The panel is updated for every document type, not only for charts.
		mMainActionBar.getPanelMain().updatePanel(nFieldType, setFieldValue);
	}
	
	public void OnResultChartDataActivity(Intent data) {
		
		String[] SerialName		=	data.getStringArrayExtra("Serial Name");
		String[] ItemName		=	data.getStringArrayExtra("Item Name");
		String[] SerialData		=	data.getStringArrayExtra("Serial Data");

		int nMask;
			nMask = 896;

			// SerialName and ItemName must be present, since their lengths are read.
			mEvInterface.ISetBwpChart(nMask, 0, SerialData, SerialName, ItemName, ItemName.length, SerialName.length, 0, null, null, null, 0, 0, 0, 0);
		
	}
	
	public void OnResultInsertChartActivitry(Intent data) {
		boolean bPPT = data.getBooleanExtra("PPT_CHART",false);
		if(bPPT){
			int nChartType = data.getIntExtra("ChartType",0);
			int nDimention = data.getIntExtra("nDimention",0);
			int nBarType = data.getIntExtra("barType",0);
			int nStyleID = data.getIntExtra("StyleID",0);
			DefalutBWPChartInsert(nChartType,nDimention,nBarType,nStyleID);
			
		}
	}
	
	public void DefalutBWPChartInsert( int nChartType,int nDimention,int nBarType,int nStyleID ){
		CMLog.d("EvBaseEditorActivity","nStyleID = " + nStyleID);
		// Type 8 gets 3 series × 3 items = 9 values, "1" to "9"; other types get 3 series × 4
		// items = 12 values, "1" to "12".
		if(nChartType ==  8) {
			String[] SerialData		=	new String[9];
			for(int i=0;i<9;i++)
				SerialData[i] = Integer.toString(i+1);
					
			String[] SerialName		=	{"Col1","Col2","Col3"};

			String[] ItemName		=	{"Item1","Item2","Item3"}; 
	
			mEvInterface.ISetBwpChart(0, nChartType, SerialData, SerialName, ItemName, ItemName.length , SerialName.length, 0, null, null, null, 3, nDimention, nBarType, nStyleID);
			
		} else {
			String[] SerialData		=	new String[12];
			for(int i=0;i<12;i++)
				SerialData[i] = Integer.toString(i+1);
					
			String[] SerialName		=	{"Col1","Col2","Col3"};

			String[] ItemName		=	{"Item1","Item2","Item3","Item4"}; 
	
			mEvInterface.ISetBwpChart(0, nChartType, SerialData, SerialName, ItemName, ItemName.length , SerialName.length, 0, null, null, null, 3, nDimention, nBarType, nStyleID);
			
		}
		
	}
	
	public void OnResultColorPickerActivity(Intent data) {

		int color_type = data.getIntExtra("color_type", 0);
		int color_value = data.getIntExtra("color_value", 0);

		// Order of precedence: free-draw mode 2 first, then broadcast mode 5, then the edit panel
		// for pad or phone.
		if ( mFreeDrawMode == 2) {
			if ( mbPenDraw) {
				mPenDrawOption.setOtherColor(color_value);
			} else {
				mFreeDrawOption.setOtherColor(color_value);
			}
		} else if ( mBroadcastMode == 5) {
			mPenDrawOption.setOtherColor(color_value);
		} else {
			if ( MyApplication.getIsPad() == true ){
				mMainActionBar.mPanelEditMainPad.onChangeColorPicker(color_type, color_value);
			} else {
				mMainActionBar.mPanelEditMain.onChangeColorPicker(color_type, color_value);
			}
		}
	}
}
