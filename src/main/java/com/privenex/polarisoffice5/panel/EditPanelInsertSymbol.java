package com.privenex.polarisoffice5.panel;

import android.content.Context;
import android.content.Intent;

import com.privenex.office.baseframe.EvBaseEditorActivity;

/**
 * The symbol panel (panel 16): a grid of symbols (the geometric shapes from U+25A0); a chosen one is inserted at
 * the caret as the insert-symbol result is.
 */
public class EditPanelInsertSymbol extends EditPanelChoiceGrid {

	static final int FIRST = 0x25A0;
	static final int COUNT = 60;

	public EditPanelInsertSymbol(Context context) {
		super(context, FIRST, COUNT);
	}

	@Override
	String label(int number) {
		return String.valueOf((char) number);
	}

	@Override
	void onChoice(int number) {
		((EvBaseEditorActivity) getContext()).OnResultInsertSymbol(new Intent().putExtra("wCode", number));
	}
}
