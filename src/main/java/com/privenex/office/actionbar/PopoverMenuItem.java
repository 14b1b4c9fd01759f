/*
 * One popover row, built in code by build(): an optional icon, a label that takes the free width,
 * and a check box. Every row holds the check box, but only the check-box constructor shows it. The
 * icon constructors keep the checked state in the hidden box, so isChecked and setCheckBoxToggle
 * work the same for both kinds of row.
 */
package com.privenex.office.actionbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.util.Utils;

/**
 * One row of an action-bar popover: an icon and a label, or a label with a check box.
 */
public class PopoverMenuItem extends LinearLayout {

    public CheckBox mCheckBox;
    private final int mMenuId;

    /** An icon with a label (the account-style list). */
    public PopoverMenuItem(Activity activity, int menuId, int iconRes, String text) {
        // Creates an unchecked, enabled row.
        this(activity, menuId, iconRes, text, false, true);
    }

    /** A label with a check box whose changes go to the listener. */
    public PopoverMenuItem(Activity activity, int menuId, String text, boolean checked, boolean enabled,
                           CompoundButton.OnCheckedChangeListener listener) {
        super(activity);
        mMenuId = menuId;
        build(activity, 0, text, enabled);
        mCheckBox.setVisibility(View.VISIBLE);
        mCheckBox.setChecked(checked);
        // The check box takes the menu id, so a shared listener can tell the rows apart by the
        // button view it receives.
        mCheckBox.setId(menuId);
        mCheckBox.setOnCheckedChangeListener(listener);
    }

    /** An icon with a label; checked marks the current choice. */
    public PopoverMenuItem(Activity activity, int menuId, int iconRes, String text, boolean checked, boolean enabled) {
        super(activity);
        mMenuId = menuId;
        build(activity, iconRes, text, enabled);
        mCheckBox.setChecked(checked);
        // The selected state marks the current choice on the row itself, since its check box stays
        // hidden.
        setSelected(checked);
    }

    private void build(Activity activity, int iconRes, String text, boolean enabled) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = Utils.dipToPixel(activity, 8);
        setPadding(pad, pad, pad, pad);
        // An icon view is added only for a nonzero resource, so check-box rows start with the
        // label.
        if (iconRes != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconRes);
            icon.setEnabled(enabled);
            addView(icon);
        }
        TextView label = new TextView(activity);
        label.setText(text);
        label.setPadding(pad, 0, pad, 0);
        label.setEnabled(enabled);
        // Weight 1 with zero width lets the label take all space between the icon and the check
        // box.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mCheckBox = new CheckBox(activity);
        mCheckBox.setVisibility(View.GONE);
        mCheckBox.setEnabled(enabled);
        addView(mCheckBox);
        // A disabled row is not clickable but stays focusable; the enabled state is also applied
        // to its child views.
        setEnabled(enabled);
        setClickable(enabled);
        setFocusable(true);
    }

    public int getMenuId() {
        return mMenuId;
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public void setCheckBoxToggle() {
        mCheckBox.toggle();
    }
}
