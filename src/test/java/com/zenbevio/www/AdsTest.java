/*
 * Drives the ad classes through their static entry points under Robolectric, with each test's ads
 * written to a temporary properties file whose path goes into the hiad.ads system property. start
 * resets the shared statics, serves the default ads and only then builds MainActivity. Every call
 * is followed by Play.settle, because ad answers arrive as posts on the main looper and images
 * come back from their own threads. The assertions then read the attached windows through
 * Play.adViews, and the dialog state.
 */
package com.zenbevio.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The jobs run as the game runs them: MainActivity started, static calls made, the ad stand-in
 * serving an ads file written here.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The default ads: one native slot under the id AdIds.nativeAdIds[0] holds, plus the reward
     * slot. Tests vary it with String.replace on "=103", "=stubs/ad.png" or "expired=false", so
     * each fragment must stay exactly as written here.
     */
    private static final String ADS = "native-slot.title=Title\nnative-slot.label=Label\n"
            + "native-slot.creativeType=103\nnative-slot.image=stubs/ad.png\nreward-slot.expired=false\n";

    /**
     * newFile makes a fresh file name on each call, so serve can run several times in one test and
     * each file is removed after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity activity;

    @Before
    public void start() throws Exception {
        // The classes' statics outlive each test.
        NativeBanner.showSuc = NativeIcon.showSuc = NativeInsertActivity.showSuc = NativeInsertActivity2.showSuc = false;
        // A test may point this at an unlisted slot, so it is put back to the first native slot
        // id.
        NativeInsertActivity2.curNativeAdId = AdIds.nativeAdIds[0].adId;
        PayConstants.nStatus = 0;
        // Scene 0 is outside the interstitials' banner scenes, so no banner reappears unless a
        // test sets one.
        MainActivity.sceneNum = 0;
        // Served before the activity is built, so anything loaded while it starts already reads
        // this test's file.
        serve(ADS);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Inventory reads the file named by hiad.ads at each load, so serving mid-test changes only
     * later loads; an answer already posted keeps the ads it read.
     */
    private void serve(String ads) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), ads);
        System.setProperty("hiad.ads", file.getPath());
    }

    /**
     * Fails unless exactly one ad window is attached, not counting the dialog, and returns that
     * window.
     */
    private static View onlyWindow() {
        List<View> windows = Play.adViews(false);
        assertEquals(1, windows.size());
        return windows.get(0);
    }

    /**
     * The cast holds because a view added through a WindowManager carries
     * WindowManager.LayoutParams.
     */
    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    /**
     * Settles after the click so that whatever it starts on the main looper has run before the
     * caller asserts.
     */
    private static void close(View ad) throws Exception {
        ad.findViewById(R.id.close_iv).performClick();
        Play.settle();
    }

    /**
     * UnityPlayer logs gameObject, method and message joined by spaces, so a reward with an empty
     * message reads "VehicleSelectionController getReward " with a trailing space; the count is
     * the number of rewards sent.
     */
    private static long rewards() {
        return ShadowLog.getLogsForTag("UnityPlayer").stream()
                .filter(log -> log.msg.equals("VehicleSelectionController getReward ")).count();
    }

    @Test
    public void startKeepsActivityAndBuildsContainers() {
        assertSame(activity, MainActivity.activity);
        assertNotNull(NativeBanner.nativeAdContainer);
        assertNotNull(NativeIcon.nativeAdContainer);
        assertNotNull(NativeInsertActivity2.nativeAdContainer);
        assertNotNull(NativeInsertActivity.nativeAdContainer);
        // The dialog is built at start but stays hidden until an ad is opened.
        assertFalse(NativeInsertActivity.dialog.isShowing());
    }

    @Test
    public void bannerShowsAtGravityAndClosesOnItsIcon() throws Exception {
        NativeBanner.openNative(Gravity.BOTTOM);
        Play.settle();
        View banner = onlyWindow();
        assertEquals(Gravity.BOTTOM, params(banner).gravity);
        assertEquals(100, params(banner).height);
        ImageView image = banner.findViewById(R.id.ad_img_iv);
        // The bitmap is decoded on its own thread and set through runOnUiThread, so one settle may
        // not be enough; up to 100 rounds are allowed before the assertion.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Play.settle();
        }
        assertNotNull(image.getDrawable());
        close(banner);
        assertTrue(Play.adViews(false).isEmpty());
    }

    @Test
    public void iconShowsAtPositionAndGivesWayToBanner() throws Exception {
        // The two arguments end up as the window's x and y, while its size stays 300 by 300.
        NativeIcon.openNative(10, 20);
        Play.settle();
        WindowManager.LayoutParams icon = params(onlyWindow());
        assertEquals(300, icon.width);
        assertEquals(300, icon.height);
        assertEquals(10, icon.x);
        assertEquals(20, icon.y);
        NativeBanner.openNative(Gravity.TOP);
        Play.settle();
        // The banner is then the only window, so the icon window is gone.
        assertSame(NativeBanner.nativeAdContainer, onlyWindow());
    }

    @Test
    public void dialogInterstitialShowsAdWhileBannerIsRemoved() throws Exception {
        NativeBanner.openNative(Gravity.BOTTOM);
        Play.settle();
        NativeInsertActivity.openNative();
        Play.settle();
        assertTrue(NativeInsertActivity.dialog.isShowing());
        View ad = NativeInsertActivity.nativeAdContainer;
        assertEquals("Title", ((TextView) ad.findViewById(R.id.ad_title_tv)).getText().toString());
        assertEquals("Label", ((TextView) ad.findViewById(R.id.ad_label_tv)).getText().toString());
        // creativeType 103 is the type PPSNativeView accepts the download button for, and the
        // button is then visible.
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_download_btn).getVisibility());
        // adViews(false) leaves out the dialog, so an empty list means the banner window is
        // detached while the dialog is up.
        assertTrue(Play.adViews(false).isEmpty());
        NativeInsertActivity.destroyAd();
        Play.settle();
        assertFalse(NativeInsertActivity.dialog.isShowing());
    }

    @Test
    public void dialogCloseIconClosesItAndReopensBanner() throws Exception {
        // Scene 3 is one where closing an interstitial brings the banner back, though this test
        // never opened it.
        MainActivity.sceneNum = 3;
        NativeInsertActivity.openNative();
        Play.settle();
        close(NativeInsertActivity.nativeAdContainer);
        assertFalse(NativeInsertActivity.dialog.isShowing());
        assertSame(NativeBanner.nativeAdContainer, onlyWindow());
    }

    @Test
    public void windowInterstitialShowsCentredAndReopensBanner() throws Exception {
        MainActivity.sceneNum = 1;
        NativeInsertActivity2.openNative();
        Play.settle();
        View ad = onlyWindow();
        assertSame(NativeInsertActivity2.nativeAdContainer, ad);
        assertEquals(Gravity.CENTER, params(ad).gravity);
        NativeInsertActivity2.destroyAd();
        Play.settle();
        assertSame(NativeBanner.nativeAdContainer, onlyWindow());
    }

    @Test
    public void adsOpenedTwiceShowOnce() throws Exception {
        NativeInsertActivity2.openNative();
        Play.settle();
        NativeInsertActivity2.openNative();
        Play.settle();
        assertSame(NativeInsertActivity2.nativeAdContainer, onlyWindow());
        close(onlyWindow());
        // The second call comes before the first load is back.
        for (Runnable open : new Runnable[]{NativeInsertActivity2::openNative,
                () -> NativeBanner.openNative(Gravity.TOP), () -> NativeIcon.openNative(0, 0)}) {
            // Both calls run before settle, so the second comes while the first load's answer is
            // still queued; one window afterwards shows that the second call added none.
            open.run();
            open.run();
            Play.settle();
            close(onlyWindow());
            assertTrue(Play.adViews(false).isEmpty());
        }
    }

    @Test
    public void failedInterstitialLoadAppliesBannerRule() throws Exception {
        // No key starts with "missing-slot.", so Inventory finds no ad and answers onAdFailed with
        // 204.
        NativeInsertActivity2.curNativeAdId = "missing-slot";
        // In scene 5 the failed load still brings up the banner.
        MainActivity.sceneNum = 5;
        NativeInsertActivity2.openNative();
        Play.settle();
        assertSame(NativeBanner.nativeAdContainer, onlyWindow());
        // Scene 2 is outside 1, 3 and 5, so after the failed load no window is left.
        MainActivity.sceneNum = 2;
        NativeInsertActivity2.openNative();
        Play.settle();
        assertTrue(Play.adViews(false).isEmpty());
        // With nStatus 1, a banner opened beforehand is still the only window after another failed
        // load in scene 2.
        PayConstants.nStatus = 1;
        BannerActivity.openBanner();
        Play.settle();
        NativeInsertActivity2.openNative();
        Play.settle();
        assertSame(NativeBanner.nativeAdContainer, onlyWindow());
    }

    @Test
    public void creativeTypesDecideTheView() throws Exception {
        // With type 3 the dialog still shows, but the button is gone because PPSNativeView accepts
        // it only for 103.
        serve(ADS.replace("=103", "=3"));
        NativeInsertActivity.openNative();
        Play.settle();
        assertTrue(NativeInsertActivity.dialog.isShowing());
        assertEquals(View.GONE, NativeInsertActivity.nativeAdContainer.findViewById(R.id.ad_download_btn).getVisibility());
        // Type 2 leaves the dialog hidden, and in scene 3 the window interstitial leaves only the
        // banner behind.
        serve(ADS.replace("=103", "=2"));
        NativeInsertActivity.openNative();
        Play.settle();
        assertFalse(NativeInsertActivity.dialog.isShowing());
        MainActivity.sceneNum = 3;
        NativeInsertActivity2.openNative();
        Play.settle();
        assertSame(NativeBanner.nativeAdContainer, onlyWindow());
    }

    @Test
    public void adWithoutImageShowsNothing() throws Exception {
        // Each ad is shown and closed once first, so the later opens run after an ad was already
        // shown.
        NativeBanner.openNative(Gravity.BOTTOM);
        Play.settle();
        close(onlyWindow());
        NativeIcon.openNative(0, 0);
        Play.settle();
        close(onlyWindow());
        // An empty image value gives the Ad no ImageInfo at all.
        serve(ADS.replace("=stubs/ad.png", "="));
        for (int i = 0; i < 2; i++) {
            NativeBanner.openNative(Gravity.BOTTOM);
            Play.settle();
            NativeIcon.openNative(0, 0);
            Play.settle();
        }
        NativeInsertActivity.openNative();
        NativeInsertActivity2.openNative();
        Play.settle();
        assertTrue(Play.adViews(false).isEmpty());
        assertFalse(NativeInsertActivity.dialog.isShowing());
    }

    @Test
    public void rewardVideoSendsRewardAndInitOnlyLoads() throws Exception {
        // Calls are spaced 500 ms apart, since a second call made at once gives no reward, as the
        // next test checks.
        Thread.sleep(500);
        RewardActivity.openVideo(1, false);
        Play.settle();
        assertEquals(1, rewards());
        Thread.sleep(500);
        // With true the count stays 1, while the test log still records "video onAdsLoaded1".
        RewardActivity.openVideo(1, true);
        Play.settle();
        assertEquals(1, rewards());
        assertTrue(ShadowLog.getLogsForTag("test").stream().anyMatch(log -> log.msg.equals("video onAdsLoaded1")));
    }

    @Test
    public void rewardIgnoresFastSecondCallAndExpiredAd() throws Exception {
        Thread.sleep(500);
        RewardActivity.openVideo(1, false);
        RewardActivity.openVideo(1, false);
        Play.settle();
        assertEquals(1, rewards());
        // An expired ad gives no reward even after the pause.
        serve(ADS.replace("expired=false", "expired=true"));
        Thread.sleep(500);
        RewardActivity.openVideo(1, false);
        Play.settle();
        assertEquals(1, rewards());
    }

    @Test
    public void finishingActivityShowsNoAd() throws Exception {
        // Once the activity is finishing, no call attaches a window, shows the dialog or sends a
        // reward.
        activity.finish();
        Thread.sleep(500);
        NativeBanner.openNative(Gravity.BOTTOM);
        NativeInsertActivity.openNative();
        RewardActivity.openVideo(1, false);
        Play.settle();
        assertTrue(Play.adViews(false).isEmpty());
        assertFalse(NativeInsertActivity.dialog.isShowing());
        assertEquals(0, rewards());
    }

    @Test
    public void sceneBannerOpensAtBottomAndIsDestroyed() throws Exception {
        BannerActivity.openBanner();
        Play.settle();
        assertEquals(Gravity.BOTTOM, params(onlyWindow()).gravity);
        BannerActivity.destroyAd();
        Play.settle();
        assertTrue(Play.adViews(false).isEmpty());
    }
}
