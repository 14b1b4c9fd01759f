package com.privenex.polarisoffice4.api.interfaces;

/**
 * Save callback API.
 */
public interface ISaveCallBack
{
	/**
	 *  User Function : Save Event
	 * @param dest full path.
	 */
	public void OnSave(String dest);
}
