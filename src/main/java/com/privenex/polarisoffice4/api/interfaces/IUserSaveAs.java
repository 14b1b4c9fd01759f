package com.privenex.polarisoffice4.api.interfaces;

import android.app.Activity;
import android.app.Dialog;

/**
 * User save as interface API.
 *
 */
public interface IUserSaveAs
{
	/** 
	 * User custom save as Dialog.
	 * getCustomSaveAsDialog is an interface that provides a folder select dialog.  
	 * @param activity myPolarisOffice instance
	 * @param ActivityInfo information of the current document
	 * @return save as dialog
	 */
	public Dialog getCustomSaveAsDialog(Activity activity, String ActivityInfo);
	
	/**
	* Get the full path to save as.
	* @param currentPath current path
	* @return path to save as
	*/
	public String getSaveAsPath(String currentPath);
}
