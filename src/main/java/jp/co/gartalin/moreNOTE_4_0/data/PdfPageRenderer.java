/*
 * Wraps a PDF library document so an Android app can open a file, read page sizes, rasterize
 * single pages into bitmaps and close the file. openDocument must run first, because it sets the
 * document field that the other methods read. A page is fetched by index and its Progress is run
 * to completion. After rendering, the page is released on a short-lived background thread that
 * also updates the static renderCount. Each public method catches the library's StatusException;
 * failures become a null bitmap, an empty SizeF, 0, or only a log entry.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.zaltero.gsdk.pdf.PDFDocument;
import com.zaltero.gsdk.pdf.PDFPage;
import com.zaltero.gsdk.pdf.Progress;
import com.zaltero.gsdk.pdf.RenderContext;
import com.zaltero.gsdk.pdf.Renderer;
import com.zaltero.gsdk.utils.FileHandler;
import com.zaltero.gsdk.utils.SizeF;

public class PdfPageRenderer
{
    /**
     * Set in the static initializer and passed as the first argument to every
     * StringLookup.endsWith call in this class.
     */
    private static final String EMPTY_STRING;
    
    /**
     * Incremented when each release thread is named and decremented when that thread finishes, so
     * it counts page releases started but not yet done. Being static, it is shared by all
     * instances.
     */
    private static int renderCount;
    /**
     * Assigned only by openDocument; loadPage, getPageSize and renderPage dereference it, so a
     * document must be opened first.
     */
    private PDFDocument document;
    
    /**
     * Fetches page pageIndex, runs the Progress returned by z(0) with continueProgress(0) and then
     * releases that Progress. A null page or null Progress is passed through. A StatusException is
     * logged with its code and yields null. The page itself stays unreleased here; renderPage's
     * background thread returns it with d(page).
     */
    private final PDFPage loadPage(final int pageIndex) {
        PDFPage page = null;
        try {
            page = this.document.k(pageIndex);
            if (page != null) {
                final Progress progress = page.z(0);
                if (progress != null) {
                    progress.continueProgress(0);
                    progress.release();
                }
            }
        }
        catch (StatusException exception) {
            exception.printStackTrace();
            Log.e(StringLookup.endsWith(PdfPageRenderer.EMPTY_STRING, 351), StringLookup.endsWith(PdfPageRenderer.EMPTY_STRING, 4) + exception.getCode());
            page = null;
        }
        return page;
    }
    
    /**
     * Fetches the page, reads its size through h(), then hands the page back through d(page), the
     * same call the render thread uses. On a StatusException the result is a default-constructed
     * SizeF rather than null.
     */
    public SizeF getPageSize(final int pageIndex) {
        SizeF size = null;
        try {
            final PDFPage page = this.document.k(pageIndex);
            size = page.h();
            this.document.d(page);
        }
        catch (StatusException exception) {
            exception.printStackTrace();
            size = new SizeF();
        }
        return size;
    }
    
    /**
     * Returns an ARGB_8888 bitmap of the page, or null when loading or rendering fails. fitPolicy
     * must be non-null, because compareTo is called on it.
     */
    public Bitmap renderPage(final int pageIndex, final int pageWidth, final int pageHeight, final float pageViewWidth, final float pageViewHeight, final String fitPolicy) {
        Bitmap renderedPage = null;
        final PDFPage page = this.loadPage(pageIndex);
        if (page == null) {
            renderedPage = null;
        }
        else {
            try {
                int viewWidth;
                int viewHeight;
                // When fitPolicy matches the looked-up string, the view box is scaled by the
                // larger of the two page-to-view ratios, so it reaches the page size in both
                // directions. Example: page 1200x800 and view 600x600 give ratios 2.0 and about
                // 1.33, so zoom is 2.0 and the bitmap is 1200x1200. The int-by-float division
                // happens in float; the int casts truncate.
                if (fitPolicy.compareTo(StringLookup.endsWith(PdfPageRenderer.EMPTY_STRING, 175)) == 0) {
                    final float zoom = Math.max(pageWidth / pageViewWidth, pageHeight / pageViewHeight);
                    viewWidth = (int)(pageViewWidth * zoom);
                    viewHeight = (int)(pageViewHeight * zoom);
                }
                else {
                    viewWidth = (int)pageViewWidth;
                    viewHeight = (int)pageViewHeight;
                }
                (renderedPage = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)).eraseColor(-1);
                // The page supplies this Matrix for a box at (0,0) with the bitmap's size; the
                // render context takes it through setMatrix.
                final Matrix matrix = page.r(0, 0, viewWidth, viewHeight, 0);
                final Renderer renderer = Renderer.create(renderedPage);
                renderer.setFlags(4);
                renderer.setFlags(32);
                final RenderContext rendererContext = RenderContext.create();
                rendererContext.setFlags(16);
                rendererContext.setFlags(2);
                rendererContext.setMatrix(matrix);
                Logger.logDebug(StringLookup.endsWith(PdfPageRenderer.EMPTY_STRING, -4), StringLookup.endsWith(PdfPageRenderer.EMPTY_STRING, 117) + pageIndex);
                // Rendering is driven like loading: any returned Progress is run with
                // continueProgress(0) and released before the context and renderer are released.
                final Progress progress = page.v(rendererContext, renderer, 0);
                if (progress != null) {
                    progress.continueProgress(0);
                    progress.release();
                }
                rendererContext.release();
                renderer.release();
                Logger.logDebug(StringLookup.endsWith(PdfPageRenderer.EMPTY_STRING, 4), StringLookup.endsWith(PdfPageRenderer.EMPTY_STRING, 61) + pageIndex);
                // Releases the rendered page in the background.
                final Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A failure here is only printed; the decrement below runs whether or
                            // not d(page) threw.
                            document.d(page);
                        }
                        catch (StatusException exception) {
                            exception.printStackTrace();
                        }
                        renderCount--;
                    }
                });
                // The name uses renderCount before the post-increment, so the first release
                // thread's name ends in 0 and the counter reads 1 until that thread decrements it.
                thread.setName(String.valueOf(StringLookup.endsWith(PdfPageRenderer.EMPTY_STRING, -26)) + renderCount++);
                thread.start();
            }
            catch (StatusException exception2) {
                exception2.printStackTrace();
                Log.e(StringLookup.endsWith(PdfPageRenderer.EMPTY_STRING, 3), String.valueOf(StringLookup.endsWith(PdfPageRenderer.EMPTY_STRING, -52)) + pageIndex + StringLookup.endsWith(PdfPageRenderer.EMPTY_STRING, 4) + exception2.getCode());
                renderedPage = null;
            }
        }
        return renderedPage;
    }
    
    /**
     * Opens the file at path with the given password bytes and returns what the new document's k()
     * reports, or 0 on failure. If PDFDocument.o throws, the assignment never happens and document
     * keeps its earlier value.
     */
    public int openDocument(final String path, final byte[] password) {
        int openedDocument = 0;
        try {
            this.document = PDFDocument.o(FileHandler.open(path, 1), password);
            openedDocument = this.document.k();
        }
        catch (StatusException exception) {
            exception.printStackTrace();
            Log.e(StringLookup.endsWith(PdfPageRenderer.EMPTY_STRING, -98), StringLookup.endsWith(PdfPageRenderer.EMPTY_STRING, 1425) + exception.getCode());
        }
        return openedDocument;
    }
    
    /**
     * Closes through c() only when a document was opened; otherwise it only logs an info message.
     */
    public void closeDocument() {
        if (this.document != null) {
            try {
                this.document.c();
            }
            catch (StatusException exception) {
                exception.printStackTrace();
                Log.e(StringLookup.endsWith(PdfPageRenderer.EMPTY_STRING, 3), String.valueOf(StringLookup.endsWith(PdfPageRenderer.EMPTY_STRING, 35)) + exception.getCode());
            }
        }
        else {
            Log.i(StringLookup.endsWith(PdfPageRenderer.EMPTY_STRING, 61), StringLookup.endsWith(PdfPageRenderer.EMPTY_STRING, 5));
        }
    }
    
    static {
        // Runs once at class load, setting both static fields before any instance exists.
        EMPTY_STRING = "";
        PdfPageRenderer.renderCount = 0;
    }
}
