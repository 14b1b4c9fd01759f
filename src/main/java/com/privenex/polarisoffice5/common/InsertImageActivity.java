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
 * Picks an image for the editor (type 3 replace, 4 insert, 5 blank frame) through the device's
 * image picker; the chosen image goes back to the editor as its gallery result.
 */
public class InsertImageActivity extends Activity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			Intent result = new Intent(getIntent());
			result.setData(data.getData());
			setResult(RESULT_OK, result);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) return;
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		try {
			startActivityForResult(pick, 1);
		} catch (android.content.ActivityNotFoundException e) {
			finish();
		}
	}
}
