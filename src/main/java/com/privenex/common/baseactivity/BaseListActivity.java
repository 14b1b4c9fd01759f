/*
 * List-screen counterpart of BaseActivity, with the same receiver registration, locale and
 * orientation tracking, and SD card handling. It has no tablet detection or print settings. Its
 * title bar is refreshed only inside the locale and orientation branches of
 * onConfigurationChanged.
 */
package com.privenex.common.baseactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.Utils;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.activity.PLListActivity;

public abstract class BaseListActivity extends PLListActivity implements SdCardListener
{
	private int m_nLocaleType = 0;
	private int m_nOrientation = 0;
	private SdCardEvent m_oSDReceiver = null;
	
    protected ActionTitleBar mActionTitleBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// set Screen
		m_nLocaleType = Utils.getCurrentLocaleType(getResources());
		m_nOrientation = getResources().getConfiguration().orientation;
		onChangeScreen(m_nOrientation);
		
		m_oSDReceiver = new SdCardEvent();
		m_oSDReceiver.setSdListener(this);
		// Registered before super.onCreate and unregistered in onDestroy; unmount broadcasts reach
		// isSdCardAction.
		registerReceiver(m_oSDReceiver, getSdcardIntentFilter());
		
		super.onCreate(savedInstanceState);
		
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
		int nlocale = Utils.getLocaleType(newConfig.locale);
		if(m_nLocaleType != nlocale)
		{
			m_nLocaleType = nlocale;
			// The engine is told first, then the subclass callback runs, then the title bar
			// relabels itself.
			EvInterface.getInterface().ISetLocale(m_nLocaleType);
			onLocaleChange(m_nLocaleType);
			
			if( mActionTitleBar != null )
				mActionTitleBar.onLocaleChanged();
		}
		
		if(m_nOrientation != newConfig.orientation)
		{
			m_nOrientation = newConfig.orientation;
			onChangeScreen(m_nOrientation);
			
			// The height is recalculated from the new orientation, and only when it differs from
			// the cached value.
			if( mActionTitleBar != null )
				mActionTitleBar.changeActionTitleBarHeight(m_nOrientation);
		}
		
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * locale change callback
	 * @param nLocale : new locale data
	 */
	abstract public void onLocaleChange(int nLocale);
	public void onChangeScreen(int nType)
	{
		if(!CMModelDefine.B.HIDE_INDICATOR_BAR())
			Utils.setScreenMode(getWindow(),  nType);
		
		if( nType == Configuration.ORIENTATION_PORTRAIT && mActionTitleBar != null )
			mActionTitleBar.show();
	}
	
	public void onPivotLock(int nMode) {}
	
	protected void setResultFromSettingActivity()
	{
		// Resyncs the cached orientation, so the next configuration change is compared against the
		// current one.
		m_nOrientation = getResources().getConfiguration().orientation;
	}
	
	@Override
	protected void onDestroy()
	{
		unregisterReceiver(m_oSDReceiver);
		System.gc();
		super.onDestroy();
	}
	
	/**
	 * SD 카드가 해제되면 결과를 설정하고 종료함.
	 */
	@Override
	public void isSdCardAction(String nowAction)
	{
		// The action string is ignored; any forwarded unmount finishes the activity with
		// RESULT_CANCELED and SdCardUnMounted set to true.
		Intent intent = new Intent();
		intent.putExtra("SdCardUnMounted", true);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
	}
}
