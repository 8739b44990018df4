/*
 * Shows one native ad as its own floating window added through the system WindowManager, with
 * state kept in static fields. Init must run first to create the hidden container. openNative runs
 * on the UI thread, removes any window still up and starts a load. On success, the first ad's view
 * goes into the container, the container is added to the window and showSuc is set. Load failure
 * and an unsupported creative both fall back to the banner rule, and destroy removes the window
 * and may reopen the banner.
 */
package com.zenbevio.www;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.zenbevio.www.util.NativeViewFactory;

import java.util.List;
import java.util.Map;

public class NativeInsertActivity2 {

    public static String curNativeAdId;
    public static String TAG = "test nativeI2";

    static INativeAd nativeAd;
    public static LinearLayout nativeAdContainer;
    /**
     * Set only when an ad window is added or updated, so destroy() skips window removal while it
     * is still null.
     */
    public static ViewManager mWindowManager;
    /**
     * True while the container is attached to the window manager; it chooses between addView and
     * updateViewLayout and lets destroy() run.
     */
    public static  boolean showSuc = false;

    static {
        curNativeAdId = AdIds.nativeAdIds[0].adId;
    }
    public static void Init(){

        // These params hold only until the container is added to the window, where the
        // WindowManager params built in addNativeAdView replace them.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        nativeAdContainer = new LinearLayout(MainActivity.activity);
        nativeAdContainer.setLayoutParams(params);
        // Kept GONE until an ad has been placed into it; addNativeAdView then makes it visible.
        nativeAdContainer.setVisibility(LinearLayout.GONE);
    }




    public static void openNative(){
        Log.e("openNative","test");
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A window still up is removed first, so the container is never added twice.
                destroy();
                loadAd();
            }
        });

    }

    /**
     * Builds a new loader on every call and requests ads for the single slot curNativeAdId;
     * results arrive through the listener below.
     */
    private static void loadAd() {
// 设置广告请求是否投放个性化广告
        HiAd.getInstance(MainActivity.activity).enableUserInfo(true);
        // 创建原生广告加载器，多个子广告位时，通过String[]传入
        NativeAdLoader loader = new NativeAdLoader(MainActivity.activity,new String[]{curNativeAdId});
        // 启用是否返回视频广告信息，true表示接口会返回视频广告，false时无视频广告返回。
        loader.enableDirectReturnVideoAd(true);
        // 设置广告状态监听器
        loader.setListener(new NativeAdListener() {
            /**
             * 广告成功返回时触发此回调
             * @param ad 广告列表
             */
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> ad) {
                if (!checkAdMap(ad)){
                    Log.e(TAG, "NativeAdListener.onAdsLoaded, ad.size:" + (ad == null ? null : ad.size()));
                    return ;
                }

                addNativeAdView(ad.get(curNativeAdId));
            }
            /**
             * 广告请求失败时触发此回调
             * @param errorCode 错误码
             */
            @Override
            public void onAdFailed(int errorCode) {
                Log.e(TAG, "NativeAdListener.onAdFailed, errorCode:" + errorCode);
              // The screen is not left bare on failure: with nStatus 0, the banner is reopened for
              // scenes 1, 3 and 5 and removed for any other scene. The same rule runs when no view
              // can be built.
              if(PayConstants.nStatus == 0){
                  if (MainActivity.sceneNum == 1 || MainActivity.sceneNum == 3 || MainActivity.sceneNum == 5 ) {
                      BannerActivity.openBanner();
                  }else{
                      BannerActivity.destroyAd();
                  }
              }

            }
        });
        // 发起广告请求，广告返回成功时会调用setListener中设置的监听器
        loader.loadAds(4, PayConstants.isTest);
    }
    /**
     * Rejects a result when the host activity is destroyed or finishing, so no window is added for
     * it, and when the map is null or empty.
     */
    private static boolean checkAdMap(Map<String, List<INativeAd>> ad) {

        if (MainActivity.activity.isDestroyed() || MainActivity.activity.isFinishing()) {
            Log.e(TAG, "checkAdMap failed, activity.isDestoryed:" + MainActivity.activity.isDestroyed() + ", activity.isFinishing:" + MainActivity.activity.isFinishing());
            return false;
        }
        if (ad == null || ad.isEmpty()) {
            Log.e(TAG, "checkAdMap failed, ad.size:" + (ad == null ? null : ad.size()));
            return false;
        }
        return true;
    }


    private static void addNativeAdView(List<INativeAd> nativeAdList) {
        if (nativeAdList == null || nativeAdList.isEmpty()) {
            Log.d(TAG, "addNativeAdView, nativeAdList is empty");
            return;
        }
        INativeAd nativeAd = nativeAdList.get(0);
        // Stored even if the image check below fails, which lets destroy() pass its nativeAd test
        // for a window still up from an earlier load.
        NativeInsertActivity2.nativeAd=nativeAd;
        Log.d(TAG, "addNativeAdView, ad.id:" + curNativeAdId + ", ad.size:" + (nativeAdList == null? 0:nativeAdList.size()));
        // An ad with no images is dropped here without the banner fallback used for the other
        // failures.
        if (nativeAd == null || nativeAd.getImageInfos() == null || nativeAd.getImageInfos().isEmpty()) {
            Log.e(TAG, "nativeAd == null || nativeAd.getImageInfos() == null ||");
            return ;
        }
        View adRootView = createNativeView(nativeAd);

        Log.d(TAG, "添加view0-----");
        if(adRootView == null){
            Log.e(TAG, "adRootView为空");
            if(PayConstants.nStatus == 0){
                if (MainActivity.sceneNum == 1 || MainActivity.sceneNum == 3 || MainActivity.sceneNum == 5 ) {
                    BannerActivity.openBanner();
                }else{
                    BannerActivity.destroyAd();
                }
            }
            return;
        }else {

            Log.e(TAG, "adRootView不为空");
            nativeAdContainer.removeAllViews();
            Log.d(TAG, "添加view1-----"+adRootView);
            nativeAdContainer.addView(adRootView);
            // The container starts GONE from Init, so it must be made visible before it goes into
            // the window.
            nativeAdContainer.setVisibility(LinearLayout.VISIBLE);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            // FLAG_NOT_FOCUSABLE keeps the ad window from taking key focus from the activity, and
            // Gravity.CENTER with wrap-content size centers it on screen.
            params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // The same container is added each time; openNative removes it first, and a second load
            // that comes back while it is still in the window only updates it.
            mWindowManager = (WindowManager) MainActivity.activity.getSystemService(Context.WINDOW_SERVICE);
            if (showSuc) mWindowManager.updateViewLayout(nativeAdContainer, params);
            else mWindowManager.addView(nativeAdContainer, params);

            showSuc=true;
            // With nStatus 0 the banner is always removed while the ad window is up, whatever the
            // scene.
            if(PayConstants.nStatus == 0){
                    BannerActivity.destroyAd();
            }
        }
    }

    private static View createNativeView(INativeAd nativeAd){
        int creativeType = nativeAd.getCreativeType();
        // Only creative types 103 and 3 get a view; for any other type the banner fallback in
        // addNativeAdView runs.
        if (creativeType == 103 || creativeType == 3){
            Log.e(TAG, "进入/大图文广告，103：应用下载类，需要有下载按钮");
            return NativeViewFactory.createBigImgAdView(nativeAd, nativeAdContainer);
        }
        return null;
    }

    public static void destroyAd(){

        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        });

    }

    public static void destroy(){
        // Returns unless a window is up and an ad is held. Clearing nativeAd first makes a
        // repeated call a no-op.
        if(!showSuc || nativeAd == null){
            return ;
        }
        nativeAd=null;
        if(nativeAdContainer!=null&&mWindowManager!=null){

            nativeAdContainer.removeAllViews();
            // Detaches the container from the window manager; with showSuc false, the next load
            // adds it again through addView.
            mWindowManager.removeView(nativeAdContainer);
            showSuc=false;
            if(PayConstants.nStatus==0&&(MainActivity.sceneNum==1||MainActivity.sceneNum==3||MainActivity.sceneNum==5)){
                BannerActivity.openBanner();
            }

        }
    }
}
