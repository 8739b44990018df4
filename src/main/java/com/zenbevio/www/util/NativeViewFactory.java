/*
 * Each method inflates the layout for one native ad format, registers the ad with the layout's
 * PPSNativeView root, fills in the ad's text and first image, and makes the close icon call a
 * static destroy method. The methods share no state and can be called in any order. The parent is
 * used only for its context.
 */
package com.zenbevio.www.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.zenbevio.www.NativeBanner;
import com.zenbevio.www.NativeIcon;
import com.zenbevio.www.NativeInsertActivity;
import com.zenbevio.www.NativeInsertActivity2;
import com.zenbevio.www.R;

/**
 * Builds the view for each native ad format. The parent only supplies the context, so the caller
 * must attach the returned view. Each close button calls the destroy method of the class that
 * shows that format; the big-image ad is shown by both interstitials, so its close button calls
 * both, and each closes only an ad of its own.
 */
public class NativeViewFactory {

    public static View createBigImgAdView(INativeAd ad, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with a null root leaves the layout's root attributes unapplied until the
        // caller adds the view to a container.
        View view = inflater.inflate(R.layout.ad_item_native_big_img_for_native_interstitial, null);
        PPSNativeView ppsNativeView = view.findViewById(R.id.ad_root_layout);
        ppsNativeView.register(ad);
        TextView titleTv = view.findViewById(R.id.ad_title_tv);
        ImageView img = view.findViewById(R.id.ad_img_iv);
        TextView adLabelTv = view.findViewById(R.id.ad_label_tv);
        AppDownloadButton adDownloadBtn = view.findViewById(R.id.ad_download_btn);
        ImageView closeIv = view.findViewById(R.id.close_iv);

        titleTv.setText(ad.getTitle());
        adLabelTv.setText(ad.getLabel());

        // register returns whether the download button was accepted for this ad. On true, the
        // button is shown and refreshStatus brings its state up to date. On false, GONE removes it
        // from the layout so it takes no space.
        if (ppsNativeView.register(adDownloadBtn)) {
            adDownloadBtn.setVisibility(View.VISIBLE);
            adDownloadBtn.refreshStatus();
        } else {
            adDownloadBtn.setVisibility(View.GONE);
        }

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeInsertActivity.destroyAd();
                NativeInsertActivity2.destroyAd();
            }
        });

        // Only the first ImageInfo is displayed. The ad must supply at least one, because get(0)
        // on an empty list throws IndexOutOfBoundsException.
        ImageInfo imageInfo = ad.getImageInfos().get(0);
        UiHelper.loadImg(imageInfo, img);
        return view;
    }

    /**
     * The icon format binds only the image and the close icon. It sets no title, label or download
     * button.
     */
    public static View createIconAdView(INativeAd ad, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.ad_item_native_icon, null);
        PPSNativeView ppsNativeView = view.findViewById(R.id.ad_root_layout);
        ppsNativeView.register(ad);
        ImageView img = view.findViewById(R.id.ad_img_iv);
        ImageView closeIv = view.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeIcon.destroy();
            }
        });
        ImageInfo imageInfo = ad.getImageInfos().get(0);
        UiHelper.loadImg(imageInfo, img);
        return view;
    }

    /**
     * Built the same way as the icon view, but from the banner layout, with its close icon tied to
     * NativeBanner.destroy.
     */
    public static View createBannerAdView(INativeAd ad, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.ad_item_native_banner, null);
        PPSNativeView ppsNativeView = view.findViewById(R.id.ad_root_layout);
        ppsNativeView.register(ad);
        ImageView img = view.findViewById(R.id.ad_img_iv);
        ImageView closeIv = view.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeBanner.destroy();
            }
        });
        // Like the other formats, this shows the first image only and needs the image list to be
        // non-empty.
        ImageInfo imageInfo = ad.getImageInfos().get(0);
        UiHelper.loadImg(imageInfo, img);
        return view;
    }
}
