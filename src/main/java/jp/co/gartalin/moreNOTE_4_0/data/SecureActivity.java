/*
 * Base Activity that works only while FeatureFlags is enabled and in debug mode. It suspends
 * FeatureFlags and SmartByodSdk when another app's activity ends up on top, and resumes both on
 * return if they are suspended.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.app.Activity;
import android.app.ActivityManager;

import jp.co.gartalin.fsbyod.sdk.SmartByodSdk;

public class SecureActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        if (FeatureFlags.isEnabled() && FeatureFlags.isDebug() && FeatureFlags.isSuspended()) {
            FeatureFlags.resume();
            SmartByodSdk.resume();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (FeatureFlags.isEnabled() && FeatureFlags.isDebug()) {
            ActivityManager am = (ActivityManager) getSystemService(StringLookup.endsWith("", 109));
            // Only the single top task is fetched; its top activity's package decides whether to
            // suspend.
            String topPackage = am.getRunningTasks(1).get(0).topActivity.getPackageName();
            if (!getPackageName().equals(topPackage)) {
                FeatureFlags.suspend();
                SmartByodSdk.suspend();
            }
        }
    }
}
