/*
 * Loads one native ad through the ad SDK's NativeAdLoader and shows it as a banner in its own
 * window over MainActivity.activity, placed by a gravity value. Init must run first to build the
 * static container. openNative then works on the UI thread: it removes any banner or icon ad
 * already on screen, starts a load and records the gravity. When the listener reports ads,
 * checkAdMap screens the result, addNativeAdView builds the view through NativeViewFactory and
 * adds the container to the window manager, and destroy later removes it. All state is static, and
 * NativeIcon calls destroy here.
 */
package com.zenbevio.www;

import android.content.Context;
import android.util.Log;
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

public class NativeBanner {
    public static String TAG = "test";
    /**
     * Set from the first loaded ad and cleared by destroy, which needs it non-null together with
     * showSuc before removing anything.
     */
    static INativeAd nativeAd;
    /**
     * Slot id given to the loader, and also the key used to pick the ad list out of the loaded
     * map.
     */
    public static String curNativeAdId = AdIds.nativeAdIds[0].adId;
    /**
     * Kept so destroy removes the container from the same manager it was added to.
     */
    public static ViewManager mWindowManager;
    /**
     * Set once the container is added to the window; while it is false destroy does nothing.
     */
    public static boolean showSuc = false;
    public static int nGravity;

    /**
     * One reused container: each ad view is swapped into it, and the whole container is what goes
     * into the window.
     */
    public static LinearLayout nativeAdContainer;
    /**
     * Must run before openNative, because addNativeAdView and destroy use the container without
     * creating it; it starts hidden.
     */
    public static void Init(){
        ViewGroup.LayoutParams nativeAdContainerLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        nativeAdContainer = new LinearLayout(MainActivity.activity);
        nativeAdContainer.setLayoutParams(nativeAdContainerLayoutParams);
        nativeAdContainer.setVisibility(View.GONE);
    }

    public static void openNative(int _nGravity) {
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both ad kinds are cleared first, so only one native ad window is attached at a
                // time.
                NativeBanner.destroy();
                NativeIcon.destroy();
                loadAd();
                // Stored after the load is started; addNativeAdView reads it only when the
                // listener places the ad.
                nGravity = _nGravity;
            }
        });
    }

    private static void loadAd() {
        HiAd.getInstance(MainActivity.activity).enableUserInfo(true);
        NativeAdLoader loader = new NativeAdLoader(MainActivity.activity, new String[]{curNativeAdId});
        loader.enableDirectReturnVideoAd(true);
        loader.setListener(new NativeAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> ad) {
                if (!checkAdMap(ad)) {
                    Log.e(TAG, "NativeAdListener.onAdsLoaded, ad.size:" + (ad == null ? null : ad.size()));
                    return;
                }
                // Only the list under curNativeAdId is used; any other keys in the map are
                // ignored.
                addNativeAdView(ad.get(curNativeAdId));
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.e(TAG, "NativeAdListener.onAdFailed, errorCode:" + errorCode);
            }
        });
        loader.loadAds(4, PayConstants.isTest);
    }

    /**
     * Fails when the activity is destroyed or finishing, or when the map is null or empty. A
     * non-empty map with no list for curNativeAdId still passes, and addNativeAdView handles the
     * null list.
     */
    private static boolean checkAdMap(Map<String, List<INativeAd>> ad){
        if(MainActivity.activity.isDestroyed() || MainActivity.activity.isFinishing()){
            Log.e(TAG, "checkAdMap failed, activity.isDestoryed:" + MainActivity.activity.isDestroyed() +
                    ", activity.isFinishing:" + MainActivity.activity.isFinishing());
            return false;
        }

        if(ad == null || ad.isEmpty()){
            Log.e(TAG, "checkAdMap failed, ad.size:" + (ad == null ? null : ad.size()));
            return false;
        }

        return true;
    }

    /**
     * Uses only the first ad and requires it to have at least one image info; each failed check
     * logs and returns without touching the window.
     */
    private static void addNativeAdView(List<INativeAd> nativeAdList) {
        if (nativeAdList == null || nativeAdList.isEmpty()) {
            Log.d(TAG, "addNativeAdView, nativeAdList is empty");
            return;
        }
        INativeAd nativeAd = nativeAdList.get(0);
        // Stored before the image check, so destroy still sees a non-null ad if that check fails.
        NativeBanner.nativeAd = nativeAd;
        Log.d(TAG, "addNativeAdView, ad.id:" + curNativeAdId + ", ad.size:" + (nativeAdList == null ? 0 : nativeAdList.size()));
        if (nativeAd == null || nativeAd.getImageInfos() == null || nativeAd.getImageInfos().isEmpty()) {
            Log.e(TAG, "nativeAd == null || nativeAd.getImageInfos() == null ||");
            return;
        }
        View adRootView = createNativeView(nativeAd);
        Log.d(TAG, "\u6dfb\u52a0view0-----");
        if (adRootView != null) {
            Log.e(TAG, "adRootView\u4e0d\u4e3a\u7a7a");
            // Drops any earlier ad view from the reused container before the new one is added.
            nativeAdContainer.removeAllViews();
            Log.d(TAG, "\u6dfb\u52a0view1-----" + adRootView);
            nativeAdContainer.addView(adRootView);
            nativeAdContainer.setVisibility(View.VISIBLE);

            WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
            mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            // Window is as wide as its content and a fixed 100 pixels high, placed by nGravity.
            mLayoutParams.height = 100;
            mLayoutParams.gravity = nGravity;
            // Not focusable, so key input stays with the activity's own window.
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

            mWindowManager  = (WindowManager) MainActivity.activity.getSystemService(Context.WINDOW_SERVICE);
            // A second load that comes back while the container is in the window only updates it.
            if (showSuc) mWindowManager.updateViewLayout(nativeAdContainer, mLayoutParams);
            else mWindowManager.addView(nativeAdContainer, mLayoutParams);
            showSuc = true;
        } else {
            Log.e(TAG, "adRootView\u4e3a\u7a7a");
        }

    }



    /**
     * Builds the banner view for the given native ad inside the container.
     */
    private static View createNativeView(INativeAd nativeAd) {
        return NativeViewFactory.createBannerAdView(nativeAd, nativeAdContainer);
    }

    /**
     * The ad reference is cleared first, and showSuc is reset only when both the container and the
     * window manager exist.
     */
    public static void destroy() {
        if( showSuc == false || nativeAd == null)return;
        NativeBanner.nativeAd = null;
        if (nativeAdContainer != null && mWindowManager != null) {
            nativeAdContainer.removeAllViews();
            mWindowManager.removeView(nativeAdContainer);
            showSuc = false;
        }
    }
}
