/*
 * Builds a row of MarkerColorImageView swatches, one per preset colour plus a last one for the
 * other colour, and this view is the click listener of all of them. The chosen colour is kept in
 * mColor. setColor marks as selected every swatch whose colour equals it, so the selection follows
 * the colour rather than a position.
 */
package com.privenex.polarisoffice5.common.marker;

import java.util.ArrayList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The free-draw marker options: a row of colour swatches and the marker size. The last swatch
 * holds the "other" colour picked in the colour picker.
 */
public class MarkerOptionsView extends LinearLayout implements View.OnClickListener {

	static final int[] COLORS = { 0xFF000000, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA };

	protected final ArrayList<MarkerColorImageView> mSwatches = new ArrayList<MarkerColorImageView>();
	protected MarkerColorImageView mOther;
	protected int mType = 0;
	protected int mSize = 10;
	protected int mColor = COLORS[0];

	public MarkerOptionsView(Context context) {
		super(context);
		build(context);
	}

	public MarkerOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		build(context);
	}

	protected void build(Context context) {
		setOrientation(VERTICAL);
		LinearLayout row = new LinearLayout(context);
		// Each swatch is 32 dp square, turned into pixels by the screen density: 64 px at density
		// 2.
		int size = (int) (32 * context.getResources().getDisplayMetrics().density);
		for (int color : COLORS)
			row.addView(swatch(context, color), new LayoutParams(size, size));
		// Starts white. swatch also adds it to mSwatches, so it takes part in selection.
		mOther = swatch(context, 0xFFFFFFFF);
		row.addView(mOther, new LayoutParams(size, size));
		addView(row);
	}

	private MarkerColorImageView swatch(Context context, int color) {
		MarkerColorImageView v = new MarkerColorImageView(context);
		v.initResource(color);
		v.setOnClickListener(this);
		mSwatches.add(v);
		return v;
	}

	public void initOptions(int type, int size, int color) {
		mType = type;
		mSize = size;
		setColor(color);
	}

	protected void setColor(int color) {
		mColor = color;
		for (MarkerColorImageView v : mSwatches)
			v.setSelected(v.getColor() == color);
	}

	public int getColor() {
		return mColor;
	}

	/**
	 * Repaints the last swatch with the picked colour and selects it; a preset swatch of the same
	 * colour is selected too.
	 */
	public void setOtherColor(int color) {
		mOther.initResource(color);
		setColor(color);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof MarkerColorImageView)
			setColor(((MarkerColorImageView) v).getColor());
	}
}
