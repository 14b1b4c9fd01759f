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
import android.widget.EditText;
import android.widget.ListView;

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

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void highlightIsAddedEditedAndDeleted() throws Exception {
		Intent open = new Intent().putExtra("key_filename", twoPagePdf().getPath()).putExtra("INTCMD", 0);
		PDFViewerActivity pdf = Robolectric.buildActivity(PDFViewerActivity.class, open).setup().get();
		idle();
		EvInterface ev = EvInterface.getInterface();
		assertEquals(2, ev.IGetConfig().nTotalPages);
		PopupMenuWindow popup = ((EvBaseView) pdf.findViewById(R.id.EvBaseView)).mGestureProc.mPopupMenu;

		// Highlight: the engine makes it the current annotation and the viewer offers note/delete.
		pdf.runCreateHighLight();
		idle();
		assertTrue(pdf.hasAnnots());
		assertEquals(Arrays.asList(R.string.popup_pdf_note, R.string.popup_pdf_delete), popup.getItems());

		// Edit its note; closing the note writes the text back.
		popup.runItem(R.string.popup_pdf_note);
		((EditText) pdf.findViewById(R.id.pdf_annot_edittext)).setText("check figures");
		pdf.hideAnnot(true);
		idle();

		// The annotation list shows it with the new text; choosing it selects it in the viewer.
		pdf.OnAnnotationListEvent();
		Intent listIntent = shadowOf(pdf).getNextStartedActivity();
		PDFAnnotListActivity list = Robolectric.buildActivity(PDFAnnotListActivity.class, listIntent).setup().get();
		idle();
		ListView lv = list.getListView();
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(lv.getAdapter().getItem(0).toString().endsWith("check figures"));
		shadowOf(lv).performItemClick(0);
		idle();

		popup.runItem(R.string.popup_pdf_delete);
		idle();
		assertFalse(pdf.hasAnnots());
	}
}
