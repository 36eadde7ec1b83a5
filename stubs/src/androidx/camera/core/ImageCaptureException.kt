// Stand-in for CameraX's androidx.camera.core.ImageCaptureException (not served on Maven Central).
package androidx.camera.core

/** A capture that failed; [imageCaptureError] is one of the ImageCapture.ERROR_* constants. */
class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) :
    Exception(message, cause)
