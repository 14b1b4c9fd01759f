/*
 * Implements a drawer-style menu item whose content panel slides in from the right or back out
 * over 500 ms when its button is swiped or tapped. A subclass calls bind with its content,
 * container and button, and bind must run before any other method that touches layoutParam. The
 * collapsed state is kept as a right shift made with padding, and the expanded state as zero
 * padding. expand and collapse flip expanded at once and set animating, which blocks gestures
 * until onAnimationEnd applies the final icon, padding and visibility. Listeners get true when an
 * expansion starts and false only after a collapse animation ends.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.ViewException;

public abstract class FileviewerMenuItemBaseView extends LinearLayout implements Animation.AnimationListener {

	private final static int ANIMATION_DURATION = 500;

	/**
	 * Receives true as soon as expand starts and false from onAnimationEnd after a collapse;
	 * collapseImmediately does not call it.
	 */
	public interface MenuItemEventListener {
		public void onExpandedChanged(boolean expanded);
	};

	private Context context;

	private LayoutParam layoutParam;

	private boolean expanded = false;
	/**
	 * When true, a tap toggles between expanded and collapsed; when false, a tap on a collapsed
	 * item runs onPrepare instead of expanding.
	 */
	private boolean locked;
	/**
	 * Set true when either animation starts and cleared only in onAnimationEnd; both gesture
	 * handlers ignore input while it is set.
	 */
	private boolean animating;

	private MenuItemEventListener listener;

	public FileviewerMenuItemBaseView(Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	protected abstract int getCollapsedIcon();

	protected abstract int getExpandedIcon();

	protected void bind(final LayoutParam layoutParam) {
		try {
			this.layoutParam = layoutParam;

			int width = context.getResources().getDimensionPixelSize(
					R.dimen.morenote_default_200dp);
			// Starts collapsed before the container has been measured: for example, a 400px
			// dimension gives left padding 400 and right padding -400, which pushes the content
			// fully past the right edge.
			this.layoutParam.content.setPadding(width, 0, width * -1, 0);

			this.layoutParam.button
					.setButtonEventListener(new DrawerImageButton.ButtonEventListener() {

						// Returns true only when the swipe changes state (right on collapsed
						// expands, left on expanded collapses); other directions, or any swipe
						// during an animation, return false.
						public boolean onSwipe(boolean swipeToRight) {
							boolean result = false;
							try {

								if (!animating) {

									if (swipeToRight && !expanded) {
										// 右スワイプ
										expand();
										result = true;

									} else if (!swipeToRight && expanded) {
										// 左スワイプ
										collapse();
										result = true;
									}

								}

							} catch (ViewException ex) {
							}
							return result;
						}

						public boolean onSingleTap() {
							boolean result = false;
							try {

								if (!animating) {

									if (locked) {

										if (expanded) {
											collapse();

										} else {
											expand();
										}
										result = true;

									} else {

										if (!expanded) {
											// An unlocked, collapsed item does not expand on tap;
											// it calls the subclass hook and resets the icon to
											// the collapsed one.
											onPrepare();

											FileviewerMenuItemBaseView.this.layoutParam.button
													.setImageResource(getCollapsedIcon());

											result = true;

										} else {
											collapse();
											result = true;
										}
									}

								}

							} catch (ViewException ex) {
							}
							return result;
						}
					});

		} catch (ViewException ex) {
		}
	}

	protected void setLocked(boolean locked) {
		try {
			this.locked = locked;

		} catch (ViewException ex) {
		}
	}

	protected void setAnimating(boolean animating) {
		try {
			this.animating = animating;

		} catch (ViewException ex) {
		}
	}

	protected boolean isAnimating() {
		return animating;
	}

	protected void reset() {
		try {

			collapseImmediately();
			layoutParam.content.setVisibility(VISIBLE);

		} catch (ViewException ex) {
		}
	}

	protected void onPrepare() {
	}

	protected void refreshIcon() {
		try {
			layoutParam.button.setImageResource(getCollapsedIcon());

		} catch (ViewException ex) {
		}
	}

	public void collapseImmediately() {
		try {

			if (expanded) {
				// No animation and no listener call; the shift uses the container's current width,
				// which is 0 before layout and then leaves the content unshifted.
				expanded = false;

				int width = layoutParam.container.getWidth();
				layoutParam.content.setPadding(width, 0, width * -1, 0);
				layoutParam.button.setImageResource(getCollapsedIcon());
			}

		} catch (ViewException ex) {
		}
	}

	protected void expand() {

		if (!expanded) {
			animating = true;

			// Set before the animation starts so onAnimationEnd picks the expanded branch; a
			// second expand during the slide is a no-op.
			expanded = true;
			if (listener != null) {
				listener.onExpandedChanged(true);
			}

			// The content is INVISIBLE with its padding cleared; Android still draws a view with a
			// running animation, and onAnimationEnd makes it VISIBLE.
			layoutParam.content.setVisibility(INVISIBLE);
			layoutParam.content.setPadding(0, 0, 0, 0);

			// Slides from x = container width to 0: with a 600px container, the content starts
			// 600px to the right and ends in place after 500 ms.
			TranslateAnimation anim = new TranslateAnimation(
					layoutParam.container.getWidth(), 0, 0, 0);
			anim.setDuration(ANIMATION_DURATION);
			anim.setFillAfter(false);
			anim.setFillBefore(true);
			anim.setAnimationListener(this);
			layoutParam.content.startAnimation(anim);
		}
	}

	protected void collapse() {
		try {

			if (expanded) {
				animating = true;

				expanded = false;

				layoutParam.content.setVisibility(INVISIBLE);

				// Padding stays 0 during the slide and is only re-shifted in onAnimationEnd,
				// because fillAfter is false and the view would otherwise snap back into sight.
				TranslateAnimation anim = new TranslateAnimation(0,
						layoutParam.container.getWidth(), 0, 0);
				anim.setDuration(ANIMATION_DURATION);
				anim.setFillAfter(false);
				anim.setFillBefore(true);
				anim.setAnimationListener(this);
				layoutParam.content.startAnimation(anim);
			}

		} catch (ViewException ex) {
		}
	}

	public void setEventListener(MenuItemEventListener listener) {
		try {
			this.listener = listener;
		} catch (ViewException ex) {
		}
	}

	public boolean isExpanded() {
		return expanded;
	}

	protected class LayoutParam {
		public LinearLayout content;
		public LinearLayout container;
		public DrawerImageButton button;

		public LayoutParam(LinearLayout content, LinearLayout container,
				DrawerImageButton button) {
			this.content = content;
			this.container = container;
			this.button = button;
		}
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// Branches on the state set when the animation began, not on which animation ended.
		if (expanded) {
			layoutParam.button.setImageResource(getExpandedIcon());
			layoutParam.content.setVisibility(VISIBLE);
			layoutParam.content.setAnimation(null);

		} else {
			// Reapplies the collapsed shift using the measured container width, the same way
			// collapseImmediately does.
			int width = layoutParam.container.getWidth();
			layoutParam.content.setPadding(width, 0, width * -1, 0);
			layoutParam.content.setVisibility(VISIBLE);
			layoutParam.content.setAnimation(null);
			layoutParam.button.setImageResource(getCollapsedIcon());

			if (listener != null) {
				listener.onExpandedChanged(false);
			}
		}
		animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

}
