/*
 * Runs the same load-and-show flow as NativeBanner, but places the ad as a fixed 300 by 300 icon
 * window at x,y coordinates instead of by gravity. Init builds the container, and openNative, on
 * the UI thread, clears any icon or banner ad, starts a load and stores the position. The listener
 * checks the result, addNativeAdView attaches the icon view from NativeViewFactory in a new
 * window, and destroy removes it. State is static, and NativeBanner also calls destroy here.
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

public class NativeIcon {
    public static String TAG = "test";
    /**
     * Set from the first loaded ad; destroy needs it non-null and showSuc true before removing
     * anything.
     */
    static INativeAd nativeAd;
    /**
     * Slot id for the loader and the key for the ad list in the loaded map.
     */
    public static String curNativeAdId = AdIds.nativeAdIds[0].adId;
    /**
     * Kept so destroy removes the container from the manager it was added to.
     */
    public static ViewManager mWindowManager;
    /**
     * Becomes true once the container is added to the window; destroy is skipped while it is false.
     */
    public static boolean showSuc = false;
    /**
     * Window coordinates copied from openNative.
     */
    public static int nX, nY;

    /**
     * Reused container that holds the icon view and is itself added to the window.
     */
    public static LinearLayout nativeAdContainer;
    /**
     * Must run before openNative, since the container is used later without a null check in
     * addNativeAdView; it starts hidden.
     */
    public static  void Init(){
        ViewGroup.LayoutParams nativeAdContainerLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        nativeAdContainer = new LinearLayout(MainActivity.activity);
        nativeAdContainer.setLayoutParams(nativeAdContainerLayoutParams);
        nativeAdContainer.setVisibility(View.GONE);
    }

    // Shows a native icon ad at the given window position
    public static void openNative(int x, int y){
        // Window views are added and removed on the UI thread.
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing both ad kinds keeps a single native ad window attached.
                NativeIcon.destroy();
                NativeBanner.destroy();
                loadAd();
                // Stored after the load is started; addNativeAdView reads the values only when the
                // ad is placed.
                nX = x;
                nY = y;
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
     * Fails when the activity is destroyed or finishing, or when the map is null or empty. A map
     * without the curNativeAdId key still passes.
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
     * Shows only the first ad, and only if it has at least one image info; every failed check logs
     * and leaves the window untouched.
     */
    private static void addNativeAdView(List<INativeAd> nativeAdList) {
        if (nativeAdList == null || nativeAdList.isEmpty()) {
            Log.d(TAG, "addNativeAdView, nativeAdList is empty");
            return;
        }
        INativeAd nativeAd = nativeAdList.get(0);
        // Stored before the image check, so the reference is kept even when no view is shown.
        NativeIcon.nativeAd = nativeAd;
        Log.d(TAG, "addNativeAdView, ad.id:" + curNativeAdId + ", ad.size:" + (nativeAdList == null ? 0 : nativeAdList.size()));
        if (nativeAd == null || nativeAd.getImageInfos() == null || nativeAd.getImageInfos().isEmpty()) {
            Log.e(TAG, "nativeAd == null || nativeAd.getImageInfos() == null ||");
            return;
        }
        View adRootView = createNativeView(nativeAd);
        Log.d(TAG, "\u6dfb\u52a0view0-----");
        if (adRootView != null) {
            Log.e(TAG, "adRootView\u4e0d\u4e3a\u7a7a");
            // Empties the reused container before the new icon view goes in.
            nativeAdContainer.removeAllViews();
            Log.d(TAG, "\u6dfb\u52a0view1-----" + adRootView);
            nativeAdContainer.addView(adRootView);
            nativeAdContainer.setVisibility(View.VISIBLE);

            WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
            // Fixed 300 by 300 pixel window, independent of the icon view's own size.
            mLayoutParams.width = 300;
            mLayoutParams.height = 300;
            // Position comes from the coordinates passed to openNative, counted from the top-left
            // corner.
            mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            mLayoutParams.x = nX;
            mLayoutParams.y = nY;
            // FLAG_FULLSCREEN hides the status bar while this window is shown; FLAG_NOT_FOCUSABLE
            // leaves key focus with the activity.
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            // Saved so destroy removes the container from this same manager.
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
     * Builds the icon view for the given native ad inside the container.
     */
    private static View createNativeView(INativeAd nativeAd) {
        return NativeViewFactory.createIconAdView(nativeAd, nativeAdContainer);
    }

    /**
     * Clears the ad reference first; showSuc resets only when both the container and the window
     * manager exist.
     */
    public static void destroy() {
        if( showSuc == false || nativeAd == null)return;
        NativeIcon.nativeAd = null;
        if (nativeAdContainer != null && mWindowManager != null) {
            nativeAdContainer.removeAllViews();
            mWindowManager.removeView(nativeAdContainer);
            showSuc = false;
        }
    }
}
