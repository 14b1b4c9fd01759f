/*
 * Process-wide singleton that answers device questions: network connectivity, the secure Android
 * ID, the OS release string, the app version name, and location permission and fixes. Each query
 * gets its context through context(), which prefers one passed to setContext and otherwise uses
 * the provider's, and returns false or null when there is none. Location tracking is a start/stop
 * pair guarded by the tracking flag. While tracking is on, this object receives GPS callbacks on
 * the main looper and keeps the latest fix in location, which getLocation reads under the same
 * lock.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import jp.co.gartalin.moreNOTE.Model.ApplicationContextProvider;

/**
 * 端末の情報（ネットワーク接続、端末ID、OS版、アプリ版、位置情報）
 */
public class DeviceInfo implements LocationListener {

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private Context context;
    private Location location;
    private boolean tracking = false;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // Keeping the application context means the singleton does not retain whichever
        // shorter-lived context was passed in.
        this.context = context.getApplicationContext();
    }

    private Context context() {
        return context != null ? context : ApplicationContextProvider.getContext();
    }

    /** ネットワークに接続しているか */
    public boolean isConnected() {
        Context ctx = context();
        if (ctx == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 端末ID（取れなければ null） */
    public String getDeviceId() {
        Context ctx = context();
        if (ctx == null) {
            return null;
        }
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty ID is turned into null, so callers need to test only for null.
        return id == null || id.isEmpty() ? null : id;
    }

    /** OSの版 */
    public String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    /** アプリの版 */
    public String getPath() {
        Context ctx = context();
        try {
            // Any exception, including the NullPointerException when no context exists, falls back
            // to BuildInfo.VERSION_NAME.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return BuildInfo.VERSION_NAME;
        }
    }

    /** 位置情報を使えるか */
    public boolean isAvailable() {
        Context ctx = context();
        return ctx != null
                && ctx.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public synchronized void startTracking() {
        if (tracking || !isAvailable()) {
            return;
        }
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        try {
            // The cached GPS fix may be null; updates are then requested with a 60000 ms minimum
            // interval and a 10 m minimum distance.
            location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000L, 10f, this, Looper.getMainLooper());
            // Set only after the request succeeds, so a failed start leaves tracking false and a
            // later call tries again.
            tracking = true;
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public synchronized void stopTracking() {
        if (!tracking) {
            return;
        }
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            lm.removeUpdates(this);
        }
        // Cleared even when no LocationManager is found, so startTracking can register again.
        tracking = false;
    }

    public synchronized Location getLocation() {
        return location;
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
