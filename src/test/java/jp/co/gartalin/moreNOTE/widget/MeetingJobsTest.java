package jp.co.gartalin.moreNOTE.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import jp.co.gartalin.moreNOTE.Activity.MainActivity;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings2;

/**
 * Meetings and pairing as the main screen's file list hosts them (the list pane of FileListView in MainActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

    private static final long HOUR = TimeUnit.HOURS.toMillis(1);

    private MainActivity activity;
    private FileListView fileListView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).get();
        fileListView = new FileListView(activity, null);
        fileListView.setHost(activity, activity);
        activity.setContentView(fileListView);
    }

    @After
    public void tearDown() {
        AppSettings2.getInstance().setDisplayMode(AppSettings2.DisplayMode.NORMAL);
        AppSettings2.getInstance().setPointerEnabled(false);
    }

    /**
     * Meeting list of today from the main screen's meeting button: the list pane shows, with the meeting adapter on
     * its list (empty here: the events query of NoteStore2 is a hidden string). The day buttons and the date picker
     * stop after their work at DateUtils.hideKeyboard (hidden "input_method" service name).
     */
    @Test
    public void meetingListShowsTheDay() {
        fileListView.mainPane.root.findViewById(R.id.FileListMeetingButton).performClick();
        assertEquals(View.VISIBLE, fileListView.mainPane.meetingLayout.getVisibility());
        assertEquals(View.VISIBLE, fileListView.mainPane.listLayout.getVisibility());
        assertEquals(View.GONE, fileListView.mainPane.detailLayout.getVisibility());
        MeetingListAdapter adapter = (MeetingListAdapter) fileListView.mainPane.meetingList.getAdapter();
        assertSame(adapter, fileListView.secondaryPane.meetingList.getAdapter());
        assertEquals(0, adapter.getCount());
    }

    /** Sync window: from 2 h before the start to 12 h after the end; past it the task gives up at once. */
    @Test
    public void syncWindowEndsTwelveHoursAfterTheMeeting() throws Exception {
        long now = System.currentTimeMillis();
        MeetingListViewControll control = new MeetingListViewControll(activity, fileListView, 0);

        MeetingTimeAsyncTask over = new MeetingTimeAsyncTask(now - 15 * HOUR, now - 13 * HOUR, control, false);
        assertEquals(Boolean.FALSE, over.waitForTime());

        // 11 h after the end the window is still open: the task waits (for the meeting's documents),
        // sleeping between checks, and a cancel ends it with "not online" instead of a null
        final MeetingTimeAsyncTask open = new MeetingTimeAsyncTask(now - 13 * HOUR, now - 11 * HOUR, control, false);
        ExecutorService pool = Executors.newSingleThreadExecutor();
        Future<Boolean> result = pool.submit(() -> open.doInBackground());
        Thread.sleep(1500);
        assertFalse(result.isDone());
        open.cancel(true);
        assertEquals(Boolean.FALSE, result.get(3, TimeUnit.SECONDS));
        pool.shutdownNow();
    }

    /** Pairing menu: one "host over Wi-Fi" entry; a tap ends a PDF pairing, or is refused while paired. */
    @Test
    public void pairingMenuOffersWifiHosting() {
        FileViewerPairingMenuView menu = new FileViewerPairingMenuView(activity, null);
        ListView list = (ListView) menu.findViewById(R.id.pairingList);
        assertEquals(1, list.getAdapter().getCount());
        PairingData entry = (PairingData) list.getAdapter().getItem(0);
        assertEquals(activity.getString(R.string.TEXTID_WORD_HOST_WIFI), entry.getName());

        AppSettings2.getInstance().setDisplayMode(AppSettings2.DisplayMode.PAIRED);
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(activity.getString(R.string.TEXTID_MESSAGE_PAIRING_CARRIED_OUT)));

        ShadowToast.reset();
        AppSettings2.getInstance().setDisplayMode(AppSettings2.DisplayMode.PAIRING_PDF);
        list.performItemClick(null, 0, 0);
        assertEquals(AppSettings2.DisplayMode.NORMAL, AppSettings2.getInstance().getDisplayMode());
        assertNull(ShadowToast.getLatestToast());
    }

    /** Laser pointer: a local drag is sampled and handed to the pairing settings; remote samples are replayed. */
    @Test
    public void laserPointerSamplesADragAndReplaysRemoteSamples() {
        // the pointer is sampled while looking at one's own book (not paired)
        AppSettings2.getInstance().setPairingState(AppSettings2.PairingState.MY_BOOK);
        AppSettings2.getInstance().setPointerEnabled(true);
        FrameLayout page = new FrameLayout(activity);
        PointerDragView pointer = new PointerDragView(activity, null);
        page.addView(pointer, new FrameLayout.LayoutParams(10, 10));
        pointer.setParentBounds(200, 100, 200, 100);

        long t = SystemClock.uptimeMillis();
        pointer.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        pointer.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 70, 0));
        pointer.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 170, 80, 0));
        pointer.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 170, 80, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        float[] saved = AppSettings2.getInstance().getSavedFraction();
        assertEquals(0.6f, saved[0], 0.001f);
        assertEquals(0.6f, saved[1], 0.001f);

        PointerDragView remote = new PointerDragView(activity, null);
        page.addView(remote, new FrameLayout.LayoutParams(10, 10));
        remote.setParentBounds(200, 100, 200, 100);
        remote.addSamples(new double[] { 0.25, 0.5, 0.75, 0.25 }, new double[] { 10, 10 });
        assertTrue(remote.getDragEnabled());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) remote.getLayoutParams();
        assertEquals(150, at.leftMargin);
        assertEquals(25, at.topMargin);
    }
}
