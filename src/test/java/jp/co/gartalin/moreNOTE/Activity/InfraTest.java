package jp.co.gartalin.moreNOTE.Activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfraTest {
    @Test
    public void appStarts() {
        assertEquals("moreNOTE", RuntimeEnvironment.getApplication().getString(jp.co.gartalin.moreNOTE_4_0.R.string.app_name));
    }
}
