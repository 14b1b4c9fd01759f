/*
 * This Application subclass saves the application context in a static field during onCreate so
 * static code can fetch it through getContext; before onCreate runs, getContext returns null.
 */
package jp.co.gartalin.moreNOTE.Model;

import android.content.Context;

import com.privenex.polarisoffice5.MyApplication;

import jp.co.gartalin.moreNOTE_4_0.data.AppException;

/**
 * Provides application context whenever needed.
 */
public class ApplicationContextProvider extends MyApplication {
	private static Context appContext;
	
	public static Context getContext()
	{
		return appContext;
	}
	
	@Override
	public void onCreate()
	{
		try {
			super.onCreate();
			appContext = getApplicationContext();
		} catch (AppException e) {
		}
	}
}
