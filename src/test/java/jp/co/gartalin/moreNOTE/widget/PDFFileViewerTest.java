/*
 * Tests parts of the PDF viewer one at a time on a bare activity: the pen colour popup of
 * TapMenuView, drawing and saving on PenDrawView, the bookmark rows of FileViewerBookmarkMenuView
 * and the memo rows of FileViewerMemoMenuView. The bookmark and memo tests clear the shared
 * singletons (the note store from BusyFlag and MemoDataInfo) before filling them, so the rows come
 * only from the test. Touch input is built with MotionEvent.obtain and sent straight to the views,
 * without a window.
 */
package jp.co.gartalin.moreNOTE.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Date;

import jp.co.gartalin.moreNOTE.Data.BookmarkInfo;
import jp.co.gartalin.moreNOTE.Data.MemoDataInfo;
import jp.co.gartalin.moreNOTE.Data.MemoInfo;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.Bookmark;
import jp.co.gartalin.moreNOTE_4_0.data.BusyFlag;

@RunWith(RobolectricTestRunner.class)
public class PDFFileViewerTest {

    private Activity activity;

    @Before
    public void setUp() {
        // The PDF viewer itself can't be built: its constructor asks for a window service whose name is
        // hidden (null service, NPE), so opening a PDF stops there. Its parts are tested on their own.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void colourPickerListsTheFourColoursWithTheCurrentOneOn() {
        TapMenuView tap = new TapMenuView(activity, null);
        activity.setContentView(tap);
        tap.findViewById(R.id.PenColorBtn).performClick();
        // The click opens the popup without returning it, so it is found as the application
        // shadow's latest popup window.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        // The grid's items are drawable resource IDs, so each position shows through its image,
        // "_on" or "_off", whether that colour is selected.
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.PdfPenPopupMenu);
        // positions are the colour values black, blue, red, green; red is the starting pen
        assertEquals(R.drawable.toolbar_pen_black_off, grid.getAdapter().getItem(0));
        assertEquals(R.drawable.toolbar_pen_blue_off, grid.getAdapter().getItem(1));
        assertEquals(R.drawable.toolbar_pen_red_on, grid.getAdapter().getItem(2));
        assertEquals(R.drawable.toolbar_pen_green_off, grid.getAdapter().getItem(3));
    }

    @Test
    public void penDrawsOnlyWhileEditingAndSavesInkedPages() throws Exception {
        PenDrawView pen = new PenDrawView(activity, null);
        pen.setPageArea(200, 200, 200, 200);
        // A horizontal stroke across the middle of the page; before setEditing(true) it adds no
        // stroke.
        stroke(pen, 20, 100, 180, 100);
        assertEquals(0, pen.getStrokeCount());

        pen.setEditing(true);
        pen.setColor(Color.BLUE);
        stroke(pen, 20, 100, 180, 100);
        assertEquals(1, pen.getStrokeCount());
        assertTrue(pen.hasDrawing());

        File inked = new File(activity.getCacheDir(), "pen_1.png");
        File empty = new File(activity.getCacheDir(), "pen_2.png");
        // With the last argument true, the page is written as a PNG and the drawing stays. Page
        // index 1 with false writes no file, and saving page 0 again with false clears the
        // drawing.
        pen.savePage(inked.getPath(), 0, 200, 200, null, true);
        assertTrue(inked.isFile());
        assertTrue(pen.hasDrawing());
        pen.savePage(empty.getPath(), 1, 200, 200, null, false);
        assertFalse(empty.exists());
        pen.savePage(inked.getPath(), 0, 200, 200, null, false);
        assertFalse(pen.hasDrawing());

        // peer strokes count as edit data only where asked for
        pen.erase();
        // erase removes every stroke, so the peer stroke below is the only one left.
        assertEquals(0, pen.getStrokeCount());
        pen.addStroke(new double[]{0.1, 0.5, 0.9, 0.5}, Color.RED, 1F, 0.01F, 0);
        assertFalse(pen.hasEditData(false));
        assertTrue(pen.hasEditData(true));
    }

    /**
     * Sends a down, one move to the midpoint and an up, 10 ms apart, through dispatchTouchEvent so
     * the view's normal touch path runs; 20,100 to 180,100 passes through 100,100.
     */
    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void bookmarkMenuListsThePagesOfItsFileAndAnEmptyRow() {
        // The note store is shared, so leftover bookmarks are cleared before adding one bookmark
        // for each of two files.
        BusyFlag.getNoteStore().clearBookmarks();
        BusyFlag.getNoteStore().addBookmark(bookmark(3, "/a.pdf"));
        BusyFlag.getNoteStore().addBookmark(bookmark(5, "/b.pdf"));
        // Not attached to a window: its rows can't be drawn (the row inflater's service name is hidden).
        FileViewerBookmarkMenuView menu = new FileViewerBookmarkMenuView(activity, null);
        // Only bookmarks whose path is "/a.pdf" are listed, so page 3 appears and page 5 of
        // "/b.pdf" does not.
        menu.addBookmark("/a.pdf", activity.getCacheDir().getPath());
        ListAdapter rows = ((ListView) menu.findViewById(R.id.bookmarkList)).getAdapter();
        assertEquals(2, rows.getCount());
        assertEquals(3, ((BookmarkInfo) rows.getItem(0)).getPageNo());
        // After the file's bookmarks comes one row with EMPTY_PAGE_NO, which makes the count 2.
        assertEquals(BookmarkInfo.EMPTY_PAGE_NO, ((BookmarkInfo) rows.getItem(1)).getPageNo());
    }

    private static Bookmark bookmark(int page, String path) {
        Bookmark bookmark = new Bookmark();
        bookmark.pageNumber = page;
        bookmark.path = path;
        return bookmark;
    }

    @Test
    public void memoMenuListsTheMemoBookNewestFirst() {
        MemoInfo older = new MemoInfo();
        older.setId(1);
        older.setText("older");
        // Only the order of the two dates matters: 1000 ms and 2000 ms after the epoch.
        older.setDate(new Date(1000L));
        MemoInfo newer = new MemoInfo();
        newer.setId(2);
        newer.setText("newer");
        newer.setDate(new Date(2000L));
        // reset empties the memo book before the two memos are put straight into its map, keyed by
        // ID.
        MemoDataInfo.getInstance().reset();
        MemoDataInfo.getInstance().memoList.mMemoInfoList.put(1L, older);
        MemoDataInfo.getInstance().memoList.mMemoInfoList.put(2L, newer);

        // Not attached to a window: its rows can't be drawn (the row inflater's service name is hidden).
        FileViewerMemoMenuView menu = new FileViewerMemoMenuView(activity, null);
        // A tap is made of a down and an up event on the memo button; the main looper is then
        // idled so any work the tap posted runs before the list is read.
        menu.findViewById(R.id.memoBtn).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        menu.findViewById(R.id.memoBtn).dispatchTouchEvent(
                MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) menu.findViewById(R.id.memoList);
        assertTrue(menu.isExpanded());
        // The newer memo (date 2000) comes first even though it has the higher ID, so the list is
        // ordered by date, newest first.
        assertEquals("newer", ((MemoInfo) list.getAdapter().getItem(0)).getText());
        assertEquals("older", ((MemoInfo) list.getAdapter().getItem(1)).getText());
    }
}
