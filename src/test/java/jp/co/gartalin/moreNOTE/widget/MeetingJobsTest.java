package jp.co.gartalin.moreNOTE.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jp.co.gartalin.moreNOTE.Activity.MainActivity;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings2;

/**
 * Meetings and pairing, from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

    private static final long HOUR = TimeUnit.HOURS.toMillis(1);

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        AppSettings2.getInstance().setDisplayMode(AppSettings2.DisplayMode.NORMAL);
    }

    private MeetingListViewControll meetingControl() {
        return new MeetingListViewControll(activity, activity.getFileListView(), 0);
    }

    /** Sync window: from 2 h before the start to 12 h after the end; past it the task gives up at once. */
    @Test
    public void syncWindowEndsTwelveHoursAfterTheMeeting() throws Exception {
        long now = System.currentTimeMillis();
        MeetingListViewControll control = meetingControl();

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

    /** Pairing menu: one "host over Wi-Fi" entry; a tap ends a PDF pairing or refuses while paired. */
    @Test
    public void pairingMenuStartsWifiHosting() {
        FileViewerPairingMenuView menu = (FileViewerPairingMenuView) activity.findViewById(R.id.fileViewerMenuPairing);
        ListView list = (ListView) menu.findViewById(R.id.pairingList);
        assertEquals(1, list.getAdapter().getCount());
        PairingData entry = (PairingData) list.getAdapter().getItem(0);
        assertEquals(activity.getString(R.string.TEXTID_WORD_HOST_WIFI), entry.getName());

        // while a pairing is in progress the tap only tells the user so
        AppSettings2.getInstance().setDisplayMode(AppSettings2.DisplayMode.PAIRED);
        list.performItemClick(null, 0, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(activity.getString(R.string.TEXTID_MESSAGE_PAIRING_CARRIED_OUT)));

        // a PDF pairing is ended first, then the main screen is asked for Wi-Fi hosting
        ShadowToast.reset();
        AppSettings2.getInstance().setDisplayMode(AppSettings2.DisplayMode.PAIRING_PDF);
        list.performItemClick(null, 0, 0);
        assertEquals(AppSettings2.DisplayMode.NORMAL, AppSettings2.getInstance().getDisplayMode());
        assertNull(ShadowToast.getLatestToast());
    }
}
