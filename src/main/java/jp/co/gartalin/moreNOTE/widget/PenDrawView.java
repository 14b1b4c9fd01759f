/*
 * Keeps ink per page index in three SparseArrays (local strokes, peer strokes and saved ink
 * bitmaps) and each frame draws the current page's ink into an offscreen layer the size of the
 * view. The page's on-screen rectangle is its fit size times zoom, placed at the offset set
 * through setPageArea, setOffset, setTransform and setZoom. Touches are converted through that
 * rectangle into page fractions, and stroke points are mapped back through it when drawn. A stroke
 * builds up in currentStroke from down to up, and only then joins the local list and sets dirty.
 * savePage clears dirty unless the save is temporary.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pen layer over the PDF pages. Strokes are kept per page in page coordinates (0..1 of the page's
 * width and height), so they follow zoom and pan. Colour 0 is the eraser, which clears ink only.
 * Local strokes are drawn with the finger while editing; remote strokes come from the pairing
 * peer. savePage writes a page's ink (saved image plus strokes) as a PNG of the page's size.
 */
public class PenDrawView extends View {

    /** Pen widths, as a fraction of the page width. */
    public enum PenWidth {
        /**
         * For example, MEDIUM on a page shown 800 px wide draws an 8 px line. drawStrokes never
         * draws thinner than 1 px.
         */
        EXTRA_THIN(0.005F), THIN(0.0075F), MEDIUM(0.01F), THICK(0.013F), EXTRA_THICK(0.016F);

        final float size;

        PenWidth(float size) {
            this.size = size;
        }
    }

    private static final class Stroke {
        final int color;
        final float opacity;
        /**
         * Width as a fraction of the page width, like the PenWidth sizes.
         */
        final float size;
        /**
         * Each point is an {x, y} pair in page fractions.
         */
        final List<float[]> points = new ArrayList<float[]>();

        Stroke(int color, float opacity, float size) {
            this.color = color;
            this.opacity = opacity;
            this.size = size;
        }
    }

    /** Colour of the local pen; 0 erases. */
    public int penColor = Color.RED;

    private PenWidth penWidth = PenWidth.MEDIUM;
    /**
     * These override the colour and opacity of strokes received through addRemoteStroke.
     */
    private int remoteColor = Color.RED;
    private float remoteOpacity = 1F;
    private final SparseArray<List<Stroke>> strokes = new SparseArray<List<Stroke>>();
    private final SparseArray<List<Stroke>> remoteStrokes = new SparseArray<List<Stroke>>();
    private final SparseArray<Bitmap> pageBitmaps = new SparseArray<Bitmap>();
    private Stroke currentStroke;
    private PDFFileViewer viewer;
    /**
     * Index of the page whose ink is drawn and receives touches.
     */
    private int page = 0;
    private boolean penEnabled = true;
    private boolean penMode = false;
    /**
     * Touches are only taken while editing, and turning editing off drops an unfinished stroke.
     */
    private boolean editing = false;
    /**
     * Set by a finished local stroke or by erase. Cleared by clear, resetEditFile and any save
     * that is not temporary.
     */
    private boolean dirty = false;
    private int viewWidth;
    private int viewHeight;
    private int fitWidth;
    private int fitHeight;
    private float zoom = 1F;
    private float offsetX;
    private float offsetY;
    /**
     * Once an offset has been set explicitly, setPageArea recentres the page only at zoom 1 or
     * less.
     */
    private boolean offsetSet = false;
    /**
     * Offscreen buffer reused from frame to frame while the view size stays the same.
     */
    private Bitmap layer;
    /**
     * A single paint is reused for every stroke, and drawStrokes resets its xfermode after each
     * pass.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PenDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Round caps make a one-point stroke show as a dot and soften stroke ends.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setViewer(PDFFileViewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Creates the list on first use, so callers can add to it without a null check.
     */
    private static List<Stroke> listFor(SparseArray<List<Stroke>> array, int page) {
        List<Stroke> list = array.get(page);
        if (list == null) {
            list = new ArrayList<Stroke>();
            array.put(page, list);
        }
        return list;
    }

    private static Stroke toStroke(double[] coords, int color, float opacity, float size) {
        Stroke stroke = new Stroke(color, opacity, size);
        // An odd trailing coordinate is ignored; for example, {0.1, 0.2, 0.3} gives one point.
        for (int i = 0; i + 1 < coords.length; i += 2) {
            stroke.points.add(new float[]{(float) coords[i], (float) coords[i + 1]});
        }
        return stroke;
    }

    /** A stroke drawn on the peer's screen (page coordinates x0,y0,x1,y1,...). */
    public void addStroke(double[] coords, int color, float opacity, float size, int page) {
        // Goes into the peer list, so erase and savePage leave it alone and hasEditData counts it
        // only when includeRemote is true.
        listFor(remoteStrokes, page).add(toStroke(coords, color, opacity, size));
        postInvalidate();
    }

    /** Points of a stroke the peer is drawing, in the colour set by setPenColor. */
    public void addRemoteStroke(double[] coords, int color, float opacity, float size, int page) {
        // The color and opacity arguments are replaced by remoteColor and remoteOpacity as they
        // stand at this moment, so a later setPenColor does not recolour strokes already added.
        listFor(remoteStrokes, page).add(toStroke(coords, remoteColor, remoteOpacity, size));
        postInvalidate();
    }

    public void clearRemoteStrokes(int page) {
        remoteStrokes.remove(page);
        postInvalidate();
    }

    /** Forgets all ink of all pages. */
    public void clear() {
        // The layer buffer is kept; clearBuffer releases it.
        strokes.clear();
        remoteStrokes.clear();
        pageBitmaps.clear();
        currentStroke = null;
        dirty = false;
    }

    /** Releases the drawing buffer. */
    public void clearBuffer() {
        if (layer != null) {
            // recycle frees the pixels immediately, and onDraw creates a new buffer when one is
            // next needed.
            layer.recycle();
            layer = null;
        }
    }

    /** Forgets all ink of one page. */
    public void deletePage(int page) {
        strokes.remove(page);
        remoteStrokes.remove(page);
        pageBitmaps.remove(page);
        postInvalidate();
    }

    /** Removes the local strokes of the current page. */
    public void erase() {
        // Only local strokes are removed; peer strokes and the page's saved image stay. dirty is
        // set only if something was actually removed.
        if (strokes.get(page) != null && !strokes.get(page).isEmpty()) {
            strokes.remove(page);
            dirty = true;
        }
        postInvalidate();
    }

    /** True when there are local strokes that have not been saved. */
    public boolean hasDrawing() {
        // dirty alone is not enough. After erase removes the last strokes, dirty is true but the
        // count is 0, so this returns false.
        return dirty && getStrokeCount() > 0;
    }

    /** True when any page has local strokes, or peer strokes when those count too. */
    public boolean hasEditData(boolean includeRemote) {
        return getStrokeCount() > 0 || (includeRemote && count(remoteStrokes) > 0);
    }

    public int getStrokeCount() {
        return count(strokes);
    }

    private static int count(SparseArray<List<Stroke>> array) {
        int total = 0;
        for (int i = 0; i < array.size(); i++) {
            // Counts strokes, not points, across all pages.
            total += array.valueAt(i).size();
        }
        return total;
    }

    /** Drops a stroke still being drawn. */
    public void resetCanvas() {
        currentStroke = null;
        postInvalidate();
    }

    /** The drawing now stands in the saved file. */
    public void resetEditFile() {
        dirty = false;
    }

    /**
     * Writes the ink of a page (base image and strokes) to a PNG of width x height. Nothing is
     * written for a page without ink. A final save marks the drawing as saved.
     */
    public void savePage(String file, int page, int width, int height, Bitmap base, boolean temporary) {
        List<Stroke> local = strokes.get(page);
        boolean hasStrokes = local != null && !local.isEmpty();
        Bitmap saved = pageBitmaps.get(page);
        // A page with nothing to draw writes no file, so an existing file at that path is left
        // untouched.
        if (!hasStrokes && base == null && saved == null) {
            return;
        }
        // Sizes below 1 are raised to 1 because createBitmap rejects zero dimensions.
        Bitmap out = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // A given base replaces the page's saved ink image instead of being combined with it.
        Bitmap ground = base != null ? base : saved;
        if (ground != null) {
            // The ground image is stretched to the output size.
            canvas.drawBitmap(ground, null, new Rect(0, 0, out.getWidth(), out.getHeight()), null);
        }
        // Only local strokes are written, never peer strokes or an unfinished stroke. Page
        // fractions map onto the output, so a point at x 0.5 lands at width / 2.
        drawStrokes(canvas, local, new RectF(0, 0, out.getWidth(), out.getHeight()));
        try {
            FileOutputStream stream = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value has no effect.
                out.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // After a write error dirty keeps its old value.
            return;
        }
        // A temporary save leaves dirty set, so the drawing still counts as unsaved.
        if (!temporary) {
            dirty = false;
        }
    }

    public void setColor(int color) {
        penColor = color;
    }

    /** Colour and opacity of the peer's pen. */
    public void setPenColor(int color, float opacity) {
        remoteColor = color;
        remoteOpacity = opacity;
    }

    public void setPenWidth(PenWidth width) {
        // Passing null keeps the current width.
        if (width != null) {
            penWidth = width;
        }
    }

    public void setPenEnabled(boolean enabled) {
        penEnabled = enabled;
    }

    public void setPenMode(boolean mode) {
        penMode = mode;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        if (!editing) {
            currentStroke = null;
        }
    }

    /** View size and the page's fit size; the page is centred at zoom 1. */
    public void setPageArea(int viewWidth, int viewHeight, int fitWidth, int fitHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.fitWidth = fitWidth;
        this.fitHeight = fitHeight;
        // At zoom 1 or less the page is centred; for example, a view 1080 wide with fit width 900
        // gives offsetX 90.
        if (!offsetSet || zoom <= 1F) {
            offsetX = (viewWidth - fitWidth) / 2F;
            offsetY = (viewHeight - fitHeight) / 2F;
        }
        postInvalidate();
    }

    public void setDrawArea(int viewWidth, int viewHeight, int fitWidth, int fitHeight) {
        setPageArea(viewWidth, viewHeight, fitWidth, fitHeight);
    }

    /**
     * Stores the size without recentring or redrawing.
     */
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /** Page origin on the view. */
    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
        offsetSet = true;
        postInvalidate();
    }

    public void setTransform(float zoom, float x, float y) {
        this.zoom = zoom;
        setOffset(x, y);
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        postInvalidate();
    }

    public void setPage(int page) {
        // Switching pages drops an unfinished stroke so it cannot be finished on another page.
        if (this.page != page) {
            currentStroke = null;
        }
        this.page = page;
        postInvalidate();
    }

    /** The saved ink image of a page; null removes it. */
    public void setPageBitmap(Bitmap bitmap, int page) {
        if (bitmap == null) {
            pageBitmaps.remove(page);
        } else {
            pageBitmaps.put(page, bitmap);
        }
        postInvalidate();
    }

    private RectF pageRect() {
        // For example, offset (90, 40) with fit size 900x1200 at zoom 2 spans 90 to 1890 across
        // and 40 to 2440 down.
        return new RectF(offsetX, offsetY, offsetX + fitWidth * zoom, offsetY + fitHeight * zoom);
    }

    private void drawStrokes(Canvas canvas, List<Stroke> list, RectF rect) {
        if (list == null) {
            return;
        }
        for (Stroke stroke : list) {
            if (stroke.points.isEmpty()) {
                continue;
            }
            // CLEAR mode wipes the layer's pixels under the path. The layer holds only ink, so
            // whatever lies beneath this view shows through.
            if (stroke.color == 0) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                paint.setColor(Color.TRANSPARENT);
            } else {
                paint.setXfermode(null);
                paint.setColor(stroke.color);
                // Opacity is clamped to 0 to 1 and applied after setColor, because setColor also
                // sets alpha from the colour.
                paint.setAlpha(Math.round(255 * Math.max(0F, Math.min(1F, stroke.opacity))));
            }
            // Width scales with the drawn page width, so lines get thicker as the page is zoomed.
            paint.setStrokeWidth(Math.max(1F, stroke.size * rect.width()));
            Path path = new Path();
            float[] first = stroke.points.get(0);
            path.moveTo(rect.left + first[0] * rect.width(), rect.top + first[1] * rect.height());
            for (int i = 1; i < stroke.points.size(); i++) {
                float[] p = stroke.points.get(i);
                path.lineTo(rect.left + p[0] * rect.width(), rect.top + p[1] * rect.height());
            }
            // A one-point path has zero length, so an extra 0.1 px segment lets the round cap draw
            // a dot.
            if (stroke.points.size() == 1) {
                path.lineTo(rect.left + first[0] * rect.width() + 0.1F, rect.top + first[1] * rect.height());
            }
            canvas.drawPath(path, paint);
        }
        // Reset so later uses of the paint do not clear pixels.
        paint.setXfermode(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until both a page area and a laid-out view size exist.
        if (fitWidth <= 0 || fitHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // The buffer is only recreated when the view size changes.
        if (layer == null || layer.getWidth() != getWidth() || layer.getHeight() != getHeight()) {
            clearBuffer();
            layer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        // Cleared every frame because the buffer still holds the previous frame's pixels.
        layer.eraseColor(Color.TRANSPARENT);
        Canvas layerCanvas = new Canvas(layer);
        RectF rect = pageRect();
        Bitmap saved = pageBitmaps.get(page);
        // Drawing order is saved image, peer strokes, local strokes, then the unfinished stroke.
        // An eraser stroke therefore also clears the saved image and peer ink drawn before it in
        // this layer.
        if (saved != null) {
            layerCanvas.drawBitmap(saved, null, rect, null);
        }
        drawStrokes(layerCanvas, remoteStrokes.get(page), rect);
        drawStrokes(layerCanvas, strokes.get(page), rect);
        if (currentStroke != null) {
            List<Stroke> current = new ArrayList<Stroke>();
            current.add(currentStroke);
            drawStrokes(layerCanvas, current, rect);
        }
        // The finished layer is copied onto the view in one step, so CLEAR strokes affect only the
        // layer.
        canvas.drawBitmap(layer, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass to the views below while editing is off or the page
        // has no area.
        if (!editing || !penEnabled || fitWidth <= 0 || fitHeight <= 0) {
            return false;
        }
        RectF rect = pageRect();
        // Converts the touch to page fractions. For example, with page left 90 and width 1800,
        // touch x 990 gives 0.5. Points outside the page give values outside 0 to 1 and are kept.
        float x = (event.getX() - rect.left) / rect.width();
        float y = (event.getY() - rect.top) / rect.height();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Local strokes are always fully opaque and take the pen colour and width as they
                // are at touch-down.
                currentStroke = new Stroke(penColor, 1F, penWidth.size);
                currentStroke.points.add(new float[]{x, y});
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    currentStroke.points.add(new float[]{x, y});
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentStroke != null) {
                    currentStroke.points.add(new float[]{x, y});
                    // Only a finished stroke joins the page's list and sets dirty.
                    listFor(strokes, page).add(currentStroke);
                    currentStroke = null;
                    dirty = true;
                    if (viewer != null) {
                        viewer.setTapMenuVisible(true);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel drops the stroke without keeping any of it.
                currentStroke = null;
                break;
            default:
                break;
        }
        // Redraws after every event so the unfinished stroke follows the finger.
        invalidate();
        return true;
    }
}
