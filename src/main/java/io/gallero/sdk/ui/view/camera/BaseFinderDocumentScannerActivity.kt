package io.gallero.sdk.ui.view.camera

import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.docdetector.R
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfigurationHelper
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The one-page document scanner screen with a finder: the camera view with its view models from
 * the injected factory, the configuration from "CUSTOM_CONFIGURATION", and the camera permission,
 * which opens the camera once it is granted. The subclass returns the snapped pages in closeSnapping.
 */
abstract class BaseFinderDocumentScannerActivity : NFBaseActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Obtained through the injected factory on first use; ViewModelProvider keeps the instance
     * across configuration changes.
     */
    internal val cameraViewModel: DocumentScannerCameraViewModel by lazy {
        ViewModelProvider(this, factory).get(DocumentScannerCameraViewModel::class.java)
    }

    internal val permissionViewModel: PermissionViewModel by lazy {
        // Shares the factory with the camera view model, so both exist only after initDependencies
        // has injected it.
        ViewModelProvider(this, factory).get(PermissionViewModel::class.java)
    }

    private val configurationHelper = FinderDocumentScannerConfigurationHelper()

    lateinit var cameraBinding: GalleroSdkActivityFinderCameraBinding

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_finder_camera

    override fun create(savedInstanceState: Bundle?) {
        // Without a "CUSTOM_CONFIGURATION" bundle the layout and view model defaults stay.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            configurationHelper.setConfiguration(bundle.keySet().associateWith { bundle.getSerializable(it)!! })
        }
        super.onCreate(savedInstanceState)

        // Binds the first child of the content view, the layout NFBaseActivity.onCreate set with
        // setContentView.
        cameraBinding = GalleroSdkActivityFinderCameraBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        cameraBinding.cameraView.initCameraView(cameraUiSettings)
        // Configuration is applied after initCameraView, to an already initialised camera view.
        configurationHelper.applyConfiguration(this, cameraBinding, cameraViewModel)

        // The camera opens only on a granted state; a state emitted earlier is replayed to this
        // collector.
        joinCameraPermission(permissionViewModel) { cameraViewModel.cameraOpened.value = it }
        cameraViewModel.navEvents
            .onEach { proceedNavEvent(it) }
            .launchIn(lifecycleScope)
    }

    /**
     * Runs after create, once the layout is attached, so the camera view finds its lifecycle owner.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        cameraBinding.cameraView.attachViewModel(cameraViewModel)
        cameraBinding.cameraView.attachPermissionViewModel(permissionViewModel)
    }

    /**
     * The view model sees the key first; only keys it doesn't consume go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
        cameraViewModel.onKeyEvent(keyCode) || super.onKeyDown(keyCode, event)

    /**
     * A force close that keeps the result returns the pages snapped so far.
     */
    override fun finishCurrentState() {
        cameraViewModel.onFinishCurrentState()
    }

    private fun proceedNavEvent(event: Event) {
        // Used as a statement, so other events are ignored.
        when (event) {
            is DocumentScannerNavigationEvent.CloseSnapping -> closeSnapping(event)
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        }
    }

    /**
     * Sets the result from the snapped pages and finishes.
     */
    abstract fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping)
}
