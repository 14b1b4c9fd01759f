/*
 * Walks the screens the app opens by itself, up to four. The first intent comes from the package
 * manager. For each screen, the main looper is run three seconds ahead, and the intent the
 * activity started becomes the next screen.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would: the MAIN/LAUNCHER activity from the manifest, created by Robolectric and set
 * going, then follows the screens it starts by itself, printing each activity reached and its visible texts.
 * Not a test (no assertions); run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The cap of four stops two screens that start each other from looping forever.
        for (int screen = 0; intent != null && screen < 4; screen++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs messages posted with delays of up to three seconds, so an activity started from
            // such a post is recorded before getNextStartedActivity is read.
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
            System.out.println("== screen reached: " + cls.getName());
            print(activity.getWindow().getDecorView(), "   ");
            intent = shadowOf(activity).getNextStartedActivity();
            // An intent with no component names no class that Class.forName could load, so it is
            // printed and the walk ends.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("== started outside the app: " + intent);
                intent = null;
            }
        }
    }

    private static void print(View view, String indent) {
        // Returning here also skips the children, so a hidden group hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (!(view instanceof ViewGroup) && view.getId() != View.NO_ID) {
            String name;
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                name = Integer.toHexString(view.getId());
            }
            System.out.println(indent + view.getClass().getSimpleName() + " #" + name);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children print with their parent's indent, so the output is a flat list.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
