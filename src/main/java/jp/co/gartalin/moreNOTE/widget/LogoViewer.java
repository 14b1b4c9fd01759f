/*
 * Shows a logo image chosen for the screen orientation, with a translucent control bar holding a
 * size button. A single tap on the image shows or hides the bar with fade animations. Showing the
 * bar also posts hideRunnable, which hides it again after HIDE_DELAY_MS. Clicks on the size button
 * are passed on through notifyCallbacksRefresh. showRecoveryButton and showFullscreenButton switch
 * the button's icon.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.QuotaException;

/**
 * ロゴビューアー
 *
 */
public class LogoViewer extends FileViewerBaseView implements OnGestureListener {

  private LinearLayout transBar;
  private ImageView logoImage;
  private ImageButton sizeButton;
  /**
   * Created on the thread that builds the view; posts and cancels hideRunnable.
   */
  private Handler handler = new Handler();
  /**
   * Delay in milliseconds before the bar hides itself, i.e. five seconds.
   */
  private static final int HIDE_DELAY_MS = 5000;

  private Runnable hideRunnable = new Runnable() {
    public void run() {
      try {
        hideControls();
      } catch (QuotaException e) {
        // nop
      }
    }
  };

  /**
   * Starts false to match the bar being set INVISIBLE in initViews.
   */
  private boolean controlsVisible = false;

  private GestureDetector gestureDetector;

  /**
   * コンストラクタ
   * 
   * @param context
   *            画面
   * @param attrs
   *            属性セット
   */
  public LogoViewer(final Context context, final AttributeSet attrs) {
    super(context, attrs);

    // Inflates the layout into this view, so its children are looked up from the returned root.
    this.initViews(LayoutInflater.from(context).inflate(R.layout.logo_viewer, this));
  }

  /**
   * 初期化処理
   *
   * @param view
   *            ビュー
   */
  private final void initViews(final View view) {
    gestureDetector = new GestureDetector(getContext(), this);
    logoImage = (ImageView) view.findViewById(R.id.LogoImageView);
    // Passes every event to the GestureDetector and returns true, so the image keeps receiving the
    // rest of the gesture. Because of this, the detector sees the finger lift and reports
    // onSingleTapUp even though onDown returns false.
    logoImage.setOnTouchListener(new OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        boolean res = false;
        try {
          gestureDetector.onTouchEvent(event);
          res = true;
        } catch (QuotaException e) {
          // nop
        }
        return res;

      }
    });
    transBar = (LinearLayout) view.findViewById(R.id.LogoViewTransBar);
    transBar.setVisibility(View.INVISIBLE);
    sizeButton = (ImageButton) view.findViewById(R.id.LogoViewSizeChengeButton);
    sizeButton.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        try {
          notifyCallbacksRefresh();
        } catch (QuotaException e) {
          // nop
        }
      }
    });

    // Sets the first image from the current configuration; later orientation changes go through
    // setLogoForOrientation.
    Configuration config = getResources().getConfiguration();
    if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
      logoImage.setImageResource(R.drawable.firstview_image_vertical);
    } else {
      logoImage.setImageResource(R.drawable.firstview_image_horizontal);
    }
  }

  /**
   * @see LogoViewer#hideControls()
   * 
   * コントロールバーを非表示にする
   *
   * @param viewer
   *            ロゴビューアー
   */
  static void runHide(LogoViewer viewer) {
    // Package-level access to the private hideControls.
    viewer.hideControls();
  }

  /**
   * コントロールバーを非表示にする
   */
  private final void hideControls() {
    try {
      // Does nothing if the bar is already hidden. Removing hideRunnable stops a pending delayed
      // hide from running after a manual hide.
      if (controlsVisible) {
        transBar.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_out));
        transBar.setVisibility(View.INVISIBLE);
        controlsVisible = false;
        handler.removeCallbacks(hideRunnable);
      }
    } catch (QuotaException e) {
      // nop
    }
  }

  /**
   * コントロールのオンまたはオフを切り替える
   */
  private final void toggleControls() {
    try {
      if (controlsVisible) {
        hideControls();
      } else {
        // Fades the bar in and schedules the automatic hide. A manual hide before then cancels it,
        // so at most one hide is pending.
        transBar.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_in));
        transBar.setVisibility(View.VISIBLE);
        controlsVisible = true;
        handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
      }
    } catch (QuotaException e) {
      // nop
    }
  }

  /**
   * @return ジェスチャーディテクター
   * 
   * 画面タッチ感知
   * 
   */
  static GestureDetector getGestureDetector(LogoViewer viewer) {
    return viewer.gestureDetector;
  }

  /**
   * 復元ボタン表示
   */
  public void showRecoveryButton() {
    try {
      sizeButton.setImageResource(R.drawable.filelist_recovery_button);
    } catch (QuotaException e) {
      // nop
    }
  }

  /**
   * フルスクリーンボタンへ変更する
   */
  public void showFullscreenButton() {
    try {
      sizeButton.setImageResource(R.drawable.fileview_fullscreen_button);
    } catch (QuotaException e) {
      // nop
    }
  }

  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {}

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {}

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    try {
      // Every single tap toggles the bar: tap once to show it, tap again within five seconds to
      // hide it early.
      toggleControls();
    } catch (QuotaException e1) {
      // nop
    }
    return false;
  }

  @Override
  public void setVisibility(int visibility) {

    // When this view is hidden or removed from the layout, the bar is hidden without animation and
    // any pending automatic hide is cancelled.
    if (visibility != VISIBLE) {
      transBar.setVisibility(View.INVISIBLE);
      handler.removeCallbacks(hideRunnable);
    }

    super.setVisibility(visibility);
  }

  /**
   * 方向に従ってロゴを設定する
   *
   * @param orientation
   *            方向
   */
  public void setLogoForOrientation(int orientation) {
    // Any value other than portrait, including landscape and undefined, uses the horizontal image.
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      logoImage.setImageResource(R.drawable.firstview_image_vertical);
    } else {
      logoImage.setImageResource(R.drawable.firstview_image_horizontal);
    }
  }
}
