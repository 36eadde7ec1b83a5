package io.gallero.sdk.ui.camera

import androidx.camera.core.ImageProxy
import java.util.concurrent.Executor

/**
 * Copies the JPEG bytes out of a captured [image], closes the image, and hands the bytes to
 * [callback] on [executor].
 */
class JPEGImageSaver(
    private val image: ImageProxy,
    private val executor: Executor,
    private val callback: Callback
) : Runnable {

    /**
     * Receives the saved JPEG.
     */
    interface Callback {
        fun onImageSaved(data: ByteArray)
    }

    override fun run() {
        val buffer = image.planes[0].buffer
        // Rewinding makes the copy start at the first byte even if the plane buffer was read
        // before.
        buffer.rewind()
        val data = ByteArray(buffer.remaining())
        buffer.get(data)
        // The bytes are already copied, so the image is closed before the callback runs.
        image.close()
        executor.execute { callback.onImageSaved(data) }
    }
}
