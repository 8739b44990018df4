package com.zenbevio.www;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's activity. It keeps itself in the static activity field, which every ad class uses as
 * its context and UI thread, and builds the ad containers once at start.
 */
public class MainActivity extends Activity {
    public static Activity activity;
    /**
     * Current scene, set by the game; the interstitials reopen the banner in scenes 1, 3 and 5.
     */
    public static int sceneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        NativeBanner.Init();
        NativeIcon.Init();
        NativeInsertActivity.Init();
        NativeInsertActivity2.Init();
    }
}
