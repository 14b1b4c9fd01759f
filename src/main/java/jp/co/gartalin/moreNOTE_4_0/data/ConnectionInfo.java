/*
 * Process-wide login state: the current session mode and account identifiers, a map of saved
 * sessions keyed by user and server, and the last login info. save writes the map and the last
 * login as Gson JSON to a private SharedPreferences file. refresh replaces the in-memory copies
 * from that file and falls back to fresh empty values when nothing is stored or parsing fails.
 * restoreSession switches to ONLINE and passes the IDs on to Logger. The network type is read from
 * ConnectivityManager each time it is asked for.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import jp.co.gartalin.moreNOTE.Data.LastLoginInfo;
import jp.co.gartalin.moreNOTE.Model.ApplicationContextProvider;

/**
 * ログイン状態と、保存したログインセッション（ユーザとサーバごと）と前回のログイン
 *
 * セッションと前回ログインは save() で端末に保存し、refresh() で読み戻す。
 */
public class ConnectionInfo {

    public enum SessionMode {
        ONLINE,
        OFFLINE,
        LOGGED_OUT
    }

    public enum ConnectionStatus {
        WIFI,
        PAIRING
    }

    private static final String PREFS_NAME = "connectionInfo";
    private static final String KEY_SESSIONS = "sessions";
    private static final String KEY_LAST_LOGIN = "lastLogin";
    /**
     * Joins user and server into one map key. For example, user "u1" and server "srv" give
     * "u1\nsrv".
     */
    private static final String KEY_SEPARATOR = "\n";
    private static final String DEFAULT_PRIVILEGE = "user";

    private static final ConnectionInfo INSTANCE = new ConnectionInfo();

    private final Gson gson = new Gson();
    private Map<String, SessionInfo> sessions = new HashMap<String, SessionInfo>();
    private LastLoginInfo lastLoginInfo = new LastLoginInfo();

    private SessionMode sessionMode = SessionMode.LOGGED_OUT;
    private String userName = "";
    /**
     * -1 until setEid or restoreSession assigns a value.
     */
    private int eid = -1;
    private int muserId = -1;
    private String oid = "";
    private String token = "";
    private String privilege = DEFAULT_PRIVILEGE;
    private boolean enabled = true;
    private boolean memberListEnabled = true;

    private ConnectionInfo() {
    }

    public static ConnectionInfo getInstance() {
        return INSTANCE;
    }

    /** 端末のネットワーク種別（ConnectivityManager.TYPE_*、未接続は -1） */
    public int getNetworkType() {
        // Returns -1 when there is no context, no connectivity manager or no active network, or
        // when that network is not connected.
        Context context = ApplicationContextProvider.getContext();
        if (context == null) {
            return -1;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    /**
     * Only Wi-Fi and Bluetooth map to a status. Every other type, including -1, gives null, which
     * callers must handle.
     */
    public static ConnectionStatus toStatus(int networkType) {
        switch (networkType) {
            case ConnectivityManager.TYPE_WIFI:
                return ConnectionStatus.WIFI;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return ConnectionStatus.PAIRING;
            default:
                return null;
        }
    }

    private static String sessionKey(String user, String server) {
        return user + KEY_SEPARATOR + server;
    }

    /**
     * 保存したセッションを取得します。
     *
     * @param create true のとき、なければ作る（オンラインログインの成功時）。作ったセッションは有効になる。
     */
    public synchronized SessionInfo getSession(String user, String server, boolean create) {
        String key = sessionKey(user, server);
        SessionInfo session = sessions.get(key);
        // Without create, a missing session returns null. With create, a new session is stored,
        // and an existing session is also re-enabled.
        if (session == null && create) {
            session = new SessionInfo(user, server);
            sessions.put(key, session);
        }
        if (session != null && create) {
            session.setEnabled(true);
        }
        return session;
    }

    /** セッションと前回ログインを保存します。 */
    public synchronized void save() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        // apply queues the write and returns before it reaches disk. Without a context nothing is
        // saved and no error is reported.
        prefs.edit()
                .putString(KEY_SESSIONS, gson.toJson(sessions))
                .putString(KEY_LAST_LOGIN, gson.toJson(lastLoginInfo))
                .apply();
    }

    /** 保存したセッションと前回ログインを読み戻します。 */
    public synchronized void refresh() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        Map<String, SessionInfo> saved = null;
        LastLoginInfo last = null;
        try {
            // getString returns null when nothing is stored, and Gson turns null input into a null
            // result. Parse errors are caught and printed. Whichever part was absent or failed
            // then falls back to a fresh default below.
            saved = gson.fromJson(prefs.getString(KEY_SESSIONS, null),
                    new TypeToken<HashMap<String, SessionInfo>>() {}.getType());
            last = gson.fromJson(prefs.getString(KEY_LAST_LOGIN, null), LastLoginInfo.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // The map object itself is replaced, so sessions obtained before refresh are no longer
        // entries of the live map.
        sessions = saved != null ? saved : new HashMap<String, SessionInfo>();
        lastLoginInfo = last != null ? last : new LastLoginInfo();
    }

    private static SharedPreferences prefs() {
        Context context = ApplicationContextProvider.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 保存したセッションで、オンラインのログイン状態に戻します。 */
    public synchronized void restoreSession(String muserId, String eid, String oid, String token) {
        // A non-numeric muserId throws NumberFormatException before any field changes. A
        // non-numeric eid throws after muserId has already been set.
        this.muserId = Integer.parseInt(muserId);
        this.eid = Integer.parseInt(eid);
        this.oid = oid;
        this.token = token;
        this.sessionMode = SessionMode.ONLINE;
        // Logger receives the parsed integer IDs, not the strings.
        Logger.setEid(this.eid);
        Logger.setMuserId(this.muserId);
    }

    public synchronized LastLoginInfo getLastLoginInfo() {
        return lastLoginInfo;
    }

    public synchronized SessionMode getSessionMode() {
        return sessionMode;
    }

    public synchronized void setSessionMode(SessionMode mode) {
        this.sessionMode = mode;
    }

    /** オンラインでログインしているか */
    public synchronized boolean isValid() {
        // Only ONLINE counts. OFFLINE and LOGGED_OUT are both invalid.
        return sessionMode == SessionMode.ONLINE;
    }

    /** サーバへの書き込み（アップロード）ができるか */
    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized boolean isMemberListEnabled() {
        return memberListEnabled;
    }

    public synchronized String getPrivilege() {
        return privilege;
    }

    public synchronized String getUserName() {
        return userName;
    }

    public synchronized void setUserName(String userName) {
        this.userName = userName;
    }

    public synchronized void setEid(int eid) {
        this.eid = eid;
    }

    public synchronized void setMuserId(int muserId) {
        this.muserId = muserId;
    }

    public synchronized void setOid(String oid) {
        this.oid = oid;
    }

    public synchronized String getToken() {
        return token;
    }

    /** ユーザごとのファイル名に使う ID */
    public synchronized String getAccountId() {
        // Gives "-1" until an ID is set. For example, muserId 42 gives "42".
        return String.valueOf(muserId);
    }
}
