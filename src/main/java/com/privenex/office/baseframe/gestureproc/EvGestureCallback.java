package com.privenex.office.baseframe.gestureproc;

/**
 * Receives the messages of the document view's gesture handling (taps, object selection,
 * mode changes), as ActivityMsgProc(msg, param1..4, object).
 */
public interface EvGestureCallback {

    int ActivityMsgProc(int msgId, int param1, int param2, int param3, int param4, Object obj);

    /** Message ids; the code uses them as literals. */
    interface msg {
    }
}
