package com.ixderen.module.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * Loads images into SimpleDraweeViews through Fresco. Fresco.initialize must run before any of
 * these. loadUrl plays animated images by itself.
 */
public class FrescoUtil {

    private FrescoUtil() {
    }

    /**
     * Called right after Fresco.initialize; the pipeline needs nothing more, so this does nothing.
     */
    public static void init(Context context) {
    }

    /**
     * A null or empty url clears the view's image.
     */
    public static void loadUrl(String url, SimpleDraweeView view) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(TextUtils.isEmpty(url) ? null : ImageRequest.fromUri(url))
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }

    /**
     * Decodes the image down to about width x height pixels, which saves memory in grids.
     */
    public static void loadUrl(String url, SimpleDraweeView view, int width, int height) {
        ImageRequest request = TextUtils.isEmpty(url) ? null : ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }

    /**
     * Loads a local file by path (an image, or a video whose first frame is shown), resized to
     * about width x height pixels.
     */
    public static void loadFile(SimpleDraweeView view, String path, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }

    /**
     * Starts an animated image once it is set and stops it after loopCount rounds. The round
     * length is read from the drawable when it offers getLoopDurationMs (Fresco's animated
     * drawables do); otherwise the animation keeps running.
     */
    public static void loadUrlAutoPalyLoopCount(String url, SimpleDraweeView view, final int loopCount) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, final Animatable animatable) {
                        if (animatable == null) {
                            return;
                        }
                        animatable.start();
                        long loopDuration = getLoopDurationMs(animatable);
                        if (loopDuration > 0 && loopCount > 0) {
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animatable.stop();
                                }
                            }, loopDuration * loopCount);
                        }
                    }
                })
                .build();
        view.setController(controller);
    }

    private static long getLoopDurationMs(Animatable animatable) {
        try {
            Object duration = animatable.getClass().getMethod("getLoopDurationMs").invoke(animatable);
            return duration instanceof Number ? ((Number) duration).longValue() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Shows the image blurred: a box blur of blurRadius pixels run iterations times over the
     * decoded bitmap.
     */
    public static void showUrlBlur(SimpleDraweeView view, String url, int iterations, int blurRadius) {
        ImageRequest request = TextUtils.isEmpty(url) ? null : ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(new BlurPostprocessor(iterations, blurRadius))
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }

    /**
     * Gives a copy of the image already fetched for url: from the bitmap memory cache, else decoded
     * from the disk cache. Null when it is in neither; nothing is downloaded.
     */
    public static Bitmap getBitmapFromCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ImageRequest request = ImageRequest.fromUri(url);
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchImageFromBitmapCache(request, null);
        try {
            CloseableReference<CloseableImage> ref = dataSource.getResult();
            if (ref != null) {
                try {
                    CloseableImage image = ref.get();
                    if (image instanceof CloseableBitmap) {
                        Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                        return bitmap.copy(bitmap.getConfig(), false);
                    }
                } finally {
                    CloseableReference.closeSafely(ref);
                }
            }
        } finally {
            dataSource.close();
        }
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(key);
        if (resource == null) {
            resource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(key);
        }
        if (resource instanceof FileBinaryResource) {
            return BitmapFactory.decodeFile(((FileBinaryResource) resource).getFile().getAbsolutePath());
        }
        return null;
    }

    /**
     * Blurs the decoded bitmap in place with Fresco's Java box blur.
     */
    private static class BlurPostprocessor extends BasePostprocessor {
        private final int iterations;
        private final int blurRadius;

        BlurPostprocessor(int iterations, int blurRadius) {
            this.iterations = iterations;
            this.blurRadius = blurRadius;
        }

        @Override
        public void process(Bitmap bitmap) {
            IterativeBoxBlurFilter.boxBlurBitmapInPlace(bitmap, iterations, blurRadius);
        }

        @Override
        public CacheKey getPostprocessorCacheKey() {
            return new SimpleCacheKey("blur;" + iterations + ";" + blurRadius);
        }
    }
}
