package com.privenex.polarisoffice5.ppt;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLSurfaceView;

/**
 * Renderer of SlideShowGLSurfaceView. onStartSlideShow and onPlaySlideShow queue a step; the next
 * frame reports it to the listener (onStart, then onPlay), and each later frame of a playing
 * effect asks the listener to continue it.
 */
public class SlideShowGLRenderer implements GLSurfaceView.Renderer {

	public interface SlideShowGLRendererListener {
		void onStart(int nWidth, int nHeight);
		void onPlay(int nPlayType, int nCurPage);
		void onContinue();
		void onUpdateSeekBar();
	}

	private final SlideShowGLSurfaceView mView;
	private SlideShowGLRendererListener mListener = null;
	private boolean mCreated = false;
	private boolean mStartPending = false;
	private boolean mPlayPending = false;
	private boolean mPlaying = false;
	private int mWidth, mHeight, mPlayType, mPage;

	public SlideShowGLRenderer(SlideShowGLSurfaceView view) {
		mView = view;
	}

	public void setSlideShowGLRendererListener(SlideShowGLRendererListener listener) {
		mListener = listener;
	}

	public synchronized void onStartSlideShow(int nWidth, int nHeight) {
		mWidth = nWidth;
		mHeight = nHeight;
		mStartPending = true;
	}

	public synchronized void onPlaySlideShow(int nPlayType, int nPage) {
		mPlayType = nPlayType;
		mPage = nPage;
		mPlayPending = true;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mCreated = true;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		mView.onGLSurfaceChanged(width, height, mCreated);
		mCreated = false;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		boolean start, play;
		synchronized (this) {
			start = mStartPending;
			play = mPlayPending;
			mStartPending = false;
			mPlayPending = false;
		}
		if (mListener == null)
			return;
		if (start)
			mListener.onStart(mWidth, mHeight);
		if (play) {
			mPlaying = true;
			mListener.onPlay(mPlayType, mPage);
		} else if (mPlaying) {
			mListener.onContinue();
		}
		mListener.onUpdateSeekBar();
	}

	/** The effect has ended: later frames no longer continue it. */
	public synchronized void onStopSlideShow() {
		mPlaying = false;
	}
}
