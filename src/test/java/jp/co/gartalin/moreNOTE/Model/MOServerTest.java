/*
 * Runs MOServer against a local MeetingServerStub, seeded from a text file. The value its start(0)
 * returns is used as the port of the server URL written into the settings, so every request goes
 * to the stub. Requests finish after the call returns, so await polls an item's status and idles
 * the main looper between polls; work posted there runs only when it is idled. The tests cover
 * offline login against a saved session and its lock-out count, the keep-alive poll while online,
 * and content downloads that are stopped or have an unparsable URL.
 */
package jp.co.gartalin.moreNOTE.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.gartalin.moreNOTE_4_0.data.ConnectionInfo;
import jp.co.gartalin.moreNOTE_4_0.data.ConnectionMode;
import jp.co.gartalin.moreNOTE_4_0.data.DateUtils;
import jp.co.gartalin.moreNOTE_4_0.data.MessageKey;
import jp.co.gartalin.moreNOTE_4_0.data.SessionInfo;
import jp.co.gartalin.moreNOTE_4_0.data.SettingsCache;
import jp.co.gartalin.moreNOTE_4_0.data.SettingsStore;
import jp.co.gartalin.moreNOTE_4_0.data.LocalizedMessage;
import jp.co.gartalin.moreNOTE_4_0.data.RequestCallback;
import jp.co.gartalin.moreNOTE_4_0.data.StorageManager;
import stubserver.MeetingServerStub;

@RunWith(RobolectricTestRunner.class)
public class MOServerTest {

    private MeetingServerStub stub;
    private String serverUrl;

    @Before
    public void setUp() throws Exception {
        StorageManager.getInstance().init(RuntimeEnvironment.getApplication());
        LocalizedMessage.init(RuntimeEnvironment.getApplication());
        stub = new MeetingServerStub("stubs/stubserver/seed.txt");
        serverUrl = "http://127.0.0.1:" + stub.start(0);
        SettingsStore.getInstance().getSettings().setServerUrl(serverUrl);
    }

    /**
     * Polling is cancelled before the stub stops, so a poll started by a test doesn't keep running
     * after it.
     */
    @After
    public void tearDown() {
        MOServer.getInstance().cancelPolling();
        stub.stop();
    }

    /**
     * Makes at most 500 rounds of 10 ms, about 5 s. Each round idles the main looper so results
     * posted there are delivered. The final assert fails the test if the item never reached
     * FINISHED.
     */
    static void await(MOServerReqItem item) throws InterruptedException {
        for (int i = 0; i < 500 && item.getStatus() != MOServerRequestStatus.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(MOServerRequestStatus.FINISHED, item.getStatus());
    }

    /**
     * Sends an OFFLINE connection request with no callback and waits for it. The item's handler
     * then holds the message key of the outcome.
     */
    private MOServerReqItem offlineLogin(String user, String password) throws InterruptedException {
        MOServerReqItem item = new MOServerReqItem();
        item.setConnectionRequest(null, ConnectionMode.OFFLINE, user, password);
        MOServer.getInstance().dispatchPostRequest(item);
        await(item);
        return item;
    }

    @Test
    public void offlineLoginChecksSavedSessionAndLocksOut() throws Exception {
        // empty fields: no saved session for them
        assertEquals(MessageKey.NO_SAVED_LOGIN, offlineLogin("", "").getHandler().getKey());

        ConnectionInfo connection = ConnectionInfo.getInstance();
        // The saved session is keyed by user name and server URL.
        SessionInfo session = connection.getSession("alice", serverUrl, true);
        session.setPassword("alice-pass");
        session.setMuserId("101");
        session.setEid("1");
        session.setOid("org-1");
        // The login time is a Julian day number, so subtracting 1 gives the previous day.
        session.setLoginTime(DateUtils.currentJulianDay() - 1); // saved a day ago

        MOServerReqItem good = offlineLogin("alice", "alice-pass");
        // A successful login passes with either no handler at all or a handler whose key is null.
        assertNull(good.getHandler() == null ? null : good.getHandler().getKey());
        assertEquals(ConnectionInfo.SessionMode.OFFLINE, connection.getSessionMode());
        assertEquals("alice", connection.getUserName());

        // The lock-out limit is SettingsCache's second value. With a limit of 5, wrong passwords 1
        // to 4 give WRONG_PASSWORD, the 5th gives LOGIN_LIMIT_EXCEEDED, and the 6th starts a new
        // count.
        int max = (int) SettingsCache.getInstance().getSecondValue();
        for (int i = 1; i < max; i++) {
            assertEquals(MessageKey.WRONG_PASSWORD, offlineLogin("alice", "wrong").getHandler().getKey());
            assertEquals(ConnectionInfo.SessionMode.LOGGED_OUT, connection.getSessionMode());
        }
        assertEquals(MessageKey.LOGIN_LIMIT_EXCEEDED, offlineLogin("alice", "wrong").getHandler().getKey());
        // the count starts again after the lock-out
        assertEquals(MessageKey.WRONG_PASSWORD, offlineLogin("alice", "wrong").getHandler().getKey());
    }

    @Test
    public void keepAlivePollReachesTheServerWhileOnline() throws Exception {
        // The session is set ONLINE before polling starts, since the test expects the poll to
        // reach the server in that mode.
        ConnectionInfo.getInstance().setSessionMode(ConnectionInfo.SessionMode.ONLINE);
        MOServer.getInstance().startPolling();
        // Waits up to about 5 s for the stub to record any request. Unlike await, this loop
        // doesn't idle the main looper.
        for (int i = 0; i < 500 && stub.getRequests().isEmpty(); i++) {
            Thread.sleep(10);
        }
        // the session-check path is a hidden string: the request reaches the server URL itself
        assertTrue(stub.getRequests().toString(), stub.getRequests().contains("GET /"));
    }

    /**
     * A download that its caller stops leaves no file when its length is unknown (the length header's name is
     * hidden, so none is read here); a download URL that can't be parsed fails the request.
     */
    @Test
    public void stoppedOrUnparsableDownloadsLeaveNoFile() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notice.json");
        MOServerReqItem stopped = new MOServerReqItem();
        // This callback asks for errors to be ignored (shouldIgnoreError answers true), and its
        // completion and progress methods do nothing.
        stopped.setContentRequest(new RequestCallback() {
            public void onRequestComplete(MOServerReqItem item) {
            }

            public void onRequestProgress(MOServerReqItem item, LocalizedMessage message) {
            }

            public boolean shouldIgnoreError(MOServerReqItem item) {
                return true;
            }
        }, "Notice", serverUrl + "/notice", target.getPath(), 0);
        // send returns with the result code already set, so no await is needed here, unlike after
        // dispatchPostRequest.
        MOServer.getInstance().send(stopped);
        assertEquals(-2, stopped.getResultCode());
        assertFalse(target.exists());

        MOServerReqItem unparsable = new MOServerReqItem();
        // "no url" has no scheme or host, so it can't be parsed as a URL; the callback is null
        // here.
        unparsable.setContentRequest(null, "Notice", "no url", target.getPath(), 0);
        MOServer.getInstance().send(unparsable);
        assertEquals(-1, unparsable.getResultCode());
        assertFalse(target.exists());
    }
}
