/*
 * Checks the splash screen FirstViewActivity, which the package manager resolves as the app's
 * launch entry. The splash shows the logo, starts LoginActivity after a delay, and starts login
 * again when it receives result 2. It finishes when login is cancelled. If stopped during the
 * splash, it starts the next screen once when resumed.
 */
package jp.co.gartalin.moreNOTE.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.co.gartalin.moreNOTE_4_0.R;

@RunWith(RobolectricTestRunner.class)
public class FirstViewActivityTest {

    @Test
    public void launcherShowsSplashThenLoginAndLogoutReturnsToLogin() {
        // Resolving the launch intent through the package manager confirms FirstViewActivity as
        // the entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(FirstViewActivity.class.getName(), launch.getComponent().getClassName());

        FirstViewActivity activity = Robolectric.buildActivity(FirstViewActivity.class, launch).setup().get();
        ImageView logo = (ImageView) activity.findViewById(R.id.LogoImageView);
        assertNotNull(logo.getDrawable());
        // Nothing is started until the splash delay passes.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Two seconds of looper time is enough for the delayed start of the login screen.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // logout from the main screen (result 2 forwarded to the splash) leads back to the login screen
        shadowOf(activity).receiveResult(next, 2, null);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(activity.isFinishing());
        // leaving the app from the login screen closes the splash too
        shadowOf(activity).receiveResult(login, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    /** Stopped during the splash and resumed, the splash starts the next screen once; later resumes start none. */
    @Test
    public void resumeAfterAStopDuringTheSplashStartsTheNextScreenOnce() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<FirstViewActivity> controller = Robolectric.buildActivity(FirstViewActivity.class, launch).setup();
        FirstViewActivity activity = controller.get();
        // The full stop-and-resume cycle runs without idling, and the resume itself starts the
        // login screen without waiting for the delay.
        controller.pause().stop().restart().start().resume();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // the started screen comes back: the splash resumes again
        controller.pause().stop().restart().start().resume();
        // After a second cycle and the whole delay, no further screen is started.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
