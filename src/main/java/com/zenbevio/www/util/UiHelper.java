package com.zenbevio.www.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.zenbevio.www.MainActivity;

public class UiHelper {

    /**
     * Reads the image off the UI thread and sets it on the view on the UI thread.
     */
    public static void loadImg(ImageInfo imageInfo, ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(imageInfo.getUrl());
                MainActivity.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }
}
