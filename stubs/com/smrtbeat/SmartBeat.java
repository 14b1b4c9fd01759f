// Stand-in for the SmartBeat crash/analytics SDK (a vendor library not available here).
// It sends nothing: it keeps the session state the app hands it in memory, so the app's
// Analytics facade runs unchanged.
package com.smrtbeat;

import android.app.Application;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SmartBeat {

    private static String apiKey;
    private static String userId;
    private static boolean logCat;
    private static boolean screenCapture;
    private static final Map<String, String> extraData = new LinkedHashMap<String, String>();
    private static final List<String> breadcrumbs = new ArrayList<String>();

    private SmartBeat() {
    }

    public static synchronized void initAndStartSession(Application app, String key) {
        apiKey = key;
        extraData.clear();
        breadcrumbs.clear();
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static synchronized void leaveBreadcrumbs(String crumb) {
        breadcrumbs.add(crumb);
    }

    public static synchronized void enableAutoScreenCapture() {
        screenCapture = true;
    }

    public static synchronized void addExtraData(String key, String value) {
        extraData.put(key, value);
    }

    public static synchronized void enableLogCat() {
        logCat = true;
    }
}
