/*
 * Launches batch barcode scanning as an activity and returns its outcome. The companion builds the
 * launch intent from a configuration plus an optional formatted-data mapper class, and its static
 * helpers read the result or force the screen closed. ResultContract packs the parsed outcome into
 * this activity's Result type. When dependencies are built, initDependencies reads the mapper
 * class back out of the intent. It hands that class to the batch barcode module, adds a new
 * scanning session, and injects the assembled component into the activity.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.di.components.DaggerBatchBarcodeCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition

class BatchBarcodeScannerActivity : InternalBatchBarcodeScannerActivity() {

    companion object : NFBaseActivity.RtuCompanion<Result> {

        /**
         * Intent extra key for the mapper class. newIntent writes it and initDependencies reads
         * it, so both sides must use this same constant.
         */
        private const val FORMATTED_DATA_MAPPER = "FORMATTED_DATA_MAPPER"

        /**
         * @suppress
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(
            context: Context,
            scannerConfiguration: BatchBarcodeScannerConfiguration,
            formattedDataMapper: Class<out FormattedBarcodeDataMapper>? = null
        ): Intent {
            val intent = InternalBatchBarcodeScannerActivity.newIntentInternal(
                context,
                BatchBarcodeScannerActivity::class.java,
                scannerConfiguration
            )
            // The extra is written only when a mapper class is given, so the hasExtra check in
            // initDependencies is how a missing mapper becomes null.
            formattedDataMapper?.let { mapper ->
                intent.putExtra(FORMATTED_DATA_MAPPER, mapper)
            }

            return intent
        }

        /**
         * @suppress
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result =
            ResultContract().parseResult(resultCode, data)

        /**
         * keepResult is passed through unchanged to the shared force-close routine, targeted at
         * this activity class.
         */
        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean = false) {
            NFBaseActivity.forceCloseInternal(
                context,
                BatchBarcodeScannerActivity::class.java,
                keepResult
            )
        }
    }

    /**
     * @suppress
     */
    data class InputParams(
        override val configuration: BatchBarcodeScannerConfiguration,
        override val formattedDataMapper: Class<out FormattedBarcodeDataMapper>? = null
    ) : InternalInputParams

    /**
     * @suppress
     */
    data class Result(
        override val resultCode: Int,
        override val result: BarcodeScanningResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean
    ) : InternalResult

    /**
     * @suppress
     */
    class ResultContract : InternalResultContract<InputParams, Result>(
        BatchBarcodeScannerActivity::class.java
    ) {
        /**
         * The base contract parses the raw result and calls this method to build the public
         * Result, passing the fields in the same order as the constructor.
         */
        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ) = Result(
            resultCode,
            result,
            isLicenseInvalid,
            sdkIsNotInitialized,
            isAutoCancelledByTimeout
        )
    }

    /**
     * The activity ends under GalleroSdkTerminateCondition.
     */
    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * All creation work, including the saved state, goes through performOnCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun initDependencies() {
        val componentBuilder = DaggerSDKUIComponent.builder()
        // The UI component sits on the SDK component of a GalleroSDK instance built from the
        // application.
        val component = componentBuilder.sdkComponent(
            GalleroSDK(application).sdkComponent
        ).build()

        // A Class is Serializable, so the mapper travels as a class object rather than an
        // instance. The cast is unchecked because the extra comes back untyped.
        val formattedDataMapper = if (intent.hasExtra(FORMATTED_DATA_MAPPER)) {
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            intent.getSerializableExtra(FORMATTED_DATA_MAPPER) as Class<out FormattedBarcodeDataMapper>
        } else {
            null
        }

        val builder = DaggerBatchBarcodeCameraComponent.builder()
            .sDKUIComponent(component)
            .batchBarcodeModule(BatchBarcodeModule(formattedDataMapper))

        // Each call creates a new BarcodeScanningSession for the barcode module, and inject fills
        // this activity's injected fields from the finished component.
        builder
            .barcodeModule(BarcodeModule(BarcodeScanningSession()))
            .build()
            .inject(this)
    }
}
