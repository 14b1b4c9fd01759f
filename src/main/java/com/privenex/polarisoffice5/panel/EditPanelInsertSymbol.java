package com.privenex.polarisoffice5.panel;

import android.content.Context;

/**
 * The symbol panel (panel 16): the numbered grid.
 */
public class EditPanelInsertSymbol extends EditPanelChoiceGrid {

	static final int COUNT = 60;

	public EditPanelInsertSymbol(Context context) {
		super(context, COUNT);
	}
}
