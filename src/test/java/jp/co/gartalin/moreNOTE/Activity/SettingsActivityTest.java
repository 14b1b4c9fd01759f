/*
 * Checks that the settings screen stores what is typed. The server URL, tenant ID and online-mode
 * box are filled in, the save button is clicked, and the values are read back from the
 * SettingsStore singleton. The URL is entered with a leading and trailing space and expected back
 * without them, so saving trims it. The saved settings must also report themselves as configured,
 * and the activity must be finishing.
 */
package jp.co.gartalin.moreNOTE.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.gartalin.moreNOTE.Data.SettingInfo;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.SettingsStore;
import jp.co.gartalin.moreNOTE_4_0.data.StorageManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void savesWhatTheUserEnters() {
        StorageManager.getInstance().init(RuntimeEnvironment.getApplication());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ServerUrlEditText)).setText(" http://127.0.0.1:8080 ");
        ((EditText) activity.findViewById(R.id.TenantIdEditText)).setText("tenant1");
        ((CheckBox) activity.findViewById(R.id.OnlineModeCheckBox)).setChecked(false);
        // No looper idling follows the click, so the save and the finish must happen within the
        // click handler itself.
        activity.findViewById(R.id.SaveSettingButton).performClick();

        SettingInfo settings = SettingsStore.getInstance().getSettings();
        assertEquals("http://127.0.0.1:8080", settings.getServerUrl());
        assertEquals("tenant1", settings.getTenantId());
        assertFalse(settings.isOnlineModeEnabled());
        assertTrue(settings.isConfigured());
        assertTrue(activity.isFinishing());
    }
}
