package com.privenex.polarisoffice5.common;

import java.util.HashMap;

/**
 * The office clipboard shared by all documents of the app: data per format ("text", "html",
 * "imgpath") and the editor that put it there (caller). Each use opens it for "get" or "set";
 * opening for "set" starts a new clip, and writes are taken only while it is open for "set".
 */
public class BrClipboardManager {

	private static final HashMap<String, byte[]> sData = new HashMap<String, byte[]>();
	private static String sCaller = "";

	private String mMode = null;

	public boolean Open(String mode, String caller) {
		mMode = mode;
		if ("set".equals(mode)) {
			// Opening for "set" starts a new clip: formats of the last one do not linger.
			synchronized (sData) {
				sData.clear();
				sCaller = caller == null ? "" : caller;
			}
		}
		return true;
	}

	public byte[] GetData(String format) {
		synchronized (sData) {
			byte[] data = sData.get(format);
			return data == null ? null : data.clone();
		}
	}

	public boolean SetData(String format, byte[] data) {
		if (!"set".equals(mMode))
			return false;
		synchronized (sData) {
			sData.put(format, data == null ? null : data.clone());
		}
		return true;
	}

	public void Empty() {
		if (!"set".equals(mMode))
			return;
		synchronized (sData) {
			sData.clear();
			sCaller = "";
		}
	}

	public String GetCaller() {
		synchronized (sData) {
			return sCaller;
		}
	}

	public void Close() {
		mMode = null;
	}
}
