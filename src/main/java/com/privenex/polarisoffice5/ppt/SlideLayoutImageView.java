/*
 * Draws one layout tile in three layers: the master bitmap scaled into a target rectangle, a
 * 2-pixel dark grey frame inset by one pixel, and a half-transparent white wash when the tile is
 * disabled. The setters only store their state and invalidate, and onDraw reads that state.
 */
package com.privenex.polarisoffice5.ppt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * One slide layout of SlideLayoutActivity: the master slide image (when the engine gave one)
 * with a frame over it; a disabled layout is greyed out.
 */
public class SlideLayoutImageView extends View {

	private Bitmap mMaster = null;
	private final Rect mDst = new Rect();
	private final Paint mFrame = new Paint();
	private final Paint mShade = new Paint();
	private boolean mEnable = true;

	public SlideLayoutImageView(Context context) {
		super(context);
		init();
	}

	public SlideLayoutImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mFrame.setColor(Color.DKGRAY);
		mFrame.setStyle(Paint.Style.STROKE);
		mFrame.setStrokeWidth(2);
		mShade.setColor(0x80FFFFFF);
		setClickable(true);
	}

	public void setMasterImage(Bitmap bitmap, int left, int top, int width, int height) {
		mMaster = bitmap;
		// Width and height become right and bottom. A zero width or height leaves the rectangle
		// empty, so onDraw stretches the bitmap over the whole view.
		mDst.set(left, top, left + width, top + height);
		invalidate();
	}

	public void setEnable(boolean enable) {
		mEnable = enable;
		// The view's own enabled state is set as well, so clicks stop reaching its click listener;
		// mEnable only drives the shade.
		setEnabled(enable);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A recycled bitmap is skipped because drawing one throws.
		if (mMaster != null && !mMaster.isRecycled())
			canvas.drawBitmap(mMaster, null, mDst.isEmpty() ? new Rect(0, 0, getWidth(), getHeight()) : mDst, null);
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, mFrame);
		if (!mEnable)
			canvas.drawRect(0, 0, getWidth(), getHeight(), mShade);
	}
}
