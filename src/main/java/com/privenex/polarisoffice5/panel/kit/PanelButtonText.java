package com.privenex.polarisoffice5.panel.kit;

import java.util.ArrayList;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row of text buttons made from a string array (font sizes). A press selects the button and
 * sends the handler a message with what = the id given to addHandler and arg1 = the 1-based
 * position.
 */
public class PanelButtonText extends LinearLayout implements View.OnClickListener {

	private final ArrayList<Button> mButtons = new ArrayList<Button>();
	private Handler mHandler = null;
	private int mWhat = 0;

	public PanelButtonText(Context context) {
		super(context);
	}

	public PanelButtonText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initLayerTextSizeButton(int nArrayId) {
		removeAllViews();
		mButtons.clear();
		for (String text : getResources().getStringArray(nArrayId)) {
			Button b = new Button(getContext());
			b.setText(text);
			b.setOnClickListener(this);
			mButtons.add(b);
			addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void addHandler(Handler handler, int what) {
		mHandler = handler;
		mWhat = what;
	}

	public void clearSelection() {
		for (Button b : mButtons)
			b.setSelected(false);
	}

	public void setSelection(int nIndex) {
		for (int i = 0; i < mButtons.size(); i++)
			mButtons.get(i).setSelected(i == nIndex);
	}

	@Override
	public void onClick(View v) {
		int nIndex = mButtons.indexOf(v);
		if (nIndex < 0)
			return;
		setSelection(nIndex);
		if (mHandler != null)
			mHandler.sendMessage(Message.obtain(mHandler, mWhat, nIndex + 1, 0));
	}
}
