package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.EvInterface;

/**
 * Touch handling of the document view in edit mode: as in viewer mode, plus the rotation of the
 * selected object, and a tap goes to the engine as a press and release at the point (the engine
 * answers with the object there, OnObjectPoints).
 */
public class EvEditGestureProc extends EvBaseGestureProc {

    private int mRotateAngle;

    public EvEditGestureProc(Activity activity, EvGestureCallback callback, View view) {
        super(activity, callback, view);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!((EvBaseViewerActivity) mActivity).IsViewerMode()) {
            EvInterface.getInterface().IHIDAction(0, (int) e.getX(), (int) e.getY(), 0, 1, 1);
            EvInterface.getInterface().IHIDAction(2, (int) e.getX(), (int) e.getY(), 0, 1, 1);
        }
        return super.onSingleTapUp(e);
    }

    public int getRotateAngle() {
        return mRotateAngle;
    }

    public void setRotateAngle(int angle) {
        mRotateAngle = angle;
    }
}
