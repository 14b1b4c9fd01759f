/*
 * Renders one PDF page in the background and saves it as a PNG in the cache directory. It then
 * gives the saved file to the page view and the contents decoder, and on the UI thread sets the
 * bitmap on the view and hides the parent's first child. The view is held weakly, and the task
 * acts on it only while the view's ThumbnailDrawable still names this task, except that pages 0 to
 * 2 are cached anyway; cancelPrevious uses the same link to drop a stale task for a reused view. A
 * static counter tracks live tasks: the constructor raises it, and onCancelled or each finishing
 * path of onPostExecute lowers it once. Cancellation is checked between steps.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import jp.co.gartalin.moreNOTE.widget.PDFContentsDecoder;
import jp.co.gartalin.moreNOTE.widget.PDFFileViewer;
import jp.co.gartalin.moreNOTE.widget.PDFImageView;

/**
 * Async task for rendering a single PDF page.
 * Lifecycle: construct -> execute -> (cancel | result).
 *
 * The rendered page is written to the disk cache as PNG, handed to the
 * contents decoder and set on the target PDFImageView.
 */
public class PageRenderTask extends AsyncTask<Void, Void, BitmapDrawable> {

    /**
     * Number of tasks created and not yet finished; it is shared by all tasks and also shows up in
     * thread names and log lines.
     */
    private static int activeCount = 0;

    /**
     * Held weakly, so a pending task does not keep a discarded view alive.
     */
    private final WeakReference<PDFImageView> viewRef;

    private String fileName;
    private int pageIndex;
    private int[] pageSize;
    private int[] pageOffset;
    private Resources resources;
    private PDFFileViewer viewer;
    private PDFContentsDecoder decoder;

    /**
     * @param pageView        the image view that will display the page
     * @param resources       Android resources (for wrapping the bitmap)
     * @param cacheName       filename for the disk cache
     * @param pdfViewer       the viewer that renders the page
     * @param contentsDecoder the decoder that receives the cached page
     */
    public PageRenderTask(PDFImageView pageView, Resources resources, String cacheName,
                          PDFFileViewer pdfViewer, PDFContentsDecoder contentsDecoder) {
        // Lays out the view first when its source, size or offset is missing, because those values
        // are captured below and handed to the renderer.
        if (pageView.getPageSource() == null || pageView.getPageSize() == null || pageView.getPageOffset() == null)
            pdfViewer.layoutPageImage(pageView);

        // In cover display mode, the source of the first page is prepared as a cover before
        // rendering.
        if (AppSettings2.getInstance().getDisplayMode() == AppSettings2.DisplayMode.COVER && pageView.getPageIndex() == 0)
            pdfViewer.prepareCover(pageView.getPageSource());

        viewRef = new WeakReference<>(pageView);
        fileName = cacheName;

        this.resources = resources;
        viewer = pdfViewer;
        decoder = contentsDecoder;
        // Captured now, so pageIndex keeps its value even if the view is later reused for another
        // page.
        pageIndex = pageView.getPageIndex();
        pageSize = pageView.getPageSize();
        pageOffset = pageView.getPageOffset();

        // Renames the thread that builds the task, not the background worker, using the page index
        // and the count before it is raised.
        Thread.currentThread().setName(
                StringLookup.endsWith("", -30) + pageIndex + StringLookup.endsWith("", 13) + activeCount);
        log(StringLookup.endsWith("", 3) + pageIndex + StringLookup.endsWith("", 3) + activeCount + "");
        ++activeCount;
    }

    // --- AsyncTask lifecycle ---

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        BitmapDrawable result;

        if (isCancelled()) {
            log(StringLookup.endsWith("", 100) + pageIndex + StringLookup.endsWith("", 3));
            result = null;
        } else {
            // loadPage runs before renderPageBitmap for the same index, on the worker thread.
            viewer.loadPage(pageIndex);

            Bitmap rendered = viewer.renderPageBitmap(pageIndex, StringLookup.endsWith("", -68), pageSize, pageOffset);
            // A null bitmap, or a cancel during rendering, gives a null result, so onPostExecute
            // changes nothing.
            if (!isCancelled() && rendered != null) {
                PDFImageView view = viewRef.get();

                // Pages with index below 3 are cached even if the view now belongs to another
                // task. For example, page 1 is saved after the view is reused, but page 5 only
                // while taskFor(view) is still this task.
                if (view != null && (pageIndex < 3 || taskFor(view) == this)) {
                    // Write rendered bitmap to disk cache for later reuse
                    String cacheDir = StorageManager.getInstance().getCacheDirectory();
                    File file = new File(cacheDir, fileName);

                    try {
                        if (isCancelled()) {
                            log(StringLookup.endsWith("", -4) + pageIndex + StringLookup.endsWith("", 63));
                            return null;
                        }

                        FileOutputStream out = new FileOutputStream(file);
                        // PNG is lossless, so the quality value 100 does not change the output.
                        rendered.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();

                        if (isCancelled()) {
                            log(StringLookup.endsWith("", 483) + pageIndex + StringLookup.endsWith("", 77));
                            return null;
                        }

                        // Attach the cached file to the view
                        PageImage cacheEntry = new PageImage();
                        // The view gets a FILE-type image that points at the cache file before the
                        // decoder receives the same entry.
                        cacheEntry.setPath(file.getPath());
                        cacheEntry.setType(PageImage.Type.FILE);
                        view.setPageImage(cacheEntry);

                        if (isCancelled()) {
                            log(StringLookup.endsWith("", 6) + pageIndex + StringLookup.endsWith("", 525));
                            return null;
                        }

                        // Hand the cached page to the decoder
                        decoder.setPageImage(view.getPageIndex(), cacheEntry);
                        log(StringLookup.endsWith("", 217) + pageIndex + StringLookup.endsWith("", 4));
                    } catch (IOException e) {
                        e.getStackTrace();
                    }
                }

                // The bitmap is returned even when the view is gone or caching failed;
                // onPostExecute then decides whether to show it.
                result = new BitmapDrawable(resources, rendered);
            } else {
                log(StringLookup.endsWith("", 48) + pageIndex + StringLookup.endsWith("", -70));
                result = null;
            }
        }
        return result;
    }

    @Override
    protected void onCancelled() {
        // Lowers the shared count for tasks that end by cancellation.
        log(StringLookup.endsWith("", 5) + pageIndex
                + StringLookup.endsWith("", 71) + Thread.currentThread().getName());
        --activeCount;
    }

    @Override
    protected void onPostExecute(BitmapDrawable page) {
        // A cancelled task only lowers the count. Every other path below also lowers it exactly
        // once, either before an early return or at the end.
        if (isCancelled()) {
            --activeCount;
        } else {
            if (viewRef != null && page != null) {
                PDFImageView target = viewRef.get();
                // Shows the bitmap only if the view still names this task; taskFor returns null
                // for a collected view, and null never equals this.
                if (this == taskFor(target)) {
                    if (isCancelled()) {
                        log(StringLookup.endsWith("", 3) + pageIndex + StringLookup.endsWith("", 17));
                        --activeCount;
                        return;
                    }

                    target.setPageBitmap(page.getBitmap());
                    target.updateView();

                    if (isCancelled()) {
                        log(StringLookup.endsWith("", 16) + pageIndex + StringLookup.endsWith("", 44));
                        --activeCount;
                        return;
                    }

                    // Hide the first child of the parent view
                    ViewGroup parent = (ViewGroup) target.getParent();
                    // Once the page is shown, the parent's first child is hidden with visibility
                    // GONE, whose value is 8.
                    if (parent != null)
                        parent.getChildAt(0).setVisibility(8);

                    // Tell the decoder this page is done
                    decoder.onPageRendered(pageIndex);
                    log(StringLookup.endsWith("", -88) + pageIndex + StringLookup.endsWith("", 2585));
                }
            }
            --activeCount;
        }
    }

    // --- Static helpers ---

    /**
     * Returns the task attached to the view's drawable, or null.
     */
    private static PageRenderTask taskFor(PDFImageView pageView) {
        // Only a ThumbnailDrawable carries an owning task; any other drawable, or a null view,
        // gives null.
        PageRenderTask task = null;
        if (pageView != null) {
            Drawable drawable = pageView.getDrawable();
            if (drawable instanceof ThumbnailDrawable) {
                ThumbnailDrawable thumb = (ThumbnailDrawable) drawable;
                task = thumb.getOwner();
            }
        }
        return task;
    }

    /**
     * Cancel any previous task associated with the given view.
     * Returns false if the attached task already renders the view's page.
     */
    public static boolean cancelPrevious(PDFImageView pageView) {
        // A running task for the same nonzero page is kept: previous page 4 and view page 4 return
        // false. Previous page 0 with view page 0, or page 3 with view page 7, cancel the old task
        // with interruption and return true. A view with no attached task also returns true.
        PageRenderTask prev = taskFor(pageView);
        boolean result;
        if (prev != null) {
            int prevPage = prev.getPageIndex();
            int newPage = pageView.getPageIndex();
            if (prevPage != 0 && prevPage == newPage) {
                result = false;
            } else {
                prev.cancel(true);
                prev.log(StringLookup.endsWith("", -6) + prevPage + StringLookup.endsWith("", 1073));
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    public static int getActiveCount() {
        return activeCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    private final void log(String msg) {
        // Goes through Logger.logDebug, so these lines appear only while Logger.isLoggingEnabled
        // is true, and each message ends with the current thread's name.
        Logger.logDebug(StringLookup.endsWith("", 725),
                msg + StringLookup.endsWith("", 495) + Thread.currentThread().getName());
    }
}
