/*
 * Builds a multiple-choice list from the page_layout_options strings and pre-checks its rows from
 * the given Boolean list. Both constructors go through init, which wires the OK button to read
 * every row's checked state into a new list and post it. The OK listener reads mHandler only when
 * it is clicked, so setEventHandler may be called after construction. Cancel has no listener and
 * only closes the dialog.
 */
package com.privenex.polarisoffice5.common;

import java.util.ArrayList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.privenex.polarisoffice5.entbiz.R;

/**
 * The page layout check list: one check per option, preset from data. OK sends the handler a
 * message with what = the event type and obj = the checked states (ArrayList<Boolean>).
 */
public class LayoutDlg extends AlertDialog {

	private final int mEventType;
	private final ArrayList<Boolean> mData;
	private Handler mHandler = null;

	public LayoutDlg(Activity activity, int theme, int eventType, ArrayList<Boolean> data) {
		super(activity, theme);
		mEventType = eventType;
		// A null list becomes an empty one, so no row starts checked and the pre-check loop in
		// init ends at once.
		mData = data == null ? new ArrayList<Boolean>() : data;
		init(activity);
	}

	public LayoutDlg(Activity activity, int eventType, ArrayList<Boolean> data) {
		super(activity);
		mEventType = eventType;
		mData = data == null ? new ArrayList<Boolean>() : data;
		init(activity);
	}

	private void init(Activity activity) {
		setTitle(R.string.dm_page_layout);
		String[] items = activity.getResources().getStringArray(R.array.page_layout_options);
		final android.widget.ListView list = new android.widget.ListView(activity);
		list.setChoiceMode(android.widget.ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new android.widget.ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice, items));
		// Stops at the shorter of the options and the data: with 5 options and 3 values, rows 3
		// and 4 start unchecked, and any extra values are ignored.
		for (int i = 0; i < items.length && i < mData.size(); i++)
			list.setItemChecked(i, mData.get(i));
		setView(list);
		setButton(BUTTON_POSITIVE, activity.getString(R.string.cm_btn_ok), new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The result has one entry per list row, not per input value, so it can be longer
				// than the data passed in; mData itself is left unchanged.
				ArrayList<Boolean> result = new ArrayList<Boolean>();
				for (int i = 0; i < list.getCount(); i++)
					result.add(list.isItemChecked(i));
				// With no handler set, OK just closes the dialog and sends no message.
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage(mEventType, result);
					mHandler.sendMessage(msg);
				}
			}
		});
		setButton(BUTTON_NEGATIVE, activity.getString(R.string.cm_btn_cancel), (OnClickListener) null);
	}

	public LayoutDlg setEventHandler(Handler handler) {
		mHandler = handler;
		return this;
	}
}
