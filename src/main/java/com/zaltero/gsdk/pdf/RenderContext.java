package com.zaltero.gsdk.pdf;

import android.graphics.Matrix;

import com.zaltero.gsdk.NativeLibrary;

import jp.co.gartalin.moreNOTE_4_0.data.StatusException;

/**
 * Context for rendering a page.
 */
public class RenderContext {
    /** Render context flags. */
    public static final int FLAG_ANTIALIAS		= 0x0001;
    /**
     * Each flag is a single bit, to be combined with |. For example, FLAG_ANTIALIAS | FLAG_CLIP =
     * 0x0005.
     */
    public static final int FLAG_INVERT			= 0x0002;
    public static final int FLAG_CLIP			= 0x0004;
    public static final int FLAG_PRINTING		= 0x0010;
    public static final int FLAG_ANNOTATIONS	= 0x0020;
    public static final int FLAG_FORM_FIELDS	= 0x0040;
    public static final int FLAG_NO_SMOOTH		= 0x0080;
    /**
     * FLAG_GRAYSCALE takes bit 0x0008, between FLAG_CLIP and FLAG_PRINTING, so the bits are not
     * listed in order.
     */
    public static final int FLAG_GRAYSCALE		= 0x0008;
    public static final int FLAG_LCD_TEXT		= 0x0100;
    public static final int FLAG_OVERPRINT		= 0x0200;
    public static final int FLAG_HIGH_QUALITY	= 0x0400;

    /**
     * 0 means no native context. Every method checks it and throws 9999.
     */
    private long handle = 0;

    protected RenderContext(long handle) {
        this.handle = handle;
    }

    protected static int Na_create(long[] handle) { return NativeLibrary.createContext(handle); }

    /**
     * Create a new rendering context.
     *
     */
    public static RenderContext create() throws StatusException {
        // out is the handle slot passed to the native side. It is used only after status 0, so a
        // failure throws before any object exists.
        long[] out = new long[1];
        int status = Na_create(out);
        if(status != 0)
        {
            throw new StatusException(status);
        }
        RenderContext rc = new RenderContext(out[0]);
        return rc;
    }

    protected int Na_release(long handle) { return NativeLibrary.release(handle); }
    protected int Na_setMatrix(long handle, Matrix matrix) { return NativeLibrary.setMatrix(handle, matrix); }
    protected int Na_setFlags(long handle, int flags) { return NativeLibrary.setFlags(handle, flags); }

    /**
     * Set the matrix at which the page should be rendered by this context.
     *
     * @param matrix   Matrix object to use.
     * @throws StatusException if failure.
     *
     */
    public void setMatrix(Matrix matrix) throws StatusException {
        // A zero handle is reported (9999) before a null matrix (-9).
        if(handle == 0)
        {
            throw new StatusException(9999);
        }
        if(matrix == null)
        {
            throw new StatusException(-9);
        }
        int status = Na_setMatrix(handle, matrix);
        if (status != 0) {
            throw new StatusException(status);
        }
    }

    /**
     * Set flags of this context. Some or all flags of
     * FLAG_ANTIALIAS, FLAG_INVERT, FLAG_CLIP, FLAG_PRINTING, FLAG_ANNOTATIONS,
     * FLAG_FORM_FIELDS, FLAG_NO_SMOOTH, FLAG_GRAYSCALE, FLAG_LCD_TEXT, FLAG_OVERPRINT,
     * FLAG_HIGH_QUALITY.
     *
     * @param flag  Bit mask of flags to be set to the RenderContext.
     * @throws StatusException if failure.
     *
     */
    public void setFlags(int flag) throws StatusException {
        if(handle == 0)
        {
            throw new StatusException(9999);
        }
        // The mask is passed on unchecked. Whether undefined bits are accepted is up to the native
        // side.
        int status = Na_setFlags(handle, flag);
        if (status != 0) {
            throw new StatusException(status);
        }
    }

    /** Get internal handle */
    public long getHandle() {
        return handle;
    }

    /**
     * Release the resources referenced by the rendering context.
     *
     * @throws StatusException if failure.
     */
    public void release() throws StatusException {
        // On failure the handle is kept, so release can be retried. After success a second release
        // throws 9999.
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
