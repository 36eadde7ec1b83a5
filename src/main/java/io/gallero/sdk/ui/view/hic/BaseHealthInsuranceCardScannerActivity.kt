/*
 * Runs the health insurance card screen. create() stores the intent configuration, binds the
 * layout and hands the whole binding and the view model to the helper in a single call. It then
 * wires camera permission and navigation. onPostCreate attaches both view models to the camera
 * view. A scanned card finishes with RESULT_OK, while cancel and licence events go to the base
 * class handlers.
 */
package io.gallero.sdk.ui.view.hic

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.ehic.R
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkActivityHicCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfigurationHelper
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The health insurance card screen: applies the configuration, opens the camera once permission is
 * granted and returns the recognised card itself under "rtuResult".
 */
abstract class BaseHealthInsuranceCardScannerActivity : NFBaseActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    internal val cameraViewModel: HealthInsuranceCardCameraViewModel by lazy {
        ViewModelProvider(this, factory).get(HealthInsuranceCardCameraViewModel::class.java)
    }

    internal val permissionViewModel: PermissionViewModel by lazy {
        ViewModelProvider(this, factory).get(PermissionViewModel::class.java)
    }

    private val configurationHelper = HealthInsuranceCardScannerConfigurationHelper()

    private lateinit var binding: GalleroSdkActivityHicCameraBinding

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_hic_camera

    override fun create(savedInstanceState: Bundle?) {
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            configurationHelper.setConfiguration(bundle.keySet().associateWith { bundle.getSerializable(it) })
        }
        super.onCreate(savedInstanceState)

        // Binds to the root of the content layout, so the typed camera view is reached without
        // inflating again.
        binding = GalleroSdkActivityHicCameraBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        binding.hicCameraView.initCameraView(cameraUiSettings)
        // Unlike the screens that loop over parameters, the helper gets the whole binding and
        // applies everything in one call.
        configurationHelper.applyConfigurationValue(this, binding, cameraViewModel)

        // The camera opens or stays closed according to the permission result.
        joinCameraPermission(permissionViewModel) { cameraViewModel.cameraOpened.value = it }
        cameraViewModel.navEvents.onEach { onNavigationEvent(it) }.launchIn(lifecycleScope)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // create() has no early return, so binding is set here whenever create() ran to its end.
        binding.hicCameraView.attachViewModel(cameraViewModel)
        binding.hicCameraView.attachPermissionViewModel(permissionViewModel)
    }

    private fun onNavigationEvent(event: Event) {
        when (event) {
            is EhicNavigationEvent.HealthInsuranceCardScanned -> {
                // The recognised card object itself becomes the "rtuResult" extra, with no
                // wrapping.
                setResult(RESULT_OK, Intent().putExtra("rtuResult", event.result))
                finish()
            }
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        }
    }
}
