package com.privenex.polarisprint.print.printer;

import java.io.File;

import android.content.Context;

/** Printing helpers: the folder that print jobs render their pages into. */
public class PrinterManager {

	public static File getPrintDir(Context context) {
		return new File(context.getCacheDir(), "print");
	}

	/** Makes an empty print folder, removing what an earlier job left in it. */
	public static boolean createPrintDir(Context context) {
		File dir = getPrintDir(context);
		File[] old = dir.listFiles();
		if (old != null) {
			for (File f : old)
				f.delete();
		}
		return dir.isDirectory() || dir.mkdirs();
	}
}
