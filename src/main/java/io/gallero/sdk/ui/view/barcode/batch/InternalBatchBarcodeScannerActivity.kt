/*
 * Runs the batch barcode screen. create copies the intent's "CUSTOM_CONFIGURATION" bundle into a
 * key-to-value map that both configuration helpers read. It then applies every common and batch
 * parameter to the camera view, the list view and the view models. Navigation events from the
 * camera view model and the list view model both go to proceedNavEvent, which hands selections to
 * the list or ends the screen. The nested contract builds the launch intent and turns the returned
 * code and extras into a result object.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.BarcodeNavigationEvents
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.barcode.common.configuration.CommonBarcodeScannerConfigurationParams
import java.io.Serializable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The batch barcode screen: the camera keeps scanning while the codes collect in a bottom-sheet
 * list, which the user can clear or submit; submit returns the listed codes.
 */
abstract class InternalBatchBarcodeScannerActivity : BaseBarcodeScannerActivity() {
    private val batchBarcodeCameraConfigurationHelper = BatchBarcodeCameraConfigurationHelper()
    /**
     * Stays empty unless create finds a "CUSTOM_CONFIGURATION" bundle; applyConfiguration reads
     * the filter and overlay entries from it, so without the bundle neither reaches the list view
     * model.
     */
    private var configuration: Map<String, Serializable> = HashMap()

    private lateinit var batchBarcodeListView: BatchBarcodeListView

    /**
     * Built on first access from the same factory as the camera view model and scoped to this
     * Activity, so it is kept across recreation.
     */
    internal val listViewModel: BatchBarcodeListViewModel by lazy {
        ViewModelProvider(this, factory).get(BatchBarcodeListViewModel::class.java)
    }

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_batch_barcode_camera

    override fun create(savedInstanceState: Bundle?) {
        // The map is filled before super.onCreate runs; any key stored with a null value makes the
        // !! throw.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            configuration = bundle.keySet().associateWith { bundle.getSerializable(it)!! }
            commonBarcodeCameraConfigurationHelper.setConfiguration(configuration)
            batchBarcodeCameraConfigurationHelper.configuration = configuration
        }

        super.onCreate(savedInstanceState)

        barcodeCameraView = findViewById(R.id.barcodeCameraView)
        batchBarcodeListView = findViewById(R.id.batchBarcodeListView)
        // The camera view is initialised with the injected cameraUiSettings before any
        // configuration value is applied to it.
        barcodeCameraView.initCameraView(cameraUiSettings)
        applyConfiguration()

        // Both flows use the same handler and are collected in lifecycleScope, so collection stops
        // when the Activity is destroyed.
        cameraViewModel.navEvents.onEach { proceedNavEvent(it) }.launchIn(lifecycleScope)
        listViewModel.navEvents.onEach { proceedNavEvent(it) }.launchIn(lifecycleScope)
        // No detection while the list is expanded over the camera.
        listViewModel.detailsShown.onEach { cameraViewModel.stopNewFrames.value = it }.launchIn(lifecycleScope)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The list view gets its view model only here, after create has already applied the batch
        // parameters to it.
        batchBarcodeListView.attachViewModel(listViewModel)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first collapses an expanded list.
        if (!batchBarcodeListView.onBackPressed()) {
            // The inherited back handling runs only when the list had nothing to collapse.
            super.onBackPressed()
        }
    }

    override fun finishCurrentState() {
        // Handed to the list view model rather than the camera one, since the list holds the codes
        // gathered so far.
        listViewModel.onFinishCurrentState()
    }

    private fun applyConfiguration() {
        // Every constant of the common enum is applied first, then every constant of the batch
        // enum, each with the views its helper may change.
        for (key in CommonBarcodeScannerConfigurationParams.values()) {
            commonBarcodeCameraConfigurationHelper.applyConfigurationValue(key, cameraViewModel, barcodeCameraView, this)
        }
        for (key in BatchBarcodeScannerConfigurationParams.values()) {
            batchBarcodeCameraConfigurationHelper.applyConfigurationValue(key, barcodeCameraView, batchBarcodeListView, this)
        }
        // The camera keeps scanning after each code; the list, not the camera, ends the screen.
        cameraViewModel.setAutoStopOnSuccess(false)
        (configuration[CommonBarcodeScannerConfigurationParams.BARCODE_FILTER.key] as? IBarcodeFilter)?.let {
            // A missing or differently typed entry makes the safe cast yield null and skips the
            // call, leaving the list's filter as it was.
            listViewModel.setBarcodeFilter(it)
        }
        (configuration[CommonBarcodeScannerConfigurationParams.BARCODE_SELECTION_OVERLAY_CONFIGURATION.key] as? SelectionOverlayConfiguration)?.let {
            // Only overlayEnabled reaches the list view model here; without a
            // SelectionOverlayConfiguration entry the call is skipped.
            listViewModel.setSelectionLayerEnabled(it.overlayEnabled)
        }
        // The highlight delegate comes from the list view model, not the camera view model.
        barcodeCameraView.setBarcodeHighlightedDelegate(listViewModel.highlightDelegate)
    }

    private fun proceedNavEvent(event: Event) {
        // BarcodesSelected is passed to the list. BarcodeScanned sets RESULT_OK with its result
        // under "rtuResult" and finishes. Events not listed match no branch and are ignored.
        when (event) {
            is BarcodeNavigationEvents.BarcodesSelected -> listViewModel.onBarcodeSelected(event.selected, event.automaticSelection)
            is BarcodeNavigationEvents.BarcodeScanned -> {
                setResult(RESULT_OK, Intent().putExtra("rtuResult", event.result))
                finish()
            }
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            BarcodeNavigationEvents.SnappingTimeOut -> onSnappingTimeout()
        }
    }

    /**
     * What the batch screen is started with.
     */
    interface InternalInputParams {
        val configuration: BatchBarcodeScannerConfiguration
        /**
         * A null mapper class is passed on to newIntent unchanged.
         */
        val formattedDataMapper: Class<out FormattedBarcodeDataMapper>?
    }

    @Suppress("unused")
    interface InternalResult : GalleroActivityResult<BarcodeScanningResult>, BaseBarcodeScannerActivity.AutoCancellableResult

    /**
     * Turns the input params into the screen's Intent and the returned code and Intent into a
     * subclass-built result.
     */
    abstract class InternalResultContract<I : InternalInputParams, R : InternalResult>(
        private val activityClass: Class<*>
    ) : ActivityResultContract<I, R>() {
        /**
         * newIntent builds the extras, and setClass then retargets the intent to activityClass, so
         * a subclass's own Activity starts with the same extras.
         */
        override fun createIntent(context: Context, input: I): Intent {
            @Suppress("DEPRECATION")
            return BatchBarcodeScannerActivity.newIntent(context, input.configuration, input.formattedDataMapper)
                .setClass(context, activityClass)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // The result extra is read only for RESULT_OK with an intent, and !! throws if that
            // extra is absent. Example: resultCode 501 with no intent gives a null result,
            // isLicenseInvalid true, and the other two flags false. The timeout flag needs both
            // RESULT_CANCELED and a true "CANCELLATION_REASON_TIMEOUT" extra.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra<BarcodeScanningResult>("rtuResult")!!
            } else null
            val isCancelledByTimeoutReason = intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) ?: false
            return instantiateResult(
                resultCode,
                result,
                resultCode == 501,
                resultCode == 502,
                resultCode == Activity.RESULT_CANCELED && isCancelledByTimeoutReason
            )
        }

        /**
         * Subclasses build their own result type from the decoded values; at most one of the two
         * status flags can be true, since resultCode is compared with 501 and 502.
         */
        protected abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ): R
    }

    companion object {
        /**
         * Puts each scanning configuration entry into one Bundle under its own key and stores the
         * Bundle as "CUSTOM_CONFIGURATION", the extra create reads back into the configuration
         * map.
         */
        @JvmStatic
        fun <A> newIntentInternal(context: Context, activityClass: Class<A>, scannerConfiguration: BatchBarcodeScannerConfiguration): Intent {
            val intent = Intent(context, activityClass)
            val barcodeConfigurationBundle = Bundle()
            for (entry in scannerConfiguration.scanningConfiguration.entries) {
                barcodeConfigurationBundle.putSerializable(entry.key, entry.value)
            }
            intent.putExtra("CUSTOM_CONFIGURATION", barcodeConfigurationBundle)
            return intent
        }
    }
}
