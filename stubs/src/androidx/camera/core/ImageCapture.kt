// Stand-in for CameraX's androidx.camera.core.ImageCapture (not served on Maven Central): while it is active,
// takePicture hands a JPEG of the stand-in camera's picture to the callback on the given executor.
package androidx.camera.core

import android.graphics.ImageFormat
import android.util.Size
import android.view.Surface
import androidx.camera.core.impl.ImageOutputConfig
import java.nio.ByteBuffer
import java.util.concurrent.Executor

/** Still capture. */
class ImageCapture private constructor(
    targetRotation: Int,
    val jpegQuality: Int,
    val captureMode: Int
) : UseCase(targetRotation) {

    /** Receives the captured image (a JPEG in one plane; it must be closed) or the error. */
    abstract class OnImageCapturedCallback {
        open fun onCaptureSuccess(image: ImageProxy) {}

        open fun onError(exception: ImageCaptureException) {}
    }

    /** Nothing streams to a capture: takePicture asks whether it is active. */
    override fun onStateChanged() {}

    fun takePicture(executor: Executor, callback: OnImageCapturedCallback) {
        val camera = camera
        if (!isActive || camera == null) {
            executor.execute {
                callback.onError(ImageCaptureException(ERROR_CAMERA_CLOSED, "The camera is not open", null))
            }
            return
        }
        val rotationDegrees = StandInCamera.rotationDegrees(camera.lensFacing, targetRotation)
        executor.execute {
            val (jpeg, size) = StandInCamera.jpeg(jpegQuality, rotationDegrees)
            val plane = StandInImageProxy.Plane(ByteBuffer.wrap(jpeg), 0, 0)
            callback.onCaptureSuccess(
                StandInImageProxy(ImageFormat.JPEG, size.width, size.height, arrayOf(plane), rotationDegrees)
            )
        }
    }

    class Builder : ImageOutputConfig.Builder<Builder> {
        private var targetRotation = Surface.ROTATION_0
        private var targetResolution: Size? = null
        private var targetAspectRatio = AspectRatio.RATIO_4_3
        private var defaultResolution: Size? = null
        private var jpegQuality = 95
        private var ioExecutor: Executor? = null
        private var captureMode = CAPTURE_MODE_MINIMIZE_LATENCY

        override fun setTargetRotation(rotation: Int) = apply { targetRotation = rotation }
        override fun setTargetResolution(resolution: Size) = apply { targetResolution = resolution }
        override fun setTargetAspectRatio(aspectRatio: Int) = apply { targetAspectRatio = aspectRatio }
        override fun setDefaultResolution(resolution: Size) = apply { defaultResolution = resolution }
        fun setJpegQuality(quality: Int) = apply { jpegQuality = quality }
        fun setIoExecutor(executor: Executor) = apply { ioExecutor = executor }
        fun setCaptureMode(mode: Int) = apply { captureMode = mode }

        fun build() = ImageCapture(targetRotation, jpegQuality, captureMode)
    }

    companion object {
        const val CAPTURE_MODE_MAXIMIZE_QUALITY = 0
        const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
        const val ERROR_CAMERA_CLOSED = 3
    }
}
