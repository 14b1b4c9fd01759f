/*
 * Builds an AlertDialog around a single-choice list of the cell_insert_options strings, with the
 * first entry checked and remembered as the choice. Taps on the list update mChoice, OK turns it
 * into a handler message, and Cancel only closes the dialog.
 */
package com.privenex.polarisoffice5.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.privenex.polarisoffice5.entbiz.R;

/**
 * Asks how cells are inserted: shift right, shift down, whole row or whole column. OK sends the
 * handler a message with what = the event type and arg1 = the choice (0..3).
 */
public class CellEventDlg extends AlertDialog {

	private final int mEventType;
	private Handler mHandler = null;
	/**
	 * An index into cell_insert_options; it starts at 0 to match the entry that init checks first.
	 */
	private int mChoice = 0;

	public CellEventDlg(Activity activity, int theme, int eventType) {
		super(activity, theme);
		mEventType = eventType;
		init(activity);
	}

	public CellEventDlg(Activity activity, int eventType) {
		super(activity);
		mEventType = eventType;
		init(activity);
	}

	private void init(Activity activity) {
		setTitle(R.string.dm_insert_cells);
		String[] items = activity.getResources().getStringArray(R.array.cell_insert_options);
		setButton(BUTTON_POSITIVE, activity.getString(R.string.cm_btn_ok), new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// With no handler set, OK only closes the dialog and the choice is lost.
				if (mHandler != null) {
					// what carries the event type given to the constructor and arg1 the list
					// position, so the third entry sends arg1 = 2.
					Message msg = mHandler.obtainMessage(mEventType, mChoice, 0);
					mHandler.sendMessage(msg);
				}
			}
		});
		setButton(BUTTON_NEGATIVE, activity.getString(R.string.cm_btn_cancel), (OnClickListener) null);
		android.widget.ListView list = new android.widget.ListView(activity);
		list.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new android.widget.ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, items));
		list.setItemChecked(0, true);
		list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
				mChoice = position;
			}
		});
		setView(list);
	}

	/**
	 * Returns this, so the call can be chained after the constructor before show.
	 */
	public CellEventDlg setEventHandler(Handler handler) {
		mHandler = handler;
		return this;
	}
}
