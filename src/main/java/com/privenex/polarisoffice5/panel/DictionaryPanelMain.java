package com.privenex.polarisoffice5.panel;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The dictionary panel at the bottom of a document screen: shows the word that was looked up.
 * The dictionary service itself belongs to the device (CMModelDefine.Diotek); without one the
 * panel shows the word only.
 */
public class DictionaryPanelMain {

	private final Activity mActivity;
	private final Handler mHandler = new Handler();
	private LinearLayout mPanel = null;
	private TextView mKeyword = null;
	private int mActionbarHeight = 0;

	public DictionaryPanelMain(Activity activity) {
		mActivity = activity;
	}

	private void ensurePanel() {
		if (mPanel != null)
			return;
		mPanel = new LinearLayout(mActivity);
		mPanel.setOrientation(LinearLayout.VERTICAL);
		mPanel.setBackgroundColor(Color.WHITE);
		mKeyword = new TextView(mActivity);
		mKeyword.setTextColor(Color.BLACK);
		mKeyword.setPadding(dipToPx(12), dipToPx(8), dipToPx(12), dipToPx(8));
		mPanel.addView(mKeyword);
		mPanel.setVisibility(View.GONE);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		mActivity.addContentView(mPanel, lp);
		setPanelDefaultSize();
	}

	public void setSearchKeyword(String keyword) {
		ensurePanel();
		mKeyword.setText(keyword);
		mPanel.setVisibility(View.VISIBLE);
	}

	public boolean isShown() {
		return mPanel != null && mPanel.getVisibility() == View.VISIBLE;
	}

	public void hidePanel() {
		if (mPanel != null)
			mPanel.setVisibility(View.GONE);
	}

	public void setActionbarHeight(int height) {
		mActionbarHeight = height;
		setPanelDefaultSize();
	}

	/** The panel takes at most the lower half of the screen below the action bar. */
	public void setPanelDefaultSize() {
		if (mPanel == null)
			return;
		int screen = mActivity.getResources().getDisplayMetrics().heightPixels;
		mPanel.setMinimumHeight(Math.max(0, (screen - mActionbarHeight) / 3));
	}

	public int dipToPx(float dip) {
		return (int) (dip * mActivity.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		setPanelDefaultSize();
	}

	public void onLocaleChange() {
	}

	public void onPause() {
		removeAllMessage();
	}

	public void removeAllMessage() {
		mHandler.removeCallbacksAndMessages(null);
	}

	public void stopDictionaryService() {
		removeAllMessage();
		hidePanel();
	}
}
