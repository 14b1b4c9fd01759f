package com.privenex.polarisoffice4.api.interfaces;

/**
 * Customizing API.
 */
public class IUserCustomizingAPI
{
	/** Theme type of icons for customizing button */
	public enum ICON_THEME { BLACK, WHITE };
	
	/** hex color code of action bar background */
	public String mActionbarBackgroundColor = "#FF55606E";
	/** hex color code of action bar title font */
	public String mActionbarTitleFontColor = "#FFFFFFFF";
	/** hex color code of pressed button background */
	public String mPressedButtonBackgroundColor = "#FF5998CF";	
	/** icon theme color */
	public ICON_THEME mIconTheme = ICON_THEME.BLACK;
}
