package com.privenex.polarisoffice4.api.interfaces;

/**
 * IFT_MODE type READ read document with encrypted.<br>
 *           type IFT_MODE SAVE save document to encrypted file.
 */
public interface ISecureFile
{
	public enum IFT_MODE { READ, SAVE };
	
	/**
	 * User Function : Secure IO
	 * @param mode     （IFT_MODE）
	 * @param fullPath full path
	 */
	public int prepareFileTransfer(IFT_MODE mode, String fullPath);
	
	/**
	 * User Function : Secure IO
	 * @param fullPath
	 * @param buffer
	 * @param isLastBlock
	 */
	public void saveFileData(String fullPath, byte[] buffer, boolean isLastBlock);

	/**
	 *  User Function : Secure IO
	 * @param fullPath
	 * @return data read from the file
	 */
	public byte[] readFileData(String fullPath);

	/**
	 *  User Function : Secure IO
	 * @param dest
	 * @return length of the file
	 */
	public long length(String dest);
	
	/**
	 *  User Function : Secure IO
	 * @param mode
	 * @param fullPath
	 */
	public void endFileTransfer(IFT_MODE mode, String fullPath);
	
	/**
	 *  User Function : Secure IO
	 * @param exportPDF : true -> Export, false -> Import
	 */
	public void IsExportPdf(boolean exportPDF);
	
	/**
	 *  User Function : Secure IO
	 * @param message exception message
	 */
	public void onError(String message);
}
