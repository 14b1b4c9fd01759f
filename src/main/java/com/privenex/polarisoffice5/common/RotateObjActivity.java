/*
 * Builds an angle wheel, flip and mirror check boxes and an OK button. The wheel starts from the
 * intent's angle, or 0 when it is missing. OK returns the wheel's current value, both check states
 * and a preset, then finishes.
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
 * Rotates or flips the selected object: angle 0..359 (starting from "angle"), flip, mirror and a
 * preset. OK returns angle, flip, mirror and preset.
 */
public class RotateObjActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final WheelButton angle = new WheelButton(this);
		angle.addIntData(0, 359, 360, 1, getIntent().getIntExtra("angle", 0), -1, true);
		// Flip and mirror always start unchecked; the intent is not read for them.
		final CheckBox flip = new CheckBox(this);
		flip.setText("flip");
		final CheckBox mirror = new CheckBox(this);
		mirror.setText("mirror");
		Button ok = new Button(this);
		ok.setText(R.string.cm_btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("angle", angle.getIntData());
				data.putExtra("flip", flip.isChecked());
				data.putExtra("mirror", mirror.isChecked());
				// This screen offers no preset choice, so the preset is always returned as 0.
				data.putExtra("preset", 0);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(angle);
		root.addView(flip);
		root.addView(mirror);
		root.addView(ok);
		setContentView(root);
	}
}
