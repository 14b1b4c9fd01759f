/*
 * Builds the preferences screen in code as three labelled spinners, each made by addSpinner with a
 * preselected position taken from the starting intent. Values that are missing or out of range
 * fall back to the first item. OK maps the spinner positions back to a font size, a theme index
 * and an encoding index. Cancel returns no data.
 */
package com.privenex.polarisoffice5.text.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.privenex.common.util.text.CharsetDetector;
import com.privenex.polarisoffice5.entbiz.R;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Text editor preferences: font size, theme and encoding (0 = auto, else the 1-based index in the
 * editor's charset list). Started by TextEditorActivity (request 1) with the current values in the
 * extras FontSize, Theme, Encoding; returns the chosen values under the same names. The encoding is
 * fixed for an .asc file (extra "UTF-8") and for a changed document (extra "changed").
 */
public class PreferencesActivity extends Activity {

	/**
	 * A spinner position is an index into this array; a font size that is not in it preselects
	 * position 0 (size 6).
	 */
	static final int[] FONT_SIZES = { 6, 8, 10, 12, 14, 16, 18, 20, 24, 28, 32, 36, 40 };

	private Spinner mFontSize;
	private Spinner mTheme;
	private Spinner mEncoding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.te_preferences);
		Intent intent = getIntent();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		ArrayList<String> sizes = new ArrayList<String>();
		int nSizeSel = 0;
		// The default 10 preselects position 2.
		int nFontSize = intent.getIntExtra("FontSize", 10);
		for (int i = 0; i < FONT_SIZES.length; i++) {
			sizes.add(String.valueOf(FONT_SIZES[i]));
			if (FONT_SIZES[i] == nFontSize)
				nSizeSel = i;
		}
		mFontSize = addSpinner(root, R.string.te_pref_font_size, sizes, nSizeSel);

		ArrayList<String> themes = new ArrayList<String>();
		themes.add(getString(R.string.te_pref_theme_white));
		themes.add(getString(R.string.te_pref_theme_black));
		themes.add(getString(R.string.te_pref_theme_sepia));
		themes.add(getString(R.string.te_pref_theme_green));
		// Clamped to the four themes: 7 becomes 3 and -1 becomes 0.
		mTheme = addSpinner(root, R.string.te_pref_theme, themes, Math.max(0, Math.min(3, intent.getIntExtra("Theme", 0))));

		// the same list as TextEditorActivity.loadAvailableCharsetList, after "auto"
		ArrayList<String> encodings = new ArrayList<String>();
		encodings.add(getString(R.string.te_pref_encoding_auto));
		// Only names the platform supports are listed, so position n (n ≥ 1) is the nth supported
		// name, which is the 1-based encoding index.
		for (String name : CharsetDetector.getAllDetectableCharsets()) {
			if (Charset.isSupported(name))
				encodings.add(name);
		}
		int nEncoding = intent.getIntExtra("Encoding", 0);
		// An index outside the list falls back to 0, auto.
		mEncoding = addSpinner(root, R.string.te_pref_encoding, encodings, nEncoding >= 0 && nEncoding < encodings.size() ? nEncoding : 0);
		// A disabled spinner still reports its preset position on OK, so the encoding comes back
		// unchanged.
		if (intent.getStringExtra("UTF-8") != null || intent.getBooleanExtra("changed", false))
			mEncoding.setEnabled(false);

		LinearLayout buttons = new LinearLayout(this);
		Button ok = new Button(this);
		ok.setText(R.string.cm_btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				// Valid because the spinner items were built from FONT_SIZES in the same order.
				data.putExtra("FontSize", FONT_SIZES[mFontSize.getSelectedItemPosition()]);
				data.putExtra("Theme", mTheme.getSelectedItemPosition());
				data.putExtra("Encoding", mEncoding.getSelectedItemPosition());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		Button cancel = new Button(this);
		cancel.setText(R.string.cm_btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No data intent, so the caller gets only the cancel code.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		buttons.addView(ok);
		buttons.addView(cancel);
		root.addView(buttons);
		setContentView(root);
	}

	/**
	 * The label goes in before the spinner, so calls in order stack label, spinner, label, spinner
	 * and so on; the spinner spans the full width.
	 */
	private Spinner addSpinner(LinearLayout root, int labelRes, ArrayList<String> items, int selection) {
		TextView label = new TextView(this);
		label.setText(labelRes);
		root.addView(label);
		Spinner spinner = new Spinner(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(selection);
		root.addView(spinner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return spinner;
	}
}
