/*
 * Shows a horizontal popup of select-all, cut, copy and paste buttons over the editing control and
 * hides it again on a tap or on a timer. The popup and its buttons are built once, on the first
 * show, and reused. Each button passes its platform menu id to the control's onTextContextMenuItem
 * and then dismisses. The auto-dismiss Runnable is posted on the control's message queue, and
 * removeAllMessage takes it off again; show re-arms it and dismiss cancels it.
 */
package com.privenex.polarisoffice5.text.control;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * The edit popup of the text editor: select all, cut, copy and paste for the editing control. It
 * closes by itself a few seconds after it is shown.
 */
public class ToastPopup {

	/**
	 * In milliseconds, as postDelayed expects.
	 */
	private static final int AUTO_DISMISS_DELAY = 3000;

	private final EditCtrl mEditCtrl;
	private PopupWindow mPopup = null;

	/**
	 * One shared instance, so removeCallbacks can find and cancel the pending post.
	 */
	private final Runnable mDismissRunnable = new Runnable() {
		public void run() {
			dismiss();
		}
	};

	public ToastPopup(EditCtrl editCtrl) {
		mEditCtrl = editCtrl;
	}

	private void addButton(LinearLayout layout, int textRes, final int menuId) {
		Button btn = new Button(mEditCtrl.getContext());
		btn.setText(textRes);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mEditCtrl.onTextContextMenuItem(menuId);
				dismiss();
			}
		});
		layout.addView(btn);
	}

	/** Shows the popup at x, y relative to the editing control. */
	public void show(int x, int y) {
		// Built on the first call only; later calls only move or reshow it.
		if (mPopup == null) {
			LinearLayout layout = new LinearLayout(mEditCtrl.getContext());
			layout.setOrientation(LinearLayout.HORIZONTAL);
			addButton(layout, android.R.string.selectAll, android.R.id.selectAll);
			addButton(layout, android.R.string.cut, android.R.id.cut);
			addButton(layout, android.R.string.copy, android.R.id.copy);
			addButton(layout, android.R.string.paste, android.R.id.paste);
			mPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopup.setBackgroundDrawable(new ColorDrawable(0xFFE0E0E0));
			mPopup.setOutsideTouchable(true);
		}
		// Cancels the earlier timer so that a repeat show restarts the full 3 s instead of closing
		// early.
		removeAllMessage();
		// Without a window token the control isn't attached and the popup can't be shown; the
		// timer stays cancelled.
		if (mEditCtrl.getWindowToken() == null)
			return;
		int[] loc = new int[2];
		// x, y are relative to the control, so they are offset by its place in the window: control
		// at (0, 120) with x=50, y=30 gives (50, 150).
		mEditCtrl.getLocationInWindow(loc);
		// The -1 width and height keep the current size while only the position changes.
		if (mPopup.isShowing())
			mPopup.update(loc[0] + x, loc[1] + y, -1, -1);
		else
			mPopup.showAtLocation(mEditCtrl, Gravity.LEFT | Gravity.TOP, loc[0] + x, loc[1] + y);
		mEditCtrl.postDelayed(mDismissRunnable, AUTO_DISMISS_DELAY);
	}

	public void dismiss() {
		// Cancelled first so the timer can't fire after a manual close.
		removeAllMessage();
		if (mPopup != null && mPopup.isShowing())
			mPopup.dismiss();
	}

	public boolean isShowing() {
		return mPopup != null && mPopup.isShowing();
	}

	/** Cancels the pending auto-dismiss. */
	public void removeAllMessage() {
		mEditCtrl.removeCallbacks(mDismissRunnable);
	}
}
