package com.privenex.polarisoffice4.cipher;

import android.app.Activity;
import android.util.Log;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.api.interfaces.ISecureFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.InvalidKeyException;

/** 
 * Base class of secure file module that access document with file IO.
 * If you want to access document with other IO interface, see ISaveFile.
 *
 */
public abstract class CipherModule implements ISecureFile {
	
	/** Use encrypt mode or decrypt mode setting. */
	public static enum CIPHER_MODE { ENC, DEC };
	
	/** secret key */
	protected byte[] mKey;
	/** current operating mode*/
	protected CIPHER_MODE mMode;
	
	protected FileInputStream mFI;
	protected FileOutputStream mFO;
	
	protected final int BUFFER_SIZE = 16384;
	protected byte[] mReadBuffer;
	
	static
	{
		// The engine's native libraries; with the Java engine stand-in they are not there, and the
		// ciphers below need none of them.
		try {
			System.loadLibrary("EX_Engine5"); 
			
			System.loadLibrary("polarisoffice5");
			System.loadLibrary("polarisofficeSDK");
		} catch (UnsatisfiedLinkError e) {
			Log.w("CipherModule", "engine libraries not loaded: " + e.getMessage());
		}
	}
	
	public CipherModule(byte[] key, Activity mActivity ) throws InvalidKeyException 
	{
		mKey = key;
		if( mKey == null ) {
			// no key given: take the secret key from the engine
			if(EvInterface.getInterface() == null)
				EvInterface.getInterface( mActivity.getApplicationInfo().dataDir );
			mKey = EvInterface.getInterface().IGetSecretKey(16);
		}
		
		int currentKeyLen = mKey.length;
		if( currentKeyLen != 16 && currentKeyLen != 24 && currentKeyLen != 32 ) {
			throw new InvalidKeyException( "invalid key. key length must be 16 or 24 or 32 current key length = "  + currentKeyLen );
		}
	}
	
	/**
	 * Initialization for CipherModule.
	 * @param mode CIPHER_MODE.DEC, CIPHER_MODE.ENC
	 */
	public void init( CIPHER_MODE mode ){		
		Log.e("","CipherModule init");
		
		mMode = mode;
	}
	
	/**
	 * (Interface) Final call of CipherModule. 
	 * When you implement this interface, use doFinal() function of engine.
	 * When you don't implement method, it can be used for receipt of final event of file transfer.
	 */
	public abstract void doFinal();
	
	/**
	 * (Interface) Update of CipherModule.
	 * When you implement this interface, use update() function of engine.
	 * @param data input data
	 * @param isFinal final call or not
	 * @return encrypted or decrypted byte array data
	 */
	public abstract byte[] update( byte[] data, boolean isFinal );
	
	@Override
	public long length(String fullPath) {
		return new File(fullPath).length();
	}

	@Override
	public int prepareFileTransfer(IFT_MODE mode, String fullPath) {
		int ret = 0;
		init( mode == IFT_MODE.READ ? CIPHER_MODE.DEC : CIPHER_MODE.ENC );
		try 
		{
			File f = new File(fullPath);

			if(mode == IFT_MODE.READ)
			{
				mFI = new FileInputStream(f);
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
	public byte[] readFileData(String fullPath) {
		
		byte[] buffer = null;
		if( mReadBuffer == null )
			mReadBuffer = new byte[BUFFER_SIZE];
		
		try 
		{
			int readCount = mFI.read(mReadBuffer); 
			if(readCount > 0)
			{
				// check final call.
				boolean isFinal = true;
				if( mFI.available() > 0 )
					isFinal = false;
				
				// if last data, don't copy.
				if(readCount == mReadBuffer.length)
				{
					buffer = update( mReadBuffer, isFinal );
				}
				else
				{
					byte[] temp = new byte[readCount];
					System.arraycopy(mReadBuffer, 0, temp, 0, readCount);
					mReadBuffer = temp;
					
					buffer = update( mReadBuffer, isFinal );
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return buffer;
	}

	@Override
	public void saveFileData(String fullPath, byte[] buffer, boolean isLastBlock) {

		try 
		{
			mFO.write( update( buffer, isLastBlock ) );
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
	}
	
	@Override
	public void endFileTransfer(IFT_MODE mode, String fullPath) {
		
		mReadBuffer = null;
		
		try 
		{
			if( mFI != null ) {
				mFI.close();
				mFI = null;
			}				
			if( mFO != null ) {
				mFO.close();
				mFO = null;
			}
			doFinal();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String arg0) {
	}
	
	/**
	 * Encrypts or decrypts the file at srcPath into destPath.
	 * Use this where the ISecureFile interface can't be used.
	 * @param mode
	 * @param srcPath
	 * @param destPath
	 */
	public void cryptFile( CIPHER_MODE mode, String srcPath, String destPath ) {
		init( mode );
		
		FileInputStream fi = null;
		FileOutputStream fo = null;
		try {
			fi = new FileInputStream( srcPath );
			File desFile = new File( destPath );
			if( desFile.exists() ) desFile.delete();
			fo = new FileOutputStream( desFile );
			
			byte[] temp;
			byte[] buffer = new byte[4096];
			boolean isFinal;
			
			int readCount;
			do{
				readCount = fi.read( buffer );
				if( readCount < 0 ) readCount = 0;
				
				if( readCount != buffer.length ) {
					temp = buffer;
					buffer = new byte[readCount];
					System.arraycopy( temp, 0, buffer, 0, readCount );
				}
				
				isFinal = fi.available() > 0 ? false : true;
				
				fo.write( update( buffer, isFinal ) );
				
			} while( !isFinal );
			
			fi.close();
			fo.close();
			doFinal();
			
		} catch (Exception e) {
			Log.e("","!!!!!!!!!! Exception");
			e.printStackTrace();
		} finally {
			try { if( fi != null ) fi.close(); } catch (Exception e) { e.printStackTrace(); }
			try { if( fo != null ) fo.close(); } catch (Exception e) { e.printStackTrace(); }
		}
	}
}
