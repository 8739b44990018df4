/* Stand-in for the ad SDK (not the real one): serves the ads listed in an inventory file, see README. */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * One ad of the ads file, with the keys title, label, creativeType, image and expired under its
 * slot id. A reward ad can be shown once.
 */
class Ad implements INativeAd, IRewardAd {
    private final String title;
    private final String label;
    private final int creativeType;
    private final List<ImageInfo> imageInfos = new ArrayList<>();
    private final boolean expired;
    private boolean shown;

    Ad(Properties file, String slotId) {
        title = file.getProperty(slotId + ".title", "");
        label = file.getProperty(slotId + ".label", "");
        creativeType = Integer.parseInt(file.getProperty(slotId + ".creativeType", "0").trim());
        String image = file.getProperty(slotId + ".image", "").trim();
        if (!image.isEmpty()) {
            imageInfos.add(new ImageInfo(image));
        }
        expired = Boolean.parseBoolean(file.getProperty(slotId + ".expired", "false").trim());
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getCreativeType() {
        return creativeType;
    }

    @Override
    public List<ImageInfo> getImageInfos() {
        return imageInfos;
    }

    @Override
    public boolean isExpired() {
        return expired;
    }

    @Override
    public boolean isValid() {
        return !shown;
    }

    @Override
    public void setMute(boolean mute) {
    }

    /**
     * Plays the ad to its end on the main thread: shown, completed, rewarded, closed.
     */
    @Override
    public void show(Context context, IRewardAdStatusListener listener) {
        shown = true;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onAdShown);
        main.post(listener::onAdCompleted);
        main.post(listener::onRewarded);
        main.post(listener::onAdClosed);
    }
}
