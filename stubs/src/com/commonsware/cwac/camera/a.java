// Stand-in for the CWAC Camera1 library's camera view (com.commonsware.cwac.camera, obfuscated name `a`; the SDK
// embeds the library under obfuscated names and it is not served on Maven Central). Only the members the SDK
// calls. It drives android.hardware.Camera (Robolectric's ShadowCamera under tests: a test registers the device's
// cameras with ShadowCamera.addCameraInfo). No device delivers frames here, so the view does: the scene is the
// picture placed in androidx.camera.core.StandInCamera, as for the CameraX stand-in; preview frames (NV21, sensor
// orientation, every StandInCamera.FRAME_INTERVAL_MS of main-looper time into the queued callback buffers) and
// pictures (JPEG) are made of it.
package com.commonsware.cwac.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.camera.core.StandInCamera;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A view showing the camera preview: it opens the camera in {@link #onResume()}, streams preview frames to the
 * preview callback and takes pictures for its {@link CameraHost}.
 */
public class a extends FrameLayout implements Camera.AutoFocusCallback {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConcurrentLinkedQueue<byte[]> callbackBuffers = new ConcurrentLinkedQueue<>();
    private final PreviewStrategy previewStrategy;
    private final Runnable frameTask = this::deliverFrame;
    private CameraHost host;
    private Camera camera;
    private Camera.Parameters cameraParameters;
    private Camera.Size previewSize;
    private Camera.PreviewCallback previewCallback;
    private int displayOrientation;
    private boolean previewing;
    private Bitmap framePicture;
    private int frameGeneration;
    private byte[] frameNv21;

    public a(Context context) {
        super(context);
        previewStrategy = new PreviewStrategy(context);
        addView(previewStrategy.a(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CameraHost getCameraHost() {
        return host;
    }

    public void setCameraHost(CameraHost host) {
        this.host = host;
    }

    /** The camera's parameters; null while it is closed. */
    public Camera.Parameters getCameraParameters() {
        return cameraParameters;
    }

    public void setCameraParameters(Camera.Parameters parameters) {
        setCameraParametersSync(parameters);
    }

    public void setCameraParametersSync(Camera.Parameters parameters) {
        cameraParameters = parameters;
        if (camera != null && parameters != null) {
            camera.setParameters(parameters);
        }
    }

    /** The preview frame size, in sensor orientation; null before the preview starts. */
    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    /** Degrees clockwise the camera's buffers must be turned to stand upright on the display. */
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public PreviewStrategy getPreviewStrategy() {
        return previewStrategy;
    }

    /** Opens the host's camera; the preview starts once the view has handled the opening. */
    public void onResume() {
        if (camera != null) {
            return;
        }
        int cameraId = host.getCameraId();
        camera = Camera.open(cameraId);
        cameraParameters = camera.getParameters();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = displayDegrees();
        displayOrientation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(displayOrientation);
        onCameraOpen(camera);
        handler.post(this::startPreview);
    }

    /** Stops the preview and releases the camera. */
    public void onPause() {
        handler.removeCallbacksAndMessages(null);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
        camera = null;
        cameraParameters = null;
        previewing = false;
        previewCallback = null;
        callbackBuffers.clear();
    }

    /** Called when the camera has been opened. */
    public void onCameraOpen(Camera camera) {
    }

    /** Chooses the preview size with the host and starts the preview. */
    public void startPreview() {
        if (camera == null || cameraParameters == null) {
            return;
        }
        Camera.Parameters parameters = cameraParameters;
        previewSize = host.getPreviewSize(displayOrientation, getWidth(), getHeight(), parameters);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        cameraParameters = host.adjustPreviewParameters(parameters);
        startPreviewSync();
    }

    public void startPreviewSync() {
        if (camera == null) {
            return;
        }
        camera.setParameters(cameraParameters);
        camera.startPreview();
        previewing = true;
        previewStrategy.a().invalidate();
        handler.removeCallbacks(frameTask);
        handler.postDelayed(frameTask, StandInCamera.FRAME_INTERVAL_MS);
    }

    public void stopPreview() {
        handler.removeCallbacks(frameTask);
        if (camera != null) {
            camera.stopPreview();
        }
        previewing = false;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        handler.post(() -> setPreviewCallbackSync(callback));
    }

    public void setPreviewCallbackSync(Camera.PreviewCallback callback) {
        previewCallback = callback;
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(callback);
        }
    }

    /** Queues a buffer for the next preview frame; any thread. */
    public void addPreviewCallbackBuffer(byte[] buffer) {
        callbackBuffers.add(buffer);
    }

    public void addPreviewCallbackBufferSync(byte[] buffer) {
        addPreviewCallbackBuffer(buffer);
    }

    /** Autofocus is there while the preview runs. */
    public boolean isAutoFocusAvailable() {
        return previewing;
    }

    /** Focuses the camera; the stand-in lens is in focus at once, so the result follows on the main looper. */
    public void autoFocus() {
        Camera focused = camera;
        if (focused == null) {
            return;
        }
        focused.autoFocus(this);
        // Success is always reported, straight away on the main looper; a real camera reports its
        // own result once focusing ends.
        handler.post(() -> onAutoFocus(true, focused));
    }

    public void cancelAutoFocus() {
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }

    /** Hands the focus result to the host. */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (host instanceof Camera.AutoFocusCallback) {
            ((Camera.AutoFocusCallback) host).onAutoFocus(success, camera);
        }
    }

    /** Takes a picture of the scene and hands the JPEG to the host, after its shutter callback. */
    public void takePicture(PictureTransaction xact) {
        if (camera == null) {
            return;
        }
        Camera.ShutterCallback shutter = host.getShutterCallback();
        int quality = cameraParameters.getJpegQuality();
        int orientation = displayOrientation;
        // Camera.takePicture is never called and the preview keeps running; on a real Camera1
        // device the preview stops after a picture and must be restarted.
        handler.post(() -> {
            if (shutter != null) {
                shutter.onShutter();
            }
            host.saveImage(xact, StandInCamera.INSTANCE.jpeg(quality, orientation).getFirst(), orientation);
        });
    }

    /** Starts a zoom to the given zoom index; {@link ZoomTransaction#now()} applies it. */
    public ZoomTransaction zoomTo(int level) {
        return new ZoomTransaction(level);
    }

    private void deliverFrame() {
        if (!previewing) {
            return;
        }
        handler.postDelayed(frameTask, StandInCamera.FRAME_INTERVAL_MS);
        Camera.PreviewCallback callback = previewCallback;
        byte[] buffer = callbackBuffers.peek();
        byte[] frame = frame();
        // A buffer too small for the frame stays at the head of the queue and the frame is
        // skipped; Camera1 instead removes it and calls back with null data.
        if (callback == null || buffer == null || buffer.length < frame.length) {
            return;
        }
        callbackBuffers.poll();
        System.arraycopy(frame, 0, buffer, 0, frame.length);
        callback.onPreviewFrame(buffer, camera);
    }

    /** The scene as the lens sees it at the preview size: filling the frame, in sensor orientation, as NV21. */
    private byte[] frame() {
        Bitmap picture = StandInCamera.getPicture();
        if (frameNv21 != null && picture == framePicture && (picture == null || picture.getGenerationId() == frameGeneration)) {
            return frameNv21;
        }
        boolean sideways = displayOrientation % 180 != 0;
        int width = sideways ? previewSize.height : previewSize.width;
        int height = sideways ? previewSize.width : previewSize.height;
        Bitmap upright = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        StandInCamera.INSTANCE.draw(new Canvas(upright), width, height, true);
        StandInCamera.YuvFrame yuv = StandInCamera.INSTANCE.toYuv(StandInCamera.INSTANCE.toSensor(upright, displayOrientation));
        byte[] nv21 = new byte[yuv.getY().length + 2 * yuv.getU().length];
        System.arraycopy(yuv.getY(), 0, nv21, 0, yuv.getY().length);
        for (int i = 0; i < yuv.getU().length; i++) {
            nv21[yuv.getY().length + 2 * i] = yuv.getV()[i];
            nv21[yuv.getY().length + 2 * i + 1] = yuv.getU()[i];
        }
        framePicture = picture;
        frameGeneration = picture == null ? 0 : picture.getGenerationId();
        frameNv21 = nv21;
        return nv21;
    }

    private int displayDegrees() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** Holds the widget the preview is shown on. */
    public final class PreviewStrategy {
        private final View widget;

        PreviewStrategy(Context context) {
            widget = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    StandInCamera.INSTANCE.draw(canvas, getWidth(), getHeight(), host == null || host.useFullBleedPreview());
                }
            };
            widget.setWillNotDraw(false);
        }

        /** The preview widget. */
        public View a() {
            return widget;
        }
    }

    /** A requested zoom; {@link #onComplete} runs once it is applied. */
    public final class ZoomTransaction {
        private final int level;
        private Runnable onComplete;

        ZoomTransaction(int level) {
            this.level = level;
        }

        public Runnable getOnComplete() {
            return onComplete;
        }

        public void setOnComplete(Runnable onComplete) {
            this.onComplete = onComplete;
        }

        /** Applies the zoom to the camera. */
        public void now() {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setZoom(level);
            camera.setParameters(parameters);
            if (onComplete != null) {
                onComplete.run();
            }
        }
    }
}
