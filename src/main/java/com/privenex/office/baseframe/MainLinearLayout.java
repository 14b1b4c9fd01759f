package com.privenex.office.baseframe;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The viewer's root layout; tells whether the soft keyboard covers part of the window.
 */
public class MainLinearLayout extends LinearLayout {

    public MainLinearLayout(Context context) {
        super(context);
    }

    public MainLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isKeaboardShown() {
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);
        int screenHeight = getRootView().getHeight();
        return screenHeight > 0 && screenHeight - r.bottom > screenHeight / 4;
    }
}
