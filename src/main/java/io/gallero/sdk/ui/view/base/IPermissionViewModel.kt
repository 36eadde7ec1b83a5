/*
 * Declares a view model's camera permission actions, plus a shared flow reporting whether camera
 * permission is granted.
 */
package io.gallero.sdk.ui.view.base

import kotlinx.coroutines.flow.SharedFlow

interface IPermissionViewModel {
    fun onActivateCameraPermission()
    val cameraPermissionGranted: SharedFlow<Boolean>
    fun checkPermission()
    fun cameraPermissionChanged()
}
