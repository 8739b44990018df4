/*
 * Shows one native ad inside a non-cancelable AlertDialog, with all state in static fields shared
 * by the methods. Init must run first: it builds the dialog from activity_native_interstitial and
 * keeps the container that later receives the ad. openNative moves to the UI thread and starts a
 * load. The listener checks the result, builds a view from the first ad and shows the dialog.
 * destroyAd undoes this, and both paths hand the screen to or from BannerActivity depending on
 * PayConstants.nStatus and MainActivity.sceneNum.
 */
package com.zenbevio.www;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.zenbevio.www.util.NativeViewFactory;

import java.util.List;
import java.util.Map;

public class NativeInsertActivity {

    public static String curNativeAdId;
    public static String TAG = "test nativeI";
    public static AlertDialog dialog;

    static INativeAd nativeAd;
    public static LinearLayout nativeAdContainer;

    /**
     * True only between a successful dialog.show() and destroy(); destroy() returns early while it
     * is false.
     */
    public static  boolean showSuc = false;

    static {
        // Uses the first configured native ad id; the loader request and the map lookup in
        // onAdsLoaded both key on this value.
        curNativeAdId = AdIds.nativeAdIds[0].adId;
    }



      public static void Init(){
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activity);

        View v = View.inflate(MainActivity.activity, R.layout.activity_native_interstitial, null);
          dialog = builder.create();
        dialog.setView(v);
        dialog.setCancelable(false);
        // The container belongs to the dialog's own content view, so an ad added to it appears
        // when dialog.show() is called.
        nativeAdContainer = v.findViewById(R.id.native_interstitial_ad_container);
          }




    public static void openNative(){
        Log.e("openNative","test");
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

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

                // The map may hold no entry for this id; get then returns null, and
                // addNativeAdView logs and returns.
                addNativeAdView(ad.get(curNativeAdId));
            }
            /**
             * 广告请求失败时触发此回调
             * @param errorCode 错误码
             */
            @Override
            public void onAdFailed(int errorCode) {
                Log.e(TAG, "NativeAdListener.onAdFailed, errorCode:" + errorCode);
            }
        });
        // 发起广告请求，广告返回成功时会调用setListener中设置的监听器
        loader.loadAds(4, PayConstants.isTest);
    }
    /**
     * Rejects a result when the host activity is destroyed or finishing, so no dialog is shown
     * over it, and when the map is null or empty.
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
        // nativeAd is stored before the checks below, but destroy() still does nothing unless
        // showSuc is true.
        NativeInsertActivity.nativeAd=nativeAd;
        Log.d(TAG, "addNativeAdView, ad.id:" + curNativeAdId + ", ad.size:" + (nativeAdList != null? nativeAdList.size():0));
        // Only ads with at least one image go on; an ad without images is still kept in nativeAd,
        // but nothing is shown.
        if (nativeAd == null || nativeAd.getImageInfos() == null || nativeAd.getImageInfos().isEmpty()) {
            Log.e(TAG, "nativeAd == null || nativeAd.getImageInfos() == null ||");
            return ;
        }
        View adRootView = createNativeView(nativeAd);

        Log.d(TAG, "添加view0-----");
        if(adRootView == null){
            Log.e(TAG, "adRootView为空");

            // No view could be built for this creative type, so the dialog is dismissed rather
            // than shown empty.
            dialog.dismiss();
            return;
        }else {
            Log.e(TAG, "adRootView不为空");
            nativeAdContainer.removeAllViews();
            Log.d(TAG, "添加view1-----"+adRootView);
            nativeAdContainer.addView(adRootView);

            dialog.show();

            showSuc=true;
            // With nStatus 0 the banner is removed while the dialog is up; destroy() reopens it
            // for scenes 1, 3 and 5.
            if (PayConstants.nStatus==0) {
                BannerActivity.destroyAd();
            }

        }
    }

    private static View createNativeView(INativeAd nativeAd){
        int creativeType = nativeAd.getCreativeType();
        // Only creative types 103 and 3 get a view, built by NativeViewFactory into the container;
        // any other type yields null.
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
        // Does nothing unless an ad was shown. Clearing nativeAd first makes a second call return
        // here.
        if(!showSuc || nativeAd == null){
            return ;
        }
        nativeAd=null;
        if(nativeAdContainer!=null){
            dialog.dismiss();
            nativeAdContainer.removeAllViews();
            showSuc=false;
            if(PayConstants.nStatus==0&&(MainActivity.sceneNum==1||MainActivity.sceneNum==3||MainActivity.sceneNum==5)){
                BannerActivity.openBanner();
            }
        }
    }
}
