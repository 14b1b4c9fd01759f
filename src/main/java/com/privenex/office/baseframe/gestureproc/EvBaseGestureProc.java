/*
 * Turns raw touch events of the document view into gestures through one GestureDetector that calls
 * back into this listener. Scrolls move the document through the engine, and a confirmed single
 * tap closes any open popup menu, then sends message 1 with the tap point to the activity
 * callback. Each event's position is stored before the enable flag is checked, so
 * getLastMotionPoint stays current even while gestures are switched off. The selection state lives
 * in one EvObjectProc whose info objects are handed out as they are, not copied.
 */
package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.common.PointerDrawView;
import com.privenex.polarisoffice5.common.PopupMenuWindow;

/**
 * Touch handling of the document view in viewer mode: scrolling goes to the engine, a tap is
 * reported to the activity (ActivityMsgProc), and the last touch point is kept.
 */
public class EvBaseGestureProc extends GestureDetector.SimpleOnGestureListener {

    public boolean mIsMultiSelectionMode = false;
    public boolean mIsCroppingMode = false;
    public PopupMenuWindow mPopupMenu;

    protected final Activity mActivity;
    protected final EvGestureCallback mCallback;
    protected final EvObjectProc mObjectProc = new EvObjectProc();
    private final GestureDetector mDetector;
    /**
     * Overwritten on every event passed to onTouchEvent, and read only through the copy that
     * getLastMotionPoint returns.
     */
    private final PointF mLastMotionPoint = new PointF();
    private boolean mEnableGesture = true;
    private int mActionMode;
    private PointerDrawView mPointerView;

    public EvBaseGestureProc(Activity activity, EvGestureCallback callback, View view) {
        mActivity = activity;
        mCallback = callback;
        mDetector = new GestureDetector(activity, this);
        mPopupMenu = new PopupMenuWindow(activity, view);
    }

    /**
     * When gestures are disabled the event is dropped with false, so the detector never sees it
     * and no scroll or tap follows.
     */
    public boolean onTouchEvent(MotionEvent event) {
        mLastMotionPoint.set(event.getX(), event.getY());
        if (!mEnableGesture)
            return false;
        return mDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true marks the down as handled, so the detector reports it as consumed and the
        // view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // GestureDetector gives the distance moved since the last scroll call, old position minus
        // new; the cast drops fractions, so a move of 2.7 by -0.4 pixels is sent as 2 by 0.
        EvInterface.getInterface().IScroll(0, (int) distanceX, (int) distanceY, 0, 0);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // This runs only once the double-tap timeout has passed without a second tap, and the
        // popup is closed before the activity hears of the tap.
        if (mPopupMenu != null && mPopupMenu.isShowing())
            mPopupMenu.dismissAll();
        if (mCallback != null)
            mCallback.ActivityMsgProc(1, (int) e.getX(), (int) e.getY(), 0, 0, null);
        return true;
    }

    public int GetObjCtrlType() {
        return mObjectProc.mObjectInfo.mObjectType;
    }

    /**
     * Returns the same instance that EvObjectProc holds, so callers that change it change the
     * selection state that every holder sees.
     */
    public EvObjectProc.OBJECT_INFO GetObjectInfo() {
        return mObjectProc.mObjectInfo;
    }

    public EvObjectProc.OBJECT_MULTI_INFO GetMultiInfo() {
        return mObjectProc.mMultiInfo;
    }

    public EvObjectProc getObjectProc() {
        return mObjectProc;
    }

    public void setActionMode(int mode) {
        mActionMode = mode;
    }

    public int getActionMode() {
        return mActionMode;
    }

    public void setEnableGesture(boolean enable) {
        mEnableGesture = enable;
    }

    public void setPointerView(PointerDrawView view) {
        mPointerView = view;
    }

    public PointF getLastMotionPoint() {
        // A fresh copy, so callers cannot move the stored point.
        return new PointF(mLastMotionPoint.x, mLastMotionPoint.y);
    }
}
