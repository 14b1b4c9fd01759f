package jp.co.gartalin.moreNOTE_4_0.data;

import jp.co.gartalin.moreNOTE.widget.PDFFileViewer;
import jp.co.gartalin.moreNOTE.widget.PDFImageView;

/**
 * Starts page rendering threads for a PDFFileViewer, one at a time.
 */
public class PageLoader {

    private PDFFileViewer viewer; // Primary page renderer

    private boolean running = false; // True while rendering is in progress
    private Thread loadingThread = null; // Current rendering thread, null when idle

    public PageLoader(PDFFileViewer pageViewer) {
        this.viewer = pageViewer;
    }

    /**
     * Start rendering the page for the view, interrupting any running render.
     */
    public void renderPage(PDFImageView targetView, float scaleFactor) {
        if (running) {
            loadingThread.interrupt();
            running = false;
            loadingThread = null;
        }

        loadingThread = new PageRenderer(viewer, targetView, scaleFactor);
        running = true;
        loadingThread.start();
    }

    /**
     * Clear the page bitmap cache.
     */
    public void cancelPending() {
        try {
            PageBitmapCache cache = PageBitmapCache.getInstance();
            cache.clear();
        } catch (TaskException e) {
        }
    }

    /**
     * Interrupt rendering and release the thread.
     */
    public void stopLoading() {
        try {
            if (loadingThread != null) {
                loadingThread.interrupt();
                running = false;
                loadingThread = null;
            }
        } catch (TaskException e) {
        }
    }
}
