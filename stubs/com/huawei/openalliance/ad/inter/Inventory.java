/* Stand-in for the ad SDK (not the real one): serves the ads listed in an inventory file, see README. */
package com.huawei.openalliance.ad.inter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

/**
 * Reads the ads file (stubs/ads.properties, or the file that -Dhiad.ads names) at each load and
 * answers on the main thread: the ads of the slots it lists, or onAdFailed when it lists none.
 */
class Inventory {
    static final int NO_AD = 204;

    @SuppressWarnings("unchecked")
    static <T> void load(String[] slotIds, Consumer<Map<String, List<T>>> loaded, IntConsumer failed) {
        Properties file = new Properties();
        String path = System.getProperty("hiad.ads", "stubs/ads.properties");
        try (Reader reader = new FileReader(path)) {
            file.load(reader);
        } catch (IOException e) {
            Log.e("HiAd", "cannot read " + path + ": " + e);
        }
        Map<String, List<T>> ads = new HashMap<>();
        for (String slotId : slotIds) {
            if (file.stringPropertyNames().stream().anyMatch(key -> key.startsWith(slotId + "."))) {
                List<T> list = new ArrayList<>();
                list.add((T) new Ad(file, slotId));
                ads.put(slotId, list);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ads.isEmpty()) {
                failed.accept(NO_AD);
            } else {
                loaded.accept(ads);
            }
        });
    }
}
