package com.privenex.office.baseframe;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.Utils;
import com.privenex.office.actionbar.MainActionBar;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.porting.EvPowerSaveOption;
import com.privenex.office.baseframe.porting.EvPrintHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice5.common.PointerDrawView;
import com.privenex.polarisoffice5.common.marker.MarkerColorImageView;
import com.privenex.polarisoffice5.common.marker.MarkerOptionsView;
import com.privenex.polarisoffice5.common.marker.PenDrawOptionsView;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
import com.privenex.polarisoffice5.word.WordEditorActivity;

public abstract class EvBaseViewerActivity extends BaseActivity implements
				SdCardListener
				,EvListener.ViewerListener
				,EvGestureCallback
				,EvPrintHelper.OnPrintListener
				,EvGestureCallback.msg
				,E,E.EV_DOCTYPE
				,E.EV_VIEW_MODE
				,E.EV_ZOOM_TYPE
				,E.EV_VIEWMODE_TYPE
				,E.EV_PROTECT_INFO
				,E.EV_REPLACE_TYPE
				,E.EV_GUI_EVENT
				,E.EV_SEARCH_TYPE
				,E.EV_DOCEXTENSION_TYPE
				,EvBaseE.EV_TABLE_DRAW
				,E.EV_SHEET_FIND_REPLACE
				,E.EV_ERROR_CODE
				,EvBaseE.BaseActivityEventType
				,EvBaseE.PopupDialogEventType
				,E.EV_EVENT_SET_ERROR_VALUE
				,E.EV_RES_STRING_ID
				,EvBaseE.EV_ACTIONBAR_EVENT
				,E.EV_SCROLL_COMMAND_TYPE
				,E.EV_SCROLL_FACTOR_TYPE
				,E.EV_KEY_TYPE
				,E.EV_THUMBNAIL_OPTION_TYPE{

	public EvInterface mEvInterface	= null;
	protected EvBaseView mView;

	protected boolean	mbFinishCalled		= false;
	public int 			mDocType;
	
	private SdCardEvent		m_oSDReceiver 		= null;
	private CloseActionReceiver mCloseReceiver	= null;

	
	protected boolean  mIsViewerMode = false;
	protected LinearLayout mFindBar = null;
	protected LinearLayout mReplaceBar = null;
	protected LinearLayout mBroadcastTitle = null;
	
	protected String mstrOpenFilePath = null;
	
	protected View mFreeDrawBar = null;
	protected MarkerOptionsView mFreeDrawOption = null;
	protected PenDrawOptionsView mPenDrawOption = null;
	protected boolean mbPenDraw = false;
	protected int mFreeDrawMode = 0;
	private int mPenType;
	private int mPenSize;
	private int mPenColor;
	
	
	public MainActionBar mMainActionBar = null;
	
	private EvPowerSaveOption mPowerSaveOption;
	
	private boolean mbScroll = false;
	private Rect mRect;
	
	private LinearLayout mModeOption;
	private ImageView mNormalMode, mPointerMode, mPenDrawMode;

	private LinearLayout mPointerOption;
	private PointerDrawView mPointerView;
	private int mPointerColor;
	private MarkerColorImageView mPointerColor01, mPointerColor02, mPointerColor03, mPointerColor04, mPointerColor05;

	@Override
	protected void onStop() {
		// Runs before super.onStop and only while the activity is not finishing, and only for
		// files whose extension type is 6.
		if(!mbFinishCalled && mPowerSaveOption != null && mEvInterface != null && mEvInterface.getDocFileExtentionType(mstrOpenFilePath) == 6) mPowerSaveOption.setPowerRestoreOnPause(this);	

		super.onStop();
		
		try{
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is ignored here.
			unregisterReceiver(m_oSDReceiver);
			unregisterReceiver(mCloseReceiver);
		}catch(IllegalArgumentException e){}
	}
	
	public boolean isFindReplaceMode() {
		if ((mFindBar != null && mFindBar.getVisibility() == View.VISIBLE) || (mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isFindMode() {
		if (mFindBar != null && mFindBar.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}

	public void isScroll(boolean bScroll) { mbScroll = bScroll; }

	/** EV 뷰어 인가? */
	public boolean IsViewerMode(){
		// Doc type 37 always reports viewer mode, whatever mIsViewerMode holds.
		return ( (getDocType() == 37) ? true : mIsViewerMode);
	}
	
	public void setViewerMode(boolean bViewer) {
		
		mIsViewerMode = bViewer;
		if(mIsViewerMode) {
			// The soft keyboard is hidden before entering view mode so it does not stay over a
			// read-only document.
			if (getCurrentFocus() != null)
				EvUtil.hideIme(this, getCurrentFocus().getWindowToken());
			
			// Only doc types 1, 2 and 3 switch view mode, plus type 6 when HWP editing is
			// supported.
			if(getDocType() == 1 || getDocType() == 3 || getDocType() == 2 ) {
				ChangeViewMode(1);
			}else if(CMModelDefine.B.USE_HWP_EDIT_SUPPORT() && getDocType() == 6) {
				ChangeViewMode(1);
			}
		}else {
			if(getDocType() == 1 || getDocType() == 3 || getDocType() == 2 ) {
				ChangeViewMode(0);
			}else if(CMModelDefine.B.USE_HWP_EDIT_SUPPORT() && getDocType() == 6) {
				ChangeViewMode(0);
			}
		}
		
		// These casts require the concrete activity to match the doc type: 1 is
		// WordEditorActivity, 3 is PPTMainActivity, 2 is SheetEditorActivity.
		if(getDocType() == 1){
			((WordEditorActivity)this).mMemo_view.setTextEnabled(!mIsViewerMode);
		}
		if(CMModelDefine.usePptMemo() && getDocType() == 3){
			((PPTMainActivity)this).mMemo_view.setTextEnabled(!mIsViewerMode);
		}
		if(getDocType() == 2){
			((SheetEditorActivity)this).getSheetBar().constructSheetbar();
			
		}

	}
	
	public void showSpellPopup(Rect rcCharRect, String strWord, String[] astrWordList) { 
	}


	
	/**
	 * Stores the caller's Rect object itself, so later changes made by the caller are seen through
	 * getMotionEventRect.
	 */
	public void setMotionEventRect(Rect ccCharRect){

		mRect = new Rect();
		mRect = ccCharRect;
	}
	public Rect getMotionEventRect(){
		
		return mRect;
	}

	/**
	 * Missing keys give null strings, -1 for the service type, and 0 for update time and size.
	 */
	private void checkWebOpenDocument(){
		Bundle bundle	= getIntent().getExtras();
		mSyncAbsolutePath = bundle.getString("key_sync_current_file");
		mSyncFilePath = bundle.getString("key_sync_file_path");
		mSyncFileTargetId = bundle.getString("key_sync_target_id");
		mSyncFileId = bundle.getString("key_sync_file_id");
		mSyncFileStorageId = bundle.getString("key_sync_storage_id");
		mSyncFileContentSrc= bundle.getString("key_contentsrc");
		mSyncFileServiceType = bundle.getInt("key_sync_service_type", -1);
		mSyncFileUpdatTime = bundle.getLong("key_sync_updatetime", 0);
		mSyncFileSize = bundle.getLong("key_sync_size", 0);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    // Mode 2 means an option panel is open. A touch outside the visible panel closes it by
	    // switching to mode 1 and is consumed. In tracking mode, events outside the panel are
	    // swallowed until ACTION_UP, which clears tracking and is passed on.
	    if(mFreeDrawMode == 2){
	        Rect rt = new Rect();
	        View view = null;
	        // If both panels are visible, the pen panel is the one hit-tested.
	        if(mPenDrawOption != null && mPenDrawOption.getVisibility() == View.VISIBLE) view = mPenDrawOption;
	        else if(mFreeDrawOption != null && mFreeDrawOption.getVisibility() == View.VISIBLE) view = mFreeDrawOption;
	        if(view != null){
	            view.getGlobalVisibleRect(rt);
	            if(!rt.contains((int)ev.getX(),(int)ev.getY())){
	                if(!mPenDrawOption.getTrackingMode()) {
	                    onChangeFreeDrawMode(1);
	                    return true;
	                }
	                else{
	                    if(ev.getAction() == MotionEvent.ACTION_UP){
	                        mPenDrawOption.setTrackingMode(false);
	                        return super.dispatchTouchEvent(ev);
	                    } else return true;
	                }
	            }
	        }
	    }
	    return super.dispatchTouchEvent(ev);
	}
	
	private void OnInitFreeDraw(){
		mFreeDrawBar = findViewById(R.id.freedrawbase_bar);
		
		mFreeDrawOption = (MarkerOptionsView)findViewById(R.id.freedraw_marker_option);
		mFreeDrawOption.initOptions(0, 10, getResources().getColor(R.color.marker_color01));
		OnInitFreeDrawOption();
		
		mPenDrawOption = (PenDrawOptionsView)findViewById(R.id.freedraw_pendraw_option);
		mPenDrawOption.initOptions(0, 10, getResources().getColor(R.color.marker_color01));
		OnInitPenDrawOption();
	}
	
	public void OnInitFreeDrawOption(){
		if(mFreeDrawOption != null) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mFreeDrawOption.getLayoutParams();
			lp.leftMargin = getFreeDrawOptionMargin();  
		}
	}
	
	public void OnInitPenDrawOption(){
		if(mPenDrawOption != null) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mPenDrawOption.getLayoutParams();
			
			// In broadcast mode the panel sits at a fixed 61 dp from the left. Otherwise it is
			// placed where the main action bar reports its pen panel.
			if (m_bBroadcastMode) {
				lp.leftMargin = Utils.dipToPixel(this, 61);
				lp.topMargin = getFreeDrawOptionMargin();
			} else {
				Point pt = mMainActionBar.getPenDrawPanelPosition();
				lp.leftMargin = pt.x;
				lp.topMargin = pt.y;
			}
		}
	}
	
	private void onStartPenDraw(){
		mPenDrawOption = (PenDrawOptionsView)findViewById(R.id.freedraw_pendraw_option);
		// A pen type of -1 selects defaults (type 0, size 5, first marker color). Otherwise the
		// settings saved by OnEndPenDraw are restored.
		if (mPenType == -1) {
			mPenDrawOption.initOptions(0, 5, getResources().getColor(R.color.marker_color01));
		} else {
			mPenDrawOption.initOptions(mPenType, mPenSize, mPenColor);
		}
		mEvInterface.ISetInfraPenDrawMode(1);
		setFreeDrawMode(true);
	}
	
	public void OnEndPenDraw(){
		// Settings are read before the panel is hidden so the next onStartPenDraw can restore
		// them.
		mPenType = mPenDrawOption.getType();
		mPenSize = mPenDrawOption.getThickness();
		mPenColor = mPenDrawOption.getColor();
		
		mPenDrawOption.setVisibility(View.GONE);
		onChangeFreeDrawMode(0);
		setFreeDrawMode(false);
		mbPenDraw = false;
	}
	
	private void OnStartFreeDraw(){	
		// The free-draw views are looked up lazily on first use.
		if(mFreeDrawBar == null) OnInitFreeDraw();
		if(mFreeDrawBar.getVisibility() == View.GONE){

			if ( mMainActionBar != null ){
				mMainActionBar.hide();
			}
			mFreeDrawBar.setVisibility(View.VISIBLE);
			onChangeFreeDrawMode(1);
		}
		
		// The engine's pen draw mode is switched on only for pen drawing; setFreeDrawMode below
		// still disables text input in either case.
		if(mbPenDraw)mEvInterface.ISetInfraPenDrawMode(1);
		setFreeDrawMode(true);
	}
	
	public void OnEndFreeDraw(){
		if(mFreeDrawBar != null && mFreeDrawBar.getVisibility() == View.VISIBLE) {
			mActionTitleBar.hide();
			
			// Portrait always shows the main action bar again. Landscape shows it only for doc
			// type 2 and hides it otherwise.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if ( mMainActionBar != null ){
					mMainActionBar.show();
				}
			}else{
				if(mDocType == 2){
					if ( mMainActionBar != null ){
						mMainActionBar.show();
					} 
				}else{
					if ( mMainActionBar != null ){
						mMainActionBar.hide();
					}
				}
			}
			
			onChangeFreeDrawMode(0);
			mFreeDrawBar.setVisibility(View.GONE);
		}
		// Text input is re-enabled even when the free-draw bar was not visible.
		setFreeDrawMode(false);
	}

	private void onChangePenDrawMode(int mode){
		switch(mode){
		case 0:
			mEvInterface.ISetPenMode(0, true);
			mView.setActionMode(0);
			break;
		case 2:
			mView.setActionMode(6);
			mPenDrawOption.setVisibility(View.VISIBLE);
			break;
		case 4:
			mView.setActionMode(14);
			mEvInterface.ISetPenMode(9, true);
			break;
		case 5:
			mView.setActionMode(13);
			mEvInterface.ISetPenMode(8, true);
			mEvInterface.ISetInfraPenDrawMode(1);
			break;
		case 1:
			// Multiply before dividing so integer division loses less: a thickness of 5 becomes
			// 72*5/10 = 36, 10 becomes 72, and 1 becomes 7 because 7.2 is truncated.
			int nThickness = 72 * mPenDrawOption.getThickness() / 10;		// 옵션 두께를 문서 단위로 환산
			
			// Option type maps to engine pen mode as 0→2, 1→4, 2→1, 3→7. Any other type leaves the
			// engine pen mode as it was, while size, color and transparency are still applied.
			switch (mPenDrawOption.getType()) {
			case 0 : mEvInterface.ISetPenMode(2, true);
				break;
			case 1 : mEvInterface.ISetPenMode(4, true);
				break;
			case 2 : mEvInterface.ISetPenMode(1, true);
				break;
			case 3 : mEvInterface.ISetPenMode(7, true);
				break;
			}
			
			mEvInterface.ISetPenSize(nThickness);
			mEvInterface.ISetPenColor(mPenDrawOption.getColor());
			mEvInterface.ISetPenTransparency(mPenDrawOption.getTransparency());

			mView.setActionMode(12);
			mPenDrawOption.setVisibility(View.GONE);
			break;
		}
		
		// The mode is recorded even when it matches none of the cases above.
		mFreeDrawMode = mode;
	}
	
	public void onChangeFreeDrawMode(int mode){
		// Without pen drawing this is a no-op, so mFreeDrawMode keeps its previous value.
		if(mbPenDraw) onChangePenDrawMode(mode);
	}
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		
		int metaState = event.getMetaState();
		boolean isCtlLeftOn, isCtlRightOn;
		switch (event.getAction()) {
		case MotionEvent.ACTION_SCROLL:
			
			boolean isPdf = (this instanceof PDFViewerActivity);
			
			// The meta state must equal exactly Ctrl plus one Ctrl side. Any extra modifier, or
			// both Ctrl keys, fails the test, and the wheel then scrolls instead of zooming.
			isCtlLeftOn = (metaState == (KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON));
			isCtlRightOn = (metaState == (KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_RIGHT_ON));
			
			if(isCtlLeftOn || isCtlRightOn){	// Ctrl + 마우스 휠: 확대/축소
				// A zero vertical axis does neither zoom and falls through to the scroll branch
				// below.
				if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) > 0.0f) {
					mouseWheelZoomUp();
					break;
				} else if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
					mouseWheelZoomDown();
					break;
				}
			}

			if(!isPdf){//PDF는 커서와 무관하게 스크롤되어야 하기 때문에 ICaretMove와 분리
				if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
					mEvInterface.ICaretMove(1, metaState);
				} else {
					mEvInterface.ICaretMove(0, metaState);
				}
			}else{//PDF scroll
				int nLineProperty = 40;
				int dens = Utils.getDensityDpi(this);
				// The 40 px line step is defined at 240 dpi and scaled to the device. At 480 dpi
				// it becomes 80, and at 160 dpi 26.67 rounds to 27. A negative axis (wheel down)
				// scrolls by the positive amount.
				nLineProperty = Math.round((nLineProperty * dens) / 240.00f);
				
				if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
					mEvInterface.IScroll(6, 40, 0, nLineProperty, 0);
				} else {
					mEvInterface.IScroll(6, 40, 0, -nLineProperty, 0);
				}				
			}
			break;
		}
		// The base class still receives every generic motion event, including ones already handled
		// here, and its result is returned.
		return super.onGenericMotionEvent(event);
	}
	
	private void setFreeDrawMode(boolean set){
		mView.setDisableTextInput(set);
	}
	
	public int getFreeDrawOptionMargin(){
		int orientation = getResources().getConfiguration().orientation;

		// 48 dp in portrait and 40 dp in landscape.
		if(orientation == Configuration.ORIENTATION_PORTRAIT) return (int)dipToPx(48);
		else  return (int)dipToPx(40);
	}
	
	public boolean isbPenDraw() { return mbPenDraw; }
	public int getMulticount() { return mView.mGestureProc.GetMultiInfo().nObjectCount; }
	public LinearLayout getFindBar(){ return  mFindBar;	}

	public void setBroadcastActionBarFocus() {
		// Focus is requested from touch first so it also works while the device is in touch mode.
		mBtnClose.requestFocusFromTouch();
		mBtnClose.requestFocus();
	}
	
	protected int	mBroadcastMode;
	private int	mSavedMode;
	private int	mSinglePenMode, mSinglePenSize, mSinglePenColor, mSinglePenTransparency;	// slave일 때 펜/마커 설정 유지
	protected boolean m_bBroadcastMode;
	private ImageButton mBtnClose;
	protected int mSyncFileServiceType;
	protected String mSyncAbsolutePath;
	protected String mSyncFileContentSrc;
	protected String mSyncFileId;
	protected String mSyncFilePath;
	protected long mSyncFileSize;
	protected String mSyncFileStorageId;
	protected String mSyncFileTargetId;
	protected long mSyncFileUpdatTime;
	
	protected void onBeforeSave() {
		// Remembers the broadcast mode that was active when saving began.
		mSavedMode = mBroadcastMode;
	}
	
	protected void onAfterSaved(){
	}
	
	private void initModeOption(){
		mModeOption = (LinearLayout)findViewById(R.id.broadcast_mode_option);
		mNormalMode = (ImageView)findViewById(R.id.broadcast_mode_normal); 
		mPointerMode = (ImageView)findViewById(R.id.broadcast_mode_pointer);
		mPenDrawMode = (ImageView)findViewById(R.id.broadcast_mode_marker);
		
		mNormalMode.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				Utils.showActionBarToolTip(EvBaseViewerActivity.this, mBroadcastTitle , mNormalMode, R.string.string_free_drawing_scroll_mode);
				return true;
			}
		});
		
		mPointerMode.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				Utils.showActionBarToolTip(EvBaseViewerActivity.this, mBroadcastTitle , mPointerMode, R.string.slide_show_tooltip_Pointer);
				return true;
			}
		});
		
		mPenDrawMode.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				Utils.showActionBarToolTip(EvBaseViewerActivity.this, mBroadcastTitle , mPenDrawMode, R.string.freedraw_mode_pen);
				return true;
			}
		});
		
		// Doc type 5 has no pen mode, so the mode bar is narrowed to 120 dp.
		if (mDocType == 5) {
			mModeOption.getLayoutParams().width = Utils.dipToPixel(this, 120);
			mPenDrawMode.setVisibility(View.GONE);
		}
	}
	
	private void initPointerOption() {
		mPointerOption = (LinearLayout)findViewById(R.id.broadcast_pointer_option);
		mPointerColor01 = (MarkerColorImageView)findViewById(R.id.broadcast_pointer_color01);
		mPointerColor02 = (MarkerColorImageView)findViewById(R.id.broadcast_pointer_color02);
		mPointerColor03 = (MarkerColorImageView)findViewById(R.id.broadcast_pointer_color03);
		mPointerColor04 = (MarkerColorImageView)findViewById(R.id.broadcast_pointer_color04);
		mPointerColor05 = (MarkerColorImageView)findViewById(R.id.broadcast_pointer_color05);
		
		mPointerColor01.initResource(getResources().getColor(R.color.slideshow_pointer_color01));
		mPointerColor02.initResource(getResources().getColor(R.color.slideshow_pointer_color02));
		mPointerColor03.initResource(getResources().getColor(R.color.slideshow_pointer_color03));
		mPointerColor04.initResource(getResources().getColor(R.color.slideshow_pointer_color04));
		mPointerColor05.initResource(getResources().getColor(R.color.slideshow_pointer_color05));
		
		// The pointer starts with the first swatch's color, and that swatch is marked selected to
		// match.
		mPointerColor = getResources().getColor(R.color.slideshow_pointer_color01);
		mPointerColor01.setSelected(true);
	}
	
	/**
	 * Returns the first swatch whose color equals the pointer color, or null when none matches.
	 */
	private MarkerColorImageView getPointerColor() {
		return mPointerColor == mPointerColor01.getColor() ? mPointerColor01 : mPointerColor == mPointerColor02.getColor() ? mPointerColor02 : 
			   mPointerColor == mPointerColor03.getColor() ? mPointerColor03 : mPointerColor == mPointerColor04.getColor() ? mPointerColor04 : 
				   mPointerColor == mPointerColor05.getColor() ? mPointerColor05 : null;
	}
	
	private void initPenDrawOption() {
		mPenDrawOption = (PenDrawOptionsView)findViewById(R.id.freedraw_pendraw_option);
		mPenDrawOption.initOptions(0, 5, getResources().getColor(R.color.marker_color01));
	}
	
	private void setNormalMode() {
		mView.setActionMode(0);
		mEvInterface.ISetPenMode(0, true);
	}
	
	private void setPointerMode() {
		mView.setActionMode(16);
		// Pointer mode turns engine pen input off and hands the pointer view to the gesture
		// processor when one exists.
		mEvInterface.ISetPenMode(0, true);
		mPointerView.setVisibility(View.VISIBLE);
		mPointerView.setColor(mPointerColor);
		if (mView.mGestureProc != null) {
			mView.mGestureProc.setPointerView(mPointerView);
		}
	}
	
	private void setPenDrawMode(int type, int width, int color, int opacity) {
		// On a broadcast slave the settings are kept before they are applied.
		if (isBroadcastSlave()) {
			mSinglePenMode = type;
			mSinglePenSize = width;
			mSinglePenColor = color;
			mSinglePenTransparency = opacity;
		}
		mView.setActionMode(12);
		mEvInterface.ISetInfraPenDrawMode(1);
		setFreeDrawMode(true);
		
		mEvInterface.ISetPenMode(type, true);
		mEvInterface.ISetPenSize(width);
		mEvInterface.ISetPenColor(color);
		mEvInterface.ISetPenTransparency(opacity);
	}
	
}
