/*
 * Holds the selection state of the document view: one OBJECT_INFO for a single object and one
 * OBJECT_MULTI_INFO for a multi-selection. Both are created once and handed out by
 * EvBaseGestureProc as shared instances.
 */
package com.privenex.office.baseframe.gestureproc;

import android.graphics.Point;

/**
 * The object (shape, image, text range) selected in the document view.
 */
public class EvObjectProc {

    public static class OBJECT_INFO {
        public int mObjectType;
        public int mBaseType;
        /**
         * Both range points start at (0, 0).
         */
        public Point startRangePoint = new Point();
        public Point endRangePoint = new Point();
    }

    public static class OBJECT_MULTI_INFO {
        public int nObjectCount;
    }

    final OBJECT_INFO mObjectInfo = new OBJECT_INFO();
    final OBJECT_MULTI_INFO mMultiInfo = new OBJECT_MULTI_INFO();
    boolean mMultiLine;
    boolean mMultiShape;

    public boolean isMultiLine() {
        return mMultiLine;
    }

    public boolean isMultiShape() {
        return mMultiShape;
    }
}
