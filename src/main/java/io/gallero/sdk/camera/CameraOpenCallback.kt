/*
 * Listener for the camera opening; NULL is a shared no-op for callers that need none.
 */
package io.gallero.sdk.camera

fun interface CameraOpenCallback {
    fun onCameraOpened()
    companion object {
        val NULL: CameraOpenCallback = object : CameraOpenCallback {
            override fun onCameraOpened() {
                // do nothing
            }
        }
    }
}
