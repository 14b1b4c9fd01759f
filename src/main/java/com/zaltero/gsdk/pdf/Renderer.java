package com.zaltero.gsdk.pdf;

import android.graphics.Bitmap;

import com.zaltero.gsdk.NativeLibrary;

import jp.co.gartalin.moreNOTE_4_0.data.StatusException;

/**
 * Render a PDF page.
 */
public class Renderer {
    /** Render flags: Form fields. */
    public static final int RENDER_FLAG_FORM_FIELDS       = 1;
    /** Render flags: Printing. */
    public static final int RENDER_FLAG_PRINTING          = 2;
    /** Render flags: LCD text. */
    public static final int RENDER_FLAG_LCD_TEXT          = 4;
    /** Render flags: Gray scale. */
    public static final int RENDER_FLAG_GRAYSCALE         = 8;
    /** Render flags: Anti-alias. */
    public static final int RENDER_FLAG_ANTIALIAS         = 16;
    /** Render flags: Annotations. */
    public static final int RENDER_FLAG_ANNOTATIONS       = 32;

    /**
     * 0 means no native renderer. setFlags and release throw 9999 in that state.
     */
    private long handle = 0;

    protected Renderer(long handle) {
        this.handle = handle;
    }

    /**
     * These flags use different bit values from RenderContext. ANTIALIAS is 16 here but 0x0001
     * there, so the two masks must not be mixed.
     */
    protected static int Na_create(Bitmap bitmap, long[] render) { return NativeLibrary.createRenderer(bitmap, render); }

    /**
     * Create a new Renderer object to render to the given Bitmap object.
     *
     * @param bitmap   The bitmap to render to.
     * @throws StatusException if failure.
     */
    public static Renderer create(Bitmap bitmap) throws StatusException {
        // A null bitmap is rejected with -9 before the native call.
        if (bitmap == null)
        {
            throw new StatusException(-9);
        }
        // out carries the native handle back. It is read only when status is 0.
        long[] out = new long[1];
        int status = Na_create(bitmap, out);
        if(status != 0)
        {
            throw new StatusException(status);
        }
        Renderer renderer = new Renderer(out[0]);
        return renderer;
    }

    protected int Na_setFlags(long handle, int flags) { return NativeLibrary.setFlags(handle, flags); }
    protected int Na_release(long handle) { return NativeLibrary.release(handle); }

    /**
     * Set flags of this renderer.
     *
     * @param flags Set some or all flags of {@link Renderer#RENDER_FLAG_FORM_FIELDS},
     *              {@link Renderer#RENDER_FLAG_PRINTING}, {@link Renderer#RENDER_FLAG_LCD_TEXT},
     *              {@link Renderer#RENDER_FLAG_GRAYSCALE}, {@link Renderer#RENDER_FLAG_ANTIALIAS},
     *              {@link Renderer#RENDER_FLAG_ANNOTATIONS}.
     * @throws StatusException if failure.
     */
    public void setFlags(int flags) throws StatusException {
        if(handle == 0)
        {
            throw new StatusException(9999);
        }
        // The flags are forwarded as given, with no check against the RENDER_FLAG_ values.
        int status = Na_setFlags(handle, flags);
        if (status != 0) {
            throw new StatusException(status);
        }
    }

    /**
     * Get internal handle
     */
    public long getHandle() {
        return handle;
    }

    /**
     * Release the resources referenced by the renderer.
     * After release, this renderer is invalid and setFlags() method calling will fail.
     *
     * @throws StatusException if failure.
     *
     */
    public void release() throws StatusException {
        // A second release throws 9999. A failed release keeps the handle so it can be retried.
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
