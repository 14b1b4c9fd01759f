/*
 * Opens a two-page PDF in PDFViewerActivity and checks highlight annotations and saving through
 * the engine's EvInterface singleton. The highlight test adds, annotates, reopens and deletes one
 * highlight. It counts document edits by the value IGetTopUndoDataInfo returns and drives the
 * annotation popup with press. chooseHighlight selects the highlight again between steps. The save
 * test checks that a failed save-as leaves the open path unchanged for the next save.
 */
package com.privenex.polarisoffice5.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.common.PopupMenuWindow;
import com.privenex.polarisoffice5.entbiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PDFViewerActivityTest {

	/** A PDF of two empty pages. */
	private static File twoPagePdf() throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "two.pdf");
		// The pages object lists objects 3 and 4 as kids with Count 2, which the test reads back
		// as nTotalPages; each page is 200 by 200 points.
		String pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
				+ "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
				+ "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >> endobj\n"
				+ "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >> endobj\n"
				+ "trailer << /Root 1 0 R >>\n%%EOF\n";
		FileOutputStream out = new FileOutputStream(f);
		out.write(pdf.getBytes("US-ASCII"));
		// The stream is closed before returning, so every byte is on disk when the viewer opens
		// the path.
		out.close();
		return f;
	}

	/** The highlight (type 2), the first on the current page, chosen as the annotation list chooses one. */
	private static void chooseHighlight(EvInterface ev) {
		// The page comes from the engine config, so the highlight on the page now shown is the one
		// selected.
		ev.IGotoAnnotation(0, 2, ev.IGetConfig().nCurPage, 0, 0, 0, 0, 0, true);
		// Queued main-looper work runs here, so the popup reflects the selection before press
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void press(PopupMenuWindow popup, int item) {
		// Every child of the popup content is cast to Button and compared to the resource string
		// by its text.
		ViewGroup list = (ViewGroup) popup.getContentView();
		String label = list.getContext().getString(item);
		for (int i = 0; i < list.getChildCount(); i++) {
			Button b = (Button) list.getChildAt(i);
			if (label.contentEquals(b.getText())) {
				b.performClick();
				return;
			}
		}
		// A missing item fails the test with that item's label.
		throw new AssertionError("no " + label);
	}

	@Test
	public void highlightIsAddedEditedAndDeleted() throws Exception {
		Intent open = new Intent().putExtra("key_filename", twoPagePdf().getPath()).putExtra("INTCMD", 0);
		PDFViewerActivity pdf = Robolectric.buildActivity(PDFViewerActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		EvInterface ev = EvInterface.getInterface();
		assertEquals(2, ev.IGetConfig().nTotalPages);
		PopupMenuWindow popup = ((EvBaseView) pdf.findViewById(R.id.EvBaseView)).mGestureProc.mPopupMenu;
		View note = pdf.findViewById(R.id.pdf_annot_view);
		EditText noteText = (EditText) pdf.findViewById(R.id.pdf_annot_edittext);
		// This is the baseline; each step below that changes the document raises the value by one.
		int edits = ev.IGetTopUndoDataInfo();

		// Made, the highlight is the current annotation: it offers its note and delete.
		pdf.runCreateHighLight();
		shadowOf(Looper.getMainLooper()).idle();
		// Creating the highlight counts as one edit.
		assertEquals(edits + 1, ev.IGetTopUndoDataInfo());
		assertTrue(pdf.hasAnnots());
		assertEquals(Arrays.asList(R.string.popup_pdf_note, R.string.popup_pdf_delete), popup.getItems());
		press(popup, R.string.popup_pdf_note);
		assertEquals(View.VISIBLE, note.getVisibility());
		noteText.setText("check figures");
		// Closing the note with new text writes it, which is the second edit.
		pdf.hideAnnot(true);
		assertEquals(View.GONE, note.getVisibility());
		assertEquals(edits + 2, ev.IGetTopUndoDataInfo());

		// Opened again, it holds the note; closed unchanged, the note is not written again.
		chooseHighlight(ev);
		press(popup, R.string.popup_pdf_note);
		assertEquals("check figures", noteText.getText().toString());
		pdf.hideAnnot(true);
		assertEquals(edits + 2, ev.IGetTopUndoDataInfo());

		chooseHighlight(ev);
		press(popup, R.string.popup_pdf_delete);
		// Deleting is the third edit; it also closes the popup and leaves no annotations.
		assertEquals(edits + 3, ev.IGetTopUndoDataInfo());
		assertFalse(popup.isShowing());
		assertFalse(pdf.hasAnnots());
	}

	@Test
	public void saveAfterAFailedSaveAsKeepsTheOpenFile() throws Exception {
		String path = twoPagePdf().getPath();
		Intent open = new Intent().putExtra("key_filename", path).putExtra("INTCMD", 0);
		PDFViewerActivity pdf = Robolectric.buildActivity(PDFViewerActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// the target lies under a file, so it cannot be written
		pdf.OnSaveAsDocument(new File(path, "copy.pdf").getPath(), false);
		shadowOf(Looper.getMainLooper()).idle();
		pdf.OnSave();
		shadowOf(Looper.getMainLooper()).idle();
		// The next save must still target the original path, not the failed save-as target.
		assertEquals(path, pdf.getOpenFilePath());
	}
}
