/* Stand-in for the ad SDK (not the real one): serves the ads listed in an inventory file, see README. */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;

public class PPSNativeView extends FrameLayout {
    private static final int APP_DOWNLOAD = 103;
    private INativeAd nativeAd;

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void register(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Accepts the button only for an app-download ad.
     */
    public boolean register(AppDownloadButton button) {
        return nativeAd != null && nativeAd.getCreativeType() == APP_DOWNLOAD;
    }
}
