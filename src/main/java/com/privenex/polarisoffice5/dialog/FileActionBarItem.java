package com.privenex.polarisoffice5.dialog;

/** One action of the file list's title bar: its id, label and icon. */
public class FileActionBarItem {
	public int id;
	public int textId;
	public int iconId;
}
