package io.gallero.sdk.ui.view.base

import android.app.Activity

/**
 * Asks for the camera permission on behalf of a screen.
 */
interface PermissionAware {
    /**
     * Must be called with the Activity before any other method.
     */
    fun init(activity: Activity)

    fun openPermissionSettings()

    fun tryAskCameraPermission()

    fun activateCameraPermission()
}
