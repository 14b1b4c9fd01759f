/*
 * Builds docs/A, docs/b and docs/note.txt under external storage and opens FileSelectActivity on
 * docs in mode 13. It then walks into b, back out through "..", into A, and presses OK. Each step
 * is checked against the activity's rows and m_strCurPath, and the last against the result intent.
 */
package com.privenex.filemanager.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.privenex.common.util.Utils;
import com.privenex.polarisoffice4.api.OfficeAPI;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice5.dialog.FileSelectActivity;
import com.privenex.polarisoffice5.entbiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The folder list behind save as's folder button (FileSelectActivity, mode 13): folders first,
 * files hidden, a folder row opens the folder, ".." goes back, and the save button returns the
 * current folder.
 */
@RunWith(RobolectricTestRunner.class)
public class FileBaseActivityTest {

	@Test
	public void foldersOpenAndTheChosenFolderIsReturned() {
		// The activity is built only after an SdkInterface is registered with OfficeAPI.
		OfficeAPI.registerSdkInterface(new SdkInterface());
		// The tap guard is app-wide (static): settle it on this test's clock first.
		Utils.setButtonDisable();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		File root = new File(Environment.getExternalStorageDirectory(), "docs");
		new File(root, "b").mkdirs();
		new File(root, "A").mkdirs();
		try {
			// The IOException is wrapped in an AssertionError because the test method declares no
			// checked exceptions.
			new File(root, "note.txt").createNewFile();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileSelectActivity.class)
				.putExtra("key_interanl_mode", 13).putExtra("key_current_folder", root.getPath());
		FileSelectActivity fs = Robolectric.buildActivity(FileSelectActivity.class, intent).setup().get();
		ListView list = fs.getListView();
		// Three rows: ".." and the two folders. note.txt is not listed.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("..", fs.getFileItem(0).name);
		assertEquals("A", fs.getFileItem(1).name);
		// "A" sorts before "b" with or without case, since 'A' (65) is below 'b' (98).
		assertEquals("b", fs.getFileItem(2).name);

		// Row 2 is b. Clicking it moves m_strCurPath there, and ".." stays at row 0.
		shadowOf(list).performItemClick(2);
		assertEquals(new File(root, "b").getPath(), fs.m_strCurPath);
		assertTrue(fs.getFileItem(0).name.equals(".."));
		shadowOf(list).performItemClick(0);
		assertEquals(root.getPath(), fs.m_strCurPath);

		shadowOf(list).performItemClick(1);
		// The clock moves on a second, as after Utils.setButtonDisable above, before OK is
		// clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		fs.findViewById(R.id.title_menu_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(fs).getResultCode());
		// The folder that was current when OK was pressed, A, comes back as key_new_folder.
		assertEquals(new File(root, "A").getPath(), shadowOf(fs).getResultIntent().getStringExtra("key_new_folder"));
	}
}
