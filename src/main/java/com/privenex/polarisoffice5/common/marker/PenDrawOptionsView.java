package com.privenex.polarisoffice5.common.marker;

import java.util.ArrayList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privenex.polarisoffice5.common.WheelButton;

/**
 * The pen options: pen type (0 pen, 1 highlighter, 2 brush, 3 pencil), thickness 1..20 and colour.
 * A highlighter draws half transparent. While a touch that began on the panel is down the panel
 * is in tracking mode, so the activity does not close it when the finger leaves it.
 */
public class PenDrawOptionsView extends MarkerOptionsView {

	private final ArrayList<Button> mTypeButtons = new ArrayList<Button>();
	private WheelButton mThickness;
	private boolean mTracking = false;

	public PenDrawOptionsView(Context context) {
		super(context);
		buildPen(context);
	}

	public PenDrawOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildPen(context);
	}

	private void buildPen(Context context) {
		LinearLayout types = new LinearLayout(context);
		for (int i = 0; i < 4; i++) {
			Button b = new Button(context);
			b.setText(String.valueOf(i + 1));
			final int type = i;
			b.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					setType(type);
				}
			});
			mTypeButtons.add(b);
			types.addView(b);
		}
		addView(types, 0);
		mThickness = new WheelButton(context);
		mThickness.addIntData(1, 20, 20, 1, mSize, -1);
		addView(mThickness, 1);
	}

	@Override
	public void initOptions(int type, int size, int color) {
		super.initOptions(type, size, color);
		setType(type);
		mThickness.setData(size, false);
	}

	private void setType(int type) {
		mType = type;
		for (int i = 0; i < mTypeButtons.size(); i++)
			mTypeButtons.get(i).setSelected(i == type);
	}

	public int getType() {
		return mType;
	}

	public int getThickness() {
		return mThickness.getIntData();
	}

	public int getTransparency() {
		return mType == 1 ? 50 : 100;
	}

	public boolean getTrackingMode() {
		return mTracking;
	}

	public void setTrackingMode(boolean tracking) {
		mTracking = tracking;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			mTracking = true;
		return super.onInterceptTouchEvent(ev);
	}
}
