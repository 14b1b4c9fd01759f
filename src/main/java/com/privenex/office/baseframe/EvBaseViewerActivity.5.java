package com.privenex.office.baseframe;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.database.ThumbnailManager;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.actionbar.MainActionBar;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.porting.EvClipboardHelper;
import com.privenex.office.baseframe.porting.EvPrintHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.common.CommonNumberInputPopupWindow;
import com.privenex.polarisoffice5.common.dialog.ConfigurationChangeNotifier;
import com.privenex.polarisoffice5.common.marker.PenDrawOptionsView;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.panel.EditPanelMain;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Abstract base for document viewer activities. It receives engine viewer callbacks and keeps the
 * layout, popups, clipboard and thumbnail DB in step with the open document.
 */
public abstract class EvBaseViewerActivity extends BaseActivity implements SdCardListener, EvListener.ViewerListener, EvGestureCallback, EvPrintHelper.OnPrintListener, EvGestureCallback.msg, E, E.EV_DOCTYPE, E.EV_VIEW_MODE, E.EV_ZOOM_TYPE, E.EV_VIEWMODE_TYPE, E.EV_PROTECT_INFO, E.EV_REPLACE_TYPE, E.EV_GUI_EVENT, E.EV_SEARCH_TYPE,
																E.EV_DOCEXTENSION_TYPE, EvBaseE.EV_TABLE_DRAW, E.EV_SHEET_FIND_REPLACE, E.EV_ERROR_CODE, EvBaseE.BaseActivityEventType, EvBaseE.PopupDialogEventType, E.EV_EVENT_SET_ERROR_VALUE, E.EV_RES_STRING_ID, EvBaseE.EV_ACTIONBAR_EVENT, E.EV_SCROLL_COMMAND_TYPE,
																E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_THUMBNAIL_OPTION_TYPE {
	public EvInterface mEvInterface;

	// File information
	public int mDocType;
	private String mThumbnailPath;
	private Bitmap mThumbnail;
	protected String mstrOpenFilePath;
	protected String mstrRequestThumbnailPath;
	private String mThumbnailFileName;
	public Bitmap[] mThumbnailChart;
	public int mDocExtensionType;
	protected boolean mbSaveAndFinish;
	protected boolean mRequestThumbnailOnSave;
	protected boolean mbLoadComplete;
	
	protected EvBaseView mView;
	// Main Action Bar
	public MainActionBar mMainActionBar;

	// Data for Print
	public EvPrintHelper mEvPrintHelper;
	
	protected boolean mbIsPaused;
	
	// Broadcast
	protected LinearLayout		mBroadcastTitle;
	protected LinearLayout		mBroadcastInfo;
	private LinearLayout		mModeOption;
	private LinearLayout		mPointerOption;
	protected PenDrawOptionsView	mPenDrawOption;
	
	// Dictionary
	protected DictionaryPanelMain	m_DictionaryPanel;
	
	protected EvClipboardHelper		mClipBoard;
	
	//Search
	private boolean				mbShowSearchBar;
	protected LinearLayout mFindBar;
	protected LinearLayout mReplaceBar;	
	
	private EditText			mFindText;
	private EditText			mReplace_OrgTxt;
	private EditText			mReplace_DstTxt;	
	
	public ConfigurationChangeNotifier mConfigurationChangeNotifier;

	public final Handler messageHandler;
	
	@Override
	protected void onPause() {
		// Set before anything else so code that checks mbIsPaused sees the paused state during the
		// teardown below.
		mbIsPaused = true;

		// clear the clipboard when copy/paste is not allowed and it holds the office's own content
		if ( mClipBoard != null ) {
			if( InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bCopyPaste == false ) {
				if( mClipBoard.isEqualToOfficeClipboard() == true )
					mClipBoard.setText(null);
			}
		}
		
		// Popups are dismissed before super.onPause() so none stay attached while the activity is
		// in the background.
		dismissPopupWindow();

		// close the MainActionBar's popup menu as well
		if( mMainActionBar != null ){
			mMainActionBar.dismissMenuPopup();
		}

		if( m_DictionaryPanel != null) {
			m_DictionaryPanel.onPause();
		}

		super.onPause();
	}

	public void setShowSearchBar(boolean bShow) {
		mbShowSearchBar = bShow;
	}

	public boolean isShowSearchBar() {
		return mbShowSearchBar;
	}
	
	/**
	 * Returns null when the intent, its extras or the "key_filename" entry is missing.
	 */
	public String getOpenFilePath(Intent intent) {
    	String pathString = null;
		if(intent != null){
			Bundle extras = intent.getExtras();
			if(extras != null){
				pathString = extras.getString("key_filename");
			}
		}
    	return pathString;
	}
	
	protected void lockScreenOrientation() {
	}
	
	protected void unlockScreenOrientation() {
	}
		 
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		dismissPopupWindow();
		CommonNumberInputPopupWindow.configurationChanged();
		
		Configuration oldConfig = getResources().getConfiguration();
		if (newConfig.fontScale == oldConfig.fontScale) {
			boolean bIsFindBarShowing = false;
			boolean bIsReplaceBarShowing = false;
			
			if( mFindBar != null && mFindBar.getVisibility() == View.VISIBLE ) {
				bIsFindBarShowing = true;
			}

			if( mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE ) {
				bIsReplaceBarShowing = true;
			}
			
			// Fonts are reapplied only while the find or replace bar is visible and the font scale
			// is unchanged.
			if( bIsFindBarShowing == true || bIsReplaceBarShowing == true ) 
			{
				/**
				 * font resizing
				 */
				Resources.Theme theme = this.getTheme();
				TypedValue typedValue = new TypedValue();  
				
				if (theme.resolveAttribute(android.R.attr.textAppearanceListItemSmall, typedValue, true)) {
				
					if(bIsReplaceBarShowing){
						// setTextAppearance also applies the appearance's text color, so black is
						// set again after each call.
						mReplace_OrgTxt.setTextAppearance(this, typedValue.resourceId);
						mReplace_OrgTxt.setTextColor(Color.BLACK);
						mReplace_DstTxt.setTextAppearance(this, typedValue.resourceId);
						mReplace_DstTxt.setTextColor(Color.BLACK);
					}
					
					if(bIsFindBarShowing){
						mFindText.setTextAppearance(this, typedValue.resourceId);
						mFindText.setTextColor(Color.BLACK);
					}
				}
			}
		}
		
		if (mView.mGestureProc != null && mView.mGestureProc.mPopupMenu != null)
			mView.mGestureProc.mPopupMenu.dismiss();

		if (getScreenView().mGestureProc.mPopupMenu != null && getScreenView().mGestureProc.mPopupMenu.isShowing())
			getScreenView().mGestureProc.mPopupMenu.dismissAll();

		if( mMainActionBar != null && mMainActionBar.isVisible() ) {
			mMainActionBar.dismissInlinePopupMenu();
			mMainActionBar.changeHeight();
		}
		
		if (!CMModelDefine.B.HIDE_INDICATOR_BAR()) {
			Utils.setScreenMode(getWindow(), newConfig.orientation);
		}

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
		}
		
		if( mMainActionBar != null && mMainActionBar.getPanelMain() != null ) {
			
			EditPanelMain epm = mMainActionBar.getPanelMain();
			
			if( epm != null ) {
				if( epm.isShown() ) {
					epm.changeHeight(newConfig.orientation);
				}
			}
		}
		
		
		if( m_DictionaryPanel != null ) {
			m_DictionaryPanel.onConfigurationChanged(newConfig);
		}
		
		// notify observers of the configuration change
		if(mConfigurationChangeNotifier != null)
			mConfigurationChangeNotifier.notifyObserver(newConfig);
		
		if( mMainActionBar != null )
			mMainActionBar.changeToolbarHeight(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
		
		if (CMModelDefine.S.CURRENT_VENDOR().equals("FV13") == true && mEvPrintHelper != null) {
			mEvPrintHelper.onConfigurationChanged(newConfig);
		}
		
	}

	@Override
	public void onChangeScreen(int nType) {
		if (nType == Configuration.ORIENTATION_PORTRAIT) {
			if (mBroadcastTitle != null) {
				LinearLayout.LayoutParams ipTitle = (LinearLayout.LayoutParams) mBroadcastTitle.getLayoutParams();
				ipTitle.height = Utils.dipToPixel(this, 48.0F);
				// Only the broadcast master resizes the info bar and moves the option views. Their
				// top margin equals the title height, 48 dp here and 40 dp in landscape, so they
				// sit right below the title.
				if (isBroadcastMaster()) {
					LinearLayout.LayoutParams ipsubTitle = (LinearLayout.LayoutParams) mBroadcastInfo.getLayoutParams();
					ipsubTitle.height = Utils.dipToPixel(this, 40.0F);
					FrameLayout.LayoutParams modeParams = (FrameLayout.LayoutParams) mModeOption.getLayoutParams();
					modeParams.leftMargin = Utils.dipToPixel(this, 0.0F);
					modeParams.topMargin = Utils.dipToPixel(this, 48.0F);
					FrameLayout.LayoutParams penParams = (FrameLayout.LayoutParams) mPenDrawOption.getLayoutParams();
					penParams.leftMargin = Utils.dipToPixel(this, 61.0F);
					penParams.topMargin = Utils.dipToPixel(this, 48.0F);
					FrameLayout.LayoutParams pointerParams = (FrameLayout.LayoutParams) mPointerOption.getLayoutParams();
					pointerParams.leftMargin = Utils.dipToPixel(this, 61.0F);
					pointerParams.topMargin = Utils.dipToPixel(this, 48.0F);
				}
			}
			CMLog.d("EvBaseViewerActivity", "onChangeScreen ORIENTATION_PORTRAIT");
		}
		else {
			if (mBroadcastTitle != null) {
				LinearLayout.LayoutParams ipTitle = (LinearLayout.LayoutParams) mBroadcastTitle.getLayoutParams();
				ipTitle.height = Utils.dipToPixel(this, 40.0F);
				if (isBroadcastMaster()) {
					LinearLayout.LayoutParams ipsubTitle = (LinearLayout.LayoutParams) mBroadcastInfo.getLayoutParams();
					ipsubTitle.height = Utils.dipToPixel(this, 30.0F);
					FrameLayout.LayoutParams modeParams = (FrameLayout.LayoutParams) mModeOption.getLayoutParams();
					modeParams.leftMargin = Utils.dipToPixel(this, 0.0F);
					modeParams.topMargin = Utils.dipToPixel(this, 40.0F);
					FrameLayout.LayoutParams penParams = (FrameLayout.LayoutParams) mPenDrawOption.getLayoutParams();
					penParams.leftMargin = Utils.dipToPixel(this, 61.0F);
					penParams.topMargin = Utils.dipToPixel(this, 40.0F);
					FrameLayout.LayoutParams pointerParams = (FrameLayout.LayoutParams) mPointerOption.getLayoutParams();
					pointerParams.leftMargin = Utils.dipToPixel(this, 61.0F);
					pointerParams.topMargin = Utils.dipToPixel(this, 40.0F);
				}
			}
			CMLog.d("Plasma Activity", "onChangeScreen ORIENTATION_LANDSCAPE");
		}
		// The menu popup is closed on every orientation change, including when there is no
		// broadcast title.
		if (mMainActionBar != null) {
			mMainActionBar.dismissMenuPopup();
		}
	}

	@Override
	public void OnCloseDoc() {
		// Marks the document as no longer loaded once the engine closes it.
		mbLoadComplete = false;
	}

	@Override
	public void OnDrawThumbnailBitmap(int index) {
		CMLog.w("EvBaseViewerActivity", "OnDrawThumbnailBitmap()");
	}

	@Override
	public Bitmap GetThumbnailBitmap(int index, int w, int h) {
        CMLog.w("EvBaseViewerActivity", "GetThumbnailBitmap()");
		return null;
	}
	@Override
	public Bitmap GetChartThumbnailBitmap(int index, int w, int h) {
		if(w==0 || h==0){
			return null;
		}
		// Zero width or height returns null before Bitmap.createBitmap, which rejects zero sizes.
		// Otherwise each call replaces the bitmap stored at this index, so mThumbnailChart must
		// already hold at least index + 1 slots.
		mThumbnailChart[index] = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		return mThumbnailChart[index];
	}

	@Override
	public void OnDrawGetChartThumbnail(int index) {
	}
	

	@Override
	public Bitmap GetPageThumbnailBitmap(int index, int w, int h) {
		if( w==0 || h==0){
			return null;
		}
		CMLog.d("EvBaseViewerActivity", "GetPageThumbnailBitmap Page = " + index + " Width = " + w + " Height = " + h);
		// RGB_565 has no alpha and uses 2 bytes per pixel, so a 200 x 100 page thumbnail takes
		// 40,000 bytes. Each call replaces the previous mThumbnail.
		mThumbnail = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		return mThumbnail;
	}

	@Override
	public void OnDrawGetPageThumbnail(int index) {
		CMLog.d("EvBaseViewerActivity", "OnDrawGetPageThumbnail()");
		
		CMLog.d("EvBaseViewerActivity", "mstrOpenFilePath = " + mstrOpenFilePath);
		CMLog.d("EvBaseViewerActivity", "mstrRequestThumbnailPath = " + mstrRequestThumbnailPath);

		// DB_PROC db 에 thumbnail 정보 저장.
		// 열려는 파일이 template 의 경우. template 인 상태의 mstrOpenFilePath를 보고 thumbnail을 요청하기 때문에 원본 파일로 대체.
		if( mstrRequestThumbnailPath.startsWith("/data/data/com.privenex.polarisoffice5/cache/template") ) {
			mstrRequestThumbnailPath = mstrOpenFilePath;
		}
		
		// Nothing is stored in the thumbnail DB when no thumbnail path is set. Every early return
		// below also leaves the DB untouched for this request.
		if (mThumbnailPath != null && mThumbnailPath.length() != 0) {
			FileInputStream fin = null;
			byte[] buffer = null;
		
			if (InterfaceManager.getInstance().isMemoryOpen()) {
				String filePath = mThumbnailPath + "/" + mThumbnailFileName;
				buffer = mEvInterface.IGetMFileData(filePath);
			}
			else {
				try {
					fin = new FileInputStream(mThumbnailPath + mThumbnailFileName);
				} catch (FileNotFoundException e) {
					e.printStackTrace();

					// thumbnail null로 처리하기 위해 스트림 작업 생략
					CMLog.w("EvBaseViewerActivity", "Tried to get a thumbnail from \"" + mThumbnailPath + "\"");
					return ;
				}
				
				int	nSize = 0;
				try {
					nSize = fin.available();
				} catch (IOException e1) {
					e1.printStackTrace();

					try {
						fin.close();
						fin = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					return ;
				}
				
				// The buffer is sized from available() and filled with one read. An empty file
				// gives a zero-length array, which is still stored.
				buffer = new byte[nSize];
				
				try {
					fin.read(buffer);
				
				} catch (IOException e) {
					e.printStackTrace();
				
					try {
						fin.close();
						fin = null;
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
					return ;
				}
			
				try {
					fin.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		
			// These defaults keep the DB insert free of null text. In the else branch,
			// modified-by, page count and word count keep these values.
			String strTitle = "";
			String strAuthor = "";
			String strModifyedBy = "";
			int	nPageCount = 0;
			int	nwordCount = 0;
			// pdf의 경우 다르게 처리 (값이 없는 경우 "" 로 채움)
			if( mDocExtensionType != 6 ) {
				EV.SUMMARY_DATA summaryData = mEvInterface.IGetSummaryData();
				strTitle = summaryData.szTitle;
				strAuthor = summaryData.szAuthor;
				strModifyedBy = summaryData.szModifiedBy;
				nPageCount = summaryData.nPage;
				nwordCount = summaryData.nWords;
			}
			else {
				strTitle = mEvInterface.IGetPDFTitle();
				strAuthor = mEvInterface.IGetPDFAuthor();
			
				if( strTitle == null ) {
					strTitle = "";
				}
				if( strAuthor == null ) {
					strAuthor = "";
				}
			}
			

			// thumb db
			ThumbnailManager.getInstance(this).InsertFileInfoToDB(mstrRequestThumbnailPath, buffer, strTitle, strAuthor, strModifyedBy, nPageCount, nwordCount);
			
			// In case of Save, Thumbnail request again to generate Thumbnail with latest page
			if (mDocType == 2 && mRequestThumbnailOnSave && mbSaveAndFinish == false) {
				// The flag is cleared before asking again, so the next thumbnail callback for the
				// same save does not trigger another request.
				mRequestThumbnailOnSave = false;
				
				// ISetZoom is called directly only on the main thread. From any other thread,
				// message 806 is posted to messageHandler instead.
				if (Looper.myLooper() == Looper.getMainLooper())
				{
					EV.CONFIG_INFO config_info = mEvInterface.IGetConfig();
					// The zoom ratio comes from the engine's current config, so the zoom level
					// stays the same.
					mEvInterface.ISetZoom(0, config_info.nZoomRatio, 0,0, 0, 0, 0, 0, 0, 0, 0);
				}
				else
					messageHandler.sendEmptyMessage(806);
			}
		}
	}

}
