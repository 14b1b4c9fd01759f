package com.privenex.polarisprint.common;

import java.util.ArrayList;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row of image buttons, one per drawable of an array, inflated into the given layout, of which
 * one is selected. A press on an enabled button selects it and sends the handler a message with
 * what = the id given to addHandler and arg1 = the 1-based position.
 */
public class CommonImageButton extends LinearLayout implements View.OnClickListener {

	private final ArrayList<Button> mButtons = new ArrayList<Button>();
	private Handler mHandler;
	private int mId;
	private int mSelection = -1;

	public CommonImageButton(Context context) {
		super(context);
	}

	public CommonImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initImage(int nLayoutId, boolean bHorizontal, int nArrayId) {
		removeAllViews();
		mButtons.clear();
		ViewGroup list = (ViewGroup) LayoutInflater.from(getContext()).inflate(nLayoutId, this, false);
		if (list instanceof LinearLayout)
			((LinearLayout) list).setOrientation(bHorizontal ? HORIZONTAL : VERTICAL);
		addView(list);
		TypedArray images = getResources().obtainTypedArray(nArrayId);
		for (int i = 0; i < images.length(); i++) {
			Button b = new Button(getContext());
			b.setCompoundDrawablesWithIntrinsicBounds(0, images.getResourceId(i, 0), 0, 0);
			b.setText(String.valueOf(i + 1));
			b.setOnClickListener(this);
			mButtons.add(b);
			list.addView(b);
		}
		images.recycle();
	}

	public void addHandler(int nId, Handler handler) {
		mId = nId;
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

	public void setAllEnable(boolean bEnable) {
		for (Button b : mButtons)
			b.setEnabled(bEnable);
	}

	public void setEnabled(int nIndex, boolean bEnable) {
		if (nIndex >= 0 && nIndex < mButtons.size())
			mButtons.get(nIndex).setEnabled(bEnable);
	}

	public boolean isEnabled(int nIndex) {
		return nIndex >= 0 && nIndex < mButtons.size() && mButtons.get(nIndex).isEnabled();
	}

	public void setText(int nIndex, int nStringId) {
		if (nIndex >= 0 && nIndex < mButtons.size())
			mButtons.get(nIndex).setText(nStringId);
	}

	@Override
	public void onClick(View v) {
		int nIndex = mButtons.indexOf(v);
		if (nIndex < 0 || !v.isEnabled())
			return;
		setSelection(nIndex);
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(mId, nIndex + 1, 0);
			mHandler.sendMessage(msg);
		}
	}
}
