/*
 * Drives the re-login screen under Robolectric. It first seeds the shared ConnectionInfo singleton
 * with a user name and offline mode, then builds the activity and checks that the user field shows
 * that name and cannot take focus. It then clicks the logout button. The result code and finishing
 * state are asserted straight after the click, while the switch to a logged-out session is awaited
 * by polling, since it may arrive only after work posted to the main looper has run.
 */
package jp.co.gartalin.moreNOTE.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.ConnectionInfo;
import jp.co.gartalin.moreNOTE_4_0.data.LocalizedMessage;
import jp.co.gartalin.moreNOTE_4_0.data.StorageManager;

@RunWith(RobolectricTestRunner.class)
public class ReLoginActivityTest {

    @Test
    public void reloginLocksTheUserAndLogsOut() throws Exception {
        // Storage and localized messages are initialised with the test application before the
        // activity is built, so the screen's setup has them ready.
        StorageManager.getInstance().init(RuntimeEnvironment.getApplication());
        LocalizedMessage.init(RuntimeEnvironment.getApplication());
        ConnectionInfo connection = ConnectionInfo.getInstance();
        connection.setUserName("alice");
        connection.setSessionMode(ConnectionInfo.SessionMode.OFFLINE);

        ReLoginActivity activity = Robolectric.buildActivity(ReLoginActivity.class).setup().get();
        EditText user = (EditText) activity.findViewById(R.id.UsernameEditText);
        assertEquals("alice", user.getText().toString());
        assertFalse(user.isFocusable());
        View logout = activity.findViewById(R.id.LogOutButton);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        // The logout click sets result code 2 before finishing; the test pins that exact value.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Waits up to 500 rounds of 10 ms (about 5 s), idling the main looper each round so posted
        // work runs, and stops early once the mode is LOGGED_OUT; the assertion below then fails
        // on a timeout.
        for (int i = 0; i < 500 && connection.getSessionMode() != ConnectionInfo.SessionMode.LOGGED_OUT; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ConnectionInfo.SessionMode.LOGGED_OUT, connection.getSessionMode());
    }
}
