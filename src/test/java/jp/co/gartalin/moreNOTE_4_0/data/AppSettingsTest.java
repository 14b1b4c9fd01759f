package jp.co.gartalin.moreNOTE_4_0.data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /** The launch key saved at start-up is read back at the next start (a changed key clears the cookies). */
    @Test
    public void launchKeyStoredAndRead() {
        AppSettings settings = AppSettings.getInstance();
        assertNull(settings.readStoredKey());
        settings.storeValue("5.2.9");
        assertEquals("5.2.9", settings.readStoredKey());
    }
}
