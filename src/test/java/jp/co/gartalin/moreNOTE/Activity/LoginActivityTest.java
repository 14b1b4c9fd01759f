/*
 * Exercises LoginActivity in three setups: an unconfigured offline start, an online start against
 * a local stub server, and offline logins checked against a previously saved session. setUp
 * initialises storage and localized messages, then points the shared settings at SERVER with
 * online mode off. This reset is needed because SettingsStore and ConnectionInfo are singletons
 * that carry state between tests. awaitMode waits on ConnectionInfo's session mode, because login
 * completes asynchronously.
 */
package jp.co.gartalin.moreNOTE.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.gartalin.moreNOTE.Data.SettingInfo;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.ConnectionInfo;
import jp.co.gartalin.moreNOTE_4_0.data.DateUtils;
import jp.co.gartalin.moreNOTE_4_0.data.SessionInfo;
import jp.co.gartalin.moreNOTE_4_0.data.SettingsStore;
import jp.co.gartalin.moreNOTE_4_0.data.LocalizedMessage;
import jp.co.gartalin.moreNOTE_4_0.data.StorageManager;
import stubserver.MeetingServerStub;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The same URL is written to the settings in setUp and used as the saved session's server in
     * the offline login test.
     */
    private static final String SERVER = "http://127.0.0.1:9";

    @Before
    public void setUp() {
        StorageManager.getInstance().init(RuntimeEnvironment.getApplication());
        LocalizedMessage.init(RuntimeEnvironment.getApplication());
        SettingInfo settings = SettingsStore.getInstance().getSettings();
        settings.setServerUrl(SERVER);
        settings.setOnlineModeEnabled(false);
    }

    /**
     * Up to 500 rounds of a 10 ms sleep plus a main-looper idle, about 5 s in all. It then asserts
     * the mode, so a timeout fails with the last mode seen.
     */
    private static void awaitMode(ConnectionInfo.SessionMode mode) throws InterruptedException {
        for (int i = 0; i < 500 && ConnectionInfo.getInstance().getSessionMode() != mode; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(mode, ConnectionInfo.getInstance().getSessionMode());
    }

    @Test
    public void offlineBannerAndSettingsOpenedWhenNotConfigured() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String mode = ((TextView) activity.findViewById(R.id.ModeTextView)).getText().toString();
        // startsWith allows extra text after the mode word, and the message argument shows the
        // actual banner if the check fails.
        assertTrue(mode, mode.startsWith(activity.getString(R.string.TEXTID_WORD_OFFLINE_MODE)));
        // With online mode off and no tenant set, the screen opens SettingsActivity at once.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlineBannerAndTenantRequestReachTheServer() throws Exception {
        MeetingServerStub stub = new MeetingServerStub("stubs/stubserver/seed.txt");
        try {
            SettingInfo settings = SettingsStore.getInstance().getSettings();
            // start(0) lets the stub take a free port and returns it, and that port is built into
            // the server URL.
            settings.setServerUrl("http://127.0.0.1:" + stub.start(0));
            settings.setTenantId("tenant1");
            settings.setOnlineModeEnabled(true);
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            assertEquals(activity.getString(R.string.TEXTID_WORD_ONLINE_MODE),
                    ((TextView) activity.findViewById(R.id.ModeTextView)).getText().toString());
            // The request arrives on another thread, so the stub's log is polled for up to about 5
            // s. The looper is not idled here.
            for (int i = 0; i < 500 && stub.getRequests().isEmpty(); i++) {
                Thread.sleep(10);
            }
            // the announcement path is a hidden string: the request reaches the server URL itself
            assertEquals("[GET /]", stub.getRequests().toString());
        } finally {
            // The stub is stopped in finally so a failed assertion still releases its port.
            stub.stop();
        }
    }

    @Test
    public void offlineLoginTypedByTheUser() throws Exception {
        // A session for alice at SERVER is saved beforehand with the password the offline login
        // compares against.
        SessionInfo session = ConnectionInfo.getInstance().getSession("alice", SERVER, true);
        session.setPassword("alice-pass");
        session.setMuserId("101");
        session.setEid("1");
        session.setOid("org-1");
        session.setLoginTime(DateUtils.currentJulianDay() - 1); // saved a day ago

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = (EditText) activity.findViewById(R.id.UsernameEditText);
        EditText password = (EditText) activity.findViewById(R.id.PasswordEditText);

        user.setText("alice");
        password.setText("alice-pass");
        // Called directly with a null view. With online mode off, the matching typed password logs
        // in offline.
        activity.onClickLoginButton(null);
        awaitMode(ConnectionInfo.SessionMode.OFFLINE);
        assertEquals("alice", ConnectionInfo.getInstance().getUserName());

        password.setText("wrong");
        activity.onClickLoginButton(null);
        awaitMode(ConnectionInfo.SessionMode.LOGGED_OUT);
        // A wrong password ends in LOGGED_OUT and clears the user name to an empty string.
        assertEquals("", ConnectionInfo.getInstance().getUserName());
    }
}
