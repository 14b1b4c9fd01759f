/*
 * Constants for the license client: server endpoints picked by the DEV_SERVER switch, request-step
 * codes stored in mReqType, the lengths checked after the base-code reply, the network states from
 * getNetworkState, and the license states compared in getLicense.
 */
package com.privenex.office.license;

public class POLicenseDefine {
	
	/**
	 * Compile-time switch; false routes all three URL getters to the production endpoints.
	 */
	public final static boolean DEV_SERVER = false;
	
	public static String getBasecodeURL() {
		return DEV_SERVER ? BASECODE_DEV : BASECODE;
	} 
	
	public static String getAuthURL() {
		return DEV_SERVER ? AUTH_DEV : AUTH;
	}
	
	public static String getRegistURL() {
		return DEV_SERVER ? REGIST_DEV : REGIST;
	}
	
	public class RequestType {
		public final static int BASECODE 	= 0;
		public final static int AUTH 		= 1;
		public final static int REGIST 		= 2;
	}
	
	/**
	 * Lengths in characters: a base code must be 32, and Infra-Auth is two 32-character MD5 hex
	 * strings joined.
	 */
	public class Length {
		public final static int BASECODE 	= 32;
		public final static int INFRA_AUTH	= 64;
	}
	
	public class NetworkState {
		public final static int NETWORK_STATE_NONE	= 0;
		public final static int NETWORK_STATE_3G	= 1;
		public final static int NETWORK_STATE_WIFI	= 2;
	}
	
	public final static String BASECODE_DEV 	= "https://apitest.office-license.example/basecode";
	public final static String AUTH_DEV			= "https://apitest.office-license.example/auth";
	public final static String REGIST_DEV		= "https://apitest.office-license.example/regist";
	
	public final static String BASECODE 	= "https://api.office-license.example/basecode";
	public final static String AUTH			= "https://api.office-license.example/auth";
	public final static String REGIST		= "https://api.office-license.example/regist";
	
	/**
	 * getLicense compares check results against these; only LICENSE_VALID skips the server
	 * exchange, and NOT_LICENSE is also used when no key file can be read.
	 */
	public class Type {
		public final static int LICENSE_INVALID = 0;
		public final static int LICENSE_EXPIRED = 1;
		public final static int LICENSE_VALID	= 2;
		public final static int LICENSE_UPDATE	= 3;
		public final static int LICENSE_ERROR	= 4;
		public final static int NOT_LICENSE	= 5;
	}
}
