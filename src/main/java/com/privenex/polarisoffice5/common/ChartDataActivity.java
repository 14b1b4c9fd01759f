/*
 * Builds the editing grid in code: a header row of item names, then one row per series holding its
 * name and one value per item. Every cell is an EditText kept in one of three arrays. OK reads
 * them back in the same row order, flattens the values and returns them with the chart settings
 * copied from the starting intent, using defaults for any that are missing. Leaving without OK
 * sets no result data.
 */
package com.privenex.polarisoffice5.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.polarisoffice5.entbiz.R;

/**
 * Edits the data of a chart: a grid of series names, item names and values (2 series x 3 items
 * to start with). OK returns them as "Serial Name", "Item Name" and "Serial Data" (row by row),
 * with the chart settings it was given.
 */
public class ChartDataActivity extends Activity {

	static final int SERIES = 2;
	static final int ITEMS = 3;
	private EditText[] mSeries;
	private EditText[] mItems;
	private EditText[][] mData;

	private EditText cell(LinearLayout row, String text) {
		EditText e = new EditText(this);
		e.setSingleLine(true);
		e.setText(text);
		// Width 0 with weight 1 makes the cells in a row share its width equally.
		row.addView(e, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return e;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mItems = new EditText[ITEMS];
		LinearLayout head = new LinearLayout(this);
		// An empty first cell in the header sits above the series-name column, so the item names
		// line up over their value columns.
		head.addView(new TextView(this), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		for (int i = 0; i < ITEMS; i++) {
			mItems[i] = cell(head, "Item " + (i + 1));
		}
		root.addView(head);
		mSeries = new EditText[SERIES];
		mData = new EditText[SERIES][ITEMS];
		for (int s = 0; s < SERIES; s++) {
			LinearLayout row = new LinearLayout(this);
			mSeries[s] = cell(row, "Series " + (s + 1));
			for (int i = 0; i < ITEMS; i++)
				mData[s][i] = cell(row, String.valueOf((s + 1) * (i + 1)));
			root.addView(row);
		}
		Button ok = new Button(this);
		ok.setText(R.string.cm_btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = getIntent();
				Intent data = new Intent();
				String[] series = new String[SERIES];
				String[] items = new String[ITEMS];
				String[] values = new String[SERIES * ITEMS];
				for (int i = 0; i < ITEMS; i++)
					items[i] = mItems[i].getText().toString();
				for (int s = 0; s < SERIES; s++) {
					series[s] = mSeries[s].getText().toString();
					for (int i = 0; i < ITEMS; i++)
						values[s * ITEMS + i] = mData[s][i].getText().toString();
				}
				data.putExtra("Serial Name", series);
				data.putExtra("Item Name", items);
				data.putExtra("Serial Data", values);
				data.putExtra("PPT_CHART", in.getBooleanExtra("PPT_CHART", false));
				// Defaults for extras the caller did not send are ChartType 1, nDimention 2,
				// barType 0, StyleID 1 and PPT_CHART false.
				data.putExtra("ChartType", in.getIntExtra("ChartType", 1));
				data.putExtra("nDimention", in.getIntExtra("nDimention", 2));
				data.putExtra("barType", in.getIntExtra("barType", 0));
				data.putExtra("StyleID", in.getIntExtra("StyleID", 1));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		root.addView(ok);
		setContentView(root);
	}
}
