package jp.co.zenrerix.hunter;

import android.app.Application;

public class App extends Application {
    /**
     * AD_APP_ID is the app id of every ad. NATIVE_SPLASH_ID is GDTSplashActivity's SplashAD
     * position id, NATIVE_BANNER_ID the banner's and NATIVE_VIDEO_ID the rewarded video's, both read
     * by StarsMainActivity.
     */
    public static final String AD_APP_ID = "YOUR_GDT_APP_ID";
    public static final String NATIVE_SPLASH_ID ="YOUR_SPLASH_POS_ID";
    public static final String NATIVE_BANNER_ID = "YOUR_BANNER_POS_ID";
    public static final String NATIVE_VIDEO_ID = "YOUR_VIDEO_POS_ID";
    public static final String NATIVE_INSERT_ID = "";

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
