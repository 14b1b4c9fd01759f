/*
 * Checks that the grid's wrapped adapter completes the last item row with empty cells before the
 * footer, so the footer row starts at the first column. The grid gets 3 columns, a footer whose
 * data is "footer", and a four-item adapter. It is then measured at an exact 300 × 300 before the
 * adapter is read back.
 */
package jp.co.gartalin.moreNOTE.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeaderFooterGridViewTest {

    @Test
    public void lastRowIsFilledSoTheFooterStartsAtTheFirstColumn() {
        HeaderFooterGridView grid = new HeaderFooterGridView(RuntimeEnvironment.getApplication());
        grid.setNumColumns(3);
        grid.addFooterView(new View(RuntimeEnvironment.getApplication()), "footer", false);
        grid.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
                new String[] { "a", "b", "c", "d" }));
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));

        // 4 items, 2 fillers to complete the row of 3, then one footer row of 3 cells
        assertEquals(9, grid.getAdapter().getCount());
        // Items a to d fill positions 0 to 3 and position 4 is the first filler, so position 5 is
        // the second filler; fillers return null as their item.
        assertNull(grid.getAdapter().getItem(5));
        // Position 6 (2 full rows × 3 columns) opens the footer row and returns the footer's data
        // object.
        assertEquals("footer", grid.getAdapter().getItem(6));
    }
}
