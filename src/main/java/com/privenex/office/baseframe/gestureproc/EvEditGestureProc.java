package com.privenex.office.baseframe.gestureproc;

import android.app.Activity;
import android.view.View;

/**
 * Touch handling of the document view in edit mode: as in viewer mode, plus the rotation of the
 * selected object.
 */
public class EvEditGestureProc extends EvBaseGestureProc {

    private int mRotateAngle;

    public EvEditGestureProc(Activity activity, EvGestureCallback callback, View view) {
        super(activity, callback, view);
    }

    public int getRotateAngle() {
        return mRotateAngle;
    }

    public void setRotateAngle(int angle) {
        mRotateAngle = angle;
    }
}
