package jp.co.gartalin.moreNOTE.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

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
        assertNull(grid.getAdapter().getItem(5));
        assertEquals("footer", grid.getAdapter().getItem(6));
    }

    /** A grid of 3 columns, laid out, with a header row and a selectable footer row ("footer") around the items. */
    private static HeaderFooterGridView gridAround(ListAdapter items) {
        HeaderFooterGridView grid = new HeaderFooterGridView(RuntimeEnvironment.getApplication());
        grid.setNumColumns(3);
        grid.addHeaderView(new View(RuntimeEnvironment.getApplication()));
        grid.addFooterView(new View(RuntimeEnvironment.getApplication()), "footer", true);
        grid.setAdapter(items);
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        return grid;
    }

    /**
     * A header, 4 items and a footer in 3 columns: header row 0-2, items 3-6, fillers 7-8, footer row 9-11.
     * Header and footer rows and the fillers are never handed back as a recycled view; placeholders share one type.
     */
    @Test
    public void onlyItemsAndPlaceholdersAreRecycled() {
        ListAdapter adapter = gridAround(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[] { "a", "b", "c", "d" })).getAdapter();
        int placeholder = adapter.getViewTypeCount() - 1;
        assertEquals(ListView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER, adapter.getItemViewType(0));
        assertEquals(placeholder, adapter.getItemViewType(1));
        assertEquals(0, adapter.getItemViewType(3));
        assertEquals(ListView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER, adapter.getItemViewType(7));
        assertEquals(ListView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER, adapter.getItemViewType(9));
        assertEquals(placeholder, adapter.getItemViewType(11));
    }

    /** A header and a footer with no adapter in 3 columns: header row 0-2, footer row 3-5. */
    @Test
    public void aNullAdapterLeavesTheHeaderAndFooterRows() {
        HeaderFooterGridView grid = gridAround(null);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(6, adapter.getCount());
        assertEquals("footer", adapter.getItem(3));
        assertTrue(adapter.isEnabled(3));
        assertNotNull(adapter.getView(3, null, grid));
    }
}
