/*
 * Turns each MultiListItem into a row built afresh on every getView call; convertView is never
 * reused. A row holds an optional icon, a text that takes the remaining width and an optional
 * check box. Whether a row is enabled comes from its item. A tap on a check box writes the new
 * state back into the item, then posts it to the handler.
 */
package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter of the popup lists: each MultiListItem becomes a row with its icon, its text and, for
 * check rows, a check box showing the right button state. Disabled items are greyed and not
 * selectable.
 */
public class MultiAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<MultiListItem> mItems;
	private final Handler mHandler;

	public MultiAdapter(Context context, ArrayList<MultiListItem> items) {
		this(context, items, null);
	}

	/** handler: gets message what = row, arg1 = new right button state, when a check box is tapped. */
	public MultiAdapter(Context context, ArrayList<MultiListItem> items, Handler handler) {
		mContext = context;
		mItems = items;
		mHandler = handler;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the item's own id, not its position, so callers can tell rows apart even when
		// the list is reordered.
		return mItems.get(position).getItemId();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled for each row, which is how disabled items
		// become unselectable.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return mItems.get(position).isEnabled();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MultiListItem item = mItems.get(position);
		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// 8 dp is turned into pixels for the current screen; at density 2 this gives 16 px of
		// padding.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
		row.setPadding(pad, pad, pad, pad);

		// Only positive ids get an icon; the text-only constructors store -1, which skips it.
		if (item.getIconId() > 0) {
			ImageView icon = new ImageView(mContext);
			icon.setImageResource(item.getIconId());
			icon.setPadding(0, 0, pad, 0);
			row.addView(icon);
		}

		TextView text = new TextView(mContext);
		text.setText(item.getText1());
		// A colour of 0 means the text keeps its default colour.
		if (item.getTextColor() != 0)
			text.setTextColor(item.getTextColor());
		text.setEnabled(item.isEnabled());
		row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

		// -1 means the row has no check box; 1 shows it checked and any other value unchecked.
		if (item.getRightBtnState() != -1) {
			CheckBox check = new CheckBox(mContext);
			check.setChecked(item.getRightBtnState() == 1);
			// The box is kept unfocusable so that the row itself can still receive the list's item
			// clicks.
			check.setFocusable(false);
			// Without a handler, the box only shows the state and ignores taps.
			check.setClickable(mHandler != null);
			if (mHandler != null) {
				check.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The item is updated before the message is sent, so a rebuilt row shows
						// the new state. The message's what is the row position and arg1 is the
						// state.
						item.setRightBtnState(((CheckBox) v).isChecked() ? 1 : 0);
						mHandler.obtainMessage(position, item.getRightBtnState(), 0).sendToTarget();
					}
				});
			}
			row.addView(check);
		}
		return row;
	}
}
