package io.gallero.sdk.camera

/**
 * Told when the camera starts and stops delivering preview frames.
 */
interface CameraStateCallback {
    /**
     * Auto snapping controllers snap only after this and before onPause.
     */
    fun onResume()

    fun onPause()
}
