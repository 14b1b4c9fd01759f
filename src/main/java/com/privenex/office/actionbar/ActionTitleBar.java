/*
 * Builds the bar in code: a weighted title fills the width, the button sits at its end, and the
 * bar is added to the container found by layoutId when there is one. show and hide set both the
 * bar and its container, and isShow needs both to be visible, which the draw-mode checks build on.
 * Title text is kept as a resource id so onLocaleChanged can reload it, and finalizeActionTitleBar
 * takes the bar back out of the container.
 */
package com.privenex.office.actionbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;

/**
 * A title bar with one action button, placed in the activity's container view (layoutId). The
 * button calls the activity's actionTitleBarButtonClick(). eventType tells which mode the bar
 * stands for (49 free draw, 105 table draw); type picks the button style.
 */
public class ActionTitleBar {

    private final Activity mActivity;
    private final ViewGroup mContainer;
    private final LinearLayout mBar;
    private final TextView mTitle;
    private final Button mButton;
    private int mType;
    private int mEventType;
    private int mTitleRes;
    private int mTooltipRes;
    private int mBackupImage;

    public ActionTitleBar(Activity activity, int layoutId) {
        this(activity, layoutId, 0, 0);
    }

    public ActionTitleBar(Activity activity, int layoutId, int type, int eventType) {
        mActivity = activity;
        mType = type;
        mEventType = eventType;
        // A missing container leaves the bar unattached; every later use of mContainer checks for
        // null.
        mContainer = (ViewGroup) activity.findViewById(layoutId);
        mBar = new LinearLayout(activity);
        mBar.setOrientation(LinearLayout.HORIZONTAL);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        mTitle = new TextView(activity);
        mBar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mButton = new Button(activity);
        mButton.setText(android.R.string.ok);
        // Type 0 hides the button, leaving only the title.
        mButton.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click reaches the activity only when it implements EV_ACTIONBAR_EVENT;
                // otherwise nothing happens.
                if (mActivity instanceof EvBaseE.EV_ACTIONBAR_EVENT)
                    ((EvBaseE.EV_ACTIONBAR_EVENT) mActivity).actionTitleBarButtonClick();
            }
        });
        mButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false when no tooltip is set leaves the long press unconsumed.
                if (mTooltipRes != 0)
                    Utils.showToolTip(mActivity, mBar, mButton, mTooltipRes);
                return mTooltipRes != 0;
            }
        });
        mBar.addView(mButton);
        if (mContainer != null)
            mContainer.addView(mBar);
        // Sets the starting height from the current orientation.
        changeActionTitleBarHeight();
    }

    public void setTitle(int resId) {
        mTitleRes = resId;
        mTitle.setText(resId);
    }

    public void show() {
        if (mContainer != null)
            mContainer.setVisibility(View.VISIBLE);
        mBar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mBar.setVisibility(View.GONE);
        if (mContainer != null)
            mContainer.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return mBar.getVisibility() == View.VISIBLE && (mContainer == null || mContainer.getVisibility() == View.VISIBLE);
    }

    /**
     * Event type 49 counts as free draw mode only while the bar is visible.
     */
    public boolean isFreeDrawMode() {
        return isShow() && mEventType == 49;
    }

    public boolean isTableDrawMode() {
        return isShow() && mEventType == 105;
    }

    public void changeType(int eventType) {
        mEventType = eventType;
    }

    public Button getButton() {
        return mButton;
    }

    public void setButtonEnabled(boolean enabled) {
        mButton.setEnabled(enabled);
    }

    /** The button shows the icon, and its long press the tooltip text. */
    public void setButtonImage_ex(int iconRes, int tooltipRes) {
        // Clearing the text also stops onLocaleChanged from putting "OK" back over the icon.
        mButton.setText("");
        mButton.setBackgroundResource(iconRes);
        mTooltipRes = tooltipRes;
    }

    public void setBackupImage(int resId) {
        mBackupImage = resId;
        mBar.setBackgroundResource(resId);
    }

    public void changeActionTitleBarHeight() {
        changeActionTitleBarHeight(mActivity.getResources().getConfiguration().orientation);
    }

    /** Landscape bars are lower than portrait ones. */
    public void changeActionTitleBarHeight(int orientation) {
        // 40 dip in landscape, 48 otherwise, converted to pixels for the minimum height.
        int dip = orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? 40 : 48;
        mBar.setMinimumHeight(Utils.dipToPixel(mActivity, dip));
    }

    public void onLocaleChanged() {
        if (mTitleRes != 0)
            mTitle.setText(mTitleRes);
        // Only a button that still shows text gets its "OK" reloaded.
        if (mButton.getText().length() > 0)
            mButton.setText(android.R.string.ok);
    }

    public void finalizeActionTitleBar() {
        if (mContainer != null)
            mContainer.removeView(mBar);
    }
}
