package com.zennolio.usee.module_work.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.TimeUnit;

/**
 * Glide loading of covers and video previews.
 */
public class GlideEngine {

    private static GlideEngine instance;

    public static synchronized GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    /**
     * Loads a picture, or the frame at frameSecond of a video, from a URL or a file path,
     * center-cropped with corners rounded by radiusDp.
     */
    public void loadRoundCorner(Context context, ImageView imageView, String path, int radiusDp, int frameSecond) {
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(Math.max(1, Utility.dip2px(context, radiusDp))))
                .frame(TimeUnit.SECONDS.toMicros(frameSecond));
        Glide.with(context).load(path).apply(options).into(imageView);
    }
}
