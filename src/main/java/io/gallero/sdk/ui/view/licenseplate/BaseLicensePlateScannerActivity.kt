/*
 * Runs the licence plate screen and serves as its own confirmation dialog listener. create() keeps
 * only known configuration keys and builds default dialog settings from resources. It binds the
 * layout and offers each parameter the view model, view, scanner and dialog settings. A scanned
 * plate pauses the view model and opens the dialog. Confirming finishes the activity with the
 * plate; rejecting tells the view model to scan again.
 */
package io.gallero.sdk.ui.view.licenseplate

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.licenseplate.R
import io.gallero.sdk.ui.licenseplate.databinding.GalleroSdkActivityLicensePlateCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfigurationHelper
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfigurationParams
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateConfirmationDialog
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateConfirmationDialogInterface
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The licence plate screen: the view models from the injected factory, the configuration from the
 * intent, the camera permission, which opens the camera once it is granted, and the read plate,
 * which the user confirms in a dialog before it becomes the result.
 */
abstract class BaseLicensePlateScannerActivity : NFBaseActivity(), LicensePlateConfirmationDialogInterface {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Activity-scoped, so the dialog callbacks below reach the same view model that emitted the
     * scan.
     */
    internal val cameraViewModel: LicensePlateScannerCameraViewModel by lazy {
        ViewModelProvider(this, factory).get(LicensePlateScannerCameraViewModel::class.java)
    }

    internal val permissionViewModel: PermissionViewModel by lazy {
        ViewModelProvider(this, factory).get(PermissionViewModel::class.java)
    }

    private val configurationHelper = LicensePlateScannerConfigurationHelper()

    private lateinit var binding: GalleroSdkActivityLicensePlateCameraBinding

    /**
     * Built once in create() and reused for every confirmation dialog this activity shows.
     */
    private lateinit var confirmationDialogConfig: LicensePlateDialogConfig

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_license_plate_camera

    override fun create(savedInstanceState: Bundle?) {
        // Only keys from LicensePlateScannerConfigurationParams that the bundle contains are kept.
        // A known key mapped to null makes the !! throw.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            configurationHelper.setConfiguration(
                LicensePlateScannerConfigurationParams.values().map { it.key }.filter { bundle.containsKey(it) }
                    .associateWith { bundle.getSerializable(it)!! }
            )
        }
        super.onCreate(savedInstanceState)

        // Built from resource strings and the accent colour before the parameter loop, which
        // receives this object.
        confirmationDialogConfig = LicensePlateDialogConfig(
            getString(R.string.gallero_sdk_license_plate_dialog_title),
            getString(R.string.gallero_sdk_license_plate_dialog_message),
            getString(R.string.gallero_sdk_license_plate_dialog_confirm),
            getString(R.string.gallero_sdk_license_plate_dialog_retry),
            ContextCompat.getColor(this, R.color.gallero_sdk_colorAccent),
            false,
            Color.WHITE
        )
        // Binds to the root of the content layout to reach the typed camera view without inflating
        // again.
        binding = GalleroSdkActivityLicensePlateCameraBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        val cameraView = binding.licensePlateCameraView
        cameraView.initCameraView(cameraUiSettings)
        for (key in LicensePlateScannerConfigurationParams.values()) {
            // Each parameter gets the view model, view, scanner and dialog settings, so a single
            // key can affect any of them.
            configurationHelper.applyConfigurationValue(
                key, cameraViewModel, cameraView, cameraViewModel.scanner, confirmationDialogConfig, this
            )
        }

        // The camera opens or stays closed according to the permission result.
        joinCameraPermission(permissionViewModel) { cameraViewModel.cameraOpened.value = it }
        cameraViewModel.navEvents.onEach { proceedNavEvent(it) }.launchIn(lifecycleScope)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        binding.licensePlateCameraView.attachViewModel(cameraViewModel)
        binding.licensePlateCameraView.attachPermissionViewModel(permissionViewModel)
    }

    private fun proceedNavEvent(event: Event) {
        when (event) {
            is LicensePlateNavigationEvent.LicensePlateScanned -> {
                // Frames stop while the dialog asks the user about the plate.
                cameraViewModel.onResultConfirmationPending()
                // The read plate goes into the dialog. Its result only comes back through
                // onLicensePlateConfirmed or onLicensePlateRejected.
                LicensePlateConfirmationDialog.newInstance(confirmationDialogConfig, event.rtuResult)
                    .show(supportFragmentManager, CONFIRMATION_DIALOG_TAG)
            }
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        }
    }

    /**
     * Called by the dialog when the user accepts. The confirmed plate becomes the "rtuResult"
     * extra and the screen closes.
     */
    override fun onLicensePlateConfirmed(result: LicensePlateScannerResult) {
        setResult(RESULT_OK, Intent().putExtra("rtuResult", result))
        finish()
    }

    /**
     * No result is set and the activity stays open. The view model is told to restart scanning.
     */
    override fun onLicensePlateRejected() {
        cameraViewModel.onRestartScanning()
    }

    private companion object {
        /**
         * Tag under which the dialog is added to supportFragmentManager.
         */
        const val CONFIRMATION_DIALOG_TAG = "LICENSE_PLATE_CONFIRMATION_DIALOG"
    }
}
