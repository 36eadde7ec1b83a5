// Stand-in for CameraX's androidx.camera.core.ImageProxy and ImageInfo (not served on Maven Central): an image
// the stand-in camera delivers, with the members the SDK calls.
package androidx.camera.core

import java.nio.ByteBuffer

/** An image from the camera: YUV_420_888 frames from ImageAnalysis, a JPEG from ImageCapture. */
interface ImageProxy : AutoCloseable {
    /** An [android.graphics.ImageFormat] constant. */
    val format: Int
    val width: Int
    val height: Int
    val planes: Array<PlaneProxy>
    val imageInfo: ImageInfo

    /** Gives the image back to the camera; ImageAnalysis delivers no new frame while one is held. */
    override fun close()

    /** One plane of the image: three (Y, U, V) for YUV_420_888, one holding the bytes for JPEG. */
    interface PlaneProxy {
        val rowStride: Int
        val pixelStride: Int
        val buffer: ByteBuffer
    }
}

/** What is known about an image. */
interface ImageInfo {
    /** Degrees clockwise the image must be turned to stand upright. */
    val rotationDegrees: Int
}
