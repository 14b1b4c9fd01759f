package com.privenex.polarisoffice5.text.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.main.TextEditorActivity;
import com.privenex.polarisprint.print.printer.PrinterManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prints the text editor's document: the whole text is laid out on A4 pages in the editor's font
 * size, each page is drawn into an image file page_NNNN.png of the print folder, and the listener gets
 * the page count (-1 when printing failed or was stopped). The print preview shows those pages,
 * in name order, from the print folder (PrinterManager.getPrintDir).
 */
public class PrintManager {

	public interface PrintManagerListener {
		void onPrintFinished(int pages);
	}

	/** A4 at 144 dpi (twice the 72 dpi point size), with 1/2 inch margins. */
	private static final int PAGE_WIDTH = 1190;
	private static final int PAGE_HEIGHT = 1684;
	private static final int MARGIN = 72;

	private static File sPrintFolder = null;

	private final EditCtrl mEditCtrl;
	private final int mDocType;
	private PrintManagerListener mListener = null;

	/** nDocType: the kind of document printed (1: plain text). */
	public PrintManager(EditCtrl editCtrl, int nDocType) {
		mEditCtrl = editCtrl;
		mDocType = nDocType;
		sPrintFolder = getPrintFolder(editCtrl);
	}

	private static File getPrintFolder(EditCtrl editCtrl) {
		return PrinterManager.getPrintDir(editCtrl.getContext());
	}

	/** The folder the page images are written to. */
	public static File getPrintFolder() {
		return sPrintFolder;
	}

	/** Removes the page images of the last print. */
	public static void folderInitialize() {
		if (sPrintFolder == null || !sPrintFolder.isDirectory())
			return;
		File[] files = sPrintFolder.listFiles();
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}

	public void setPrintManagerListener(PrintManagerListener listener) {
		mListener = listener;
	}

	public boolean isListenerRegistered() {
		return mListener != null;
	}

	private boolean isStopped() {
		return mEditCtrl.getContext() instanceof TextEditorActivity
				&& ((TextEditorActivity) mEditCtrl.getContext()).getPrintStopFlag();
	}

	/** Lays out and writes the pages; runs on the caller's (worker) thread. */
	public void print() {
		int nPages = -1;
		try {
			nPages = writePages();
		} catch (IOException e) {
			e.printStackTrace();
			nPages = -1;
		}
		if (mListener != null)
			mListener.onPrintFinished(nPages);
	}

	private int writePages() throws IOException {
		folderInitialize();
		if (!sPrintFolder.isDirectory() && !sPrintFolder.mkdirs())
			throw new IOException("cannot make " + sPrintFolder);

		StringBuilder text = new StringBuilder();
		for (int i = 0; i < mEditCtrl.getBlockCount(); i++)
			text.append(getBlockText(i));

		TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		// font size in points, pages at 2 pixels per point
		paint.setTextSize(mEditCtrl.getFontPoolSize() * 2);
		int nWidth = PAGE_WIDTH - 2 * MARGIN;
		int nHeight = PAGE_HEIGHT - 2 * MARGIN;
		StaticLayout layout = new StaticLayout(text, paint, nWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);

		int nLine = 0;
		int nPage = 0;
		int nLineCount = layout.getLineCount();
		do {
			if (isStopped())
				return -1;
			int nTop = layout.getLineTop(nLine);
			int nLast = nLine;
			while (nLast + 1 < nLineCount && layout.getLineBottom(nLast + 1) - nTop <= nHeight)
				nLast++;
			Bitmap page = Bitmap.createBitmap(PAGE_WIDTH, PAGE_HEIGHT, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(page);
			canvas.drawColor(Color.WHITE);
			canvas.save();
			canvas.translate(MARGIN, MARGIN - nTop);
			canvas.clipRect(0, nTop, nWidth, layout.getLineBottom(nLast));
			layout.draw(canvas);
			canvas.restore();
			nPage++;
			FileOutputStream out = new FileOutputStream(new File(sPrintFolder, String.format("page_%04d.png", nPage)));
			try {
				page.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
				page.recycle();
			}
			nLine = nLast + 1;
		} while (nLine < nLineCount);
		return nPage;
	}

	private String getBlockText(int nBlock) {
		String buffer = mEditCtrl.getBlockBufferText(nBlock);
		int nStart = nBlock > 0 ? mEditCtrl.getBlockCharCount(nBlock - 1) : 0;
		return buffer.substring(nStart, nStart + mEditCtrl.getBlockCharCount(nBlock));
	}
}
