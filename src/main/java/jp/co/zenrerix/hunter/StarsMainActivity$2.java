package jp.co.zenrerix.hunter;

import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * Listener for the rewarded video ad. Only onADLoad acts; the other callbacks just log.
 */
class StarsMainActivity$2 implements RewardVideoADListener {
    @Override
    public void onADLoad() {
        // 视频广告加载完毕的回调，加载成功后调用
        Log.w("RewardVideo", "-----------------------------onADLoad===========");
        // The ad is shown as soon as it loads, through the static field, which must already hold
        // the ad that loaded or this throws.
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
}
