/*
 * Stand-in for the native part of the PDF library (the shared object that the gsdk classes'
 * Na_* methods call, loaded by PdfManager). It keeps the library state and the handles in Java:
 * files, renderers (with their bitmap) and render contexts. It holds no licence key, so unlock
 * always refuses.
 */
package com.zaltero.gsdk;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class NativeLibrary {

    private static final int STATUS_OK = 0;
    private static final int STATUS_ALREADY_INITIALIZED = 2;
    private static final int ERROR_IO = -1;
    private static final int ERROR_BAD_ARGUMENT = -9;
    private static final int ERROR_LICENSE = PDFLibrary.ERROR_UNKNOWN;
    private static final int ERROR_RELEASED = 9999;
    private static final int PROGRESS_FINISHED = 2;

    private static boolean initialized = false;
    private static long nextHandle = 1;
    private static final Map<Long, Object> handles = new HashMap<Long, Object>();

    private NativeLibrary() {
    }

    public static synchronized int initialize(int memSize, boolean useJavaHeap) {
        if (initialized) {
            return STATUS_ALREADY_INITIALIZED;
        }
        initialized = true;
        return STATUS_OK;
    }

    /** There is no key to check against here: every unlock is refused. */
    public static synchronized int unlock(String key, String sn) {
        return ERROR_LICENSE;
    }

    public static synchronized void destroy() {
        initialized = false;
        handles.clear();
    }

    private static long put(Object value, long[] out) {
        long handle = nextHandle++;
        handles.put(handle, value);
        out[0] = handle;
        return handle;
    }

    public static synchronized int openFile(String fileName, int mode, long[] out) {
        File file = new File(fileName);
        if (mode == 0 && !(file.isFile() && file.canRead())) {
            return ERROR_IO;
        }
        put(file, out);
        return STATUS_OK;
    }

    public static synchronized int createRenderer(Bitmap bitmap, long[] out) {
        if (!bitmap.isMutable()) {
            return ERROR_BAD_ARGUMENT;
        }
        put(bitmap, out);
        return STATUS_OK;
    }

    public static synchronized int createContext(long[] out) {
        put(new Matrix(), out);
        return STATUS_OK;
    }

    public static synchronized int setMatrix(long handle, Matrix matrix) {
        Object context = handles.get(handle);
        if (!(context instanceof Matrix)) {
            return ERROR_RELEASED;
        }
        ((Matrix) context).set(matrix);
        return STATUS_OK;
    }

    public static synchronized int setFlags(long handle, int flags) {
        return handles.containsKey(handle) ? STATUS_OK : ERROR_RELEASED;
    }

    public static synchronized int continueProgress(long handle, int pauseFlag) {
        return PROGRESS_FINISHED;
    }

    public static synchronized int release(long handle) {
        return handles.remove(handle) != null ? STATUS_OK : ERROR_RELEASED;
    }

    /** The file a FileHandler handle was opened on, or null. */
    public static synchronized File fileOf(long handle) {
        Object file = handles.get(handle);
        return file instanceof File ? (File) file : null;
    }

    /** The target bitmap of a Renderer handle, or null. */
    public static synchronized Bitmap bitmapOf(long handle) {
        Object bitmap = handles.get(handle);
        return bitmap instanceof Bitmap ? (Bitmap) bitmap : null;
    }
}
