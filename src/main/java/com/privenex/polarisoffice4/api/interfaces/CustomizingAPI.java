package com.privenex.polarisoffice4.api.interfaces;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.privenex.polarisoffice5.InterfaceManager;

/**
 * Customizing API.
 */
public class CustomizingAPI
{
	/** Singleton instance. */
	private static CustomizingAPI _instance = null;
	/** IUserCustomizingAPI instance. */
	IUserCustomizingAPI _customizingAPI;

	/**
	 * Get Singleton instance. 
	 * @return the instance
	 */
	public synchronized static CustomizingAPI getInstance()
	{
		if( _instance == null )
			_instance = new CustomizingAPI();
		
		return _instance;
	}
	
	/** Constructor */
	public CustomizingAPI()
	{
		_customizingAPI = InterfaceManager.getInstance().getSdkInterface().mIUserCustomizingAPI;
	}
	
	/**
	 * Get hex color code of action bar background, it will be transform #AARRGGBB format.
	 * @return hex color code of action bar background
	 */
	public String getActionbarBackgroundColor() {
		return _customizingAPI.mActionbarBackgroundColor;
	}
	
	/**
	 * Get hex color code of action bar title font, it will be transform #AARRGGBB format.
	 * @return hex color code of action bar title font
	 */
	public String getActionbarFontColor() {
		return _customizingAPI.mActionbarTitleFontColor;
	}
	
	/**
	 * Get hex color code of button pressed background, it will be transform #AARRGGBB format.
	 * @return hex color code of button pressed background
	 */
	public String getPressedButtonBackgroundColor() {
		return _customizingAPI.mPressedButtonBackgroundColor;
	}
	
	/**
	 * Get icon theme color.
	 * @return BLACK or WHITE
	 */
	public IUserCustomizingAPI.ICON_THEME getIconTheme() {
		return _customizingAPI.mIconTheme;
	}
	
	/**
	 * Get custom state list of drawable for button background.
	 * @param isForDrawingButton button type
	 * @return state list of drawable for button background
	 */
	public StateListDrawable getCustomButtonBackgroundColorSelector(boolean isForDrawingButton) {
		Drawable pressedDraw = new ColorDrawable(Color.parseColor(_customizingAPI.mPressedButtonBackgroundColor));
	    Drawable selectedDraw;
	    if( isForDrawingButton ) {
	    	selectedDraw = new ColorDrawable(Color.parseColor("#FF2A2D31"));
	    }
	    else {
	    	selectedDraw = new ColorDrawable(Color.parseColor(_customizingAPI.mPressedButtonBackgroundColor));
	    }
	    
		return makeBackgroundColorSelector(pressedDraw, selectedDraw);
	}
	
	/**
	 * Make state list of drawable for background color.
	 * @param pressedColor pressed color
	 * @param selectedColor selected color
	 * @return state list of drawable for background color.
	 */
	public StateListDrawable makeBackgroundColorSelector(Drawable pressedColor, Drawable selectedColor){
		StateListDrawable imageDraw = new StateListDrawable();
		imageDraw.addState(new int[]{android.R.attr.state_pressed }, pressedColor);
		imageDraw.addState(new int[]{android.R.attr.state_selected }, selectedColor);
		
		return imageDraw;
	}
}
