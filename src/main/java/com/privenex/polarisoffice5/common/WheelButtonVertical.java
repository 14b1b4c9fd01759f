package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel of WheelButton laid out top to bottom. setSelection moves the value as a drag does,
 * setSelectionDirect jumps to it; neither notifies the handler.
 */
public class WheelButtonVertical extends WheelButton {

	public WheelButtonVertical(Context context) {
		super(context);
	}

	public WheelButtonVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutOrientation() {
		return VERTICAL;
	}

	public void setSelection(int value) {
		setData(value, true);
	}

	public void setSelectionDirect(int value) {
		setData(value, false);
	}

	public void finalizeWheelButtonVertical() {
		finalizeWheelButton();
	}
}
