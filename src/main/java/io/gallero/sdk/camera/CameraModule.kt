package io.gallero.sdk.camera

import java.io.Serializable

/**
 * The camera to open.
 */
enum class CameraModule : Serializable {
    BACK,
    /**
     * The front camera, with its frames not mirrored.
     */
    FRONT,

    /** The front camera with its preview frames mirrored. */
    FRONT_MIRRORED
}
