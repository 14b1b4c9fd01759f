package com.privenex.polarisoffice5.common;

/** A view or dialog that relabels itself when the locale changes. */
public interface LocaleChangeListener {
	void onLocaleChanged();
}
