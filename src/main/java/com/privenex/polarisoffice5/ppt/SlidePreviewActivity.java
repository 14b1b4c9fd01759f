/*
 * Reads the start page and orientation from the intent, locks the screen to that orientation and
 * shows a plain slide show surface tied to the shared engine interface. Once the surface reports
 * its size, the engine is resized, the show is set up from the start page and the first frame is
 * drawn. Each touch release plays the next page's transition until the last page, and the release
 * after that closes the activity; onDestroy stops any running effect.
 */
package com.privenex.polarisoffice5.ppt;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import com.privenex.office.evengine.EvInterface;

/**
 * Full-screen preview of the slide show from START_PAGE_NUM, in the ORIENTATION of the caller.
 * A touch plays the next transition; back ends the preview.
 */
public class SlidePreviewActivity extends Activity {

	private EvInterface mEvInterface;
	private SlideShowSurfaceView mSurface;
	private int mPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPage = getIntent().getIntExtra("START_PAGE_NUM", 1);
		int orientation = getIntent().getIntExtra("ORIENTATION", Configuration.ORIENTATION_UNDEFINED);
		// Any other value leaves the requested orientation as the system sets it.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else if (orientation == Configuration.ORIENTATION_PORTRAIT)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mEvInterface = EvInterface.getInterface();
		mSurface = new SlideShowSurfaceView(this);
		mSurface.setEvInterface(mEvInterface);
		mSurface.setSlideShowSurfaceViewListener(new SlideShowSurfaceView.SlideShowSurfaceViewListener() {
			public void onSurfaceCreated(int nWidth, int nHeight) {
			}

			// Setup waits for this callback because it carries the surface's actual size, and it
			// runs again on every later size change.
			public void onSurfaceChanged(int nWidth, int nHeight) {
				mEvInterface.IChangeScreen(1, nWidth, nHeight);
				mEvInterface.ISlideShow(nWidth, nHeight, mPage, 0, 0, true);
				mSurface.drawAllContents();
			}
		});
		setContentView(mSurface);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// With 10 pages and a start of 1, releases step the show through pages 2 to 10, and
			// the release on page 10 finishes.
			if (mPage < mEvInterface.IGetConfig().nTotalPages) {
				mPage++;
				mEvInterface.ISlideShowPlay(1, mPage, -1);
				mSurface.drawAllContents();
			} else {
				finish();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		mEvInterface.IStopSlideEffect();
		super.onDestroy();
	}
}
