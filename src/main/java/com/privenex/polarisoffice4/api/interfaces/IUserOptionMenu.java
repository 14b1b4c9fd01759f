package com.privenex.polarisoffice4.api.interfaces;

import android.app.Activity;

import java.util.ArrayList;

/**
 * User option menu API: extra menu entries shown by the viewers and editors.
 */
public interface IUserOptionMenu
{
	/** The labels of the entries, in menu order. */
	public ArrayList<String> getOptionMenuList();

	/** Called when an entry is chosen, with the open document's path. */
	public void onClickOptionMenu(Activity activity, String menu, String filePath);

	/** The icon of the user menu button. */
	public int getIconResId();

	/** Whether a modified document is saved without asking before the entry runs. */
	public boolean getAutoSaveFlag();

	/** The question asked before saving for the entry. */
	public String getSaveConfirmMessage(String menu);
}
