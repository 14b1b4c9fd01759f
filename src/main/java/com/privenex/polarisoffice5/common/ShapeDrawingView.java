package com.privenex.polarisoffice5.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.baseframe.EvBaseEditorActivity;

/**
 * The layer on which a new shape is dragged out: the drag shows the shape's frame, and on release
 * the shape of the current style is inserted and drawing ends.
 */
public class ShapeDrawingView extends View {

    private final EvBaseEditorActivity mActivity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mStyleNum;
    private boolean mInsertShape;

    public ShapeDrawingView(EvBaseEditorActivity activity) {
        super(activity);
        mActivity = activity;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.BLUE);
        mPaint.setStrokeWidth(2 * activity.getResources().getDisplayMetrics().density);
        initShapeDrawing(activity.getCurrentShapeStyleNum());
    }

    public void initShapeDrawing(int styleNum) {
        mStyleNum = styleNum;
        resetInsertShapeState();
    }

    /** Whether a shape is being dragged out. */
    public boolean isInsertShape() {
        return mInsertShape;
    }

    public void resetInsertShapeState() {
        mInsertShape = false;
        mRect.setEmpty();
        invalidate();
    }

    /** The shape layer has no popup of its own open; nothing stays after drawing ends. */
    public void dismissPopup() {
        resetInsertShapeState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInsertShape = true;
                mRect.set(event.getX(), event.getY(), event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                mRect.right = event.getX();
                mRect.bottom = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mInsertShape) {
                    mActivity.mEvInterface.IInsertShapeStyle(mStyleNum, 0);
                    resetInsertShapeState();
                    mActivity.endShapeDrawing(true);
                }
                return true;
            default:
                resetInsertShapeState();
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mInsertShape) {
            RectF r = new RectF(Math.min(mRect.left, mRect.right), Math.min(mRect.top, mRect.bottom),
                    Math.max(mRect.left, mRect.right), Math.max(mRect.top, mRect.bottom));
            canvas.drawRect(r, mPaint);
        }
    }
}
