/*
 * Robolectric tests of TemplateListActivity. It is started with a content type and shows a grid of
 * templates. Choosing one finishes the activity with RESULT_OK and an intent that carries the
 * content type, the folder and, except for the blank entry, a copied template file. The first test
 * compares that copy byte for byte with its asset.
 */
package com.privenex.filemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.privenex.filemanager.template.TemplateListItem;
import com.privenex.polarisoffice5.entbiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateListActivityTest {

	/**
	 * Linear search by TemplateListItem name. It returns the first matching position, or -1 when
	 * no item matches.
	 */
	private static int find(ListAdapter adapter, String name) {
		for (int i = 0; i < adapter.getCount(); i++)
			if (((TemplateListItem) adapter.getItem(i)).name.equals(name))
				return i;
		return -1;
	}

	@Test
	public void choosingADocumentTemplateHandsBackACopyOfIt() throws Exception {
		Intent intent = new Intent().putExtra("key_content_type", 4).putExtra("key_current_file", "/docs");
		TemplateListActivity a = Robolectric.buildActivity(TemplateListActivity.class, intent).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.fm_template_grid);
		ListAdapter adapter = grid.getAdapter();
		assertEquals("Blank", ((TemplateListItem) adapter.getItem(0)).name);
		// Content type 4 lists six entries, with Blank at position 0.
		assertEquals(6, adapter.getCount());

		int pos = find(adapter, "Report.docx");
		// The position is also passed as the item id.
		grid.performItemClick(adapter.getView(pos, null, grid), pos, pos);

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(4, result.getIntExtra("key_content_type", 0));
		// The folder sent in as key_current_file comes back as key_current_folder.
		assertEquals("/docs", result.getStringExtra("key_current_folder"));
		File copy = new File(result.getStringExtra("key_template_file"));
		assertTrue(copy.getName().endsWith(".docx"));
		InputStream in = a.getAssets().open("docx/eng/Report.docx");
		// The buffer is sized from the copy, so one read must fill exactly that many bytes from
		// the asset for the counts to agree.
		byte[] expected = new byte[(int) copy.length()];
		assertEquals(expected.length, in.read(expected));
		in.close();
		assertArrayEquals(expected, Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void blankSlideReturnsNoTemplateFile() {
		Intent intent = new Intent().putExtra("key_content_type", 5);
		TemplateListActivity a = Robolectric.buildActivity(TemplateListActivity.class, intent).setup().get();
		// Content type 5 uses a different grid id. Position 0 is clicked without a view and gives
		// a result with no template file.
		GridView grid = (GridView) a.findViewById(R.id.fm_template_grid_slide);
		grid.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertFalse(shadowOf(a).getResultIntent().hasExtra("key_template_file"));
		assertEquals(5, shadowOf(a).getResultIntent().getIntExtra("key_content_type", 0));
	}
}
