/*
 * Plain, unencrypted file transfer for the ISecureFile callbacks. prepareFileTransfer opens a read
 * or write stream on the path, readFileData and saveFileData move raw bytes through it, and
 * endFileTransfer closes both streams. The streams are instance fields, so prepareFileTransfer
 * must run before any read or save, and one instance serves one transfer at a time.
 */
package com.privenex.polarisoffice4.api.interfaces;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** 
 * Normal secure file implementation.  
 *
 */
public class NomalISecureFileIMP implements ISecureFile 
{
	/** input stream. */
	FileInputStream mFI;
	/** output stream. */
	FileOutputStream mFO;
	/**
	 * Reads fill this 64 KiB buffer; a full read returns this same array, so callers must use its
	 * data before the next read.
	 */
	byte[] mBuffer = new byte [65536];		

	/**
	 *  endFileTransfer
	 * @param mode
	 * @param dest
	 */
	@Override
	public void endFileTransfer(IFT_MODE mode, String dest) {
		
		try 
		{
			if( mFI != null ) 
			{
				mFI.close();
				mFI = null;
			}				
			if( mFO != null ) 
			{
				mFO.close();
				mFO = null;
			}			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String message) {
		;
	}

	@Override
	public int prepareFileTransfer(IFT_MODE mode, String dest) {
		int ret = 0;
		try 
		{
			File f = new File(dest);

			if(mode == IFT_MODE.READ)
			{
				mFI = new FileInputStream(f);
				// In read mode the file size is returned, cast to int; save mode and a failed open
				// return 0.
				ret = (int)f.length(); 
			}
			else if(mode == IFT_MODE.SAVE)
			{
				mFO = new FileOutputStream(f);
			}
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public byte[] readFileData(String dest) {
		
		byte[] buffer = null;
		try 
		{
			int readCount = mFI.read(mBuffer); 
			// A read of -1 at end of file, or of 0, leaves buffer null; a short read is copied
			// into an exactly sized array.
			if(readCount > 0)
			{
				if(readCount == mBuffer.length)
				{
					buffer = mBuffer;
				}
				else
				{
					buffer = new byte[readCount];
					System.arraycopy(mBuffer, 0, buffer, 0, readCount);
				}
			}
			
		}
		catch (Exception e) 
		{
			throw new RuntimeException(e);
		}
		return buffer;
	}

	@Override
	public void saveFileData(String dest, byte[] buffer, boolean isLastBlock) {
		
		try 
		{
			// The whole array is written as is; isLastBlock is not used.
			mFO.write(buffer);
		} 
		catch (Exception e) 
		{
			throw new RuntimeException(e);
		}		
	}

	@Override
	public long length(String dest) {
		return new File(dest).length();
	}

	@Override
	public void IsExportPdf(boolean isExport) {
		// this api is nothing
	}

}
