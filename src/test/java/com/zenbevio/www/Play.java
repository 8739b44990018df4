package com.zenbevio.www;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches MainActivity under Robolectric and makes the game's calls, one a word of
 * -Dplay.args (see README), printing what is on screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    /**
     * JUnitCore runs the class under RobolectricTestRunner, which sets up the Android environment;
     * the exit code is 0 only if play passed.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Play.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        // Log output, including the UnityPlayer messages, goes to standard output next to the
        // printed state.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        // trim drops leading blanks, but splitting an empty string still yields one empty word,
        // which the check below skips.
        for (String word : System.getProperty("play.args", "").trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            System.out.println("> " + word);
            if (word.equals("tap")) {
                // The dialog is included so tap can close the interstitial; the last view in the
                // window manager's list is clicked, and with none shown tap does nothing.
                List<View> shown = adViews(true);
                if (!shown.isEmpty()) {
                    shown.get(shown.size() - 1).findViewById(R.id.close_iv).performClick();
                }
            } else if (word.startsWith("wait:")) {
                // wait:250 sleeps 250 ms of real time for background threads, then moves the main
                // looper's clock on 250 ms so delayed posts come due.
                long ms = Long.parseLong(word.substring(5));
                Thread.sleep(ms);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            } else if (word.contains("=")) {
                // The limit of 2 keeps any further "=" in the value; getField finds public fields
                // only, and set with a null target needs a static one.
                String[] parts = word.split("=", 2);
                String[] name = parts[0].split("\\.");
                java.lang.reflect.Field field = Class.forName("com.zenbevio.www." + name[0]).getField(name[1]);
                field.set(null, convert(field.getType(), parts[1]));
            } else {
                call(word);
            }
            settle();
            for (View view : adViews(false)) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
                TextView title = view.findViewById(R.id.ad_title_tv);
                System.out.println("  window gravity=" + lp.gravity + " x=" + lp.x + " y=" + lp.y + " width=" + lp.width
                        + " height=" + lp.height + (title == null ? "" : " title=" + title.getText()));
            }
            System.out.println("  dialog " + (NativeInsertActivity.dialog.isShowing() ? "shows" : "hidden"));
        }
    }

    /** The ad windows attached, with the interstitial dialog's window where withDialog is set. */
    static List<View> adViews(boolean withDialog) {
        WindowManager wm = (WindowManager) MainActivity.activity.getSystemService(Context.WINDOW_SERVICE);
        List<View> ads = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // The dialog is matched by its decor view, the view the window manager holds for it.
            boolean dialog = view == NativeInsertActivity.dialog.getWindow().getDecorView();
            if (view == NativeBanner.nativeAdContainer || view == NativeIcon.nativeAdContainer
                    || view == NativeInsertActivity2.nativeAdContainer || (withDialog && dialog)) {
                ads.add(view);
            }
        }
        return ads;
    }

    private static void call(String word) throws Exception {
        String[] parts = word.split(":", 2);
        String[] name = parts[0].split("\\.");
        // A word without ":" is a call with no arguments; "NativeIcon.openNative:10,20" gives the
        // values 10 and 20.
        String[] values = parts.length > 1 ? parts[1].split(",") : new String[0];
        for (Method method : Class.forName("com.zenbevio.www." + name[0]).getMethods()) {
            // The first public method that getMethods lists with this name and argument count is
            // called.
            if (method.getName().equals(name[1]) && method.getParameterCount() == values.length) {
                Object[] args = new Object[values.length];
                for (int i = 0; i < values.length; i++) {
                    args[i] = convert(method.getParameterTypes()[i], values[i]);
                }
                method.invoke(null, args);
                return;
            }
        }
        throw new IllegalArgumentException("no such call: " + word);
    }

    /**
     * Only int and boolean are converted; parseBoolean gives false for anything but "true" in any
     * case, and other types receive the string unchanged.
     */
    private static Object convert(Class<?> type, String value) {
        if (type == int.class) {
            return Integer.parseInt(value);
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        }
        return value;
    }

    /** Lets the main looper run, with time for image loads on their own threads to come back. */
    static void settle() throws InterruptedException {
        // Five idles with 20 ms sleeps give image-loading threads about 100 ms to post back; the
        // final idle runs whatever they posted during the last sleep.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
