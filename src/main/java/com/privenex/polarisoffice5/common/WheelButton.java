/*
 * A picker that keeps a list of integers and an index into it. addIntData fills the list and
 * places the index, and setData moves the index to the nearest entry without notifying. The minus
 * and plus buttons call step, which moves one place, refreshes the text and button states, and
 * sends the Handler given to addHandler its what code. getLayoutOrientation lets a subclass turn
 * the row into a column.
 */
package com.privenex.polarisoffice5.common;

import java.util.ArrayList;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number picker: a title, a minus button, the current value and a plus button. A press on
 * minus or plus moves one step within the values given by addIntData and sends the registered
 * Handler an empty message with the registered what code; setData only moves the value.
 */
public class WheelButton extends LinearLayout implements LocaleChangeListener {

	protected final ArrayList<Integer> mValues = new ArrayList<Integer>();
	protected int mIndex = 0;
	protected Handler mHandler;
	protected int mWhat;
	protected int mTitleRes = -1;
	protected int mUnit = 0;
	protected boolean mCyclic = false;
	protected TextView mTitle;
	protected TextView mValue;
	protected Button mMinus;
	protected Button mPlus;

	public WheelButton(Context context) {
		super(context);
		build(context);
	}

	public WheelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		build(context);
	}

	protected int getLayoutOrientation() {
		return HORIZONTAL;
	}

	private void build(Context context) {
		setOrientation(getLayoutOrientation());
		setGravity(Gravity.CENTER);
		mTitle = new TextView(context);
		// Hidden until setTitle gives it text.
		mTitle.setVisibility(View.GONE);
		mMinus = new Button(context);
		mMinus.setText("-");
		mValue = new TextView(context);
		mValue.setGravity(Gravity.CENTER);
		mPlus = new Button(context);
		mPlus.setText("+");
		addView(mTitle);
		addView(mMinus);
		addView(mValue);
		addView(mPlus);
		mMinus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				step(-1);
			}
		});
		mPlus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				step(1);
			}
		});
	}

	/** type and id say which wheel this is; the wheel itself behaves the same for all. */
	public void initLayout(Context context, int type, int id) {
		mValues.clear();
		mIndex = 0;
		updateValue();
	}

	public void addIntData(int min, int max, int count, int step, int value, int titleRes) {
		addIntData(min, max, count, step, value, 0, titleRes, false);
	}

	public void addIntData(int min, int max, int count, int step, int value, int titleRes, boolean cyclic) {
		addIntData(min, max, count, step, value, 0, titleRes, cyclic);
	}

	public void addIntData(int min, int max, int count, int step, int value, int unit, int titleRes, boolean cyclic) {
		mValues.clear();
		// A step of zero or less becomes one, so the loop advances: min 1, max 10 and step 1 give
		// the list 1..10. If min is larger than max, the list stays empty.
		if (step <= 0)
			step = 1;
		for (int v = min; v <= max; v += step)
			mValues.add(v);
		mUnit = unit;
		mCyclic = cyclic;
		if (titleRes > 0)
			setTitle(titleRes, 0);
		// The start value snaps to the nearest entry, and no message is sent.
		setData(value, false);
	}

	/** Moves to the value, or to the nearest one within the range. */
	public void setData(int value, boolean animate) {
		if (mValues.isEmpty())
			return;
		// Ties keep the earlier entry, because only a strictly smaller distance wins: for entries
		// 1, 3, 5 and value 4, index 1 (value 3) is kept over 5.
		int best = 0;
		for (int i = 0; i < mValues.size(); i++) {
			if (Math.abs(mValues.get(i) - value) < Math.abs(mValues.get(best) - value))
				best = i;
		}
		mIndex = best;
		updateValue();
	}

	public int getIntData() {
		if (mValues.isEmpty())
			return 0;
		return mValues.get(mIndex);
	}

	public void addHandler(Handler handler, int what) {
		mHandler = handler;
		mWhat = what;
	}

	public void setTitle(int res, int gap) {
		mTitleRes = res;
		mTitle.setText(res);
		mTitle.setPadding(0, 0, gap, 0);
		mTitle.setVisibility(View.VISIBLE);
	}

	public void setTitleVisibility(int visibility) {
		mTitle.setVisibility(visibility);
	}

	public void setButtonWidth(int width) {
		mMinus.setMinimumWidth(width);
		mMinus.setMinWidth(width);
		mPlus.setMinimumWidth(width);
		mPlus.setMinWidth(width);
	}

	public void onLocaleChanged() {
		if (mTitleRes > 0)
			mTitle.setText(mTitleRes);
	}

	public void finalizeWheelButton() {
		// After this, presses do nothing and no messages are sent.
		mHandler = null;
		mMinus.setOnClickListener(null);
		mPlus.setOnClickListener(null);
	}

	protected void step(int dir) {
		if (mValues.isEmpty())
			return;
		int next = mIndex + dir;
		// Past either end, a cyclic picker wraps (minus on the first entry goes to the last) and a
		// non-cyclic one clamps to the end it is at.
		if (next < 0)
			next = mCyclic ? mValues.size() - 1 : 0;
		else if (next >= mValues.size())
			next = mCyclic ? 0 : mValues.size() - 1;
		// A clamped press at an end changes nothing, so no message is sent.
		if (next == mIndex)
			return;
		mIndex = next;
		updateValue();
		if (mHandler != null)
			mHandler.sendEmptyMessage(mWhat);
	}

	protected void updateValue() {
		if (mValues.isEmpty()) {
			mValue.setText("");
			return;
		}
		int v = getIntData();
		// A positive unit adds the " pt" suffix, so 12 shows as "12 pt".
		mValue.setText(mUnit > 0 ? String.valueOf(v) + " pt" : String.valueOf(v));
		// A non-cyclic picker disables minus on the first entry and plus on the last.
		mMinus.setEnabled(mCyclic || mIndex > 0);
		mPlus.setEnabled(mCyclic || mIndex < mValues.size() - 1);
	}
}
