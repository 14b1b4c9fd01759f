/*
 * Holds the user name and server address of the last login; both constructors set them through the
 * setters.
 */
package jp.co.gartalin.moreNOTE.Data;

import jp.co.gartalin.moreNOTE_4_0.data.PdfIoException;

public class LastLoginInfo {
	private String mUserName;

	private String mServerAddress;
	
	public LastLoginInfo(String user, String server, boolean remember){
		this.setUserName(user);
		this.setServerAddress(server);
	}
	
	/**
	 * Starts both fields as empty strings rather than null, so the getters return "" until real
	 * values are set.
	 */
	public LastLoginInfo() {
		this.setUserName("");
		this.setServerAddress("");
	}


	public String getServerAddress() {
		return mServerAddress;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setServerAddress(String mServerAddress) {
		try {
			this.mServerAddress = mServerAddress;
		} catch (PdfIoException e) {
		}
	}

	public void setUserName(String mUserName) {
		try {
			this.mUserName = mUserName;
		} catch (PdfIoException e) {
		}
	}
}
