package com.zaltero.gsdk.utils;

import com.zaltero.gsdk.NativeLibrary;

import jp.co.gartalin.moreNOTE_4_0.data.StatusException;

/**
 * Wraps a native file handle. The handle becomes 0 after a successful close, and close then throws
 * 9999.
 */
public class FileHandler {
    /** File handler modes. */
    public static final int MODE_READ         = 0;
    public static final int MODE_WRITE        = 1;
    public static final int MODE_READ_WRITE   = 2;

    private static final int BUFFER_SIZE = 4096;

    private static final int INVALID_HANDLE = -1;

    protected long handle = 0;
    /**
     * MODE_WRITE is only the field default. open always overwrites it with the requested mode.
     */
    private int fileMode = MODE_WRITE;

    protected FileHandler(long handle)
    {
        this.handle = handle;
    }

    protected static int Na_createFromFileName(String fileName, int type, long[] handle) { return NativeLibrary.openFile(fileName, type, handle); }
    protected int Na_release(long handle) { return NativeLibrary.release(handle); }

    /**
     * Create a new file stream.
     *
     * @param fileName  The path of the file.
     * @param fileMode  The mode to open the file.
     * @throws StatusException if failure.
     */
    public static FileHandler open(String fileName, int fileMode) throws StatusException {
        // Only modes 0 to 2 are accepted. For example, -1 or 3 fails with -9, as does a null or
        // empty file name.
        if(fileName == null || fileName.length() == 0 || fileMode < MODE_READ || fileMode > MODE_READ_WRITE ) {
            throw new StatusException(-9);
        }
        long[] out = new long[1];
        int status = Na_createFromFileName(fileName,fileMode, out);
        if (status != 0) {
            throw new StatusException(status);
        }
        FileHandler handler = new FileHandler(out[0]);
        // The mode is recorded only after the native open succeeded.
        handler.fileMode = fileMode;
        return handler;
    }

    private final int getFileMode() {
        return fileMode;
    }

    /** Get internal handle */
    public long getHandle() {
        return handle;
    }

    /**
     * Close the file stream.
     * After call the method, this object will be invalid.
     *
     * @throws StatusException if failure.
     */
    public void close() throws StatusException {
        // If native release fails, the handle is kept so close can be retried.
        if (handle == 0) throw new StatusException(9999);
        int status = Na_release(handle);
        if (status == 0) {
            handle = 0;
        }
        else {
            throw new StatusException(status);
        }
    }
}
