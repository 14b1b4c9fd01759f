/*
 * An image button that turns gestures into ButtonEventListener calls. Every touch event goes first
 * to a GestureDetector that uses this class as its listener, and ImageButton's own handling runs
 * only when the detector returns false. A mostly horizontal fling faster than 200 pixels per
 * second becomes onSwipe, and a single tap becomes onSingleTap. The listener's return value
 * decides whether the event counts as handled.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageButton;

import jp.co.gartalin.moreNOTE_4_0.data.DrawerException;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

public class DrawerImageButton extends ImageButton implements GestureDetector.OnGestureListener {

	private static final String EMPTY_TEXT = "";
	/**
	 * Compared with the absolute X velocity reported by GestureDetector, in pixels per second.
	 */
	private static final int SWIPE_VELOCITY_THRESHOLD = 200;

	private GestureDetector gestureDetector;
	private ButtonEventListener buttonEventListener;

	public DrawerImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false on the down event lets ImageButton handle the press as well. The
		// detector still sees every later event, because onTouchEvent always passes events to it
		// first.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		// スワイプのログ
		Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT, 4), StringLookup.endsWith(EMPTY_TEXT, 6));
		// Ｘ軸スワイプ量
		float x = Math.abs(velocityX); // 横、絶対値
		// Ｙ軸スワイプ量
		float y = Math.abs(velocityY); // 縦、絶対値
		// For example, vx -500 with vy 100 calls onSwipe(true); vx 150 is under the threshold; vx
		// 300 with vy 400 is mostly vertical, so neither makes a call.
		if (x > y && x > SWIPE_VELOCITY_THRESHOLD) {
			// スワイプデータ
			Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT, 14), StringLookup.endsWith(EMPTY_TEXT, -18) + velocityX);
			// A positive X velocity is a rightward fling, reported as isLeft false.
			if (velocityX > 0) {
				if (buttonEventListener != null)
					result = buttonEventListener.onSwipe(false);
			}
			else {
				if (buttonEventListener != null)
					result = buttonEventListener.onSwipe(true);
			}
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		try {
			Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT, 98), StringLookup.endsWith(EMPTY_TEXT, 30));
		} catch (DrawerException e1) {
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT, 6), StringLookup.endsWith(EMPTY_TEXT, -63));
		if (buttonEventListener != null) {
			return buttonEventListener.onSingleTap();
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = gestureDetector.onTouchEvent(event);
		if (!result) {
			// The default press and click handling runs only for events that the detector did not
			// consume.
			result = super.onTouchEvent(event);
		}
		return result;
	}

	public void setButtonEventListener(ButtonEventListener listener) {
		try {
			this.buttonEventListener = listener;
		} catch (DrawerException e) {
		}
	}

	/**
	 * Returning true from either method marks that event as handled, so ImageButton's default
	 * touch handling is skipped for it.
	 */
	public interface ButtonEventListener {
		boolean onSwipe(boolean isLeft);
		boolean onSingleTap();
	}

}
