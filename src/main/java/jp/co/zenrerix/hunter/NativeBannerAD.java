/*
 * Builds and refreshes a native banner ad inside a NativeAdContainer supplied by the caller.
 * ShowBanner replaces the static instance with a new object whose constructor runs
 * NativeBannerLoad. That call destroys the previous ad data, clears the container, lays out a
 * background, icon, title and description, and requests one ad, which onADLoaded renders and
 * binds. The ad data and container are static, so each new instance cleans up after the one before
 * it. SetResh starts a one-second timer whose handler calls ShowBanner on its first tick and then
 * every 31 ticks.
 */
package jp.co.zenrerix.hunter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.shijun.android.Christmaseve.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NativeBannerAD extends Cocos2dxActivity {
    private AQuery mAQuery;
    /**
     * Replaced on every ShowBanner; getInstance returns the latest one, or null before the first.
     */
    private static volatile NativeBannerAD instance;
    private static String TAG = "NativeBannerAD";
    private Activity mActivity;
    private NativeUnifiedAD mAdManager;
    // 广点通
    private int adWidth;
    private int adHeight;
    private ImageView adBackground;
    private ImageView iconImage;
    private TextView titleText;
    private TextView descText;
    /**
     * Static, with mContainer, so the next instance's NativeBannerLoad can destroy the ad and
     * empty the container left by the previous one.
     */
    public static NativeUnifiedADData mAdData;
    public static NativeAdContainer mContainer;
    // 其他
    private Handler mHandler;
    private Message message;
    private Timer time;
    private String app_id;
    private String banner_id;
    /**
     * Countdown in seconds read by the handler in SetResh. Each handler reads and writes the times
     * of the instance SetResh ran on, not that of the banner it creates.
     */
    private int times = 0;

    /**
     * Loading starts in the constructor; it is private, so banners are made only through
     * ShowBanner.
     */
    private NativeBannerAD(Activity activity, NativeAdContainer mNativeAdContainer, String appid, String bannerid) {
        mActivity = activity;
        mContainer = mNativeAdContainer;
        app_id = appid;
        banner_id = bannerid;
        NativeBannerLoad();
    }
    public static NativeBannerAD getInstance() {
        return instance;
    }

    /**
     * 显示广告移动位置或其他操作在此接口
     * @param activity 当前界面
     * @param mNativeAdContainer  原生广告容器
     * @param appid     广点通App_ID
     * @param bannerid  广点通App_Banner_ID
     */
    public static void ShowBanner(Activity activity, NativeAdContainer mNativeAdContainer, String appid, String bannerid) {
        instance = new NativeBannerAD(activity, mNativeAdContainer, appid, bannerid);
    }

    /** 加载广点通Banner */
    public void NativeBannerLoad() {
        if (mAdData != null) {
            mAdData.destroy();
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }

        // The views are built before the request, so they exist when onADLoaded renders into them.
        GDTTBSBanner();

        // 广点通原生
        NativeADUnifiedListener mNativeADUnifiedListener = new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.d(TAG, "------------------------------------onNoAD ErrorCode:" + adError.getErrorCode() + "ErrorMsg:"+adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // Only the first entry is used, matching loadData(1).
                NativeBannerAD.mAdData = list.get(0);
                initAd(mAdData);
            }
        };

        // 拉取1条广告
        mAdManager = new NativeUnifiedAD(mActivity, app_id, banner_id, mNativeADUnifiedListener);
        mAdManager.loadData(1);
    }

    // 构建Banner布局视图
    private void GDTTBSBanner(){
        // Every offset below is a fraction of the container's height at the time of this call.
        adWidth = mContainer.getWidth();
        adHeight = mContainer.getHeight();
        FrameLayout.LayoutParams UnitParams = new FrameLayout.LayoutParams(adWidth, adHeight);
        UnitParams.gravity = Gravity.CENTER;
        adBackground = new ImageView(mActivity);
        adBackground.setBackgroundResource(R.drawable.ad_bg);
        mContainer.addView(adBackground, UnitParams);

        // With a height of 150 px, the icon is 100x100 with a 25 px left margin, ending at 125 px.
        FrameLayout.LayoutParams PicParams = new FrameLayout.LayoutParams(2 * adHeight / 3, 2 * adHeight / 3);
        PicParams.setMargins(adHeight / 6, 0, 0, 0);
        PicParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        iconImage = new ImageView(mActivity);
        // Ids 0, 3 and 2 are what renderAdUi looks up through mAQuery; changing one means changing
        // the lookup there too.
        iconImage.setId(0);
        mContainer.addView(iconImage, PicParams);

        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // A left margin of adHeight puts the text right of the icon: at 150 px height the text
        // starts at 150, past the icon's edge at 125, with 25 px top and right margins.
        titleParams.setMargins(adHeight, adHeight / 6 , adHeight / 6, 0);
        titleParams.gravity = Gravity.TOP;
        titleText = new TextView(mActivity);
        titleText.setId(3);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextViewScroll(titleText);
        mContainer.addView(titleText, titleParams);

        FrameLayout.LayoutParams descParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        descParams.setMargins(adHeight, 0, adHeight / 6, adHeight / 6);
        descParams.gravity = Gravity.BOTTOM;
        descText = new TextView(mActivity);
        descText.setId(2);
        descText.setSingleLine();
        descText.setTextColor(Color.WHITE);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextViewScroll(descText);
        mContainer.addView(descText, descParams);

        times = 0;
        // mAQuery is rooted at the container, so id lookups search this banner's views; it is
        // created after they are added.
        mAQuery = new AQuery(mContainer);
    }

    /**
     * 加载视图 点击事件设置在此
     * @param adData 视图对象
     */
    private void initAd(NativeUnifiedADData adData){
        renderAdUi(adData);
        List<View> clickableViews = new ArrayList<>();
        // Only the background is handed to bindAdToView as a clickable view.
        clickableViews.add(adBackground);
        adData.bindAdToView(mActivity, mContainer, null, clickableViews);
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "----------------------------------onADExposed: ");
            }
            @Override
            public void onADClicked() {
                Log.d(TAG, "---------------------------------------------onADClicked: ");
            }
            @Override
            public void onADError(AdError error) {
                Log.d(TAG, "-----------------------------------------onADError ErrorCode:" + error.getErrorCode() + "ErrorMsg:"+error.getErrorMsg());
            }
            @Override
            public void onADStatusChanged() {
                Log.d(TAG, "-----------------------------------onADStatusChanged: ");
            }
        });
    }

    /**
     * 渲染视图
     * @param ad 视图对象
     */
    private void renderAdUi(NativeUnifiedADData ad) {
        mAQuery.id(0).image(ad.getIconUrl(), false, true);
        mAQuery.id(2).text(ad.getDesc());
        mAQuery.id(3).text(ad.getTitle());
    }

    /**
     * 重新定时刷新
     */
    public void SetResh() {
        // A Handler created without a looper binds to the current thread, so it is created inside
        // runOnUiThread, which makes ShowBanner run on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHandler != null) {
                    Log.w(TAG, "-----------------------------------mHandler不为空");
                    if (mHandler.hasMessages(0)) {
                        mHandler.removeMessages(0);
                        mHandler.removeCallbacksAndMessages(null);
                    }
                }
                if (time != null) {
                    time = null;
                }
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Trace: tick 0 finds times 0, calls ShowBanner and sets times to 30.
                        // Ticks 1 to 30 count down to 0, and tick 31 reloads, so the banner
                        // reloads every 31 seconds. Both orientation branches make the same call.
                        if (msg.what == 0) {
                            if (times == 0) {
                                times = 30;
                                if (isScreenOriatationPortrait(mActivity)) {
                                    ShowBanner(mActivity, mContainer, app_id, banner_id);
                                } else {
                                    ShowBanner(mActivity, mContainer, app_id, banner_id);
                                }
                            } else {
                                times--;
                            }
                        }
                    }
                };
                time = new Timer();
                // The first run has no delay, then one runs every 1000 ms on the Timer's own
                // thread; it only posts message 0 to the handler.
                time.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (message != null) {
                            message = null;
                        }
                        message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                }, 0, 1000);
            }
        });
    }

    /**
     * 获取当前Activity的方向
     * @param context 当前Activity
     * @return 是否竖屏
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        // Any orientation other than portrait, including an undefined one, returns false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void setTextViewScroll(TextView mTextView) {
        // Marquee text scrolls only on a single line in a focused view, hence the focus calls; it
        // repeats three times.
        mTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTextView.setSingleLine(true);
        mTextView.setMarqueeRepeatLimit(3);
        mTextView.setFocusable(true);
        mTextView.setFocusableInTouchMode(true);
        mTextView.requestFocus();
        mTextView.setHorizontallyScrolling(true);
    }
}
