package com.privenex.polarisoffice5.panel.kit;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.polarisoffice5.common.marker.MarkerColorImageView;

/**
 * A colour panel: a row of preset swatches (transparent first) and a row of recently used colours.
 * Choosing a swatch makes its colour current and calls the change handler; setType says what the
 * colour is for (8 fill, 18 pen) and is handed to the handler as msg.what.
 */
public class CommonPanelColor extends LinearLayout implements View.OnClickListener {

	private static final int[] PRESETS = { Color.TRANSPARENT, 0xFF000000, 0xFFFFFFFF, 0xFFE53935, 0xFFFB8C00,
			0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA };
	private static final int MAX_RECENT = 6;

	private final ArrayList<MarkerColorImageView> mSwatches = new ArrayList<MarkerColorImageView>();
	private final ArrayList<Integer> mRecent = new ArrayList<Integer>();
	private LinearLayout mRecentRow;
	private Handler.Callback mCallback = null;
	private int mType = 0;
	private int mColor = 0xFF000000;

	public CommonPanelColor(Context context) {
		super(context);
		build(context);
	}

	public CommonPanelColor(Context context, AttributeSet attrs) {
		super(context, attrs);
		build(context);
	}

	private void build(Context context) {
		setOrientation(VERTICAL);
		LinearLayout presets = new LinearLayout(context);
		for (int color : PRESETS)
			presets.addView(swatch(color), swatchParams());
		addView(presets);
		mRecentRow = new LinearLayout(context);
		addView(mRecentRow);
	}

	private LayoutParams swatchParams() {
		int size = (int) (32 * getResources().getDisplayMetrics().density);
		return new LayoutParams(size, size);
	}

	private MarkerColorImageView swatch(int color) {
		MarkerColorImageView v = new MarkerColorImageView(getContext());
		v.initResource(color);
		v.setOnClickListener(this);
		mSwatches.add(v);
		return v;
	}

	public void setType(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}

	/** Makes the colour current; bSelect also marks its swatch. */
	public void setColor(int color, boolean bSelect) {
		mColor = color;
		for (MarkerColorImageView v : mSwatches)
			v.setSelected(bSelect && v.getColor() == color);
	}

	public int getColor() {
		return mColor;
	}

	/** Puts the current colour first in the recent row. */
	public void updateRecentColor() {
		mRecent.remove(Integer.valueOf(mColor));
		mRecent.add(0, mColor);
		while (mRecent.size() > MAX_RECENT)
			mRecent.remove(mRecent.size() - 1);
		for (int i = mRecentRow.getChildCount() - 1; i >= 0; i--)
			mSwatches.remove(mRecentRow.getChildAt(i));
		mRecentRow.removeAllViews();
		for (int color : mRecent)
			mRecentRow.addView(swatch(color), swatchParams());
	}

	public void setOnChangeColorHandler(Handler.Callback callback) {
		mCallback = callback;
	}

	@Override
	public void onClick(View v) {
		if (!(v instanceof MarkerColorImageView))
			return;
		setColor(((MarkerColorImageView) v).getColor(), true);
		if (mCallback != null) {
			Message msg = Message.obtain();
			msg.what = mType;
			msg.arg1 = mColor;
			mCallback.handleMessage(msg);
		}
	}
}
