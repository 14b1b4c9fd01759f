package com.privenex.office.baseframe.porting;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps the screen on while a document is shown, and gives the setting back when it is left.
 */
public class EvPowerSaveOption {

    public void setPowerSaveOnResume(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void setPowerRestoreOnPause(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
