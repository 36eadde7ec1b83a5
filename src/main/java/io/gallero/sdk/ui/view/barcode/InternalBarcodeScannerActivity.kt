/*
 * Runs a barcode camera screen that is set up from a bundle of serializable settings and returns
 * the scan outcome to the caller. The companion's newIntentInternal packs a
 * BarcodeScannerConfiguration map into the "CUSTOM_CONFIGURATION" bundle. create unpacks it into
 * two configuration helpers, then applies every parameter enum value to the view model and camera
 * view. Navigation events from cameraViewModel end the screen: a scan or selection stops the
 * preview, waits, beeps, sets RESULT_OK with the result under "rtuResult" and finishes.
 * InternalResultContract reads that intent back and hands the derived flags to a subclass's
 * instantiateResult.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.common.configuration.CommonBarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class InternalBarcodeScannerActivity : BaseBarcodeScannerActivity() {
    private val barcodeCameraConfigurationHelper = BarcodeCameraConfigurationHelper()

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_barcode_camera

    override fun create(savedInstanceState: Bundle?) {

        // When the extra is absent, neither helper gets a setConfiguration call, but
        // applyConfiguration still runs over every key.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            val configuration: MutableMap<String, Serializable> = HashMap()
            val commonKeys: MutableList<CommonBarcodeScannerConfigurationParams> = ArrayList()
            for (key in CommonBarcodeScannerConfigurationParams.values()) {
                if (bundle.containsKey(key.key)) {
                    commonKeys.add(key)
                }
            }
            for (key in commonKeys) {
                // The !! throws if a present key maps to null.
                configuration[key.key] = bundle.getSerializable(key.key)!!
            }
            commonBarcodeCameraConfigurationHelper.setConfiguration(configuration)

            val barcodeKeys: MutableList<BarcodeScannerConfigurationParams> = ArrayList()
            for (key in BarcodeScannerConfigurationParams.values()) {
                if (bundle.containsKey(key.key)) {
                    barcodeKeys.add(key)
                }
            }
            for (key in barcodeKeys) {
                configuration[key.key] = bundle.getSerializable(key.key)!!
            }
            barcodeCameraConfigurationHelper.setConfiguration(configuration)
        }

        // Both helpers receive their configuration before super.onCreate runs.
        super.onCreate(savedInstanceState)

        // The view is looked up after super.onCreate and initialised before applyConfiguration,
        // which passes it to both helpers.
        barcodeCameraView = findViewById(R.id.barcodeCameraView)
        barcodeCameraView.initCameraView(cameraUiSettings)
        applyConfiguration()

        // Collected in lifecycleScope, so a navigation event is only handled while this activity
        // is alive.
        cameraViewModel
            .navEvents
            .onEach { proceedBarcodeNavEvent(it) }
            .launchIn(lifecycleScope)
    }

    /**
     * Every enum value is applied, whether or not the bundle contained it; only the common helper
     * also receives the activity.
     */
    private fun applyConfiguration() {
        for (key in CommonBarcodeScannerConfigurationParams.values()) {
            commonBarcodeCameraConfigurationHelper.applyConfigurationValue(key, cameraViewModel, barcodeCameraView, this)
        }
        for (key in BarcodeScannerConfigurationParams.values()) {
            barcodeCameraConfigurationHelper.applyConfigurationValue(key, cameraViewModel, barcodeCameraView)
        }
    }

    /**
     * Setting the result and finishing are deferred into the beeper's completion action, so they
     * happen after the bleep sound rather than immediately.
     */
    private fun finishWithResult(barcodeScanningResult: BarcodeScanningResult, barcodeImagePath: String? = null, barcodePreviewFramePath: String? = null) {
        beeper.setOnBleepCompleteAction {
            returnSuccessResult(barcodeScanningResult, barcodeImagePath, barcodePreviewFramePath)
            finish()
        }
        beeper.playBleepSound()
    }

    private fun returnSuccessResult(barcodeScanningResult: BarcodeScanningResult, barcodeImagePath: String?, barcodePreviewFramePath: String?) {
        val resultData = buildResultIntent(barcodeScanningResult, barcodeImagePath, barcodePreviewFramePath)
        setResult(RESULT_OK, resultData)
    }

    private fun buildResultIntent(barcodeScanningResult: BarcodeScanningResult, barcodeImagePath: String? = null, barcodePreviewFramePath: String? = null): Intent {
        val resultData = Intent()
        // BarcodeScanningResult is Parcelable, so the Parcelable putExtra overload is used, and
        // parseResult reads the same "rtuResult" key back.
        resultData.putExtra("rtuResult", barcodeScanningResult)
        // Path extras are added only when non-null, so parseResult's getStringExtra returns null
        // for a missing path.
        barcodeImagePath?.let { resultData.putExtra(SCANNED_BARCODE_IMAGE_PATH_EXTRA, it) }
        barcodePreviewFramePath?.let { resultData.putExtra(SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA, it) }
        return resultData
    }

    /**
     * Both scan events stop the preview first so no further frames are processed, then post the
     * finish on the camera view's message queue.
     */
    private fun proceedBarcodeNavEvent(event: Event) {
        when (event) {
            is BarcodeNavigationEvents.BarcodeScanned -> {
                barcodeCameraView.cameraBinding.barcodeScannerView.viewController.stopPreview()
                // A null delayAfterScanMs becomes 0, so the finish is posted without delay; with
                // 500 it runs 500 ms later.
                barcodeCameraView.postDelayed(
                    {
                        finishWithResult(event.result, event.barcodeImagePath, event.barcodePreviewFramePath)
                    },
                    event.delayAfterScanMs ?: 0
                )
            }
            is BarcodeNavigationEvents.BarcodesSelected -> {
                barcodeCameraView.cameraBinding.barcodeScannerView.viewController.stopPreview()
                // The delay applies only to automatic selection: with delayAfterScanMs 300 and
                // automaticSelection false, the finish is posted with 0.
                barcodeCameraView.postDelayed(
                    {
                        // The selected barcodes are wrapped in a new BarcodeScanningResult, and no
                        // image paths are passed, so neither path extra is written.
                        finishWithResult(BarcodeScanningResult(event.selected))
                    },
                    if (event.automaticSelection) {
                        event.delayAfterScanMs ?: 0
                    } else {
                        0
                    }
                )
            }
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            BarcodeNavigationEvents.SnappingTimeOut -> onSnappingTimeout()
        }
    }

    /**
     * Maps a configuration to a launch intent for activityClass and turns the returned code and
     * intent into a subclass-built result R.
     */
    abstract class InternalResultContract<R : InternalResult>(
        private val activityClass: Class<*>
    ) : ActivityResultContract<BarcodeScannerConfiguration, R>() {
        override fun createIntent(context: Context, input: BarcodeScannerConfiguration): Intent {
            return newIntentInternal(context, activityClass, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // result is non-null only for RESULT_OK with an intent; the !! throws if such an
            // intent lacks "rtuResult".
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra<BarcodeScanningResult>("rtuResult")!!
            } else null

            // Codes 501 and 502 are checked independently of the parsed result, which is null for
            // them since they are not RESULT_OK.
            val isLicenseInvalid = resultCode == 501
            val sdkIsNotInitialized = resultCode == 502
            val isCancelledByTimeoutReason = intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) ?: false
            // Both conditions are needed: the timeout extra set to true alongside code 501 still
            // gives false.
            val isAutoCancelledByTimeout = resultCode == Activity.RESULT_CANCELED && isCancelledByTimeoutReason

            return instantiateResult(
                resultCode = resultCode,
                result = result,
                isLicenseInvalid = isLicenseInvalid,
                sdkIsNotInitialized = sdkIsNotInitialized,
                isAutoCancelledByTimeout = isAutoCancelledByTimeout,
                barcodeImagePath = intent?.getStringExtra(SCANNED_BARCODE_IMAGE_PATH_EXTRA),
                barcodePreviewFramePath = intent?.getStringExtra(SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA)
            )
        }

        @Suppress("LongParameterList")
        protected abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?,
            barcodePreviewFramePath: String?
        ): R
    }

    @Suppress("unused")
    interface InternalResult : GalleroActivityResult<BarcodeScanningResult>, BaseBarcodeScannerActivity.AutoCancellableResult {
        val barcodeImagePath: String?
        val barcodePreviewFramePath: String?
    }

    companion object {
        @JvmStatic
        fun <A> newIntentInternal(context: Context, activityClass: Class<A>, scannerConfiguration: BarcodeScannerConfiguration): Intent {
            val intent = Intent(context, activityClass)
            val barcodeConfigurationBundle = Bundle()
            for (entry in scannerConfiguration.scanningConfiguration.entries) {
                barcodeConfigurationBundle.putSerializable(entry.key, entry.value)
            }
            intent.putExtra("CUSTOM_CONFIGURATION", barcodeConfigurationBundle)
            return intent
        }

        /**
         * These keys are shared by buildResultIntent, which writes the paths, and parseResult,
         * which reads them.
         */
        const val SCANNED_BARCODE_IMAGE_PATH_EXTRA = "scannedBarcodeImagePath"
        const val SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA = "scannedBarcodePreviewFramePath"
    }
}
