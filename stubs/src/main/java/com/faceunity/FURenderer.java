// Stand-in for FaceUnity's FURenderer helper over the native Nama beauty engine (not served): it applies no
// effect, so each frame passes through unchanged (the input texture is returned and the input image copied into
// the read-back buffer); it never tracks a face, so its listeners are not called, and its options change nothing.
package com.faceunity;

import android.content.Context;

public class FURenderer {

    private FURenderer() {
    }

    public void onSurfaceCreated() {
    }

    public void onSurfaceDestroyed() {
    }

    public int onDrawFrame(byte[] img, int tex, int w, int h, byte[] readBackImg, int readBackW, int readBackH) {
        if (img != null && readBackImg != null) {
            System.arraycopy(img, 0, readBackImg, 0, Math.min(img.length, readBackImg.length));
        }
        return tex;
    }

    public void onCameraChange(int currentCameraType, int inputImageOrientation) {
    }

    public interface OnFUDebugListener {
        void onFpsChange(double fps, double renderTime);
    }

    public interface OnTrackingStatusChangedListener {
        void onTrackingStatusChanged(int status);
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder maxFaces(int maxFaces) {
            return this;
        }

        public Builder createEGLContext(boolean createEGLContext) {
            return this;
        }

        public Builder needReadBackImage(boolean needReadBackImage) {
            return this;
        }

        public Builder setOnFUDebugListener(OnFUDebugListener onFUDebugListener) {
            return this;
        }

        public Builder setOnTrackingStatusChangedListener(OnTrackingStatusChangedListener listener) {
            return this;
        }

        public Builder inputTextureType(int inputTextureType) {
            return this;
        }

        public FURenderer build() {
            return new FURenderer();
        }
    }
}
