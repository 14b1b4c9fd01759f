package com.privenex.polarisoffice5.common.marker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The mode button (normal, pointer, marker) of the broadcast toolbar. */
public class MarkerModeImageView extends ImageView {

	public MarkerModeImageView(Context context) {
		super(context);
		setClickable(true);
	}

	public MarkerModeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}
}
