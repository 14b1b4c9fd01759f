package com.privenex.polarisoffice4.cipher;

import android.app.Activity;

import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * CipherModule which implements AES.
 */
public class AESModule extends CipherModule {
	private Cipher mCipher;
	private SecretKeySpec mKeySpec = new SecretKeySpec(mKey, "AES");
	
	/**
	 * Constructor.
	 * @param key byte array key
	 * @param mActivity activity context
	 * @throws InvalidKeyException key is not available format
	 */
	public AESModule(byte[] key, Activity mActivity ) throws InvalidKeyException {
		super(key, mActivity);
	}
	
	/**
	 * Initialization for CipherModule.
	 * @param mode CIPHER_MODE.DEC, CIPHER_MODE.ENC
	 */
	public void init(CIPHER_MODE mode) {
		super.init(mode);
		try {
			mCipher = Cipher.getInstance("AES");
			
			int cipherMode = mode == CIPHER_MODE.ENC ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
			mCipher.init(cipherMode, mKeySpec);
				
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Update of CipherModule.
	 * @param data input data
	 * @param isFinal final call or not
	 * @return encrypted or decrypted byte array data
	 */
	public byte[] update(byte[] data, boolean isFinal) {
		byte[] ret = null;
		try {
			if(isFinal) {
				ret = mCipher.doFinal(data);
			} else {
				ret = mCipher.update(data);
			}
		} catch (Exception  e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
		
		return ret;
	}
	
	/**
	 * Final call of CipherModule.
	 */
	public void doFinal() {
		mCipher = null;
	}
	
	@Override
	public void IsExportPdf(boolean isExport) {
		// this api is nothing
	}
}
