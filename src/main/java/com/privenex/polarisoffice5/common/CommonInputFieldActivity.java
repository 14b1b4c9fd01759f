/*
 * Puts a single-line EditText above an OK button. OK returns the text as typed, even when it is
 * empty, with the incoming field type; without OK no result is set.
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
 * A one-line input with a title (key_title_text) and a starting value (key_filed_get_value). OK
 * returns the field type unchanged (key_filed_type) and the value (key_filed_set_value).
 */
public class CommonInputFieldActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int type = getIntent().getIntExtra("key_filed_type", 0);
		int title = getIntent().getIntExtra("key_title_text", 0);
		// 0 means no title resource was given, so the activity keeps its default title.
		if (title != 0)
			setTitle(title);
		final EditText edit = new EditText(this);
		edit.setSingleLine(true);
		String value = getIntent().getStringExtra("key_filed_get_value");
		// A missing starting value leaves the field empty.
		if (value != null)
			edit.setText(value);
		Button ok = new Button(this);
		ok.setText(R.string.cm_btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				// The type is echoed back and is 0 when none came in.
				data.putExtra("key_filed_type", type);
				data.putExtra("key_filed_set_value", edit.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(edit);
		root.addView(ok);
		setContentView(root);
	}
}
