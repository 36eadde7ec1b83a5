// Stand-in for CameraX's androidx.camera.core.UseCase (not served on Maven Central): the part a camera provider
// binds to a lifecycle.
package androidx.camera.core

import android.util.Size

/**
 * A use case of the camera. It is active while it is bound and the lifecycle it is bound to is at least
 * STARTED; [onStateChanged] tells the subclass when that changes.
 */
abstract class UseCase internal constructor(
    /** A [android.view.Surface] ROTATION_* constant. */
    var targetRotation: Int
) {
    internal var camera: StandInCameraDevice? = null
        private set
    internal var isActive = false
        private set

    /** The size the camera streams to this use case, fixed when it is bound; null while unbound. */
    internal var resolution: Size? = null
        private set

    internal fun setState(camera: StandInCameraDevice?, active: Boolean) {
        if (camera == null) {
            resolution = null
        } else if (this.camera == null) {
            resolution = StandInCamera.resolution(StandInCamera.rotationDegrees(camera.lensFacing, targetRotation))
        }
        this.camera = camera
        isActive = active && camera != null
        onStateChanged()
    }

    internal abstract fun onStateChanged()
}
