/*
 * Stand-in for the PDF library's page class (not in the tree). It knows the page size; rendering
 * fills the renderer's bitmap with the page's white ground, since no page content is interpreted
 * here. Method names are the ones the callers use.
 */
package com.zaltero.gsdk.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.zaltero.gsdk.NativeLibrary;
import com.zaltero.gsdk.utils.SizeF;

import jp.co.gartalin.moreNOTE_4_0.data.StatusException;

public class PDFPage {

    private final float width;
    private final float height;
    private boolean released = false;

    PDFPage(float width, float height) {
        this.width = width;
        this.height = height;
    }

    void release() throws StatusException {
        if (released) {
            throw new StatusException(9999);
        }
        released = true;
    }

    private static Progress finished() throws StatusException {
        try {
            return Progress.create(Progress.NULL_HANDLE);
        } catch (Exception e) {
            throw new StatusException(-10);
        }
    }

    /** Starts loading the page; the load is complete at once. */
    public Progress z(int flags) throws StatusException {
        if (released) {
            throw new StatusException(9999);
        }
        return finished();
    }

    /** Page size in points. */
    public SizeF h() throws StatusException {
        if (released) {
            throw new StatusException(9999);
        }
        return new SizeF(width, height);
    }

    /** Matrix from page space into the given bitmap rectangle. */
    public Matrix r(int x, int y, int w, int h, int rotate) throws StatusException {
        if (w <= 0 || h <= 0) {
            throw new StatusException(-9);
        }
        Matrix matrix = new Matrix();
        matrix.setScale(w / width, h / height);
        matrix.postTranslate(x, y);
        return matrix;
    }

    /** Renders the page into the renderer's bitmap. */
    public Progress v(RenderContext context, Renderer renderer, int flags) throws StatusException {
        if (released) {
            throw new StatusException(9999);
        }
        if (context == null || renderer == null) {
            throw new StatusException(-9);
        }
        Bitmap target = NativeLibrary.bitmapOf(renderer.getHandle());
        if (target == null) {
            throw new StatusException(9999);
        }
        target.eraseColor(Color.WHITE);
        return finished();
    }
}
