/*
 * Lets the user pick a destination folder and returns it to the caller as the "key_new_folder"
 * extra with RESULT_OK. onCreate reads the launch extras, chooses a start path and builds the
 * title bar. It sets up only internal mode 13; every other mode finishes at once. onCreate
 * registers a receiver for SD card mount and unmount broadcasts and one for a close broadcast, and
 * onDestroy unregisters both. Mount events rebuild the card list and refresh the list. New folders
 * are named in a FileManagerDialog and created in onConfirmCreateFolder; only local storage is
 * handled there.
 */
package com.privenex.polarisoffice5.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.file.FileBaseActivity;
import com.privenex.filemanager.file.FileListFilter;
import com.privenex.filemanager.file.FileListItem;
import com.privenex.filemanager.file.FileSelectedList;
import com.privenex.filemanager.manager.FileManager;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.filemanager.porting.FileError;
import com.privenex.polarisoffice5.entbiz.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds on FileBaseActivity, which supplies the list, path and storage fields used here. SD card
 * broadcasts arrive through SdCardListener.isSdCardAction.
 */
public class FileSelectActivity extends FileBaseActivity implements SdCardListener{

	/**
	 * Popup widths in dip. onOrientationChanged converts them to pixels in m_nMoveWidthMin and
	 * m_nMoveWidthMax, using the wider maximum in landscape.
	 */
	public final float MOVE_POPUP_MIN_WIDTH = 169.0f;
	public final float MOVE_POPUP_MAX_WIDTH_PORT = 240.0f;
	public final float MOVE_POPUP_MAX_WIDTH_LAND = 362.0f;

	public PopupWindow m_oMenuPopup = null;
	public int m_nMoveWidthMin = 0;
	public int m_nMoveWidthMax = 0;
	/**
	 * Set by onOrientationChanged: 10 in portrait, and 7 or 6 in landscape depending on the
	 * shorter screen side.
	 */
	public int m_nMaxItem = 0;

	public ArrayList<FileActionBarItem> m_oActionList;

	/**
	 * Created in onCreate with this activity as listener; onDestroy unregisters it only when it is
	 * non-null.
	 */
	public SdCardEvent m_oReceiver = null;		// eventBroadcastReceiver
	private LinearLayout m_layoutTextTitle;

	static final int FMACTION_NONE = 0;
	static final int FMACTION_WEB_STORAGE_CREATE = 0;
	static final int FMACTION_WEB_STORAGE_CLOSE = 99;

	/**
	 * Folder from "key_current_folder" as first passed, before any fallback. In mode 12
	 * setButtonState disables Move while the current folder still equals it.
	 */
	private String m_strOriginPath = null;
	/**
	 * Read only when the internal mode is non-zero. If the file no longer exists after an unmount,
	 * the activity finishes.
	 */
	private String m_strOriginFile = null;
	private int m_nOriginServiceType = -1;

	public FileSelectedList m_oTmpSelectedList = null;
	public FileManagerDialog m_oFileDialog = null;
	/**
	 * Taken from the "INTCMD" extra, -1 when absent.
	 */
	protected int mInternalCmdType = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		if( CMModelDefine.B.HIDE_INDICATOR_BAR() )
			Utils.fullScreenActivity(this);
		
		m_oReceiver = new SdCardEvent();
		m_oReceiver.setSdListener(this);
		// Media broadcasts match only because getSdcardIntentFilter adds the "file" data scheme.
		registerReceiver(m_oReceiver, getSdcardIntentFilter());
		m_layoutTextTitle = (LinearLayout)findViewById(R.id.cm_title_layout_text);
		
		Intent _intent = getIntent(); 
		mInternalCmdType = _intent.getIntExtra("INTCMD", -1);
		
		m_oCloseFilter = new IntentFilter();
		m_oCloseFilter.addAction("com.privenex.polarisoffice5.entbiz.CLOSE");
		// Any broadcast with this action finishes the activity; onDestroy unregisters this
		// receiver unconditionally.
		registerReceiver(m_oCloseReceiver, m_oCloseFilter);

		//////////////////////////////////////////////////////////////////////
		//
		// 전달 받은 값 처리.
		//
		//////////////////////////////////////////////////////////////////////
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// With no extras the mode becomes 0. The switch below then finishes the activity, so the
		// image filter set here does not outlive onCreate.
		if(bundle != null)
		{
			m_nInternalMode = bundle.getInt("key_interanl_mode", 0);
		}
		else
		{
			m_nInternalMode = 0;
			
			//////////////////////////////////////////////////////////////////////////////////////////////////////////////
			// Image 필터적용
			//////////////////////////////////////////////////////////////////////////////////////////////////////////////
			
			String dataType = intent.getType();
			if(dataType != null)
			{
				if(dataType.compareToIgnoreCase("image/*") == 0)
				{
					m_nFilterType = 0x2;
					m_oFileFilter = new FileListFilter(this, m_nFilterType);
				}
			}
		}

		// The current file is read only for a non-zero mode; isSdCardAction uses it.
		if(m_nInternalMode != 0)
			m_strOriginFile = intent.getStringExtra("key_current_file");

		m_nOriginServiceType = intent.getIntExtra("key_service_type", -1);
		
		// Mode 15 and callers that pass a service type skip this reset of the storage type.
		if( m_nInternalMode != 15 &&
				m_nOriginServiceType == -1)
			setStorageType( 1, "", "", "", m_nOriginServiceType);
		
		String strPath = intent.getStringExtra("key_current_folder");
		m_strOriginPath = strPath;
		
		intent.getIntExtra("key_storage_type", 1);

		// Start path fallback: the extra, then string preference 15, then getRootPath(1). With no
		// extra and no saved preference, the list opens at getRootPath(1).
		if(strPath == null || strPath.length() == 0) {
			strPath = RuntimeConfig.getInstance().getStringPreference(this, 15, null);
			if( strPath == null) {
				strPath = getRootPath(1);
			}
		}
		
		setCurPath(strPath, true);

		// Only mode 13 gets a configured screen; any other mode, including the 0 used when extras
		// are missing, finishes.
		switch(m_nInternalMode)
		{
		case 13:
			{
				// Filter type 1 with no filter object, replacing whatever was set above.
				m_nFilterType = 1;
				m_oFileFilter = null;
				
				switch(m_nInternalMode)
				{
					case 13:
						m_nButtonId = R.string.cm_btn_select;	
						m_nInfoId = R.string.po_info_save;		
						break;
				}
				
				m_tvTitle.setVisibility(View.VISIBLE);
			
			// When a service type is set the title is blank. Otherwise the title is the name of
			// the first card in m_oSDCardList whose path prefixes strPath. An empty path or "/"
			// uses the first card's name.
			if( m_nServiceType != -1 )
				m_tvTitle.setText("");
			else
			{
				if( strPath != null && strPath.length() > 0 && !strPath.equals("/"))				
				{
					for(int i=0; i < m_oSDCardList.size(); i++)
					{					
						if( strPath.startsWith(m_oSDCardList.get(i).path))				
						{
							m_tvTitle.setText(m_oSDCardList.get(i).name);
							break;
						}
						
					}
				}
				else
					m_tvTitle.setText(m_oSDCardList.get(0).name);
			}
				
				m_layoutTitleBar.setVisibility(View.VISIBLE);
				
			// The title button is wired to onButtonClick but stays hidden (GONE).
			if(m_nButtonId > 0)
			{
				setButtonTextSize();
				m_btnTitle.setText(m_nButtonId);
				m_btnTitle.setVisibility(View.GONE); 
				m_btnTitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { onButtonClick(v); }
				});
				
				
			}
			
			if(m_nInfoId > 0)
			{
				m_layoutInfo.setVisibility(View.VISIBLE);
				setInfoText();
			}
			
							
			// Locale and orientation layout run before the path rows are hidden, so button and
			// title sizes match the current configuration.
			m_nLocaleCode = Utils.getCurrentLocaleType(getResources());
			onOrientationChanged();

			setShowFolderPath(false);
			setShowSelectFolderPath(false);
				break;
			}
		default:
			finish();			
			break;
		}
	}

		
	@Override
	protected void onDestroy()
	{
		if(	m_oReceiver != null)
			unregisterReceiver(m_oReceiver);
		unregisterReceiver(m_oCloseReceiver);

		if( m_oHandler != null )
		{
			// Drops the delayed card-list rebuild posted by isSdCardAction, so it cannot run after
			// the activity is destroyed.
			m_oHandler.removeCallbacksAndMessages(null);
		}

		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		// The list is rebuilt on every resume, including the first one after onCreate.
		onUpdateList();

		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event)
	{
		// While the base class reports the list as not updatable, key releases are consumed and
		// ignored.
		if(isUpdatable() == false)
			return true;

		boolean bRet = true;

		switch (keyCode) {
		// Back finishes without setting a result, so the caller receives RESULT_CANCELED. The
		// Search key is consumed and does nothing.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		case KeyEvent.KEYCODE_SEARCH:
			break;
		default:
			bRet = super.onKeyUp(keyCode, event);
			break;
		}
		return bRet;
	}

	@Override
	public void onCancelCloudConnection() {
		// 클라우드 문제로 인한 다이얼로그 취소
		finish();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// Stores the tapped position and its view's top offset under the current depth before any
		// navigation.
		m_oMapItemIdx.put(m_nCurDepth, Integer.valueOf(position));
		m_oMapItemTop.put(m_nCurDepth, Integer.valueOf(v.getTop()));

		FileListItem item = getFileItem( position );
		// A missing item becomes a placeholder file, so the tap ends the activity with RESULT_OK
		// and the folder being shown.
		if( item == null )
		{		
	        item = new FileListItem();
	        item.isFolder = false;
	        item.type = m_nStorageType;
	        item.name = "";        
		}

        if( !item.isFolder )
        {        	
        	item.getAbsolutePath();
        	
    		Intent resultData = new Intent();
    		// The result is the folder being shown, not the tapped file. Tapping a file in
    		// /sdcard/Docs returns "/sdcard/Docs".
    		resultData.putExtra("key_new_folder", m_strCurPath);
            setResult(RESULT_OK, resultData);
    		finish();
        }
        else
        {
        	// show the SD card's name in the title when entering it
        	if( item.isSDCard )
        	{
    			// Sets the title to the SD card whose name equals the tapped entry's name.
    			for(int i=0; i < m_oSDCardList.size(); i++)
    			{
    				if( item.name.equals(m_oSDCardList.get(i).name))
    				{
    					m_tvTitle.setText(m_oSDCardList.get(i).name);
    					break;
    				}
    			}
        	}
	        // The base class handles entering the folder.
	        super.onListItemClick(l, v, position, id);
        }

	}
	
	

	@Override
	public void onListItemSelect(int position, boolean bChecked) {
		super.onListItemSelect(position, bChecked);
	}

	
	
	/**
	 * Records the first visible row's item position and top offset for the current depth. It then
	 * clears the menu after the base class fills it, so no options are shown, and returns true.
	 */
	@Override
	public boolean onPrepareOptionsMenu (Menu menu)
	{
		//////////////////////////////////////////////////////////////////////
		//
		// 현재 depth 에서의 첫번째 뷰 기억
		//
		//////////////////////////////////////////////////////////////////////
		View vItem = m_lvFileList.getChildAt(0);
		if (vItem != null) {
			
			FileListItem item = (FileListItem) vItem.getTag( R.integer.tag_file_item );
		
			m_oMapItemIdx.put( m_nCurDepth, m_oFileAdapter.getPosition( item));
			m_oMapItemTop.put(m_nCurDepth, vItem.getTop());
		}
		
		super.onPrepareOptionsMenu(menu);
		menu.clear();

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean bReturn = true;

		// Id 1 opens the new-folder dialog, and ids 91 and 92 select or clear all items. Other ids
		// go to the base class.
		switch(item.getItemId())
		{
		case 1:
			onNewFolder();
			break;
			
		case 91:
			setAllSelected(true);				
			break;

		case 92:
			setAllSelected(false);				
			break;
		
		default:
			bReturn = super.onOptionsItemSelected(item);
			break;
		}

		return bReturn;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		switch (requestCode) 
		{
		// Request 4116 forwards the child's result intent on RESULT_OK and finishes either way.
		// Request 4136 refreshes the list only on success.
		case 4116:
			if(resultCode == RESULT_OK)
			{
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		case 4136:
			if (resultCode == RESULT_OK) {
				onUpdateList();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onButtonClick(View v)
	{
		// Returns while Utils reports buttons disabled, then disables them before acting, so
		// repeated taps are ignored.
		if( !Utils.isButtonEnable() )
			return;
		
		Utils.setButtonDisable();
		
		final Intent resultData = new Intent();
		
		int resId = v.getId();
		
		if(resId == R.id.cm_title_button)
		{
			// Only mode 13 puts the folder in the result; in other modes the title button returns
			// RESULT_OK with an empty intent.
			switch( m_nInternalMode )
			{
			case 13:
				{
					resultData.putExtra("key_new_folder", m_strCurPath);
					break;
				}			
			}
		
			setResult(RESULT_OK, resultData);
			finish();
		}
		else if(resId == R.id.title_menu_new_folder)
		{
			onNewFolder();
		}
		else if(resId == R.id.title_menu_setting)
		{
			// The Setting and OK title menu buttons both return the current folder as
			// "key_new_folder".
			resultData.putExtra("key_new_folder", m_strCurPath);
			setResult(RESULT_OK, resultData);
			finish();
		}		
		else if(resId == R.id.title_menu_ok)
		{
			resultData.putExtra("key_new_folder", m_strCurPath);
			setResult(RESULT_OK, resultData);
			finish();
		}
		else
			super.onButtonClick(v);

	}

	@Override
	public void onLocaleChanged(int nLocale)
	{
		// Reapplies the button text, its size check and the info text, then redraws an open dialog
		// in the new locale.
		m_nLocaleCode = nLocale;

		if(m_nButtonId > 0)
		{
			setButtonTextSize();
			m_btnTitle.setText(m_nButtonId);
		}
		
		if(m_nInfoId > 0)
			setInfoText();

		if(m_oFileDialog != null && m_oFileDialog.isShowing())
			m_oFileDialog.onShow();
	}

	@Override
	public void onOrientationChanged()
	{
		m_nOrientation = getResources().getConfiguration().orientation;
		
		if( CMModelDefine.B.HIDE_INDICATOR_BAR() )
			Utils.fullScreenActivity(this);
		else
			Utils.setScreenMode(getWindow(), m_nOrientation);

		// Title text is 18dip for storage type 1 and 15dip for the others.
		if(m_nStorageType == 1)
			m_tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		else
			m_tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

		// title text_view margin 설정
		LinearLayout.LayoutParams layoutParamTitleText = (LinearLayout.LayoutParams)m_tvTitle.getLayoutParams();
		layoutParamTitleText.leftMargin = (int)Utils.dipToPx(this, 13);
		layoutParamTitleText.rightMargin = (int)Utils.dipToPx(this, 5);
		m_tvTitle.setLayoutParams(layoutParamTitleText);
		
		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)m_layoutTitle.getLayoutParams();

		if(m_nOrientation == Configuration.ORIENTATION_PORTRAIT)
		{
			layoutParam.height = Utils.dipToPixel(this, 48);
			m_layoutTitle.setLayoutParams(layoutParam);
			m_btnTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.33f);
			m_nMoveWidthMin = Utils.dipToPixel(this, MOVE_POPUP_MIN_WIDTH);
			m_nMoveWidthMax = Utils.dipToPixel(this, MOVE_POPUP_MAX_WIDTH_PORT);
			m_nMaxItem = 10;
			 
		}
		else
		{
			layoutParam.height = Utils.dipToPixel(this, 40);
			m_layoutTitle.setLayoutParams(layoutParam);
			m_btnTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			m_nMoveWidthMin = Utils.dipToPixel(this, MOVE_POPUP_MIN_WIDTH);
			m_nMoveWidthMax = Utils.dipToPixel(this, MOVE_POPUP_MAX_WIDTH_LAND);

			DisplayMetrics oMatrics = new DisplayMetrics();
			WindowManager oWindowManager = getWindowManager();
			oWindowManager.getDefaultDisplay().getMetrics(oMatrics);
			// The shorter screen side in pixels picks the landscape row count. A 720x1280 display
			// gives 720, so 7; a 480x800 display gives 480, so 6.
			int nMin = oMatrics.heightPixels < oMatrics.widthPixels ? oMatrics.heightPixels : oMatrics.widthPixels; 
			if(nMin > 500)
				m_nMaxItem = 7;
			else
				m_nMaxItem = 6;
		}

		// Runs last so a label too wide for the button shrinks to 13.33sp, overriding the 17.33sp
		// or 16sp set above.
		setButtonTextSize();
	}

	@Override
	public void showSelectedMenu(boolean bShow)
	{
		// The bottom button layout is hidden whatever bShow says.
		m_layoutButton.setVisibility(View.GONE);
	}

	@Override
	public void setButtonState()
	{
		// With no SD card on local storage the title button is disabled. Otherwise it is enabled,
		// unless a select mode is active with an empty selection.
		if(!FileUtils.isSdcard() && isLocalStorage())
			m_btnTitle.setEnabled(false);
		else
		{
			m_btnTitle.setEnabled(true);

			if(getSelectMode() != 0	&& m_oSelectedList != null && m_oSelectedList.size() == 0)
				m_btnTitle.setEnabled(false);
		}
		
		// At the external-SD root on local storage, every title menu button is hidden and the
		// title button is disabled.
		if(DeviceConfig.ExternalSD.useExternalSD() && m_strCurPath.equals(getRootPath(m_nStorageType))
				&& m_nServiceType == -1)
		{
			m_btnTitleMenuNewFolder.setVisibility(View.GONE);
			m_btnTitleMenuCopy.setVisibility(View.GONE);
			m_btnTitleMenuMove.setVisibility(View.GONE);
			m_btnTitleMenuSetting.setVisibility(View.GONE);
			m_btnTitleMenuSave.setVisibility(View.GONE);
			
			if(m_btnTitle.isEnabled())
				m_btnTitle.setEnabled(false);
		}
		else
		{
		
			switch(m_nInternalMode)
			{			
			case 11:
				m_btnTitleMenuNewFolder.setVisibility(View.VISIBLE);
				m_btnTitleMenuCopy.setVisibility(View.VISIBLE);
				m_btnTitleMenuMove.setVisibility(View.GONE);
				m_btnTitleMenuSetting.setVisibility(View.GONE);
				m_btnTitleMenuSave.setVisibility(View.GONE);
				break;

			case 12:
				{
					m_btnTitleMenuNewFolder.setVisibility(View.VISIBLE);
	
					m_btnTitleMenuCopy.setVisibility(View.GONE);
					m_btnTitleMenuMove.setVisibility(View.VISIBLE);
					
					// Move is disabled when no origin folder was given or the user is still in it,
					// so an item cannot be moved to where it already is.
					if(m_strOriginPath == null || m_strOriginPath.equals(m_strCurPath))
						m_btnTitleMenuMove.setEnabled(false);
					else
						m_btnTitleMenuMove.setEnabled(true);
	
					m_btnTitleMenuSetting.setVisibility(View.GONE);
					m_btnTitleMenuSave.setVisibility(View.GONE);
					break;
				}
			case 13:
				{
					m_btnTitleMenuNewFolder.setVisibility(View.VISIBLE);
	
					m_btnTitleMenuCopy.setVisibility(View.GONE);
					m_btnTitleMenuMove.setVisibility(View.GONE);
					m_btnTitleMenuSetting.setVisibility(View.GONE);
					m_btnTitleMenuSave.setVisibility(View.VISIBLE);
					break;
				}		
			// Mode 15 sets only New Folder and Copy; the other buttons keep their earlier
			// visibility.
			case 15:
				{
					m_btnTitleMenuNewFolder.setVisibility(View.VISIBLE);
	
					m_btnTitleMenuCopy.setVisibility(View.VISIBLE);
					break;
				}
			case 16:
				{
					m_btnTitleMenuNewFolder.setVisibility(View.VISIBLE);
	
	
					m_btnTitleMenuCopy.setVisibility(View.GONE);
					m_btnTitleMenuMove.setVisibility(View.GONE);
					m_btnTitleMenuSetting.setVisibility(View.VISIBLE);
					m_btnTitleMenuSave.setVisibility(View.GONE);
					break;
				}
			default:
				break;
			}	
		}	
		super.setButtonState();
	}

	@Override
	public void updateScreen() {
		// Info text and button state are refreshed before the base class redraws.
		setInfoText();
		setButtonState();
		super.updateScreen();
	}

	@Override
	public void showCloudConnectionDialog() {
		m_oFileDialog = new FileManagerDialog(this, null);
		m_oFileDialog.useNetworkDlg();
	}

	/**
	 * Sums the glyph widths of the button label and shrinks the text to 13.33sp once the total
	 * exceeds 74dip in pixels. Each float width is truncated as it is added to the int total.
	 * Nothing here restores a larger size.
	 */
	private void setButtonTextSize()
	{
		if(m_nButtonId > 0)
		{		
			String strText = getString(m_nButtonId);
			
			int nWidth = 0;
			
			float[] tempWidths = new float[strText.length()];			
			int nCount = m_btnTitle.getPaint().getTextWidths(strText, tempWidths);
		
			for(int i=0; i<nCount; i++)
				nWidth += tempWidths[i];
			
			if(nWidth > Utils.dipToPixel(this, 74.0f))
			{
				m_btnTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.33f);
			}
		}
	}

	private void onNewFolder()
	{
		// Storage types other than 1 need a network connection; without one only a toast appears.
		if(m_nStorageType != 1 && !(Utils.isNetworkConnected(this)))
		{
			onToastMessage(getString(R.string.cm_err_network_connect));
		}
		else
		{
			boolean bLocalStroage = true;
			// Any service type marks the target as not local, and the dialog is then given that
			// service and storage id.
			if(m_nServiceType != -1)
				bLocalStroage = false;
			
			m_oFileDialog = new FileManagerDialog(this, null);
			if( m_nServiceType != -1 )
				m_oFileDialog.setWebInfo( m_nServiceType, m_strStorageId);
			m_oFileDialog.inputNameDlg(7, "", m_strCurPath, "", bLocalStroage );			
		}
	}

	public void onConfirmCreateFolder(String strName)
	{
		String strPath = null;
		// Avoids a double slash: "/" with "a" gives "/a", while "/sdcard" with "a" gives
		// "/sdcard/a".
		if(m_strCurPath.compareTo("/") == 0)
		{
			strPath = m_strCurPath;
		}
		else
		{
			strPath = m_strCurPath + "/";
		}
		
		String strNew = strName;
		// An empty or null name returns without any message.
		if(strNew == null || strNew.length() == 0)
			return;

		boolean m_bLocal = true;
		if(m_nServiceType != -1)
			m_bLocal = false;
		
		String strNewFolderName = strPath + strNew;
		// An existing name shows error -3. When a service type is set, nothing is created after
		// this check.
		if(FileManager.isExist(strNewFolderName, m_bLocal, this, m_nServiceType, m_strStorageId)) {
			onErrorMessage(-3, false);
		}
		else {
			
			if(m_nServiceType == -1)
			{		
				File file = new File(strNewFolderName);
				// mkdir creates one level and fails if the parent is missing.
				if(!file.mkdir())
				{
					// The free blocks in the parent folder pick the message: none gives -29, some
					// give -1. A parent that StatFs rejects gives -29 once.
					int nFree = 0;
					try{
						StatFs stats = new StatFs(file.getParent()); // 상위 폴더.
						nFree = stats.getAvailableBlocks(); // 여유 공간 크기(block 단위)을 확인한다.
					}catch(IllegalArgumentException e){
						onErrorMessage(-29, false);			
						return;
					}
					if(nFree == 0) {						
						onErrorMessage(-29, false);
					}
					else {
						onErrorMessage(-1, false);
					}
				}
				else
				{	
					// On success the list is refreshed. The DeviceConfig.DropboxDI hook is told
					// "FILE_CREATED" only for paths under its device cloud path.
					onUpdateList();
 
					if( DeviceConfig.DropboxDI.USE_DROPBOX_DI() &&
							strNewFolderName.startsWith(DeviceConfig.DropboxDI.getDeviceCloudPath()))
					{
						DeviceConfig.DropboxDI.requestOperation(this, "FILE_CREATED", "", strNewFolderName);
					}						
				}
			}

		}
	}
	
	@Override
	public void onErrorMessage(int errID, boolean isWebError) {
		// The toast text comes from FileError for errID; isWebError does not change it.
		String errorMessage = FileError.getErrorMessage(this, errID);
		onToastMessage(errorMessage);
	}

	/**
	 * An info id of 0 hides the line. At the external-SD root on local storage the line reads the
	 * sd_card string. Inside a card the format gets the card name; if getSDCardName returns null,
	 * the code falls through to the last path segment.
	 */
	private void setInfoText()
	{
		if(m_nInfoId == 0)
			m_tvInfo.setVisibility(View.GONE);
		else
		{
        		if(DeviceConfig.ExternalSD.useExternalSD() == true && m_nServiceType == -1 )	
        		{
				if( m_strCurPath.equals(getRootPath(m_nStorageType)) )
				{
					m_tvInfo.setText(getString(R.string.sd_card));
					return;
				}
				else
				{
					String strExternalSDName= getSDCardName( m_strCurPath );
					
					if( strExternalSDName != null  )
					{
						String strText = String.format(getString(m_nInfoId), strExternalSDName);

						// The span starts at the opening quote and runs name length + 2
						// characters, covering both quotes. For card "Card" it colours the six
						// characters of "'Card'".
						int ns = strText.indexOf("'"+strExternalSDName+"'");

						if( ns == -1 )
							m_tvInfo.setText(strText);
						else
						{
							SpannableStringBuilder ssb = new SpannableStringBuilder();

							ssb.append(strText);
							ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cm_title_info_key_text)), ns, ns + strExternalSDName.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							m_tvInfo.setText(ssb);
						}
						return;					
					}
				}
        		}
			
			String strNew = null;
			if(m_nServiceType == -1)
			{
				// For local paths the whole path's lastIndexOf picks the segment. "/sdcard/Docs"
				// gives "Docs", but "/sdcard" gives n = 0 and so "/".
				int n = m_strCurPath.lastIndexOf("/");
				if(n <= 0)
					strNew ="/";
				else
					strNew = m_strCurPath.substring(n+1);
			}
			else
			{
				// For service paths only "/" itself maps to "/"; any other path gives the text
				// after its last slash.
				if(m_strCurPath.equals("/"))
					strNew = "/";
				else
					strNew = m_strCurPath.substring(m_strCurPath.lastIndexOf("/")+1);
			}
			
			String strText = String.format(getString(m_nInfoId), strNew);

			// If the quoted name is not in the formatted text, the plain text is shown with no
			// colour.
			int ns = strText.indexOf("'"+strNew+"'");
			
			if( ns < 0 )
				m_tvInfo.setText(strText);
			else
			{
				SpannableStringBuilder ssb = new SpannableStringBuilder();

				ssb.append(strText);
				ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cm_title_info_key_text)), ns, ns + strNew.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				m_tvInfo.setText(ssb);
			}
				
		}
	}
	
	public IntentFilter getSdcardIntentFilter()
	{
		IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		mediaFilter.addDataScheme("file");
		return mediaFilter;
	}

	@Override
	public void isSdCardAction(String action) {
		// Only storage type 1 reacts to SD card events.
		if(m_nStorageType == 1)
		{
			if(action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {

				// If the file the caller was working on vanished with the card, the activity
				// finishes at once.
				if(m_strOriginFile != null&& m_strOriginFile.length() != 0)
				{
					File file = new File(m_strOriginFile);
					if(!file.exists())
					{
						this.finish();
						return;
					}
				}
				File f = new File(m_strCurPath);
				// If the current folder is gone, the base state is reset before the list
				// refreshes.
				if( !f.exists() )
					 initState();

				onUpdateList();
				// The card list is rebuilt 2000 ms later on m_oHandler, whose callbacks onDestroy
				// removes.
				m_oHandler.postDelayed(new Runnable(){

					@Override
					public void run() {
						makeSDCardList();
						
						// With one card left in mode 13 on local storage, its name becomes the
						// title and the title stops taking clicks. With any other count, the title
						// becomes the first card's name and browsing jumps to the external storage
						// directory.
						if( m_oSDCardList.size() == 1 )
						{
							if( m_nServiceType == -1 )
							{		
								if( 13 == m_nInternalMode )
								{
									m_tvTitle.setText(m_oSDCardList.get(0).name);
	
									m_layoutTextTitle.setOnClickListener(null);
									m_layoutTextTitle.setFocusable(false);
								}															
							} 
						} 
						else
						{
							m_tvTitle.setText(m_oSDCardList.get(0).name );
	
							m_strStoragePath = Environment.getExternalStorageDirectory().toString();
							m_strCurPath = m_strStoragePath;
							m_strTmpPath = m_strCurPath;
	
							setCurPath(m_strCurPath, true);
						}

						onUpdateList();						
					}}, 2000);

			} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				// Mode 14 switches to select mode 2 before the card list is rebuilt.
				if(m_nInternalMode == 14)
					setSelectMode(2);

				makeSDCardList();									
				// With more than one card in mode 13 on local storage, the title gets a background
				// and becomes focusable and clickable through m_oTitleClickListener.
				if( m_oSDCardList.size() > 1  && m_nServiceType == -1 && 13 == m_nInternalMode )
				{
					m_tvTitle.setBackgroundResource(R.drawable.cm_title_text_bg);
					m_layoutTextTitle.setOnClickListener(m_oTitleClickListener);
					m_layoutTextTitle.setFocusable(true);
				}
				
				
				onUpdateList();
			}
		}
		
	}
	
	private IntentFilter m_oCloseFilter;
	/**
	 * Finishes the activity on the close broadcast registered in onCreate.
	 */
	private BroadcastReceiver m_oCloseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	private long m_nUploadSize=0;
	private View.OnClickListener m_oTitleClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
		}
	};

}
