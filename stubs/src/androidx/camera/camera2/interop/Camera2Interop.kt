// Stand-in for CameraX's androidx.camera.camera2.interop.Camera2Interop (not served on Maven Central): sets
// Camera2 capture request options on a use case builder. The stand-in camera has no lens or sensor to apply
// them to, so they are kept by the extender only.
package androidx.camera.camera2.interop

import android.hardware.camera2.CaptureRequest
import androidx.camera.core.impl.ImageOutputConfig

/** Camera2 options for CameraX use cases. */
object Camera2Interop {

    class Extender<T>(private val baseBuilder: ImageOutputConfig.Builder<T>) {
        private val captureRequestOptions = HashMap<CaptureRequest.Key<*>, Any?>()

        fun <V> setCaptureRequestOption(key: CaptureRequest.Key<V>, value: V): Extender<T> = apply {
            captureRequestOptions[key] = value
        }
    }
}
