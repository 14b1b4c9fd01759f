package com.privenex.polarisoffice4.api.interfaces;

/**
 * User interaction API.
 */
public interface IUserInteraction
{	
	/**
	 * Updated current user interaction time, when OnUserInteraction callback called.
	 */
	public void onUserInteraction();
}
