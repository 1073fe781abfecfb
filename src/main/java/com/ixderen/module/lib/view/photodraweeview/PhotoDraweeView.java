/*
 * Zoom and pan live in one Matrix that onDraw applies to the canvas before the drawee draws, so
 * Fresco's hierarchy still lays the photo out plain fit-centre. Each touch event goes to a
 * ScaleGestureDetector and a GestureDetector. Their callbacks change zoomMatrix and then call
 * fixBounds, which asks getDisplayRect where the photo now sits on screen and shifts it back into
 * place. That rectangle needs the image's pixel size, which the controller listener stores once
 * the final image is set; until then the whole padded view stands in. load and onSizeChanged reset
 * the zoom to identity.
 */
package com.ixderen.module.lib.view.photodraweeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

/**
 * A SimpleDraweeView for full-screen photos: pinch to zoom (1x to 3x), double tap to zoom in or
 * back out, drag to move a zoomed photo. The photo is laid out fit-centre. A single tap on the
 * photo goes to the OnPhotoTapListener; a tap beside it goes to the click listener.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    /**
     * Pinch zoom stops at MAX_SCALE; a double tap jumps to DOUBLE_TAP_SCALE, which is inside that
     * limit.
     */
    private static final float MAX_SCALE = 3.0f;
    private static final float DOUBLE_TAP_SCALE = 2.0f;

    /**
     * zoomMatrix is changed only by postScale with equal x and y factors, postTranslate and reset,
     * so identity means 1x and MSCALE_X is the current zoom.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * getDisplayRect reuses and returns this one object, so any rectangle it returned earlier
     * changes on the next call.
     */
    private final RectF mappedRect = new RectF();
    /**
     * A width or height of 0 means the size is not known yet; getDisplayRect then uses the padded
     * view instead.
     */
    private int imageWidth;
    private int imageHeight;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnPhotoTapListener onPhotoTapListener;

    public PhotoDraweeView(Context context) {
        super(context);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        initGestures(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        initGestures(context);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.onPhotoTapListener = listener;
    }

    /**
     * Shows url, with lowUrl (a smaller copy; may be empty) shown while url loads. The zoom is
     * reset. The context is not needed beyond the view's own.
     */
    public void setPhotoUri(String lowUrl, String url, boolean autoPlayAnimations, Context context) {
        load(lowUrl, url, autoPlayAnimations, null);
    }

    /**
     * Like setPhotoUri, with both images blurred: a box blur of blurRadius pixels run iterations
     * times.
     */
    public void showUrlBlur(String lowUrl, String url, boolean autoPlayAnimations, Context context, int iterations, int blurRadius) {
        load(lowUrl, url, autoPlayAnimations, new BlurPostprocessor(iterations, blurRadius));
    }

    private void load(String lowUrl, String url, boolean autoPlayAnimations, Postprocessor postprocessor) {
        // The zoom and the stored size are cleared before the new controller is set, so the new
        // photo starts unzoomed and the old photo's size is not used for it.
        zoomMatrix.reset();
        imageWidth = 0;
        imageHeight = 0;
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request(url, postprocessor))
                .setAutoPlayAnimations(autoPlayAnimations)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo != null) {
                            imageWidth = imageInfo.getWidth();
                            imageHeight = imageInfo.getHeight();
                            invalidate();
                        }
                    }
                });
        // The low-res request is added only when lowUrl is non-empty and differs from url, so the
        // same link is not asked for twice. The same postprocessor goes on both requests, so both
        // images get the same blur.
        if (!TextUtils.isEmpty(lowUrl) && !lowUrl.equals(url)) {
            builder.setLowResImageRequest(request(lowUrl, postprocessor));
        }
        setController(builder.build());
        invalidate();
    }

    /**
     * An empty or null url gives null instead of a request.
     */
    private static ImageRequest request(String url, Postprocessor postprocessor) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(postprocessor)
                .build();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The zoom is applied to super.onDraw only; restoring to saveCount stops the concatenated
        // matrix from affecting later drawing on this canvas.
        int saveCount = canvas.save();
        canvas.concat(zoomMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size changes the fit-centre rectangle the zoom and bounds were worked out
        // for, so the zoom starts over at 1x.
        zoomMatrix.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps this view receiving the whole gesture. super.onTouchEvent is not
        // called, so clicks reach the click listener only through performClick in
        // onSingleTapConfirmed.
        return true;
    }

    private void initGestures(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamp example: at scale 2.5 a raw factor of 1.5 becomes min(1.5, 3 / 2.5 = 1.2)
                // = 1.2, ending at 3.0; at scale 1.2 a factor of 0.5 is raised to 1 / 1.2 ≈ 0.833,
                // ending at 1.0.
                float factor = detector.getScaleFactor();
                // Keeps the total scale within 1x..MAX_SCALE.
                factor = Math.max(1.0f / scale, Math.min(factor, MAX_SCALE / scale));
                // Scaling about the pinch focus keeps the point between the fingers in place;
                // fixBounds then pulls the edges back.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixBounds();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x, or during a pinch, the drag is not used and the parent is left free to
                // take it.
                if (getScale() <= 1.0f || scaleDetector.isInProgress()) {
                    return false;
                }
                // A zoomed photo keeps the drag from the parent pager.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // distanceX and distanceY are the previous position minus the current one, so
                // negating them moves the photo with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                fixBounds();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x goes back to fit; at 1x it zooms to 2x about the tap point.
                if (getScale() > 1.0f) {
                    zoomMatrix.reset();
                } else {
                    zoomMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    fixBounds();
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The tap becomes fractions of the drawn rectangle; for example, left 100, width
                // 400 and a tap at x 300 give x = 0.5.
                RectF rect = getDisplayRect();
                if (onPhotoTapListener != null && rect.contains(e.getX(), e.getY())) {
                    onPhotoTapListener.onPhotoTap(PhotoDraweeView.this,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                } else {
                    // Also used when no photo listener is set, so the tap then goes to the click
                    // listener.
                    performClick();
                }
                return true;
            }
        });
    }

    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // There is no rotation or skew and x and y always scale together, so MSCALE_X alone gives
        // the zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Where the photo is drawn now: its fit-centre rectangle (the whole view while its size is not
     * known yet) moved by the zoom.
     */
    private RectF getDisplayRect() {
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = viewWidth;
        float height = viewHeight;
        if (imageWidth > 0 && imageHeight > 0) {
            // Example: a 1080x1920 view and a 2000x1000 image give fit = min(0.54, 1.92) = 0.54,
            // so the photo is 1080x540 with a top offset of (1920 - 540) / 2 = 690.
            float fit = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
            width = imageWidth * fit;
            height = imageHeight * fit;
        }
        float left = getPaddingLeft() + (viewWidth - width) / 2;
        float top = getPaddingTop() + (viewHeight - height) / 2;
        mappedRect.set(left, top, left + width, top + height);
        // mapRect applies the zoom, turning the fit-centre layout rectangle into screen
        // coordinates.
        zoomMatrix.mapRect(mappedRect);
        return mappedRect;
    }

    /**
     * Moves the zoomed photo so that it covers the view where it is larger than the view, and is
     * centred where it is smaller.
     */
    private void fixBounds() {
        RectF rect = getDisplayRect();
        float width = getWidth();
        float height = getHeight();
        float dx = 0;
        float dy = 0;
        // Example on a 1080-wide view: a 2160-wide rectangle with left 100 gives dx = -100, so its
        // left edge meets the view's left edge. A 540-wide rectangle is centred with left 270,
        // whatever left it had before.
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        // Both axes are corrected in one translate, after both offsets are known.
        zoomMatrix.postTranslate(dx, dy);
        invalidate();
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
            // Both blur settings are in the key, so images blurred differently are cached apart
            // from each other and from the unblurred image.
            return new SimpleCacheKey("blur;" + iterations + ";" + blurRadius);
        }
    }
}
