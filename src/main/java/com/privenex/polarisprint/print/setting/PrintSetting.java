package com.privenex.polarisprint.print.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The print settings, kept in one SharedPreferences file under numeric keys (2002..2025, see
 * BaseActivity.getSettingValues). A key that was never written reads as the caller's default, so
 * initializeSettings returns every setting to its default by removing them all.
 */
public class PrintSetting {

	private static final String PREF_NAME = "polarisprint_setting";
	private static PrintSetting sInstance = null;

	public static synchronized PrintSetting getInstance() {
		if (sInstance == null)
			sInstance = new PrintSetting();
		return sInstance;
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private static String key(int nKey) {
		return String.valueOf(nKey);
	}

	public int getIntPreference(Context context, int nKey, int nDefault) {
		return prefs(context).getInt(key(nKey), nDefault);
	}

	public boolean getIsPreference(Context context, int nKey, boolean bDefault) {
		return prefs(context).getBoolean(key(nKey), bDefault);
	}

	public String getStringPreference(Context context, int nKey, String strDefault) {
		return prefs(context).getString(key(nKey), strDefault);
	}

	public void setIntPreference(Context context, int nKey, int nValue) {
		prefs(context).edit().putInt(key(nKey), nValue).commit();
	}

	public void setBooleanPreference(Context context, int nKey, boolean bValue) {
		prefs(context).edit().putBoolean(key(nKey), bValue).commit();
	}

	public void setStringPreference(Context context, int nKey, String strValue) {
		prefs(context).edit().putString(key(nKey), strValue).commit();
	}

	public void initializeSettings(Context context) {
		prefs(context).edit().clear().commit();
	}
}
