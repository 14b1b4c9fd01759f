/*
 * Builds, in code, a vertical screen of two WheelButton pickers and an OK button. Each picker
 * offers 1 to MAX_SPLIT in steps of one and starts at 2. OK reads both pickers and sends their
 * values back as decimal strings, so 3 rows and 4 columns give rows "3" and cols "4", then closes
 * the screen.
 */
package com.privenex.polarisoffice5.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privenex.polarisoffice5.entbiz.R;

/**
 * Asks into how many rows and columns the selected cell is split. OK returns them as the string
 * extras "rows" and "cols".
 */
public class SplitCellActivity extends Activity {

	/**
	 * Upper bound of both pickers; 10 gives the values 1 through 10.
	 */
	static final int MAX_SPLIT = 10;

	private WheelButton mRows;
	private WheelButton mCols;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mRows = new WheelButton(this);
		mRows.addIntData(1, MAX_SPLIT, MAX_SPLIT, 1, 2, R.string.dm_enter_row);
		mCols = new WheelButton(this);
		mCols.addIntData(1, MAX_SPLIT, MAX_SPLIT, 1, 2, R.string.dm_enter_col);
		Button ok = new Button(this);
		ok.setText(R.string.cm_btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("rows", String.valueOf(mRows.getIntData()));
				data.putExtra("cols", String.valueOf(mCols.getIntData()));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		root.addView(mRows);
		root.addView(mCols);
		root.addView(ok);
		setContentView(root);
	}
}
