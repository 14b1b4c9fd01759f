package com.privenex.polarisoffice5.ppt;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.privenex.office.evengine.EvInterface;

/**
 * The GL slide show surface that plays the transition effects. It renders on demand; its
 * renderer (myRenderer) reports start, play and continue steps to the activity.
 */
public class SlideShowGLSurfaceView extends GLSurfaceView {

	public interface SlideShowGLSurfaceViewListener {
		void onSurfaceCreated(int nWidth, int nHeight);
		void onSurfaceChanged(int nWidth, int nHeight);
		void onSurfaceDestroyed();
	}

	public SlideShowGLRenderer myRenderer;
	private EvInterface mEvInterface = null;
	private SlideShowGLSurfaceViewListener mListener = null;

	public SlideShowGLSurfaceView(Context context) {
		super(context);
		init();
	}

	public SlideShowGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		myRenderer = new SlideShowGLRenderer(this);
		setRenderer(myRenderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public void setEvInterface(EvInterface evInterface) {
		mEvInterface = evInterface;
	}

	public void setSlideShowSurfaceViewListener(SlideShowGLSurfaceViewListener listener) {
		mListener = listener;
	}

	/** The engine has drawn a new frame of the effect: show it. */
	public void drawAllContents() {
		requestRender();
	}

	/** Called on the GL thread by the renderer; the listener runs on the UI thread. */
	void onGLSurfaceChanged(final int nWidth, final int nHeight, final boolean bCreated) {
		post(new Runnable() {
			public void run() {
				if (mListener == null)
					return;
				if (bCreated)
					mListener.onSurfaceCreated(nWidth, nHeight);
				else
					mListener.onSurfaceChanged(nWidth, nHeight);
			}
		});
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		if (mListener != null)
			mListener.onSurfaceDestroyed();
	}
}
