// Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider (not served on Maven Central): binds
// use cases of the stand-in camera to a LifecycleOwner. They are active (the preview streams, frames and
// pictures are delivered) while that lifecycle is at least STARTED, and are unbound when it is destroyed.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.DoneFuture
import androidx.camera.core.StandInCameraDevice
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

/** The process-wide camera provider. Call it on the main thread. */
class ProcessCameraProvider private constructor(private val application: Context) {

    private val cameras = HashMap<Int, StandInCameraDevice>()
    private val bindings = ArrayList<Binding>()

    /** Binds [useCases] to [lifecycleOwner] on the camera [cameraSelector] picks, and returns that camera. */
    fun bindToLifecycle(
        lifecycleOwner: LifecycleOwner,
        cameraSelector: CameraSelector,
        vararg useCases: UseCase?
    ): Camera {
        val camera = cameras.getOrPut(cameraSelector.lensFacing) { StandInCameraDevice(cameraSelector.lensFacing) }
        val binding = bindings.firstOrNull { it.owner === lifecycleOwner && it.camera === camera }
            ?: Binding(lifecycleOwner, camera).also { bindings.add(it) }
        binding.useCases.addAll(useCases.filterNotNull())
        binding.update()
        lifecycleOwner.lifecycle.addObserver(binding)
        return camera
    }

    fun isBound(useCase: UseCase): Boolean = bindings.any { useCase in it.useCases }

    fun unbindAll() {
        bindings.toList().forEach { it.release() }
    }

    private inner class Binding(val owner: LifecycleOwner, val camera: StandInCameraDevice) : LifecycleEventObserver {
        val useCases = LinkedHashSet<UseCase>()

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) release() else update()
        }

        fun update() {
            val active = owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            useCases.forEach { it.setState(camera, active) }
        }

        fun release() {
            owner.lifecycle.removeObserver(this)
            bindings.remove(this)
            useCases.forEach { it.setState(null, false) }
            useCases.clear()
        }
    }

    companion object {
        private var instance: ProcessCameraProvider? = null

        /** The provider of the application [context] belongs to (a new one when the application changed). */
        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> {
            val application = context.applicationContext
            val provider = instance?.takeIf { it.application === application }
                ?: ProcessCameraProvider(application).also { instance = it }
            return DoneFuture(provider)
        }
    }
}
