package com.privenex.polarisprint.common;

import java.util.ArrayList;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row of text buttons, one per entry of a string array, of which one is selected. A press
 * selects it and sends the handler a message whose arg1 is the 1-based position.
 */
public class CommonTextButton extends LinearLayout implements View.OnClickListener {

	private final ArrayList<Button> mButtons = new ArrayList<Button>();
	private Handler mHandler;
	private int mSelection = -1;

	public CommonTextButton(Context context) {
		super(context);
	}

	public CommonTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** bHorizontal lays the buttons out in a row; bSmall gives them the small text size. */
	public void initLayerTextButton(boolean bHorizontal, boolean bSmall, int nArrayId) {
		setOrientation(bHorizontal ? HORIZONTAL : VERTICAL);
		removeAllViews();
		mButtons.clear();
		for (String text : getResources().getStringArray(nArrayId)) {
			Button b = new Button(getContext());
			b.setText(text);
			if (bSmall)
				b.setTextSize(12);
			b.setOnClickListener(this);
			mButtons.add(b);
			addView(b, bHorizontal ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
					: new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void addHandler(Handler handler) {
		mHandler = handler;
	}

	/** Selects the 0-based position without notifying. */
	public void setSelection(int nIndex) {
		mSelection = nIndex;
		for (int i = 0; i < mButtons.size(); i++)
			mButtons.get(i).setSelected(i == nIndex);
	}

	public int getSelection() {
		return mSelection;
	}

	@Override
	public void onClick(View v) {
		int nIndex = mButtons.indexOf(v);
		if (nIndex < 0)
			return;
		setSelection(nIndex);
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(0, nIndex + 1, 0);
			mHandler.sendMessage(msg);
		}
	}
}
