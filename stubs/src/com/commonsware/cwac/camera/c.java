// Stand-in for the CWAC Camera1 library's simple camera host (com.commonsware.cwac.camera, obfuscated name `c`;
// the SDK embeds the library under obfuscated names and it is not served on Maven Central). Only the members the
// SDK calls. No device is driven here: each member gives the plain answer from the camera parameters it is
// handed, and the SDK's CameraHost overrides the rest.
package com.commonsware.cwac.camera;

import android.content.Context;
import android.hardware.Camera;

/**
 * A camera host with plain defaults: the back camera, the parameters as the camera offers them, the largest
 * picture size, no shutter callback.
 */
public class c implements CameraHost, Camera.AutoFocusCallback {
    /** The context is for the device work, which the stand-in does not do. */
    public c(Context context) {
    }

    /** Adjusts the preview parameters before the preview starts; here they are kept as they are. */
    public Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters) {
        return parameters;
    }

    /** The first camera facing the way {@link #useFrontFacingCamera()} asks for; camera 0 if none does. */
    @Override
    public int getCameraId() {
        int facing = useFrontFacingCamera() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return 0;
    }

    /** The picture size to request: the largest supported one. */
    public Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters) {
        Camera.Size result = null;
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            if (result == null || size.width * size.height > result.width * result.height) {
                result = size;
            }
        }
        return result;
    }

    /** The preview size to request: the camera's current one. */
    public Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters) {
        // The current preview size comes back unchanged; CWAC's simple host instead picks a
        // supported size fitting the view's aspect ratio.
        return parameters.getPreviewSize();
    }

    public RecordingHint getRecordingHint() {
        return RecordingHint.STILL_ONLY;
    }

    /** Called at the moment of capture; null for none. */
    public Camera.ShutterCallback getShutterCallback() {
        return null;
    }

    /** The result of an autofocus run; nothing to do here. */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    /** Receives a taken picture (JPEG) and its orientation in degrees; dropped here. */
    public void saveImage(PictureTransaction xact, byte[] image, int imageOrientation) {
    }

    public boolean useFrontFacingCamera() {
        return false;
    }

    /** Whether the preview fills the view, cropping the frame. */
    public boolean useFullBleedPreview() {
        return false;
    }
}
