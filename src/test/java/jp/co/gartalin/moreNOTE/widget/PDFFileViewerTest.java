package jp.co.gartalin.moreNOTE.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import jp.co.gartalin.moreNOTE.Activity.MainActivity;
import jp.co.gartalin.moreNOTE.Data.MemoDataInfo;
import jp.co.gartalin.moreNOTE.Data.MemoInfo;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.Note2;

@RunWith(RobolectricTestRunner.class)
public class PDFFileViewerTest {

    private static final String TWO_PAGE_PDF = "%PDF-1.4\n"
            + "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 595 842] >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
            + "4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
            + "trailer << /Root 1 0 R >>\n%%EOF\n";

    private MainActivity activity;
    private PDFFileViewer viewer;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        viewer = (PDFFileViewer) activity.findViewById(R.id.PDFFileViewer);
    }

    @Test
    public void openingAPdfStopsAtTheLicenceCheckAndReturnsToTheList() throws Exception {
        File pdf = new File(activity.getCacheDir(), "two.pdf");
        FileOutputStream out = new FileOutputStream(pdf);
        out.write(TWO_PAGE_PDF.getBytes("ISO-8859-1"));
        out.close();
        Note2 file = new Note2();
        file.id = 1;
        file.fileId = 1;
        file.name = "two.pdf";
        String cacheDir = activity.getCacheDir().getPath() + File.separator;
        viewer.setVisibility(View.VISIBLE);
        ProgressDialog progress = new ProgressDialog(activity);
        progress.show();

        viewer.openDocument("two.pdf", pdf.getPath(), cacheDir + "1", cacheDir, activity, 1, progress, file);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.TEXTID_MESSAGE_FILE_OPEN_FAILED), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, viewer.getVisibility());
        assertEquals(0, viewer.getPageCount());
        assertFalse(progress.isShowing());
    }

    @Test
    public void colourPickerSetsThePenColour() {
        PenDrawView pen = (PenDrawView) viewer.findViewById(R.id.penDrawView);
        pick(R.id.PenColorBtn, 0);
        assertEquals(0xFF000001, pen.penColor);
        pick(R.id.PenColorBtn, 3);
        assertEquals(Color.GREEN, pen.penColor);
        // red has no value of its own and keeps the default red
        pick(R.id.PenColorBtn, 2);
        assertEquals(Color.RED, pen.penColor);
    }

    private void pick(int buttonId, int position) {
        viewer.findViewById(buttonId).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.PdfPenPopupMenu);
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void penDrawsOnlyWhileEditingAndSavesInkedPages() throws Exception {
        PenDrawView pen = new PenDrawView(activity, null);
        pen.setPageArea(200, 200, 200, 200);
        stroke(pen, 20, 100, 180, 100);
        assertEquals(0, pen.getStrokeCount());

        pen.setEditing(true);
        pen.setColor(Color.BLUE);
        stroke(pen, 20, 100, 180, 100);
        assertEquals(1, pen.getStrokeCount());
        assertTrue(pen.hasDrawing());

        File inked = new File(activity.getCacheDir(), "pen_1.png");
        File empty = new File(activity.getCacheDir(), "pen_2.png");
        pen.savePage(inked.getPath(), 0, 200, 200, null, true);
        assertTrue(inked.isFile());
        assertTrue(pen.hasDrawing());
        pen.savePage(empty.getPath(), 1, 200, 200, null, false);
        assertFalse(empty.exists());
        pen.savePage(inked.getPath(), 0, 200, 200, null, false);
        assertFalse(pen.hasDrawing());

        // peer strokes count as edit data only where asked for
        pen.erase();
        assertEquals(0, pen.getStrokeCount());
        pen.addStroke(new double[]{0.1, 0.5, 0.9, 0.5}, Color.RED, 1F, 0.01F, 0);
        assertFalse(pen.hasEditData(false));
        assertTrue(pen.hasEditData(true));
    }

    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void bookmarkMenuAddsTheCurrentPageOnce() {
        FileViewerBookmarkMenuView menu = (FileViewerBookmarkMenuView) viewer.findViewById(R.id.fileViewerMenuBookmark);
        ListView list = (ListView) menu.findViewById(R.id.bookmarkList);
        menu.addBookmark("/none.pdf", activity.getCacheDir().getPath());
        int rows = list.getAdapter().getCount();
        int emptyRow = rows - 1;
        list.performItemClick(null, emptyRow, emptyRow);
        assertEquals(rows + 1, list.getAdapter().getCount());
        list.performItemClick(null, rows, rows);
        assertEquals(rows + 1, list.getAdapter().getCount());
        assertNotNull(list.getAdapter().getView(0, null, list));
    }

    @Test
    public void memoMenuListsTheMemoBookNewestFirst() {
        MemoInfo older = new MemoInfo();
        older.setId(1);
        older.setText("older");
        older.setDate(new Date(1000L));
        MemoInfo newer = new MemoInfo();
        newer.setId(2);
        newer.setText("newer");
        newer.setDate(new Date(2000L));
        MemoDataInfo.getInstance().reset();
        MemoDataInfo.getInstance().memoList.mMemoInfoList.put(1L, older);
        MemoDataInfo.getInstance().memoList.mMemoInfoList.put(2L, newer);

        FileViewerMemoMenuView menu = (FileViewerMemoMenuView) viewer.findViewById(R.id.fileViewerMenuMemo);
        menu.findViewById(R.id.memoBtn).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        menu.findViewById(R.id.memoBtn).dispatchTouchEvent(
                MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) menu.findViewById(R.id.memoList);
        assertTrue(menu.isExpanded());
        assertEquals("newer", ((MemoInfo) list.getAdapter().getItem(0)).getText());
        assertEquals("older", ((MemoInfo) list.getAdapter().getItem(1)).getText());
    }
}
