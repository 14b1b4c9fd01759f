/*
 * A popup row of four buttons, each tied to an action code from 0 to 3 that chooses which editor
 * call is made. A tap dismisses the popup and then posts the call to a main-thread Handler, so the
 * editor acts only after the popup is gone. removeAllMessage empties that Handler and drops any
 * tapped action still waiting to run. calcSize measures the content without limits, so a caller
 * can place the popup before showing it.
 */
package com.privenex.polarisoffice5.common;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.polarisoffice5.entbiz.R;

/**
 * The menu shown on a touched table cell: delete, select, merge and split cells.
 */
public class TouchTableMenuWindow extends PopupWindow {

    private final EvBaseEditorActivity mActivity;
    private final LinearLayout mContent;
    /**
     * Queues each tapped action on the main looper; removeAllMessage clears this queue.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public TouchTableMenuWindow(EvBaseEditorActivity activity) {
        super(activity);
        mActivity = activity;
        mContent = new LinearLayout(activity);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        mContent.setBackgroundResource(R.drawable.popover_bg);
        addItem(R.string.dm_delete_cells, 0);
        addItem(R.string.dm_select_cells, 1);
        addItem(R.string.dm_merge_cells, 2);
        addItem(R.string.dm_split_cells, 3);
        setContentView(mContent);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    private void addItem(int textRes, final int action) {
        Button b = new Button(mActivity);
        b.setText(textRes);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Run after the popup is gone, as the cell dialogs open over the document.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any code other than 0, 1 or 2 reaches the default branch, so 3 calls
                        // OnSplitCellsActivity.
                        switch (action) {
                            case 0: mActivity.OnDeleteCells(); break;
                            case 1: mActivity.OnSelectCells(); break;
                            case 2: mActivity.OnMergeCells(); break;
                            default: mActivity.OnSplitCellsActivity(); break;
                        }
                    }
                });
            }
        });
        mContent.addView(b);
    }

    /** The popup's size once laid out. */
    public Point calcSize() {
        // UNSPECIFIED lets the row take its natural width and height, the size of four buttons
        // side by side.
        mContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return new Point(mContent.getMeasuredWidth(), mContent.getMeasuredHeight());
    }

    public void removeAllMessage() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
