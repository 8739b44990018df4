package com.zenbevio.www;

import android.app.Activity;
import android.view.Gravity;

/**
 * The scene banner: the native banner at the bottom of the screen.
 */
public class BannerActivity extends Activity {

    public static void openBanner() {
        NativeBanner.openNative(Gravity.BOTTOM);
    }

    public static void destroyAd() {
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeBanner.destroy();
            }
        });
    }
}
