package jp.co.gartalin.moreNOTE_4_0.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * In-memory cookie store for OkHttp.
 *
 * Stores cookies received from server responses (responseCookies)
 * and provides a CookieJar implementation that sends them with subsequent
 * requests. Explicitly-stored cookies (savedCookies) are sent as well.
 */
public class CookieStore2 {

    // Cookies received from HTTP response headers (keyed by host)
    private final Map<String, List<Cookie>> responseCookies;

    // Explicitly-stored cookies (keyed by host)
    private Map<String, List<Cookie>> savedCookies;

    // OkHttp CookieJar that reads from and writes to this store
    private final CookieJar cookieJar = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            try {
                // a cookie replaces the one with its name and path; the host's others stay
                List<Cookie> hostCookies = new ArrayList<>();
                List<Cookie> earlier = responseCookies.get(url.host());
                if (earlier != null) {
                    hostCookies.addAll(earlier);
                }
                for (Cookie cookie : cookies) {
                    replaceCookie(hostCookies, cookie);
                }
                responseCookies.put(url.host(), hostCookies);
            } catch (CookieException ignored) {
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // Merge response cookies and explicitly-stored cookies
            List<Cookie> result = responseCookies.get(url.host());
            if (result == null) {
                result = new ArrayList<>();
            } else {
                // Copy so merging saved cookies does not change the stored list
                result = new ArrayList<>(result);
            }
            List<Cookie> stored = savedCookies.get(url.host());
            if (stored != null) {
                result.addAll(stored);
            }
            return result == null ? new ArrayList<>() : result;
        }
    };

    public CookieStore2() {
        responseCookies = new ConcurrentHashMap<>();
        savedCookies = new ConcurrentHashMap<>();
    }

    /**
     * Parse a name=value cookie and store it for the given URL.
     */
    public void addCookie(HttpUrl url, String name, String value) {
        try {
            String header = name + "=" + value;
            Cookie cookie = Cookie.parse(url, header);
            storeCookie(url.toString(), cookie);
        } catch (CookieException ignored) {
        }
    }

    /** Return the CookieJar for use with OkHttpClient. */
    public CookieJar getCookieJar() {
        return cookieJar;
    }

    /**
     * Store a cookie for the host of the specified URL string.
     * Replaces any existing cookie with the same name + path.
     */
    public void storeCookie(String hostUrl, Cookie cookie) {
        HttpUrl url = HttpUrl.parse(hostUrl);
        String host = url.host();
        List<Cookie> cookies = savedCookies.get(host);
        if (cookies == null) {
            cookies = new ArrayList<>();
            savedCookies.put(host, cookies);
        }
        replaceCookie(cookies, cookie);
    }

    /**
     * Convenience: parse a cookie from a raw name=value for a URL string.
     */
    public void addCookieForHost(String hostUrl, String name, String value) {
        try {
            HttpUrl url = HttpUrl.parse(hostUrl);
            String header = name + "=" + value;
            Cookie cookie = Cookie.parse(url, header);
            storeCookie(hostUrl, cookie);
        } catch (CookieException ignored) {
        }
    }

    /**
     * Remove any cookie with the same name+path as the incoming cookie,
     * then add the new cookie.
     */
    private final void replaceCookie(List<Cookie> cookies, Cookie newCookie) {
        Cookie existing = null;
        for (Cookie c : cookies) {
            String existingKey = c.name() + c.path();
            String newKey = newCookie.name() + newCookie.path();
            if (existingKey.equals(newKey)) {
                existing = c;
                break;
            }
        }
        if (existing != null) {
            cookies.remove(existing);
        }
        cookies.add(newCookie);
    }
}
