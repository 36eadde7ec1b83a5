/*
 * Runs the text data screen. create() keeps only the intent configuration keys known to
 * TextDataScannerConfigurationParams, then cancels at once if the camera view model is not
 * initialised. Otherwise it binds the layout and offers each parameter to the helper together with
 * the view model, view and scanner, then wires permission and navigation. onPostCreate attaches
 * the view models only when create() got as far as binding. A scanned step finishes the activity
 * with RESULT_OK.
 */
package io.gallero.sdk.ui.view.generictext

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkActivityGenericTextCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationHelper
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationParams
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The text data screen: the view models from the injected factory, the configuration from the
 * intent, the step from the session, the camera permission, which opens the camera once it is
 * granted, and the recognised text of the step as the result.
 */
abstract class BaseTextDataScannerActivity : NFBaseActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    internal val cameraViewModel: TextDataScannerCameraViewModel by lazy {
        ViewModelProvider(this, factory).get(TextDataScannerCameraViewModel::class.java)
    }

    internal val permissionViewModel: PermissionViewModel by lazy {
        ViewModelProvider(this, factory).get(PermissionViewModel::class.java)
    }

    private val configurationHelper = TextDataScannerConfigurationHelper()

    private lateinit var binding: GalleroSdkActivityGenericTextCameraBinding

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_generic_text_camera

    override fun create(savedInstanceState: Bundle?) {
        // Known keys absent from the bundle are skipped, and unknown bundle keys are dropped. For
        // example, one known and one unknown key give a one-entry map. A known key mapped to null
        // makes the !! throw.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            configurationHelper.setConfiguration(
                TextDataScannerConfigurationParams.values().map { it.key }.filter { bundle.containsKey(it) }
                    .associateWith { bundle.getSerializable(it)!! }
            )
        }
        super.onCreate(savedInstanceState)
        // Without a step in the session there is nothing to scan.
        if (!cameraViewModel.isInitialized()) {
            // Returning here leaves binding unset, which onPostCreate checks before it touches the
            // view.
            cancel()
            return
        }

        // The first child of the content frame is the root of the layout set for this screen.
        // ViewBinding.bind maps its typed views without inflating again.
        binding = GalleroSdkActivityGenericTextCameraBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        val cameraView = binding.genericTextCameraView
        cameraView.initCameraView(cameraUiSettings)
        for (key in TextDataScannerConfigurationParams.values()) {
            // The view model's scanner is passed as well, so parameters can configure the
            // recogniser as well as the view.
            configurationHelper.applyConfigurationValue(key, cameraViewModel, cameraView, cameraViewModel.scanner, this)
        }

        joinCameraPermission(permissionViewModel) { cameraViewModel.cameraOpened.value = it }
        cameraViewModel.navEvents.onEach { proceedNavEvent(it) }.launchIn(lifecycleScope)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Guards the early-cancel path in create(), where binding was never assigned.
        if (!::binding.isInitialized) return
        binding.genericTextCameraView.attachViewModel(cameraViewModel)
        binding.genericTextCameraView.attachPermissionViewModel(permissionViewModel)
    }

    private fun proceedNavEvent(event: Event) {
        when (event) {
            is TextDataScannerNavigationEvent.TextDataScannerStepScanned -> {
                // The step result is wrapped in a one-element array, so the caller reads the extra
                // as an array.
                setResult(RESULT_OK, Intent().putExtra("rtuResult", arrayOf(event.stepResult)))
                finish()
            }
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        }
    }
}
