package com.zaltero.gsdk;

import jp.co.gartalin.moreNOTE_4_0.data.StatusException;

/**
 * Library framework.
 */
public class PDFLibrary {

    public static final int LEVEL_FULL = 3;

    public static final int LEVEL_BASIC = 1;

    /** Library initialize status: Already initialized. */
    public static final int STATUS_ALREADY_INITIALIZED		= 2;
    /** Library initialize status: Success. */
    public static final int STATUS_SUCCESS					= 0;

    public static final int ERROR_UNKNOWN 					= -10;

    public static final int ERROR_UNSUPPORTED_CODE 			= 9;

    public static final int FLAG_ENABLED 					= 1;

    private PDFLibrary() {
    }

    /**
     * Lazy holder idiom: INSTANCE is built on the first call, and class initialization guarantees
     * one instance even across threads.
     */
    public static PDFLibrary getInstance() {
        return InstanceHolder.getInstance();
    }

    private final Object getSharedInstance() {
        return getInstance();
    }

    private static class InstanceHolder {
        private static final PDFLibrary INSTANCE = new PDFLibrary();

        static PDFLibrary getInstance() {
            return INSTANCE;
        }
    }

    protected int Na_initialize(int memSize, boolean useJavaHeap) { return NativeLibrary.initialize(memSize, useJavaHeap); }
    protected int Na_unlock(java.lang.String key, java.lang.String sn) { return NativeLibrary.unlock(key, sn); }
    protected void Na_destroy() { NativeLibrary.destroy(); }

    /**
     * Initialize the PDF Library.
     *
     * @param memSize     Memory space to be used by native code. Must be at least 8M.
     * @param useJavaHeap Passed on to the native library.
     *
     * @throws StatusException with -9 if memSize is too small, or with the native status
     *         if it is neither {@link PDFLibrary#STATUS_SUCCESS} nor
     *         {@link PDFLibrary#STATUS_ALREADY_INITIALIZED}.
     */
    public void initialize(int memSize, boolean useJavaHeap) throws StatusException {
        // 8 * 1024 * 1024 = 8,388,608 bytes. Anything smaller is rejected with -9 before the
        // native side is reached.
        if ( memSize < 8 * 1024 * 1024)	{
            throw new StatusException(-9);
        }
        // A repeated call returns STATUS_ALREADY_INITIALIZED and does not throw, so initialize may
        // be called more than once.
        int status = Na_initialize(memSize, useJavaHeap);
        // 0 is STATUS_SUCCESS and 2 is STATUS_ALREADY_INITIALIZED, these can returned
        if (status != STATUS_SUCCESS && status != STATUS_ALREADY_INITIALIZED) {
            throw new StatusException(status);
        }
    }


    /**
     * Unlock the PDF Library.
     *
     * @param key      The license key.
     * @param sn       The serial number.
     *
     * @throws StatusException with -9 if an argument is null or empty, or with the native
     *         status if it is not {@link PDFLibrary#STATUS_SUCCESS}.
     */
    public void unlock(java.lang.String key, java.lang.String sn) throws StatusException {
        // Both key and sn must be non-null and non-empty. This is checked before any native call.
        if(key == null || sn == null || key.length() == 0 || sn.length() == 0 ) {
            throw new StatusException(-9);
        }

        int status = Na_unlock(key, sn);
        // Only STATUS_SUCCESS passes. Unlike initialize, a status of 2 throws here.
        if (status != STATUS_SUCCESS) {

            throw new StatusException(status);
        }
    }

    /**
     * Release the library resources.
     */
    public void destroy()
    {
        // The Java side keeps no state, so destroy is forwarded whether or not initialize
        // succeeded.
        Na_destroy();
    }
}
