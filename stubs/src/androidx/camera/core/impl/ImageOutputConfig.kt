// Stand-in for CameraX's androidx.camera.core.impl.ImageOutputConfig (not served on Maven Central): the output
// settings shared by the use case builders.
package androidx.camera.core.impl

import android.util.Size

/** Output settings of a use case. */
interface ImageOutputConfig {

    /**
     * The builder side. The stand-in camera has a single size, its picture's, so the resolution and aspect ratio
     * wishes are kept by the builders but cannot change what it streams.
     */
    interface Builder<B> {
        /** A [android.view.Surface] ROTATION_* constant. */
        fun setTargetRotation(rotation: Int): B

        fun setTargetResolution(resolution: Size): B

        /** An [androidx.camera.core.AspectRatio] constant. */
        fun setTargetAspectRatio(aspectRatio: Int): B

        fun setDefaultResolution(resolution: Size): B
    }
}
