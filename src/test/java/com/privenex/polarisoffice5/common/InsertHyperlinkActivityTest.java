/*
 * Checks the hyperlink dialog through its launch extras and its result intent. One case opens it
 * with type 0 and a display text, types a URL and confirms. Another opens it with type 3 and an
 * existing link, then presses delete. The last types a URL with an underscore and an anchor and
 * only checks that the confirm button is enabled.
 */
package com.privenex.polarisoffice5.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.privenex.polarisoffice5.entbiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsertHyperlinkActivityTest {

	@Test
	public void linkIsAddedThenRemoved() {
		// Type 0 with no hyper_url extra: the URL comes only from the edit field filled on the
		// next line.
		Intent insert = new Intent().putExtra("hyper_type", 0).putExtra("hyper_text", "Home");
		InsertHyperlinkActivity a = Robolectric.buildActivity(InsertHyperlinkActivity.class, insert).setup().get();
		((EditText) a.findViewById(R.id.insert_hyperlink_layer02_edittext)).setText("http://example.com");
		// Confirming returns RESULT_OK with the text passed in and the typed URL.
		a.actionTitleBarButtonClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("Home", shadowOf(a).getResultIntent().getStringExtra("hyper_text"));
		assertEquals("http://example.com", shadowOf(a).getResultIntent().getStringExtra("hyper_url"));

		// Type 3 comes with both text and URL already set.
		Intent modify = new Intent().putExtra("hyper_type", 3).putExtra("hyper_text", "Home")
				.putExtra("hyper_url", "http://example.com");
		InsertHyperlinkActivity b = Robolectric.buildActivity(InsertHyperlinkActivity.class, modify).setup().get();
		// Delete still returns RESULT_OK and keeps the text, but the URL is the empty string,
		// which is how removal reaches the caller.
		b.findViewById(R.id.insert_hyperlink_del).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		assertEquals("Home", shadowOf(b).getResultIntent().getStringExtra("hyper_text"));
		assertEquals("", shadowOf(b).getResultIntent().getStringExtra("hyper_url"));
	}

	@Test
	public void linkWithAnUnderscoreAndAnAnchorCanBeConfirmed() {
		Intent insert = new Intent().putExtra("hyper_type", 0).putExtra("hyper_text", "Home");
		InsertHyperlinkActivity a = Robolectric.buildActivity(InsertHyperlinkActivity.class, insert).setup().get();
		((EditText) a.findViewById(R.id.insert_hyperlink_layer02_edittext)).setText("http://example.com/my_page#top");
		// This is read with no looper idle, so the button must already be enabled by the text
		// change alone.
		assertTrue(a.mActionTitleBar.getButton().isEnabled());
	}
}
