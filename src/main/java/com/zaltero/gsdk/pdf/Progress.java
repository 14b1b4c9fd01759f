/*
 * Wraps a native progressive-operation handle. continueProgress advances the operation and turns
 * any status other than in progress or finished into a StatusException. release frees the handle
 * and zeroes it, so later continueProgress calls throw.
 */
package com.zaltero.gsdk.pdf;

import java.lang.reflect.Constructor;

import com.zaltero.gsdk.NativeLibrary;

import jp.co.gartalin.moreNOTE_4_0.data.StatusException;

/**
 * Progress indicator for progressive operations.
 */
public class Progress {

    public static final int STATUS_IN_PROGRESS = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_CANCELED = 3;

    /**
     * A handle of -1 means there is no native work: continueProgress reports finished at once and
     * release skips the native call.
     */
    protected static final long NULL_HANDLE = -1;

    /** Internal handle for this object. */
    private long handle = 0;
    private long secondaryHandle = 0;

    private Progress(long handle) {
        this.handle = handle;
    }

    protected static Progress create(long handle) throws Exception {
        // Instances are built by reflection on the private constructor, and accessibility is reset
        // after construction.
        Constructor<Progress> constructor = Progress.class.getDeclaredConstructor(long.class);
        constructor.setAccessible(true);
        Progress p = constructor.newInstance(handle);
        constructor.setAccessible(false);
        return p;
    }

    protected int Na_continue(long handle, int pauseFlag) { return NativeLibrary.continueProgress(handle, pauseFlag); }
    protected int Na_release(long handle, long secHandle) { return NativeLibrary.release(handle); }

    public void release() {
        if (handle != 0 && handle != -1) {
            Na_release(handle, secondaryHandle);
        }
        handle = 0;
        secondaryHandle = 0;

    }

    /**
     * Continue the progressive operation.
     *
     * @return status ({@link Progress#STATUS_IN_PROGRESS} or {@link Progress#STATUS_FINISHED}).
     * @throws StatusException if failure.
     */
    public int continueProgress(int pauseFlag) throws StatusException {
        // A zero handle means released or never set, so the call throws instead of returning.
        if (handle == 0) throw new StatusException(9999);
        int ret = STATUS_FINISHED;
        if (handle != NULL_HANDLE) {
            ret = Na_continue(handle, pauseFlag);
            // Only 1 and 2 pass; 3, the canceled status, and any other code become a
            // StatusException.
            if((ret != STATUS_IN_PROGRESS) && (ret != STATUS_FINISHED)) {
                throw new StatusException(ret);
            }
        }
        return ret;
    }
}
