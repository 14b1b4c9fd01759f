package com.privenex.polarisprint.print.printer;

import java.io.File;

import android.content.Context;

import com.privenex.common.define.CMDefine;
import com.privenex.common.util.FileUtils;

/** Printing helpers: the folder that print jobs render their pages into. */
public class PrinterManager {

	/** The office print folder, the one the viewers print into (CMDefine's PRINT_PATH). */
	public static File getPrintDir(Context context) {
		return new File(CMDefine.OfficeDefaultPath.PRINT_PATH);
	}

	/** Makes an empty print folder, removing what an earlier job left in it. */
	public static boolean createPrintDir(Context context) {
		File dir = getPrintDir(context);
		FileUtils.deleteAllFilesInDirectory(dir.getPath());
		return dir.isDirectory() || dir.mkdirs();
	}
}
