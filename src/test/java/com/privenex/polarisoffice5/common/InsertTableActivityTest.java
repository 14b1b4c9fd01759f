/*
 * Drives the table-size picker through real touch events on its grid view and reads the chosen
 * size and style from the result intent. The activity is always started with style 3 in its
 * intent. Each test gives the grid a fixed layout first, because its cells are only meaningful
 * once the view has a size. The first test shows that a tap maps to the cell under it, and that
 * the style is returned unchanged. The second shows that a touch above the grid still yields a 1 x
 * 1 table, and that a style button overrides the intent's style.
 */
package com.privenex.polarisoffice5.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.polarisoffice5.entbiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InsertTableActivityTest {

	/**
	 * Every test starts from the same intent, so a returned style other than 3 can only come from
	 * a style button.
	 */
	private InsertTableActivity start() {
		Intent intent = new Intent().putExtra("style_num", 3);
		ActivityController<InsertTableActivity> c = Robolectric.buildActivity(InsertTableActivity.class, intent).setup();
		return c.get();
	}

	/**
	 * Sends down and then up at the same point, 10 ms apart, so a drag begins and ends on one
	 * cell; both events share the down time t.
	 */
	private static void touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void dragOnTheGridInsertsThreeByFourTable() {
		InsertTableActivity a = start();
		View grid = a.findViewById(R.id.InsertTable_Word_DrawView);
		// Without this explicit layout the view has zero size, and the touch coordinates would not
		// fall on known cells.
		grid.layout(0, 0, 400, 600);
		// The starting grid is 4 columns x 6 rows of 100 x 100: the cell at column 4, row 3.
		touch(grid, 350, 250);
		a.actionTitleBarButtonClick();

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		// Row 3 and column 4 come from the touch at x = 350, y = 250 on 100-pixel cells: 350 / 100
		// rounds up to column 4 and 250 / 100 to row 3.
		assertEquals(3, result.getIntExtra("id_inserttable_row", -1));
		assertEquals(4, result.getIntExtra("id_inserttable_col", -1));
		assertEquals(3, result.getIntExtra("id_inserttable_style", -1));
	}

	@Test
	public void aDragAboveTheGridStillGivesOneRow() {
		InsertTableActivity a = start();
		View grid = a.findViewById(R.id.InsertTable_Word_DrawView);
		grid.layout(0, 0, 400, 600);
		// y = -40 lies above the grid's top edge, yet the result is row 1, column 1, so the size
		// never falls below one cell.
		touch(grid, 50, -40);
		// Choosing style 25 after the drag replaces the intent's style 3 in the result.
		a.onStyleClick(a.findViewById(R.id.btn_style25));
		a.actionTitleBarButtonClick();

		Intent result = shadowOf(a).getResultIntent();
		assertEquals(1, result.getIntExtra("id_inserttable_row", -1));
		assertEquals(1, result.getIntExtra("id_inserttable_col", -1));
		assertEquals(25, result.getIntExtra("id_inserttable_style", -1));
	}
}
