package jp.co.zenrerix.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GDTSplashActivityTest {
    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION");
    }

    /** Runs the clock a second at a step, so that tasks posted on the way run too. */
    static void runClock(int seconds) {
        for (int second = 0; second < seconds; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static void assertFinishedForMain(GDTSplashActivity splash) {
        assertTrue(splash.isFinishing());
        assertEquals("splashFinish", shadowOf(splash).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void showsTheAdCountsDownAndFinishesForMain() {
        grantPermissions();
        GDTSplashActivity splash = Robolectric.buildActivity(GDTSplashActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        runClock(1);
        assertEquals("点击跳过 4", ((TextView) splash.findViewById(R.id.skip_view)).getText().toString());
        assertFalse(splash.isFinishing());
        runClock(4);
        assertFinishedForMain(splash);
    }

    @Test
    public void withoutPermissionsFetchesNoAdAndAsksAgain() {
        GDTSplashActivity splash = Robolectric.buildActivity(GDTSplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        assertEquals(3, first.requestedPermissions.length);
        runClock(2);
        assertNotSame(first, shadowOf(splash).getLastRequestedPermission());
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void noAdFinishesAtOnce() {
        grantPermissions();
        GDTSplashActivity splash = Robolectric.buildActivity(GDTSplashActivity.class).setup().get();
        splash.onNoAD(new AdError(4001, "no ad"));
        assertFinishedForMain(splash);
    }

    @Test
    public void dismissWhilePausedJumpsOnResume() {
        grantPermissions();
        ActivityController<GDTSplashActivity> controller = Robolectric.buildActivity(GDTSplashActivity.class).setup();
        controller.pause();
        controller.get().onADDismissed();
        assertFalse(controller.get().isFinishing());
        controller.resume();
        assertFinishedForMain(controller.get());
    }

    @Test
    public void backIsConsumed() {
        GDTSplashActivity splash = Robolectric.buildActivity(GDTSplashActivity.class).setup().get();
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
    }
}
