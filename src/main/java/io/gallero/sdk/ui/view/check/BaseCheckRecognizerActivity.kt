/*
 * Runs the check screen. create turns the "CUSTOM_CONFIGURATION" bundle into a map for the
 * configuration helper and applies every CheckRecognizerConfigurationParams value to the camera
 * view model and view. It then joins the camera permission so each granted state reaches
 * cameraOpened. Events from the camera view model end the screen with a result, a cancel or an
 * invalid-license cancel.
 */
package io.gallero.sdk.ui.view.check

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.check.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfigurationHelper
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfigurationParams
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The check screen: applies the configuration, opens the camera once permission is granted and
 * returns the recognised check's ResultWrapper under "rtuResult".
 */
abstract class BaseCheckRecognizerActivity : NFBaseActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Both view models come from the injected factory and are scoped to this Activity; factory
     * must be injected before either one is first read in create.
     */
    internal val cameraViewModel: CheckCameraViewModel by lazy {
        ViewModelProvider(this, factory).get(CheckCameraViewModel::class.java)
    }

    internal val permissionViewModel: PermissionViewModel by lazy {
        ViewModelProvider(this, factory).get(PermissionViewModel::class.java)
    }

    private val configurationHelper = CheckRecognizerConfigurationHelper()

    private lateinit var checkCameraView: CheckCameraView

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_check_camera

    override fun create(savedInstanceState: Bundle?) {
        // The map is set before super.onCreate runs; a key stored with a null value makes the !!
        // throw.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            configurationHelper.setConfiguration(bundle.keySet().associateWith { bundle.getSerializable(it)!! })
        }
        super.onCreate(savedInstanceState)

        checkCameraView = findViewById(R.id.checkCameraView)
        checkCameraView.initCameraView(cameraUiSettings)
        for (key in CheckRecognizerConfigurationParams.values()) {
            configurationHelper.applyConfigurationValue(key, cameraViewModel, checkCameraView, this)
        }

        // Each emitted permission state is written into cameraOpened, so the camera follows grants
        // that are only seen on a later start.
        joinCameraPermission(permissionViewModel) { cameraViewModel.cameraOpened.value = it }
        cameraViewModel.navEvents.onEach { onNavigationEvent(it) }.launchIn(lifecycleScope)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Attached in onPostCreate, after create has configured the view.
        checkCameraView.attachViewModel(cameraViewModel)
        checkCameraView.attachPermissionViewModel(permissionViewModel)
    }

    private fun onNavigationEvent(event: Event) {
        // Only CheckRecognized finishes with RESULT_OK; any event other than these three is
        // ignored.
        when (event) {
            is CheckNavigationEvent.CheckRecognized -> {
                setResult(RESULT_OK, Intent().putExtra("rtuResult", event.rtuResult))
                finish()
            }
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        }
    }
}
