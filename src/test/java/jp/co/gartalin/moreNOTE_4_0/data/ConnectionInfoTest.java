/*
 * Tests ConnectionInfo's saved sessions: sessions created through getSession(..., true) get their
 * fields set, save() writes them, and refresh() reloads them. Lookups with false then either find
 * them or give null. The last test puts the app online with restoreSession and checks that
 * LoginState.reset switches it back to LOGGED_OUT.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConnectionInfoTest {

    /** The session saved at an online login is found again after a restart (offline login, auto login). */
    @Test
    public void sessionSavedAndRestored() {
        ConnectionInfo info = ConnectionInfo.getInstance();
        // The last argument true creates the session when none exists. The lookups below pass
        // false, which only finds an existing one, so an unknown user such as "bob" gives null.
        SessionInfo session = info.getSession("alice", "http://127.0.0.1:8080/", true);
        session.setPassword("secret");
        session.setMuserId("7");
        session.setEid("3");
        // The check below uses a delta of 0.0, so this fractional double must come back unchanged
        // after save and refresh.
        session.setLoginTime(2460000.5);
        info.getLastLoginInfo().setUserName("alice");
        info.getLastLoginInfo().setServerAddress("http://127.0.0.1:8080/");
        info.save();

        // refresh reloads what save wrote, so the assertions below check the saved state rather
        // than only the objects set up above.
        info.refresh();

        SessionInfo restored = info.getSession("alice", "http://127.0.0.1:8080/", false);
        assertNotNull(restored);
        assertTrue(restored.isActive());
        assertEquals("secret", restored.getPassword());
        assertEquals("7", restored.getMuserId());
        assertEquals(2460000.5, restored.getLoginTime(), 0.0);
        assertEquals("alice", info.getLastLoginInfo().getUserName());
        assertNull(info.getSession("bob", "http://127.0.0.1:8080/", false));
    }

    /** An invalidated session stays inactive across a restart; a new online login makes it active again. */
    @Test
    public void invalidatedSessionStaysInactive() {
        ConnectionInfo info = ConnectionInfo.getInstance();
        info.getSession("carol", "http://127.0.0.1:8080/", true).invalidate();
        info.save();
        info.refresh();
        assertFalse(info.getSession("carol", "http://127.0.0.1:8080/", false).isActive());
        // A lookup with true on an existing, invalidated session makes it active again, while
        // false leaves it inactive.
        assertTrue(info.getSession("carol", "http://127.0.0.1:8080/", true).isActive());
    }

    /** Restoring a saved session puts the app online with the session's ids; LoginState.reset logs out. */
    @Test
    public void restoreAndReset() {
        ConnectionInfo info = ConnectionInfo.getInstance();
        // The first argument becomes the account id that getAccountId returns ("7").
        info.restoreSession("7", "3", "oid-1", "token");
        assertEquals(ConnectionInfo.SessionMode.ONLINE, info.getSessionMode());
        assertTrue(info.isValid());
        assertEquals("7", info.getAccountId());

        LoginState.getInstance().reset();
        assertEquals(ConnectionInfo.SessionMode.LOGGED_OUT, info.getSessionMode());
        // After reset the account id is "-1", not null.
        assertEquals("-1", info.getAccountId());
    }
}
