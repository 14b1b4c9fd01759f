package com.privenex.polarisoffice4.api.interfaces;

/**
 * Save check API: the host tells whether a file already exists at the save path.
 */
public interface ISaveFile
{
	public boolean isFileExist(String path);
}
