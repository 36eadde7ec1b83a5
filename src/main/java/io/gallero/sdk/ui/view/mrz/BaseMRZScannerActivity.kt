/*
 * Runs the MRZ screen. create() keeps only known configuration keys and registers a sound
 * controller with the lifecycle. It binds the layout, applies the whole configuration in one call
 * and enables the beep from it, then wires permission and navigation. A scanned zone is not
 * returned at once. The result is set and the activity finished from the sound controller's
 * completion action, which is registered before playback is started.
 */
package io.gallero.sdk.ui.view.mrz

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.ui.mrz.R
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkActivityMrzCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationHelper
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationParams
import io.gallero.sdk.util.snap.SoundController
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The MRZ screen: the view models from the injected factory, the configuration from the intent,
 * the camera permission, which opens the camera once it is granted, and the confirmed zone as the
 * result.
 */
abstract class BaseMRZScannerActivity : NFBaseActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    internal val cameraViewModel: MrzCameraViewModel by lazy {
        ViewModelProvider(this, factory).get(MrzCameraViewModel::class.java)
    }

    internal val permissionViewModel: PermissionViewModel by lazy {
        ViewModelProvider(this, factory).get(PermissionViewModel::class.java)
    }

    private val configurationHelper = MRZScannerConfigurationHelper()

    /**
     * Created on first use, which is the addObserver call in create().
     */
    private val beeper by lazy { SoundController(this) }

    private lateinit var binding: GalleroSdkActivityMrzCameraBinding

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_mrz_camera

    override fun create(savedInstanceState: Bundle?) {
        // Only keys from MRZScannerConfigurationParams that the bundle contains are kept. A known
        // key mapped to null makes the !! throw.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            configurationHelper.setConfiguration(
                MRZScannerConfigurationParams.entries.map { it.key }.filter { bundle.containsKey(it) }
                    .associateWith { bundle.getSerializable(it)!! }
            )
        }
        super.onCreate(savedInstanceState)
        // Registering the controller as a lifecycle observer lets it react to this activity's
        // lifecycle events.
        lifecycle.addObserver(beeper)

        binding = GalleroSdkActivityMrzCameraBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        binding.mrzCameraView.initCameraView(cameraUiSettings)
        // The helper gets the whole binding and the view model, not one key at a time.
        configurationHelper.applyConfiguration(this, binding, cameraViewModel)
        // Read after applyConfiguration, so the beep setting reflects the intent's configuration.
        beeper.setBleepEnabled(configurationHelper.playSuccessBeep)

        // The camera opens or stays closed according to the permission result.
        joinCameraPermission(permissionViewModel) { cameraViewModel.cameraOpened.value = it }
        cameraViewModel.navEvents.onEach { proceedNavEvent(it) }.launchIn(lifecycleScope)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        binding.mrzCameraView.attachViewModel(cameraViewModel)
        binding.mrzCameraView.attachPermissionViewModel(permissionViewModel)
    }

    private fun proceedNavEvent(event: Event) {
        when (event) {
            is MrzNavigationEvent.MrzScanned -> finishWithResult(event.mrzRecognitionResult)
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        }
    }

    /**
     * The result is set and the screen finished once the success beep is done.
     */
    private fun finishWithResult(result: MRZRecognitionResult) {
        // The completion action is registered before playback starts, so it is in place when the
        // sound finishes.
        beeper.setOnBleepCompleteAction {
            setResult(RESULT_OK, Intent().putExtra("rtuResult", result))
            finish()
        }
        beeper.playBleepSound()
    }
}
