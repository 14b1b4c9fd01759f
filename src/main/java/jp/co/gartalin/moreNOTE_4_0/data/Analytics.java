/*
 * Wraps SmartBeat calls so that each one runs only when isEnabled allows it. The gate reads
 * isPurchased from the AppSettings instance that the static initializer fetches once. start is the
 * entry point: it opens the session and then turns on logcat capture, while the other methods add
 * the user, breadcrumbs, screen capture and extra data.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.app.Application;

import com.smrtbeat.SmartBeat;

/**
 * SmartBeatの呼び出しをまとめたクラス。有効な場合のみ呼び出す
 */
public class Analytics {

    static public void start(Application app) {
        if(isEnabled()) {
            initSession(app, StringLookup.endsWith("", -47));
            enableLogCat();
        }
    }

    static public void setUser(String userName) {
        if(isEnabled()) {
            SmartBeat.setUserId(userName);
        }
    }

    static public void leaveBreadcrumb(String breadcrumbs) {
        if(isEnabled()) {
            SmartBeat.leaveBreadcrumbs(breadcrumbs);
        }
    }

    static public void enableCapture() {
        if(isEnabled()) {
            SmartBeat.enableAutoScreenCapture();
        }
    }

    static public void addExtra(String key, String data) {
        if(isEnabled()) {
            SmartBeat.addExtraData(key, data);
        }
    }

    static public void addNumber(int number) {
        if(isEnabled()) {
            // The number becomes a string by concatenation, since extra data is sent as text.
            SmartBeat.addExtraData(StringLookup.endsWith("", 1887), number + "");
        }
    }

    static public void addTag(String name) {
        if(isEnabled()) {
            SmartBeat.addExtraData(StringLookup.endsWith("", 3127), name);
        }
    }

    static private boolean isEnabled() {
        // An InitException from isPurchased turns every call into a no-op instead of propagating.
        try {
            return analytics.isPurchased();
        } catch(InitException e) {
            return false;
        }
    }

    static public void initSession(Application app, String key) {
        if(isEnabled()) {
            SmartBeat.initAndStartSession(app, key);
        }
    }

    static public void enableLogCat() {
        if(isEnabled()) {
            SmartBeat.enableLogCat();
        }
    }

    static private AppSettings analytics;
    static private final String TAG = "";

    static {
        try {
            // Runs once when the class loads; if getInstance throws InitException, the field stays
            // null.
            analytics = AppSettings.getInstance();
        } catch(InitException e) {
            // 何もしない
        }
    }
}
