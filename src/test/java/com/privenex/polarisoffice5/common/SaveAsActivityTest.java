/*
 * Drives SaveAsActivity from its launch intent and reads its result. The first test follows the
 * whole round trip: save-as starts FileSelectActivity, the picker makes and enters a new folder,
 * and its result intent is handed back to save-as. The confirm then reports the new path in
 * key_new_file. Taps are spaced by looper time because of the static tap guard. The second test
 * checks that a name starting with a dot keeps the confirm button disabled after a pause and
 * resume.
 */
package com.privenex.polarisoffice5.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.privenex.common.util.Utils;
import com.privenex.polarisoffice5.dialog.FileSelectActivity;
import com.privenex.polarisoffice5.entbiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SaveAsActivityTest {

	@Test
	public void savesIntoAFolderMadeInThePicker() throws Exception {
		File docs = new File(Environment.getExternalStorageDirectory(), "docs");
		// The tap guard is app-wide (static): settle it on this test's clock first.
		Utils.setButtonDisable();
		// A second of looper time passes after the guard is set, more than its half-second window,
		// so the first tap below is not dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The folder must not exist yet, or mkdirs returns false and the test stops here.
		assertTrue(docs.mkdirs());
		File doc = new File(docs, "report.docx");
		assertTrue(doc.createNewFile());

		// The extras are built to match the editor's save-as launch. The result later keeps
		// "report.docx", so the default name comes from key_current_file.
		Intent intent = new Intent().putExtra("key_filename", 18).putExtra("key_current_file", doc.getPath())
				.putExtra("key_content_mode", 65536 + 4).putExtra("key_save_menu", 0);
		SaveAsActivity saveAs = Robolectric.buildActivity(SaveAsActivity.class, intent).setup().get();

		// The folder button opens the picker on the document's folder.
		saveAs.findViewById(R.id.saveas_btn).performClick();
		Intent pick = shadowOf(saveAs).getNextStartedActivity();
		assertEquals(FileSelectActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(13, pick.getIntExtra("key_interanl_mode", 0));
		// The picker is built from the exact intent that save-as started, so it sees save-as's
		// extras.
		FileSelectActivity picker = Robolectric.buildActivity(FileSelectActivity.class, pick).setup().get();

		// "New folder", named "out", then into it and OK (taps half a second apart, as the guard wants).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		picker.findViewById(R.id.title_menu_new_folder).performClick();
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dlg).getView()).setText("out");
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the dialog's OK posted before the folder and the list are checked.
		shadowOf(Looper.getMainLooper()).idle();
		File out = new File(docs, "out");
		assertTrue(out.isDirectory());
		ListView list = picker.getListView();
		// The row is found by name and the last match is kept. If no row is named "out", pos stays
		// -1.
		int pos = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("out".equals(picker.getFileItem(i).name))
				pos = i;
		shadowOf(list).performItemClick(pos);
		// The picker drops a second button press within half a second of the first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		picker.findViewById(R.id.title_menu_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

		// Passes the picker's result to save-as as the answer to the pick request.
		shadowOf(saveAs).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		saveAs.actionTitleBarButtonClick();
		assertEquals(Activity.RESULT_OK, shadowOf(saveAs).getResultCode());
		// The new path is the chosen folder "out" joined with the original file name.
		assertEquals(new File(out, "report.docx").getPath(), shadowOf(saveAs).getResultIntent().getStringExtra("key_new_file"));
	}

	@Test
	public void nameStartingWithADotStaysRefusedAfterResume() throws Exception {
		File doc = new File(Environment.getExternalStorageDirectory(), "memo.docx");
		assertTrue(doc.createNewFile());
		Intent intent = new Intent().putExtra("key_filename", 18).putExtra("key_current_file", doc.getPath())
				.putExtra("key_content_mode", 65536 + 4).putExtra("key_save_menu", 0);
		// The controller is kept so the same activity can be paused and resumed later.
		ActivityController<SaveAsActivity> c = Robolectric.buildActivity(SaveAsActivity.class, intent).setup();
		((EditText) c.get().findViewById(R.id.saveas_editname)).setText(".memo");
		// The refusal of ".memo" must hold after the activity passes through pause and resume
		// again.
		c.pause().resume();
		assertFalse(c.get().mActionTitleBar.getButton().isEnabled());
	}
}
