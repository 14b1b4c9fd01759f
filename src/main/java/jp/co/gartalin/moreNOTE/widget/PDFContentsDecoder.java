/*
 * Sends each page view down one of two paths. decodeCached loads an image rendered earlier when
 * its pixel size equals the view's requested image size. Otherwise a PageRenderTask is started and
 * tracked in tasks, keyed by view. Each task is given this decoder. setPageImage records a cache
 * entry per page index, and onPageRendered drops a finished task's entry. cancel and stop cancel
 * tasks, and after stop every enqueue call is ignored. The public methods are synchronized, so
 * calls from the task and from the UI do not interleave on the shared maps.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.PageImage;
import jp.co.gartalin.moreNOTE_4_0.data.PageRenderTask;
import jp.co.gartalin.moreNOTE_4_0.data.ThumbnailDrawable;

/**
 * Decodes the pages of a PDFFileViewer into their PDFImageViews: a page whose cached image still
 * fits the view is decoded from the cache, any other page is rendered by a PageRenderTask.
 */
public class PDFContentsDecoder {

    private final PDFFileViewer fileViewer;
    /**
     * Cache entries keyed by page index. They are added only through setPageImage and are never
     * removed here.
     */
    private final SparseArray<PageImage> pageImages = new SparseArray<PageImage>();
    /**
     * Running tasks keyed by view. put replaces any earlier entry, so each view has at most one.
     */
    private final Map<PDFImageView, PageRenderTask> tasks = new HashMap<PDFImageView, PageRenderTask>();
    private boolean stopped = false;

    public PDFContentsDecoder(PDFFileViewer fileViewer) {
        this.fileViewer = fileViewer;
    }

    /** Queues a page view for decoding. */
    public synchronized void enqueue(PDFImageView view) {
        // A negative index means no page has been assigned yet; PDFImageView starts at -1.
        if (stopped || view == null || view.getPageIndex() < 0) {
            return;
        }
        if (decodeCached(view)) {
            return;
        }
        // When PageRenderTask.cancelPrevious returns false, no new task is started and the view
        // keeps what it already shows.
        if (!PageRenderTask.cancelPrevious(view)) {
            return;
        }
        String cacheName = fileViewer.getContext().getString(R.string.PDF_CACHEIMAGE_FILENAME, view.getPageIndex());
        PageRenderTask task = new PageRenderTask(view, fileViewer.getResources(), cacheName, fileViewer, this);
        // The placeholder drawable carries the task and has no bitmap.
        view.setImageDrawable(new ThumbnailDrawable(fileViewer.getResources(), (Bitmap) null, task));
        tasks.put(view, task);
        task.execute();
    }

    private boolean decodeCached(PDFImageView view) {
        PageImage cached = pageImages.get(view.getPageIndex());
        int[] size = view.getPageSize();
        // If any piece is missing (no cache entry, no path, no requested size, or no file), the
        // page is rendered instead.
        if (cached == null || cached.getPath() == null || size == null || !new File(cached.getPath()).isFile()) {
            return false;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode reads just the image's size without allocating pixels. For example,
        // a 1200x1600 cached image for a view that now wants 1500x2000 is rejected and the page is
        // rendered again.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cached.getPath(), bounds);
        if (bounds.outWidth != size[0] || bounds.outHeight != size[1]) {
            return false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(cached.getPath());
        if (bitmap == null) {
            return false;
        }
        view.setPageImage(cached);
        view.setPageBitmap(bitmap);
        view.updateView();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            // Hides the parent's first child once the cached image is shown.
            parent.getChildAt(0).setVisibility(View.GONE);
        }
        return true;
    }

    /** Stops decoding a page view that leaves the pager. */
    public synchronized void cancel(PDFImageView view) {
        PageRenderTask task = tasks.remove(view);
        if (task != null) {
            // cancel(true) also asks the task's running thread to stop.
            task.cancel(true);
        }
    }

    /** Stops all decoding. */
    public synchronized void stop() {
        stopped = true;
        for (PageRenderTask task : tasks.values()) {
            task.cancel(true);
        }
        tasks.clear();
    }

    /** Keeps the cached image of a rendered page. */
    public synchronized void setPageImage(int pageIndex, PageImage pageImage) {
        pageImages.put(pageIndex, pageImage);
    }

    /** A page has been rendered into its view. */
    public synchronized void onPageRendered(int pageIndex) {
        for (Map.Entry<PDFImageView, PageRenderTask> entry : tasks.entrySet()) {
            if (entry.getValue().getPageIndex() == pageIndex) {
                // Breaks right after removing, so the loop never advances the HashMap iterator
                // past a change, which would throw ConcurrentModificationException. Only the first
                // matching entry is removed.
                tasks.remove(entry.getKey());
                break;
            }
        }
    }
}
