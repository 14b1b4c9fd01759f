/*
 * Draws its colour as a filled circle centred in the view and, when selected, adds a dark grey
 * ring around it.
 */
package com.privenex.polarisoffice5.common.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A colour swatch of the pen and pointer options: a filled circle, framed when selected. */
public class MarkerColorImageView extends ImageView {

	private int mColor = Color.BLACK;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MarkerColorImageView(Context context) {
		super(context);
		setClickable(true);
	}

	public MarkerColorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void initResource(int color) {
		mColor = color;
		invalidate();
	}

	public int getColor() {
		return mColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Sizes come from the smaller side: in a 40 by 40 view r is 20, the fill radius is 14 and
		// the ring radius is 18 with a stroke of 3. The ring then spans 16.5 to 19.5 and stays
		// inside the view.
		float r = Math.min(getWidth(), getHeight()) / 2f;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mColor);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.7f, mPaint);
		if (isSelected()) {
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(r * 0.15f);
			mPaint.setColor(Color.DKGRAY);
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.9f, mPaint);
		}
	}
}
