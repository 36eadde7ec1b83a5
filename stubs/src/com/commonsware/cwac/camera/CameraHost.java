// Stand-in for the CWAC Camera1 library's camera host interface (com.commonsware.cwac.camera; the SDK embeds
// the library under obfuscated names and it is not served on Maven Central). Only the members the SDK calls.
package com.commonsware.cwac.camera;

import android.hardware.Camera;

/**
 * Decides how the camera is opened and configured and receives its pictures.
 */
public interface CameraHost {

    /** What the camera is opened for. */
    enum RecordingHint {
        STILL_ONLY
    }

    /** Adjusts the preview parameters before the preview starts. */
    Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters);

    /** The id of the camera to open. */
    int getCameraId();

    /** The picture size to request; the transaction may be null. */
    Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters);

    /** The preview size to request. */
    Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters);

    /** Called at the moment of capture; null for none. */
    Camera.ShutterCallback getShutterCallback();

    /** Receives a taken picture (JPEG) and its orientation in degrees. */
    void saveImage(PictureTransaction xact, byte[] image, int imageOrientation);

    /** Whether the preview fills the view, cropping the frame. */
    boolean useFullBleedPreview();
}
