package com.privenex.filemanager.file;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;

/**
 * Which entries a file list shows: filter type 1 folders only, 0x2 folders and image files, any
 * other type every entry. Hidden entries (name starting with '.') are never shown.
 */
public class FileListFilter implements FileFilter {

	private static final String[] IMAGE_EXTS = { "jpg", "jpeg", "png", "gif", "bmp", "webp" };

	private final Context mContext;
	private final int mFilterType;

	public FileListFilter(Context context, int filterType) {
		mContext = context;
		mFilterType = filterType;
	}

	@Override
	public boolean accept(File file) {
		if (file.getName().startsWith("."))
			return false;
		if (file.isDirectory())
			return true;
		if (mFilterType == 1)
			return false;
		if ((mFilterType & 0x2) != 0) {
			String name = file.getName().toLowerCase();
			for (String ext : IMAGE_EXTS) {
				if (name.endsWith("." + ext))
					return true;
			}
			return false;
		}
		return true;
	}

	public Context getContext() {
		return mContext;
	}
}
