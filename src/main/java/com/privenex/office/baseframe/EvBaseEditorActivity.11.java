package com.privenex.office.baseframe;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.office.evengine.E.EV_BORDER_STYLE;
import com.privenex.office.evengine.E.EV_BORDER_TYPE;
import com.privenex.office.evengine.E.EV_BULLETNUMBER_TYPE;
import com.privenex.office.evengine.E.EV_BULLET_NUMBERING;
import com.privenex.office.evengine.E.EV_CARET_MARK;
import com.privenex.office.evengine.E.EV_CELL_DELETE_MODE;
import com.privenex.office.evengine.E.EV_CELL_INSERT_DELETE;
import com.privenex.office.evengine.E.EV_CELL_INSERT_MODE;
import com.privenex.office.evengine.E.EV_CHART_BAR_TYPE;
import com.privenex.office.evengine.E.EV_CLIPBOARD_MODE;
import com.privenex.office.evengine.E.EV_DOC_TYPE;
import com.privenex.office.evengine.E.EV_EDIT_CURSOR_MODE;
import com.privenex.office.evengine.E.EV_EDIT_OBJECT_TYPE;
import com.privenex.office.evengine.E.EV_ERROR_CODE;
import com.privenex.office.evengine.E.EV_FLICK_MODE;
import com.privenex.office.evengine.E.EV_IMAGE_MASK;
import com.privenex.office.evengine.E.EV_INDENTATION;
import com.privenex.office.evengine.E.EV_MASK_ATT;
import com.privenex.office.evengine.E.EV_PARAGRAPH_ALIGN;
import com.privenex.office.evengine.E.EV_PARAGRAPH_MASK;
import com.privenex.office.evengine.E.EV_PEN_MODE;
import com.privenex.office.evengine.E.EV_REDO_UNDO;
import com.privenex.office.evengine.E.EV_REPLACE_TYPE;
import com.privenex.office.evengine.E.EV_ROTATE_TYPE;
import com.privenex.office.evengine.E.EV_SAVE_OPTION;
import com.privenex.office.evengine.E.EV_SELECT_CELL_MODE;
import com.privenex.office.evengine.E.EV_SHEET_CHART_AXIS;
import com.privenex.office.evengine.E.EV_SHEET_CHART_LEGEND;
import com.privenex.office.evengine.E.EV_SHEET_CHART_SERIES;
import com.privenex.office.evengine.E.EV_SHEET_CHART_STYLE;
import com.privenex.office.evengine.E.EV_SHEET_CHART_TYPE;
import com.privenex.office.evengine.E.EV_STATUS;
import com.privenex.office.evengine.E.EV_WORD_CELL_EQUAL_WIDTH_HEIGHT;
import com.privenex.office.evengine.E.EV_WORD_CELL_MERGE_SEP;
import com.privenex.office.evengine.EvListener.EditorListener;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.common.RulerView;
import com.privenex.polarisoffice5.common.SpellCheckPopupWindow;
import com.privenex.polarisoffice5.common.SpellCheckThread;
import com.privenex.polarisoffice5.common.TouchTableMenuWindow;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.porting.PLProject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public abstract class EvBaseEditorActivity
	extends EvBaseViewerActivity
	implements EditorListener,
				EV_BORDER_STYLE,
				EV_BORDER_TYPE,
				EV_MASK_ATT,
				EV_EDIT_OBJECT_TYPE,
				EV_WORD_CELL_MERGE_SEP,
				EV_CELL_INSERT_DELETE,
				EV_CELL_INSERT_MODE,
				EV_CELL_DELETE_MODE,
				EV_CARET_MARK,
				EV_BULLETNUMBER_TYPE,
				EV_BULLET_NUMBERING,
				EV_PARAGRAPH_ALIGN,
				EV_INDENTATION,
				EV_REPLACE_TYPE,
				EV_ERROR_CODE,
				EV_STATUS,
				EV_EDIT_CURSOR_MODE,
				EV_CLIPBOARD_MODE,
				EV_REDO_UNDO,
				EV_PARAGRAPH_MASK,
				EV_CHART_BAR_TYPE,
				EV_SHEET_CHART_SERIES,
				EV_SHEET_CHART_LEGEND,
				EV_SHEET_CHART_AXIS,
				EV_SHEET_CHART_TYPE,
				EV_SHEET_CHART_STYLE,
				EV_IMAGE_MASK,
				EV_WORD_CELL_EQUAL_WIDTH_HEIGHT,
				EV_ROTATE_TYPE,
				EV_PEN_MODE,
				EV_SELECT_CELL_MODE,
				EV_DOC_TYPE,
				EV_FLICK_MODE,
				EV_SAVE_OPTION
{
	// ======================================================================
	// ******************************************************************
	// 		Application Member
	// ******************************************************************
	// ======================================================================
	
	public TouchTableMenuWindow	mTocuhTableMenu;

	public SpellCheckPopupWindow mWordSpellPopupMenu;

	// 파일 저장 방식 관련 파라미터
	protected boolean mSaveWebStorage = false;		// 웹스토리지에서 파일을 열었을 경우
	protected boolean mSaveAsWebStorage = false;
	
	private boolean mbPdfExport = false;
	
	// spell check 진행 여부 파라미터
	public boolean mbSpellCheck = false;
	
	public RulerView mRulerView;
	
	// Automatic save timer
	protected Runnable mTempSaveTimerRun;
	private int mTempTimerMax;
	private Handler mTempSaveDelayDialogHandler;
	private Runnable mTempSaveDelayDialogRunnable;

	private String mFileSaveAs;
	
	private Handler mNewOpenHandler;
	
	// 툴바의 Edit모드 일때 액션바에서 insert 이미지 선택시 현재 이미지가 교체(replace)인지 삽입(insert)인지 flag
	boolean mIsImageReplace;
	
	// ======================================================================
	// ******************************************************************
	// 		Listener and Handler
	// ******************************************************************
	// ======================================================================
	
	Handler mEventHandler;
	
	// EditorListener
	SpellCheckThread sc;
	
	public final Handler tempSaveMessageHandler;

	@Override
	public void OnSpellCheck(String strSrcWord, int nBytelen, int nSpellClas,
			int nDataType1, int nDataType2, int nDataType3, int LocType,
			int nGlobalIdx) {
		
		if(mbSpellCheck)
		{
			// Each callback starts a new thread; sc keeps only the latest, which showSpellPopup
			// closes.
			sc = new SpellCheckThread(this);
			sc.setWord(strSrcWord, nBytelen, nSpellClas, nDataType1, nDataType2, nDataType3, LocType, nGlobalIdx);
			sc.runSpellCheckThread(0);
		}
		
	}
	
	@Override
	public void OnInsertFreeformShapes() {

		// Action mode 15 is dropped back to 0 once the engine reports the shape was inserted.
		if(mView.getActionMode() == 15)
		{
			mView.mGestureProc.setActionMode(0);
		}
	}
	
	@Override
	public void OnFlick(int nRetData) {
		
		// 2 turns flicking off and 1 turns it on; any other value leaves it unchanged but is still
		// passed to the sheet layout for doc type 2 in edit mode.
		if(nRetData == 2){
			setFlick(false);
		}else if(nRetData == 1){
			setFlick(true);
		}
		
		if(getDocType() == 2 && !IsViewerMode()) {
			setSheetCellLayout(nRetData);
		}
	}
	
	@Override
	public void OnPptInsertchart(int nPPTChartStatus) {
		
		// The chart status is handed to the UI handler as message 601 after 50 ms rather than
		// handled inside the engine callback.
		Message msg = mEventHandler.obtainMessage();
		msg.what = 601;
		msg.arg1 = nPPTChartStatus;
		mEventHandler.sendMessageDelayed(msg, 50);
	}
	
	@Override
	public void OnDrawBitmap(int nCallId, int bShowAutomap) {
		
		// The ruler is refreshed before the base drawing, only for doc type 1 when no automap is
		// shown and the ruler is visible.
		if(bShowAutomap == 0 && mDocType == 1 && mRulerView != null && mRulerView.isShown()) {
			mRulerView.updateFromEngine();
		}
		
		super.OnDrawBitmap(nCallId, bShowAutomap);
	}
	
	public void setEndCropMode(){
		
		mView.mGestureProc.mIsCroppingMode = false;
		
		mEvInterface.ISetCroppingMode(0, 0);
		
		if(mActionTitleBar.isShow())
			mActionTitleBar.hide();
		if(mMainActionBar != null)
			mMainActionBar.show();
	}
	
	// ======================================================================
	// ******************************************************************
	// 		Touch Table Menu
	// ******************************************************************
	// ======================================================================
	
	public void showTouchTableMenu(View anchor, int x, int y, boolean repeat)
	{
		Rect rc = new Rect();
		anchor.getGlobalVisibleRect(rc);
		
		mTocuhTableMenu = new TouchTableMenuWindow(this);
		Point pt = mTocuhTableMenu.calcSize();
		
		// Centres the popup on the touch point: with rc.left 0, x 300 and a popup width of 200,
		// the left edge is 200.
		mTocuhTableMenu.showAtLocation(anchor, Gravity.NO_GRAVITY, rc.left + x - (pt.x/2), rc.top + y - (pt.y/2));
	}
	
	// ======================================================================
	// ******************************************************************
	// 		Empty Method
	// ******************************************************************
	// ======================================================================
	
	public void functionOfShortcuts(KeyEvent event){
		
	}
	
	public boolean getSpellcheckstate(){
		return mbSpellCheck;
	}

	// 스펠 팝업 보여주기
	@Override
	public void showSpellPopup(Rect mRect, String worngSpell,
			String[] mCandidateWordList) {
		super.showSpellPopup(mRect, worngSpell, mCandidateWordList);
		// An empty first candidate means no suggestions. The toast replaces the popup, and the
		// spell thread is closed only when the popup is shown.
		if(mCandidateWordList[0].length() == 0){
			Toast.makeText(this, R.string.dm_spell_no_sugestions, Toast.LENGTH_SHORT).show();
		}else{
			mWordSpellPopupMenu = new SpellCheckPopupWindow(this);
			mWordSpellPopupMenu.show(mRect, worngSpell, mCandidateWordList);
			sc.closeSpellCheckThread();
		}
	}

	public void onSpellCheck() {
		// The notice appears only when spell check is being switched on.
		if(!mbSpellCheck)
			Toast.makeText(this, R.string.dm_spell_check_noti, Toast.LENGTH_SHORT).show();
		
		mbSpellCheck = !mbSpellCheck;
		
		if(mbSpellCheck){
			mEvInterface.ISpellCheckScreen(true);
		}
		else
			mEvInterface.ISpellCheckScreen(false);
	}
	
	public void setResultSaves(Intent data, Handler newOpenHandler) {
		
		mNewOpenHandler = newOpenHandler;
		
		Boolean str = data.getBooleanExtra("key_save_include_pendraw", false);
		// When the save options exclude pen drawings, or the extra is absent, all pen strokes are
		// erased before the save-as.
		if (str!=null&&!str) {
			mEvInterface.IInfraPenAllErase();
		}
	
		mSyncFileServiceType = data.getIntExtra("key_sync_service_type", -1);
		// -1 means no sync service. Otherwise the sync target fields are taken from the intent and
		// both web-storage flags are set; the else branch clears every sync field.
		if (mSyncFileServiceType!=-1) {
			mSyncFilePath = data.getStringExtra("key_sync_file_path");
			mSyncFileTargetId = data.getStringExtra("key_sync_target_id");
			mSyncFileStorageId = data.getStringExtra("key_sync_storage_id");
			mSyncFileServiceType = data.getIntExtra("key_sync_service_type", -1);
			
			mSaveWebStorage = true;
			mSaveAsWebStorage = true;
		} else {
			mSyncAbsolutePath = null;
			mSyncFilePath = null;
			mSyncFileTargetId = null;
			mSyncFileId = null;
			mSyncFileStorageId = null;
			mSyncFileServiceType = -1;
		}
		
		
		String newFilePath = data.getStringExtra("key_new_file");
		OnSaveAsDocument(newFilePath, str);
		
		// A file saved under the device cloud path is reported as newly created.
		if (DeviceConfig.DropboxDI.USE_DROPBOX_DI() && newFilePath.startsWith(DeviceConfig.DropboxDI.getDeviceCloudPath())) {
			DeviceConfig.DropboxDI.requestOperation(this, "FILE_CREATED", "", newFilePath);
		}
	}
	
	protected void tempSaveForNewDoc() {
		// To save temporary files in a new document	
		if (getIntent().getIntExtra("INTCMD", -1) == 1) {
			startTempSaveTimer();
		}
	}
	
	protected void checkTempFileOpen(){
		// Temp 파일 열기, 재열기 검사.
		if(mstrOpenFilePath.contains(CMDefine.OfficeDefaultPath.TEMP_SAVE_PATH)) {
			String originPath = RuntimeConfig.getInstance().getStringPreference(this, mstrOpenFilePath, null);
			if(originPath != null) {
				mTempFilePath = mstrOpenFilePath;
				mstrOpenFilePath = originPath;
			}
		}
	}

	/**
	 * 자동 저장 timer를 시작한다.
	 * RuntimeConfig의 preference로 on/off 할 수 있다.
	 * 단위는 분
	 */
	public void startTempSaveTimer(){

		// SDK builds and documents opened from memory never start the autosave timer.
		if (PLProject.APP == PLProject.APP_LIST.SDK)
			return;

		if (InterfaceManager.getInstance().isMemoryOpen())
			return ;
		
		// The preference is in minutes and converted to seconds here, then to milliseconds when
		// posting: the default 2 becomes 120 s, a delay of 120000 ms.
		mTempTimerMax = RuntimeConfig.getInstance().getIntPreference(this, 17, 2);
		mTempTimerMax *= 60;
		
		mTempSaveTimerRun = new Runnable() {
			@Override
			public void run(){
	
				// 문서 수정 상태 확인
				if (mEvInterface!=null && mEvInterface.IDocumentModified_Editor())
					tempSaveMessageHandler.sendEmptyMessage(0);
			}
		};
	
		// Fires once after the delay; only resetTempSaveTimer re-arms it. The runnable sends
		// message 0 only when the engine reports unsaved edits, so an untouched document is never
		// temp-saved.
		tempSaveMessageHandler.postDelayed(mTempSaveTimerRun, mTempTimerMax * 1000);
	}
	
	@Override 
	public void OnTotalLoadComplete() { 
		super.OnTotalLoadComplete();
		
		
		boolean recoveryUse  = RuntimeConfig.getInstance().getBooleanPreference(this, 16, true);
		
		// Recovery defaults to on, but autosave is skipped in broadcast mode and when the document
		// belongs to a sync service.
		if (recoveryUse && !m_bBroadcastMode && mSyncFileServiceType == -1)	// 원드라이브 작업시 자동저장 엔진 미동작.
			startTempSaveTimer(); 
		
		if(mAutoSaveTest == 4){
			autoSaveStart();
		}
	}
 
	/**
	 * 자동 저장 테스트 시작.
	 * RuntimeConfig의 preference로 on/off 할 수 있다.
	 * 단위는 초
	 */
	private void autoSaveStart() {
		if(mAutoSaveTest == 4){
			// The document is forced to read as modified so the save below writes even an
			// unchanged file.
			mEvInterface.ISetForceDocumentModified(true);
			
			//문서 로딩 하고 1초 뒤 실행
			Handler h = new Handler();
			Runnable r = new Runnable(){
				
				@Override
				public void run() {
					autoSaveLog("[Open-End]");
					if(mAutoSaveTest == 4){
						autoSaveLog("[Save-Start]");
						// Doc type 0 cannot be saved, so the test logs that and closes the
						// activity.
						if(mMainActionBar.getDocType() == 0)
						{
							autoSaveLog("[Can't save document type]");
							finishAutoTest();
						}
						else
						{
							// 원래 파일에 저장한다.
							SaveDocument(mstrOpenFilePath);
							autoSaveLog("[Save-Close]");
						}
					}
				}
			};
			h.postDelayed(r, 1000);
		}
	}
	
	/**
	 * 자동 저장 테스트 로그를 문서 폴더의 AutoSaveLOG.txt 에 기록한다.
	 */
	private void autoSaveLog(String LOG)
	{
		FileWriter f = null;
		try
		{
			// The path must contain '/'. The name part keeps its leading '/'.
			int index = mstrOpenFilePath.lastIndexOf('/');
			String pathString = mstrOpenFilePath.substring(0, index);	
			String saveString = mstrOpenFilePath.substring(index, mstrOpenFilePath.length());
			// Append mode, so every call adds one line to the same log.
			f = new FileWriter(pathString + "/AutoSaveLOG.txt", true);
			f.append("[AutoSave][" + saveString + "]" + LOG +"\n");
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{ 
				if (f != null)
				{
					f.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private void finishAutoTest() {
		RuntimeConfig.getInstance().setIntPreference(this, 214, 1);
		Handler h_test = new Handler();
		Runnable h_run = new Runnable(){

			@Override
			public void run() {
				CMLog.d("EvBaseEditorActivity","AutoSaveTest End");
				finish();
			}
		};
		// Finishing is delayed one second after the preference is written.
		h_test.postDelayed(h_run, 1000);
	}
	
	@Override
	public void finish() {
		
		// temp 파일 삭제.
		if(mTempFilePath != null) {
			// The preference mapping is cleared only when the temp file still exists on disk.
			File tempFile = new File(mTempFilePath);
			if(tempFile.exists()) {
				tempFile.delete();
				RuntimeConfig.getInstance().setStringPreference(this, mTempFilePath, null);
			}
		}
		// Pending autosave and delay-dialog callbacks are cancelled so they cannot run against a
		// finished activity.
		if(tempSaveMessageHandler != null && mTempSaveTimerRun != null) {
			tempSaveMessageHandler.removeCallbacks(mTempSaveTimerRun);
		}
		if(mTempSaveDelayDialogHandler != null && mTempSaveDelayDialogRunnable != null) {
			mTempSaveDelayDialogHandler.removeCallbacks(mTempSaveDelayDialogRunnable);
		}
		
		// The whole temp-save folder is emptied on every finish, not just this document's temp
		// file.
		FileUtils.deleteAllFilesInDirectory(CMDefine.OfficeDefaultPath.TEMP_SAVE_PATH);
		
		super.finish();
	}
	
	public void resetTempSaveTimer() {
		if(tempSaveMessageHandler != null && mTempSaveTimerRun != null) {
			tempSaveMessageHandler.removeCallbacks(mTempSaveTimerRun);
			// Removing before posting keeps at most one pending autosave. This does nothing until
			// startTempSaveTimer has created the runnable.
			tempSaveMessageHandler.postDelayed(mTempSaveTimerRun, mTempTimerMax * 1000);
		}
	}
	
	private void requestDeviceSyncCloud() {
		
		// Precedence is PDF export, then save-as, then overwrite. Only an overwrite of the opened
		// file is reported as FILE_UPDATED; the other two create new files.
		if (mbPdfExport) {
			if (mstrPdfExportFilePath.startsWith(DeviceConfig.DropboxDI.getDeviceCloudPath())) {
				DeviceConfig.DropboxDI.requestOperation(this, "FILE_CREATED", "", mstrPdfExportFilePath);
			}
		} else if (mbIsSavedAs) {
			if (mFileSaveAs.startsWith(DeviceConfig.DropboxDI.getDeviceCloudPath())) {
				DeviceConfig.DropboxDI.requestOperation(this, "FILE_CREATED", "", mFileSaveAs);
			}
		} else {
			if (mstrOpenFilePath.startsWith(DeviceConfig.DropboxDI.getDeviceCloudPath())) {
				DeviceConfig.DropboxDI.requestOperation(this, "FILE_UPDATED", "", mstrOpenFilePath);
			}
		}
	}
	
	
	// ======================================================================
	// ******************************************************************
	// 		Camera
	// ******************************************************************
	// ======================================================================
	
	public enum PERMISSION_TYPE {CAMERA, GALLERY, ETC}
	
	public void checkPermission(PERMISSION_TYPE type)
	{
		// Only the missing permissions are requested, all under code 200. With both already
		// granted the camera starts at once.
		if(type.equals(PERMISSION_TYPE.CAMERA))
		{
			boolean forCamera = false;
			boolean forGallery = false;
			
			if(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
				forCamera = true;
			if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
				forGallery = true;
			
			if(!forCamera && !forGallery)
			{
				requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
			}
			else if(!forCamera && forGallery)
			{
				requestPermissions(new String[]{Manifest.permission.CAMERA}, 200);
			}
			else if(forCamera && !forGallery)
			{
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
			}
			else
			{
				insertCameraOn();
			}
		}
		else if(type.equals(PERMISSION_TYPE.GALLERY))
		{
			boolean forGallery = false;
			
			if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
				forGallery = true;
			
			if(!forGallery)
			{
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 300);
			}
			else
			{
				insertGallery(mIsImageReplace);
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults)
	{
		switch(requestCode)
		{
		// Camera is launched unless a refusal is seen: with two results, a denied second entry
		// (storage) blocks it, and if CAMERA is declared in the manifest, a denied first entry
		// blocks it too.
		case 200:
			// 요청한 권한 중 하나라도 거부되면 카메라를 실행하지 않는다.
			if(!((grantResults.length == 2 && (grantResults[1] != PackageManager.PERMISSION_GRANTED)) || 
					hasPermissionInManifest(this, Manifest.permission.CAMERA) ==true && (grantResults[0] != PackageManager.PERMISSION_GRANTED)))
			{
				insertCameraOn();
			}
			break;
		case 300:
			// Only the first result is read, since code 300 always requests a single permission.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				insertGallery(mIsImageReplace);
			}
			break;
		default:
			break;
		}
	}
	
	class ImageInsertAdapter extends ArrayAdapter<String>
	{
		private Context mContext;
		private List<String> mDataList;
		private final int resId;
		private List<String> mPics;
			
		public ImageInsertAdapter(Context context, int textViewResourceId, List<String> items)
		{
			super(context, textViewResourceId, items);
				
			mContext = context;
			mDataList = items;
			resId = textViewResourceId;
			// Icons are matched to list items by position, so this array needs at least as many
			// entries as the item list.
			mPics = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.insert_image_list_ico)));
		}
			
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row = convertView;
			ImageInsertViewHolder holder = null;
				
			// Rows are recycled: a new row is inflated only when none is given, and its holder is
			// stored in the tag for reuse.
			if(row == null)
			{
				LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflator.inflate(resId, null);
					
				holder = new ImageInsertViewHolder();
				holder.ivImage = (ImageView)row.findViewById(R.id.insert_image_list_item_icon);
				holder.tvMenuItem = (TextView)row.findViewById(R.id.insert_image_list_item_tv);
					
				row.setTag(holder);
			}
			else
			{
				holder = (ImageInsertViewHolder) row.getTag();
			}
				
			String to = mDataList.get(position);
				
			if (to != null)
			{
				int drawableId = getResources().getIdentifier(""+(String)mPics.get(position), "drawable", mContext.getPackageName());
				CMLog.d("HHHH","drawableId = "+drawableId);
				CMLog.d("HHHH","mPics.get(position) = "+(String)mPics.get(position));
				CMLog.d("HHHH","mContext.getPackageName()= "+mContext.getPackageName());
								
				holder.ivImage.setImageResource(drawableId);
				holder.tvMenuItem.setText(to);

				// Below API 14 the text is forced to black.
				if(Build.VERSION.SDK_INT < 14)
					holder.tvMenuItem.setTextColor(0xFF000000);
					
			}
				
			return row;
		}
		   
		@Override
		public void notifyDataSetChanged()
		{
			// getView reads this reloaded list, while the item count still comes from the list
			// given to the constructor, so both must stay the same length.
			ArrayList<String> alItems = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.insert_image_list)));
			mDataList = alItems;
				
			super.notifyDataSetChanged();
		}
	}
	
	class ImageInsertViewHolder
	{
		ImageView ivImage;
		TextView tvMenuItem;
	}
}
/*End of File*/
