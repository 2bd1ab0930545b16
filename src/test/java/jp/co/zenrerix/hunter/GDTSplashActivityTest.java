/*
 * Drives the splash screen under Robolectric and checks how it ends: an ad view appears in
 * splash_container, the skip text counts down, and the screen finishes with the result extra
 * "splashFinish" after the countdown, on no ad, or on a dismiss that is acted on at resume.
 * grantPermissions and runClock are also used by StarsMainActivityTest to run a splash to its end.
 * answerPermissions reads the splash's own last permission request and feeds back one uniform
 * answer for all of it.
 */
package jp.co.zenrerix.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.shijun.android.Christmaseve.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GDTSplashActivityTest {
    /**
     * Grants at application level, so a splash built afterwards already holds the permissions and,
     * as showsTheAdCountsDownAndFinishesForMain shows, loads its ad with no answered request.
     */
    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION");
    }

    /** Runs the clock a second at a step, so that tasks posted on the way run too. */
    static void runClock(int seconds) {
        // A ticking splash ad posts its next tick 1000 ms ahead, so each one-second step moves the
        // countdown on by exactly one tick.
        for (int second = 0; second < seconds; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * "splashFinish" is the result value that StarsMainActivity needs before it shows its banner.
     */
    private static void assertFinishedForMain(GDTSplashActivity splash) {
        assertTrue(splash.isFinishing());
        assertEquals("splashFinish", shadowOf(splash).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void showsTheAdCountsDownAndFinishesForMain() {
        grantPermissions();
        GDTSplashActivity splash = Robolectric.buildActivity(GDTSplashActivity.class).setup().get();
        // The ad view is already in the container right after setup, before any clock time has
        // passed.
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        runClock(1);
        // One second takes the countdown from 5000 ms to 4000 ms, which the skip text shows as 4.
        assertEquals("点击跳过 4", ((TextView) splash.findViewById(R.id.skip_view)).getText().toString());
        assertFalse(splash.isFinishing());
        // Four more ticks reach 0 ms, where the ad dismisses itself and the splash finishes.
        runClock(4);
        assertFinishedForMain(splash);
    }

    /** Answers the splash's permission request as the user would, granting or denying all three. */
    private static void answerPermissions(GDTSplashActivity splash, boolean grant) {
        // The answer is built from what the splash actually asked for, so the arrays have matching
        // lengths.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        if (grant) {
            // A real grant also changes later permission checks, so the grant is recorded at
            // application level before the callback runs.
            grantPermissions();
        }
        int[] results = new int[asked.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // 1001 is the request code the test hands back; a denial fills every slot with
        // PERMISSION_DENIED.
        splash.onRequestPermissionsResult(1001, asked, results);
    }

    @Test
    public void permissionsAskedOnceAndTheAnswerDecidesTheAd() {
        // No grantPermissions call here, so the splash starts without the permissions and asks for
        // them.
        GDTSplashActivity denied = Robolectric.buildActivity(GDTSplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(denied).getLastRequestedPermission();
        assertEquals(3, first.requestedPermissions.length);
        answerPermissions(denied, false);
        runClock(3);
        // assertSame shows that no second request was made during the three seconds after the
        // denial.
        assertSame(first, shadowOf(denied).getLastRequestedPermission());
        assertEquals(0, ((ViewGroup) denied.findViewById(R.id.splash_container)).getChildCount());
        assertFinishedForMain(denied);

        GDTSplashActivity granted = Robolectric.buildActivity(GDTSplashActivity.class).setup().get();
        answerPermissions(granted, true);
        // One second after a grant, the ad view is in the container.
        runClock(1);
        assertEquals(1, ((ViewGroup) granted.findViewById(R.id.splash_container)).getChildCount());
    }

    @Test
    public void closingBeforeTheFlashDelayRemovesTheOverlay() {
        grantPermissions();
        ActivityController<GDTSplashActivity> controller = Robolectric.buildActivity(GDTSplashActivity.class).setup();
        // The shadow lists the views added to windows, so removals can be counted before and after
        // closing.
        ShadowWindowManagerImpl windows = Shadow.extract(controller.get().getWindowManager());
        int withOverlay = windows.getViews().size();
        controller.get().onNoAD(new AdError(4001, "no ad"));
        controller.pause().stop().destroy();
        // Closing leaves two fewer window views, so the splash's overlay is gone before its
        // delayed task has run.
        assertEquals(withOverlay - 2, windows.getViews().size());
        // The clock runs after destroy so any task still posted for the overlay fires; the test
        // passes only if it does not throw.
        runClock(3);
    }

    @Test
    public void noAdFinishesAtOnce() {
        grantPermissions();
        GDTSplashActivity splash = Robolectric.buildActivity(GDTSplashActivity.class).setup().get();
        // onNoAD is called directly, and the splash finishes with no clock time passing.
        splash.onNoAD(new AdError(4001, "no ad"));
        assertFinishedForMain(splash);
    }

    @Test
    public void dismissWhilePausedJumpsOnResume() {
        grantPermissions();
        ActivityController<GDTSplashActivity> controller = Robolectric.buildActivity(GDTSplashActivity.class).setup();
        controller.pause();
        // The dismiss arrives while the activity is paused, so the splash must not finish yet.
        controller.get().onADDismissed();
        assertFalse(controller.get().isFinishing());
        // The finish that was held back happens on resume.
        controller.resume();
        assertFinishedForMain(controller.get());
    }

    @Test
    public void backIsConsumed() {
        GDTSplashActivity splash = Robolectric.buildActivity(GDTSplashActivity.class).setup().get();
        // onKeyDown returning true means the back key is consumed, and the splash keeps running.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
    }
}
