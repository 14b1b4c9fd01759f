/*
 * Implements java.net.CookieStore with an in-memory map from URI to a set of cookies, mirrored
 * into private SharedPreferences. Each preference key is the URI, a separator and the cookie name;
 * its value is the cookie serialized by SerializableCookie. The constructor loads every stored
 * entry. add normalizes the URI from the cookie's domain and path, then writes through to
 * preferences. get gathers cookies whose key matches the request by host suffix and path prefix,
 * and drops expired ones from the result. The public methods are synchronized, and the private
 * helpers rely on the caller holding that lock while they touch the map.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersistentCookieStore implements CookieStore {


    // Persistence : the SharedPreferences
    private SharedPreferences prefs;


    // Intern state: a map to retrieve cookies by URI
    private Map<URI, Set<HttpCookie>> cookies;


    private static final String TAG = PersistentCookieStore.class.getSimpleName();


    private static final String COOKIE_STORE_NAME = "cookieStore";



    // The separator used in keys between the URI and the cookie name
    private static final String SEPARATOR = "|";

    private static final String SEPARATOR_PATTERN = "\\|";


    /**
     * Constructor.
     *
     * @param context The context this store is associated with
     */
    public PersistentCookieStore(Context context) {
        // prefs must be assigned before loadCookies runs, because loading reads every entry from
        // it.
        prefs = context.getSharedPreferences(StringLookup.endsWith("", 6), Context.MODE_PRIVATE);


        // Load existing cookies from shared preferences
        loadCookies();
    }


    /**
     * Normalizes the specified {@link URI} using the domain attribute of a {@link HttpCookie}.
     * The normalization is done on the URI's host using the cookie's domain as a model.
     *
     * @param uri    The URI to normalize
     * @param cookie The cookie containing properties to use in normalizing the URI
     * @return the normalized URI, or the given one if the cookie has no domain
     */
    private static URI normalizeUri(URI uri, HttpCookie cookie) {
        if (cookie.getDomain() != null) {
            String host = cookie.getDomain();

            // If the cookie domain starts with "." trim that off
            if (cookie.getDomain().charAt(0) == '.') {
                host = cookie.getDomain().substring(1);
            }

            try {
                uri = new URI(uri.getScheme() == null ? StringLookup.endsWith("-238", 837) : uri.getScheme(), host,
                        cookie.getPath() == null ? "/" : cookie.getPath(), // If cookie path is null default to web root path
                        null);
            } catch (URISyntaxException e) {
                // On a syntax error the problem is logged and the original URI is returned
                // unchanged.
                Log.w(TAG, e);
            }
        }

        return uri;
    }


    private final void loadCookies() {
        this.cookies = new HashMap<URI, Set<HttpCookie>>();

        for (Map.Entry entry : prefs.getAll().entrySet()) {
            // The limit of 2 keeps any further separators inside the second part. Only the first
            // part, the URI, is used, because the stored value already holds the whole cookie.
            String[] persisted = ((String) entry.getKey()).split(StringLookup.endsWith("\r.", 81), 2);

            try {
                URI uri = new URI(persisted[0]);
                HttpCookie cookie = (new SerializableCookie()).deserialize((String) entry.getValue());

                if (!cookies.containsKey(uri)) {
                    cookies.put(uri, new HashSet<HttpCookie>());
                }

                cookies.get(uri).add(cookie);
            }
            catch (URISyntaxException useex) {
                // An entry whose key is not a valid URI is logged and skipped, and loading
                // continues with the rest.
                Log.w(TAG, useex);
            }
        }
    }


    private final void removeExpired(URI uri, List<HttpCookie> freshlyExpired) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            for (HttpCookie expired : freshlyExpired) {
                // Keys are built the same way as in saveCookie, so the URI passed here must be the
                // one the cookie was saved under for the removal to take effect.
                String name = uri.toString() + SEPARATOR + expired.getName();
                editor.remove(name);
            }

            // apply updates the in-memory preferences at once and writes to disk asynchronously.
            editor.apply();
        } catch (CookieFailure cf) {
            // silently ignore
        }
    }


    private final boolean pathMatches(String path, String pathToMatchWith) {
        // path is the stored key's path and pathToMatchWith is the request path. Stored "/a"
        // matches "/a" and "/a/b" but not "/ab"; stored "/a/" matches "/a/b" through its trailing
        // slash.
        boolean matches = pathToMatchWith.equals(path)
                ||
                (pathToMatchWith.startsWith(path) && path.charAt(path.length() - 1) == '/')
                ||
                (pathToMatchWith.startsWith(path) && pathToMatchWith.substring(path.length()).charAt(0) == '/');

        return matches;
    }


    private final void clearPrefs() {
        try {
            prefs.edit().clear().apply();
        } catch (CookieFailure cf) {
            // silently ignore
        }
    }


    private final void saveCookie(URI uri, HttpCookie cookie) {
        try {
            SharedPreferences.Editor editor = prefs.edit();

            // Saving the same name again under the same URI overwrites the earlier preference
            // value.
            String name = uri.toString() + SEPARATOR + cookie.getName();
            String value = (new SerializableCookie()).serialize(cookie);

            editor.putString(name, value);

            editor.apply();
        } catch (CookieFailure cf) {
            // silently ignore
        }
    }


    private final void deleteCookie(URI uri, HttpCookie cookie) {
        try {
            SharedPreferences.Editor editor = prefs.edit();

            String name = uri.toString() + SEPARATOR + cookie.getName();
            editor.remove(name);

            editor.apply();
        } catch (CookieFailure cf) {
            // silently ignore
        }
    }


    private final boolean domainMatches(String domain, String host) {
        boolean matches = false;

        try {
            matches = host.equals(domain)
                    ||
                    host.endsWith("." + domain);
        } catch (CookieFailure cf) {
            // silently ignore
        }

        return matches;
    }


    private final List<HttpCookie> findCookies(URI uri) {
        List<HttpCookie> matches = null;

        try {
            matches = new ArrayList<HttpCookie>();
            URI cookieUri;

            // Every stored key is checked; the host must match the key's domain and the request
            // path must fall under the key's path.
            for (URI key : cookies.keySet()) {
                cookieUri = key;

                if (domainMatches(cookieUri.getHost(), uri.getHost())
                        &&
                        pathMatches(cookieUri.getPath(), uri.getPath())
                        ) {
                    matches.addAll(cookies.get(cookieUri));
                }
            }

            // Don't keep expired cookies
            if (!matches.isEmpty()) {
                // Expired cookies are removed from the returned list and passed to removeExpired,
                // which deletes them from preferences under keys built from the request URI.
                List<HttpCookie> freshlyExpired = new ArrayList<HttpCookie>();

                Iterator<HttpCookie> it = matches.iterator();

                while (it.hasNext()) {
                    HttpCookie cookie = it.next();

                    if (cookie.hasExpired()) {
                        freshlyExpired.add(cookie);
                        it.remove();
                    }
                }

                if (!freshlyExpired.isEmpty()) {
                    removeExpired(uri, freshlyExpired);
                }
            }
        } catch (CookieFailure cf) {
            // A CookieFailure makes the result null instead of a partial list.
            matches = null;
        }

        return matches;
    }


    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        uri = normalizeUri(uri, cookie);

        if (!cookies.containsKey(uri)) {
            cookies.put(uri, new HashSet<HttpCookie>());
        }

        // Removing first is needed because HashSet.add keeps an existing equal element; a cookie
        // equal to an old one by name, domain and path would otherwise not replace it.
        cookies.get(uri).remove(cookie);

        cookies.get(uri).add(cookie);

        // Save cookie to SharedPreferences
        saveCookie(uri, cookie);
    }


    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> ret = null;

        try {
            ret = findCookies(uri);
        } catch (CookieFailure cf) {
            // silently ignore
        }

        return ret;
    }


    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> list = null;

        try {
            list = new ArrayList<HttpCookie>();

            for (URI key : cookies.keySet()) {
                // Each stored key is used as its own request URI, so expired cookies are pruned
                // here just as in get.
                list.addAll(findCookies(key));
            }
        } catch (CookieFailure cf) {
            list = null;
        }

        return list;
    }


    @Override
    public synchronized List<URI> getURIs() {
        ArrayList<URI> ret = null;

        try {
            // Returns a copy of the keys, so changes to the list do not touch the store.
            ret = new ArrayList<URI>(cookies.keySet());
        } catch (CookieFailure cf) {
            // silently ignore
        }

        return ret;
    }


    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        boolean removed = false;

        // The URI is not normalized here, so it must equal the stored key exactly, which is the
        // normalized URI created by add.
        Set<HttpCookie> uriIndex = cookies.get(uri);

        if (uriIndex != null && uriIndex.remove(cookie)) {
            removed = true;
        }

        // Remove the cookie from SharedPreferences
        if (removed) {
            deleteCookie(uri, cookie);
        }

        return removed;
    }


    @Override
    public synchronized boolean removeAll() {
        boolean cleared = false;

        try {
            cookies.clear();
            clearPrefs();

            // Reports true once the map is emptied; the preference clear is applied
            // asynchronously.
            cleared = cookies.isEmpty();
        } catch (CookieFailure cf) {
            // silently ignore
        }

        return cleared;
    }
}
