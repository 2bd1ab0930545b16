/*
 * Checks the game's main activity. It starts the splash for a result with request code 7658900 and
 * shows a bottom banner only when that result carries "splashFinish". HideInterstitial shows or
 * hides the banner, and reward and hint calls are forwarded to the native side, which the tests
 * see through log tags. launchPastSplash reuses GDTSplashActivityTest's helpers to run a splash to
 * its end and hand its result back. Private methods are reached by reflection, and each banner
 * Timer taken from NativeBannerAD's private field is cancelled after the test.
 */
package jp.co.zenrerix.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StarsMainActivityTest {
    /**
     * This must equal the request code the main activity uses;
     * launchCreatesAppStartsTheSplashAndSurvivesItsLifecycle asserts it.
     */
    private static final int SPLASH_REQ_CODE = 7658900;
    /**
     * A java.util.Timer runs its own thread outside the Robolectric looper, so each collected
     * timer is cancelled after every test.
     */
    private final List<Timer> bannerTimers = new ArrayList<>();

    @After
    public void stopBannerRefresh() {
        bannerTimers.forEach(Timer::cancel);
    }

    /** Launches the game and runs the splash it starts until its result is handed back. */
    private StarsMainActivity launchPastSplash() throws Exception {
        StarsMainActivity main = Robolectric.buildActivity(StarsMainActivity.class).setup().get();
        // The first for-result start made by the main activity is the splash.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Granting before the splash is built lets it load its ad without a permission request.
        GDTSplashActivityTest.grantPermissions();
        GDTSplashActivity splash = Robolectric.buildActivity(GDTSplashActivity.class, started.intent).setup().get();
        // Five seconds take the countdown from 5000 ms to 0, where the splash finishes with its
        // result.
        GDTSplashActivityTest.runClock(5);
        shadowOf(main).receiveResult(started.intent, shadowOf(splash).getResultCode(), shadowOf(splash).getResultIntent());
        // The timer is read after the result has been handled, once the banner path has run.
        keepBannerTimer();
        // One more second lets the banner's posted load callback add its views.
        GDTSplashActivityTest.runClock(1);
        return main;
    }

    private void keepBannerTimer() throws Exception {
        // The field is private and found by name, so renaming it makes this throw
        // NoSuchFieldException.
        Field time = NativeBannerAD.class.getDeclaredField("time");
        time.setAccessible(true);
        bannerTimers.add((Timer) time.get(NativeBannerAD.getInstance()));
    }

    private static List<String> logs(String tag) {
        // Returns only the message text of entries logged under the tag, in logging order.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static void callNative(StarsMainActivity main, String method, String param) throws Exception {
        // getDeclaredMethod finds only methods declared on StarsMainActivity itself that take one
        // String; setAccessible allows calling private ones.
        Method call = StarsMainActivity.class.getDeclaredMethod(method, String.class);
        call.setAccessible(true);
        call.invoke(main, param);
    }

    private static int contentViews(StarsMainActivity main) {
        // One child means only the view set at creation is there, with no banner added.
        return ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount();
    }

    @Test
    public void launchCreatesAppStartsTheSplashAndSurvivesItsLifecycle() {
        ActivityController<StarsMainActivity> controller = Robolectric.buildActivity(StarsMainActivity.class).setup();
        // setup creates the Application named in the manifest, which must be App.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(GDTSplashActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(SPLASH_REQ_CODE, started.requestCode);
        // Pausing and stopping with the splash still pending must not throw.
        controller.pause().stop();
    }

    @Test
    public void splashResultShowsTheBannerAdAtTheBottom() throws Exception {
        StarsMainActivity main = launchPastSplash();
        NativeAdContainer banner = StarsMainActivity.mContainer;
        assertEquals(main, banner.getContext());
        // The vertical mask ignores horizontal gravity bits, so only the bottom placement is
        // checked.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        // The loaded ad's title is the position id and its description the app id, so view 3 shows
        // NATIVE_BANNER_ID and view 2 shows AD_APP_ID.
        assertEquals(App.NATIVE_BANNER_ID, ((TextView) banner.findViewById(3)).getText().toString());
        assertEquals(App.AD_APP_ID, ((TextView) banner.findViewById(2)).getText().toString());
        // The first child is a bound clickable view, so clicking it reaches the ad's onADClicked,
        // which is logged.
        banner.getChildAt(0).performClick();
        assertTrue(logs("NativeBannerAD").stream().anyMatch(msg -> msg.contains("onADClicked")));

        NativeBannerAD.getInstance().NativeBannerLoad();
        GDTSplashActivityTest.runClock(1);
        // After a second load the container still has four children, the same count as one build
        // in the empty-position test.
        assertEquals(4, banner.getChildCount());
    }

    @Test
    public void otherResultsShowNoBanner() {
        StarsMainActivity main = Robolectric.buildActivity(StarsMainActivity.class).setup().get();
        // Three results that must not show the banner: no intent, a wrong request code, and a
        // wrong "result" value.
        shadowOf(main).callOnActivityResult(SPLASH_REQ_CODE, 2, null);
        shadowOf(main).callOnActivityResult(1, 2, new Intent().putExtra("result", "splashFinish"));
        shadowOf(main).callOnActivityResult(SPLASH_REQ_CODE, 2, new Intent().putExtra("result", "other"));
        assertEquals(1, contentViews(main));
    }

    @Test
    public void bannerWithAnEmptyPositionIdBuildsItsViewsAndShowsNoAd() {
        StarsMainActivity main = Robolectric.buildActivity(StarsMainActivity.class).setup().get();
        NativeAdContainer container = new NativeAdContainer(main);
        // An empty position id makes the loader answer onNoAD, yet the four banner views are still
        // built, with an empty title.
        NativeBannerAD.ShowBanner(main, container, App.AD_APP_ID, "");
        GDTSplashActivityTest.runClock(1);
        assertEquals(4, container.getChildCount());
        assertEquals("", ((TextView) container.findViewById(3)).getText().toString());
        assertTrue(logs("NativeBannerAD").stream().anyMatch(msg -> msg.contains("onNoAD")));
    }

    @Test
    public void hideInterstitialTogglesTheBannerContainer() throws Exception {
        StarsMainActivity main = launchPastSplash();
        callNative(main, "HideInterstitial", "false");
        assertEquals(View.GONE, StarsMainActivity.mContainer.getVisibility());
        // Any value other than "true", here "maybe", hides the banner just as "false" does.
        callNative(main, "HideInterstitial", "maybe");
        assertEquals(View.GONE, StarsMainActivity.mContainer.getVisibility());
        callNative(main, "HideInterstitial", "true");
        assertEquals(View.VISIBLE, StarsMainActivity.mContainer.getVisibility());
    }

    @Test
    public void loadRewardVideoShowsTheAdOnLoadAndForwardsRewardNum() throws Exception {
        StarsMainActivity main = Robolectric.buildActivity(StarsMainActivity.class).setup().get();
        // RewardNum 0 is forwarded to the native side at once, before the video has loaded.
        callNative(main, "LoadRewardVideo", "");
        assertEquals(List.of("MrNCallC 0"), logs("GameNative"));
        // One second runs the posted load callbacks; the logged steps show the ad being shown as
        // soon as it loads.
        GDTSplashActivityTest.runClock(1);
        // Dash and equals decorations are stripped, leaving only the callback names.
        List<String> steps = logs("RewardVideo").stream().map(msg -> msg.replaceAll("[-=]", "")).collect(Collectors.toList());
        assertEquals(List.of("onADLoad", "onVideoCached", "onADShow", "onADExpose", "onReward", "onVideoComplete", "onADClose"), steps);
    }

    @Test
    public void hintMovieRewardsTheNativeSideOnlyOnlineAndForHintmovie() {
        Robolectric.buildActivity(StarsMainActivity.class).setup();
        StarsMainActivity.MrNCallJava("hintmovie");
        // hintmovie logs two forwards of 1, and RewardNum stays 0 afterwards.
        assertEquals(List.of("MrNCallC 1", "MrNCallC 1"), logs("GameNative"));
        assertEquals(0, StarsMainActivity.RewardNum);

        ShadowLog.clear();
        StarsMainActivity.MrNCallJava("other");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline, so the next hintmovie must forward
        // nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StarsMainActivity.MrNCallJava("hintmovie");
        // Neither "other" nor an offline "hintmovie" logs anything under GameNative.
        assertTrue(logs("GameNative").isEmpty());
    }
}
