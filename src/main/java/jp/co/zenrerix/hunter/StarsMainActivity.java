/*
 * Game activity hosting Cocos2d-x that shows the splash, then the banner, and passes reward calls
 * between native game code and Java. onCreate starts GDTSplashActivity for a result. When it
 * returns the "splashFinish" extra, onActivityResult adds a bottom banner container and starts
 * NativeBannerAD with its refresh timer. Static fields hold this activity so that static entry
 * points such as MrNCallJava can reach it. Native code calls MrNCallJava with a command, and
 * values go back through the native MrNCallC as RewardNum.
 */
package jp.co.zenrerix.hunter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.game.plugin.protocol;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

import utils.gamebox.req.ProtocolBase;

public class StarsMainActivity extends Cocos2dxActivity {
    private static final int SPLASH_REQ_CODE = 7658900;
    /**
     * Set in onCreate before anything else reads them. activity serves the static network check,
     * and mContext the rewarded video constructor.
     */
    public static StarsMainActivity mContext;
    public static Activity activity;
    /**
     * Static banner container; ShowGDTBanner sets it, and HideInterstitial toggles its visibility.
     */
    public static NativeAdContainer mContainer;
    private int mWidth;
    private int mHeight;
    private int adWidth;
    private int adHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        protocol.r(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        activity = this;
        // The splash is launched last, once the static fields are set.
        ShowGDTSplash();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Without setIntent, getIntent would still return the intent that first started the
        // activity.
        setIntent(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to the Umeng game analytics agent in matching pairs.
        UMGameAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        UMGameAgent.onResume(this);
    }
    @Override
    protected void onStart() {
        ProtocolBase.postRequest(this);
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    // 加载视频广告
    public static int RewardNum = 0;
    /**
     * RewardVideoAD is built and loaded on the UI thread. loadAD returns before loading ends, so
     * onADLoad shows the video later, while ShowRewardVideo sends RewardNum to native code at
     * once.
     */
    private void LoadRewardVideo (String param) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRewardVideoAD = new RewardVideoAD(mContext, App.AD_APP_ID, App.NATIVE_VIDEO_ID, mRewardVideoADListener);
                mRewardVideoAD.loadAD();
                ShowRewardVideo();
            }
        });
    }

    // 隐藏原生插屏
    private void HideInterstitial (String isHide) {
        // "true" makes the container visible and "false" hides it; any other string changes
        // nothing, and a null one throws NullPointerException.
        if (isHide.equals("true")) {
            Log.w("Intertitial", "------------------------------进入插屏广告true=====");
            SetViewDisplay(mContainer, View.VISIBLE);
        } else if (isHide.equals("false")) {
            Log.w("Intertitial", "------------------------------进入插屏广告false====");
            SetViewDisplay(mContainer, View.GONE);
        }
    }
    /// 显示启动项
    private void ShowGDTSplash() {
        Intent intent = new Intent();
        intent.setClass(this, GDTSplashActivity.class);
        // SPLASH_REQ_CODE is what onActivityResult matches to recognise the splash's return.
        startActivityForResult(intent, SPLASH_REQ_CODE);
    }
    // GDT Banner
    public void ShowGDTBanner(int w, int h) {
        // w or h of 0 means the screen's width, or 50 dp high.
        mWidth = getResources().getDisplayMetrics().widthPixels;
        // On a 1080 px wide screen with density 3, ShowGDTBanner(0, 0) gives a 1080x150 px banner.
        adWidth = w == 0 ? mWidth : w;
        adHeight = h == 0 ? dip2px(this, 50) : h;
        mContainer = new NativeAdContainer(this);
        // addContentView layers the container over the game view at bottom centre; each call adds
        // one more container.
        addContentView(mContainer, new FrameLayout.LayoutParams(adWidth, adHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        NativeBannerAD.ShowBanner(this, mContainer, App.AD_APP_ID, App.NATIVE_BANNER_ID);
        // SetResh is called right after ShowBanner, so getInstance returns the banner just
        // created.
        NativeBannerAD.getInstance().SetResh();
    }

    ///// 以下是激励视频广告 /////

    static RewardVideoAD mRewardVideoAD;

    private final RewardVideoADListener mRewardVideoADListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            // 视频广告加载完毕的回调，加载成功后调用
            Log.w("RewardVideo", "-----------------------------onADLoad===========");
            // The video is shown only after the SDK reports it loaded.
            StarsMainActivity.mRewardVideoAD.showAD();
        }
        @Override
        public void onVideoCached() {
            // 视频缓存已完成的回调
            Log.w("RewardVideo", "------------------------------onVideoCached===========");
        }
        @Override
        public void onADShow() {
            // 激励视频广告页面展示的回调
            Log.w("RewardVideo", "-------------------------------onADShow===========");
        }
        @Override
        public void onADExpose() {
            // 激励视频广告曝光的回调
            Log.w("RewardVideo", "-------------------------------onADExpose===========");
        }
        @Override
        public void onReward() {
            // 激励视频广告奖励的回调
            Log.w("RewardVideo", "-------------------------------onReward===========");
        }
        @Override
        public void onADClick() {
            // 激励视频广告点击的回调
            Log.w("RewardVideo", "-------------------------------onADClick===========");
        }
        @Override
        public void onVideoComplete() {
            // 激励视频广告到达最后一帧的回调
            Log.w("RewardVideo", "-------------------------------onVideoComplete===========");
        }
        @Override
        public void onADClose() {
            // 激励视频广告关闭的回调
            Log.w("RewardVideo", "-------------------------------onADClose===========");
        }
        @Override
        public void onError(AdError adError) {
            // 视频广告播放异常的回调
            Log.w("RewardVideo", "-------------------------------onError===========AdErrorCode:"+adError.getErrorCode()+ "||AdErrorMsg" + adError.getErrorMsg());
        }
    };

    public static void ShowRewardVideo() {
        // RewardNum is 0 here except while AppMovie holds it at 1.
        MrNCallC(RewardNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bd;
        // Null data returns first. The result code is ignored, so only the "result" extra decides
        // whether the banner starts.
        if (data == null)return ;
        if (requestCode == SPLASH_REQ_CODE) {
            bd = data.getExtras();
            if (bd != null) {
                String key = bd.getString("result");
                if (key != null) {
                    if (key.equals("splashFinish")) {
                        System.out.println("----------------------------开始调取Banner");
                        ShowGDTBanner(0, 0);
                    }
                }
            }
        }
    }

    // Helper method to convert dip to pixels
    private int dip2px(Context context, float dp) {
        // The cast truncates: 50 dp at density 2.625 is 131.25 px, giving 131.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics()
        );
    }

    /**
     * 设置广告容器是否展示
     */
    public void SetViewDisplay(NativeAdContainer mFrameLayout, int visibilityValue) {
        // Posting to the UI thread lets callers on any thread change visibility; a null container
        // is ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mFrameLayout != null)
                    mFrameLayout.setVisibility(visibilityValue);
            }
        });
    }

    //JNI通信 Android 提供方法
    public static void AppMovie (String command) {
        // Only "hintmovie" with a network acts: RewardNum becomes 1, MrNReward and then
        // ShowRewardVideo each send 1 to native code, and RewardNum returns to 0. With no network
        // nothing is sent, and a null command throws.
        if (command.equals("hintmovie")) {
            if (isNetworkConnected(activity)) {
                RewardNum = 1;
                MrNReward();
                ShowRewardVideo();
                RewardNum = 0;
            }
        }
    }
    //JNI通信 CallJava 用于调用Android提供的方法
    public static void MrNCallJava(String command) {
        // MrNCallJava forwards every command to AppMovie.
        AppMovie(command);
    }

    //JNI通信 Reward 用于返回Cocos2dx
    public static native void MrNCallC(int num);
    public static void MrNReward() {
        MrNCallC(RewardNum);
    }

    /**
     * 工具方法
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, or no active network, gives false; otherwise the active network's
        // availability is returned.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
