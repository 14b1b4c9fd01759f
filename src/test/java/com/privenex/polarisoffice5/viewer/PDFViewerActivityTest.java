package com.privenex.polarisoffice5.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
		String pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
				+ "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
				+ "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >> endobj\n"
				+ "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >> endobj\n"
				+ "trailer << /Root 1 0 R >>\n%%EOF\n";
		FileOutputStream out = new FileOutputStream(f);
		out.write(pdf.getBytes("US-ASCII"));
		out.close();
		return f;
	}

	/** What the engine reports when the highlight (item 7, style 15) on page 2 is touched. */
	private static void engineSelectsHighlight(PDFViewerActivity pdf, String text) {
		pdf.OnSetCurrAnnot(2, 0, 2, 15, 10, 10, 90, 30, text, 7, 0xFFFFFF00, 2, 0);
		pdf.OnReceiveAnnot();
	}

	private static void press(PopupMenuWindow popup, int item) {
		ViewGroup list = (ViewGroup) popup.getContentView();
		String label = list.getContext().getString(item);
		for (int i = 0; i < list.getChildCount(); i++) {
			Button b = (Button) list.getChildAt(i);
			if (label.contentEquals(b.getText())) {
				b.performClick();
				return;
			}
		}
		throw new AssertionError("no " + label);
	}

	@Test
	public void highlightIsAddedEditedAndDeleted() throws Exception {
		Intent open = new Intent().putExtra("key_filename", twoPagePdf().getPath()).putExtra("INTCMD", 0);
		PDFViewerActivity pdf = Robolectric.buildActivity(PDFViewerActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		EvInterface ev = EvInterface.getInterface();
		PopupMenuWindow popup = ((EvBaseView) pdf.findViewById(R.id.EvBaseView)).mGestureProc.mPopupMenu;
		View note = pdf.findViewById(R.id.pdf_annot_view);
		EditText noteText = (EditText) pdf.findViewById(R.id.pdf_annot_edittext);
		int edits = ev.IGetTopUndoDataInfo();

		pdf.runCreateHighLight();
		assertEquals(edits + 1, ev.IGetTopUndoDataInfo());

		// Touched, the highlight offers its note, delete and (style 15) its properties.
		engineSelectsHighlight(pdf, "");
		assertEquals(Arrays.asList(R.string.popup_pdf_note, R.string.popup_pdf_delete, R.string.popup_pdf_properties), popup.getItems());
		press(popup, R.string.popup_pdf_note);
		assertEquals(View.VISIBLE, note.getVisibility());
		noteText.setText("check figures");
		pdf.hideAnnot(true);
		assertEquals(View.GONE, note.getVisibility());
		assertEquals(edits + 2, ev.IGetTopUndoDataInfo());

		// Opened again and closed unchanged, the note is not written again.
		engineSelectsHighlight(pdf, "check figures");
		press(popup, R.string.popup_pdf_note);
		assertEquals("check figures", noteText.getText().toString());
		pdf.hideAnnot(true);
		assertEquals(edits + 2, ev.IGetTopUndoDataInfo());

		engineSelectsHighlight(pdf, "check figures");
		press(popup, R.string.popup_pdf_delete);
		assertEquals(edits + 3, ev.IGetTopUndoDataInfo());
		assertFalse(popup.isShowing());
	}
}
