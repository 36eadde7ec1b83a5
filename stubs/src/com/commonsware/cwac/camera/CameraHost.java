// Stand-in for the CWAC Camera1 library's camera host interface (com.commonsware.cwac.camera; the SDK embeds
// the library under obfuscated names and it is not served on Maven Central). Only the members the SDK calls.
package com.commonsware.cwac.camera;

/**
 * Decides how the camera is opened and configured and receives its pictures.
 */
public interface CameraHost {

    /** What the camera is opened for. */
    enum RecordingHint {
        STILL_ONLY
    }
}
