package io.gallero.sdk.ui.view.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Holds the camera permission state of a screen; the last state is replayed to new collectors.
 */
class PermissionViewModel(
    private val checkCameraPermissionUseCase: CheckCameraPermissionUseCase
) : ViewModel(), IPermissionViewModel, Router by RouterImpl() {

    /**
     * No initial value, so collectors see nothing until the first check emits.
     */
    override val cameraPermissionGranted: MutableSharedFlow<Boolean> = MutableSharedFlow(replay = 1)

    /**
     * Emits the current state and, when the permission is missing, asks the screen to request it.
     */
    override fun checkPermission() {
        check(requestIfDenied = true)
    }

    /**
     * Emits the state after a permission request came back; a denial is not asked again.
     */
    override fun cameraPermissionChanged() {
        check(requestIfDenied = false)
    }

    /**
     * Launched in viewModelScope, so nothing is sent once the view model is cleared.
     */
    override fun onActivateCameraPermission() {
        viewModelScope.launch {
            navigate(PermissionEvents.ShowCameraPermissionSetting)
        }
    }

    private fun check(requestIfDenied: Boolean) {
        // Each call launches its own collection in viewModelScope; all of them are cancelled when
        // the view model is cleared.
        checkCameraPermissionUseCase.checkCameraPermission()
            .onEach { granted ->
                cameraPermissionGranted.emit(granted)
                // The state is emitted before the request, so the screen sees the denial first.
                if (!granted && requestIfDenied) {
                    navigate(PermissionEvents.RequestCameraPermission)
                }
            }
            .launchIn(viewModelScope)
    }
}
