package com.privenex.polarisoffice5.panel;

import android.content.Context;

/**
 * The shape panel (panel 17): the numbered grid, with the line style of free-form shapes.
 */
public class EditPanelInsertShape extends EditPanelChoiceGrid {

	static final int COUNT = 40;

	public EditPanelInsertShape(Context context) {
		super(context, COUNT);
	}

	private int mLineStyle = 1;

	public int getCurrentSelectedShapeID() {
		return mSelected;
	}

	public int getCurrentSelectedLineStyleID() {
		return mLineStyle;
	}

	public void setCurrentSelectedLineStyleID(int lineStyle) {
		mLineStyle = lineStyle;
	}
}
