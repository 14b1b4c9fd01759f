/*
 * Checks that the CookieJar from CookieStore2 keeps one cookie per name for a host. Three
 * responses from one URL set SESSION and then LANG twice. The next request must carry the latest
 * LANG together with the earlier SESSION.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import org.junit.Test;

public class CookieStore2Test {

    /** A later response's cookie replaces only the one of its name; the session cookie set at login is still sent. */
    @Test
    public void laterResponseKeepsTheHostsOtherCookies() {
        CookieJar jar = new CookieStore2().getCookieJar();
        HttpUrl url = HttpUrl.parse("http://localhost/api");
        jar.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "SESSION=abc")));
        jar.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "LANG=ja")));
        // This LANG=en replaces LANG=ja. A jar that replaced all of the host's cookies on each
        // response would drop SESSION at this point.
        jar.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "LANG=en")));

        List<String> sent = new ArrayList<String>();
        for (Cookie cookie : jar.loadForRequest(url)) {
            sent.add(cookie.name() + "=" + cookie.value());
        }
        // The test doesn't rely on the order of loadForRequest's cookies, so they are sorted
        // before the comparison.
        Collections.sort(sent);
        assertEquals("[LANG=en, SESSION=abc]", sent.toString());
    }
}
