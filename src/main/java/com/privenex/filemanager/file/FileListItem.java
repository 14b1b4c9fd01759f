package com.privenex.filemanager.file;

/**
 * A file or folder of the file lists: folder path, name without extension, extension, type.
 */
public class FileListItem {

	public String path = "";
	public String name = "";
	public String ext = "";
	public int type = 0;
	public boolean isFolder = false;
	public boolean isSDCard = false;

	public FileListItem() {
	}

	/** The folder holding the item. */
	public String getPath() {
		return path;
	}

	/** The full path: folder, name and, if any, extension. */
	public String getAbsolutePath() {
		if (ext == null || ext.length() == 0)
			return path + "/" + name;
		return path + "/" + name + "." + ext;
	}
}
