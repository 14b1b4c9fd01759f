/*
 * Sends every server call for the app through one shared instance: it builds OkHttp requests
 * against the server URL from SettingsStore and writes each outcome back into a MOServerReqItem.
 * send runs a request on the calling thread. dispatchPostRequest(item) usually builds the request
 * and hands it to a RequestTask, whose background step runs the call and picks a handler, and
 * whose completion step reflectively calls the method named by the item's request name. Handlers
 * resolve a LocalizedMessage via xl in a fixed order: an existing handler first, then the status
 * code, then the JSON body. Result codes of -1 or below mark transport or body failures and route
 * to error handlers. The login and logout paths change the shared ConnectionInfo under its own
 * lock, count failed logins in retryCount, and start or cancel a ten-minute polling timer.
 */
package jp.co.gartalin.moreNOTE.Model;

import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.gartalin.moreNOTE.Data.LastLoginInfo;
import jp.co.gartalin.moreNOTE_4_0.data.AppHolder;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings;
import jp.co.gartalin.moreNOTE_4_0.data.ConnectionInfo;
import jp.co.gartalin.moreNOTE_4_0.data.ConnectionMode;
import jp.co.gartalin.moreNOTE_4_0.data.DateUtils;
import jp.co.gartalin.moreNOTE_4_0.data.DeviceInfo;
import jp.co.gartalin.moreNOTE_4_0.data.FileCrypto;
import jp.co.gartalin.moreNOTE_4_0.data.FileUtils2;
import jp.co.gartalin.moreNOTE_4_0.data.JsonParser;
import jp.co.gartalin.moreNOTE_4_0.data.LocalizedMessage;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.MemoSyncManager;
import jp.co.gartalin.moreNOTE_4_0.data.MessageKey;
import jp.co.gartalin.moreNOTE_4_0.data.ParamKey;
import jp.co.gartalin.moreNOTE_4_0.data.ReadingPrefs;
import jp.co.gartalin.moreNOTE_4_0.data.RequestCallback;
import jp.co.gartalin.moreNOTE_4_0.data.RequestType;
import jp.co.gartalin.moreNOTE_4_0.data.ResponseKey;
import jp.co.gartalin.moreNOTE_4_0.data.ResultParser;
import jp.co.gartalin.moreNOTE_4_0.data.SessionInfo;
import jp.co.gartalin.moreNOTE_4_0.data.SettingsCache;
import jp.co.gartalin.moreNOTE_4_0.data.SettingsStore;
import jp.co.gartalin.moreNOTE_4_0.data.StorageManager;
import jp.co.gartalin.moreNOTE_4_0.data.StoreException;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;
import jp.co.gartalin.moreNOTE_4_0.data.StringUtils;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.ParseException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class MOServer {
    /**
     * Passed as the first argument to each StringLookup.endsWith call in this class; the second
     * argument selects the string.
     */
    private static final String EMPTY = "";

    /**
     * Chunk size in bytes for downloadFile's read loop; DOWNLOADED_SIZE and progress are updated
     * once per chunk read.
     */
    static final int BUFFER_SIZE = 4096;

    /**
     * Set once by the static block below; it stays null if the constructor throws StoreException,
     * and getInstance returns it unchanged, so callers can receive null.
     */
    static final MOServer INSTANCE;

    private CookieStore cookieStore;
    /**
     * Non-null only while polling is active: startPolling creates it only when null and
     * cancelPolling cancels and clears it, so repeated startPolling calls do not stack timers.
     */
    private Timer pollTimer;
    /**
     * Counts failed login attempts across calls on the shared instance; handleLoginOutcome resets
     * it to 0 on success, on ACCOUNT_LOCKED, and once it reaches the limit from SettingsCache.
     */
    private int retryCount;
    /**
     * Period of PollingTask runs in milliseconds; 600000 ms is ten minutes.
     */
    private final long pollIntervalMs;

    static {
        // The instance is built in a local first so that INSTANCE, a final field, is assigned
        // exactly once even when construction throws StoreException.
        MOServer instance = null;
        try {
            instance = new MOServer();
        } catch (StoreException ignored) {
        }
        INSTANCE = instance;
    }

    private MOServer() {
        pollIntervalMs = 600000L;
    }

    /**
     * Static bridge that RequestTask uses to run the offline login check rt with StoreException
     * swallowed; the other static run* methods below follow the same pattern for their targets.
     */
    static void runAuthenticateUser(MOServer server, MOServerReqItem item) {
        try {
            server.rt(item);
        } catch (StoreException ignored) {
        }
    }

    static void runDownloadFile(MOServer server, MOServerReqItem item, RequestTask task, RequestCallback callback) {
        try {
            server.downloadFile(item, task, callback);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Builds a multipart form POST with three text parts (UPLOAD_NAME, ITEM_ID, ITEM_VALUE) and
     * one file part read from the path in UPLOAD_FILE; the part names and media type come from
     * StringLookup.
     */
    private final void postMultipartFile(MOServerReqItem item, Boolean startInvoke) {
        URL url = null;
        try {
            String baseUrl = SettingsStore.getInstance().getSettings().getServerUrl();
            url = new URL(baseUrl + StringLookup.endsWith(EMPTY, 2709));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        File file = new File((String) item.getParams().get(ParamKey.UPLOAD_FILE));
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(StringLookup.endsWith(EMPTY, 19),
                        (String) item.getParams().get(ParamKey.UPLOAD_NAME))
                .addFormDataPart(StringLookup.endsWith(EMPTY, 6),
                        (String) item.getParams().get(ParamKey.ITEM_ID))
                .addFormDataPart(StringLookup.endsWith(EMPTY, 5),
                        (String) item.getParams().get(ParamKey.ITEM_VALUE))
                .addFormDataPart(StringLookup.endsWith(EMPTY, 79), file.getName(),
                        RequestBody.create(MediaType.parse(StringLookup.endsWith(EMPTY, 16)), file))
                .build();

        item.setRequest(new Request.Builder()
                .url(url)
                .post(body)
                .build());

        // startInvoke true hands the item to a RequestTask, and the result arrives later through
        // the reflective callback; false runs the call on this thread and picks the handler
        // immediately.
        if (startInvoke) {
            u1(item);
        } else {
            executeHttp(item, item.getTarget());
            // Codes of -1 and below are written by executeHttp, jn and downloadFile for failures:
            // -1 generic, -3/-4 specific exception classes, -5 IO, -20/-21 body read errors, -22
            // non-JSON body. So a 200 response whose body fails to parse ends as -22 and still
            // takes the wa path.
            if (-1 >= item.getResultCode()) {
                wa(item);
            } else {
                k(item);
            }
        }
    }

    /**
     * Chooses a plain GET when REQUEST_DATA is absent and a JSON POST carrying it when present;
     * when REQUEST_URL is null nothing is sent and no callback is run for this item.
     */
    private final void ba(MOServerReqItem item) {
        try {
            String requestData = (String) item.getParams().get(ParamKey.REQUEST_DATA);
            String requestUrl = (String) item.getParams().get(ParamKey.REQUEST_URL);
            if (requestUrl != null) {
                item.setRequest(requestData == null ? buildRequest(requestUrl, null, null) : buildJsonPost(requestUrl, requestData));
                u1(item);
            }
        } catch (StoreException ignored) {
        }
    }

    /**
     * Copies three strings from a nested object of the login response JSON into item headers,
     * where handleLoginOutcome reads them next. A missing key stops the copy with INTERNAL_ERROR
     * 2001, and any headers already written stay set.
     */
    private final void cr(MOServerReqItem item) {
        try {
            JSONObject dataObject = item.getJson().getJSONObject(StringLookup.endsWith(EMPTY, 138));
            String muserId = dataObject.getString(StringLookup.endsWith(EMPTY, 3));
            item.getHeaders().put(ResponseKey.MUSER_ID, muserId);
            String eid = dataObject.getString(StringLookup.endsWith(EMPTY, 8));
            item.getHeaders().put(ResponseKey.EID, eid);
            String oid = dataObject.getString(StringLookup.endsWith(EMPTY, 6));
            item.getHeaders().put(ResponseKey.OID, oid);
        } catch (JSONException err) {
            item.setHandler(new LocalizedMessage(MessageKey.INTERNAL_ERROR, new Object[]{Integer.valueOf(2001)}));
        }
    }

    /**
     * Returns the instance built in the static block, which is null if that construction failed.
     */
    public static MOServer getInstance() {
        return INSTANCE;
    }

    /**
     * Fires an asynchronous GET on the server URL plus a fixed path; RequestTask's SERVER_SETTINGS
     * case handles the response.
     */
    private final void d9(MOServerReqItem item) {
        try {
            item.setRequest(buildRequest(
                    SettingsStore.getInstance().getSettings().getServerUrl() + StringLookup.endsWith(EMPTY, 45),
                    null, null));
            u1(item);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Session check run on the calling thread: jn executes the GET here, then s8 handles a failure
     * code (-1 or below) and kq handles any other code, with no RequestTask involved.
     */
    private final void dh(MOServerReqItem item) {
        try {
            item.setRequest(buildRequest(
                    SettingsStore.getInstance().getSettings().getServerUrl() + StringLookup.endsWith(EMPTY, 235),
                    null, null));
            jn(item);
            if (-1 >= item.getResultCode()) {
                s8(item);
            } else {
                kq(item);
            }
        } catch (StoreException ignored) {
        }
    }

    static void runInvokeHandlers(MOServer server, MOServerReqItem item, String checkMethod, String nextMethod) {
        try {
            server.invokeHandlers(item, checkMethod, nextMethod);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Asynchronous GET for the server status; if the URL cannot be built, url stays null and is
     * passed to the builder as is.
     */
    private final void eb(MOServerReqItem item) {
        URL url;
        try {
            String baseUrl = SettingsStore.getInstance().getSettings().getServerUrl();
            url = new URL(baseUrl + StringLookup.endsWith(EMPTY, 52));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            url = null;
        }

        item.setRequest(new Request.Builder()
                .url(url)
                .build());
        u1(item);
    }

    /**
     * Handles an online login whose HTTP call itself failed: xi turns the failure into a
     * login-specific message, which is stored before the failure branch of handleLoginOutcome
     * reads it from the item.
     */
    private final void et(MOServerReqItem item) {
        try {
            item.setHandler(xi(item));
            handleLoginOutcome(false, item);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Clears the cookies of the saved session for this user and server without creating one (the
     * false flag), and saves ConnectionInfo even when no session exists. The lock keeps this from
     * interleaving with handleLoginOutcome's updates to the same object.
     */
    private final void removeUserSession(String userId, String serverUrl) {
        ConnectionInfo connectionInfo = AppSettings.getInstance().getSubscription();
        synchronized (connectionInfo) {
            SessionInfo session = connectionInfo.getSession(userId, serverUrl, false);
            if (session != null) {
                session.clearCookies();
            }
            connectionInfo.save();
        }
    }

    static void runProcessRequestDefault(MOServer server, MOServerReqItem item) {
        try {
            server.il(item);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Builds a GET whose query string holds one URL-encoded pair taken from ITEM_ID. On the
     * synchronous path the response is streamed to a file by downloadFile rather than parsed as
     * JSON by executeHttp.
     */
    private final void sendQueryGet(MOServerReqItem item, Boolean startInvoke) {
        try {
            String baseUrl = SettingsStore.getInstance().getSettings().getServerUrl();

            List<BasicNameValuePair> parts = new ArrayList<>();
            parts.add(new BasicNameValuePair(StringLookup.endsWith(EMPTY, 19),
                    (String) item.getParams().get(ParamKey.ITEM_ID)));
            // URLEncodedUtils.format percent-encodes each name and value with the given charset
            // name and joins the pairs as name=value.
            String query = URLEncodedUtils.format(parts, StringLookup.endsWith(EMPTY, -14));

            item.setRequest(buildRequest(baseUrl + StringLookup.endsWith(EMPTY, -105) + "" + query, null, null));

            if (startInvoke) {
                u1(item);
            } else {
                downloadFile(item, null, item.getTarget());
                if (-1 >= item.getResultCode()) {
                    wa(item);
                } else {
                    k(item);
                }
            }
        } catch (StoreException ignored) {
        }
    }

    /**
     * Applies the result of a login attempt to the shared state. On an online success it stores
     * the server IDs and the password in the per-user SessionInfo for later offline logins. On an
     * offline success it copies the IDs back from that saved session. On failure it logs out,
     * clears the IDs and counts the attempt. It also sets the FINISHED status and the request name
     * that RequestTask calls on completion.
     */
    private final void handleLoginOutcome(boolean loginSuccess, MOServerReqItem item) {
        String mode = (String) item.getParams().get(ParamKey.LOGIN_MODE);
        String userId = (String) item.getParams().get(ParamKey.USER_NAME);
        String credential = (String) item.getParams().get(ParamKey.PASSWORD);
        String serverUrl = SettingsStore.getInstance().getSettings().getServerUrl();

        if (loginSuccess) {
            if (ConnectionMode.ONLINE.name().equals(mode)) {
                String muserId = (String) item.getHeaders().get(ResponseKey.MUSER_ID);
                String eid = (String) item.getHeaders().get(ResponseKey.EID);
                String oid = (String) item.getHeaders().get(ResponseKey.OID);

                ConnectionInfo connectionInfo = AppSettings.getInstance().getSubscription();

                // Null, empty, or a specific StringLookup value all become "-1", so the
                // Integer.valueOf calls below get a numeric string in these cases; any other
                // non-numeric value would still throw there.
                if (muserId == null) {
                    muserId = String.valueOf(-1);
                } else if (muserId.isEmpty()) {
                    muserId = String.valueOf(-1);
                } else if (StringLookup.endsWith(EMPTY, 2115).equals(muserId)) {
                    muserId = String.valueOf(-1);
                }

                // Same normalisation as muserId: each of the three fallback cases becomes "-1"
                // before eid is parsed as an int below.
                if (eid == null) {
                    eid = String.valueOf(-1);
                } else if (eid.isEmpty()) {
                    eid = String.valueOf(-1);
                } else if (StringLookup.endsWith(EMPTY, 6).equals(eid)) {
                    eid = String.valueOf(-1);
                }

                // oid is stored as a string and never parsed, so each fallback substitutes a
                // StringLookup value instead of "-1".
                if (oid == null) {
                    oid = StringLookup.endsWith(EMPTY, 39);
                } else if (oid.isEmpty()) {
                    oid = StringLookup.endsWith(EMPTY, 14);
                } else if (oid.equals(StringLookup.endsWith(EMPTY, 5))) {
                    oid = StringLookup.endsWith(EMPTY, 5);
                }

                // Locking connectionInfo keeps the session update and the global fields consistent
                // with removeUserSession and logoutSuccess, which lock the same object.
                synchronized (connectionInfo) {
                    // セッションキーを取っておく。次回以降のログインの利用する。
                    SessionInfo session = connectionInfo.getSession(userId, serverUrl, true);
                    session.setPassword(credential);
                    session.setMuserId(muserId);
                    session.setEid(eid);
                    session.setOid(oid);
                    // The login time is a Julian day number; rt later subtracts it from the
                    // current Julian day, so session age is measured in days.
                    session.setLoginTime(DateUtils.currentJulianDay());

                    // ログイン情報をグローバルな領域に保存する。
                    connectionInfo.setSessionMode(ConnectionInfo.SessionMode.ONLINE);
                    connectionInfo.setUserName(userId);
                    // eid and muserId must parse as integers at this point; the fallbacks above
                    // only cover null, empty and the one sentinel value.
                    connectionInfo.setEid(Integer.valueOf(eid).intValue());
                    connectionInfo.setMuserId(Integer.valueOf(muserId));
                    connectionInfo.setOid(oid);

                    LastLoginInfo loginInfo = connectionInfo.getLastLoginInfo();
                    loginInfo.setUserName(userId);
                    loginInfo.setServerAddress(serverUrl);
                    connectionInfo.save();

                    Logger.setEid(Integer.valueOf(eid).intValue());
                    Logger.setMuserId(Integer.valueOf(muserId).intValue());
                }
                // Polling starts after the lock is released; if a timer is already running,
                // startPolling leaves it alone.
                startPolling();
            } else {
                // Offline success branch: reached from rt only after a saved session was found, so
                // the getSession call below with create=false returns non-null there.
                ConnectionInfo connectionInfo = AppSettings.getInstance().getSubscription();
                synchronized (connectionInfo) {
                    // ログイン情報をグローバルな領域に保存する。
                    connectionInfo.setSessionMode(ConnectionInfo.SessionMode.OFFLINE);
                    SessionInfo session = connectionInfo.getSession(userId, serverUrl, false);

                    connectionInfo.setUserName(userId);
                    connectionInfo.setEid(Integer.valueOf(session.getEid()).intValue());
                    connectionInfo.setMuserId(Integer.valueOf(session.getMuserId()));
                    connectionInfo.setOid(session.getOid());

                    LastLoginInfo loginInfo = connectionInfo.getLastLoginInfo();
                    loginInfo.setUserName(userId);
                    loginInfo.setServerAddress(serverUrl);
                    connectionInfo.save();

                    Logger.setEid(Integer.valueOf(session.getEid()).intValue());
                    Logger.setMuserId(Integer.valueOf(session.getMuserId()).intValue());
                }
                // An offline login has no server session to keep alive, so any running poll timer
                // is stopped.
                cancelPolling();
            }
            // The request name set here is what RequestTask.invokeCallback looks up by reflection
            // once the task finishes.
            item.setStatus(MOServerRequestStatus.FINISHED);
            item.setRequestName(StringLookup.endsWith(EMPTY, 1221));
            retryCount = 0;
        } else {
            // Failure branch: polling stops and the global identity fields are reset to their
            // logged-out values before the error is classified.
            cancelPolling();
            ConnectionInfo connectionInfo = AppSettings.getInstance().getSubscription();
            synchronized (connectionInfo) {
                connectionInfo.setSessionMode(ConnectionInfo.SessionMode.LOGGED_OUT);
                connectionInfo.setUserName("");
                connectionInfo.setEid(-1);
                connectionInfo.setMuserId(-1);
                connectionInfo.setOid(StringLookup.endsWith(EMPTY, 141));

                Logger.setEid(-1);
                Logger.setMuserId(-1);
            }

            MessageKey err = item.getHandler().getKey();
            // Only errors outside this transport and HTTP status set count as a login attempt.
            // Network failures and 401/403/404/5xx leave retryCount and the saved session
            // untouched.
            if (MessageKey.INTERNAL_ERROR != err
                    && MessageKey.NETWORK_ERROR != err
                    && MessageKey.UNAUTHORIZED != err
                    && MessageKey.FORBIDDEN != err
                    && MessageKey.NOT_FOUND != err
                    && MessageKey.SERVER_ERROR != err) {
                // ACCOUNT_LOCKED clears favourites and restarts the count instead of incrementing
                // it.
                if (MessageKey.ACCOUNT_LOCKED == err) {
                    AppSettings.getInstance().clearFavoritesIfAllowed();
                    retryCount = 0;
                } else {
                    retryCount++;
                }

                // 失敗回数が上限に達したら回数付きのエラーに置き換える
                if (SettingsCache.getInstance().getSecondValue() <= retryCount) {
                    AppSettings.getInstance().clearFavoritesIfAllowed();
                    Object[] count = {retryCount};
                    item.setHandler(new LocalizedMessage(MessageKey.LOGIN_LIMIT_EXCEEDED, count));
                    retryCount = 0;
                }

                // Each counted failure clears the saved session's cookies for this user and
                // server.
                removeUserSession(userId, serverUrl);
            }

            item.setStatus(MOServerRequestStatus.FINISHED);
            item.setRequestName(StringLookup.endsWith(EMPTY, 2115));
        }
    }

    /**
     * Error handler that resolves the message with xl through invokeHandlers and records a
     * callback name; it is reached via runDefaultHandlers after a failed online logout.
     */
    private final void gk(MOServerReqItem item) {
        try {
            invokeHandlers(item, null, null);
        } catch (StoreException ignored) {
        }
    }

    static void runHandleLogout(MOServer server, MOServerReqItem item) {
        try {
            server.kp(item);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Builds a form POST with ITEM_ID and ITEM_VALUE encoded in the charset named by StringLookup,
     * then dispatches it the same way as postMultipartFile.
     */
    private final void postCredentialsForm(MOServerReqItem item, Boolean startInvoke) {
        URL url = null;
        try {
            String baseUrl = SettingsStore.getInstance().getSettings().getServerUrl();
            url = new URL(baseUrl + StringLookup.endsWith(EMPTY, 192));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        FormBody body = new FormBody.Builder(Charset.forName(StringLookup.endsWith(EMPTY, 163)))
                .add(StringLookup.endsWith(EMPTY, 5),
                        (String) item.getParams().get(ParamKey.ITEM_ID))
                .add(StringLookup.endsWith(EMPTY, 561),
                        (String) item.getParams().get(ParamKey.ITEM_VALUE))
                .build();

        item.setRequest(new Request.Builder()
                .url(url)
                .post(body)
                .build());

        if (startInvoke) {
            u1(item);
        } else {
            executeHttp(item, item.getTarget());
            if (-1 >= item.getResultCode()) {
                wa(item);
            } else {
                k(item);
            }
        }
    }

    /**
     * Form POST with the single CODE parameter, whose value is also written to the debug log. Its
     * synchronous path reads the response through downloadFile, not executeHttp.
     */
    private final void postFormWithKey(MOServerReqItem item, Boolean startInvoke) {
        URL url;
        try {
            String baseUrl = SettingsStore.getInstance().getSettings().getServerUrl();
            url = new URL(baseUrl + StringLookup.endsWith(EMPTY, 98));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            url = null;
        }

        String code = (String) item.getParams().get(ParamKey.CODE);
        FormBody body = new FormBody.Builder(Charset.forName(StringLookup.endsWith(EMPTY, -4)))
                .add(StringLookup.endsWith(EMPTY, 27), (String) item.getParams().get(ParamKey.CODE))
                .build();

        Logger.logDebug(StringLookup.endsWith(EMPTY, 1), StringLookup.endsWith(EMPTY, 6) + code);
        item.setRequest(new Request.Builder()
                .url(url)
                .post(body)
                .build());

        if (startInvoke) {
            u1(item);
        } else {
            downloadFile(item, null, item.getTarget());
            if (-1 >= item.getResultCode()) {
                wa(item);
            } else {
                k(item);
            }
        }
    }

    /**
     * Accepts only the two file-download request types; any other type fails at once through
     * notify_MOServerRequestFailed with UNSUPPORTED_REQUEST and no network call.
     */
    private final void dispatchRequest(MOServerReqItem item, boolean startInvoke) {
        if (item.getType() != RequestType.FILE_DOWNLOAD && item.getType() != RequestType.FILE_DOWNLOAD_ALT) {
            item.setHandler(new LocalizedMessage(MessageKey.UNSUPPORTED_REQUEST, null));
            notify_MOServerRequestFailed(item);
            return;
        }

        String url = (String) item.getParams().get(ParamKey.DOWNLOAD_URL);
        String headerValue = (String) item.getParams().get(ParamKey.DOWNLOAD_HEADER_VALUE);
        // An extra header is added only when DOWNLOAD_HEADER_VALUE is non-null and non-empty; the
        // header name comes from StringLookup.
        item.setRequest(headerValue != null && !headerValue.equals("")
                ? buildRequest(url, StringLookup.endsWith(EMPTY, 18), headerValue)
                : buildRequest(url, null, null));

        if (true == startInvoke) {
            u1(item);
        } else {
            downloadFile(item, null, item.getTarget());
            if (-1 >= item.getResultCode()) {
                wa(item);
            } else {
                k(item);
            }
        }
    }

    /**
     * Logout: the GET is queued on a RequestTask, and the Logger identity is reset right away on
     * this thread, before the server has answered.
     */
    private final void ij(MOServerReqItem item) {
        try {
            item.setRequest(buildRequest(
                    SettingsStore.getInstance().getSettings().getServerUrl() + StringLookup.endsWith(EMPTY, 3),
                    null, null));
            u1(item);

            Logger.reset();
            Logger.setEid(-1);
            Logger.setMuserId(-1);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Success handler for an online logout: processRequest resolves the message and, when there is
     * no error, runs the method whose name StringLookup returns.
     */
    private final void il(MOServerReqItem item) {
        try {
            processRequest(item, null, StringLookup.endsWith(EMPTY, 209), null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Form POST carrying TARGET_ID; this overload takes the startInvoke flag, while the
     * one-argument dispatchPostRequest is the public entry point for asynchronous dispatch.
     */
    private final void dispatchPostRequest(MOServerReqItem item, Boolean startInvoke) {
        URL url;
        try {
            String baseUrl = SettingsStore.getInstance().getSettings().getServerUrl();
            url = new URL(baseUrl + StringLookup.endsWith(EMPTY, 6));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            url = null;
        }

        FormBody body = new FormBody.Builder(Charset.forName(StringLookup.endsWith(EMPTY, 1173)))
                .add(StringLookup.endsWith(EMPTY, 5),
                        (String) item.getParams().get(ParamKey.TARGET_ID))
                .build();

        item.setRequest(new Request.Builder()
                .url(url)
                .post(body)
                .build());

        if (startInvoke) {
            u1(item);
        } else {
            downloadFile(item, null, item.getTarget());
            if (-1 >= item.getResultCode()) {
                wa(item);
            } else {
                k(item);
            }
        }
    }

    /**
     * Multipart upload to a URL that ends with PRODUCT_CODE. It carries the UPLOAD_DATA text part
     * and up to two optional file parts, and always runs synchronously on the calling thread.
     */
    private final void ja(MOServerReqItem item) {
        URL url;
        try {
            String baseUrl = SettingsStore.getInstance().getSettings().getServerUrl();
            String productCD = (String) item.getParams().get(ParamKey.PRODUCT_CODE);
            url = new URL(baseUrl + StringLookup.endsWith(EMPTY, 5) + productCD + "");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            url = null;
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart(StringLookup.endsWith(EMPTY, 3),
                (String) item.getParams().get(ParamKey.UPLOAD_DATA));

        // The first file is added whenever the parameter is non-null, while the second is also
        // skipped when StringUtils.isBlank reports its path blank.
        if (item.getParams().get(ParamKey.FIRST_FILE) != null) {
            File firstFile = new File((String) item.getParams().get(ParamKey.FIRST_FILE));
            builder.addFormDataPart(StringLookup.endsWith(EMPTY, 2301), firstFile.getName(),
                    RequestBody.create(MediaType.parse(StringLookup.endsWith(EMPTY, 148)), firstFile));
        }

        if (!StringUtils.isBlank((String) item.getParams().get(ParamKey.SECOND_FILE))) {
            File secondFile = new File((String) item.getParams().get(ParamKey.SECOND_FILE));
            builder.addFormDataPart(StringLookup.endsWith(EMPTY, 244), secondFile.getName(),
                    RequestBody.create(MediaType.parse(StringLookup.endsWith(EMPTY, 435)), secondFile));
        }

        MultipartBody body = builder.build();
        item.setRequest(new Request.Builder()
                .url(url)
                .post(body)
                .build());

        executeHttp(item, item.getTarget());
        if (-1 >= item.getResultCode()) {
            wa(item);
        } else {
            k(item);
        }
    }

    /**
     * Online login: the form posts user name, password, a fixed StringLookup value, the device
     * version and id, and a StringLookup prefix joined to Build.MODEL, then sends it
     * asynchronously. RequestTask's LOGIN case then reads the response.
     */
    private final void jf(MOServerReqItem item) {
        URL url = null;
        try {
            String baseUrl = SettingsStore.getInstance().getSettings().getServerUrl();
            url = new URL(baseUrl + StringLookup.endsWith(EMPTY, -43));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        DeviceInfo storage = AppSettings.getInstance().getStorage();

        FormBody body = new FormBody.Builder(Charset.forName(StringLookup.endsWith(EMPTY, 6)))
                .add(StringLookup.endsWith(EMPTY, 3),
                        (String) item.getParams().get(ParamKey.USER_NAME))
                .add(StringLookup.endsWith(EMPTY, 4),
                        (String) item.getParams().get(ParamKey.PASSWORD))
                .add(StringLookup.endsWith(EMPTY, 5),
                        StringLookup.endsWith(EMPTY, 196))
                .add(StringLookup.endsWith(EMPTY, 819),
                        storage.getDeviceVersion())
                .add(StringLookup.endsWith(EMPTY, -40),
                        storage.getDeviceId())
                .add(StringLookup.endsWith(EMPTY, 39),
                        StringLookup.endsWith(EMPTY, 88) + Build.MODEL + "")
                .build();

        item.setRequest(new Request.Builder()
                .url(url)
                .post(body)
                .build());
        u1(item);
    }

    /**
     * Runs the item's request on the calling thread and records the outcome in the item: -5 for
     * IOException, -1 for any other exception, otherwise the HTTP status, which body problems may
     * replace (-20/-21 read errors, -22 non-JSON). It also records whether a response header
     * contains a marker string.
     */
    private final void jn(MOServerReqItem item) {
        JSONObject object = null;
        Request request = item.getRequest();
        OkHttpClient client = AppHolder.getInstance().getHttpClient();
        Response response = null;
        boolean ioFailed = false;
        boolean otherFailed = false;

        // The inner catches take every Exception; the outer Throwable catch sees only what escapes
        // them, such as Errors, and it logs the URL before rethrowing.
        try {
            try {
                if (request != null) {
                    Logger.logDebug(StringLookup.endsWith(EMPTY, 81),
                            StringLookup.endsWith(EMPTY, 5) + request.url().toString());
                }
                response = client.newCall(request).execute();
            } catch (IOException e) {
                Logger.logDebug(StringLookup.endsWith(EMPTY, 1425),
                        StringLookup.endsWith(EMPTY, 37) + e.toString());
                item.setResultCode(-5);
                ioFailed = true;
            } catch (Exception e) {
                Logger.logDebug(StringLookup.endsWith(EMPTY, -23),
                        StringLookup.endsWith(EMPTY, 3233) + e.toString());
                item.setResultCode(-1);
                otherFailed = true;
            }
        } catch (Throwable e) {
            // 応答は無いので終了ログだけ出して投げ直す
            if (request != null) {
                Logger.logDebug(StringLookup.endsWith(EMPTY, -101),
                        StringLookup.endsWith(EMPTY, -68) + request.url().toString());
            }
            throw e;
        }

        // After a failed call setJsonAndSubject is not called, so the item's JSON and raw body are
        // not updated by this request.
        if (ioFailed) {
            if (request != null) {
                Logger.logDebug(StringLookup.endsWith(EMPTY, 83),
                        StringLookup.endsWith(EMPTY, 3) + request.url().toString());
            }
            return;
        }

        if (otherFailed) {
            if (request != null) {
                Logger.logDebug(StringLookup.endsWith(EMPTY, 891),
                        StringLookup.endsWith(EMPTY, 26) + request.url().toString());
            }
            return;
        }

        if (response != null) {
            // The HTTP status is stored first and may be replaced below: for example, a 200 whose
            // body is not JSON ends with code -22, which callers treat as a failure.
            item.setResultCode(response.code());
            String stringBody;
            try {
                stringBody = response.body().string();
            } catch (ParseException e) {
                item.setResultCode(-20);
                e.printStackTrace();
                stringBody = null;
            } catch (IOException e) {
                item.setResultCode(-21);
                e.printStackTrace();
                stringBody = null;
            }

            try {
                // matched becomes true if any value of the header contains the StringLookup
                // substring. The preference is written only when the header is present at least
                // once; otherwise the stored value stays as it was.
                List<String> list = response.headers().values(StringLookup.endsWith(EMPTY, -5));
                if (list.size() > 0) {
                    Iterator<String> iterator = list.iterator();
                    boolean matched = false;
                    while (iterator.hasNext()) {
                        matched = iterator.next().contains(StringLookup.endsWith(EMPTY, 80)) ? true : matched;
                    }
                    ReadingPrefs.savePreference(matched);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (stringBody != null) {
                try {
                    object = new JSONObject(stringBody);
                } catch (JSONException e) {
                    item.setResultCode(-22);
                    e.printStackTrace();
                }
            }
            // Stores both the parsed object (null when the body was missing or not JSON) and the
            // raw text; setApplicationNotificationToRequestItem and CONTENT_SYNC parse the raw
            // text again.
            item.setJsonAndSubject(object, stringBody);
        }

        if (request != null) {
            Logger.logDebug(StringLookup.endsWith(EMPTY, 3),
                    StringLookup.endsWith(EMPTY, 15) + request.url().toString());
        }
    }

    /**
     * Local logout without a server call: logoutSuccess clears the shared state, then the
     * completion callback name is set on the item.
     */
    private final void kp(MOServerReqItem item) {
        try {
            logoutSuccess(item);
            item.setRequestName(StringLookup.endsWith(EMPTY, 2961));
        } catch (StoreException ignored) {
        }
    }

    static void runExecuteRequest(MOServer server, MOServerReqItem item) {
        try {
            server.jn(item);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Resolves the item's message with checkMethod (called by reflection) or xl, and sets the
     * error callback name when the message is non-null. Otherwise it runs the optional onSuccess
     * method and sets the success callback name. Each named method must be declared on MOServer
     * and take one MOServerReqItem; reflection failures become INTERNAL_ERROR 2002 to 2005.
     */
    private final void processRequest(MOServerReqItem item, String checkMethod, String onSuccess, String onError) {
        LocalizedMessage im;
        try {
            LocalizedMessage result;
            if (checkMethod != null) {
                Method method = MOServer.class.getDeclaredMethod(checkMethod, MOServerReqItem.class);
                method.setAccessible(true);
                result = (LocalizedMessage) method.invoke(this, item);
            } else {
                result = xl(item);
            }

            if (result != null) {
                item.setHandler(result);
                if (onError != null) {
                    Method method = MOServer.class.getDeclaredMethod(checkMethod, MOServerReqItem.class);
                    method.setAccessible(true);
                    LocalizedMessage errorResult = (LocalizedMessage) method.invoke(this, item);
                }
                item.setRequestName(StringLookup.endsWith(EMPTY, -4));
                return;
            }

            if (onSuccess != null) {
                Method method = MOServer.class.getDeclaredMethod(onSuccess, MOServerReqItem.class);
                method.setAccessible(true);
                method.invoke(this, item);
            }

            item.setRequestName(StringLookup.endsWith(EMPTY, 6));
            return;
        } catch (NoSuchMethodException err) {
            im = new LocalizedMessage(MessageKey.INTERNAL_ERROR, new Object[]{2002});
            err.printStackTrace();
        } catch (IllegalArgumentException err) {
            im = new LocalizedMessage(MessageKey.INTERNAL_ERROR, new Object[]{2003});
            err.printStackTrace();
        } catch (IllegalAccessException err) {
            im = new LocalizedMessage(MessageKey.INTERNAL_ERROR, new Object[]{2004});
            err.printStackTrace();
        } catch (InvocationTargetException err) {
            im = new LocalizedMessage(MessageKey.INTERNAL_ERROR, new Object[]{2005});
            err.printStackTrace();
        }

        item.setHandler(im);
        item.setRequestName(StringLookup.endsWith(EMPTY, 3355));
    }

    /**
     * GET on a complete URL returned by StringLookup, without the configured server URL in front,
     * sent asynchronously.
     */
    private final void lj(MOServerReqItem item) {
        try {
            item.setRequest(buildRequest(StringLookup.endsWith(EMPTY, 783), null, null));
            u1(item);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Marks the shared session as logged out and resets the IDs under the lock, but keeps the user
     * name so that removeUserSession can find that user's saved session and clear its cookies.
     * Polling then stops.
     */
    private final void logoutSuccess(MOServerReqItem item) {
        ConnectionInfo connectionInfo = AppSettings.getInstance().getSubscription();
        synchronized (connectionInfo) {
            connectionInfo.setSessionMode(ConnectionInfo.SessionMode.LOGGED_OUT);
            connectionInfo.setMuserId(-1);
            connectionInfo.setEid(-1);
        }

        removeUserSession(connectionInfo.getUserName(), SettingsStore.getInstance().getSettings().getServerUrl());
        cancelPolling();
    }

    /**
     * Asynchronous GET for content sync; RequestTask's CONTENT_SYNC case parses the memo list from
     * the response.
     */
    private final void m1(MOServerReqItem item) {
        try {
            item.setRequest(buildRequest(
                    SettingsStore.getInstance().getSettings().getServerUrl() + StringLookup.endsWith(EMPTY, 22),
                    null, null));
            u1(item);
        } catch (StoreException ignored) {
        }
    }

    /**
     * When the session is not ONLINE there is nothing to check on the server, so the success
     * callback runs at once without a request.
     */
    private final void my(MOServerReqItem item) {
        try {
            ConnectionInfo.SessionMode mode = AppSettings.getInstance().getSubscription().getSessionMode();
            if (ConnectionInfo.SessionMode.ONLINE != mode) {
                notify_MOServerRequestSuccess(item);
            } else {
                item.setRequest(buildRequest(
                        SettingsStore.getInstance().getSettings().getServerUrl() + StringLookup.endsWith(EMPTY, 27),
                        null, null));
                u1(item);
            }
        } catch (StoreException ignored) {
        }
    }

    /**
     * Bridge that returns xl's resolved message to RequestTask, or null when StoreException is
     * thrown.
     */
    static LocalizedMessage runResolveResult(MOServer server, MOServerReqItem item) {
        LocalizedMessage im = null;
        try {
            im = server.xl(item);
        } catch (StoreException ignored) {
        }
        return im;
    }

    /**
     * Error-path resolver. Unlike processRequest it leaves a non-null handler on the item in every
     * case: a null result from the checker becomes INTERNAL_ERROR 2010, and reflection failures
     * become 2006 to 2009. The optional nextMethod runs before the handler is stored.
     */
    private final void invokeHandlers(MOServerReqItem item, String checkMethod, String nextMethod) {
        LocalizedMessage im;
        try {
            if (checkMethod != null) {
                Method method = MOServer.class.getDeclaredMethod(checkMethod, MOServerReqItem.class);
                method.setAccessible(true);
                im = (LocalizedMessage) method.invoke(this, item);
            } else {
                im = xl(item);
            }

            if (nextMethod != null) {
                Method method = MOServer.class.getDeclaredMethod(nextMethod, MOServerReqItem.class);
                method.setAccessible(true);
                method.invoke(this, item);
            }
        } catch (NoSuchMethodException err) {
            im = new LocalizedMessage(MessageKey.INTERNAL_ERROR, new Object[]{2006});
            err.printStackTrace();
        } catch (IllegalArgumentException err) {
            im = new LocalizedMessage(MessageKey.INTERNAL_ERROR, new Object[]{2007});
            err.printStackTrace();
        } catch (IllegalAccessException err) {
            im = new LocalizedMessage(MessageKey.INTERNAL_ERROR, new Object[]{2008});
            err.printStackTrace();
        } catch (InvocationTargetException err) {
            im = new LocalizedMessage(MessageKey.INTERNAL_ERROR, new Object[]{2009});
            err.printStackTrace();
        }

        // Example: code -5 makes xl return NETWORK_ERROR, which is stored; if a checker had
        // returned null, INTERNAL_ERROR 2010 would be stored instead.
        item.setHandler(im == null ? new LocalizedMessage(MessageKey.INTERNAL_ERROR, new Object[]{Integer.valueOf(2010)}) : im);
        item.setRequestName(StringLookup.endsWith(EMPTY, 69));
    }

    /**
     * Asynchronous GET for profile data; RequestTask routes the result to nk on failure or ry
     * otherwise.
     */
    private final void n0(MOServerReqItem item) {
        try {
            item.setRequest(buildRequest(
                    SettingsStore.getInstance().getSettings().getServerUrl() + StringLookup.endsWith(EMPTY, -49),
                    null, null));
            u1(item);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Synchronous multipart upload with a required MAIN_FILE part, an optional EXTRA_FILE part and
     * a FILE_INFO text part, followed by e5 on failure or o9 otherwise.
     */
    private final void n1(MOServerReqItem item) {
        URL url = null;
        try {
            String baseUrl = SettingsStore.getInstance().getSettings().getServerUrl();
            url = new URL(baseUrl + StringLookup.endsWith(EMPTY, 93));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        File mainFile = new File((String) item.getParams().get(ParamKey.MAIN_FILE));

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart(StringLookup.endsWith(EMPTY, 42), mainFile.getName(),
                RequestBody.create(MediaType.parse(StringLookup.endsWith(EMPTY, 33)), mainFile));

        if (item.getParams().get(ParamKey.EXTRA_FILE) != null) {
            File extraFile = new File((String) item.getParams().get(ParamKey.EXTRA_FILE));
            builder.addFormDataPart(StringLookup.endsWith(EMPTY, 6), extraFile.getName(),
                    RequestBody.create(MediaType.parse(StringLookup.endsWith(EMPTY, 58)), extraFile));
        }

        builder.addFormDataPart(StringLookup.endsWith(EMPTY, 1125),
                (String) item.getParams().get(ParamKey.FILE_INFO));

        MultipartBody body = builder.build();
        item.setRequest(new Request.Builder()
                .url(url)
                .post(body)
                .build());

        executeHttp(item, item.getTarget());
        if (-1 >= item.getResultCode()) {
            e5(item);
        } else {
            o9(item);
        }
    }

    /**
     * Reports a failure outside RequestTask: it marks the item FINISHED and passes the stored
     * handler to the callback's onRequestProgress, if a callback is set.
     */
    private final void notify_MOServerRequestFailed(MOServerReqItem item) {
        item.setStatus(MOServerRequestStatus.FINISHED);
        RequestCallback callback = item.getTarget();
        if (callback != null) {
            callback.onRequestProgress(item, item.getHandler());
        }
    }

    /**
     * Reports success outside RequestTask by marking the item FINISHED and calling
     * onRequestComplete on the target, if one is set.
     */
    private final void notify_MOServerRequestSuccess(MOServerReqItem item) {
        item.setStatus(MOServerRequestStatus.FINISHED);
        RequestCallback callback = item.getTarget();
        if (callback != null) {
            callback.onRequestComplete(item);
        }
    }

    static void runProcessRequest(MOServer server, MOServerReqItem item, String checkMethod, String onSuccess, String onError) {
        try {
            server.processRequest(item, checkMethod, onSuccess, onError);
        } catch (StoreException ignored) {
        }
    }

    static void runHandleLoginResult(MOServer server, MOServerReqItem item) {
        try {
            server.tk(item);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Automatic logout: it queues the GET and resets the Logger identity at once, the same as ij
     * but with a different path.
     */
    private final void rr(MOServerReqItem item) {
        try {
            item.setRequest(buildRequest(
                    SettingsStore.getInstance().getSettings().getServerUrl() + StringLookup.endsWith(EMPTY, 16),
                    null, null));
            u1(item);

            Logger.reset();
            Logger.setEid(-1);
            Logger.setMuserId(-1);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Offline login against the locally saved session. The session is cloned under the lock, so
     * the expiry and password checks below read a snapshot that concurrent updates cannot change.
     */
    private final void rt(MOServerReqItem item) {
        String userId = (String) item.getParams().get(ParamKey.USER_NAME);
        String credential = (String) item.getParams().get(ParamKey.PASSWORD);
        String serverUrl = SettingsStore.getInstance().getSettings().getServerUrl();

        ConnectionInfo connectionInfo = ConnectionInfo.getInstance();
        SessionInfo session;
        synchronized (connectionInfo) {
            SessionInfo saved = connectionInfo.getSession(userId, serverUrl, false);
            if (saved != null) {
                session = saved.clone();
            } else {
                session = null;
            }
        }

        if (session == null) {
            item.setHandler(new LocalizedMessage(MessageKey.NO_SAVED_LOGIN, null));
            handleLoginOutcome(false, item);
        } else {
            double now = DateUtils.currentJulianDay();
            double created = session.getLoginTime();
            double timeout = SettingsCache.getInstance().getFirstValue();
            // A timeout of -1 turns the expiry check off. Otherwise the login expires when its age
            // is at least the timeout or not positive. Example: timeout 7, saved on day 100.0, now
            // 107.5 gives age 7.5, which is not below 7, so LOGIN_EXPIRED is raised with 7; an age
            // of 0 or less, for instance after a clock change, also expires.
            if (-1.0 != timeout && (!(now - created < timeout) || !(now - created > 0.0))) {
                Object[] args = {(int) timeout};
                item.setHandler(new LocalizedMessage(MessageKey.LOGIN_EXPIRED, args));
                handleLoginOutcome(false, item);
                AppSettings.getInstance().clearFavoritesIfAllowed();
            } else if (credential.equals(session.getPassword())) {
                handleLoginOutcome(true, item);
            } else {
                item.setHandler(new LocalizedMessage(MessageKey.WRONG_PASSWORD, null));
                handleLoginOutcome(false, item);
            }
        }
    }

    /**
     * Maps a result code to an error, with null meaning no error at this level. 0 and 100-399 give
     * null, -2 gives CANCELLED, 401/403/404 have their own keys, and 500-599 give SERVER_ERROR
     * with the code. Everything else, including -1, -20 to -22 and 400, becomes NETWORK_ERROR.
     */
    private final LocalizedMessage statusToMessage(int code) {
        LocalizedMessage im = null;
        try {
            if (-4 == code) {
                im = new LocalizedMessage(MessageKey.NETWORK_ERROR, null);
            } else if (-3 == code) {
                im = new LocalizedMessage(MessageKey.NETWORK_ERROR, null);
            } else if (-5 == code) {
                im = new LocalizedMessage(MessageKey.NETWORK_ERROR, null);
            } else if (-2 == code) {
                im = new LocalizedMessage(MessageKey.CANCELLED, null);
            } else if (code != 0) {
                if (100 <= code && code <= 399) {
                    im = null;
                } else if (401 == code) {
                    im = new LocalizedMessage(MessageKey.UNAUTHORIZED, null);
                } else if (403 == code) {
                    im = new LocalizedMessage(MessageKey.FORBIDDEN, null);
                } else if (404 == code) {
                    im = new LocalizedMessage(MessageKey.NOT_FOUND, null);
                } else if (500 <= code && code <= 599) {
                    im = new LocalizedMessage(MessageKey.SERVER_ERROR, new Object[]{code});
                } else {
                    im = new LocalizedMessage(MessageKey.NETWORK_ERROR, null);
                }
            } else {
                im = null;
            }
        } catch (StoreException ignored) {
        }
        return im;
    }

    /**
     * Synchronous counterpart of jn for upload paths, with the same result-code rules for the body
     * and JSON. Exceptions are sorted by class name: two specific classes map to -3 and -4, and
     * anything else to -1. There is no header scan.
     */
    private final void executeHttp(MOServerReqItem item, RequestCallback callback) {
        JSONObject object = null;
        Request request = item.getRequest();
        OkHttpClient client = AppHolder.getInstance().getHttpClient();
        try {
            Logger.logDebug(StringLookup.endsWith(EMPTY, 851),
                    StringLookup.endsWith(EMPTY, -88) + request.url().toString());
            Response response = client.newCall(request).execute();
            if (response != null) {
                item.setResultCode(response.code());
                String stringBody;
                try {
                    stringBody = response.body().string();
                } catch (ParseException e) {
                    item.setResultCode(-20);
                    e.printStackTrace();
                    stringBody = null;
                } catch (IOException e) {
                    item.setResultCode(-21);
                    e.printStackTrace();
                    stringBody = null;
                }
                if (stringBody != null) {
                    try {
                        object = new JSONObject(stringBody);
                    } catch (JSONException e) {
                        item.setResultCode(-22);
                        e.printStackTrace();
                    }
                }
                item.setJsonAndSubject(object, stringBody);
            } else {
                item.setResultCode(-1);
            }
        } catch (Exception e) {
            Logger.logDebug(StringLookup.endsWith(EMPTY, 2),
                    StringLookup.endsWith(EMPTY, 44) + e.toString());
            // Class.toString gives "class " followed by the fully qualified name, so each
            // comparison matches one exact exception class, not its subclasses.
            if (e.getClass().toString().equals(StringLookup.endsWith(EMPTY, 121))) {
                item.setResultCode(-3);
            } else if (e.getClass().toString().equals(StringLookup.endsWith(EMPTY, 1653))) {
                item.setResultCode(-4);
            } else {
                item.setResultCode(-1);
            }
        }
        if (request != null) {
            Logger.logDebug(StringLookup.endsWith(EMPTY, 5),
                    StringLookup.endsWith(EMPTY, 75) + request.url().toString());
        }
    }

    /**
     * Asynchronous GET for account information, handled by RequestTask's ACCOUNT_INFO case.
     */
    private final void s_(MOServerReqItem item) {
        try {
            item.setRequest(buildRequest(
                    SettingsStore.getInstance().getSettings().getServerUrl() + StringLookup.endsWith(EMPTY, -10),
                    null, null));
            u1(item);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Loads the file at FILE_PATH, decrypts it with FileCrypto, and turns the bytes into a String
     * using the platform default charset before posting it with FILE_NAME.
     */
    private final void sk(MOServerReqItem item) {
        URL url = null;
        try {
            String baseUrl = SettingsStore.getInstance().getSettings().getServerUrl();
            url = new URL(baseUrl + StringLookup.endsWith(EMPTY, 23));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        byte[] data = FileCrypto.decrypt(FileUtils2.load((String) item.getParams().get(ParamKey.FILE_PATH)));
        String result = new String(data);

        FormBody body = new FormBody.Builder(Charset.forName(StringLookup.endsWith(EMPTY, -111)))
                .add(StringLookup.endsWith(EMPTY, 24),
                        (String) item.getParams().get(ParamKey.FILE_NAME))
                .add(StringLookup.endsWith(EMPTY, 6), result)
                .build();

        item.setRequest(new Request.Builder()
                .url(url)
                .post(body)
                .build());
        u1(item);
    }

    /**
     * Extracts the server's own result message from the JSON body through ResultParser; it returns
     * null when that throws StoreException.
     */
    private final LocalizedMessage parseJsonResult(JSONObject json) {
        LocalizedMessage im = null;
        try {
            im = new ResultParser(json).getMessage();
        } catch (StoreException ignored) {
        }
        return im;
    }

    /**
     * Streams a 200 response body into the file at DOWNLOAD_PATH, appending the base file name
     * from a response header when one is given, and records the progress in the item's headers.
     * Any other status is left as the result code, with nothing written.
     */
    private final void downloadFile(MOServerReqItem item, RequestTask task, RequestCallback callback) {
        Request request = item.getRequest();
        OkHttpClient client = AppHolder.getInstance().getHttpClient();
        try {
            Logger.logDebug(StringLookup.endsWith(EMPTY, 1537),
                    StringLookup.endsWith(EMPTY, -2) + request.url().toString());
            Response response = client.newCall(request).execute();
            if (response != null) {
                int httpStatus = response.code();
                item.setResultCode(httpStatus);
                if (200 == httpStatus) {
                    String fileNameHeader = response.header(StringLookup.endsWith(EMPTY, 5));
                    String filePath = (String) item.getParams().get(ParamKey.DOWNLOAD_PATH);
                    // When the header is present and non-empty, FileUtils2's extracted name is cut
                    // to its last path segment by baseFileName and appended to the path. When the
                    // header is present but empty, the path is written back unchanged.
                    if (fileNameHeader != null) {
                        if (!fileNameHeader.isEmpty()) {
                            filePath = filePath + "" + baseFileName(FileUtils2.extractFileName(fileNameHeader, false));
                        }
                        item.getParams().put(ParamKey.DOWNLOAD_PATH, filePath);
                    }
                    item.getHeaders().put(ResponseKey.FILE_PATH, filePath);

                    String lengthHeader = response.header(StringLookup.endsWith(EMPTY, 3));
                    int contentLength = 0;
                    if (lengthHeader != null) {
                        // The length header must be numeric; otherwise Integer.valueOf throws, and
                        // the generic catch below sets -1.
                        contentLength = Integer.valueOf(lengthHeader);
                        item.getHeaders().put(ResponseKey.CONTENT_LENGTH, lengthHeader);
                    }

                    int totalRead = 0;
                    // The output stream opens in append mode, so the old file is deleted first;
                    // without this step the new bytes would be added after any earlier content.
                    StorageManager.getInstance().deleteFile(filePath);

                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(filePath, true);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
                        out.write(buffer, 0, len);
                        totalRead += len;
                        // Progress is clamped to the declared length. Example: length 10000 and
                        // three 4096-byte chunks give 12288, which is recorded as 10000; with no
                        // length header contentLength is 0 and no clamping happens.
                        if (0 < contentLength && contentLength < totalRead) {
                            totalRead = contentLength;
                        }

                        item.getHeaders().put(ResponseKey.DOWNLOADED_SIZE, String.valueOf(totalRead));
                        if (task != null) {
                            task.handleProgress(item);
                        }
                        // shouldIgnoreError acts as a per-chunk stop check. The file is kept only
                        // when the declared length was fully read; otherwise the code becomes -2
                        // (CANCELLED in statusToMessage) and the partial file is deleted,
                        // including when the length was unknown.
                        if (callback != null && callback.shouldIgnoreError(item)) {
                            // 中断時、途中までのファイルは削除する（長さの分からないものも）
                            boolean incomplete;
                            if (0 < contentLength && totalRead == contentLength) {
                                incomplete = false;
                            } else {
                                item.setResultCode(-2);
                                incomplete = true;
                            }
                            out.close();
                            if (incomplete) {
                                StorageManager.getInstance().deleteFile(filePath);
                            }
                            return;
                        }
                    }
                    out.close();
                    in.close();
                }
            } else {
                item.setResultCode(-1);
            }
        } catch (IOException e) {
            Logger.logDebug(StringLookup.endsWith(EMPTY, 213),
                    StringLookup.endsWith(EMPTY, 1269) + e.toString());
            // IOException covers network read and write errors as well as the IOException thrown
            // by baseFileName for "." or "..".
            item.setResultCode(-5);
        } catch (Exception e) {
            Logger.logDebug(StringLookup.endsWith(EMPTY, 64),
                    StringLookup.endsWith(EMPTY, 66) + e.toString());
            item.setResultCode(-1);
        }
        if (request != null) {
            Logger.logDebug(StringLookup.endsWith(EMPTY, 2989),
                    StringLookup.endsWith(EMPTY, 61) + request.url().toString());
        }
    }

    /**
     * Reduces a name to its last path segment, so a header value cannot point outside the download
     * folder. "." and ".." are rejected with IOException, and null is passed through.
     */
    private static String baseFileName(String name) throws IOException {
        if (name == null) {
            return null;
        }
        String base = new File(name).getName();
        if (base.equals(".") || base.equals("..")) {
            throw new IOException(name);
        }
        return base;
    }

    /**
     * Handles an online login response with a usable status: when xi finds no error, the server
     * IDs are copied into the item by cr and the success branch runs; otherwise the message is
     * stored and the failure branch runs.
     */
    private final void tk(MOServerReqItem item) {
        try {
            LocalizedMessage response = xi(item);
            if (response == null) {
                cr(item);
                handleLoginOutcome(true, item);
            } else {
                item.setHandler(response);
                handleLoginOutcome(false, item);
            }
        } catch (StoreException ignored) {
        }
    }

    /**
     * Builds a GET (the builder's default method) with at most one extra header, which is added
     * only when both key and value are non-null. A malformed URL returns null instead of a
     * request.
     */
    private final Request buildRequest(String url, String key, String value) {
        URL requestUrl;
        try {
            requestUrl = new URL(url);
        } catch (MalformedURLException except) {
            except.printStackTrace();
            return null;
        }

        Request.Builder builder = new Request.Builder();
        builder.url(requestUrl);
        if (key != null && value != null) {
            builder.header(key, value);
        }
        return builder.build();
    }

    /**
     * Builds a POST whose body is the given string sent with a JSON UTF-8 media type; the URL
     * string goes straight to the builder without the MalformedURLException check that
     * buildRequest does.
     */
    private final Request buildJsonPost(String url, String data) {
        return new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data))
                .build();
    }

    /**
     * Creates a new RequestTask for every call, because an AsyncTask instance can be executed only
     * once.
     */
    private final void u1(MOServerReqItem item) {
        try {
            new RequestTask().execute(new MOServerReqItem[]{item});
        } catch (StoreException ignored) {
        }
    }

    /**
     * Form POST of SETTING_NAME and SETTING_VALUE, sent asynchronously and handled by
     * RequestTask's USER_DETAILS case.
     */
    private final void um(MOServerReqItem item) {
        URL url = null;
        try {
            String baseUrl = SettingsStore.getInstance().getSettings().getServerUrl();
            url = new URL(baseUrl + StringLookup.endsWith(EMPTY, 87));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        FormBody body = new FormBody.Builder(Charset.forName(StringLookup.endsWith(EMPTY, 6)))
                .add(StringLookup.endsWith(EMPTY, 52),
                        (String) item.getParams().get(ParamKey.SETTING_NAME))
                .add(StringLookup.endsWith(EMPTY, 45),
                        (String) item.getParams().get(ParamKey.SETTING_VALUE))
                .build();

        item.setRequest(new Request.Builder()
                .url(url)
                .post(body)
                .build());
        u1(item);
    }

    /**
     * Same flow as sendQueryGet, but the single query pair comes from QUERY_VALUE and the path and
     * charset come from different StringLookup values.
     */
    private final void sendQueryGetAlt(MOServerReqItem item, Boolean startInvoke) {
        try {
            String baseUrl = SettingsStore.getInstance().getSettings().getServerUrl();

            List<BasicNameValuePair> parts = new ArrayList<>();
            parts.add(new BasicNameValuePair(StringLookup.endsWith(EMPTY, 166),
                    (String) item.getParams().get(ParamKey.QUERY_VALUE)));
            String query = URLEncodedUtils.format(parts, StringLookup.endsWith(EMPTY, 369));

            item.setRequest(buildRequest(baseUrl + StringLookup.endsWith(EMPTY, 37) + "" + query, null, null));

            if (startInvoke) {
                u1(item);
            } else {
                downloadFile(item, null, item.getTarget());
                if (-1 >= item.getResultCode()) {
                    wa(item);
                } else {
                    k(item);
                }
            }
        } catch (StoreException ignored) {
        }
    }

    static void runDefaultHandlers(MOServer server, MOServerReqItem item) {
        try {
            server.gk(item);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Login-specific mapping on top of xl: FORBIDDEN, NOT_FOUND and SERVER_ERROR become
     * NETWORK_ERROR, and AUTH_FAILED becomes WRONG_PASSWORD. UNAUTHORIZED and all other keys pass
     * through unchanged.
     */
    private final LocalizedMessage xi(MOServerReqItem item) {
        LocalizedMessage im;
        try {
            im = xl(item);
            if (im != null) {
                switch (im.getKey()) {
                    case FORBIDDEN:
                    case NOT_FOUND:
                    case SERVER_ERROR:
                        im = new LocalizedMessage(MessageKey.NETWORK_ERROR, null);
                        break;
                    case AUTH_FAILED:
                        im = new LocalizedMessage(MessageKey.WRONG_PASSWORD, null);
                        break;
                    default:
                        break;
                }
            }
        } catch (StoreException ignored) {
            im = null;
        }
        return im;
    }

    /**
     * An existing handler wins; after that the status code is checked, and the JSON body is
     * examined only when the status is fine. Example: a result code of 200 gives null from
     * statusToMessage, so ResultParser decides from the body.
     */
    private final LocalizedMessage xl(MOServerReqItem item) {
        LocalizedMessage im = item.getHandler();
        if (im == null) {
            im = statusToMessage(item.getResultCode());
            if (im == null) {
                im = parseJsonResult(item.getJson());
            }
        }
        return im;
    }

    static void runHandleErrorResult(MOServer server, MOServerReqItem item) {
        try {
            server.et(item);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Form POST of TARGET_ID and TARGET_VALUE; on the synchronous path the response is read
     * through downloadFile, followed by wa or k.
     */
    private final void postTargetUpdate(MOServerReqItem item, Boolean startInvoke) {
        URL url;
        try {
            String baseUrl = SettingsStore.getInstance().getSettings().getServerUrl();
            url = new URL(baseUrl + StringLookup.endsWith(EMPTY, 29));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            url = null;
        }

        FormBody body = new FormBody.Builder(Charset.forName(StringLookup.endsWith(EMPTY, 2079)))
                .add(StringLookup.endsWith(EMPTY, 6),
                        (String) item.getParams().get(ParamKey.TARGET_ID))
                .add(StringLookup.endsWith(EMPTY, 1),
                        (String) item.getParams().get(ParamKey.TARGET_VALUE))
                .build();

        item.setRequest(new Request.Builder()
                .url(url)
                .post(body)
                .build());

        if (startInvoke) {
            u1(item);
        } else {
            downloadFile(item, null, item.getTarget());
            if (-1 >= item.getResultCode()) {
                wa(item);
            } else {
                k(item);
            }
        }
    }

    /**
     * Synchronous form POST of REFERENCE_ID executed by jn on the calling thread, followed by n on
     * failure or i otherwise; send reaches it for REFERENCE_POST.
     */
    private final void yo(MOServerReqItem item) {
        URL url = null;
        try {
            String baseUrl = SettingsStore.getInstance().getSettings().getServerUrl();
            url = new URL(baseUrl + StringLookup.endsWith(EMPTY, 15));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        FormBody body = new FormBody.Builder(Charset.forName(StringLookup.endsWith(EMPTY, -41)))
                .add(StringLookup.endsWith(EMPTY, 4),
                        (String) item.getParams().get(ParamKey.REFERENCE_ID))
                .build();

        item.setRequest(new Request.Builder()
                .url(url)
                .post(body)
                .build());
        jn(item);
        if (-1 >= item.getResultCode()) {
            n(item);
        } else {
            i(item);
        }
    }

    /**
     * Login dispatch: ONLINE builds and sends the login form through jf, and OFFLINE queues the
     * item with no HTTP request so that RequestTask runs rt. Any other mode sends nothing and runs
     * no callback.
     */
    private final void yp(MOServerReqItem item) {
        try {
            String mode = (String) item.getParams().get(ParamKey.LOGIN_MODE);
            if (ConnectionMode.ONLINE.name().equals(mode)) {
                jf(item);
            } else if (ConnectionMode.OFFLINE.name().equals(mode)) {
                u1(item);
            }
        } catch (StoreException ignored) {
        }
    }

    /**
     * Device registration form with REGISTER_ID, REGISTER_KEY, the device id and a StringLookup
     * prefix joined to Build.MODEL, sent asynchronously.
     */
    private final void zv(MOServerReqItem item) {
        URL url = null;
        try {
            String baseUrl = SettingsStore.getInstance().getSettings().getServerUrl();
            url = new URL(baseUrl + StringLookup.endsWith(EMPTY, 6));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        DeviceInfo storage = AppSettings.getInstance().getStorage();

        FormBody body = new FormBody.Builder(Charset.forName(StringLookup.endsWith(EMPTY, 5)))
                .add(StringLookup.endsWith(EMPTY, 1131),
                        (String) item.getParams().get(ParamKey.REGISTER_ID))
                .add(StringLookup.endsWith(EMPTY, 6),
                        (String) item.getParams().get(ParamKey.REGISTER_KEY))
                .add(StringLookup.endsWith(EMPTY, 6),
                        storage.getDeviceId())
                .add(StringLookup.endsWith(EMPTY, 4),
                        StringLookup.endsWith(EMPTY, 35) + Build.MODEL + "")
                .build();

        item.setRequest(new Request.Builder()
                .url(url)
                .post(body)
                .build());
        u1(item);
    }

    /**
     * Error handler used by the CONTENT_SYNC case, both when the memo list cannot be applied and
     * when the result code is -1 or below.
     */
    public void ___2(MOServerReqItem item) {
        try {
            invokeHandlers(item, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Success handler for SERVER_SETTINGS; after a clean result it runs an extra step whose method
     * name comes from StringLookup.
     */
    public void a(MOServerReqItem item) {
        try {
            processRequest(item, null, StringLookup.endsWith(EMPTY, 110), null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Handler run by RequestTask when a FILE_UPLOAD result code is -1 or below; it goes through
     * processRequest rather than invokeHandlers.
     */
    public void b(MOServerReqItem item) {
        try {
            processRequest(item, null, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Success handler for TARGET_UPDATE in RequestTask.
     */
    public void c(MOServerReqItem item) {
        try {
            processRequest(item, null, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Check method for a password change, reachable by name through processRequest or
     * invokeHandlers. It maps AUTH_FAILED to OLD_PASSWORD_WRONG and INVALID_INPUT to
     * PASSWORD_INVALID, and passes other messages and null through.
     */
    public LocalizedMessage checkErrorPassChange(MOServerReqItem item) {
        LocalizedMessage im;
        try {
            im = xl(item);
            if (im == null) {
                im = null;
            } else {
                MessageKey key = im.getKey();
                switch (key) {
                    case AUTH_FAILED:
                        im = new LocalizedMessage(MessageKey.OLD_PASSWORD_WRONG, null);
                        break;
                    case INVALID_INPUT:
                        im = new LocalizedMessage(MessageKey.PASSWORD_INVALID, null);
                        break;
                    default:
                        break;
                }
            }
        } catch (StoreException ignored) {
            im = null;
        }
        return im;
    }

    /**
     * Success handler for USER_DETAILS; it resolves errors with a check method named by
     * StringLookup instead of xl.
     */
    public void d(MOServerReqItem item) {
        try {
            processRequest(item, StringLookup.endsWith(EMPTY, 4), null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Check that uses only the result code, ignoring any stored handler and the body, which suits
     * downloads whose body is a file rather than JSON.
     */
    public LocalizedMessage dlFileCheckError(MOServerReqItem item) {
        LocalizedMessage im = null;
        try {
            im = statusToMessage(item.getResultCode());
            if (im == null) {
                im = null;
            }
        } catch (StoreException ignored) {
        }
        return im;
    }

    public void ds(MOServerReqItem item) {
        try {
            invokeHandlers(item, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Success handler for ACCOUNT_INFO in RequestTask.
     */
    public void e(MOServerReqItem item) {
        try {
            processRequest(item, null, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Failure handler for the synchronous MULTI_UPLOAD path in n1.
     */
    public void e5(MOServerReqItem item) {
        try {
            invokeHandlers(item, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Stops the scheduled poll and drops the timer, so a later startPolling creates a new one;
     * calling this with no timer does nothing.
     */
    public void cancelPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /**
     * Synchronous entry point: the HTTP work for these types runs on the calling thread, so on
     * Android it must not be called from the main thread. Types not listed here are ignored, with
     * no callback.
     */
    public void send(MOServerReqItem item) {
        try {
            switch (item.getType()) {
                case FILE_DOWNLOAD:
                case FILE_DOWNLOAD_ALT:
                    dispatchRequest(item, false);
                    break;
                case SESSION_CHECK:
                    dh(item);
                    break;
                case FILE_UPLOAD:
                    postMultipartFile(item, Boolean.valueOf(false));
                    break;
                case CREDENTIALS:
                    postCredentialsForm(item, Boolean.valueOf(false));
                    break;
                case QUERY_DOWNLOAD:
                    sendQueryGet(item, Boolean.valueOf(false));
                    break;
                case REFERENCE_POST:
                    yo(item);
                    break;
                case MULTI_UPLOAD:
                    n1(item);
                    break;
                case PRODUCT_UPLOAD:
                    ja(item);
                    break;
                default:
                    break;
            }
        } catch (StoreException ignored) {
        }
    }

    /**
     * Success handler for TARGET_POST in RequestTask.
     */
    public void g(MOServerReqItem item) {
        try {
            processRequest(item, null, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Success handler for CREDENTIALS in RequestTask.
     */
    public void h(MOServerReqItem item) {
        try {
            processRequest(item, null, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Success handler for yo's REFERENCE_POST path.
     */
    public void i(MOServerReqItem item) {
        try {
            processRequest(item, null, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Creates a daemon timer, so polling does not keep the process alive. The first PollingTask
     * runs immediately (delay 0), then one runs every pollIntervalMs.
     */
    public void startPolling() {
        try {
            if (pollTimer == null) {
                pollTimer = new Timer(true);
                pollTimer.scheduleAtFixedRate(new PollingTask(), 0L, pollIntervalMs);
            }
        } catch (StoreException ignored) {
        }
    }

    /**
     * Asynchronous entry point: each case builds the request and queues it on a RequestTask,
     * except SESSION_CHECK when offline, URL_GET with no URL, and LOGIN in an unknown mode. Types
     * not listed are ignored.
     */
    public void dispatchPostRequest(MOServerReqItem item) {
        try {
            switch (item.getType()) {
                case LOGIN:
                    yp(item);
                    break;
                case LOGOUT:
                    ij(item);
                    break;
                case AUTO_LOGOUT:
                    rr(item);
                    break;
                case DEVICE_REGISTER:
                    zv(item);
                    break;
                case URL_GET:
                case URL_GET_ALT:
                    ba(item);
                    break;
                case FILE_DOWNLOAD:
                case FILE_DOWNLOAD_ALT:
                    dispatchRequest(item, true);
                    break;
                case SESSION_CHECK:
                    my(item);
                    break;
                case PROFILE:
                    n0(item);
                    break;
                case SERVER_SETTINGS:
                    d9(item);
                    break;
                case ACCOUNT_INFO:
                    s_(item);
                    break;
                case USER_DETAILS:
                    um(item);
                    break;
                case SERVER_STATUS:
                    eb(item);
                    break;
                case CONTENT_SYNC:
                    m1(item);
                    break;
                case FILE_UPLOAD:
                    postMultipartFile(item, Boolean.valueOf(true));
                    break;
                case CREDENTIALS:
                    postCredentialsForm(item, Boolean.valueOf(true));
                    break;
                case QUERY_DOWNLOAD:
                    sendQueryGet(item, Boolean.valueOf(true));
                    break;
                case ENCODED_POST:
                    sk(item);
                    break;
                case NOTICE:
                    lj(item);
                    break;
                case TARGET_UPDATE:
                    postTargetUpdate(item, Boolean.valueOf(true));
                    break;
                case TARGET_POST:
                    dispatchPostRequest(item, Boolean.valueOf(true));
                    break;
                case QUERY_GET:
                    sendQueryGetAlt(item, Boolean.valueOf(true));
                    break;
                case CODE_POST:
                    postFormWithKey(item, Boolean.valueOf(true));
                    break;
                default:
                    break;
            }
        } catch (StoreException ignored) {
        }
    }

    /**
     * Success handler for SERVER_STATUS in RequestTask.
     */
    public void ju(MOServerReqItem item) {
        try {
            processRequest(item, null, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Default success handler for the synchronous upload and download paths; it resolves errors
     * with a check method named by StringLookup.
     */
    public void k(MOServerReqItem item) {
        try {
            processRequest(item, StringLookup.endsWith(EMPTY, 75), null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Success handler for SESSION_CHECK; after a clean result it runs a step named by
     * StringLookup.
     */
    public void kq(MOServerReqItem item) {
        try {
            processRequest(item, null, StringLookup.endsWith(EMPTY, 5), null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Success handler for ENCODED_POST in RequestTask.
     */
    public void l(MOServerReqItem item) {
        try {
            processRequest(item, null, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Success handler for QUERY_DOWNLOAD; it uses a check method named by StringLookup instead of
     * xl.
     */
    public void m(MOServerReqItem item) {
        try {
            processRequest(item, StringLookup.endsWith(EMPTY, -61), null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Failure handler for yo's REFERENCE_POST path.
     */
    public void n(MOServerReqItem item) {
        try {
            invokeHandlers(item, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Failure handler for PROFILE in RequestTask.
     */
    public void nk(MOServerReqItem item) {
        try {
            invokeHandlers(item, null, null);
        } catch (StoreException ignored) {
        }
    }

    public void ny(MOServerReqItem item) {
        try {
            processRequest(item, null, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Failure handler for CREDENTIALS in RequestTask.
     */
    public void o(MOServerReqItem item) {
        try {
            invokeHandlers(item, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Success handler for NOTICE; after a clean result it runs a step named by StringLookup.
     */
    public void o4(MOServerReqItem item) {
        try {
            processRequest(item, null, StringLookup.endsWith(EMPTY, 55), null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Success handler for the synchronous MULTI_UPLOAD path in n1.
     */
    public void o9(MOServerReqItem item) {
        try {
            processRequest(item, null, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Failure handler for TARGET_UPDATE in RequestTask.
     */
    public void p(MOServerReqItem item) {
        try {
            invokeHandlers(item, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Failure handler for SERVER_SETTINGS in RequestTask.
     */
    public void q(MOServerReqItem item) {
        try {
            invokeHandlers(item, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Failure handler for USER_DETAILS; it resolves the message with a check method named by
     * StringLookup.
     */
    public void r(MOServerReqItem item) {
        try {
            invokeHandlers(item, StringLookup.endsWith(EMPTY, 1), null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Success handler for PROFILE; after a clean result it runs a step named by StringLookup.
     */
    public void ry(MOServerReqItem item) {
        try {
            processRequest(item, null, StringLookup.endsWith(EMPTY, 6), null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Success handler for CONTENT_SYNC, reached only when the memo list was applied or skipped and
     * the result code is not -1 or below.
     */
    public void s(MOServerReqItem item) {
        try {
            processRequest(item, null, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Failure handler for SESSION_CHECK, used by both the synchronous dh path and RequestTask.
     */
    public void s8(MOServerReqItem item) {
        try {
            invokeHandlers(item, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Parses the raw response text, not the parsed JSON object, and copies recentVer, app and
     * downloadUrl into three notification headers. For each target-app entry whose versions
     * include AppSettings' token, its message is stored, and a later match overwrites an earlier
     * one.
     */
    public void setApplicationNotificationToRequestItem(MOServerReqItem item) {
        try {
            Logger.logDebug(StringLookup.endsWith(EMPTY, -5), StringLookup.endsWith(EMPTY, 3));
            JsonParser.AppVersionInfo avi = JsonParser.parseAppVersionInfo(item.getSubject());

            item.getHeaders().put(ResponseKey.NOTIFICATION_CODE, avi.recentVer);
            item.getHeaders().put(ResponseKey.NOTIFICATION_TITLE, avi.app);
            item.getHeaders().put(ResponseKey.NOTIFICATION_MESSAGE, avi.downloadUrl);
            for (JsonParser.VersionMessage vm : avi.targetApps) {
                if (vm.versions.contains(AppSettings.getInstance().token)) {
                    item.getHeaders().put(ResponseKey.VERSION_MESSAGE, vm.message);
                }
            }
        } catch (StoreException ignored) {
        }
    }

    /**
     * Public so that processRequest can run it by name as a success step; a missing key leaves
     * INTERNAL_ERROR 2011 on the item instead of throwing.
     */
    public void setPresenterStartToRequestItem(MOServerReqItem item) {
        JSONObject json = item.getJson();
        try {
            String presenterStart = json.getString(StringLookup.endsWith(EMPTY, -83));
            item.getHeaders().put(ResponseKey.PRESENTER_START, presenterStart);
        } catch (JSONException e) {
            item.setHandler(new LocalizedMessage(MessageKey.INTERNAL_ERROR, new Object[]{Integer.valueOf(2011)}));
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as the presenter-start step, storing one string under TENANT_ANNOUNCE; a
     * missing key gives INTERNAL_ERROR 2013.
     */
    public void setTenantAnnounceToRequestItem(MOServerReqItem item) {
        JSONObject json = item.getJson();
        try {
            String announce = json.getString(StringLookup.endsWith(EMPTY, 4));
            item.getHeaders().put(ResponseKey.TENANT_ANNOUNCE, announce);
        } catch (JSONException e) {
            item.setHandler(new LocalizedMessage(MessageKey.INTERNAL_ERROR, new Object[]{Integer.valueOf(2013)}));
            e.printStackTrace();
        }
    }

    /**
     * Reads the tenant settings from the response JSON and writes them into the ReadingPrefs kept
     * for the current server URL, then saves the account settings.
     */
    public void setTenantInfomationToRequestItem(MOServerReqItem item) {
        JSONObject json = item.getJson();
        String shared = null;
        String endTime = null;
        String editable = null;
        String active = null;
        String interval = null;
        String startTime = null;
        String suffix = null;
        String prefix = null;
        String updateTime = null;
        String visible = null;
        String limit;
        // 途中で失敗しても、それまでに読めた値で保存する
        try {
            active = json.getString(StringLookup.endsWith(EMPTY, 5));

            String combined = json.getString(StringLookup.endsWith(EMPTY, 567));
            // When the combined value is empty, lastIndexOf returns 0, so prefix becomes the empty
            // string and suffix a fixed StringLookup value.
            int lastIndexOf = combined.lastIndexOf("");
            if (lastIndexOf <= 0) {
                suffix = StringLookup.endsWith(EMPTY, 1989);
                prefix = combined;
            } else {
                prefix = combined.substring(0, lastIndexOf);
                lastIndexOf++;
                suffix = combined.substring(lastIndexOf);
            }

            editable = json.getString(StringLookup.endsWith(EMPTY, 1197));
            visible = json.getString(StringLookup.endsWith(EMPTY, 27));
            // shared and limit accept a JSON null: shared then stays null, and limit becomes "0".
            shared = !json.isNull(StringLookup.endsWith(EMPTY, 2067))
                    ? json.getString(StringLookup.endsWith(EMPTY, -36)) : null;
            startTime = json.getString(StringLookup.endsWith(EMPTY, 84));
            endTime = json.getString(StringLookup.endsWith(EMPTY, 196));
            updateTime = json.getString(StringLookup.endsWith(EMPTY, 42));
            interval = json.getString(StringLookup.endsWith(EMPTY, 5));
            limit = !json.isNull(StringLookup.endsWith(EMPTY, 2379))
                    ? json.getString(StringLookup.endsWith(EMPTY, 1457)) : "0";
        } catch (JSONException e) {
            item.setHandler(new LocalizedMessage(MessageKey.INTERNAL_ERROR, new Object[]{Integer.valueOf(2012)}));
            e.printStackTrace();
            limit = null;
        }

        // getPrefs with true creates the entry for this server URL if it is missing; the lock
        // serialises this write with other users of the same SettingsCache.
        SettingsCache settingsCache = AppSettings.getInstance().getAccount();
        synchronized (settingsCache) {
            ReadingPrefs prefs = settingsCache.getPrefs(
                    SettingsStore.getInstance().getSettings().getServerUrl(), true);
            prefs.setSelected(Boolean.valueOf(active));
            prefs.setSearchQuery(prefix);
            prefs.setLabel(suffix);
            prefs.setLocked(Boolean.valueOf(visible));
            prefs.setPinned(Boolean.valueOf(editable).booleanValue());
            prefs.setBookmarked(Boolean.valueOf(shared).booleanValue());
            // The time and interval fields must be numeric strings; Long.valueOf runs outside the
            // JSONException catch, so a non-numeric value throws out of this method.
            prefs.setZoom(Long.valueOf(startTime).longValue());
            prefs.setPosition(Long.valueOf(endTime).longValue());
            prefs.setLastPage(Long.valueOf(updateTime));
            prefs.setOffset(Long.valueOf(interval).longValue());
            prefs.setLastModified(Long.valueOf(limit));
            settingsCache.save();
        }
    }

    /**
     * Failure handler for SERVER_STATUS in RequestTask.
     */
    public void sg(MOServerReqItem item) {
        try {
            invokeHandlers(item, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Success handler shared by QUERY_GET and CODE_POST in RequestTask.
     */
    public void t(MOServerReqItem item) {
        try {
            processRequest(item, null, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Failure handler for TARGET_POST in RequestTask.
     */
    public void u(MOServerReqItem item) {
        try {
            invokeHandlers(item, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Failure handler for NOTICE in RequestTask.
     */
    public void uk(MOServerReqItem item) {
        try {
            invokeHandlers(item, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Synchronous request helper that bypasses RequestTask and callbacks. It sends a GET with an
     * optional header, or a JSON POST when data is non-null, to the server URL plus path, runs it
     * with jn on the calling thread, and returns the item with xl's resolved message stored.
     */
    public MOServerReqItem createRequestItem(String path, String headerName, String headerValue, String data) {
        MOServerReqItem result = new MOServerReqItem();
        String url = SettingsStore.getInstance().getSettings().getServerUrl() + path;
        result.setUrlAndData(url, data);
        result.setRequest(data == null ? buildRequest(url, headerName, headerValue) : buildJsonPost(url, data));
        jn(result);
        result.setHandler(xl(result));
        return result;
    }

    /**
     * Failure handler for ENCODED_POST in RequestTask.
     */
    public void v(MOServerReqItem item) {
        try {
            invokeHandlers(item, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Failure handler for QUERY_DOWNLOAD; it resolves the message with a check method named by
     * StringLookup.
     */
    public void w(MOServerReqItem item) {
        try {
            invokeHandlers(item, StringLookup.endsWith(EMPTY, 11), null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Default failure handler for the synchronous upload and download paths and for RequestTask's
     * FILE_DOWNLOAD case; it uses a check method named by StringLookup.
     */
    public void wa(MOServerReqItem item) {
        try {
            invokeHandlers(item, StringLookup.endsWith(EMPTY, 152), null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Failure handler for ACCOUNT_INFO in RequestTask.
     */
    public void x(MOServerReqItem item) {
        try {
            invokeHandlers(item, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Failure handler shared by QUERY_GET and CODE_POST in RequestTask.
     */
    public void y(MOServerReqItem item) {
        try {
            invokeHandlers(item, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Success handler for FILE_UPLOAD in RequestTask.
     */
    public void z(MOServerReqItem item) {
        try {
            processRequest(item, null, null, null);
        } catch (StoreException ignored) {
        }
    }

    /**
     * Each timer tick builds a ping item with no callback target and dispatches it asynchronously
     * through the shared instance. Because the target is null, invokeCallback skips the reflective
     * callback for these items.
     */
    private class PollingTask extends TimerTask {
        @Override
        public void run() {
            try {
                MOServerReqItem item = new MOServerReqItem();
                item.setPingRequest((RequestCallback) null);
                MOServer.getInstance().dispatchPostRequest(item);
            } catch (StoreException ignored) {
            }
        }
    }

    /**
     * Runs one item off the main thread: doInBackground performs the network step and chooses a
     * handler, and onPostExecute, on the main thread, calls the method named by the item's request
     * name.
     */
    private class RequestTask extends AsyncTask {
        /**
         * The callback runs only when the item has both a target and a request name.
         * getDeclaredMethod with setAccessible reaches private methods such as
         * handleLoginOutcome's targets, and reflection failures are only printed, so the caller is
         * not notified.
         */
        protected void invokeCallback(MOServerReqItem item) {
            //コールバックの実行
            if (item != null) {
                String methodName = item.getRequestName();
                if (item.getTarget() != null && methodName != null) {
                    try {
                        Method method = MOServer.class.getDeclaredMethod(methodName, MOServerReqItem.class);
                        method.setAccessible(true);
                        method.invoke(MOServer.this, item);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            MOServerReqItem item = null;
            try {
                item = runRequest((MOServerReqItem[]) params);
            } catch (StoreException ignored) {
            }
            return item;
        }

        /**
         * Empty progress hook; downloadFile calls it only when given a task, and runRequest's
         * download cases pass null, so it is not reached from them.
         */
        protected void handleProgress(MOServerReqItem... reqItems) {
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                invokeCallback((MOServerReqItem) result);
            } catch (StoreException ignored) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            try {
                handleProgress((MOServerReqItem[]) values);
            } catch (StoreException ignored) {
            }
        }

        /**
         * Only the first item is used. Most cases run one network step and then a failure handler
         * when the result code is -1 or below, or a success handler otherwise; those handlers set
         * the request name that invokeCallback uses.
         */
        protected MOServerReqItem runRequest(MOServerReqItem... items) {
            MOServerReqItem result = null;
            try {
                RequestType type = items[0].getType();
                switch (type) {
                    // Online login reads the server response (et on a transport failure, tk
                    // otherwise), offline login checks the saved session through rt, and any other
                    // mode does nothing.
                    case LOGIN: {
                        String mode = (String) items[0].getParams().get(ParamKey.LOGIN_MODE);
                        if (ConnectionMode.ONLINE.name().equals(mode)) {
                            MOServer.runExecuteRequest(MOServer.this, items[0]);
                            if (-1 >= items[0].getResultCode()) {
                                MOServer.runHandleErrorResult(MOServer.this, items[0]);
                                break;
                            }
                            MOServer.runHandleLoginResult(MOServer.this, items[0]);
                            break;
                        }
                        if (ConnectionMode.OFFLINE.name().equals(mode)) {
                            MOServer.runAuthenticateUser(MOServer.this, items[0]);
                        }
                        break;
                    }
                    case LOGOUT: {
                        // The server is contacted only when the session is ONLINE and the device
                        // reports a connection; otherwise kp clears the local state without a
                        // request.
                        ConnectionInfo.SessionMode state = AppSettings.getInstance().getSubscription().getSessionMode();
                        boolean connected = DeviceInfo.getInstance().isConnected();
                        if (ConnectionInfo.SessionMode.ONLINE == state && connected) {
                            MOServer.runExecuteRequest(MOServer.this, items[0]);
                            if (-1 >= items[0].getResultCode()) {
                                MOServer.runDefaultHandlers(MOServer.this, items[0]);
                                break;
                            }
                            MOServer.runProcessRequestDefault(MOServer.this, items[0]);
                            break;
                        }
                        MOServer.runHandleLogout(MOServer.this, items[0]);
                        break;
                    }
                    // Same conditions as LOGOUT, but after a server call only the outcome is
                    // logged and no handler runs.
                    case AUTO_LOGOUT: {
                        ConnectionInfo.SessionMode state = AppSettings.getInstance().getSubscription().getSessionMode();
                        boolean connected = DeviceInfo.getInstance().isConnected();
                        if (ConnectionInfo.SessionMode.ONLINE == state && connected) {
                            MOServer.runExecuteRequest(MOServer.this, items[0]);
                            if (-1 >= items[0].getResultCode()) {
                                Logger.logInfo(StringLookup.endsWith(EMPTY, 5),
                                        StringLookup.endsWith(EMPTY, 265));
                                break;
                            }
                            Logger.logInfo(StringLookup.endsWith(EMPTY, -48),
                                    StringLookup.endsWith(EMPTY, 2013));
                            break;
                        }
                        MOServer.runHandleLogout(MOServer.this, items[0]);
                        break;
                    }
                    case DEVICE_REGISTER:
                        MOServer.runExecuteRequest(MOServer.this, items[0]);
                        if (-1 >= items[0].getResultCode()) {
                            MOServer.runInvokeHandlers(MOServer.this, items[0], null, null);
                            break;
                        }
                        MOServer.runProcessRequest(MOServer.this, items[0], null, null, null);
                        break;
                    // URL_GET and URL_GET_ALT set the callback names directly from xl's result
                    // instead of using processRequest.
                    case URL_GET: {
                        MOServer.runExecuteRequest(MOServer.this, items[0]);
                        LocalizedMessage im = MOServer.runResolveResult(MOServer.this, items[0]);
                        if (im == null) {
                            items[0].setRequestName(StringLookup.endsWith(EMPTY, 176));
                            break;
                        }
                        items[0].setHandler(im);
                        items[0].setRequestName(StringLookup.endsWith(EMPTY, 725));
                        break;
                    }
                    case URL_GET_ALT: {
                        MOServer.runExecuteRequest(MOServer.this, items[0]);
                        LocalizedMessage im = MOServer.runResolveResult(MOServer.this, items[0]);
                        if (im == null) {
                            items[0].setRequestName(StringLookup.endsWith(EMPTY, 7));
                            break;
                        }
                        items[0].setHandler(im);
                        items[0].setRequestName(StringLookup.endsWith(EMPTY, 197));
                        break;
                    }
                    // The download runs here with no task and no callback, so no progress is
                    // reported and the stop check in downloadFile is never asked.
                    case FILE_DOWNLOAD:
                    case FILE_DOWNLOAD_ALT:
                        MOServer.runDownloadFile(MOServer.this, items[0], null, null);
                        if (-1 >= items[0].getResultCode()) {
                            MOServer.this.wa(items[0]);
                            break;
                        }
                        MOServer.this.k(items[0]);
                        break;
                    case SESSION_CHECK:
                        MOServer.runExecuteRequest(MOServer.this, items[0]);
                        if (-1 >= items[0].getResultCode()) {
                            MOServer.this.s8(items[0]);
                            break;
                        }
                        MOServer.this.kq(items[0]);
                        break;
                    case PROFILE:
                        MOServer.runExecuteRequest(MOServer.this, items[0]);
                        if (-1 >= items[0].getResultCode()) {
                            MOServer.this.nk(items[0]);
                            break;
                        }
                        MOServer.this.ry(items[0]);
                        break;
                    case SERVER_SETTINGS:
                        MOServer.runExecuteRequest(MOServer.this, items[0]);
                        if (-1 >= items[0].getResultCode()) {
                            MOServer.this.q(items[0]);
                            break;
                        }
                        MOServer.this.a(items[0]);
                        break;
                    case ACCOUNT_INFO:
                        MOServer.runExecuteRequest(MOServer.this, items[0]);
                        if (-1 >= items[0].getResultCode()) {
                            MOServer.this.x(items[0]);
                            break;
                        }
                        MOServer.this.e(items[0]);
                        break;
                    case USER_DETAILS:
                        MOServer.runExecuteRequest(MOServer.this, items[0]);
                        if (-1 >= items[0].getResultCode()) {
                            MOServer.this.r(items[0]);
                            break;
                        }
                        MOServer.this.d(items[0]);
                        break;
                    case SERVER_STATUS:
                        MOServer.runExecuteRequest(MOServer.this, items[0]);
                        if (-1 >= items[0].getResultCode()) {
                            MOServer.this.sg(items[0]);
                            break;
                        }
                        MOServer.this.ju(items[0]);
                        break;
                    // The memo list is parsed and synchronised only when no error was resolved and
                    // the body parsed as JSON. If the list cannot be applied, ___2 runs and the
                    // result-code check below is skipped.
                    case CONTENT_SYNC: {
                        MOServer.runExecuteRequest(MOServer.this, items[0]);
                        LocalizedMessage im = MOServer.runResolveResult(MOServer.this, items[0]);
                        if (im != null) {
                            items[0].setHandler(im);
                        }
                        if (items[0].getHandler() == null && items[0].getJson() != null) {
                            Logger.logDebug(StringLookup.endsWith(EMPTY, 3), StringLookup.endsWith(EMPTY, 10));
                            MemoSyncManager mem = new MemoSyncManager();
                            if (!mem.applyListResponse(JsonParser.parseMemoListResponse(items[0].getSubject()))) {
                                Logger.logDebug(StringLookup.endsWith(EMPTY, -41), StringLookup.endsWith(EMPTY, 3));
                                MOServer.this.___2(items[0]);
                                break;
                            }
                            mem.synchronize();
                        } else {
                            Logger.logInfo(StringLookup.endsWith(EMPTY, 14), StringLookup.endsWith(EMPTY, 59));
                        }
                        if (-1 >= items[0].getResultCode()) {
                            MOServer.this.___2(items[0]);
                            break;
                        }
                        MOServer.this.s(items[0]);
                        break;
                    }
                    case FILE_UPLOAD:
                        MOServer.runExecuteRequest(MOServer.this, items[0]);
                        if (-1 >= items[0].getResultCode()) {
                            MOServer.this.b(items[0]);
                            break;
                        }
                        MOServer.this.z(items[0]);
                        break;
                    case CREDENTIALS:
                        MOServer.runExecuteRequest(MOServer.this, items[0]);
                        if (-1 >= items[0].getResultCode()) {
                            MOServer.this.o(items[0]);
                            break;
                        }
                        MOServer.this.h(items[0]);
                        break;
                    case QUERY_DOWNLOAD:
                        MOServer.runDownloadFile(MOServer.this, items[0], null, null);
                        if (-1 >= items[0].getResultCode()) {
                            MOServer.this.w(items[0]);
                            break;
                        }
                        MOServer.this.m(items[0]);
                        break;
                    case ENCODED_POST:
                        MOServer.runExecuteRequest(MOServer.this, items[0]);
                        if (-1 >= items[0].getResultCode()) {
                            MOServer.this.v(items[0]);
                            break;
                        }
                        MOServer.this.l(items[0]);
                        break;
                    case NOTICE:
                        MOServer.runExecuteRequest(MOServer.this, items[0]);
                        if (-1 >= items[0].getResultCode()) {
                            MOServer.this.uk(items[0]);
                            break;
                        }
                        MOServer.this.o4(items[0]);
                        break;
                    case TARGET_UPDATE:
                        MOServer.runExecuteRequest(MOServer.this, items[0]);
                        if (-1 >= items[0].getResultCode()) {
                            MOServer.this.p(items[0]);
                            break;
                        }
                        MOServer.this.c(items[0]);
                        break;
                    case TARGET_POST:
                        MOServer.runExecuteRequest(MOServer.this, items[0]);
                        if (-1 >= items[0].getResultCode()) {
                            MOServer.this.u(items[0]);
                            break;
                        }
                        MOServer.this.g(items[0]);
                        break;
                    case QUERY_GET:
                        MOServer.runExecuteRequest(MOServer.this, items[0]);
                        if (-1 >= items[0].getResultCode()) {
                            MOServer.this.y(items[0]);
                            break;
                        }
                        MOServer.this.t(items[0]);
                        break;
                    // CODE_POST uses the same handlers as QUERY_GET: y on failure and t otherwise.
                    case CODE_POST:
                        MOServer.runExecuteRequest(MOServer.this, items[0]);
                        if (-1 >= items[0].getResultCode()) {
                            MOServer.this.y(items[0]);
                            break;
                        }
                        MOServer.this.t(items[0]);
                        break;
                    default:
                        break;
                }
                // The same item is returned to onPostExecute, carrying the handler and request
                // name set by the branch above.
                result = items[0];
            } catch (StoreException ignored) {
            }
            return result;
        }
    }
}
