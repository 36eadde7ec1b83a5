package io.gallero.sdk.ui.view.licenseplate

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

/**
 * The camera view of the licence plate screen, driven by its ViewModel.
 */
interface ILicensePlateCameraView {
    /**
     * The activity calls this from onPostCreate, after create has configured the view.
     */
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setCameraModule(cameraModule: CameraModule)

    /**
     * The state the view shows and the actions it reports.
     */
    interface ViewModel {
        // The activity passes this scanner to the configuration helper.
        val scanner: LicensePlateScanner
        val cameraOpened: StateFlow<Boolean>
        // Pending confirmation sets this through onResultConfirmationPending.
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        // Starts at NOT_SHOWN, moves to PENDING while the dialog is up, then to REMOVED.
        val confirmationState: StateFlow<ConfirmationState>

        fun onCancelClicked()
        fun onFlashClicked()
        // Carries either a scan result or an SdkLicenseError.
        fun licensePlateScanned(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>)

        /** The confirmation dialog is shown: frames stop until the user decides. */
        fun onResultConfirmationPending()

        /** The user rejected the plate: scanning starts again. */
        fun onRestartScanning()
        fun onCleanRecognitionQueue()
        // Reports that the dialog has gone, after which the state becomes REMOVED.
        fun onConfirmationRemoved()

        /**
         * Where the confirmation dialog stands: not shown, shown and waiting, or just removed.
         */
        enum class ConfirmationState {
            NOT_SHOWN,
            PENDING,
            REMOVED
        }
    }
}
