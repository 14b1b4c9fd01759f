package com.privenex.polarisoffice5.panel;

/**
 * The command layer between the property panels and the document: the panel kits hand their
 * changes to it (table style, paragraph indentation and paragraph attributes under a mask).
 */
public interface EditPanelCommand {
	void SetTableStyle(int nCmd, int nMask, int nStyle, int nOption);

	void SetParaIndentation(int nCmd, int nDirection);

	void SetParaMask(int nCmd, int nMask, int nHAlign, int nVAlign, int nLeftMargin, int nRightMargin,
			int nFirstLineType, int nFirstLine, int nLineSpace, int nSpaceBefore, int nSpaceAfter,
			int nBidi, int nListType, int nListValue);
}
