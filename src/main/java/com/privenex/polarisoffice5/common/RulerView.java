/*
 * Init stores the document view and gives the ruler a minimum height of 16 dp. setRulerMode shows
 * or hides the ruler and reads the zoom from the engine when turning it on. updateFromEngine
 * refreshes the zoom and redraws. onDraw spaces the ticks from that zoom.
 */
package com.privenex.polarisoffice5.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.evengine.EvInterface;

/**
 * The ruler above a word document: tick marks across the page width, redrawn from the engine's
 * zoom when the page is drawn.
 */
public class RulerView extends View {

    private final Paint mPaint = new Paint();
    private EvBaseView mDocView;
    private boolean mRulerMode;
    /**
     * The ratio is divided by 10000 in onDraw, so 10000 draws ticks at their base spacing.
     */
    private int mZoomRatio = 10000;

    public RulerView(Context context) {
        super(context);
        mPaint.setColor(Color.DKGRAY);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
    }

    public void Init(Activity activity, EvBaseView docView) {
        mDocView = docView;
        setMinimumHeight((int) (16 * activity.getResources().getDisplayMetrics().density));
    }

    public boolean isRulerMode() {
        return mRulerMode;
    }

    public void setRulerMode(boolean rulerMode) {
        mRulerMode = rulerMode;
        // GONE also frees the ruler's space in the layout while the mode is off.
        setVisibility(rulerMode ? VISIBLE : GONE);
        if (rulerMode)
            updateFromEngine();
    }

    public void hide() {
        // Only the visibility changes; mRulerMode stays as it was, so isRulerMode still reports
        // the mode.
        setVisibility(GONE);
    }

    public void updateFromEngine() {
        mZoomRatio = EvInterface.getInterface().IGetConfig().nZoomRatio;
        invalidate();
    }

    public void RulerViewFinalize() {
        // Drops the document view reference; drawing does not use it.
        mDocView = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The spacing is 10 dp scaled by the zoom: at density 2, a ratio of 20000 gives 40 px and
        // 5000 gives 10 px.
        float step = 10 * getResources().getDisplayMetrics().density * mZoomRatio / 10000f;
        // The step > 0 check ends the loop at once when the zoom is 0 or less, rather than looping
        // without advancing. Ticks run from x 0 over the lower 40% of the height.
        for (float x = 0; x < getWidth() && step > 0; x += step)
            canvas.drawLine(x, getHeight() * 0.6f, x, getHeight(), mPaint);
    }
}
