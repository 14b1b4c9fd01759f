package com.privenex.polarisoffice4.api.interfaces;

/**
 * Told when an office screen comes to the front or leaves it.
 */
public interface IOfficeResume
{
	public void onOfficeResume();

	public void onOfficePause();
}
