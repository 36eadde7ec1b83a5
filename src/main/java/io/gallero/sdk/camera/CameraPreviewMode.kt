package io.gallero.sdk.camera

import java.io.Serializable

/**
 * How the preview is scaled into the camera view.
 */
enum class CameraPreviewMode : Serializable {
    /** The whole frame is shown; the view may have empty borders. */
    FIT_IN,

    /** The frame fills the view; its overflowing edges are cut off. */
    FILL_IN
}
