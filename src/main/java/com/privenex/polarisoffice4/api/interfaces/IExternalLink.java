package com.privenex.polarisoffice4.api.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * External link API.
 */
public interface IExternalLink
{
	/**
	 * Custom type of external link API. 
	 *
	 */
	public enum CUSTOM_TYPE {
		/** save as */
		SAVEAS,
		/** gallery */
		GALLERY,
		/** extra */
		ETC
	}
	
	/** 
	 * Get custom activity intent. 
	 * @param type: SAVEAS, GALLERY, ETC  
	 * @return intent of the custom activity
	 */
	public Intent getCustomActivity( CUSTOM_TYPE type);

	/**
	 * User Function : Hyperlink Data 
	 * @param activity       myPolarisOffice instance
	 * @param hyperlinkInfo  hyperlink information
	 */
	public void setHyperlinkInfo(Activity activity, String hyperlinkInfo);
}
