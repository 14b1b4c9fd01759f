package com.privenex.polarisoffice5.panel;

import android.content.Context;

/**
 * The panel that replaces a shape with another (panel 19): the numbered grid.
 */
public class EditPanelShapeReplace extends EditPanelChoiceGrid {

	static final int COUNT = 40;

	public EditPanelShapeReplace(Context context) {
		super(context, 1, COUNT);
	}
}
