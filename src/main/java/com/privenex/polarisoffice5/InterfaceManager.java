/*
 * Keeps one lazily created shared instance that holds the current SdkInterface and reports which
 * optional callbacks it carries. Each feature check is true only when the matching SdkInterface
 * field is non-null. getOnReadISecureFileIMP picks the secure-file reader from mOpenType: type 2
 * uses a lazily created NomalISecureFileIMP, and any other type uses the SdkInterface's own.
 * setSdkInterface also stamps the replacement time in milliseconds as its id.
 */
package com.privenex.polarisoffice5;

import com.privenex.polarisoffice4.api.interfaces.ISecureFile;
import com.privenex.polarisoffice4.api.interfaces.NomalISecureFileIMP;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;

public class InterfaceManager {
	private static InterfaceManager sThis = null;
	
	public int mOpenType = 0;
	private ISecureFile mNomalISecureFileIMP;
	private String	mPackageName = null;
	
	private SdkInterface mSdkInterface;
	/**
	 * Stays 0 until setSdkInterface is first called.
	 */
	private long mSdkInterfaceId = 0;
	
	private InterfaceManager() {
		mSdkInterface = new SdkInterface();
	}	
	
	public static synchronized InterfaceManager getInstance() {
		if( sThis == null ) {
			sThis = new InterfaceManager();
		}
		return sThis;
	}
	
	/**
	 * Clears the SdkInterface on the old instance before dropping it, so the next getInstance
	 * builds a fresh instance with a new SdkInterface.
	 */
	public static void releaseInstance() {
		if( sThis != null ) {
			sThis.mSdkInterface = null;
		}
		sThis = null;
	}
	
	public void setSdkInterface( SdkInterface aInterface ) {
		mSdkInterface = aInterface;
		mSdkInterfaceId = System.currentTimeMillis();
	}
	
	public long getSdkInterfaceId() {
		return mSdkInterfaceId;
	}
	
	public SdkInterface getSdkInterface() {
		return mSdkInterface;
	}
	
	/**
	 * Needs a non-null mSdkInterface; an instance kept after releaseInstance, or given null
	 * through setSdkInterface, throws NullPointerException here and in the two checks below.
	 */
	public boolean useUserWaterMark() {
		boolean ret = false;
		
		if( mSdkInterface.mIUserWaterMark != null ) {
			ret = true;
		}
		
		return ret;
	}

	public boolean useOfficeResume() {
		boolean ret = false;
		
		if( mSdkInterface.mIOfficeResume != null ) {
			ret = true;
		}
		
		return ret;
	}
	
	public boolean isMemoryOpen() {
		boolean ret = false;
		
		if( mSdkInterface.mISecureFile != null ) {
			ret = true;
		}
		
		return ret;
	}
	
	
	/**
	 * The NomalISecureFileIMP is created once and reused while this instance lives, even if
	 * mOpenType later changes and then returns to 2.
	 */
	public ISecureFile getOnReadISecureFileIMP() {
		ISecureFile oTempReadFile = null;
		if(mOpenType == 2){
			if(mNomalISecureFileIMP == null){
				mNomalISecureFileIMP = new NomalISecureFileIMP();
			}			
			oTempReadFile = mNomalISecureFileIMP;	
		}else{
			oTempReadFile = mSdkInterface.mISecureFile;
		}
		return oTempReadFile;		
	}
	
	
	public void setPackageName(String strPackage) {
		mPackageName = strPackage;
	}
	public String getPackageName() {
		return mPackageName;
	}
}
