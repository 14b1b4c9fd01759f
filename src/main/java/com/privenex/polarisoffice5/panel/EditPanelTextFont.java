package com.privenex.polarisoffice5.panel;

/** The text font panel, told by its font size kit when the size changes. */
public interface EditPanelTextFont {
	/** nType 1: a size chosen in the panel; nSize in points. */
	void setFontSize(int nType, int nSize);
}
