/*
 * Shows the chart_type_names strings as a list and finishes on the first tap with that choice.
 * Only ChartType depends on the tap; the other extras are fixed or copied from the caller.
 * Pressing back sets no result.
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
 * Chooses the kind of chart to insert. The result carries ChartType, nDimention (2), barType,
 * StyleID (1) and PPT_CHART as it came in.
 */
public class ChartListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once and declared final so the click listener can return it.
		final boolean ppt = getIntent().getBooleanExtra("PPT_CHART", false);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.chart_type_names)));
		list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("PPT_CHART", ppt);
				// Types are numbered from 1 in list order: the first entry gives 1, the fourth
				// gives 4.
				data.putExtra("ChartType", position + 1);
				data.putExtra("nDimention", 2);
				data.putExtra("barType", 0);
				data.putExtra("StyleID", 1);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		setContentView(list);
	}
}
