package com.privenex.filemanager.define;

/** Limits of the file manager. */
public class FMDefine {
	/** Longest file name, in characters, that save-as and rename accept. */
	public static final int MAX_FILENAME_LENGTH = 80;
}
