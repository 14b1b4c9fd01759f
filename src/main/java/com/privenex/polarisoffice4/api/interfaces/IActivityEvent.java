package com.privenex.polarisoffice4.api.interfaces;

import android.app.Activity;

/**
 * Told of each office activity's create, resume and pause.
 */
public interface IActivityEvent
{
	public void onCreate(Activity activity);

	public void onResume(Activity activity);

	public void onPause(Activity activity);
}
