/*
 * Public barcode scanner screen built on InternalBarcodeScannerActivity that supplies the
 * SDK-specific parts: a terminate condition, dependency wiring and a concrete Result type.
 * initDependencies builds the SDK UI component from the SDK's own component. It then wraps that in
 * a barcode camera component holding a new BarcodeScanningSession and injects the activity.
 * Callers build intents through the companion and read the outcome with extractResult, which hands
 * parsing to ResultContract.
 */
package io.gallero.sdk.ui.view.barcode

import android.content.Context
import android.content.Intent
import android.os.Bundle

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.di.components.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition

class BarcodeScannerActivity : InternalBarcodeScannerActivity() {

    /**
     * Ends the screen at creation when the SDK has not been initialized.
     */
    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState = savedInstanceState)
    }

    override fun initDependencies() {
        // The SDK component comes from a GalleroSDK built on the application context.
        val sdkUIComponent = DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()

        // A new BarcodeScanningSession is created on each call, so each injection gets its own
        // session.
        val barcodeComponent = DaggerBarcodeCameraComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .barcodeModule(BarcodeModule(BarcodeScanningSession()))
            .build()

        // Fills this activity's injected members from the barcode component.
        barcodeComponent.inject(this)
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.", level = DeprecationLevel.WARNING)
        @JvmStatic
        fun newIntent(
            context: Context,
            scannerConfiguration: BarcodeScannerConfiguration
        ): Intent {
            // Passing this concrete class makes the intent open BarcodeScannerActivity and not the
            // internal base.
            return newIntentInternal(context, BarcodeScannerActivity::class.java, scannerConfiguration)
        }

        @JvmStatic
        fun forceClose(context: Context) {
            // Targets this screen by its class.
            forceCloseInternal(context, BarcodeScannerActivity::class.java)
        }

        /**
         * Extracts the result object from a result Intent.
         * @param resultCode The result code.
         * @param data The result Intent.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // A new contract is built for each call. The inherited parseResult turns the result
            // code and intent into a Result.
            return ResultContract().parseResult(resultCode, data)
        }
    }

    /**
     * Binds the internal contract to this activity class and Result type, so only the Result
     * construction is written here.
     */
    class ResultContract : InternalBarcodeScannerActivity.InternalResultContract<Result>(BarcodeScannerActivity::class.java) {
        /**
         * Copies each parsed value one to one into Result.
         */
        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?,
            barcodePreviewFramePath: String?
        ) = Result(
            resultCode = resultCode,
            result = result,
            isLicenseInvalid = isLicenseInvalid,
            sdkIsNotInitialized = sdkIsNotInitialized,
            isAutoCancelledByTimeout = isAutoCancelledByTimeout,
            barcodeImagePath = barcodeImagePath,
            barcodePreviewFramePath = barcodePreviewFramePath
        )
    }

    /**
     * Concrete InternalResult. The scan result and both image paths are nullable.
     */
    data class Result(
        override val resultCode: Int,
        override val result: BarcodeScanningResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean,
        override val barcodeImagePath: String?,
        override val barcodePreviewFramePath: String?,
    ) : InternalBarcodeScannerActivity.InternalResult
}
