/*
 * Each show builds a new white vertical list holding one tappable text per non-empty candidate,
 * sets it as the content and shows it at the word's bottom-left corner. A tap passes the misspelt
 * word and the chosen text to the engine's replace call, then dismisses the popup.
 */
package com.privenex.polarisoffice5.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.office.evengine.EvInterface;

/**
 * The suggestions for a misspelt word, shown under it; choosing one replaces the word.
 */
public class SpellCheckPopupWindow extends PopupWindow {

    private final Activity mActivity;

    public SpellCheckPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        // A focusable popup takes the input focus, including the back key, while it is open.
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show(Rect wordRect, final String wrongWord, String[] candidates) {
        LinearLayout list = new LinearLayout(mActivity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        // 8 dp of padding per suggestion, 16 px at density 2.
        int pad = (int) (8 * mActivity.getResources().getDisplayMetrics().density);
        for (final String candidate : candidates) {
            // Null and empty candidates get no row; if every candidate is skipped, an empty list
            // is still shown.
            if (candidate == null || candidate.length() == 0)
                continue;
            TextView item = new TextView(mActivity);
            item.setText(candidate);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EvInterface.getInterface().ISetReplace(wrongWord, 1, 1, 0, candidate, 0);
                    dismiss();
                }
            });
            list.addView(item);
        }
        setContentView(list);
        View anchor = mActivity.getWindow().getDecorView();
        // The word rectangle's left and bottom are used directly as the position against the decor
        // view. The rectangle must therefore be in that window's coordinates.
        showAtLocation(anchor, Gravity.NO_GRAVITY, wordRect.left, wordRect.bottom);
    }
}
