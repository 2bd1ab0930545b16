/*
 * Walks the app's screens end to end by acting as the launcher and the system. The main activity's
 * for-result starts are taken off one at a time. Each child screen is built from its intent's
 * component class, pumped one second per step until it finishes or 60 seconds pass, and then its
 * result code and intent are handed back to main. screen and describe turn the visible view tree
 * into text, which is printed only when it changes.
 */
package jp.co.zenrerix.hunter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start, not a test: runs the app in its host, Robolectric, doing the launcher's and the
 * system's part. It launches the launcher activity; each activity that one starts for a result is
 * granted the permissions it asks, started, given clock time until it finishes, and its result is
 * handed back. It prints each screen and the log. Run it with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        // Log output goes to stdout so it appears between the printed screens.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // The package manager resolves the launcher intent to the manifest's launcher activity,
        // with its component set.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = start(launcher);
        print(main);
        ShadowActivity.IntentForResult started;
        // Each call removes one entry from the queue; a handed-back result can queue another
        // start, and null ends the run.
        while ((started = shadowOf(main).getNextStartedActivityForResult()) != null) {
            if (started.intent.getComponent() == null) {
                continue; // a permission request, answered where it is asked
            }
            Activity screen = start(started.intent);
            // shown starts empty, so the first snapshot of each screen is always printed.
            String shown = "";
            // Remembering the answered request keeps the same request from being answered again in
            // the following seconds.
            ShadowActivity.PermissionsRequest answered = null;
            // The 60-second cap bounds a screen that never finishes; its result is still handed
            // back after the cap.
            for (int second = 0; second < 60 && !screen.isFinishing(); second++) {
                ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
                if (asked != null && asked != answered) {
                    // Permissions are granted before the callback, so checks made inside the
                    // callback find them held.
                    shadowOf(app).grantPermissions(asked.requestedPermissions);
                    // an all-zero array: each one PackageManager.PERMISSION_GRANTED
                    screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                            new int[asked.requestedPermissions.length]);
                    answered = asked;
                }
                String now = screen(screen);
                if (!now.equals(shown)) {
                    System.out.print(shown = now);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // receiveResult dispatches onActivityResult on main with the child's result code and
            // intent.
            shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            // One more second lets main's result-driven work run before the queue is checked
            // again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        print(main);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the component is not an Activity; intents
        // without a component never reach here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(Activity activity) {
        System.out.print(screen(activity));
    }

    private static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + " shows:\n");
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        // A view that is INVISIBLE or GONE hides its whole subtree, since the return skips the
        // recursion.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // NativeAdContainer is checked first because it is also a FrameLayout; it is still
        // recursed into below, so its own texts print too.
        if (view instanceof NativeAdContainer) {
            out.append("   banner ad ").append(view.getWidth()).append('x').append(view.getHeight())
                    .append(" at y=").append(view.getTop()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append("   \"").append(((TextView) view).getText()).append("\"\n");
        } else if (view instanceof ImageView && view.getBackground() != null) {
            out.append("   ad background ").append(view.getWidth()).append('x').append(view.getHeight()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
