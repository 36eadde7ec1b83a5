package io.gallero.sdk.ui.view.base

import io.gallero.sdk.ui.utils.Event

/**
 * Navigation events of the camera permission.
 */
sealed class PermissionEvents : Event {
    /**
     * The screen asks the user for the camera permission.
     */
    object RequestCameraPermission : PermissionEvents()

    /**
     * The screen lets the user grant the camera permission, from the system settings if it can't
     * ask any more.
     */
    object ShowCameraPermissionSetting : PermissionEvents()
}
