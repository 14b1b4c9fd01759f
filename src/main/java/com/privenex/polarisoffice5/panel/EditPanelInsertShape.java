package com.privenex.polarisoffice5.panel;

import android.content.Context;

import com.privenex.office.baseframe.EvBaseEditorActivity;

/**
 * The shape panel (panel 17): the numbered grid, with the line style of free-form shapes. Shapes 110-112 are
 * free-form: a choice readies the editor, whose next touch on the document starts drawing one; any other shape
 * is dragged out on the shape drawing layer.
 */
public class EditPanelInsertShape extends EditPanelChoiceGrid {

	static final int COUNT = 40;

	public EditPanelInsertShape(Context context) {
		super(context, 1, COUNT, 110, 111, 112);
	}

	@Override
	void onChoice(int number) {
		EvBaseEditorActivity editor = (EvBaseEditorActivity) getContext();
		if (number >= 110) {
			editor.ActivityMsgProc(57, number, mLineStyle, 0, 0, null);
		} else {
			editor.setCurrentShapeStyleNum(number);
			editor.OnActionBarEvent(73);
		}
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
