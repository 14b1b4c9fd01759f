package com.privenex.polarisoffice5.common.keypad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/** The sheet editor's formula keypad, shown in place of the soft keyboard. */
public class SheetKeypad extends LinearLayout {

	public SheetKeypad(Context context) {
		super(context);
	}

	public SheetKeypad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	/** Hides the keypad; focus goes back to the given edit field. */
	public void requestHide(View edit) {
		setVisibility(View.GONE);
		if (edit != null) {
			edit.requestFocus();
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
	}
}
