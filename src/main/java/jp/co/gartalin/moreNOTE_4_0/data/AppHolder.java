/*
 * Lazily builds one OkHttpClient whose cookies pass through a PersistentCookieStore. Session
 * cookies therefore outlive the process, and code that reads getCookieStore sees the same cookies
 * the client sends. StoreCookieJar converts between OkHttp Cookie objects and java.net.HttpCookie
 * in both directions, on every response and every request.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.gartalin.moreNOTE.Model.ApplicationContextProvider;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * サーバ通信の HTTP クライアントと、そのクッキー（端末に保存する PersistentCookieStore）を持つ
 */
public class AppHolder {

    private static AppHolder instance;

    private final CookieStore cookieStore;
    private final OkHttpClient httpClient;

    private AppHolder() {
        // ApplicationContextProvider must already have a context when getInstance first runs,
        // because the store is built here.
        cookieStore = new PersistentCookieStore(ApplicationContextProvider.getContext());
        httpClient = new OkHttpClient.Builder()
                .cookieJar(new StoreCookieJar(cookieStore))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so that concurrent first calls create only one client and one cookie store.
     */
    public static synchronized AppHolder getInstance() {
        if (instance == null) {
            instance = new AppHolder();
        }
        return instance;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    /** OkHttp のクッキーを java.net.CookieStore に出し入れする */
    private static final class StoreCookieJar implements CookieJar {
        private final CookieStore store;

        StoreCookieJar(CookieStore store) {
            this.store = store;
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                HttpCookie httpCookie = new HttpCookie(cookie.name(), cookie.value());
                httpCookie.setDomain(cookie.domain());
                httpCookie.setPath(cookie.path());
                httpCookie.setSecure(cookie.secure());
                httpCookie.setHttpOnly(cookie.httpOnly());
                httpCookie.setVersion(0);
                if (cookie.persistent()) {
                    // Converts the absolute expiry into a relative max age. An expiresAt 90,500 ms
                    // ahead gives 90 seconds, and an expiry already past is clamped to 0.
                    // Non-persistent cookies keep HttpCookie's unset max age of -1, which makes
                    // them session cookies.
                    long seconds = (cookie.expiresAt() - System.currentTimeMillis()) / 1000;
                    httpCookie.setMaxAge(Math.max(0, seconds));
                }
                store.add(url.uri(), httpCookie);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<Cookie>();
            for (HttpCookie httpCookie : store.get(url.uri())) {
                // Only the name and value are passed back, so Cookie.parse takes the domain and
                // path from the request URL. Strings it cannot parse return null and are dropped.
                Cookie cookie = Cookie.parse(url, httpCookie.getName() + "=" + httpCookie.getValue());
                if (cookie != null) {
                    result.add(cookie);
                }
            }
            return result;
        }
    }
}
