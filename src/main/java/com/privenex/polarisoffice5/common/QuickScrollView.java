/*
 * The first call to show creates the thumb and adds it to the activity's content. Each show makes
 * the thumb visible and restarts a single hide timer on the main looper. hide cancels that timer
 * and removes the thumb from the layout. QuickScrollFinalize also detaches the view, so the next
 * show builds a new one.
 */
package com.privenex.polarisoffice5.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privenex.common.util.Utils;

/**
 * The scroll thumb shown at the right edge of a document while it scrolls; it hides itself a
 * moment after the last scroll.
 */
public class QuickScrollView {

    /**
     * Milliseconds the thumb stays visible after the last call to show.
     */
    private static final long HIDE_DELAY = 1500;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mThumb;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public QuickScrollView(Activity activity) {
        mActivity = activity;
    }

    /** Shows the thumb for a view of the given height. */
    public void show(int viewHeight) {
        if (mThumb == null) {
            mThumb = new View(mActivity);
            mThumb.setBackgroundColor(Color.argb(0x80, 0x60, 0x60, 0x60));
            int w = Utils.dipToPixel(mActivity, 6);
            // The height is an eighth of the view but never less than the width: 800 gives 100,
            // while 40 gives the width. The size is fixed here, on the first show only.
            mActivity.addContentView(mThumb, new FrameLayout.LayoutParams(w, Math.max(w, viewHeight / 8), Gravity.END | Gravity.TOP));
        }
        mThumb.setVisibility(View.VISIBLE);
        // Removing the callback before posting keeps only one hide pending, timed from the latest
        // show.
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.postDelayed(mHideRunnable, HIDE_DELAY);
    }

    public void hide() {
        // Cancels the pending hide so it cannot run after an explicit hide or finalize.
        mHandler.removeCallbacks(mHideRunnable);
        if (mThumb != null)
            mThumb.setVisibility(View.GONE);
    }

    public void QuickScrollFinalize() {
        hide();
        if (mThumb != null && mThumb.getParent() instanceof ViewGroup)
            ((ViewGroup) mThumb.getParent()).removeView(mThumb);
        // Cleared so that a later show creates and adds a fresh thumb.
        mThumb = null;
    }
}
