/*
 * A ViewPager that decides on each intercepted touch whether it may page. In BOOK display mode
 * with a SINGLE or DOUBLE layout, it neither intercepts touches nor scrolls. Otherwise it pages,
 * unless the adapter's primary PDFImageView is zoomed past 1.0 and its isAtLeftEdge and
 * isAtBoundary both return true, in which case the touch is left to the child.
 * onInterceptTouchEvent recomputes swipeEnabled and onTouchEvent only reads it, and the adapter is
 * cast to PagerEventListener.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import jp.co.gartalin.moreNOTE_4_0.data.AppSettings2;
import jp.co.gartalin.moreNOTE_4_0.data.ViewPagerException;

/**
 * 表示モードとPDFImageViewのズーム状態に応じて、スワイプ判定を切り替えるViewPager。
 */
public class CustomViewPager extends ViewPager {

	/**
	 * Set only by updateEdgeState and read only in onInterceptTouchEvent.
	 */
	private boolean hasLeftEdge;
	private boolean pageAtBoundary;
	/**
	 * True from initGesture until the first intercepted event recomputes it.
	 */
	private boolean swipeEnabled;

	private GestureDetector gestureDetector = null;
	/**
	 * Every callback reports the event as unhandled.
	 */
	private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
    };

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initGesture(context);
	}

	public CustomViewPager(Context context) {
		super(context);
		this.initGesture(context);
	}

    private final void initGesture(Context context) {
    	try {
			gestureDetector = new GestureDetector(context, gestureListener);
			// Long-press detection is turned off for this detector.
			gestureDetector.setIsLongpressEnabled(false);
			swipeEnabled = true;
		} catch (ViewPagerException e) {
		}
    }

	/**
     * PDFImageViewの状態を取得する
     *
     */
	private final void updateEdgeState(PDFImageView v) {
		try {
			hasLeftEdge = v.isAtLeftEdge();
			pageAtBoundary = v.isAtBoundary();
		} catch (ViewPagerException e) {
		}
	}

	/**
	 * インターセプトイベントを受け取る。
	 * ズーム率が１より大きく、端にある場合は、ViewPagerへのタッチイベントは処理されない。
	 * @param ev イベント
	 * @return 処理済みの場合は、true. そうでない場合、フレームワーク既定の処理に委ねる場合は、false
	 */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

		AppSettings2.DisplayMode mode   = AppSettings2.getInstance().getDisplayMode();
		AppSettings2.PageLayout layout  = AppSettings2.getInstance().getPageLayout();
		if (mode == AppSettings2.DisplayMode.BOOK && (layout == AppSettings2.PageLayout.SINGLE || layout == AppSettings2.PageLayout.DOUBLE)) {
			// ＃ページモードで1Pと2Pのときだけ、ViewPagerによるジェスチャー判定をやめる。
			swipeEnabled = false;
		} else {
			// ＃上記以外の場合は常にtrue
			swipeEnabled = true;
		}

    	// A non-null adapter that does not implement PagerEventListener throws ClassCastException
    	// here. A null adapter gives a null listener, which fails at getPrimaryImage when swiping
    	// is enabled.
    	PagerEventListener listener = (PagerEventListener)this.getAdapter();
		boolean handled = false;
		if (swipeEnabled) {
			PDFImageView v = listener.getPrimaryImage();
			if (v != null && v.getZoom() > 1.0f) {
				/**
				 * ズームされている場合
				 */
				updateEdgeState(v);
				// Returning false leaves the gesture with the zoomed child view instead of turning
				// the page.
				if (hasLeftEdge && pageAtBoundary) {
					return false;
				}
			}
			try {
				handled = super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				// ＃pointerIndex out of range 等の例外が発生する場合がある
				e.printStackTrace();
				// When the base class throws IllegalArgumentException, the pager claims the
				// gesture by returning true.
				return true;
			}
		}
        return handled;
    }

	/**
	 * タッチイベントを受け取る。
	 * @param ev イベント
	 * @return 処理済みの場合は、true. そうでない場合、フレームワーク既定の処理に委ねる場合は、false
	 */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	boolean handled = true;
    	// An event with negative x is replaced by a synthetic ACTION_UP at (0, 0) that keeps the
    	// original times, and is fed back through this method. Because its x is 0, it takes the
    	// normal branch.
    	if (ev.getX() < 0) {
    		handled = CustomViewPager.this.onTouchEvent(MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), MotionEvent.ACTION_UP, 0, 0, 0));
    	}
    	else {
    		try {
    			// When swipeEnabled is false, super.onTouchEvent is not called and the event is
    			// reported as unhandled.
    			if (swipeEnabled && super.onTouchEvent(ev) == true) {
    				handled = true;
    			}
    			else {
    				handled = false;
    			}
			} catch (IllegalArgumentException e) {
				// ＃例外は発生してしまうが
				// ＃処理継続する
			}
    	}
    	// If super.onTouchEvent threw IllegalArgumentException, handled keeps its starting value,
    	// true.
    	return handled;
    }
}
