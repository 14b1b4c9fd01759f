/*
 * One shared instance, created lazily under a lock, holds the last dialog shown and its type. show
 * dismisses any dialog still open before building the new one, so this manager has at most one
 * notice visible. onLocaleChanged reloads the message and the OK label from the dialog's own
 * context.
 */
package com.privenex.polarisoffice5.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.privenex.polarisoffice5.entbiz.R;

/** Shows the office's one-off notices, one at a time, and relabels the one showing on a locale change. */
public class DialogManager {

	public enum DialogType {
		PRINT_NO_CONTENT
	}

	private static DialogManager sInstance = null;

	private AlertDialog mDialog = null;
	private DialogType mType = null;

	public static synchronized DialogManager instance() {
		if (sInstance == null)
			sInstance = new DialogManager();
		return sInstance;
	}

	private static int messageOf(DialogType type) {
		switch (type) {
		case PRINT_NO_CONTENT:
		default:
			return R.string.dm_print_no_content;
		}
	}

	public void show(Activity activity, DialogType type) {
		if (isShowing())
			mDialog.dismiss();
		mType = type;
		mDialog = new AlertDialog.Builder(activity)
				.setMessage(messageOf(type))
				.setPositiveButton(R.string.cm_btn_ok, null)
				.create();
		mDialog.show();
	}

	public boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}

	public void onLocaleChanged() {
		if (isShowing()) {
			// The message is looked up again by the stored type, so it follows the new locale.
			mDialog.setMessage(mDialog.getContext().getString(messageOf(mType)));
			mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.cm_btn_ok);
		}
	}
}
