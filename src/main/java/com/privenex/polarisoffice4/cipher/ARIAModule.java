/*
 * Adapts the ARIA block cipher to the CipherModule transfer flow: init maps ENC/DEC to Cipher
 * modes for ARIA, and update sends each chunk to ARIA.update, or to ARIA.doFinal on the last
 * chunk, which adds or strips PKCS5 padding.
 */
package com.privenex.polarisoffice4.cipher;

import android.app.Activity;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;

import javax.crypto.Cipher;

public class ARIAModule extends CipherModule {
	
	/**
	 * Field initializers run after super() returns, so mKey here is the key CipherModule's
	 * constructor checked or fetched.
	 */
	private ARIA mAria = new ARIA(mKey);

	public ARIAModule(byte[] key, Activity mActivity) throws InvalidKeyException {
		super(key, mActivity);
	}

	@Override
	public void init( CIPHER_MODE mode ){
		super.init(mode);
		
		Log.e("","ARIAModule init" );
		
		int cipherMode = mode == CIPHER_MODE.ENC ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
		mAria.init( cipherMode );
	}
	
	public byte[] update( byte[] data, boolean isFinal ) throws InvalidParameterException {
		
		byte[] ret = null;
		try {
			if( isFinal )
				ret = mAria.doFinal(data);
			else
				ret = mAria.update(data);
			
		} catch (Exception  e) {
			e.printStackTrace();
			// Any failure, such as bad padding on the final block, is rethrown as
			// InvalidParameterException with the original as its cause.
			InvalidParameterException ipe = new InvalidParameterException(e.getMessage());
			ipe.initCause(e);
			throw ipe;
		}
		return ret;		
	}

	@Override
	public void doFinal() {
	}
	
	@Override
	public void IsExportPdf(boolean isExport) {
		// this api is nothing
	}
}
