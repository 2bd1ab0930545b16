package jp.co.zenrerix.hunter;

import android.app.Application;

public class App extends Application {
    /**
     * Only AD_APP_ID and NATIVE_SPLASH_ID are read here, by GDTSplashActivity, as the SplashAD app
     * and position ids.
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
