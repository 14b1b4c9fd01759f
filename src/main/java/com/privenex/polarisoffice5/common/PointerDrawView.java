/*
 * Touches keep the latest point in mX and mY, lifting or cancelling resets it to -1, and each
 * event redraws. onDraw draws the dot only when the point lies at or past both edge offsets.
 * setEdge only stores the offsets and does not redraw, so they take effect on the next touch.
 */
package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The presentation pointer: a dot drawn where the presenter touches, in the chosen colour, offset
 * by the document's edge (the margin around the page).
 */
public class PointerDrawView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mEdgeWidth;
    private int mEdgeHeight;
    /**
     * -1 marks "no touch". With edge offsets of 0 or more, -1 fails the test in onDraw, so nothing
     * is drawn.
     */
    private float mX = -1;
    private float mY = -1;

    public PointerDrawView(Context context) {
        super(context);
        mPaint.setColor(Color.RED);
    }

    public PointerDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.RED);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setEdge(int edgeWidth, int edgeHeight) {
        mEdgeWidth = edgeWidth;
        mEdgeHeight = edgeHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Clearing the point hides the dot as soon as the finger lifts.
            mX = mY = -1;
        } else {
            mX = event.getX();
            mY = event.getY();
        }
        invalidate();
        // Consuming every event keeps the move events coming for the whole gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is 12 dp, so 36 px at density 3. A touch at x 10 with an edge width of 20
        // lies in the margin and draws nothing.
        if (mX >= mEdgeWidth && mY >= mEdgeHeight)
            canvas.drawCircle(mX, mY, 12 * getResources().getDisplayMetrics().density, mPaint);
    }
}
