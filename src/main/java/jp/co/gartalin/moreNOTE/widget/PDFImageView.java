/*
 * Draws a page bitmap through an image matrix, so that whatever its pixel size it appears at
 * fitSize times zoom, placed at offsetX and offsetY. prepare must be called before gestures work:
 * it switches to matrix scaling, creates the detectors and resets zoom and offsets, and before
 * that touches go to ImageView. Pinches change zoom within 1 to maxZoom around the focus point,
 * and drags pan only while zoomed. Every change goes through updateView, which clamps the offsets.
 * The size arrays are stored for the viewer and the decoder to read back; only fitSize is used for
 * placement here.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import jp.co.gartalin.moreNOTE_4_0.data.PageImage;

/**
 * One PDF page in the pager: shows the rendered page bitmap fitted into the page's fit size, and
 * zooms and pans it with gestures, which it reports to its file viewer.
 */
public class PDFImageView extends ImageView {

    /** Gesture events handed on to the file viewer. */
    public interface GestureEventListener {
        void onSingleTap();

        void onZoom(float zoom);

        void onZoomBegin();

        void onZoomEnd(float zoom);

        void onMove();

        void onMoveBegin();

        void onMoveEnd();
    }

    private PDFFileViewer fileViewer;
    /**
     * -1 until a page is assigned. PDFContentsDecoder skips views with a negative index.
     */
    private int pageIndex = -1;
    /**
     * Each size is a {width, height} pair in pixels, and each is null until it is set.
     */
    private int[] originalSize;
    private int[] fitSize;
    private int[] imageSize;
    private int[] maxImageSize;
    private int[] scaledSize;
    /**
     * At 1 the page fills its fit size. Pinching keeps zoom within 1 to maxZoom, but setZoom does
     * not clamp it.
     */
    private float zoom = 1F;
    private float maxZoom = 1F;
    /**
     * Pixel position of the page's top-left corner in the view, kept in range by updateView.
     */
    private float offsetX = 0F;
    private float offsetY = 0F;
    /**
     * True from the first drag scroll until the next up or cancel, so onMoveBegin and onMoveEnd
     * each fire once per drag.
     */
    private boolean moving = false;
    private PageImage pageImage;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public PDFImageView(Context context) {
        super(context);
    }

    public void setFileViewer(PDFFileViewer fileViewer) {
        this.fileViewer = fileViewer;
    }

    /** Sets up matrix scaling and the gesture detectors. */
    public void prepare() {
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (fileViewer != null) {
                    fileViewer.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At zoom 1 or less the page fits the view, so drags do not pan it.
                if (zoom <= 1F) {
                    return false;
                }
                if (!moving) {
                    moving = true;
                    if (fileViewer != null) {
                        fileViewer.onMoveBegin();
                    }
                }
                // Scroll distances run from the current point back to the previous one, so
                // subtracting them moves the page with the finger.
                offsetX -= distanceX;
                offsetY -= distanceY;
                updateView();
                if (fileViewer != null) {
                    fileViewer.onMove();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (fileViewer != null) {
                    fileViewer.onZoomBegin();
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is clamped so zoom stays within 1 to maxZoom. For example, zoom
                // 2.5 with factor 1.4 and maxZoom 3 gives 3, not 3.5.
                float newZoom = Math.max(1F, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                float ratio = newZoom / zoom;
                // Keeps the page point under the pinch focus fixed. With focus x 400, offsetX -100
                // and ratio 1.2, the point 500 px into the page moves to 600 px, so offsetX
                // becomes 400 - 600 = -200.
                offsetX = detector.getFocusX() - (detector.getFocusX() - offsetX) * ratio;
                offsetY = detector.getFocusY() - (detector.getFocusY() - offsetY) * ratio;
                zoom = newZoom;
                updateView();
                if (fileViewer != null) {
                    fileViewer.onZoom(zoom);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (fileViewer != null) {
                    fileViewer.onZoomEnd(zoom);
                }
            }
        });
        // Because prepare also resets zoom and offsets, a reused view shows its page unzoomed.
        zoom = 1F;
        offsetX = 0F;
        offsetY = 0F;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            return super.onTouchEvent(event);
        }
        // The scale detector sees every event. The gesture detector is skipped during a pinch, so
        // pinch movement is not also taken as a pan or a tap.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // moving is cleared on up or cancel whatever the detectors did, giving exactly one
        // onMoveEnd per drag.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && moving) {
            moving = false;
            if (fileViewer != null) {
                fileViewer.onMoveEnd();
            }
        }
        // Always consuming the event keeps the rest of the gesture coming to this view's
        // detectors.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centring and clamping depend on the view size, so the matrix is recomputed.
        updateView();
    }

    /** Places the bitmap at fit size times zoom, centred where it is smaller than the view. */
    public void updateView() {
        Drawable drawable = getDrawable();
        if (drawable == null || fitSize == null) {
            return;
        }
        // The drawable's intrinsic size can differ from the shown size, and the matrix scales one
        // to the other. For example, a bitmap 2000 px wide with fit width 1000 at zoom 1.5 gets an
        // x scale of 1500 / 2000 = 0.75.
        int bitmapWidth = drawable.getIntrinsicWidth();
        int bitmapHeight = drawable.getIntrinsicHeight();
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return;
        }
        float shownWidth = fitSize[0] * zoom;
        float shownHeight = fitSize[1] * zoom;
        // Offsets are clamped before the matrix is built, so callers may set any offset.
        offsetX = clamp(offsetX, getWidth(), shownWidth);
        offsetY = clamp(offsetY, getHeight(), shownHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(shownWidth / bitmapWidth, shownHeight / bitmapHeight);
        matrix.postTranslate(offsetX, offsetY);
        setImageMatrix(matrix);
    }

    private static float clamp(float offset, int viewSize, float shownSize) {
        // A page no larger than the view is centred and its offset ignored. A larger page keeps
        // its offset between viewSize - shownSize and 0, so no gap shows at either edge. For
        // example, with view 1000 and shown 1500, -700 becomes -500 and 50 becomes 0; with shown
        // 800 the result is 100.
        if (shownSize <= viewSize) {
            return (viewSize - shownSize) / 2F;
        }
        return Math.min(0F, Math.max(viewSize - shownSize, offset));
    }

    /** True while part of the zoomed page lies beyond the view's left edge. */
    public boolean isAtLeftEdge() {
        return offsetX < 0F;
    }

    /** True while part of the zoomed page lies beyond the view's right edge. */
    public boolean isAtBoundary() {
        return fitSize != null && offsetX + fitSize[0] * zoom > getWidth();
    }

    public void setPageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /** Shows a bitmap rendered at the scaled size of the current zoom. */
    public void setBitmap(Bitmap bitmap) {
        // Unlike setPageBitmap, this places the new bitmap immediately.
        setImageBitmap(bitmap);
        updateView();
    }

    public void setPageImage(PageImage pageImage) {
        this.pageImage = pageImage;
    }

    public PageImage getPageSource() {
        return pageImage;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageNumber() {
        // Page numbers start at 1, while page indexes start at 0.
        return pageIndex + 1;
    }

    public void setOriginalSize(int width, int height) {
        originalSize = new int[]{width, height};
    }

    public int[] getOriginalSize() {
        return originalSize;
    }

    public void setFitSize(int width, int height) {
        fitSize = new int[]{width, height};
    }

    public int[] getFitSize() {
        return fitSize;
    }

    /** Size the page bitmap is rendered at. */
    public void setImageSize(int width, int height) {
        imageSize = new int[]{width, height};
    }

    public int[] getPageSize() {
        return imageSize;
    }

    /** Largest size a zoomed page bitmap is rendered at. */
    public void setMaxImageSize(int width, int height) {
        maxImageSize = new int[]{width, height};
    }

    public int[] getPageOffset() {
        return maxImageSize;
    }

    public void setScaledSize(int width, int height) {
        scaledSize = new int[]{width, height};
    }

    public void setMaxZoom(float maxZoom) {
        // maxZoom is raised to at least 1, the lowest zoom a pinch allows.
        this.maxZoom = Math.max(1F, maxZoom);
    }

    public float getMaxScale() {
        return maxZoom;
    }

    public void setZoom(float zoom) {
        // The value is not clamped here. A zoom of 1 or less also drops scaledSize.
        this.zoom = zoom;
        if (zoom <= 1F) {
            scaledSize = null;
        }
        updateView();
    }

    public float getZoom() {
        return zoom;
    }
}
