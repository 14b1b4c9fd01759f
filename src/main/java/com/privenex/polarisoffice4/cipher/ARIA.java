package com.privenex.polarisoffice4.cipher;

import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;

/**
 * Java ARIA Engine implementation.
 */
public class ARIA 
{
	/** ARIA engine instance. */
	private ARIAEngine mAriaEngine;
	/** Remain data array of the division. */
	private byte[] mRemainData;

	/** current operating mode*/
	private int mMode;
	
	/** data block size. */
	private final int BLOCK_SIZE = 16;
	/** result buffer. */
	private byte[] mResultBuffer;
	
	/**
	 * Constructor.
	 * @param keyData key byte array data
	 * @throws InvalidKeyException key is invalid 
	 */
	public ARIA( byte[] keyData ) throws InvalidKeyException {
		mAriaEngine = new ARIAEngine( keyData.length * 8 );
		mAriaEngine.setKey( keyData );
		mAriaEngine.setupRoundKeys();
	}
	
	/**
	 * Initialization.
	 * @param mode current operating mode
	 */
	public void init(int mode) {
		mMode = mode;
	}
	
	/**
	 * Update data with engine.
	 * @param inData input data
	 * @return updated data
	 */
	public byte[] update( byte[] inData )
	{
		byte[] data = divideData( inData );
		
		if( mResultBuffer == null || mResultBuffer.length != data.length )
			mResultBuffer = new byte[data.length];
		
		int count = data.length / BLOCK_SIZE;
		for( int i=0; i<count; i++ ) {
			try {				
				if( mMode == Cipher.ENCRYPT_MODE ) 	
					System.arraycopy( mAriaEngine.encrypt(data, i*16), 0, mResultBuffer, i*16, 16);
				else 
					System.arraycopy( mAriaEngine.decrypt(data, i*16), 0, mResultBuffer, i*16, 16);
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return mResultBuffer;
	}
	
	/**
	 * At the end take encrypt or decrypt result. Arrange remain data encrypt or padding data remove.
	 * @param inData input data
	 * @return encrypt or decrypt result data
	 * @throws BadPaddingException
	 */
	public byte[] doFinal( byte[] inData ) throws BadPaddingException 
	{		
		byte[] ret;
		
		// encrypt or decrypt
		if( mMode == Cipher.ENCRYPT_MODE ) {
			byte[] updateData = update( inData );
			byte[] padData = makePKCS5Padding();			
			ret = new byte[updateData.length + padData.length];
			
			System.arraycopy( updateData, 0, ret, 0, updateData.length );
			System.arraycopy( padData, 0, ret, updateData.length, padData.length );
			mRemainData = null;
		}
		else {
			byte[] updateData = update( inData );
			ret = removePKCS5Padding(updateData);
		}
		return ret;
	}
	
	/**
	 * PKCS5Padding remove.
	 * @param originData original data
	 * @return padding removed data
	 * @throws BadPaddingException
	 */
	private byte[] removePKCS5Padding( byte[] originData ) throws BadPaddingException 
	{
		// byte block size check.
		if( mRemainData != null ) {
			throw new BadPaddingException();		
		}
		
		// padding check.
		byte padDataNum = originData[originData.length - 1];
		if( padDataNum < 1 || padDataNum > 16 ) {
			throw new BadPaddingException();
		}
		
		// padding check.
		for( int i = 0; i < padDataNum; i++ ) {
			if( originData[originData.length - i - 1] != padDataNum ) {
				throw new BadPaddingException();
			}
		}
		
		// divide and copy
		int retSize = originData.length - padDataNum;
		byte[] ret = new byte[retSize];
		System.arraycopy( originData, 0, ret, 0, retSize );
		return ret;
	}
	
	/**
	 * PKCS5Padding.
	 * @return padding data
	 */
	private byte[] makePKCS5Padding() 
	{
		byte[] paddingData = new byte[16];
		byte padDataNum = (byte)(16 - (mRemainData == null ? 0 : mRemainData.length));
		
		// copy remain data
		if( mRemainData != null && mRemainData.length > 0) {
			System.arraycopy( mRemainData, 0, paddingData, 0, mRemainData.length );
		}
		
		// fill remain data as padding data count
		for( int i=(mRemainData == null ? 0 : mRemainData.length); i<16; i++ ) {
			paddingData[i] = padDataNum;
		}

		// make padding data
		byte[] ret = null;
		try {
			ret = mAriaEngine.encrypt( paddingData, 0 );
		} 
		catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Divide data. If current data length isn't multiple of 16, keep the remain array amount of 16. 
	 * @param data original data to divide
	 * @return data for operating with divided
	 */
	private byte[] divideData( byte[] data )
	{
		byte[] dividedData = null;
		if( mRemainData == null || mRemainData.length == 0 )
		{
			// data size is multiple of 16.
			int remainSize = data.length % BLOCK_SIZE;			
			if( remainSize == 0 ) dividedData = data;
			else
			{
				int count = data.length / BLOCK_SIZE;
				dividedData = new byte[count * BLOCK_SIZE];
				mRemainData = new byte[remainSize];
				
				// copy decrypt byte
				System.arraycopy( data, 0, dividedData, 0, count * BLOCK_SIZE );
				
				// copy remain byte
				System.arraycopy( data, count * BLOCK_SIZE, mRemainData, 0, remainSize );
			}
		}
		else
		{
			int remainSize = (data.length + mRemainData.length) % BLOCK_SIZE;
			if( remainSize == 0 )
			{
				// set decrypt byte
				dividedData = new byte[data.length + mRemainData.length];
				System.arraycopy( mRemainData, 0, dividedData, 0, mRemainData.length );
				System.arraycopy( data, 0, dividedData, mRemainData.length, data.length );					
				mRemainData = null;
			}
			else {
				int count = (data.length + mRemainData.length) / BLOCK_SIZE;
				dividedData = new byte[count * BLOCK_SIZE];
				if( count == 0 ) {
					// not enough for a block yet, keep all as remain byte
					byte[] remain = new byte[remainSize];
					System.arraycopy( mRemainData, 0, remain, 0, mRemainData.length );
					System.arraycopy( data, 0, remain, mRemainData.length, data.length );
					mRemainData = remain;
					return dividedData;
				}
					
				// remain byte and decrypt byte, set as BLOCK SIZE.
				System.arraycopy( mRemainData, 0, dividedData, 0, mRemainData.length );
				System.arraycopy( data, 0, dividedData, mRemainData.length, dividedData.length - mRemainData.length );
				
				// set remain byte
				mRemainData = new byte[remainSize];
				System.arraycopy( data, data.length - remainSize, mRemainData, 0, remainSize );
			}
		}
		
		return dividedData;
	}
}
