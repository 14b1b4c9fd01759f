/*
 * Shows a PDF as a horizontally paged, zoomable viewer with a pen-drawing overlay and a draggable
 * pointer, and writes pen drawings into an edited copy of the file. openDocument opens the file
 * through PdfManager into a PdfPageRenderer, then attaches a PagerEventListener adapter and a
 * PageLoader; layoutPageImage sizes the page views and renderPageBitmap fills them. Gesture
 * callbacks from the page image views hide the pen and pointer overlays during a zoom or pan and
 * realign them afterwards, with pauseLock guarding the zoom flag and overlayLock the pan flag. A
 * main-thread Handler drives the 5 s menu auto-hide, deferred page reloads and deferred pen-mode
 * changes. closeDocument saves unsaved drawing through savePenData before it releases the
 * document, and a non-empty pendingAction blocks page moves and discards renders while it runs.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltero.gsdk.utils.SizeF;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings2;
import jp.co.gartalin.moreNOTE_4_0.data.Bookmark;
import jp.co.gartalin.moreNOTE_4_0.data.BusyFlag;
import jp.co.gartalin.moreNOTE_4_0.data.DateUtils;
import jp.co.gartalin.moreNOTE_4_0.data.FileUtils2;
import jp.co.gartalin.moreNOTE_4_0.data.JsonParser;
import jp.co.gartalin.moreNOTE_4_0.data.ListValidator;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.Note2;
import jp.co.gartalin.moreNOTE_4_0.data.PageImage;
import jp.co.gartalin.moreNOTE_4_0.data.PageLoader;
import jp.co.gartalin.moreNOTE_4_0.data.PageRenderTask;
import jp.co.gartalin.moreNOTE_4_0.data.PdfPageRenderer;
import jp.co.gartalin.moreNOTE_4_0.data.StatusException;
import jp.co.gartalin.moreNOTE_4_0.data.StorageException2;
import jp.co.gartalin.moreNOTE_4_0.data.StorageManager;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;
import jp.co.gartalin.moreNOTE_4_0.data.StringUtils;
import jp.co.gartalin.moreNOTE_4_0.data.ViewerException;

/**
 * Implements PDFImageView.GestureEventListener, so the page image views report taps, pans and zoom
 * gestures here; those callbacks hide the pen and pointer overlays while a gesture runs and
 * realign them with the page's new matrix when it ends.
 */
public class PDFFileViewer extends FileViewerBaseView implements PDFImageView.GestureEventListener {

    /**
     * Dimension resource for the gap between adjacent pages in the pager; initViews converts it to
     * pixels.
     */
    private static final int PAGE_MARGIN_RES = R.dimen.morenote_default_40dp;

    private static final String EMPTY = "";

    private static final int NO_PAGE = -1;
    private static final int ONE = 1;

    /**
     * Delay of 5 * 1000 = 5000 ms before a queued MSG_HIDE_MENU hides the menu; the page buttons,
     * single tap, the page indicator and restartHideTimer post the message with this delay.
     */
    private static final int MESSAGE_DELAY_MS  = 5 * 1000;

    private static final int MAX_SPLIT = 4;

    /**
     * Side of the square box that renders in neither the screen nor the thumbnail mode are fitted
     * into in renderPageBitmap.
     */
    private static final int TILE_SIZE = 64;

    private static final String EMPTY_TEXT = EMPTY;
    private static final String EMPTY_PATH = EMPTY;

    // Handler message ids
    private static final int MSG_HIDE_MENU = 2;
    /**
     * Posted by reloadPages when it cannot run yet; the handler answers it with a worker thread
     * that waits and then calls reloadPages again on the UI thread.
     */
    private static final int MSG_RELOAD_PAGE = 3;
    /**
     * Carries the requested pen-mode flag boxed in Message.obj; updatePenMode posts it with a 100
     * ms delay while page renders are still active.
     */
    private static final int MSG_EDIT_PEN_MODE = 5;

    // Counters used to number worker threads
    private static int sLoadCount = 0;

    /**
     * sLoadCount is raised by nextThreadId when a reload thread is named and lowered by
     * releaseLoadCount when that thread ends; sThreadCount is raised when renderPageInBackground
     * names its thread and lowered by releaseThreadSlot.
     */
    private static int sThreadCount = 0;

    /**
     * Opens and closes the document for the renderer; set in openDocument and cleared in
     * closeDocument after the document is closed.
     */
    private PdfManager pdfManager;

    /**
     * Supplies page sizes and page bitmaps; each openDocument call replaces it with a fresh
     * instance.
     */
    private PdfPageRenderer renderer;

    /**
     * Main-thread handler created in initViews; it serves MSG_HIDE_MENU, MSG_RELOAD_PAGE and
     * MSG_EDIT_PEN_MODE, so it must exist before any page move or menu timer posts to it.
     */
    private Handler handler = null;
    private final int prefetchCount = ONE;

    private PDFFileViewerPager viewerPager = null;
    /**
     * Debounce delay in ms before a presenter or host broadcasts the selected page; see
     * setCurrentPage.
     */
    private final int pageSwitchDelay = 500;

    private FileViewerMenuView menuView;
    private TapMenuView tapMenu;
    private SeekBar pageSeekBar = null;
    private TextView pageIndexText = null;
    private ImageButton fullscreenButton;

    private ViewPager pageViewPager;
    /**
     * Read once from the pager in initViews; reloadPages lays out this many pages on each side of
     * the current one again.
     */
    private int offscreenLimit;
    /**
     * Index of the page that was current before the latest setCurrentPage; that method updates it
     * last so the previous page can still be found at its start.
     */
    private int currentPageIndex;

    private int screenWidth = 0;
    private int screenHeight = 0;

    private int renderHeight = 0;
    private int renderWidth = 0;
    /**
     * Zoom factor of the current page, reset to 1 on open and on page moves and set in
     * onZoomChanged; setPenActive and setPageViewsVisible apply a pointer transform only when it
     * differs from 1.
     */
    private float zoomScale = 1F;

    /**
     * Flipped on each reloadPages pass that actually reloads.
     */
    private boolean reloadToggle = false;

    private PenDrawView penView = null;

    /**
     * True while the pen overlay is in editing mode; autoHideMenu keeps the menu open in this mode
     * unless its caller overrides that.
     */
    private boolean penMode = false;

    private PointerDragView pointerView = null;

    /**
     * True while pointer mode is on; setPenActive(true) leaves pen mode and updatePenMode(true)
     * leaves pointer mode, so at most one of the two stays on.
     */
    private boolean penActive = false;
    private int pointerAlpha = 204;

    /**
     * Id of the open file; a negative value marks an edited copy whose id is the negation of its
     * source file's id, as buildNewFileInfo and isTemporaryDocument show.
     */
    private int fileId = 0;

    /**
     * Empty while idle; closeDocument fills it for the length of the close, and page moves and
     * renderPageBitmap check it to do nothing or to discard their result meanwhile.
     */
    private String pendingAction = EMPTY_PATH;

    /**
     * While true, reloadPages defers itself through MSG_RELOAD_PAGE; openDocument clears it.
     */
    private boolean threadWaiting = false;

    /**
     * Set by onZoomBegin and cleared by onZoomEnd under pauseLock; while it is set, applyZoom and
     * showViews leave the overlays hidden.
     */
    private boolean paused = false;
    /**
     * True while the seek bar thumb is being dragged; the debounced page broadcast is skipped
     * while it holds.
     */
    private boolean seeking = false;

    /**
     * Guards paused; Java monitors are reentrant, so onZoomEnd may call applyZoom while holding
     * it, and the UI-thread runnable in applyZoom takes it again later.
     */
    private Object pauseLock = new Object();

    private boolean overlayHidden = false;
    /**
     * Guards overlayHidden, which is set between onMoveBegin and onMoveEnd and cleared when a page
     * scroll settles.
     */
    private Object overlayLock = new Object();

    private boolean destroyed = false;

    /**
     * Renders zoomed pages; created in openDocument and stopped and set to null in closeDocument.
     */
    private PageLoader renderHelper = null;

    /**
     * Page index requested while no adapter exists; openDocument moves the pager to it and its
     * layout listener syncs the overlays for it.
     */
    private int pendingPage = 0;

    /**
     * Set at the start of closeDocument and cleared near the end of a successful openDocument; the
     * previous and next buttons ignore taps while it is set.
     */
    private boolean navigating = false;

    private boolean menuSuppressed = false;

    /**
     * True when the document was opened through openEditedDocument, so per-page pen image files in
     * penDataDir are loaded, merged or deleted.
     */
    private boolean penLoaded = false;

    /**
     * Obtained lazily from ListValidator.getInstance() on first use in openEditedDocument or
     * savePenData.
     */
    private ListValidator fileManager = null;

    /**
     * penDir is the work folder that savePenData writes the page images and the copied PDF into;
     * penDataDir is the prefix of the loaded document's per-page pen image files.
     */
    private String penDir = null;
    private String penDataDir = null;

    private Note2 fileInfo = null;

    /**
     * Folder that edited copies are written to, taken in openDocument from the parent of the pen
     * data path passed in.
     */
    private String parentDir = null;

    private String sourceFileName;

    private PagerEventListener pagerListener;

    private ProgressDialog progressDialog;

    /**
     * Handler and runnable that debounce page broadcasts: each new selection removes the pending
     * send, so only the last page selected within pageSwitchDelay is sent.
     */
    private Handler pageSendHandler;
    private PageSendCommandRunnable pageSendCommand;
    /**
     * Largest bitmap side the device can draw, queried once in the constructor; layoutPageImage
     * keeps rendered pages within it.
     */
    private int maxTextureSize;

    /**
     * Sends the stored page through AppSettings2 when run; setCurrentPage re-posts it on each
     * selection, so a burst of swipes produces a single send.
     */
    private class PageSendCommandRunnable implements Runnable {

        private int pageIndex;

        /**
         * Stores the page index that the next run sends.
         */
        private final void storePage(int page) {
            try {
                pageIndex = page;
            } catch (StorageException2 ignored) {
            }
        }

        @Override
        public void run() {
            // A seek bar drag sends its own page in onStopTrackingTouch, so a send that fires
            // while the drag is marked is skipped.
            if (seeking) {
                return;
            }

            AppSettings2.getInstance().sendPage(pageIndex);
        }
    }

    /**
     * Snapshot of one page view's geometry: fit size, original page size, page index, zoom and the
     * nine values of its image matrix, in which indexes 2 and 5 hold the X and Y translation.
     */
    private class PDFImageInfo {

        public int pageIndex;

        public int[] pageSize;

        public int[] targetSize;

        public float zoom;

        public float[] matrix;

        PDFImageInfo() {
            this.loadCurrentView();
        }

        PDFImageInfo(int page) {
            this.loadView(page);
        }

        /**
         * Load from current pager item
         */
        public void loadCurrentView() {
            try {
                PagerEventListener adapter = (PagerEventListener) pageViewPager.getAdapter();
                PDFImageView imageView = adapter.getPrimaryImage();
                pageSize = imageView.getFitSize();
                targetSize = imageView.getOriginalSize();
                pageIndex = imageView.getPageIndex();
                zoom = imageView.getZoom();
                matrix = new float[9];
                imageView.getImageMatrix().getValues(matrix);
            } catch (StorageException2 e) {
            }
        }

        /**
         * Reads from the view the adapter holds for the given page; when that view has no original
         * size yet, the size comes from the renderer and is truncated to whole pixels.
         */
        public void loadView(int page) {
            PagerEventListener adapter = (PagerEventListener) pageViewPager.getAdapter();
            PDFImageView imageView = adapter.findViewByPage(page);
            pageSize = imageView.getFitSize();
            targetSize = imageView.getOriginalSize();
            pageIndex = imageView.getPageIndex();
            zoom = imageView.getZoom();
            matrix = new float[9];
            if (targetSize == null) {
                SizeF size = getPageSize(page);
                targetSize = new int[]{(int) size.getWidth(), (int) size.getHeight()};
            }
            imageView.getImageMatrix().getValues(matrix);
        }
    }

    /**
     * Returns the largest uniform scale that fits contentWidth x contentHeight inside targetWidth
     * x targetHeight. Example: target 1080 x 1920 and a 612 x 792 page give scaleX 1.765 and
     * scaleY 2.424, so 1.765 is returned and the page becomes about 1080 x 1397. A zero content
     * side yields an infinite or NaN factor, since float division does not throw.
     */
    private final float computeFitScale(int targetWidth, int targetHeight, float contentWidth, float contentHeight) {
        float scaleX = (float) targetWidth / contentWidth;
        float scaleY = (float) targetHeight / contentHeight;
        try {
            return Math.min(scaleX, scaleY);
        } catch (StorageException2 ignored) {
            return 0F;
        }
    }

    /**
     * Static accessors such as this one give the anonymous listeners and runnables below access to
     * the viewer's private fields and methods.
     */
    static TextView getPageIndexText(PDFFileViewer v) {
        return v.pageIndexText;
    }

    /**
     * Shows the pen overlay, and the pointer when pointer mode is on, unless the view is destroyed
     * or a zoom gesture has set paused; the check and the change happen under pauseLock.
     */
    private final void showViews() {
        if (destroyed) {
            return;
        }

        synchronized (pauseLock) {
            if (paused) {
                return;
            }

            penView.setVisibility(View.VISIBLE);
            if (penActive) {
                pointerView.setVisibility(View.VISIBLE);
            }
        }
    }

    static ViewPager getPager(PDFFileViewer v) {
        return v.pageViewPager;
    }

    static PointerDragView getPointerView(PDFFileViewer v) {
        return v.pointerView;
    }

    static void logMessageFor(PDFFileViewer pdfThis, String str) {
        try {
            pdfThis.logWithThread(str);
        } catch (StorageException2 unused) {
        }
    }

    static Object getSyncLock(PDFFileViewer viewer) {
        return viewer.pauseLock;
    }

    /**
     * Returns the flag it stored, so a caller can use the call as a value.
     */
    static boolean setOverlayHidden(PDFFileViewer viewer, boolean flag) {
        try {
            viewer.overlayHidden = flag;
            return flag;
        } catch (StorageException2 unused) {
            return false;
        }
    }

    /**
     * Returns the page number of the first bookmark whose non-blank name matches the looked-up
     * pattern, or -1 when there are no bookmarks or none matches; buildNewFileInfo stores a found
     * page in the copy's record.
     */
    private final int findSelectedPenPage() {
        StringLookup.endsWith(EMPTY, 138);
        SparseArray<Bookmark> bookmarks = BusyFlag.getBookmarks();
        if (bookmarks == null) {
            return -1;
        }
        for (int i = 0; i < bookmarks.size(); i++) {
            Bookmark bookmark = bookmarks.valueAt(i);
            if (bookmark != null && !StringUtils.isBlank(bookmark.name) && StringUtils.matchesPattern(bookmark.name, StringLookup.endsWith(EMPTY, 92))) {
                return bookmark.pageNumber;
            }
        }
        return -1;
    }

    static void moveNext(PDFFileViewer pdfThis) {
        pdfThis.moveToNextPageInternal();
    }

    static PageLoader getRenderHelper(PDFFileViewer pdfThis) {
        return pdfThis.renderHelper;
    }

    /**
     * Re-renders the primary page at the given scale and then, on the UI thread, realigns pen and
     * pointer through onZoomChanged and shows the overlays. The page index is captured before
     * rendering so onZoomChanged can drop the result when another page has become current
     * meanwhile. Nothing happens while a zoom gesture is in progress.
     */
    private final void applyZoom(final float scale) {
        ViewPager viewpager = pageViewPager;
        final PagerEventListener adapter = (PagerEventListener) viewpager.getAdapter();
        final PDFImageView activeImageView = adapter.getPrimaryImage();
        final int pageNumber = activeImageView.getPageIndex();
        Logger.logDebug(StringLookup.endsWith(EMPTY, 63), StringLookup.endsWith(EMPTY, 21));
        synchronized (pauseLock) {
            if (true == paused) return;
        }
        renderHelper.renderPage(activeImageView, scale);
        Activity act = getActivity();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                logMessageFor(PDFFileViewer.this, StringLookup.endsWith(EMPTY, 12));
                // The pause flag is checked again on the UI thread because a new zoom gesture may
                // have begun after the render was started.
                synchronized (getSyncLock(PDFFileViewer.this)) {
                    if (true != isPaused(PDFFileViewer.this)) {
                        notifyZoomChanged(PDFFileViewer.this, scale, pageNumber);
                        showViewsFromUi(PDFFileViewer.this);
                    }
                }
            }
        };
        act.runOnUiThread(runnable);
    }

    static void showPageIndicator(PDFFileViewer pdfThis, int page) {
        try {
            pdfThis.updatePageIndicator(page);
        } catch (StorageException2 unused) {
        }
    }

    static boolean setSeekTracking(PDFFileViewer viewer, boolean flag) {
        try {
            viewer.seeking = flag;
            return flag;
        } catch (StorageException2 unused) {
            return false;
        }
    }

    static boolean isPaused(PDFFileViewer viewer) {
        return viewer.paused;
    }

    /**
     * Counterpart of showViews without its guards; onZoomBegin calls it so the overlays vanish for
     * the whole gesture.
     */
    private final void hideDrawViews() {
        penView.setVisibility(View.INVISIBLE);
        if (penActive) {
            pointerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clones the file record for an in-place save, stamping the current time and the size of the
     * written file. It returns null for a record with a negative id, which savePenData answers by
     * building a new copy record instead. A size of 0 or less keeps the cloned size; a positive
     * long size is narrowed to int.
     */
    private final Note2 buildEditedFileInfo(Note2 file, String path) {
        Note2 fileInfo = null;
        try {
            Note2 edited = file.clone();
            if (file.id >= 0) {
                edited.updatedAt = new SimpleDateFormat(StringLookup.endsWith(EMPTY, -12)).format(new Date());
                long size = StorageManager.getInstance().getFileSize(path);
                if (0L < size) {
                    edited.fileSize = (int) size;
                }
                fileInfo = edited;
            }
        } catch (StorageException2 unused) {
        }
        return fileInfo;
    }

    static boolean isSeeking(PDFFileViewer viewer) {
        return viewer.seeking;
    }

    static SeekBar getSeekBar(PDFFileViewer viewer) {
        return viewer.pageSeekBar;
    }

    /**
     * Moves one page right unless the pager is on the last page or a close is in progress.
     * Example: with 10 pages and current item 9, pageNumber is 10, equal to the count, so nothing
     * scrolls. Before scrolling it hides the tap overlay, resets zoom to 1 and restores the
     * overlays.
     */
    private final void moveToNextPageInternal() {
        try {
            int pageNumber, pageCount;
            pageNumber = this.pageViewPager.getCurrentItem() + 1;
            pageCount = this.viewerPager.getPageCount();
            if (pageNumber != pageCount) {
                if (true == this.pendingAction.isEmpty()) {
                    setTapMenuVisible(false);
                    zoomScale = ONE;
                    resetViewsVisibility();
                    this.handler.removeMessages(1);
                    this.pageViewPager.arrowScroll(View.FOCUS_RIGHT);
                }
            }
        } catch (StorageException2 unused) {
        }
    }

    /**
     * Cancels a queued message with id 4 and shows the overlays again, subject to the guards in
     * showViews.
     */
    private final void resetViewsVisibility() {
        try {
            Handler handler = this.handler;
            handler.removeMessages(4);
            this.showViews();
        } catch (StorageException2 unused) {
        }
    }

    static void notifyZoomChanged(PDFFileViewer pdfThis, float scale, int page) {
        try {
            pdfThis.onZoomChanged(scale, page);
        } catch (StorageException2 unused) {
        }
    }

    static void refreshVisibility(PDFFileViewer viewer) {
        viewer.showPageView();
    }

    /**
     * Returns the counter before raising it, so the first reload thread gets suffix 0;
     * releaseLoadCount lowers it again when that thread finishes.
     */
    static int nextThreadId() {
        int v;
        try {
            v = sLoadCount;
            sLoadCount = v + 1;
            return v;
        } catch (StorageException2 unused) {
            return 0;
        }
    }

    /**
     * Shows the pen overlay after a pan unless the view is destroyed or overlayHidden still marks
     * a pan in progress.
     */
    private final void showPageView() {
        if (destroyed) {
            return;
        }

        synchronized (overlayLock) {
            if (overlayHidden) {
                return;
            }

            penView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades the menu out and sets the tap menu state to 0. It leaves the menu alone while the menu
     * animation runs, when the tap menu state is already 0, when hiding is suppressed, or in pen
     * mode unless evenInPenMode is true, so a pen user keeps the tools the 5 s timer would
     * otherwise hide.
     */
    private final void autoHideMenu(boolean evenInPenMode) {
        try {
            boolean isMenuVisible;
            isMenuVisible = this.isMenuVisible();
            if (isMenuVisible) {
                return;
            }
            if (0 == this.tapMenu.getMenuStateValue()) {
                return;
            }

            if (menuSuppressed) {
                return;
            }

            if (true == this.penMode && false == evenInPenMode) {
                return;
            }

            setMenuAnimated(true);
            if (View.VISIBLE == this.menuView.getVisibility()) {
                this.menuView.startAnimation(this.menuView.fadeOut);
                this.menuView.setVisibility(View.INVISIBLE);
            }
            this.tapMenu.setMenuState(0, true);
        } catch (StorageException2 unused) {
        }
    }

    static boolean isNavigating(PDFFileViewer viewer) {
        return viewer.navigating;
    }

    private final void hideMenu() {
        try {
            autoHideMenu(false);
        } catch (StorageException2 unused) {
        }
    }

    /**
     * Builds the record of an edited copy from the source record. A positive id is negated, so 42
     * becomes -42, and the stored path joins the account id, that id and a fixed suffix; a zero or
     * negative id is kept. The copy is marked edited and stamped with the current time, its
     * reference and extra fields are emptied, its size comes from filePath when positive, and its
     * bookmark page is set when findSelectedPenPage finds one.
     */
    private final Note2 buildNewFileInfo(Note2 source, String filePath) {
        Note2 note;
        note = source.clone();
        if (0 < source.id) {
            note.id = source.id * -1;
        }
        note.filePath = AppSettings.getInstance().getSubscription().getAccountId() + "" + note.id + StringLookup.endsWith(EMPTY, 158);
        note.edited = true;
        note.updatedAt = new SimpleDateFormat(StringLookup.endsWith(EMPTY, 689)).format(new Date());
        note.reference = EMPTY;
        note.extra = EMPTY;
        long size = StorageManager.getInstance().getFileSize(filePath);
        if (0L < size) {
            note.fileSize = (int) size;
        }

        int penPage = this.findSelectedPenPage();
        if (-1 != penPage) {
            note.bookmarkPage = penPage;
        }
        return note;
    }

    static void hideMenuOnMessage(PDFFileViewer viewer) {
        viewer.hideMenu();
    }

    /**
     * Does nothing on the first page or while a close is in progress; otherwise hides the tap
     * overlay, resets zoom to 1, restores the overlays and scrolls one page left.
     */
    private final void moveToPreviousPageInternal() {
        try {
            if (0 == this.pageViewPager.getCurrentItem()) {
                return;
            } else if (false == this.pendingAction.isEmpty()) {
                return;
            }

            setTapMenuVisible(false);
            zoomScale = ONE;
            resetViewsVisibility();
            this.handler.removeMessages(1);
            this.pageViewPager.arrowScroll(View.FOCUS_LEFT);
        } catch (StorageException2 unused) {
        }
    }

    static void showViewsFromUi(PDFFileViewer viewer) {
        viewer.showViews();
    }

    /**
     * Closes the document and also clears the pen bitmap and penLoaded, so a later openDocument
     * starts without edited pen data.
     */
    public void closeAndReset() {
        try {
            this.closeDocument();
            this.penView.setPageBitmap(null, NO_PAGE);
            this.penLoaded = false;
        } catch (StorageException2 unused) {
        }
    }

    /**
     * Tears the document down in an order that matters: decoding stops first, pendingAction blocks
     * page moves and discards renders, and unsaved drawing is saved while penDataDir, parentDir
     * and the renderer are still set. Only after that are the pen state and folders cleared, the
     * document closed, pen and pointer modes left, stored data cleaned up and the page loader
     * stopped. navigating stays set until the next successful openDocument.
     */
    private final void closeDocument() {

        navigating = true;
        Logger.logDebug(StringLookup.endsWith(EMPTY, -104), StringLookup.endsWith(EMPTY, -26));

        if (pagerListener != null) {
            pagerListener.stopDecoding();
            pagerListener = null;
        }

        // The next open starts on the first page unless setPageIndex sets another one first.
        pendingPage = 0;
        // A non-empty pending action blocks page moves while closing
        pendingAction = StringLookup.endsWith(EMPTY, 3);
        this.handler.removeMessages(1);
        this.handler.removeMessages(MSG_RELOAD_PAGE);
        this.resetViewsVisibility();
        this.handler.removeMessages(MSG_HIDE_MENU);

        // Save unsaved pen drawing before closing
        if (null != fileInfo) {
            if (fileInfo.penEnabled) {
                if (true == penView.hasDrawing()) {
                    savePenData(false, true);
                }
            }
        }

        clearPenState();
        penDataDir = null;
        parentDir = null;
        // openDocument makes the pager visible again.
        pageViewPager.setVisibility(View.INVISIBLE);

        if (null != pdfManager) {
            pdfManager.closeDocument(renderer);
            pdfManager = null;
        }

        if (null != penView) {
            if (isPenMode()) {
                updatePenMode(false);
            }
        }
        if (null != pointerView) {
            if (isPenActive()) {
                setPenActive(false);
            }
        }

        StorageManager storeManager;
        storeManager = StorageManager.getInstance();
        storeManager.cleanUp();

        if (null != renderHelper) {
            renderHelper.stopLoading();
            renderHelper.cancelPending();
            renderHelper = null;
        }

        pendingAction = EMPTY_PATH;

        Logger.logDebug(StringLookup.endsWith(EMPTY, 6), StringLookup.endsWith(EMPTY, 117));
    }

    private final void hidePenView() {
        try {
            this.penView.setVisibility(View.INVISIBLE);
        } catch (StorageException2 unused) {
        }
    }

    private final void clearPenState() {
        try {
            this.penView.clear();
            this.penView.invalidate();
            this.penView.clearBuffer();
            this.setTapMenuVisible(false);
        } catch (StorageException2 unused) {
        }
    }

    static ProgressDialog getProgressDialog(PDFFileViewer pdfThis) {
        return pdfThis.progressDialog;
    }

    static Handler getHandler(PDFFileViewer pdfThis) {
        return pdfThis.handler;
    }

    /**
     * Inserts the record into the BusyFlag store when no record with its id exists and updates it
     * otherwise, so saving the same copy twice keeps one record.
     */
    private final void saveFileInfo(Note2 fileInfo) {
        int fileID;
        Activity activity;
        activity = this.getActivity();

        fileID = fileInfo.id;

        if (!BusyFlag.exists(activity, fileID)) {
            BusyFlag.insert(activity, fileInfo);
        } else {
            BusyFlag.update(activity, fileInfo);
        }
    }

    /**
     * Scrolls the pager in the given direction after delayMs through a handler on the calling
     * thread's looper; moveByPage uses it to scroll back 1 ms after scrolling away.
     */
    private final void scrollAfterDelay(final int direction, int delayMs) {
        try {
            final PDFFileViewer self = PDFFileViewer.this;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        PDFFileViewer.logMessageFor(self, StringLookup.endsWith(EMPTY, 22));
                        PDFFileViewer.getPager(self).arrowScroll(direction);
                    } catch (StorageException2 ignored) {}
                }
            };
            new Handler().postDelayed(task, delayMs);
        } catch (StorageException2 ignored) {}
    }

    static PDFFileViewerPager getViewerPager(PDFFileViewer pdfThis) {
        return pdfThis.viewerPager;
    }

    /**
     * Cancels the message with id 1, writes the 1-based number of the pager's current item
     * followed by the page count into the indicator, and posts a menu hide 5 s later.
     */
    private final void updatePageIndicator(int pageNumber) {
        try {
            this.handler.removeMessages(1);
            int displayNumber = pageViewPager.getCurrentItem() + 1;
            pageIndexText.setText(displayNumber + "" + viewerPager.getPageCount());
            Handler msgHandler = this.handler;
            msgHandler.sendMessageDelayed(msgHandler.obtainMessage(MSG_HIDE_MENU), MESSAGE_DELAY_MS);
        } catch (StorageException2 ignored) {
        }
    }

    /**
     * Ignores a zoom result for a page other than the current one. Otherwise it re-reads the
     * primary view's geometry, pushes page, area and transform to the pen overlay, moves the
     * pointer to the new zoom and translation when pointer mode is on or the pointer is visible,
     * and records the scale for later pointer and pen updates.
     */
    private final void onZoomChanged(float scale, int pageIndex) {
        ViewPager pager = getPager(this);
        if (pageIndex != pager.getCurrentItem()) return;

        PDFImageInfo imageInfo = new PDFImageInfo();
        updatePenBitmaps();
        if (penActive || View.VISIBLE == pointerView.getVisibility()) {
            pointerView.setScaleAndPosition(imageInfo.zoom, imageInfo.matrix[2], imageInfo.matrix[5]);
        }

        zoomScale = scale;
    }

    private final void logWithThread(String text) {
        try {
            Logger.logDebug(StringLookup.endsWith(EMPTY, 183), text + StringLookup.endsWith(EMPTY, 37) + Thread.currentThread().getName());
        } catch (StorageException2 unused) {
        }
    }

    static boolean isThreadWaiting(PDFFileViewer viewer) {
        return viewer.threadWaiting;
    }

    /**
     * Returns the count before lowering it; renderPageInBackground raised the same counter when it
     * named the thread.
     */
    static int releaseThreadSlot() {
        int v;

        try {
            v = sThreadCount;
            sThreadCount = v - 1;
            return v;
        } catch (StorageException2 unused) {
            return 0;
        }
    }

    static void moveToPreviousPage(PDFFileViewer pdfThis) {
        pdfThis.moveToPreviousPageInternal();
    }

    static int releaseLoadCount() {
        int v;

        try {
            v = sLoadCount;
            sLoadCount = v - 1;
            return v;
        } catch (StorageException2 unused) {
        }
        return 0;
    }

    /**
     * Finds the child views, wires the fullscreen, page and seek controls and the page listener,
     * and creates the handler. The tap menu starts in state 1 and the menu view invisible.
     */
    private final void initViews(View view) {
        try {
            menuView = (FileViewerMenuView) view.findViewById(R.id.menuview);
            menuView.setVisibility(View.INVISIBLE);
            menuView.setPdfViewer(this);
            tapMenu = (TapMenuView) view.findViewById(R.id.tapmenuLayout);
            tapMenu.setMenuState(1, false);
            tapMenu.setViewer(this);
            pageIndexText = (TextView) findViewById(R.id.pageIndexTextView);
            fullscreenButton = (ImageButton) findViewById(R.id.FileViewSizeChengeButton);
            pageSeekBar = (SeekBar) view.findViewById(R.id.pageSeekBar);
            pageViewPager = (CustomViewPager) view.findViewById(R.id.pdfViewPager);

            // The margin resource becomes the pixel gap between pages.
            pageViewPager.setPageMargin(getResources().getDimensionPixelSize(PAGE_MARGIN_RES));
            offscreenLimit = pageViewPager.getOffscreenPageLimit();

            ImageButton prevButton = (ImageButton) view.findViewById(R.id.prevImageButton);
            ImageButton nextButton = (ImageButton) view.findViewById(R.id.nextImageButton);

            fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        notifyCallbacksRefresh();
                    } catch (StorageException2 unused) {
                    }
                }
            });
            // The seek bar position is the 0-based page index; openDocument sets its maximum to
            // pageCount - 1.
            pageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                private int progress = 0;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        // Kept so onStopTrackingTouch can jump to the last dragged position.
                        this.progress = progress;
                        TextView indicatorTextView = PDFFileViewer.getPageIndexText(PDFFileViewer.this);
                        int displayPage = progress + 1;
                        indicatorTextView.setText(displayPage + "" + getViewerPager(PDFFileViewer.this).getPageCount());
                    } catch (StorageException2 ignored) {
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    try {
                        // Marks the drag so the debounced page broadcast is skipped, and stops the
                        // menu from hiding during the drag.
                        setSeekTracking(PDFFileViewer.this, true);
                        PDFFileViewer.getHandler(PDFFileViewer.this).removeMessages(MSG_HIDE_MENU);
                    } catch (StorageException2 ignored) {
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The jump happens when a drag was marked by onStartTrackingTouch; the
                    // indicator then restarts the hide timer and the chosen page is broadcast
                    // directly.
                    if (true == isSeeking(PDFFileViewer.this)) {
                        getPager(PDFFileViewer.this).setCurrentItem(this.progress);
                    }

                    setSeekTracking(PDFFileViewer.this, false);
                    showPageIndicator(PDFFileViewer.this, getSeekBar(PDFFileViewer.this).getProgress());
                    AppSettings2.getInstance().sendPage(getSeekBar(PDFFileViewer.this).getProgress());
                }
            });

            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Taps are ignored between closeDocument and the next successful
                        // openDocument.
                        if (true == isNavigating(PDFFileViewer.this)) {
                            return;
                        }

                        getHandler(PDFFileViewer.this).removeMessages(MSG_HIDE_MENU);
                        PDFFileViewer.moveToPreviousPage(PDFFileViewer.this);
                        Handler handler = getHandler(PDFFileViewer.this);
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE_MENU), MESSAGE_DELAY_MS);
                    } catch (StorageException2 unused) {
                    }
                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (true == isNavigating(PDFFileViewer.this)) {
                            return;
                        }

                        getHandler(PDFFileViewer.this).removeMessages(MSG_HIDE_MENU);
                        PDFFileViewer.moveNext(PDFFileViewer.this);
                        Handler handler = getHandler(PDFFileViewer.this);
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE_MENU), MESSAGE_DELAY_MS);
                    } catch (StorageException2 unused) {
                    }
                }
            });
            pointerView = (PointerDragView) view.findViewById(R.id.img_pointe);
            pointerView.setAlpha(pointerAlpha);
            penView = (PenDrawView) view.findViewById(R.id.penDrawView);
            penView.setViewer(this);
            pageViewPager.setOnPageChangeListener(pageChangeListener);

            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        switch (msg.what) {
                            case MSG_HIDE_MENU:
                                hideMenuOnMessage(PDFFileViewer.this);
                                break;
                            case MSG_RELOAD_PAGE:
                                // Waits until the progress dialog and pending work are done, then reloads
                                java.lang.Thread thread = new java.lang.Thread(new java.lang.Runnable() {
                                    @Override
                                    public void run() {
                                        PDFFileViewer.logMessageFor(PDFFileViewer.this, StringLookup.endsWith(EMPTY, 38));
                                        // Polls every 100 ms on this worker thread, so the UI
                                        // thread stays free to close the dialog and finish the
                                        // pending work.
                                        if (getProgressDialog(PDFFileViewer.this) != null && getProgressDialog(PDFFileViewer.this).isShowing()) {
                                            while (getProgressDialog(PDFFileViewer.this).isShowing()) {
                                                try {
                                                    java.lang.Thread.sleep(100);
                                                } catch (java.lang.InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        while (isThreadWaiting(PDFFileViewer.this)) {
                                            try {
                                                java.lang.Thread.sleep(100);
                                            } catch (java.lang.InterruptedException e2) {
                                                e2.printStackTrace();
                                            }
                                        }
                                        PDFFileViewer.this.getActivity().runOnUiThread(new java.lang.Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    PDFFileViewer.logMessageFor(PDFFileViewer.this, StringLookup.endsWith(EMPTY, 4));
                                                    PDFFileViewer.this.reloadPages();
                                                } catch (ViewerException unused) {
                                                }
                                            }
                                        });
                                        // Balances the nextThreadId call that named this thread;
                                        // it runs once the reload is posted to the UI thread, not
                                        // after it has run.
                                        PDFFileViewer.releaseLoadCount();
                                    }
                                });
                                thread.setName(StringLookup.endsWith(EMPTY, 1113) + PDFFileViewer.nextThreadId());
                                thread.start();
                                break;
                            case MSG_EDIT_PEN_MODE:
                                // The boxed flag posted by updatePenMode is unboxed and the change
                                // is tried again.
                                updatePenMode((boolean) msg.obj);
                                break;
                            default:
                                break;
                        }
                    } catch (StorageException2 unused) {
                    }
                }
            };

        } catch (StorageException2 unused) {
        }
    }

    /**
     * On settle, overlays hidden by a pan are shown again; on selection, setCurrentPage syncs the
     * seek bar, pen overlay, indicator and page broadcast to the new page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    try {
                        setOverlayHidden(PDFFileViewer.this, false);
                        refreshVisibility(PDFFileViewer.this);
                    } catch (StorageException2 e) {
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageSelected(int position) {
            try {
                setCurrentPage(position);
            } catch (StorageException2 ignored) {}
        }
    };

    /**
     * Returns the full display size including system decorations; below API level 17 it calls two
     * Display methods found by name through reflection, and on any failure the size stays 0 x 0.
     */
    private final Point getRealScreenSize() {
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point(0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else {
            // Older APIs expose the raw size only through hidden methods
            try {
                Method mGetRawW = Display.class.getMethod(StringLookup.endsWith(EMPTY, 90));
                Method mGetRawH = Display.class.getMethod(StringLookup.endsWith(EMPTY, 6));
                size.set(((Integer) mGetRawW.invoke(display)).intValue(), ((Integer) mGetRawH.invoke(display)).intValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * Inflates the layout into this view, builds the pager helper from the hosting Activity, wires
     * the child views, records the usable display size for page rendering and prepares the page
     * broadcast handler. The context must be an Activity, since it is cast to one.
     */
    public PDFFileViewer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        View view = LayoutInflater.from(context).inflate(R.layout.pdf_fileviewer, this);
        viewerPager = new PDFFileViewerPager((Activity)view.getContext());

        initViews(view);

        Context context1=getContext();
        WindowManager wm = (WindowManager)context1.getSystemService(StringLookup.endsWith(EMPTY, 245));
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        this.screenWidth = size.x;
        this.screenHeight = size.y;
        this.pageSendHandler = new Handler();
        this.pageSendCommand = new PageSendCommandRunnable();

        maxTextureSize = DateUtils.maxTextureSize();
    }

    public void setPenEnabled(boolean flag) {
        try {
            this.penView.setPenEnabled(flag);
        } catch (StorageException2 unused) {
        }
    }

    public boolean isPenMode() {
        return this.penMode;
    }

    /**
     * Returns the renderer's size for the page; layoutPageImage truncates it to whole pixels.
     */
    public SizeF getPageSize(int pageIndex) {
        try {
            SizeF size = this.renderer.getPageSize(pageIndex);
            return size;
        } catch (StorageException2 unused) {
        }
        return null;
    }

    /**
     * With the tap menu enabled, a tap shows the menu and restarts its 5 s hide timer; otherwise
     * taps do nothing here.
     */
    @Override
    public void onSingleTap() {
        try {
            if (AppSettings2.getInstance().isTapMenuEnabled()) {
                this.handler.removeMessages(MSG_HIDE_MENU);
                this.showMenu();
                Handler handler = this.handler;
                handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE_MENU), MESSAGE_DELAY_MS);
            }
        } catch (StorageException2 unused) {
        }
    }

    public int getPageCount() {
        try {
            return this.viewerPager.getPageCount();
        } catch (StorageException2 unused) {
            return 0;
        }
    }

    /**
     * Opens filePath and prepares the pager. Without an Activity it only closes the dialog and
     * refreshes the main screen. A page count of 0 raises IOException and, like StatusException,
     * ends in that same refresh; a StatusException also closes the document. On success it creates
     * the cache folder, stores the record, hides the menus, restarts the hide timer, then attaches
     * a new adapter and page loader, moves to pendingPage and waits for layout before the first
     * zoom and page sync.
     */
    @SuppressWarnings({"PointlessBooleanExpression"})
    public void openDocument(String fileName, String filePath, String penDataDir, String cacheDir, Activity activity, int fid, ProgressDialog progressDialog1, Note2 fileInfoData) {
        String debug2 = StringLookup.endsWith(EMPTY, 1833);
        String debug = StringLookup.endsWith(EMPTY, -71);
        Logger.logDebug(debug2, debug);

        this.progressDialog = progressDialog1;

        if (null == activity) {
            if (null != this.progressDialog) {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }
            refreshMainActivity();
            return;
        }

        this.fileId = fid;
        viewerPager.setActivity(activity);
        pageViewPager.setVisibility(View.VISIBLE);
        TextView titleTextView = (TextView) this.findViewById(R.id.contentTitle);
        if (null != titleTextView) {
            titleTextView.setText(fileName);
        }
        this.tapMenu.resetTools();

        renderer = new PdfPageRenderer();

        try {
            pdfManager = new PdfManager();
            if (null == this.pdfManager) {
                throw new IllegalStateException(StringLookup.endsWith(EMPTY, 4));
            }
            int pageCount = this.pdfManager.openDocument(filePath, renderer);
            if (0 == pageCount) {
                throw new IOException(StringLookup.endsWith(EMPTY, 897));
            }
            viewerPager.setPageCount(pageCount);
            // The seek bar is 0-based, so 10 pages give a maximum of 9.
            this.pageSeekBar.setMax(pageCount - ONE);

            // Keep the pen data folder of an already loaded document
            if (StringUtils.isBlank(this.penDataDir)) {
                // The prefix is the cache folder plus the file name without its extension;
                // openEditedDocument sets it before this call, so its value is kept.
                this.penDataDir = cacheDir + FileUtils2.stripExtension(FileUtils2.getFileName(filePath));
            }
            this.penDir = cacheDir + EMPTY;
            this.viewerPager.setCacheDirectory(cacheDir + StringLookup.endsWith(EMPTY, 3));

            File cacheFolder = new File(viewerPager.getCacheDirectory());
            // Continues when the cache folder already exists or mkdir creates it; mkdir creates a
            // single level, so a missing parent folder ends the open here.
            if ((!cacheFolder.exists() || !cacheFolder.isDirectory())
                    && !cacheFolder.mkdir()) {
                if (null != this.progressDialog) {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                }
                refreshMainActivity();
                return;
            }

            this.fileInfo = fileInfoData;
            this.sourceFileName = filePath;
            File parentFolder = new File(penDataDir);
            // The penDataDir parameter, not the field, supplies this parent folder.
            this.parentDir = parentFolder.getParent() + EMPTY;
            // This path also tells AppSettings2 that the open failed and clears threadWaiting.
            if (0 >= this.viewerPager.getPageCount()) {
                if (null != this.progressDialog && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                this.threadWaiting = false;
                refreshMainActivity();
                AppSettings2.getInstance().onOpenFailed();
                return;
            }

            this.currentPageIndex = 0;
            this.zoomScale = 1F;

            // A pointer still visible while pointer mode is off is hidden, except in the
            // participant and observer default modes.
            if (!this.isPenActive()) {
                if (View.VISIBLE == this.pointerView.getVisibility()) {
                    AppSettings2.Mode defMode = AppSettings2.getInstance().getDefaultMode();
                    if (defMode != AppSettings2.Mode.PARTICIPANT) {
                        if (defMode != AppSettings2.Mode.OBSERVER) {
                            this.pointerView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            if (null != this.progressDialog) {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }
            this.restartHideTimer();

            AppSettings2.getInstance().setFileId(this.fileId);

            this.menuView.clearBookmarks();
            this.menuView.addBookmark(filePath, penDataDir);
            this.threadWaiting = false;
            this.menuView.resetMenus();

            this.menuView.setVisibility(View.INVISIBLE);
            this.tapMenu.setMenuState(2, false);
            // Warn when an edited copy of this file already exists
            if (0 < this.fileId) {
                // Edited copies use the negated id, so opening file 42 looks for a record with id
                // -42.
                if (BusyFlag.exists(getActivity(), this.fileId * -1)) {
                    Toast.makeText(getActivity(), R.string.TEXTID_WORD_EDITING_OVERWRITE, Toast.LENGTH_LONG).show();
                }
            }
            setMenuSuppressed(false);
        } catch (StatusException e) {
            e.printStackTrace();
            Logger.logError(StringLookup.endsWith(EMPTY, 6), e.getMessage());
            if (null != pdfManager) {
                pdfManager.closeDocument(renderer);
            }
            if (null != this.progressDialog && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            refreshMainActivity();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logError(StringLookup.endsWith(EMPTY, -24), e.getMessage());
            if (null != this.progressDialog && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            refreshMainActivity();
            return;
        }

        // With the tap menu disabled, its state becomes 0 and both menus are hidden for this
        // document.
        if (false == AppSettings2.getInstance().isTapMenuEnabled()) {
            this.tapMenu.setMenuState(0, true);
            this.tapMenu.setVisibility(View.INVISIBLE);
            this.menuView.setVisibility(View.INVISIBLE);
        }

        this.renderHelper = new PageLoader(PDFFileViewer.this);
        this.pagerListener = new PagerEventListener(PDFFileViewer.this);
        // Setting the adapter creates the page views; moving to pendingPage applies a page
        // requested through setPageIndex before the open.
        this.pageViewPager.setAdapter(this.pagerListener);
        this.pageViewPager.setCurrentItem(pendingPage);
        this.pageIndexText.setText(pageViewPager.getCurrentItem() + 1 + "" + viewerPager.getPageCount());
        this.pageSeekBar.setProgress(pageViewPager.getCurrentItem());
        Logger.logDebug(StringLookup.endsWith(EMPTY, 4), StringLookup.endsWith(EMPTY, 1023));

        navigating = false;
        // The page views exist once the pager has laid out
        pageViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Keeps listening until the primary page view exists; if a close has dropped the
                // adapter meanwhile, the listener removes itself and does nothing.
                if (null != pagerListener && null == pagerListener.getPrimaryImage()) {
                    return;
                }
                pageViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (null != pagerListener) {
                    // Renders the primary page at scale 2, then syncs seek bar, overlays and page
                    // broadcast for the starting page.
                    applyZoom(2F);
                    setCurrentPage(pendingPage);
                }
            }
        });

    }

    public void clearPenBuffer() {
        try {
            this.penView.clearBuffer();
        } catch (StorageException2 unused) {
        }
    }

    public void removeHideMessages() {
        try {
            this.handler.removeMessages(MSG_HIDE_MENU);
        } catch (StorageException2 unused) {
        }
    }

    @Override
    public void onZoom(float zoom) {
    }

    /**
     * A visible menu is hidden through autoHideMenu, with its guards, and the hide timer is
     * cancelled; a hidden one fades in and the tap menu state becomes 1.
     */
    public void toggleMenu(boolean evenInPenMode) {
        try {
            if (this.menuView.getVisibility() == View.VISIBLE) {
                autoHideMenu(evenInPenMode);
                this.handler.removeMessages(MSG_HIDE_MENU);
            } else {
                setMenuAnimated(true);
                this.menuView.startAnimation(this.menuView.fadeIn);
                this.menuView.setVisibility(View.VISIBLE);
                this.tapMenu.setMenuState(1, true);
            }
        } catch (StorageException2 unused) {
        }
    }

    public FileViewerMenuView getMenuView() {
        return this.menuView;
    }

    /**
     * Hides a visible pointer when visible is false. Otherwise the pointer is shown only in
     * observer or participant mode, with dragging enabled and visible true; in any other case
     * nothing changes.
     */
    public void setPenVisibility(boolean visible) {
        if((View.VISIBLE == pointerView.getVisibility())&&(false == visible)){
            pointerView.setVisibility(View.GONE);
        }else{
            AppSettings2.Mode defMode = AppSettings2.getInstance().getMode();
            boolean dragFlag = pointerView.getDragEnabled();
            if( (defMode == AppSettings2.Mode.OBSERVER) || (defMode == AppSettings2.Mode.PARTICIPANT) ){
                if( dragFlag ){
                    if( true == visible ){
                        pointerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public int getPageWidth() {
        try {
            return this.pageViewPager.getWidth();
        } catch (StorageException2 unused) {
            return 0;
        }
    }

    public PDFFileViewerPager getPagerView() {
        return this.viewerPager;
    }

    /**
     * Posts a hide message without removing queued ones, unlike restartHideTimer, so more than one
     * may be pending.
     */
    public void scheduleHide() {
        try {
            Handler v0 = this.handler;
            v0.sendMessageDelayed(v0.obtainMessage(MSG_HIDE_MENU), MESSAGE_DELAY_MS);
        } catch (StorageException2 unused) {
        }
    }

    public void showMenu() {
        try {
            toggleMenu(false);
        } catch (StorageException2 unused) {
        }
    }

    /**
     * Loads the pen image of a 0-based page, stored under a name built from the 1-based number,
     * scales it to width x height and gives it to the pen overlay, showing the tap overlay. A
     * missing file or a null scaled bitmap clears the page's bitmap and hides the tap overlay.
     */
    public void loadPenBitmap(int page, int width, int height) {
        try {
            Bitmap penBitmap;
            int pageNumberForFile = page + 1;
            int resourceID = R.string.MNP_SAVE_PEN_DATANAME;
            String filePath = this.penDataDir + this.getActivity().getString(resourceID, Integer.valueOf(pageNumberForFile));
            File f = new File(filePath);

            if (f.isFile()) {
                Bitmap penFileBitmap;

                penFileBitmap = BitmapFactory.decodeFile(filePath);
                penBitmap = Bitmap.createScaledBitmap(penFileBitmap, width, height, true);

                if (null != penBitmap) {
                    penView.setPageBitmap(penBitmap, page);
                    this.setTapMenuVisible(true);
                    return;
                }

                penView.setPageBitmap(null, page);
                setTapMenuVisible(false);
            } else {
                penView.setPageBitmap(null, page);
                setTapMenuVisible(false);
            }
        } catch (StorageException2 unused) {
        }
    }

    /**
     * Maps the zoom value to a pen width by thresholds: below 0.007 extra thin, below 0.008 thin,
     * below 0.012 medium, below 0.014 thick, below 0.017 extra thick. Example: 0.013 gives thick,
     * while 0.02 falls past every threshold and gives medium.
     */
    public void setPenWidthFromZoom(float zoomScale) {
        try {
            PenDrawView.PenWidth zoomCase;
            if (zoomScale < 0.007d) {
                zoomCase = PenDrawView.PenWidth.EXTRA_THIN;
            } else if (zoomScale < 0.008d) {
                zoomCase = PenDrawView.PenWidth.THIN;
            } else if (zoomScale < 0.012d) {
                zoomCase = PenDrawView.PenWidth.MEDIUM;
            } else if (zoomScale < 0.014d) {
                zoomCase = PenDrawView.PenWidth.THICK;
            } else if (zoomScale < 0.017d) {
                zoomCase = PenDrawView.PenWidth.EXTRA_THICK;
            } else {
                zoomCase = PenDrawView.PenWidth.MEDIUM;
            }

            penView.setPenWidth(zoomCase);
        } catch (StorageException2 ignored) {
        }
    }

    /**
     * Runs when a page becomes current. A previously current page left zoomed above 1 is reset in
     * the background. The seek bar, pen page and indicator follow the new page, presenters and
     * hosts debounce a page broadcast, and a posted UI-thread task lays out the new page if needed
     * and realigns pen and pointer. currentPageIndex is updated last because the reset above reads
     * the old value.
     */
    @SuppressWarnings({"UnnecessaryLocalVariable"})
    public void setCurrentPage(final int pg) {
        Logger.logDebug(StringLookup.endsWith(EMPTY, 27), StringLookup.endsWith(EMPTY, 6) + pg);
        final PagerEventListener vmEvent = (PagerEventListener) pageViewPager.getAdapter();
        final PDFImageView prevImgView = vmEvent.findViewByPage(currentPageIndex);
        if (null != prevImgView && prevImgView.getZoom() > 1.0f) {
            renderPageInBackground(prevImgView, vmEvent);
        }
        pageSeekBar.setProgress(pg);
        penView.setPage(pg);
        pageIndexText.setText(pg + 1 + "" + viewerPager.getPageCount());
        AppSettings2 appControl = AppSettings2.getInstance();
        AppSettings2.Mode appMode = appControl.getMode();
        // Only presenter and host modes broadcast; each call removes the pending send, so only the
        // last page of fast swipes goes out after 500 ms.
        if (appMode == AppSettings2.Mode.PRESENTER || appMode == AppSettings2.Mode.HOST) {
            pageSendCommand.storePage(pg);
            pageSendHandler.removeCallbacks(pageSendCommand);
            pageSendHandler.postDelayed(pageSendCommand, pageSwitchDelay);
        }
        // the page's views (image, pen, pointer) are updated on the UI thread
        Runnable pageUpdate = new Runnable() {
            @Override
            public void run() {
                logMessageFor(PDFFileViewer.this, StringLookup.endsWith(EMPTY, 931));
                PDFImageView imgView = vmEvent.findViewByPage(pg);
                if (imgView != null) {
                    // A page view without a fit size has not been laid out yet.
                    if (imgView.getFitSize() == null) {
                        layoutPageImage(imgView);
                    }
                    onPageSizeChanged(imgView.getFitSize());
                }
                pointerView.applyPosition(true);
                // Pending loader work is cancelled once the new page is aligned.
                if (renderHelper != null) {
                    renderHelper.cancelPending();
                }
                logMessageFor(PDFFileViewer.this, StringLookup.endsWith(EMPTY, -42));
            }
        };
        getMainActivity().runOnUiThread(pageUpdate);
        this.currentPageIndex = pg;
    }

    public void setPenWidth(PenDrawView.PenWidth width) {
        try {
            this.penView.setPenWidth(width);
        } catch (StorageException2 unused) {
        }
    }

    /**
     * Switches pointer mode and acts only on a change. Turning it on bounds the pointer to the
     * current page, leaves pen mode, applies the current zoom and translation when zoom is not 1
     * and shows the pointer; turning it off hides it. Both directions restart the menu hide timer.
     */
    public void setPenActive(boolean active) {
        boolean wasActive = this.penActive;
        this.penActive = active;

        if (wasActive != this.penActive) {
            pointerView.resetFraction();

            if (true == active) {
                PDFImageInfo imgInfo1 = new PDFImageInfo();
                this.pointerView.setParentBounds(pageViewPager.getWidth(), pageViewPager.getHeight(), imgInfo1.pageSize[0], imgInfo1.pageSize[1]);
                if (false != this.penMode) {
                    this.updatePenMode(false);
                }
                if (1.0f != zoomScale) {
                    this.pointerView.setScaleAndPosition(zoomScale, imgInfo1.matrix[Matrix.MTRANS_X], imgInfo1.matrix[Matrix.MTRANS_Y]);
                }
                this.pointerView.setVisibility(View.VISIBLE);
            } else {
                this.pointerView.setVisibility(View.GONE);
            }

            this.restartHideTimer();
        }

        // The stored pointer setting is written on a change and also during the initial load, so
        // it is set even when the flag did not change.
        if ((wasActive != this.penActive)
                ||
                true == AppSettings2.getInstance().isInitialLoad()
        ) {
            AppSettings2.getInstance().setPointerEnabled(this.penActive);
            AppSettings2.getInstance().setInitialLoad(false);
        }

    }

    public boolean isPenActive() {
        return this.penActive;
    }

    public void setRecoveryIcon() {
        try {
            fullscreenButton.setImageResource(R.drawable.filelist_recovery_button);
        } catch (StorageException2 unused) {
        }
    }

    /**
     * When a dialog exists but is not showing, a new non-cancellable spinner dialog replaces and
     * shows it; a null dialog stays null. The save itself is bracketed by the AppSettings2 start
     * and finish calls around resetEditFile.
     */
    public void saveDocument() {

        if (null != progressDialog) {
            if (!progressDialog.isShowing()) {
                progressDialog = null;
                progressDialog = new ProgressDialog(this.getContext());
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage(this.getContext().getString(R.string.TEXTID_MESSAGE_SAVE_DATA));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }
        }

        AppSettings2.getInstance().onSaveStart();
        penView.resetEditFile();
        AppSettings2.getInstance().onSaveFinished();
    }

    public String getPenDataDir() {
        return penDataDir;
    }

    /**
     * Re-reads the display size and lays the visible pages out again, for instance after the
     * screen size changes. While a progress dialog shows or threadWaiting is set it re-posts
     * MSG_RELOAD_PAGE instead. Otherwise it deletes cached page images, resets zoom, lays out and
     * queues decoding for the pages around the primary one, and realigns the overlays, restoring a
     * pointer hidden at the start.
     */
    public void reloadPages() {
        try {
            boolean pointerVisible = false;
            Logger.logDebug(StringLookup.endsWith(EMPTY, 223), StringLookup.endsWith(EMPTY, 5));

            if (pointerView.getVisibility() == View.VISIBLE) {
                pointerView.setVisibility(View.INVISIBLE);
                pointerView.applyPosition(true);
                pointerVisible = true;
            }

            Context context = getMainActivity().getApplicationContext();
            WindowManager wm = (WindowManager) context.getSystemService(StringLookup.endsWith(EMPTY, 102));
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            this.screenWidth = size.x;
            this.screenHeight = size.y;

            this.resetViewsVisibility();
            if ((null != progressDialog) && (progressDialog.isShowing())) {
                // Retry once the dialog has closed
                this.handler.removeMessages(MSG_RELOAD_PAGE);
                this.handler.sendMessage(handler.obtainMessage(MSG_RELOAD_PAGE));
            } else if (threadWaiting) {
                this.handler.removeMessages(1);
                this.handler.removeMessages(MSG_RELOAD_PAGE);
                this.handler.sendMessage(handler.obtainMessage(MSG_RELOAD_PAGE));
            } else {
                reloadToggle = (false == reloadToggle);

                // Drop cached page images, their size no longer fits the screen
                String[] fileArray = FileUtils2.listFileNames(viewerPager.getCacheDirectory());
                if ((null != fileArray) && (0 < fileArray.length)) {
                    for (int idx = 0; idx < fileArray.length; idx++) {
                        File file = new File(viewerPager.getCacheDirectory(), fileArray[idx]);
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                    }
                }

                // Re-layout the current page and its offscreen neighbours
                PagerEventListener adapter = (PagerEventListener) pageViewPager.getAdapter();
                PDFImageView imgView = adapter.getPrimaryImage();
                int primaryIndex = imgView.getPageIndex();
                // Covers the primary page and offscreenLimit pages on each side. Example: limit 1,
                // primary index 0 and 5 pages give offsets -1, 0 and 1; index -1 is skipped, so
                // pages 0 and 1 are laid out.
                for (int offset = -offscreenLimit; offset <= offscreenLimit; offset++) {
                    int targetIndex = primaryIndex + offset;
                    if ((targetIndex >= 0) && (targetIndex < getPageCount())) {
                        PDFImageView pageView = adapter.findViewByPage(targetIndex);
                        // Each page returns to fit zoom before it is laid out and queued for
                        // decoding.
                        pageView.setZoom(ONE);
                        layoutPageImage(pageView);
                        adapter.queueDecode(pageView);
                    }
                }

                onPageSizeChanged(imgView.getFitSize());
                if (pointerVisible) {
                    pointerView.setVisibility(View.VISIBLE);
                }
            }
        } catch (StorageException2 ignored) {
        }
    }

    /**
     * Clears the pause flag before applyZoom, which returns at once while paused, so the final
     * scale is rendered and the overlays come back.
     */
    @Override
    public void onZoomEnd(float zoom) {
        synchronized (pauseLock) {
            Logger.logDebug(StringLookup.endsWith(EMPTY, 72), StringLookup.endsWith(EMPTY, 65));
            paused = false;
            applyZoom(zoom);
        }
    }

    public void setPenThickness(int thickness) {
        try {
            this.penView.penColor = thickness;
            this.penView.setColor(thickness);
        } catch (StorageException2 unused) {
        }
    }

    /**
     * Resets a zoomed page to fit size off the UI thread. The UI thread first hides the image and
     * shows the first child of its parent in its place; a named worker then sets zoom 1, lays the
     * page out and queues it for decoding.
     */
    public void renderPageInBackground(final PDFImageView imageView, final PagerEventListener listener) {
        try {
            final View pageContent = ((ViewGroup) imageView.getParent()).getChildAt(0);
            getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        logMessageFor(PDFFileViewer.this, StringLookup.endsWith(EMPTY, 6));
                        imageView.setVisibility(View.INVISIBLE);
                        pageContent.setVisibility(View.VISIBLE);
                    } catch (StorageException2 unused) {
                    }
                }
            });
            Thread it = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        logMessageFor(PDFFileViewer.this, StringLookup.endsWith(EMPTY, 6));
                        imageView.setZoom(ONE);
                        layoutPageImage(imageView);
                        listener.queueDecode(imageView);
                        releaseThreadSlot();
                    } catch (StorageException2 unused) {
                    }
                }
            });
            // The thread counter is raised when naming the thread and lowered by releaseThreadSlot
            // at the end of its run.
            it.setName(StringLookup.endsWith(EMPTY, -24) + sThreadCount++);
            it.start();
        } catch (StorageException2 unused) {
        }
    }

    public FileViewerMenuView getFileMenuView() {
        return menuView;
    }

    /**
     * Acts only while the pointer is visible, applying its position on the UI thread with enable
     * passed through.
     */
    public void setPointerDragEnabled(final boolean enable) {
        if (View.VISIBLE == pointerView.getVisibility()) {
            getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        logMessageFor(PDFFileViewer.this, StringLookup.endsWith(EMPTY, 37));
                        getPointerView(PDFFileViewer.this).applyPosition(enable);
                    } catch (StorageException2 unused) {
                    }
                }
            });
        }
    }

    public ViewPager getPageViewPager() {
        return pageViewPager;
    }

    /**
     * Hides both menus and restores the pointer's starting fraction. Showing applies the current
     * zoom and translation when zoom is not 1 and makes the pointer visible; hiding sets tool mode
     * 0 and removes the pointer. Dragging is enabled exactly when the pointer is shown.
     */
    public void setPageViewsVisible(boolean visible) {
        menuView.setVisibility(View.INVISIBLE);
        tapMenu.setVisibility(View.INVISIBLE);
        pointerView.loadInitialFraction();

        if (visible) {
            if (1.0f != zoomScale) {
                PDFImageInfo imgInfo1 = new PDFImageInfo();
                pointerView.setScaleAndPosition(zoomScale, imgInfo1.matrix[Matrix.MTRANS_X], imgInfo1.matrix[Matrix.MTRANS_Y]);
            }
            pointerView.setVisibility(View.VISIBLE);
        } else {
            this.tapMenu.setToolMode(0);
            pointerView.setVisibility(View.GONE);
        }
        pointerView.setDragEnabled(visible);
    }

    /**
     * Resizes pointer bounds and pen area to the current page's fit size and reloads its pen image
     * when pen data was loaded; pageSize must hold width and height.
     */
    public void onPageSizeChanged(int[] pageSize) {
        int current = pageViewPager.getCurrentItem();

        this.pointerView.setParentBounds(pageViewPager.getWidth(), pageViewPager.getHeight(), pageSize[0], pageSize[1]);
        this.penView.setPage(current);
        if (penLoaded) {
            loadPenBitmap(current, pageSize[0], pageSize[1]);
        }

        this.penView.setPageArea(pageViewPager.getWidth(), pageViewPager.getHeight(), pageSize[0], pageSize[1]);
        this.applyZoomToPen();
    }

    /**
     * Reports whether the menu animation is running, not whether the menu is visible; autoHideMenu
     * uses it to avoid hiding in mid-animation.
     */
    public boolean isMenuVisible() {
        try {
            return this.menuView.isAnimating();
        } catch (StorageException2 unused) {
            return false;
        }
    }

    /**
     * True once pen data was loaded; otherwise the pen view decides, told whether the default mode
     * is host.
     */
    public boolean isPenEditable() {
        try {
            if (penLoaded) {
                return true;
            } else {
                return penView.hasEditData(AppSettings2.getInstance().getDefaultMode() == AppSettings2.Mode.HOST);
            }
        } catch (StorageException2 ignored) {
        }
        return false;
    }

    /**
     * Leaves pen and pointer modes, resets tools and menus and makes both menus visible;
     * autoHideMenu then toggleMenu makes the menu fade in again when the hide went through.
     */
    public void showAllControls() {
        try {
            updatePenMode(false);
            setPenActive(false);
            tapMenu.resetTools();
            menuView.resetMenus();
            menuView.setVisibility(View.VISIBLE);
            tapMenu.setVisibility(View.VISIBLE);
            autoHideMenu(true);
            toggleMenu(true);
        } catch (StorageException2 ignored) {
        }
    }

    /**
     * For an edited copy, with a negative id, the stored record itself is returned; for a source
     * file a new copy record is built for the path named after the negated id.
     */
    public Note2 getCurrentFileInfo() {
        Note2 fileInfoData = null;
        try {
            if (isTemporaryDocument()) {
                fileInfoData = fileInfo;
            } else {
                String path = parentDir + AppSettings.getInstance().getSubscription().getAccountId() + "" + (fileId * -1) + StringLookup.endsWith(EMPTY, 67);
                fileInfoData = buildNewFileInfo(fileInfo, path);
            }
            return fileInfoData;
        } catch (StorageException2 ignored) {
        }
        return null;
    }

    public int getCurrentPageNumber() {
        try {
            return pageViewPager.getCurrentItem() + 1;
        } catch (StorageException2 ignored) {
        }
        return 0;
    }

    /**
     * Takes a 1-based page number, so page 1 selects index 0.
     */
    public void goToPage(int page) {
        int pageIndex = page - 1;
        try {
            setPageIndex(pageIndex);
        } catch (StorageException2 ignored) {
        }
    }

    /**
     * Applies a batch of remote pen commands. The first command kind adds a colored stroke, with
     * color code 1 mapped to an opaque near-black ARGB value, codes 2, 3, 4 and 7 to red, green,
     * blue and yellow, and any other code to opaque magenta. The second kind adds a stroke with
     * color 0 and opacity 0, and the third clears the remote strokes of its page.
     */
    public void drawStrokes(List<JsonParser.PenStroke> strokes) {
        boolean stopProgressDialog = true;

        for (int i = 0; i < strokes.size(); i++) {
            JsonParser.PenStroke ps = strokes.get(i);
            Logger.logDebug(StringLookup.endsWith(EMPTY, 20), StringLookup.endsWith(EMPTY, 3) + ps.cmd);
            if (ps.cmd.equals(StringLookup.endsWith(EMPTY, 4))) {
                double[] coords = ps.coords;
                int c;
                switch (ps.color) {
                    case 1:
                        c = 0xFF000001;
                        break;
                    case 2:
                        c = Color.RED;
                        break;
                    case 3:
                        c = Color.GREEN;
                        break;
                    case 4:
                        c = Color.BLUE;
                        break;
                    case 7:
                        c = Color.YELLOW;
                        break;
                    default:
                        c = 0xFFFF00FF;
                        break;
                }
                float size = ps.size;
                int page = ps.page;
                float opacity = ps.opacity;
                penView.addStroke(coords, c, opacity, size, page);
                stopProgressDialog = false;
            } else if (ps.cmd.equals(StringLookup.endsWith(EMPTY, 837))) {
                double[] coords = ps.coords;
                float size = ps.size;
                int page = ps.page;
                penView.addStroke(coords, 0, 0F, size, page);
                stopProgressDialog = false;
            } else if (ps.cmd.equals(StringLookup.endsWith(EMPTY, 6))) {
                int page = ps.page;
                penView.clearRemoteStrokes(page);
            }
        }
        // The dialog closes, and loading is marked finished, only when the batch held no command
        // of the first two kinds, including an empty batch.
        if (stopProgressDialog) {
            if (null != progressDialog) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    AppSettings2.getInstance().setLoading(false);
                }
            }
        }
    }

    /**
     * Does nothing while a close is in progress. Otherwise it hides the tap overlay, resets zoom
     * and the overlays and, when prev is false, scrolls away and back: from the first page right
     * then left, in turn mode 2 or on the last page left then right, in turn mode 0 right then
     * left. Example: turn mode 1 on a middle page scrolls nowhere.
     */
    public void moveByPage(boolean prev) {
        if (true == this.pendingAction.isEmpty()) {
            setTapMenuVisible(false);
            this.zoomScale = ONE;
            resetViewsVisibility();

            this.handler.removeMessages(1);
            int mLoop;
            mLoop = getMainActivity().getPageTurnMode();
            if (!prev) {
                // Scroll away and back again so the current page is redrawn
                if (0 == pageViewPager.getCurrentItem()) {
                    pageViewPager.arrowScroll(View.FOCUS_RIGHT);
                    scrollAfterDelay(View.FOCUS_LEFT, ONE);
                } else if ((mLoop == 2) || (pageViewPager.getCurrentItem() + 1) == viewerPager.getPageCount()) {
                    pageViewPager.arrowScroll(View.FOCUS_LEFT);
                    scrollAfterDelay(View.FOCUS_RIGHT, 1);
                } else if (mLoop == 0) {
                    pageViewPager.arrowScroll(View.FOCUS_RIGHT);
                    scrollAfterDelay(View.FOCUS_LEFT, 1);
                }
            }
        }
    }

    /**
     * Sets the local pen color and level from the stroke first, so a remote stroke also changes
     * the pen color used for local drawing.
     */
    public void addStrokePoints(double[] coords, int color, float opacity, float size, int page) {
        try {
            setPenBitmapScale(color, opacity);
            penView.addRemoteStroke(coords, color, opacity, size, page);
        } catch (StorageException2 ignored) {
        }
    }

    /**
     * Renders a page bitmap. The page must lie between 0 and the seek bar maximum, else an
     * IndexOutOfBoundsException reaches the caller. The first mode string renders at screenSize,
     * the second at thumbnailSize, and any other mode fits screenSize into 64 x 64. Example:
     * screenSize 1080 x 1920 gives scale min(0.059, 0.033) = 0.033 and about 36 x 64.
     */
    public Bitmap renderPageBitmap(int page, String renderMode, int[] screenSize, int[] thumbnailSize) {
        Bitmap bitmap;
        try {
            Logger.logDebug(StringLookup.endsWith(EMPTY, 4), StringLookup.endsWith(EMPTY, 129) + page);

            if ((0 > page) || (page > pageSeekBar.getMax())) {
                throw new IndexOutOfBoundsException(StringLookup.endsWith(EMPTY, 56));
            }

            if (0 == renderMode.compareTo(StringLookup.endsWith(EMPTY, 5))) {
                bitmap = renderer.renderPage(page, screenWidth, screenHeight, screenSize[0], screenSize[1], renderMode);
            } else if (0 == renderMode.compareTo(StringLookup.endsWith(EMPTY, 893))) {
                bitmap = renderer.renderPage(page, screenWidth, screenHeight, thumbnailSize[0], thumbnailSize[1], renderMode);
            } else {
                float scale = computeFitScale(TILE_SIZE, TILE_SIZE, screenSize[0], screenSize[1]);
                renderWidth = (int) ((float) screenSize[0] * scale);
                renderHeight = (int) (scale * (float) screenSize[1]);
                bitmap = renderer.renderPage(page, screenWidth, screenHeight, renderWidth, renderHeight, renderMode);
            }
            // Discard the result while the document is being closed
            if (!pendingAction.isEmpty()) {
                bitmap = null;
            }
        } catch (StorageException2 unused) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Removes any queued hide message before posting a new one, so the menu hides 5 s after the
     * latest call.
     */
    public void restartHideTimer() {
        try {
            this.handler.removeMessages(MSG_HIDE_MENU);
            Handler handler = this.handler;
            handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE_MENU), MESSAGE_DELAY_MS);
        } catch (StorageException2 unused) {
        }
    }

    /**
     * With loaded pen data, the page's pen image file, named from the 1-based number, is deleted
     * and its bitmap cleared; the pen view drops the page in every case.
     */
    public void deletePenData(int page) {
        if (penLoaded) {
            int pageNumberForFile = page + 1;
            String filePath = this.penDataDir + this.getActivity().getString(R.string.MNP_SAVE_PEN_DATANAME, Integer.valueOf(pageNumberForFile));
            File penFile = new File(filePath);
            if (penFile.exists()) {
                penFile.delete();
            }

            penView.setPageBitmap(null, page);

        }

        penView.deletePage(page);
    }

    public void setFullscreenIcon() {
        try {
            fullscreenButton.setImageResource(R.drawable.fileview_fullscreen_button);
        } catch (StorageException2 unused) {
        }
    }

    /**
     * NORMAL, TOUCH and RESET leave pen and pointer modes, reset the tools and show the tap menu
     * before the hide-then-toggle step brings the menu back. HIDDEN leaves both modes and hides
     * every menu. Any other state changes nothing.
     */
    public void updateViewsForState() {
        final AppSettings2.ControlState mode = AppSettings2.getInstance().getControlState();
        if ((AppSettings2.ControlState.NORMAL == mode) || (AppSettings2.ControlState.TOUCH == mode)) {
            updatePenMode(false);
            setPenActive(false);
            tapMenu.resetTools();
            tapMenu.setVisibility(View.VISIBLE);
            autoHideMenu(true);
            toggleMenu(true);
        } else if (AppSettings2.ControlState.HIDDEN == mode) {
            updatePenMode(false);
            setPenActive(false);
            this.tapMenu.setMenuState(0, true);
            this.tapMenu.setVisibility(View.INVISIBLE);
            this.menuView.setVisibility(View.INVISIBLE);
        } else if (AppSettings2.ControlState.RESET == mode) {
            updatePenMode(false);
            setPenActive(false);
            tapMenu.resetTools();
            tapMenu.setVisibility(View.VISIBLE);
            autoHideMenu(true);
            toggleMenu(true);
        }
    }

    /**
     * Accepts an index between 0 and the page count inclusive and ignores it while a progress
     * dialog shows. Before the adapter exists the index is stored for openDocument; afterwards the
     * pager moves at once. The method is synchronized on the viewer.
     */
    public synchronized void setPageIndex(int index) {
        int pageCount = viewerPager.getPageCount();
        if (pageCount >= index && 0 <= index) {
            if (null != progressDialog && progressDialog.isShowing()) {
                return;
            }
            if (null == pagerListener) {
                // Applied when the document has been opened
                pendingPage = index;
            } else {
                pageViewPager.setCurrentItem(index);
            }
        }
    }

    /**
     * Sizes a page view for the pager. The page is fitted into the pager area, e.g. 612 x 792 into
     * 1080 x 1920 gives about 1080 x 1397. The render size is fitted again into maxTextureSize: at
     * 4096 the ratio is min(3.79, 2.93) = 2.93, so about 3166 x 4096 is loaded and maxZoom becomes
     * 2.93, capped at 4. Indexes outside the page range are ignored.
     */
    public void layoutPageImage(PDFImageView pageImageView) {
        int idx;
        idx = pageImageView.getPageIndex();
        if (idx >= 0 && idx < viewerPager.getPageCount()) {
            SizeF pageDpi = getPageSize(idx);
            int pageWidth, pageHeight;
            pageWidth = (int) pageDpi.getWidth();
            pageHeight = (int) pageDpi.getHeight();
            pageImageView.setOriginalSize(pageWidth, pageHeight);

            // Fit the page into the pager area
            int paneWidth = pageViewPager.getWidth();
            int paneHeight = pageViewPager.getHeight();
            float paneFactor = computeFitScale(paneWidth, paneHeight, (float) pageWidth, (float) pageHeight);
            int widthVal, heightVal;
            widthVal = (int) ((float) pageWidth * paneFactor);
            heightVal = (int) ((float) pageHeight * paneFactor);

            pageImageView.setFitSize(widthVal, heightVal);
            pageImageView.setImageSize(widthVal, heightVal);

            // Limit the rendered bitmap to the maximum texture size
            int loadWidth, loadHeight;
            float ratio = computeFitScale(maxTextureSize, maxTextureSize, widthVal, heightVal);
            loadWidth = (int) (((float)widthVal) * ratio);
            loadHeight = (int) (((float)heightVal) * ratio);
            pageImageView.setMaxZoom(Math.min(ratio, 4F));
            pageImageView.setMaxImageSize(loadWidth, loadHeight);

            Logger.logDebug(StringLookup.endsWith(EMPTY, 4), StringLookup.endsWith(EMPTY, 3) + idx);
        }
    }

    /**
     * Prepares the cover (first page) for the cover layout: its cached page image is dropped so
     * that the cover is rendered anew.
     */
    public void prepareCover(PageImage cover) {
        // A null record or path, or a path that is not a regular file, leaves everything
        // unchanged.
        if (null != cover && null != cover.getPath()) {
            File cached = new File(cover.getPath());
            if (cached.isFile()) {
                cached.delete();
            }
        }
    }

    public void setMenuSuppressed(boolean suppressed) {
        try {
            this.menuSuppressed = suppressed;
        } catch (StorageException2 unused) {
        }
    }

    /**
     * Uses the file id as it stands in the path, whereas getCurrentFileInfo negates it; the result
     * is null for a record with a negative id.
     */
    public Note2 getEditedFileInfo() {
        Note2 fileInfoData = null;
        try {
            String path = parentDir + AppSettings.getInstance().getSubscription().getAccountId() + "" + fileId + StringLookup.endsWith(EMPTY, 151);
            fileInfoData = buildEditedFileInfo(fileInfo, path);
        } catch (StorageException2 ignored) {
        }
        return fileInfoData;
    }

    /**
     * Copies the primary page's index, fit area, zoom and translation to the pen overlay so
     * strokes line up with the page image.
     */
    public void updatePenBitmaps() {
        try {
            PDFImageInfo imgInfo1 = new PDFImageInfo();
            penView.setPage(imgInfo1.pageIndex);
            penView.setDrawArea(pageViewPager.getWidth(), pageViewPager.getHeight(), imgInfo1.pageSize[0], imgInfo1.pageSize[1]);
            penView.setTransform(imgInfo1.zoom, imgInfo1.matrix[Matrix.MTRANS_X], imgInfo1.matrix[Matrix.MTRANS_Y]);
        } catch (StorageException2 ignored) {
        }
    }

    public PenDrawView getPenData() {
        return penView;
    }

    /**
     * True when a record is loaded and the id is not negative, so edited copies are not
     * overwritten.
     */
    public boolean isOverwritable() {
        return null != fileInfo && !isTemporaryDocument();
    }

    /**
     * Requires loaded pen data and a positive id, so id 0 does not count.
     */
    public boolean hasPenData() {
        return this.penLoaded && 0 < fileId;
    }

    public void setTapMenuVisible(boolean visible) {
        if (null == tapMenu) {
            return;
        }

        tapMenu.setOverlayShown(visible);
    }

    public void clearPen() {
        try {
            penView.erase();
        } catch (StorageException2 ignored) {
        }
    }

    /**
     * Writes the index to the pen view's color field and passes index and level to setPenColor.
     */
    public void setPenBitmapScale(int index, float level) {
        try {
            penView.penColor = index;
            penView.setPenColor(index, level);
        } catch (StorageException2 ignored) {
        }
    }

    /**
     * Sets pen mode directly, unlike updatePenMode, without waiting for active renders or updating
     * AppSettings2. Entering hides the pointer through setPageViewsVisible when pointer mode is on
     * and shows a fresh canvas; leaving stops editing and schedules a hide. Both menus are hidden
     * in either case.
     */
    public void setPenEditing(boolean enable) {
        try {
            penMode = enable;
            if (enable) {
                if (penActive) {
                    setPageViewsVisible(false);
                }
                penView.resetCanvas();
                penView.setVisibility(View.VISIBLE);

            } else {
                penView.setEditing(false);
                scheduleHide();
            }

            penView.setPenMode(enable);

            menuView.setVisibility(View.INVISIBLE);
            tapMenu.setVisibility(View.INVISIBLE);

        } catch (StorageException2 unused) {
        }
    }

    /**
     * Returns null when the view's context is not an Activity.
     */
    public Activity getActivity() {
        Context ct = getContext();
        if (ct instanceof Activity) {
            return ((Activity) ct);
        }

        return null;
    }

    /**
     * Keeps the overlays pinned to the page while it pans: the primary image's translation becomes
     * the pen offset and, when pointer mode is on or the pointer is visible, the pointer's drag
     * origin. The pending menu hide is cancelled.
     */
    @Override
    public void onMove() {
        try {
            handler.removeMessages(MSG_HIDE_MENU);
            float[] matrix = new float[9];
            pagerListener.getPrimaryImage().getImageMatrix().getValues(matrix);
            penView.setOffset(matrix[Matrix.MTRANS_X], matrix[Matrix.MTRANS_Y]);
            if (penActive || View.VISIBLE == pointerView.getVisibility()) {
                pagerListener.getPrimaryImage().getImageMatrix().getValues(matrix);
                pointerView.setDragOrigin(matrix[Matrix.MTRANS_X], matrix[Matrix.MTRANS_Y]);
            }
        } catch (StorageException2 ignored) {
        }
    }

    /**
     * Clears the pan flag and shows the pen overlay under overlayLock, then calls onMove so the
     * overlay picks up the final translation.
     */
    @Override
    public void onMoveEnd() {
        synchronized (overlayLock) {
            overlayHidden = false;
            Logger.logDebug(StringLookup.endsWith(EMPTY, 6), StringLookup.endsWith(EMPTY, 6));
            showPageView();
            onMove();
        }
    }

    /**
     * Marks the pan under overlayLock and hides the pen overlay until onMoveEnd or a settled page
     * scroll.
     */
    @Override
    public void onMoveBegin() {
        if (destroyed) {
            return;
        }

        synchronized (overlayLock) {
            overlayHidden = true;
            Logger.logDebug(StringLookup.endsWith(EMPTY, 132), StringLookup.endsWith(EMPTY, 6));
            hidePenView();
        }
    }

    /**
     * Marks the zoom gesture under pauseLock so applyZoom and showViews stay inert, hides pen and
     * pointer, and stops page loading until onZoomEnd.
     */
    @Override
    public void onZoomBegin() {
        if (destroyed) {
            return;
        }
        synchronized (pauseLock) {
            paused = true;
            resetViewsVisibility();
            hideDrawViews();
            renderHelper.stopLoading();
        }
    }

    /**
     * Runs the same sequence as the NORMAL, TOUCH and RESET branches of updateViewsForState.
     */
    public void showControlsAndHide() {
        try {
            updatePenMode(false);
            setPenActive(false);
            tapMenu.resetTools();
            tapMenu.setVisibility(View.VISIBLE);
            autoHideMenu(true);
            toggleMenu(true);
        } catch (StorageException2 unused) {
        }
    }

    /**
     * Passes the stored zoom to the pen overlay; onPageSizeChanged calls it after resizing the pen
     * area.
     */
    public void applyZoomToPen() {
        try {
            penView.setZoom(zoomScale);
        } catch (StorageException2 unused) {
        }
    }

    /**
     * Opens a previously edited document. It marks pen data as loaded, sets penDataDir to the
     * cache folder plus the file's base name and extracts the file there through the
     * ListValidator. When that folder exists, the PDF inside it under the fixed load name is
     * opened; otherwise only the dialog is closed. openDocument keeps this penDataDir since it is
     * not blank.
     */
    public void openEditedDocument(String title, String pdfPath, String penDataDir, String cacheDir, int fid, ProgressDialog progressDialog, Note2 fileInfo) {
        this.penLoaded = true;

        if (null == fileManager) {
            this.fileManager = ListValidator.getInstance();
        }
        String penBaseFileName = FileUtils2.stripExtension(FileUtils2.getFileName(pdfPath));
        this.penDataDir = cacheDir + penBaseFileName;
        fileManager.saveFile(pdfPath, this.penDataDir, false);

        if (!FileUtils2.isDirectory(this.penDataDir)) {
            if (null != progressDialog) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } else {
            String fileName1;
            fileName1 = this.getActivity().getString(R.string.MNP_LOAD_PDF_FILENAME);
            pdfPath = this.penDataDir + fileName1;

            openDocument(title, pdfPath, penDataDir, cacheDir, this.getActivity(), fid, progressDialog, fileInfo);
        }
    }

    /**
     * A negative id marks an edited copy; 0 and positive ids are source files.
     */
    public boolean isTemporaryDocument() {
        try {
            return (fileId < 0);
        } catch (StorageException2 ignored) {
        }

        return false;
    }

    public Note2 getFileInfo() {
        return fileInfo;
    }

    public void setMenuAnimated(boolean enable) {
        try {
            menuView.setAnimationState(enable);
        } catch (StorageException2 unused) {
        }
    }

    public int getPageHeight() {
        try {
            return pageViewPager.getHeight();
        } catch (StorageException2 ignored) {
        }

        return 0;
    }

    /**
     * Acts only for page 0: it sets the pen view size, loads page 0's pen image at its fit size
     * and sets the pen overlay's page area.
     */
    @SuppressWarnings({"UnnecessaryLocalVariable"})
    public void loadPage(int pageNumber) {
        if (0 == pageNumber) {
            int ppn;

            ppn = pageNumber;
            PDFImageInfo imgInfo1 = new PDFImageInfo(ppn);

            penView.setViewSize(pageViewPager.getWidth(), pageViewPager.getHeight());
            loadPenBitmap(imgInfo1.pageIndex, imgInfo1.pageSize[0], imgInfo1.pageSize[1]);
            this.penView.setPageArea(this.pageViewPager.getWidth(), this.pageViewPager.getHeight(), imgInfo1.pageSize[0], imgInfo1.pageSize[1]);
        }
    }

    /**
     * Writes the pen drawing of every page as images into penDir next to a copy of the source PDF,
     * merges them into mergeFilePath and, unless the save is temporary, copies the merge to
     * parentDir and stores its record. Does nothing for a document without pages or when penDir
     * cannot be created. isSaveOriginal chooses a new copy record over updating the current one.
     */
    public void savePenData(final boolean isTemporary, final boolean isSaveOriginal) {
        if (0 < this.viewerPager.getPageCount()) {
            Bitmap bitmap_2 = null;

            String mergeFilePath = this.penDataDir + StringLookup.endsWith(EMPTY, 2709);

            File tmpPdfFolder = new File(this.penDir);
            if ((tmpPdfFolder.exists() && tmpPdfFolder.isDirectory())
                    || tmpPdfFolder.mkdir()) {
                // Copy the source PDF into the work folder
                FileUtils2.copyFile(this.sourceFileName, tmpPdfFolder + this.getActivity().getString(R.string.MNP_LOAD_PDF_FILENAME));

                // Write the pen image of every page
                for (int pageIndex = 0; pageIndex < this.viewerPager.getPageCount(); pageIndex++) {
                    // targetSize is the page's original size, taken from the renderer when the
                    // view has none, and each pen image is written at that size.
                    PDFImageInfo imgInfo1 = new PDFImageInfo(pageIndex);
                    int pageNumber;
                    pageNumber = pageIndex + 1;

                    if (penLoaded) {
                        String penFilePath = this.penDataDir + this.getActivity().getString(R.string.MNP_SAVE_PEN_DATANAME, Integer.valueOf(pageNumber));
                        if (new File(penFilePath).isFile()) {
                            // An existing pen image is scaled to the page size and passed to
                            // savePage together with the current drawing.
                            bitmap_2 = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(penFilePath), imgInfo1.targetSize[0], imgInfo1.targetSize[1], true);
                        }
                    }

                    String filename_2 = this.penDir + this.getActivity().getString(R.string.MNP_SAVE_PEN_DATANAME, Integer.valueOf(pageNumber));
                    penView.savePage(filename_2, pageIndex, imgInfo1.targetSize[0], imgInfo1.targetSize[1], bitmap_2, isTemporary);

                    // Cleared so a page without a stored image does not reuse the previous page's
                    // bitmap.
                    if (null != bitmap_2) {
                        bitmap_2 = null;
                    }
                }

                String[] fileArray = FileUtils2.listFilePaths(this.penDir);
                // Merges when penDir holds more than one file or pen data was loaded; otherwise
                // the copied PDF is deleted.
                if ((null != fileArray && (1 < fileArray.length))
                        || (true == penLoaded)) {
                    if (null == fileManager) {
                        fileManager = ListValidator.getInstance();
                    }

                    File mPdf = new File(mergeFilePath);
                    if (mPdf.isFile()) {
                        mPdf.delete();
                    }

                    fileManager.validateAndAdd(Arrays.asList(fileArray), mergeFilePath, true);

                    Note2 item = fileInfo.clone();
                    // Saving the original turns a positive id into its copy id, so 42 becomes -42.
                    if (0 < item.id && isSaveOriginal) {
                        item.id *= -1;
                    }

                    if (!StringUtils.isBlank(parentDir)) {
                        String targetPenPath;
                        // A temporary save writes no target file and stores no record.
                        if (true != isTemporary) {
                            targetPenPath = parentDir + AppSettings.getInstance().getSubscription().getAccountId() + "" + item.id + StringLookup.endsWith(EMPTY, 6);
                            File deleteFile = new File(targetPenPath);
                            if (deleteFile.exists()) {
                                if (deleteFile.isFile()) {
                                    deleteFile.delete();
                                }
                            }

                            // Encrypted records get an encrypted copy through StorageManager and
                            // others a plain file copy; an existing target file was deleted just
                            // before.
                            if (true == item.encrypted) {
                                StorageManager.getInstance().copyEncrypted(mergeFilePath, targetPenPath);
                            } else {
                                FileUtils2.copyFile(mergeFilePath, targetPenPath);
                            }
                        } else {
                            targetPenPath = null;
                        }

                        Note2 itemInfo = null;
                        // Saving the original builds a new copy record; otherwise the record is
                        // updated in place, and a null from buildEditedFileInfo for a negative id
                        // falls back to a new record.
                        if (isSaveOriginal) {
                            itemInfo = buildNewFileInfo(fileInfo, targetPenPath);
                        } else {
                            itemInfo = buildEditedFileInfo(fileInfo, targetPenPath);
                            if (null == itemInfo) {
                                itemInfo = buildNewFileInfo(fileInfo, targetPenPath);
                            }
                        }

                        if (false == isTemporary) {
                            saveFileInfo(itemInfo);
                        }
                    }
                } else {
                    File obsolate;
                    obsolate = new File(tmpPdfFolder + getActivity().getString(R.string.MNP_LOAD_PDF_FILENAME));
                    if (obsolate.exists()) {
                        obsolate.delete();
                    }
                }
                // Re-syncs the pen overlay with the current page after the per-page geometry
                // reads.
                updatePenBitmaps();
            }
        }
    }

    public void setPointerTransform(double[] pivot, final double[] transform) {
        try {
            this.pointerView.addSamples(pivot, transform);
        } catch (StorageException2 unused) {
        }
    }

    /**
     * Shares the current record, named by its title plus a timestamp in the default locale,
     * together with the pen data path; any showing dialog is closed first.
     */
    public void shareDocument() {
        Note2 shareInfo = getCurrentFileInfo().clone();
        String pdfName = shareInfo.title;
        String penPath = getPenDataDir() + StringLookup.endsWith(EMPTY, 4);

        Date date = new Date();

        SimpleDateFormat fmt = new SimpleDateFormat(StringLookup.endsWith(EMPTY, 28), Locale.getDefault());
        String timeStr = fmt.format(date);

        String saveFileName = pdfName + "" + timeStr;

        Logger.logDebug(StringLookup.endsWith(EMPTY, -29), StringLookup.endsWith(EMPTY, -28) + saveFileName);

        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        getMainActivity().share(shareInfo, saveFileName, penPath);

    }

    /**
     * Switches pen mode, acting only on a change. Entering updates the pen geometry, leaves
     * pointer mode, starts editing on a fresh canvas, shows the menu and stores the mode in
     * AppSettings2; leaving stops editing and schedules a hide.
     */
    public void updatePenMode(boolean flag ) {
        // Pen mode changes wait while any page render task is active.
        if( 0 == PageRenderTask.getActiveCount() ){
            boolean preV = penMode;
            penMode = flag;
            if (preV != penMode) {
                if(flag){
                    this.updatePenBitmaps();
                    if (true == penActive){
                        this.setPenActive(false);
                    }
                    penView.setEditing(true);
                    menuView.setVisibility(View.VISIBLE);
                    this.penView.resetCanvas();
                    this.penView.setVisibility(View.VISIBLE);
                    AppSettings2.getInstance().setPenMode(penMode);
                }else{
                    penView.setEditing(false);
                    scheduleHide();
                }
            }
        }else{
            // Retry later while pages are still being rendered
            Message msg = Message.obtain();
            msg.obj = (Object)flag;
            msg.what = MSG_EDIT_PEN_MODE;
            // Retries after 100 ms and keeps the menu from auto-hiding meanwhile.
            this.handler.sendMessageDelayed(msg,100);
            this.handler.removeMessages(MSG_HIDE_MENU);
        }
    }

}
