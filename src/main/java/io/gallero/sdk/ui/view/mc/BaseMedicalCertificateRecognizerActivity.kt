/*
 * Runs the medical certificate screen and serves as listener for its error dialog. create() stores
 * the configuration, binds the camera view and builds the default error dialog settings. Every
 * parameter can then adjust those settings along with the view model, view and scanner.
 * Permission, the error-dialog flag and navigation are collected afterwards. Retrying from the
 * dialog resets the view model and reopens the camera; a scanned certificate finishes with
 * RESULT_OK.
 */
package io.gallero.sdk.ui.view.mc

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.mc.R
import io.gallero.sdk.ui.mc.databinding.GalleroSdkActivityMcCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfigurationHelper
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfigurationParams
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialog
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogConfig
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogInterface
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The medical certificate screen: applies the configuration, opens the camera once permission is
 * granted, shows the error dialog when a snapped certificate is not recognised and returns the
 * recognised certificate's ResultWrapper under "rtuResult".
 */
abstract class BaseMedicalCertificateRecognizerActivity : NFBaseActivity(), MedicalCertificateErrorDialogInterface {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    internal val cameraViewModel: MedicalCertificateCameraViewModel by lazy {
        ViewModelProvider(this, factory).get(MedicalCertificateCameraViewModel::class.java)
    }

    internal val permissionViewModel: PermissionViewModel by lazy {
        ViewModelProvider(this, factory).get(PermissionViewModel::class.java)
    }

    private val configurationHelper = MedicalCertificateRecognizerConfigurationHelper()

    private lateinit var errorDialogConfig: MedicalCertificateErrorDialogConfig

    private lateinit var mcCameraView: MedicalCertificateCameraView

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_mc_camera

    override fun create(savedInstanceState: Bundle?) {
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            configurationHelper.setConfiguration(bundle.keySet().associateWith { bundle.getSerializable(it)!! })
        }
        super.onCreate(savedInstanceState)

        // Only the camera view is kept from the binding; nothing else in the layout is used.
        mcCameraView = GalleroSdkActivityMcCameraBinding.bind(
            findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        ).mcCameraView
        mcCameraView.initCameraView(cameraUiSettings)
        // Defaults come from resources: title, message and button text, plus the accent and
        // primary text colours. The parameter loop below receives this object.
        errorDialogConfig = MedicalCertificateErrorDialogConfig(
            getString(R.string.gallero_sdk_mc_error_dialog_title),
            getString(R.string.gallero_sdk_mc_error_dialog_message),
            getString(R.string.gallero_sdk_mc_error_dialog_ok),
            ContextCompat.getColor(this, R.color.gallero_sdk_colorAccent),
            false,
            ContextCompat.getColor(this, R.color.gallero_sdk_textColorPrimary)
        )
        // Every parameter is offered in enum order, whether or not the intent supplied it.
        for (key in MedicalCertificateRecognizerConfigurationParams.values()) {
            configurationHelper.applyConfigurationValue(
                key, cameraViewModel, mcCameraView, cameraViewModel.scanner, this, errorDialogConfig
            )
        }

        joinCameraPermission(permissionViewModel) { cameraViewModel.cameraOpened.value = it }
        // Each emitted true shows a new error dialog under ERROR_DIALOG_TAG; false shows nothing.
        cameraViewModel.showErrorDialog
            .onEach { if (it) MedicalCertificateErrorDialog.newInstance(errorDialogConfig).show(supportFragmentManager, ERROR_DIALOG_TAG) }
            .launchIn(lifecycleScope)
        cameraViewModel.navEvents.onEach { onNavigationEvent(it) }.launchIn(lifecycleScope)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mcCameraView.attachViewModel(cameraViewModel)
        mcCameraView.attachPermissionViewModel(permissionViewModel)
    }

    /**
     * The error dialog closed: scanning starts again.
     */
    override fun onRetry() {
        // The view model is reset first. Then cameraOpened is set to true directly, outside the
        // permission callback that otherwise drives it.
        cameraViewModel.onRetryClicked()
        cameraViewModel.cameraOpened.value = true
    }

    private fun onNavigationEvent(event: Event) {
        when (event) {
            is MedicalCertificateNavigationEvent.MedicalCertificateScanned -> {
                // The certificate result from the event becomes the "rtuResult" extra.
                setResult(RESULT_OK, Intent().putExtra("rtuResult", event.rtuResult))
                finish()
            }
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        }
    }

    private companion object {
        /**
         * Tag under which the error dialog is added to supportFragmentManager.
         */
        const val ERROR_DIALOG_TAG = "MedicalCertificateErrorDialog"
    }
}
