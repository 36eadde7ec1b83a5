/*
 * Hosts the ID document flow in one activity. create() reads the custom configuration before
 * calling the base onCreate. It then looks up the camera and field list views and runs every
 * configuration parameter through the helper, which fills one shared screen configuration. After
 * that it wires the camera permission and both view models' navigation events. onPostCreate
 * attaches the view models to the views, so they are only attached once the lateinit views are
 * set. Both navigation flows feed one handler, which either finishes with the result list or hands
 * off to the base cancel paths.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentConfigurationHelper
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfigurationParams
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListViewModel
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration
import java.io.Serializable
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The ID document screen: the camera with its step guidance above the list of recognised fields;
 * submitting the list returns one ResultWrapper per scanned side under "rtuResult".
 */
abstract class BaseGenericDocumentRecognizerActivity : NFBaseActivity() {

    /**
     * The lazy view models below read this factory on first access. That access must come after
     * injection has filled it, or the lateinit property throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * The provider is scoped to this activity, so the instance outlives configuration changes.
     * Every lookup of the same class on this activity gets that one instance.
     */
    internal val cameraViewModel: GenericDocumentCameraViewModel by lazy {
        ViewModelProvider(this, factory).get(GenericDocumentCameraViewModel::class.java)
    }

    internal val fieldListViewModel: GenericDocumentFieldListViewModel by lazy {
        ViewModelProvider(this, factory).get(GenericDocumentFieldListViewModel::class.java)
    }

    internal val permissionViewModel: PermissionViewModel by lazy {
        ViewModelProvider(this, factory).get(PermissionViewModel::class.java)
    }

    private val configurationHelper = GenericDocumentConfigurationHelper()

    private lateinit var cameraView: GenericDocumentCameraView

    private lateinit var fieldListView: GenericDocumentFieldListView

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_generic_document_camera

    override fun create(savedInstanceState: Bundle?) {
        // Every key in the bundle is kept, with its value cast to Serializable. A key mapped to
        // null makes the cast throw. Without the extra, the helper keeps whatever configuration it
        // started with.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            configurationHelper.configuration = bundle.keySet().associateWith { bundle.getSerializable(it) as Serializable }
        }
        super.onCreate(savedInstanceState)

        cameraView = findViewById(R.id.genericDocumentCameraView)
        fieldListView = findViewById(R.id.genericDocumentListView)
        cameraView.initCameraView(cameraUiSettings)
        // Starts from defaults, and each parameter in the loop may change it. Only after the loop
        // are both views handed this one object, so both see the configured values.
        val screenConfiguration = GenericDocumentViewConfiguration.prepareDefault(this)
        for (key in GenericDocumentRecognizerConfigurationParams.values()) {
            configurationHelper.applyConfigurationValue(key, cameraViewModel, cameraView, fieldListView, screenConfiguration, this)
        }
        cameraView.appearanceConfiguration = screenConfiguration
        fieldListView.configuration = screenConfiguration

        // The permission result drives both cameraOpened and onPermissionGranted, so the two flags
        // always hold the same value here.
        joinCameraPermission(permissionViewModel) {
            cameraViewModel.cameraOpened.value = it
            cameraViewModel.onPermissionGranted.value = it
        }
        // Collection runs in lifecycleScope and ends when the activity is destroyed. Camera and
        // list events share one handler.
        cameraViewModel.navEvents.onEach { onNavigationEvent(it) }.launchIn(lifecycleScope)
        fieldListViewModel.navEvents.onEach { onNavigationEvent(it) }.launchIn(lifecycleScope)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        cameraView.attachViewModel(cameraViewModel)
        cameraView.attachPermissionViewModel(permissionViewModel)
        fieldListView.attachViewModel(fieldListViewModel)
    }

    /**
     * The when is a statement without an else, so any other event type is ignored.
     */
    private fun onNavigationEvent(event: Event) {
        when (event) {
            is GenericDocumentNavigationEvent.DocumentScanningFinished -> {
                // The ids are copied into an ArrayList because putParcelableArrayListExtra accepts
                // only that type.
                setResult(RESULT_OK, Intent().putParcelableArrayListExtra("rtuResult", ArrayList(event.resultDocumentIds)))
                finish()
            }
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        }
    }
}
