package com.zenbevio.www;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startKeepsActivityAndBuildsContainers() {
        assertSame(activity, MainActivity.activity);
        assertNotNull(NativeBanner.nativeAdContainer);
        assertNotNull(NativeIcon.nativeAdContainer);
        assertNotNull(NativeInsertActivity2.nativeAdContainer);
        assertNotNull(NativeInsertActivity.nativeAdContainer);
        assertTrue(!NativeInsertActivity.dialog.isShowing());
    }
}
