/*
 * Loads and shows one rewarded video ad and tells the Unity side when the reward is earned.
 * openVideo stores the given id and switches to the UI thread. There it drops calls that come
 * within 500 ms of the last accepted one and starts a fresh load. When init is false, the first ad
 * of a valid result is shown muted, and onRewarded sends getReward to the
 * VehicleSelectionController object. The class extends Activity, but loading and showing run
 * through static methods on MainActivity.activity.
 */
package com.zenbevio.www;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;

public class RewardActivity extends Activity {
    private static RewardAdLoader rewardAdLoader;
    private static String videoID = AdIds.rewardAdId;

    private static final String TAG = "test";

    private static int deviceType = 4;
    private static int rewardNum = 0;

    // 快速点击间隔
    private static final long CLICK_INTERVAL = 500;
    private static long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void openVideo(int id,boolean init) {

        Log.e(TAG,"video"+id);

        // Stored before the fast-click check, so a call that is then dropped still replaces the
        // previous id.
        rewardNum = id;

        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                if(isFastClick()){
                    return ;
                }
                loadAd(init);
            }
        });



    }

    /**
     * A new loader is created and stored in the static field on each call; its listener captures
     * init from this call.
     */
    private static void loadAd(boolean init) {

// 设置广告请求是否投放个性化广告
        HiAd.getInstance(MainActivity.activity).enableUserInfo(true);
        // 多个子广告位时，通过String[]传入
        rewardAdLoader = new RewardAdLoader(MainActivity.activity, new String[]{videoID});
        rewardAdLoader.setListener(new RewardAdListener() {
            /**
             * 广告成功返回时触发此回调
             * @param result 广告列表
             */
            @Override
            public void onAdsLoaded(Map<String, List<IRewardAd>> result) {
                // 检查Activity状态；init为true时只加载不展示
                if (checkAdMap(result) && !init){
                    // Looks up the list for this slot id; a missing key gives null, which
                    // addRewardAdView logs and ignores.
                    addRewardAdView(result.get(videoID));
                    return ;
                }
                // Reached when the check fails or init is true, so a preload ends with only this
                // log.
                Log.e(TAG, "video onAdsLoaded" + (result == null ? null : result.size()));

            }
            /**
             * 广告请求失败时触发此回调
             * @param errorCode 错误码
             */
            @Override
            public void onAdFailed(int errorCode) {
                Log.e(TAG, "video onAdFailed" +  errorCode);
            }
        });
        rewardAdLoader.loadAds(deviceType, PayConstants.isTest);
    }
    private static boolean checkAdMap(Map<String, List<IRewardAd>> ad) {

        if (MainActivity.activity.isDestroyed() || MainActivity.activity.isFinishing()) {
            Log.e(TAG, "video Activity 销毁，则不展示广告" + MainActivity.activity.isDestroyed() + ", activity.isFinishing:" + MainActivity.activity.isFinishing());
            return false;
        }
        if (ad == null || ad.isEmpty()) {
            Log.e(TAG, "video 广告列表为空" + (ad == null ? null : ad.size()));
            return false;
        }
        return true;
    }

    private static void addRewardAdView(List<IRewardAd> rewardAdList) {
        if (rewardAdList == null || rewardAdList.isEmpty()) {
            Log.e(TAG, "video rewardAdList is empty");
            return ;
        }
        Log.e(TAG, "video ad.id:" + videoID + ", ad.size:" + rewardAdList.size());
        IRewardAd rewardAd = rewardAdList.get(0);
        if (rewardAd == null) {
            return ;
        }
        // An expired or invalid ad is skipped silently, and no new load is started here.
        if (rewardAd.isExpired() || !rewardAd.isValid()){
            return ;
        }
        rewardAd.setMute(true);
        // Only onRewarded has an effect; the other callbacks just log, so the Unity side hears
        // only of a granted reward.
        rewardAd.show(MainActivity.activity, new IRewardAdStatusListener() {
            @Override
            public void onRewarded() {
                Log.e(TAG, "video onRewarded" );
                Success();
            }
            @Override
            public void onAdShown() {
                Log.e(TAG, "video onAdShown");
            }
            @Override
            public void onAdClicked() {
                Log.e(TAG, "video onAdClicked");
            }
            @Override
            public void onAdCompleted() {
                Log.e(TAG, "video onAdCompleted");
            }
            @Override
            public void onAdClosed() {
                Log.e(TAG, "video onAdClosed");
            }
            @Override
            public void onAdError(int errorCode, int extra) {
                Log.e(TAG, "video onAdError" + errorCode + "\n" + extra);
            }
        });



    }

    private static void Success() {
        // Calls getReward with an empty message on the Unity GameObject named
        // VehicleSelectionController; the scene must contain an object of that name with that
        // method.
        UnityPlayer.UnitySendMessage("VehicleSelectionController", "getReward", "");
    }

    /**
     * Example: with the last accepted call at 1000 ms, a call at 1300 ms gives 300 < 500 and
     * returns true without updating mLastClickTime. A call at 1600 ms gives 600, returns false and
     * stores 1600. The first call compares against 0, so it passes.
     */
    protected static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime; // 两次点击时间差
        if (timeD < CLICK_INTERVAL) {
            return true; // true 是快速点击
        } else {
            mLastClickTime = time;
            return false;
        }
    }
}
