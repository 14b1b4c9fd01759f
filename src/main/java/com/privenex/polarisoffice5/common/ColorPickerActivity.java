/*
 * Lays out one swatch View per COLORS entry in a six-column grid and finishes with the colour of
 * the first swatch tapped. The incoming colour only marks the matching swatch as selected, and
 * color_type is returned exactly as it came in.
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
 * Picks a colour from a grid of presets. The colour type (what the colour is for) comes in with
 * color_type and goes back unchanged with the chosen color_value.
 */
public class ColorPickerActivity extends Activity {

	/**
	 * ARGB values; the 18 entries fill three rows of six, and the last has zero alpha, so its
	 * swatch is transparent.
	 */
	static final int[] COLORS = { 0xFF000000, 0xFF424242, 0xFF9E9E9E, 0xFFFFFFFF, 0xFFE53935, 0xFFD81B60,
			0xFF8E24AA, 0xFF3949AB, 0xFF1E88E5, 0xFF00897B, 0xFF43A047, 0xFFC0CA33,
			0xFFFDD835, 0xFFFB8C00, 0xFFF4511E, 0xFF6D4C41, 0xFF546E7A, 0x00000000 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int type = getIntent().getIntExtra("color_type", 0);
		// With no color_value given, black counts as the current colour and its swatch is marked.
		int current = getIntent().getIntExtra("color_value", 0xFF000000);
		android.widget.GridLayout grid = new android.widget.GridLayout(this);
		grid.setColumnCount(6);
		// 40 density-independent pixels in device pixels, for example 80 px at density 2.0; the
		// cast truncates.
		int size = (int) (40 * getResources().getDisplayMetrics().density);
		for (final int color : COLORS) {
			View swatch = new View(this);
			swatch.setBackgroundColor(color);
			swatch.setSelected(color == current);
			swatch.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent data = new Intent();
					data.putExtra("color_type", type);
					data.putExtra("color_value", color);
					setResult(RESULT_OK, data);
					finish();
				}
			});
			android.widget.GridLayout.LayoutParams lp = new android.widget.GridLayout.LayoutParams();
			lp.width = size;
			lp.height = size;
			// Margins are raw pixels and do not scale with density.
			lp.setMargins(4, 4, 4, 4);
			grid.addView(swatch, lp);
		}
		setContentView(grid);
	}
}
