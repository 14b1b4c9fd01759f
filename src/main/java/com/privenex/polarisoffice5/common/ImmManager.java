package com.privenex.polarisoffice5.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for the focused view of an activity.
 */
public class ImmManager {

	private static final int IME_DELAY = 200;

	private final Activity mActivity;

	public ImmManager(Activity activity) {
		mActivity = activity;
	}

	/** Shows the keyboard for the focused view a moment later, once a closing window has gone. */
	public void showDelayedIme() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				showDisposableIme(mActivity);
			}
		}, IME_DELAY);
	}

	public static void showDisposableIme(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus == null)
			return;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(focus, 0);
	}

	public static void hideDisposableIme(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus == null)
			return;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}
}
