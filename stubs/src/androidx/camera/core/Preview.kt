// Stand-in for CameraX's androidx.camera.core.Preview (not served on Maven Central): streams the stand-in
// camera's picture to a surface provider (a PreviewView) while it is active.
package androidx.camera.core

import android.util.Size
import android.view.Surface
import androidx.camera.core.impl.ImageOutputConfig

/** The camera preview. */
class Preview private constructor(targetRotation: Int) : UseCase(targetRotation) {

    /** Where the preview streams to: told the stream's size when it starts, null when it stops. */
    fun interface SurfaceProvider {
        fun onStreamChanged(resolution: Size?)
    }

    private var surfaceProvider: SurfaceProvider? = null
    private var streamingTo: SurfaceProvider? = null

    /** The size of the stream, once the preview is bound. */
    val attachedSurfaceResolution: Size?
        get() = resolution

    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) {
        this.surfaceProvider = surfaceProvider
        onStateChanged()
    }

    override fun onStateChanged() {
        val target = if (isActive) surfaceProvider else null
        if (target === streamingTo) return
        streamingTo?.onStreamChanged(null)
        streamingTo = target
        target?.onStreamChanged(resolution)
    }

    class Builder : ImageOutputConfig.Builder<Builder> {
        private var targetRotation = Surface.ROTATION_0
        private var targetResolution: Size? = null
        private var targetAspectRatio = AspectRatio.RATIO_4_3
        private var defaultResolution: Size? = null

        override fun setTargetRotation(rotation: Int) = apply { targetRotation = rotation }
        override fun setTargetResolution(resolution: Size) = apply { targetResolution = resolution }
        override fun setTargetAspectRatio(aspectRatio: Int) = apply { targetAspectRatio = aspectRatio }
        override fun setDefaultResolution(resolution: Size) = apply { defaultResolution = resolution }

        fun build() = Preview(targetRotation)
    }
}
