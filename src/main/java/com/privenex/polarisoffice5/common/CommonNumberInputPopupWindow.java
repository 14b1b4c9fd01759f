package com.privenex.polarisoffice5.common;

import android.widget.PopupWindow;

/**
 * The pop-up for typing a number. Only one is shown at a time; a configuration change closes it,
 * since its position no longer fits the screen.
 */
public class CommonNumberInputPopupWindow extends PopupWindow {

	private static CommonNumberInputPopupWindow sShowing = null;

	public CommonNumberInputPopupWindow(android.content.Context context) {
		super(context);
	}

	@Override
	public void showAtLocation(android.view.View parent, int gravity, int x, int y) {
		configurationChanged();
		super.showAtLocation(parent, gravity, x, y);
		sShowing = this;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (sShowing == this)
			sShowing = null;
	}

	public static void configurationChanged() {
		if (sShowing != null && sShowing.isShowing())
			sShowing.dismiss();
		sShowing = null;
	}
}
