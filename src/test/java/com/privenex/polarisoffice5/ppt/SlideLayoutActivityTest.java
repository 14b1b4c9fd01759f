/*
 * Checks the two ways the slide-layout chooser hands back a layout. Without INTCMD it finishes
 * with OK and the layout number in TEMPLATE_TYPE. With INTCMD 1 and a file name it starts
 * PPTMainActivity, passing the layout number and the file name on. In both tests the number equals
 * the suffix of the clicked view's id, so template08 gives 8 and template07 gives 7.
 */
package com.privenex.polarisoffice5.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.privenex.polarisoffice5.entbiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideLayoutActivityTest {

	@Test
	public void chosenLayoutGoesBackForAnOpenPresentation() {
		Intent intent = new Intent().putExtra("EV_DOCEXTENSION_TYPE", 19);
		SlideLayoutActivity a = Robolectric.buildActivity(SlideLayoutActivity.class, intent).setup().get();
		a.findViewById(R.id.slide_layout_template08).performClick();
		// A click alone finishes the activity with OK; no title-bar confirmation is needed.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(8, shadowOf(a).getResultIntent().getIntExtra("TEMPLATE_TYPE", 0));
	}

	@Test
	public void newPresentationOpensTheEditorWithTheLayout() {
		Intent intent = new Intent().putExtra("INTCMD", 1).putExtra("key_filename", "/sdcard/new.pptx")
				.putExtra("EV_DOCEXTENSION_TYPE", 1);
		SlideLayoutActivity a = Robolectric.buildActivity(SlideLayoutActivity.class, intent).setup().get();
		a.findViewById(R.id.slide_layout_template07).performClick();
		// In this path the layout goes to the started activity's intent instead of a result, so
		// the test reads the next started intent.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(PPTMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(7, next.getIntExtra("key_ppt_template", 0));
		assertEquals("/sdcard/new.pptx", next.getStringExtra("key_filename"));
	}
}
