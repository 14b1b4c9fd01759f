package com.privenex.polarisoffice5.common;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;

import com.privenex.common.util.CMLog;

/**
 * 시스템 ClipboardManager를 감싸고 텍스트를 내부에 보관하는 Wrapper.
 */
public class EvClipboardManager extends ClipboardManager
{
	/**
	 * Holds the application clipboard service, reached through the first activity passed to getInstance(). Later activities
	 * get the same object.
	 */
	private static EvClipboardManager inst = null;
	private CharSequence mText;
	ClipboardManager mCBMgr;
	
	private EvClipboardManager(Activity act) {
		mCBMgr = (ClipboardManager)act.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
	}
	
	public static EvClipboardManager getInstance(Activity act)
	{
		if (inst == null) {
			synchronized(EvClipboardManager.class) {
				if (inst == null) {
					inst = new EvClipboardManager(act);
				}
			}
		}
		return inst;
	}
	
	@Override
    public CharSequence getText() {
		CMLog.e("123123", "HSH getText mtext = " + mText);
		// getText() and setText() touch only the internal copy, never the system clipboard.
		return mText;
	}
	
	@Override
	public void setText(CharSequence text) {
		CMLog.e("123123", "HSH setText text = " + text);
		mText = text;
	}
	
	// 시스템 클립보드의 텍스트를 가져와 보관하고 시스템 클립보드는 비운다.
	@Override
	public boolean hasText()
	{
		CMLog.e("123123", "HSH hasText()");
		if (mCBMgr.hasText())
		{
			CMLog.e("123123", "HSH hasText() mCBMgr.getText() = " + mCBMgr.getText());
			mText = mCBMgr.getText();
			mCBMgr.setText(null);
		}
		else
			CMLog.e("123123", "HSH \uc774\uc81c \uc5c6\ub124");
		
		// mText stays set after a pull, so this keeps returning true until setText(null).
		if (mText != null){
			CMLog.e("123123", "HSH mText = " + mText);
			return true;
		}
		
		return false;
	}
}
