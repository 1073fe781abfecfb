/*
 * Drives a local camera preview through OpenGL ES 2.0. The camera thread opens the camera and
 * stores a copy of each NV21 preview in mFrame; requestRender then wakes the GL thread, which
 * latches the matching texture, lets the listener filter it and draws the result as a full-screen
 * quad. The two threads share the SurfaceTexture, the latest frame and the preview size and
 * orientation through volatile fields. onCreate must come before onResume, so that the camera
 * thread exists when onSurfaceCreated posts openCamera; onPause and onDestroy release the camera
 * on its thread and the GL objects on the GL thread.
 */
package com.zennolio.usee.module_agora.renderer;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Local camera for a call: the camera previews into an external texture and hands each NV21
 * frame, on this GLSurfaceView's thread, to the listener together with the texture; the texture
 * the listener returns (its beauty output) is drawn to the view. The camera is opened on its own
 * thread once the GL surface exists and released on pause.
 */
public class CameraRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "CameraRenderer";

    /**
     * Target preview size: nearestSize picks the supported size closest to it, and the size the
     * camera really uses replaces mPreviewWidth and mPreviewHeight.
     */
    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;

    public interface OnRendererStatusListener {

        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        /**
         * @return the texture to draw: textureId itself or a GL_TEXTURE_2D made from it
         */
        int onDrawFrame(byte[] img, int textureId, int width, int height, float[] mtx, long timeStamp);

        void onSurfaceDestroy();

        /**
         * @param cameraOrientation clockwise degrees that turn the camera's frames upright
         */
        void onCameraChange(int currentCameraType, int cameraOrientation);
    }

    /**
     * Shared by both programs: uMvpMatrix places and turns the quad on screen, and uTexMatrix maps
     * the quad's corners to texture coordinates (the SurfaceTexture's transform for the camera
     * texture, identity for a 2D one).
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMvpMatrix;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = uMvpMatrix * aPosition;\n"
                    + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";

    /**
     * Samples the camera's external texture; samplerExternalOES needs the extension line before
     * anything else.
     */
    private static final String FRAGMENT_SHADER_OES =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    /**
     * Samples a plain 2D texture, such as one the listener returns in place of the camera texture.
     */
    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    /**
     * Triangle strip over the four corners (bottom-left, bottom-right, top-left, top-right),
     * covering the whole viewport in clip space.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture corners in the same order as VERTICES, so the full texture maps onto the full quad.
     */
    private static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final Activity mActivity;
    private final GLSurfaceView mGLSurfaceView;
    private final OnRendererStatusListener mListener;

    /**
     * Created by onCreate and cleared by onDestroy; while it is null, onSurfaceCreated and
     * changeCamera leave the camera alone.
     */
    private HandlerThread mCameraThread;
    private Handler mCameraHandler;

    // Camera state, touched on the camera thread only.
    private Camera mCamera;
    /**
     * The facing to open; openCamera overwrites it with the facing it really got, which differs
     * when no camera of this facing exists.
     */
    private volatile int mCameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Set by openCamera on the camera thread and read by onDrawFrame on the GL thread, hence
     * volatile.
     */
    private volatile int mCameraOrientation;
    private volatile int mPreviewWidth = PREVIEW_WIDTH;
    private volatile int mPreviewHeight = PREVIEW_HEIGHT;
    /**
     * Newest preview copy; null before the first frame and after a release, and onDrawFrame then
     * draws only the black clear.
     */
    private volatile byte[] mFrame;

    // GL state, touched on the GL thread only (mSurfaceTexture is also handed to the camera).
    private volatile SurfaceTexture mSurfaceTexture;
    /**
     * Also the id the listener returns when it does no filtering, which is how onDrawFrame chooses
     * the OES program.
     */
    private int mOesTextureId;
    private int mOesProgram;
    private int m2dProgram;
    private final float[] mTexMatrix = new float[16];
    private final float[] mMvpMatrix = new float[16];
    /**
     * Texture matrix for a 2D texture from the listener, which needs no transform.
     */
    private final float[] mIdentity = new float[16];
    /**
     * Direct buffers, since glVertexAttribPointer reads them outside the Java heap.
     */
    private final FloatBuffer mVertices = floatBuffer(VERTICES);
    private final FloatBuffer mTextureCoords = floatBuffer(TEXTURE_COORDS);

    public CameraRenderer(Activity activity, GLSurfaceView glSurfaceView, OnRendererStatusListener listener) {
        mActivity = activity;
        mGLSurfaceView = glSurfaceView;
        mListener = listener;
        Matrix.setIdentityM(mIdentity, 0);
    }

    /**
     * Starts the camera thread; a running one is kept.
     */
    public void onCreate() {
        if (mCameraThread != null) {
            return;
        }
        // The Handler is bound to the new thread's looper, so every camera call posted through it
        // runs in order on that one thread.
        mCameraThread = new HandlerThread("CameraRenderer");
        mCameraThread.start();
        mCameraHandler = new Handler(mCameraThread.getLooper());
    }

    /**
     * The GL surface comes back, and with it (onSurfaceCreated) the camera.
     */
    public void onResume() {
        // Without onCreate first, mCameraHandler is null and the camera stays closed even though
        // the surface comes back.
        mGLSurfaceView.onResume();
    }

    public void onPause() {
        // Released on the camera thread, where it was opened, so it runs in order after any
        // openCamera already posted.
        if (mCameraHandler != null) {
            mCameraHandler.post(new Runnable() {
                @Override
                public void run() {
                    releaseCamera();
                }
            });
        }
        // Queued so the texture and programs are freed on the GL thread, whose context owns them;
        // onSurfaceCreated builds new ones.
        mGLSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseGl();
            }
        });
        mGLSurfaceView.onPause();
    }

    /**
     * Releases the camera, its thread and the GL objects; onCreate and onResume start again.
     */
    public void onDestroy() {
        if (mCameraHandler != null) {
            mCameraHandler.post(new Runnable() {
                @Override
                public void run() {
                    releaseCamera();
                }
            });
            // quitSafely still runs the releaseCamera already posted before the looper stops.
            mCameraThread.quitSafely();
            // Cleared so that a later onCreate starts a fresh thread.
            mCameraThread = null;
            mCameraHandler = null;
        }
        mGLSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseGl();
            }
        });
    }

    /**
     * Switches between the front and the back camera.
     */
    public void changeCamera() {
        // Before onCreate or after onDestroy there is no camera thread, so the switch is ignored.
        if (mCameraHandler == null) {
            return;
        }
        mCameraHandler.post(new Runnable() {
            @Override
            public void run() {
                // Release comes first because openCamera returns at once while mCamera is set.
                releaseCamera();
                mCameraType = mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT
                        ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
                // Reads the current surface texture; if the GL side is released it is null,
                // openCamera returns, and the new facing is kept for the next open.
                openCamera(mSurfaceTexture);
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread each time the surface's context is created, so the texture, the
        // programs and the SurfaceTexture are all new.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mOesTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOesTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        mOesProgram = buildProgram(VERTEX_SHADER, FRAGMENT_SHADER_OES);
        m2dProgram = buildProgram(VERTEX_SHADER, FRAGMENT_SHADER_2D);
        final SurfaceTexture surfaceTexture = new SurfaceTexture(mOesTextureId);
        mSurfaceTexture = surfaceTexture;
        // The listener sets up its own GL resources in this same context before any frame is
        // drawn.
        mListener.onSurfaceCreated(gl, config);
        // The final local copy makes the camera preview into this exact texture, not whatever
        // mSurfaceTexture holds when the post runs.
        if (mCameraHandler != null) {
            mCameraHandler.post(new Runnable() {
                @Override
                public void run() {
                    openCamera(surfaceTexture);
                }
            });
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Draws to the whole surface; the quad's clip-space corners then fill it.
        GLES20.glViewport(0, 0, width, height);
        mListener.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        byte[] frame = mFrame;
        SurfaceTexture surfaceTexture = mSurfaceTexture;
        // No frame yet, or the surface is released: only the black clear is left on screen.
        if (surfaceTexture == null || frame == null) {
            return;
        }
        // Latches the newest camera image into the OES texture; this needs the GL thread, whose
        // context owns the texture.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(mTexMatrix);
        // The listener gets the CPU copy and the texture at the camera's preview size, e.g.
        // 640x480 when that size is supported.
        int textureId = mListener.onDrawFrame(frame, mOesTextureId, mPreviewWidth, mPreviewHeight,
                mTexMatrix, surfaceTexture.getTimestamp());
        // The frames lie as the sensor sees them: turn them upright on screen, and mirror the
        // front camera as a mirror would.
        Matrix.setIdentityM(mMvpMatrix, 0);
        if (mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            Matrix.scaleM(mMvpMatrix, 0, -1f, 1f, 1f);
        }
        // The matrix turns the quad first and mirrors it after; rotating by minus the orientation
        // is clockwise, e.g. a front camera at 270 with the screen at rotation 0 turns the quad
        // 270 degrees clockwise.
        Matrix.rotateM(mMvpMatrix, 0, -mCameraOrientation, 0f, 0f, 1f);
        // An unchanged id means the listener made no texture of its own, so the external texture
        // is sampled with the camera transform; any other id is drawn as a 2D texture with no
        // transform.
        if (textureId == mOesTextureId) {
            draw(mOesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId, mTexMatrix);
        } else {
            draw(m2dProgram, GLES20.GL_TEXTURE_2D, textureId, mIdentity);
        }
    }

    /**
     * Draws the full-screen quad with the given program and texture; uniform and attribute
     * locations are looked up on each call.
     */
    private void draw(int program, int target, int textureId, float[] texMatrix) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvpMatrix"), 1, false, mMvpMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int textureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mVertices);
        GLES20.glEnableVertexAttribArray(textureCoord);
        GLES20.glVertexAttribPointer(textureCoord, 2, GLES20.GL_FLOAT, false, 0, mTextureCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(textureCoord);
        // Unbinds, so the listener's next GL calls start with no texture or program bound.
        GLES20.glBindTexture(target, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * On the GL thread: tells the listener, then frees the texture and the programs.
     */
    private void releaseGl() {
        // Null means already released or never made, so a second release (pause, then destroy)
        // does nothing.
        if (mSurfaceTexture == null) {
            return;
        }
        // The listener frees its GL resources first, while the context is still current.
        mListener.onSurfaceDestroy();
        mSurfaceTexture.release();
        mSurfaceTexture = null;
        // Dropping the frame keeps an old image from being drawn on the next surface.
        mFrame = null;
        GLES20.glDeleteTextures(1, new int[]{mOesTextureId}, 0);
        GLES20.glDeleteProgram(mOesProgram);
        GLES20.glDeleteProgram(m2dProgram);
    }

    /**
     * On the camera thread: opens the camera of mCameraType at the size nearest 640x480 and
     * previews into the surface texture.
     */
    private void openCamera(SurfaceTexture surfaceTexture) {
        // Already open, or no surface to preview into: nothing to do.
        if (mCamera != null || surfaceTexture == null) {
            return;
        }
        try {
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Takes the first camera of the wanted facing; if none matches, camera 0 is used.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == mCameraType) {
                    cameraId = i;
                    break;
                }
            }
            Camera.getCameraInfo(cameraId, info);
            mCameraType = info.facing;
            mCamera = Camera.open(cameraId);

            Camera.Parameters parameters = mCamera.getParameters();
            // E.g. of 1280x720, 640x480 and 352x288 the distances are 880, 0 and 480, so 640x480
            // is chosen; a null result keeps the camera's default size.
            Camera.Size size = nearestSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            mCamera.setParameters(parameters);
            // Read back, since the camera reports the size it actually uses.
            Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
            mPreviewWidth = previewSize.width;
            mPreviewHeight = previewSize.height;

            // Fixed when the camera opens; turning the screen later does not change it until the
            // camera reopens.
            mCameraOrientation = frameRotation(info);
            mListener.onCameraChange(mCameraType, mCameraOrientation);

            // NV21 takes 12 bits per pixel, so 640x480 needs 640*480*12/8 = 460800 bytes per
            // buffer.
            int bufferSize = mPreviewWidth * mPreviewHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
            // Three buffers let the camera fill one while the others are in use; with none free,
            // the camera drops frames.
            for (int i = 0; i < 3; i++) {
                mCamera.addCallbackBuffer(new byte[bufferSize]);
            }
            mCamera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // The GL thread reads its own copy, so the buffer can go straight back.
                    mFrame = data.clone();
                    camera.addCallbackBuffer(data);
                    // With a when-dirty render mode, this is what makes a draw happen, one per
                    // frame.
                    mGLSurfaceView.requestRender();
                }
            });
            // Preview starts after the callback and buffers are set, so the first frames reach the
            // callback.
            mCamera.setPreviewTexture(surfaceTexture);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "openCamera failed", e);
            // Frees a half-opened camera so a later openCamera can try again; it returns early
            // while mCamera is set.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (mCamera == null) {
            return;
        }
        try {
            // The callback goes first, so no frame arrives during the release.
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.stopPreview();
        } catch (Exception e) {
            Log.e(TAG, "stopPreview failed", e);
        }
        // Released even when stopping the preview failed.
        mCamera.release();
        mCamera = null;
        mFrame = null;
    }

    /**
     * Sum of width and height differences from 640x480; on a tie the earlier size in the list is
     * kept, and a null or empty list gives null.
     */
    private static Camera.Size nearestSize(List<Camera.Size> sizes) {
        Camera.Size nearest = null;
        int best = Integer.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            int distance = Math.abs(size.width - PREVIEW_WIDTH) + Math.abs(size.height - PREVIEW_HEIGHT);
            if (distance < best) {
                best = distance;
                nearest = size;
            }
        }
        return nearest;
    }

    /**
     * Clockwise degrees that turn the camera's frames upright on the screen as it is now turned.
     */
    private int frameRotation(Camera.CameraInfo info) {
        int degrees;
        switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        // Front: add the display rotation; back: subtract it, adding 360 to stay non-negative.
        // E.g. front 270 at ROTATION_90 gives (270+90)%360 = 0; back 90 at ROTATION_270 gives
        // (90-270+360)%360 = 180.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + degrees) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private static int buildProgram(String vertexSource, String fragmentSource) {
        // Each program compiles its own copy of the shared vertex source.
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // On failure the info log is written and the shader id is still returned.
        if (compiled[0] == 0) {
            Log.e(TAG, "shader: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Four bytes per float in native order; position goes back to 0 so GL reads from the
        // start.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
