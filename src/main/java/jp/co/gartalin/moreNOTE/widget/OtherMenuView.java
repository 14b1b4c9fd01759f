/*
 * Builds the other-file viewer's drawer, which holds a lock switch whose state is forwarded to the
 * viewer through setMenuLocked. It owns two alpha animations that share one listener. When either
 * ends, the listener clears the base class's animating flag through setMenuVisibleFlag(false).
 * resetMenu, isMenuOpen and setMenuVisibleFlag simply pass through to the base class's reset,
 * isExpanded and setAnimating.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import jp.co.gartalin.moreNOTE_4_0.R;

/**
 * Menu of the other-file viewer: a drawer with the switch that keeps the menu from fading out.
 * The viewer fades it in and out with showAnimation and hideAnimation; the drawer ignores taps
 * while a fade runs.
 */
public class OtherMenuView extends FileviewerMenuItemBaseView {

	public AlphaAnimation showAnimation = null;
	public AlphaAnimation hideAnimation = null;

	/**
	 * Null until setFileViewer is called. Switch changes made before then are not forwarded
	 * anywhere.
	 */
	private OtherFileViewer fileViewer = null;
	private final Switch lockSwitch;

	public OtherMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.other_menu, this);
		LinearLayout menu = (LinearLayout) view.findViewById(R.id.otherMenuLayout);
		LinearLayout content = (LinearLayout) view.findViewById(R.id.otherContent);
		DrawerImageButton handle = (DrawerImageButton) view.findViewById(R.id.otherBtn);
		lockSwitch = (Switch) view.findViewById(R.id.otherLockSwitch);
		lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (fileViewer != null) {
					fileViewer.setMenuLocked(isChecked);
				}
			}
		});
		Animation.AnimationListener fadeListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Runs when either fade ends. The flag is only cleared here; setting it to true is
				// left to callers of setMenuVisibleFlag.
				setMenuVisibleFlag(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		};
		// The menu fades in over 300 ms and fades out over 500 ms.
		showAnimation = new AlphaAnimation(0f, 1f);
		showAnimation.setDuration(300);
		showAnimation.setAnimationListener(fadeListener);
		hideAnimation = new AlphaAnimation(1f, 0f);
		hideAnimation.setDuration(500);
		hideAnimation.setAnimationListener(fadeListener);
		bind(new LayoutParam(menu, content, handle));
		setLocked(true);
	}

	public void setFileViewer(OtherFileViewer fileViewer) {
		this.fileViewer = fileViewer;
	}

	/** Closes the drawer. */
	public void resetMenu() {
		reset();
	}

	public boolean isMenuOpen() {
		return isExpanded();
	}

	/** Marks a fade of the menu as running. */
	public void setMenuVisibleFlag(boolean fading) {
		setAnimating(fading);
	}

	@Override
	protected int getCollapsedIcon() {
		// Uses different icons for collapsed and expanded, while the bookmark and memo menus use
		// the same icon for both.
		return R.drawable.setting_button_left;
	}

	@Override
	protected int getExpandedIcon() {
		return R.drawable.setting_button_right;
	}
}
