/*
 * Keeps one ARGB bitmap that the engine draws slides into and copies it, centred, onto a black
 * surface. mHasSurface follows the holder's create and destroy callbacks, so drawAllContents does
 * nothing while there is no surface. Creation and size changes are passed to the listener, and a
 * redraw follows each size change.
 */
package com.privenex.polarisoffice5.ppt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.office.evengine.EvInterface;

/**
 * The plain (non-GL) slide show surface. The engine draws a slide into the bitmap getBitmap hands
 * out; drawAllContents puts that bitmap on the surface.
 */
public class SlideShowSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public interface SlideShowSurfaceViewListener {
		void onSurfaceCreated(int nWidth, int nHeight);
		void onSurfaceChanged(int nWidth, int nHeight);
	}

	private EvInterface mEvInterface = null;
	private SlideShowSurfaceViewListener mListener = null;
	private Bitmap mBitmap = null;
	private boolean mHasSurface = false;

	public SlideShowSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public SlideShowSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setEvInterface(EvInterface evInterface) {
		mEvInterface = evInterface;
	}

	public void setSlideShowSurfaceViewListener(SlideShowSurfaceViewListener listener) {
		mListener = listener;
	}

	/** The bitmap the engine draws the current slide into, remade when the size changes. */
	public Bitmap getBitmap(int nWidth, int nHeight) {
		// A non-positive size returns null without making a bitmap.
		if (nWidth <= 0 || nHeight <= 0)
			return null;
		// A bitmap of the same size is reused, so the engine redraws into the one already shown;
		// any size change replaces it.
		if (mBitmap == null || mBitmap.getWidth() != nWidth || mBitmap.getHeight() != nHeight)
			mBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
		return mBitmap;
	}

	public void drawAllContents() {
		if (!mHasSurface)
			return;
		SurfaceHolder holder = getHolder();
		// lockCanvas can return null when the surface is not ready, and then nothing is drawn.
		Canvas canvas = holder.lockCanvas();
		if (canvas == null)
			return;
		try {
			canvas.drawColor(Color.BLACK);
			// Centring: a 960x720 bitmap on a 1280x720 canvas lands at left 160, top 0.
			if (mBitmap != null)
				canvas.drawBitmap(mBitmap, (canvas.getWidth() - mBitmap.getWidth()) / 2f, (canvas.getHeight() - mBitmap.getHeight()) / 2f, null);
		} finally {
			// Unlocking in finally posts and releases the canvas even if drawing throws, so the
			// surface stays usable for the next lock.
			holder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		if (mListener != null)
			mListener.onSurfaceCreated(getWidth(), getHeight());
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mListener != null)
			mListener.onSurfaceChanged(width, height);
		// The redraw comes after the listener so that whatever the listener set up for the new
		// size is shown.
		drawAllContents();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag keeps later drawAllContents calls from trying to lock a surface that
		// is gone.
		mHasSurface = false;
	}
}
