/*
 * Builds a masked password field and an OK button in code. When REFAIL is set, the field opens
 * with the open-password error already shown. OK returns the typed text with RESULT_OK and
 * finishes; leaving any other way sets no result.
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
 * Asks for the password of an encrypted document (REFAIL: an earlier try failed). OK returns it
 * under key_new_file.
 */
public class PasswordActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final EditText edit = new EditText(this);
		// The text class is combined with the password variation so that typed characters are
		// masked.
		edit.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edit.setHint(R.string.string_indicate_write_doc_password);
		if (getIntent().getBooleanExtra("REFAIL", false))
			edit.setError(getString(R.string.dm_open_password_error));
		Button ok = new Button(this);
		ok.setText(R.string.cm_btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				// The text is returned as typed, so an empty password is sent back unchanged.
				data.putExtra("key_new_file", edit.getText().toString());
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
