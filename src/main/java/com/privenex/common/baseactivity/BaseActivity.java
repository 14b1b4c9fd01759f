/*
 * Shared base for the app's document activities. onCreate caches the locale type and orientation,
 * applies the screen mode, and registers an SD card receiver that onDestroy unregisters.
 * onConfigurationChanged updates the tablet flag and the title bar. It then compares the new
 * locale and orientation with the cached values, so onLocaleChange and onChangeScreen run only on
 * real changes. Print settings live in protected fields that getSettingValues fills from
 * PrintSetting and setSettingValues writes back under the same keys.
 */
package com.privenex.common.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisprint.print.setting.PrintSetting;
import com.privenex.porting.activity.PLActivity;

public abstract class BaseActivity extends PLActivity implements SdCardListener
{
	/**
	 * Cached locale type that onConfigurationChanged compares against, so onLocaleChange fires
	 * only when the locale really changes.
	 */
	private int m_nLocaleType = 0;
	/**
	 * Last orientation seen, so onChangeScreen runs once per real change rather than on every
	 * configuration change.
	 */
	private int m_nOrientation = 0;
	private SdCardEvent m_oSDReceiver = null;
	
    public ActionTitleBar mActionTitleBar = null;
    
	protected Context mContext = null;
	/**
	 * Smallest screen width in dp from the latest configuration change; it stays 0 until
	 * onConfigurationChanged runs on API 13 or later.
	 */
	protected int m_nSWdp = 0;
	
	/**
	 * Sequential result codes 0 to 4, each one more than the previous.
	 */
	static final int DOWNLOAD_SUCCESS = 0;
	static final int DOWNLOAD_CANCEL = DOWNLOAD_SUCCESS + 1;
	static final int DOWNLOAD_LATEST_VERSION = DOWNLOAD_CANCEL + 1;
	static final int DOWNLOAD_NETWORK_ERROR = DOWNLOAD_LATEST_VERSION + 1;
	static final int DOWNLOAD_CONFIRM_ERROR = DOWNLOAD_NETWORK_ERROR + 1;
	
	// 프린트 관련
	protected int[] mPrintRange = null;
	/**
	 * These fields are filled by getSettingValues and written back by setSettingValues;
	 * mPrintRange and mPageCount are not among the stored keys.
	 */
	protected int mCollate = 0;
	protected int mCopyCount = 0;
	protected int mPageCount = 0;
	protected int mPaperOrientation = 0;
	protected int mColorMode = 0;
	protected int mPaperSize = 0;
	protected int mPrintQuality = 0;
	protected int mUseWaterMark = 0;
	protected int mWaterMarkTransparency = 0;
	protected boolean mUseBackground = false;
	
	// 프린트 고급 관련
	protected int mNupCount = 0;
	protected int mNupOrder = 0;
	protected int mDuplex = 0;
	protected int mDuplexOrder = 0;
	protected int mPrintMirror = 0;
	protected int mPrintBorder = 0;
	protected int mImageSize = 0;
	protected int mFontSize = 0;
	protected int mFontColor = 0;
	protected int mFontAngle = 0;
	protected String mWaterMarkString = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// set Screen
		m_nLocaleType = Utils.getCurrentLocaleType(getResources());
		// The orientation cached here is the baseline that the first onConfigurationChanged
		// compares against.
		m_nOrientation = getResources().getConfiguration().orientation;
		onChangeScreen(m_nOrientation);
		
		m_oSDReceiver = new SdCardEvent();
		m_oSDReceiver.setSdListener(this);
		// Registered before super.onCreate and unregistered in onDestroy; matching broadcasts
		// reach isSdCardAction.
		registerReceiver(m_oSDReceiver, getSdcardIntentFilter());
		
		super.onCreate(savedInstanceState);
		
		// Application context used by the print setting methods; it is null until this line runs,
		// so those methods need onCreate to have run.
		mContext = getApplicationContext();
		
		long start = System.currentTimeMillis();
		CMLog.v("***","BaseActivity start:" + start);
		
		if( CMModelDefine.B.HIDE_INDICATOR_BAR())
			Utils.fullScreenActivity(this);
	}

	public IntentFilter getSdcardIntentFilter()
	{
		IntentFilter oIntentFilter = new IntentFilter();
		oIntentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		oIntentFilter.addDataScheme("file");
		
		return oIntentFilter;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// smallestScreenWidthDp exists only from API 13, so older devices are always treated as
		// phones. Example: 720 dp sets the pad flag, 360 dp clears it.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 )
		{
			m_nSWdp = newConfig.smallestScreenWidthDp;
			
			if ( m_nSWdp >= 600 )		// 600dp and wider counts as a tablet
				MyApplication.setIsPad(true);
			else
				MyApplication.setIsPad(false);
		}
		else
		{
			MyApplication.setIsPad(false);
		}

		// The title bar is refreshed on every configuration change, before the locale and
		// orientation checks.
		if( mActionTitleBar != null )
		{
			mActionTitleBar.onLocaleChanged();
			mActionTitleBar.changeActionTitleBarHeight();
		}
		
		int nlocale = Utils.getLocaleType(newConfig.locale);
		if(m_nLocaleType != nlocale)
		{
			m_nLocaleType = nlocale;
			
			// The engine learns the new locale only if an interface instance exists, but
			// subclasses are notified either way.
			if(EvInterface.getInterface() != null )
				EvInterface.getInterface().ISetLocale(m_nLocaleType);
			
			onLocaleChange(m_nLocaleType);
		}
		
		if(m_nOrientation != newConfig.orientation)
		{
			m_nOrientation = newConfig.orientation;
			onChangeScreen(m_nOrientation);
		}
		
		// super runs last, after the tablet flag, the title bar and the cached state are updated.
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * locale change callback
	 * @param nLocale : new locale data
	 */
	abstract public void onLocaleChange(int nLocale);
	public void onChangeScreen(int nType)
	{
		// Screen mode is set only when the indicator bar is not hidden; in hidden mode onCreate
		// made the activity full screen instead.
		if(!CMModelDefine.B.HIDE_INDICATOR_BAR())
			Utils.setScreenMode(getWindow(),  nType);
		
		// Only portrait forces the title bar visible; landscape leaves its state unchanged.
		if( nType == Configuration.ORIENTATION_PORTRAIT && mActionTitleBar != null )
			mActionTitleBar.show();
	}
	
	public void onPivotLock(int nMode) {}
	
	protected void setResultFromSettingActivity()
	{
		// Resyncs the cached orientation, so the next onConfigurationChanged does not call
		// onChangeScreen for an orientation already in effect.
		m_nOrientation = getResources().getConfiguration().orientation;
	}
	
	@Override
	protected void onDestroy()
	{
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(m_oSDReceiver);
		System.gc();
		super.onDestroy();
	}
	
	/**
	 * SD 카드가 해제되면 결과를 설정하고 종료함.
	 */
	@Override
	public synchronized void isSdCardAction(String nowAction)
	{
		// The action string is not inspected. Any forwarded broadcast ends the activity with
		// RESULT_CANCELED and SdCardUnMounted set to true, which the caller can check.
		Intent intent = new Intent();
		intent.putExtra("SdCardUnMounted", true);
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}

	public int getOrientation()
	{
		return m_nOrientation;
	}
	
	/**
	 * 프린트 설정 값을 가져옴
	 */
	protected void getSettingValues() {
		// When nothing is stored, each key falls back to its own default, for example copy count
		// 1, font size 80, font angle 320, transparency 50 and a red font color.
		PrintSetting setting = PrintSetting.getInstance();

		mCopyCount = setting.getIntPreference(mContext, 2002, 1);
		mCollate = setting.getIntPreference(mContext, 2003, 0);	
		mPaperSize = setting.getIntPreference(mContext, 2004, 0);	
		mPaperOrientation = setting.getIntPreference(mContext, 2005, 0);	
		mColorMode = setting.getIntPreference(mContext, 2006, 1);	
		mPrintQuality = setting.getIntPreference(mContext, 2007, 2);
		
		mUseBackground = setting.getIsPreference(mContext, 2025, false);
		
		mNupCount = setting.getIntPreference(mContext, 2008, 0);
		mNupOrder = setting.getIntPreference(mContext, 2009, 0);
		mDuplex = setting.getIntPreference(mContext, 2010, 0);
		mDuplexOrder = setting.getIntPreference(mContext, 2011, 0);
		mPrintMirror = setting.getIntPreference(mContext, 2012, 0);
		mPrintBorder = setting.getIntPreference(mContext, 2013, 0);
		mImageSize = setting.getIntPreference(mContext, 2014, 0);
		
		mUseWaterMark = setting.getIntPreference(mContext, 2015, 0);
		mFontSize = setting.getIntPreference(mContext, 2017, 80);
		mFontColor = setting.getIntPreference(mContext, 2018, Color.RED);
		mFontAngle = setting.getIntPreference(mContext, 2019, 320);
		mWaterMarkTransparency = setting.getIntPreference(mContext, 2020, 50);

		mWaterMarkString = setting.getStringPreference(mContext, 2016, "CONFIDENTIAL");
	}
	
	/**
	 * 프린트 설정 값을 저장함.
	 */
	protected void setSettingValues() {
		// Writes under the same keys that getSettingValues reads, so a load followed by a save
		// persists the defaults of unset keys; the write order does not matter.
		PrintSetting setting = PrintSetting.getInstance();

		setting.setIntPreference(mContext, 2002, mCopyCount);
		setting.setIntPreference(mContext, 2003, mCollate);
		setting.setIntPreference(mContext, 2005, mPaperOrientation);
		setting.setIntPreference(mContext, 2006, mColorMode);
		setting.setIntPreference(mContext, 2004, mPaperSize);
		setting.setIntPreference(mContext, 2007, mPrintQuality);
		
		setting.setBooleanPreference(mContext, 2025, mUseBackground);
		
		setting.setIntPreference(mContext, 2008, mNupCount);
		setting.setIntPreference(mContext, 2009, mNupOrder);
		setting.setIntPreference(mContext, 2010, mDuplex);
		setting.setIntPreference(mContext, 2011, mDuplexOrder);
		setting.setIntPreference(mContext, 2012, mPrintMirror);
		setting.setIntPreference(mContext, 2013, mPrintBorder);
		setting.setIntPreference(mContext, 2014, mImageSize);
		
		setting.setIntPreference(mContext, 2015, mUseWaterMark);
		setting.setIntPreference(mContext, 2017, mFontSize);
		setting.setIntPreference(mContext, 2018, mFontColor);
		setting.setIntPreference(mContext, 2019, mFontAngle);
		setting.setIntPreference(mContext, 2020, mWaterMarkTransparency);

		setting.setStringPreference(mContext, 2016, mWaterMarkString);
	}
}
