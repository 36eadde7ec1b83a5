// Stand-in for CameraX's androidx.camera.extensions.ExtensionsManager and ExtensionMode (not served on Maven
// Central). The stand-in camera offers no vendor extensions, so none is available and selectors stay as they are.
package androidx.camera.extensions

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.DoneFuture
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.common.util.concurrent.ListenableFuture

/** Vendor camera extensions. */
class ExtensionsManager private constructor() {

    fun isExtensionAvailable(baseCameraSelector: CameraSelector, mode: Int): Boolean = false

    /** Real CameraX refuses a mode that is not available; the stand-in has none, so it refuses every mode. */
    fun getExtensionEnabledCameraSelector(baseCameraSelector: CameraSelector, mode: Int): CameraSelector =
        throw IllegalArgumentException("Extension mode $mode is not available")

    companion object {
        @JvmStatic
        fun getInstanceAsync(context: Context, cameraProvider: ProcessCameraProvider): ListenableFuture<ExtensionsManager> =
            DoneFuture(ExtensionsManager())
    }
}

/** Extension modes. */
object ExtensionMode {
    const val AUTO = 5
}
