/*
 * Draggable ImageView whose position is kept as dragFraction, a fraction of viewWidth and
 * viewHeight measured from the top-left of dragBounds, and applied as left and top margins. Touch
 * drags update the fraction and record timed samples that are batched for 80 ms and then saved
 * through AppSettings2. addSamples plays timed points back from a queue stepped by MSG_STEP
 * messages, jumping to the last point when playback lags too far. setParentBounds must set the
 * sizes before fractions map to positions.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings2;
import jp.co.gartalin.moreNOTE_4_0.data.ProtocolException3;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

public class PointerDragView extends ImageView {

    /**
     * MSG_LAYOUT applies margins, MSG_STEP plays the next queued point, MSG_FLUSH saves the
     * recorded trace.
     */
    private static final int MSG_LAYOUT = 1;
    private static final int MSG_STEP = 2;
    private static final int MSG_FLUSH = 3;

    /**
     * Caps each recorded touch interval, is the lead-in before the first played point, and is how
     * far playback may lag before the queue is drained.
     */
    private static final double MAX_LAG_MS = 240.0;
    private static final double SAMPLE_DELAY_MS = 80.0;


    /**
     * Parent size last given to setParentBounds; onDraw compares it with the live parent size.
     */
    private int parentWidth = 0;
    private int parentHeight = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;

    private int initialWidth = 0;
    private int initialHeight = 0;

    /**
     * Area whose top-left is fraction 0,0; a position is left plus fraction times viewWidth.
     */
    private RectF dragBounds = new RectF(0, 0, 0, 0);

    private boolean dragEnabled = false;

    private Handler handler = null;
    /**
     * hasQueued mirrors whether this queue is non-empty and is kept in step by enqueuePoint,
     * dequeuePoint and clearQueue.
     */
    private List<PointTime> pointQueue = new ArrayList<PointTime>();
    private boolean hasQueued = false;
    private List<PointTime> gestureTrace = new ArrayList<PointTime>();
    /**
     * startUptime marks when playback began and pendingTime sums the durations of points played
     * since, so their difference shows how far playback runs ahead of the clock.
     */
    private long startUptime;
    private double pendingTime;
    private long lastTouchTime = 0L;

    private float scale = 1.0f;
    private int baseWidth = 0;
    private int baseHeight = 0;

    private int lastRawX = 0;
    private int lastRawY = 0;

    private boolean needsLoad = true;

    private PointF dragFraction = new PointF();

    public PointerDragView(Context context, AttributeSet atts) {
        super(context, atts);

        dragFraction.x = .5f;
        dragFraction.y = .5f;

        // The Handler is bound to the looper of the thread that constructs the view, so every
        // message case runs there.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LAYOUT:
                        // Same mapping as applyPosition(false) but without layout();
                        // setLayoutParams moves the view on the next layout pass.
                        int posx = (int) (dragFraction.x * viewWidth + dragBounds.left);
                        int posy = (int) (dragFraction.y * viewHeight + dragBounds.top);

                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();

                        params.setMargins(posx, posy, params.rightMargin, params.bottomMargin);
                        setLayoutParams(params);
                        break;

                    case MSG_STEP:
                        // A step arriving after drag was turned off is dropped, ending the step
                        // chain.
                        if (getDragEnabled()) {
                            advanceQueue();
                        }
                        break;

                    case MSG_FLUSH:
                        flushTrace();
                        break;
                }
                return true;
            }
        });
    }

    /* round the buffered touch samples and hand them to the settings */
    private final synchronized void  flushTrace() {
        // x and y go into samples interleaved, rounded half-up to 3 decimals, durations to 1
        // decimal; clearing the trace lets the next move sample schedule a new flush.
        if (gestureTrace.size() > 0) {
            double[] samples = new double[gestureTrace.size() * 2];
            double[] times = new double[gestureTrace.size()];
            int i = 0;
            int j = 0;
            for (PointTime pt: gestureTrace) {
                samples[j++] = new BigDecimal(pt.x).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
                samples[j++] = new BigDecimal(pt.y).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();

                times[i++] = new BigDecimal(pt.durationMs).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            AppSettings2.getInstance().saveSamples(samples, times);
            gestureTrace.clear();
        }
    }



    private final void advanceQueue() {
        if (hasQueued) {
			/* dequeue the completed next point */
            PointTime done = peekPoint();
            dequeuePoint();
            pendingTime += done.durationMs;
            // Example: the first point waits 240 ms, so near 240 ms elapsed pendingTime is 240 and
            // ahead is about 0; a next point with duration 100 is then scheduled about 100 ms
            // later.
            double ahead = pendingTime - (SystemClock.uptimeMillis() - startUptime);

            // If steps ran late, e.g. pendingTime 340 at 600 ms elapsed gives ahead -260, the
            // remaining points are skipped and the last one is shown.
            if (ahead < -MAX_LAG_MS) {
                /* we're too far behind - drain the queue up to its last point */
                while (hasQueued) {
                    done = peekPoint();
                    dequeuePoint();
                }
            }


            dragFraction.x = (float)done.x;
            dragFraction.y = (float)done.y;

			/* if anything else in queue step it again */
            applyPosition(true);
            if (hasQueued) {
                PointTime pt = peekPoint();
                Message msg = handler.obtainMessage(MSG_STEP);
                // Delay is the next duration adjusted by the current lead or lag; Handler treats a
                // negative delay as zero.
                handler.sendMessageDelayed(msg, ((long)(ahead + (double)pt.durationMs)));
            }
        }
    }

	/**
	 * Drop all pending moves in queue
	 */
    private final synchronized void clearQueue() {
		/* clear the list and set flag */
        try {
            // Pending MSG_STEP messages stay queued here; setDragEnabled removes them.
            pointQueue.clear();
            hasQueued = false;
        } catch (ProtocolException3 ex) {}
    }

	/**
	 * Add a series of point/move pairs to the end of the queue
	 * @param points - array of points in pairs of two per point (x,y)
 	 * @param durations - array of duration for each point in milliseconds
 	 */
    public void addSamples(double[] points, double[] durations) {
		/* if queue was empty we are going to kick off posts */
        boolean wasempty = !(hasQueued);

        // durations sets the count, so points needs at least twice as many entries; with empty
        // durations nothing is queued or started.
        for (int i = 0; i < durations.length; i++) {
            double x = points[i * 2];
            double y = points[i * 2 + 1];

            double duration = durations[i];
            PointTime pt = new PointTime(x, y, duration);
            enqueuePoint(pt);
        }

        boolean nowempty = !(hasQueued);

		/* make sure we're enabled */
        dragEnabled = true;

        if (!isShown()) {
            setVisibility(View.VISIBLE);
        }

		/* if was empty and isn't now kick off first post */
        if (wasempty && !(nowempty)) {
            // Only an empty-to-filled change starts a step chain; points added to a running queue
            // are picked up by it.
            pendingTime = 0.0;
            startUptime = SystemClock.uptimeMillis();

            PointTime pt = peekPoint();
            // peekPoint returns the queued object itself, so this sets the first point's duration
            // in the queue, giving a 240 ms lead-in that advanceQueue also adds to pendingTime.
            pt.durationMs = MAX_LAG_MS;

            Logger.logDebug(StringLookup.endsWith("", 59), StringLookup.endsWith("", 54));
            Message msg = handler.obtainMessage(MSG_STEP);

            handler.sendMessageDelayed(msg, (long) pt.durationMs);
        }

    }

    /**
     * true posts MSG_LAYOUT so margins change later on the Handler's thread; false sets margins
     * and calls layout() at once, so the view tracks the finger in the same frame.
     */
    public void applyPosition(boolean extragdones_flag) {
        try {

            if (extragdones_flag) {
                Message msg = handler.obtainMessage(MSG_LAYOUT);
                handler.sendMessage(msg);


            } else {
                int posx = (int) (dragFraction.x * viewWidth + dragBounds.left);
                int posy = (int) (dragFraction.y * viewHeight + dragBounds.top);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
                params.setMargins(posx, posy, params.rightMargin,
                        params.bottomMargin);
                setLayoutParams(params);
                layout(posx, posy, posx + getWidth(), posy + getHeight());
            }

        } catch (ProtocolException3 ex) {

        }
    }



    /**
     * On an empty queue this returns a zero point instead of null; callers in this class check
     * hasQueued first.
     */
    public synchronized PointTime peekPoint() {
        PointTime movePt = null;
        try {
            if (pointQueue.size() > 0) {
                movePt = pointQueue.get(0);
            } else {
                movePt = new PointTime(0.0, 0.0, 0.0);
            }
        } catch (ProtocolException3 ex) {

        }

        return movePt;
    }

    public boolean getDragEnabled() {
        return dragEnabled;

    }

    /**
     * Disabling empties the queue, cancels pending steps and makes the next loadInitialFraction
     * reload the saved fraction.
     */
    public void setDragEnabled(boolean flag) {
        dragEnabled = flag;
		/* if turned off clear out queue */
        if (!dragEnabled) {
            clearQueue();
            needsLoad = true;
            handler.removeMessages(MSG_STEP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pw = ((View) getParent()).getWidth();
        int ph = ((View) getParent()).getHeight();

        // Draws only when the parent has no size yet or still has the size given to
        // setParentBounds; otherwise the frame is skipped.
        if (pw == 0 || ph == 0 || (pw == parentWidth && ph == parentHeight)) {
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent mevent) {

        boolean retval=true;

        try {
            // When AppSettings2 is not enabled, events are still consumed but nothing moves and
            // lastRawX/Y stay unchanged.
            if (AppSettings2.getInstance().isEnabled()) {
                int x = (int) mevent.getRawX();
                int y = (int) mevent.getRawY();

                switch (mevent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // DOWN re-derives the fraction from the current position, so nothing
                        // moves, but it sets lastRawX/Y for the first move delta.
                        updateFraction(getLeft(), getTop());
                        applyPosition(false);
                        break;

                    case MotionEvent.ACTION_UP:
                        // UP applies the last delta through a posted layout and records no sample.
                        updateFraction(getLeft()+(x-lastRawX), getTop()+(y-lastRawY));
                        applyPosition(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
			    /* new x,y position */
                        int ax = getLeft()+(x-lastRawX);
                        // New position is the current left/top plus the raw movement since the
                        // previous event.
                        int ay = getTop()+(y-lastRawY);
			    /* record it */
                        updateFraction(ax, ay);
                        applyPosition(false);

                        long now = SystemClock.uptimeMillis();
                        // Interval since the previous move, capped at 240 ms; lastTouchTime starts
                        // at 0, so the first sample gets the cap.
                        double delta = Math.min(MAX_LAG_MS, now - lastTouchTime);

                        lastTouchTime = now;

                        PointTime pt = new PointTime(dragFraction.x,dragFraction.y,delta);

                        gestureTrace.add(pt);

                        // Only the first sample since a flush schedules MSG_FLUSH, so samples
                        // within 80 ms are saved together.
                        if (1 == gestureTrace.size()) {
                            Message msg = handler.obtainMessage(MSG_FLUSH);
                            handler.sendMessageDelayed(msg,(long)SAMPLE_DELAY_MS);
                        }
                        break;
                }

                lastRawX = x;
                lastRawY = y;
            }
        } catch (ProtocolException3 ex) {
            retval = false;
        }

        return retval;
    }

    /**
     * Fraction 0.5 puts the view's top-left at the centre of dragBounds.
     */
    public void resetFraction() {
        try {
            dragFraction.x = .5f;
            dragFraction.y = .5f;
            applyPosition(true);
        } catch (ProtocolException3 ex) {

        }
    }


    public synchronized void setScaleAndPosition(float inputScale, float left, float top) {
        if (scale != inputScale) {
            scale = inputScale;
            // Size is rescaled from the base only when scale changes: base 200 at scale 1.5 gives
            // 300.
            viewWidth = (int) ((float) baseWidth * scale);
            viewHeight = (int) ((float) baseHeight * scale);
        }

        float right = left + viewWidth;
        float bottom = top + viewHeight;

        dragBounds = new RectF(left, top, right, bottom);

        applyPosition(true);

    }

    public synchronized void setDragOrigin(float left, float top) {
        try {

            if ((dragBounds.left != left) || (dragBounds.top != top)) {
                setScaleAndPosition(scale, left, top);
            }
        } catch (ProtocolException3 ex) {

        }
    }

    private final void computeBounds() {
        try {
            // Centres the view-sized box in the parent: parent 1000 and view 400 give left 300,
            // right 700.
            float left = (float) (parentWidth - viewWidth) / 2f;
            float right = (float) viewWidth+ left;

            float top = (float) (parentHeight-viewHeight) / 2f;
            float bottom = (float)viewHeight+top;

            dragBounds = new RectF(left, top, right, bottom);

        } catch (ProtocolException3 ex) {

        }
    }

    public synchronized void setParentBounds(int parentw, int parenth, int layoutw, int layouth)  {
        if ((0 == initialWidth) && (0 != getWidth())) {
            initialWidth = getWidth();
        }

        if ((0 == initialHeight) && (0 != getHeight())) {
            initialHeight = getHeight();
        }

        parentWidth = parentw;
        parentHeight = parenth;

        viewWidth = layoutw;
        viewHeight = layouth;

        baseWidth = viewWidth;
        baseHeight = viewHeight;

        computeBounds();

    }

    private final synchronized void enqueuePoint(PointTime pt) {
        try {
            pointQueue.add(pt);
            hasQueued = true;
        } catch (ProtocolException3 ex) {

        }
    }

    private final synchronized void dequeuePoint() {
        if (pointQueue.size() > 0) {
            pointQueue.remove(0);
            if (0 == pointQueue.size()) {
                hasQueued = false;
            }
        }
    }

    /**
     * Inverse of the position mapping: left 300, viewWidth 400 and absx 500 give 0.5; with a zero
     * size the float division gives infinity or NaN rather than throwing.
     */
    private final void updateFraction(int absx, int absy) {
        try {
            dragFraction.x = (float) (absx - dragBounds.left) / (float) viewWidth;
            dragFraction.y = (float) (absy - dragBounds.top) / (float) viewHeight;
        } catch (ProtocolException3 ex) {

        }
    }

    /**
     * Applies the saved fraction once per needsLoad; the saved array needs at least two entries, x
     * then y.
     */
    public void loadInitialFraction() {
        if (needsLoad) {
            float  coords[] = AppSettings2.getInstance().getSavedFraction();
            dragFraction.x = coords[0];
            dragFraction.y = coords[1];
            needsLoad = false;
            applyPosition(true);
        }
    }

    /**
     * One sample: a position as drag fractions and the milliseconds leading up to it.
     */
    private static class PointTime {

        public double x;
        public double y;
        public double durationMs;

        public PointTime(double x, double y, double durationMs) {
            this.x = x; this.y = y; this.durationMs = durationMs;
        }
    }

}
