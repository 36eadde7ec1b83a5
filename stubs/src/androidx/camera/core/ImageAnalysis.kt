// Stand-in for CameraX's androidx.camera.core.ImageAnalysis (not served on Maven Central). While it is active
// and has an analyzer, it hands a YUV_420_888 frame of the stand-in camera's picture to the analyzer (on the
// analyzer's executor) every StandInCamera.FRAME_INTERVAL_MS, paced on the main looper. Like the
// keep-only-latest strategy, no frame is delivered while the analyzer still holds the previous one.
package androidx.camera.core

import android.graphics.ImageFormat
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import androidx.camera.core.impl.ImageOutputConfig
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** Frame analysis. */
class ImageAnalysis private constructor(
    targetRotation: Int,
    val backpressureStrategy: Int,
    val imageQueueDepth: Int
) : UseCase(targetRotation) {

    /** Receives the frames; it must close each one. */
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    private var analyzer: Analyzer? = null
    private var executor: Executor? = null
    private var running = false
    private val frameHeld = AtomicBoolean(false)
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            deliverFrame()
            handler.postDelayed(this, StandInCamera.FRAME_INTERVAL_MS)
        }
    }

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
        onStateChanged()
    }

    override fun onStateChanged() {
        val run = isActive && analyzer != null
        if (run == running) return
        running = run
        if (run) handler.post(tick) else handler.removeCallbacks(tick)
    }

    private fun deliverFrame() {
        val analyzer = analyzer ?: return
        val executor = executor ?: return
        val camera = camera ?: return
        // Every strategy acts as keep-only-latest here. With block-producer, CameraX lets up to
        // imageQueueDepth frames be held.
        if (!frameHeld.compareAndSet(false, true)) return
        val rotationDegrees = StandInCamera.rotationDegrees(camera.lensFacing, targetRotation)
        val frame = StandInCamera.yuvFrame(rotationDegrees)
        val chromaStride = frame.width / 2
        val image = StandInImageProxy(
            ImageFormat.YUV_420_888, frame.width, frame.height,
            arrayOf(plane(frame.y, frame.width), plane(frame.u, chromaStride), plane(frame.v, chromaStride)),
            rotationDegrees
        ) { frameHeld.set(false) }
        executor.execute { analyzer.analyze(image) }
    }

    private fun plane(data: ByteArray, rowStride: Int) =
        StandInImageProxy.Plane(ByteBuffer.wrap(data).asReadOnlyBuffer(), rowStride, 1)

    class Builder : ImageOutputConfig.Builder<Builder> {
        private var targetRotation = Surface.ROTATION_0
        private var targetResolution: Size? = null
        private var targetAspectRatio = AspectRatio.RATIO_4_3
        private var defaultResolution: Size? = null
        private var backpressureStrategy = STRATEGY_KEEP_ONLY_LATEST
        private var imageQueueDepth = 6

        override fun setTargetRotation(rotation: Int) = apply { targetRotation = rotation }
        override fun setTargetResolution(resolution: Size) = apply { targetResolution = resolution }
        override fun setTargetAspectRatio(aspectRatio: Int) = apply { targetAspectRatio = aspectRatio }
        override fun setDefaultResolution(resolution: Size) = apply { defaultResolution = resolution }
        fun setBackpressureStrategy(strategy: Int) = apply { backpressureStrategy = strategy }
        fun setImageQueueDepth(depth: Int) = apply { imageQueueDepth = depth }

        // Setting both the target resolution and the aspect ratio doesn't throw here, unlike
        // CameraX.
        fun build() = ImageAnalysis(targetRotation, backpressureStrategy, imageQueueDepth)
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
    }
}
