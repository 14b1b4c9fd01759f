package com.privenex.polarisoffice5.common;

import android.widget.PopupWindow;

/**
 * The pop-up for typing a number. Only one is shown at a time; a configuration change closes it,
 * since its position no longer fits the screen.
 */
public class CommonNumberInputPopupWindow {

	private static PopupWindow sShowing = null;

	static void setShowing(PopupWindow popup) {
		sShowing = popup;
	}

	public static void configurationChanged() {
		if (sShowing != null && sShowing.isShowing())
			sShowing.dismiss();
		sShowing = null;
	}
}
