/*
 * Builds two number fields preset from the width and height extras (0 when missing) and an OK
 * button. OK parses both fields and returns them with the type extra passed back unchanged. The
 * fields stay in this order: width first, then height.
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
 * Sets the size of the selected image or table (type "image" or "table"), starting from the
 * width and height it is given. OK returns width, height and type.
 */
public class ResizeImageActivity extends Activity {

	/**
	 * The number input type brings up a digit keyboard; the starting value is shown as plain
	 * decimal text.
	 */
	private EditText number(int value) {
		EditText e = new EditText(this);
		e.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		e.setText(String.valueOf(value));
		return e;
	}

	/**
	 * Surrounding spaces are trimmed, so " 120 " gives 120. Empty text, non-digits or a value too
	 * large for an int throw NumberFormatException and give 0.
	 */
	private static int parse(EditText e) {
		try {
			return Integer.parseInt(e.getText().toString().trim());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The type is not checked here; if it is missing, null is returned under "type".
		final String type = getIntent().getStringExtra("type");
		final EditText width = number(getIntent().getIntExtra("width", 0));
		final EditText height = number(getIntent().getIntExtra("height", 0));
		Button ok = new Button(this);
		ok.setText(R.string.cm_btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("width", parse(width));
				data.putExtra("height", parse(height));
				data.putExtra("type", type);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(width);
		root.addView(height);
		root.addView(ok);
		setContentView(root);
	}
}
