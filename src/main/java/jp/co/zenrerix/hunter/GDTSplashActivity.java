/*
 * Shows a full-screen splash ad before the game, then hands control back to the activity that
 * started it. onCreate covers the screen with a static splash overlay window, which is removed
 * after 2.5 seconds or on destroy. On Android 6 and up the ad is fetched only once all three
 * permissions are granted; otherwise the splash closes without one. SDK callbacks land in this
 * activity: ticks update the skip label, and dismissal or failure lead through next or
 * GoNextActivity to a result intent carrying "splashFinish". The canJump flag, shared by next,
 * onPause and onResume, keeps the splash open while the user is away on an ad page.
 */
package jp.co.zenrerix.hunter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.shijun.android.Christmaseve.R;

/**
 * @desc 广点通开屏界面
 */
public class GDTSplashActivity extends Activity implements SplashADListener {
    // 权限
    private static int REQ_PERMISSION_CODE = 1001;
    // 显示权限
    private static final String[] PERMISSIONS = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION"};
    // 判断广告板块
    private ViewGroup container;
    // 判断广告计时
    private TextView skipView;
    // 判断广告
    private SplashAD splashAD;
    // 点击判断
    private boolean canJump = false;
    // 跳过文字
    private String SKIP_TEXT = "点击跳过 %d";
    // 闪屏停顿时间
    private static int mFlashPicDelayTime = 2500;
    /**
     * Overlay window that hides the screen until the ad can take over. It is null once removed,
     * and both removal paths check that, so removeView runs at most once.
     */
    private RelativeLayout mFlashView = null;
    private ViewManager mWindowManager;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置开屏显示的布局
        setContentView(R.layout.activity_splash);
        container = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        // The overlay is added before the permission check and the ad request, so the splash image
        // covers the screen during both; ShowFlash schedules its removal 2500 ms later.
        CreateFlash();
        ShowFlash();

        // Below Android 6, permissions are granted at install, so the ad is requested straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions();
        } else {
            ShowSplashAD(GDTSplashActivity.this, container, skipView, App.AD_APP_ID, App.NATIVE_SPLASH_ID, this, 0);
        }
    }

    /**
     * 权限验证
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermissions() {
        if (hasPermission(PERMISSIONS[0]) && hasPermission(PERMISSIONS[1]) && hasPermission(PERMISSIONS[2])) {
            ShowSplashAD(GDTSplashActivity.this, container, skipView, App.AD_APP_ID, App.NATIVE_SPLASH_ID, this, 0);
        } else {
            // Asked once; onRequestPermissionsResult fetches the ad when all three are granted, and
            // otherwise closes the splash without one.
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQ_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode and grantResults are not read; all three permissions are queried again, so
        // one denial sends the splash straight to GoNextActivity with no ad.
        if (hasPermission(PERMISSIONS[0]) && hasPermission(PERMISSIONS[1]) && hasPermission(PERMISSIONS[2])) {
            ShowSplashAD(GDTSplashActivity.this, container, skipView, App.AD_APP_ID, App.NATIVE_SPLASH_ID, this, 0);
        } else {
            GoNextActivity();
        }
    }

    /**
     * 权限判断
     *
     * @param permissionName 权限名称
     * @return boolean
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermission(String permissionName) {
        return ActivityCompat.checkSelfPermission(this, permissionName)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * adListener is this activity, so every SplashAD callback below arrives here; the skip view
     * passed in is also the label that onADTick rewrites.
     */
    private void ShowSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // 创建 SplashAD 实例
        splashAD = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        // 拉取开屏广告并显示
        splashAD.fetchAndShowIn(adContainer);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "-------------------------------------SplashADPresent");
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "------------------------------------SplashADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "----------------------------SplashADTick " + millisUntilFinished + "ms");
        // Milliseconds round to whole seconds: 4600 ms gives 4.6, rounded to 5, shown as "点击跳过 5";
        // 4400 ms shows 4.
        skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "-------------------------------------SplashADExposure");
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "------------------------------SplashADDismissed");
        // Dismissal does not close the splash directly; next decides, based on whether the
        // activity is in the foreground.
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("AD_DEMO", String.format("----------------------------LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg()));
        // With no ad there is nothing to wait for, so the splash closes at once without the
        // canJump check.
        GoNextActivity();
    }

    /** 判断跳转*/
    private void next() {
        // canJump is true only while the activity is resumed. If the user taps the ad, onPause
        // clears it, and a dismissal that arrives meanwhile just sets it. On return, onResume sees
        // true and calls next, which then finishes.
        if (canJump) {
            GoNextActivity();
        } else {
            canJump = true;
        }
    }

    /** 跳转到Main函数执行*/
    private void GoNextActivity() {
        // The launching intent is reused as the result. StarsMainActivity reads only its "result"
        // extra, not the result code 2.
        Intent in = getIntent();
        in.putExtra("result", "splashFinish");
        setResult(2, in);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving for an ad page must not let a dismissal close the splash behind the user's back.
        canJump = false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A dismissal that arrived while paused left canJump true, so the splash finishes now.
        if (canJump) {
            next();
        }
        canJump = true;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events are consumed, so the key cannot close the splash.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
    }

    ///// 以下是闪屏-进入广告无缝衔接 /////

    @SuppressWarnings("deprecation")
    private void CreateFlash() {
        mFlashView = new RelativeLayout(this);
        //设置根窗口背景
        mFlashView.setBackgroundResource(R.drawable.splash);
        //建立用在窗口显示上的相关属性
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        //设置为全屏显示得标志以及不支持输入框输入
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //为窗口添加假得视图控件
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(mFlashView, layoutParams);
    }

    private void ShowFlash() {
        if (mFlashView != null) {
            mFlashView.postDelayed(new Runnable() {
                public void run() {
                    // Runs once after the delay; onDestroy has removed the overlay already if the
                    // splash closed first.
                    if (mFlashView != null) {
                        mWindowManager.removeView(mFlashView);
                        mFlashView = null;
                    }
                }
            }
            , mFlashPicDelayTime);
        }
    }

    @Override
    protected void onDestroy() {
        // The splash can close before ShowFlash's delay, so the overlay window goes with it.
        if (mFlashView != null) {
            mWindowManager.removeView(mFlashView);
            mFlashView = null;
        }
        super.onDestroy();
    }
}
