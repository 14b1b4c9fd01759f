/*
 * Checks that the app-wide OkHttp client from AppHolder keeps and sends cookies. A loopback
 * HttpServer has two endpoints: /login sets a session cookie, and /list records the Cookie header
 * it receives. The test calls both in order, then checks that clearing a SessionInfo's cookies
 * empties AppHolder's cookie store.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppHolderTest {

    private HttpServer server;
    /**
     * The server's handler writes this on its own thread and the test reads it afterwards, so it
     * is held in an AtomicReference.
     */
    private final AtomicReference<String> cookieSeen = new AtomicReference<String>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which get() reads back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/login", exchange -> {
            exchange.getResponseHeaders().add("Set-Cookie", "SESSION=s123; Path=/");
            // A length of -1 sends the headers with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/list", exchange -> {
            cookieSeen.set(exchange.getRequestHeaders().getFirst("Cookie"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void get(String path) throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        Response response = AppHolder.getInstance().getHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        // Only the headers matter here, so the body is never read, and closing the response
        // releases the connection.
        response.close();
    }

    /** The session cookie the server sets at login goes with the next request and is in the cookie store;
     *  clearing the session's cookies (logout) empties the store. */
    @Test
    public void sessionCookieKeptAndCleared() throws Exception {
        get("/login");
        get("/list");
        // Only the name=value pair comes back in the request; the Path attribute from Set-Cookie
        // is not sent.
        assertEquals("SESSION=s123", cookieSeen.get());
        assertTrue(CookieChecker.isValid());

        new SessionInfo("alice", "http://127.0.0.1/").clearCookies();
        assertTrue(AppHolder.getInstance().getCookieStore().getCookies().isEmpty());
    }
}
