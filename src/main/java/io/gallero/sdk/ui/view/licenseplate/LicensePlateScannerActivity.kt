package io.gallero.sdk.ui.view.licenseplate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerLicensePlateScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult

/**
 * Activity hosting the license plate scanner screen.
 */
class LicensePlateScannerActivity : BaseLicensePlateScannerActivity() {

    /**
     * Decides when this screen must close itself; here the condition comes from the SDK rather
     * than the activity.
     */
    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Setup is delegated to the base class, which calls initDependencies before the screen's
        // views are used.
        performOnCreate(savedInstanceState)
    }

    override fun initDependencies() {
        // A fresh SDK instance is built from the application context so the injected graph does
        // not hold on to this activity.
        val sdk = GalleroSDK(application)
        val sdkComponent: SDKUIComponent = DaggerSDKUIComponent.builder()
                .sdkComponent(sdk.sdkComponent)
                .build()
        // Injection happens into this activity, so every injected field is ready only after this
        // call returns.
        DaggerLicensePlateScannerComponent.builder()
                .sDKUIComponent(sdkComponent)
                .build()
                .inject(this)
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        /**
         * Create [Intent] to launch the license plate scanner with a custom configuration.
         *
         * @param context              The context for creating the intent.
         * @param scannerConfiguration The scanner configuration passed to the license plate scanner.
         *                             See [LicensePlateScannerConfiguration] for more information about these options.
         * @return The resulting intent.
         */
        @JvmStatic
        @Deprecated(
            level = DeprecationLevel.WARNING,
            message = "Migrate to new AndroidX Result API. Please see ResultContract."
        )
        /**
         * Each configuration entry is copied as a serializable extra, so every value in the map
         * must be serializable or the intent cannot be written.
         */
        fun newIntent(context: Context, scannerConfiguration: LicensePlateScannerConfiguration): Intent {
            val intent = Intent(context, LicensePlateScannerActivity::class.java)

            val configurationBundle = Bundle()
            scannerConfiguration.licensePlateScannerConfiguration.forEach { entry ->
                configurationBundle.putSerializable(entry.key, entry.value)
            }

            // The receiving screen reads its options back under this key, so both sides must use
            // the same string.
            intent.putExtra("CUSTOM_CONFIGURATION", configurationBundle)
            return intent
        }

        /**
         * Force close an instance of [LicensePlateScannerActivity]
         * @param context Context
         */
        @JvmStatic
        fun forceClose(context: Context) {
            // Closes a running instance of this activity from outside; it has no effect on other
            // scanner screens.
            NFBaseActivity.forceCloseInternal(context, LicensePlateScannerActivity::class.java)
        }

        /**
         * Extracts [Result] from the Intent received from  camera fragment.
         *
         * @param resultCode The resultCode from the returned activity.
         * @param data The Intent received from the camera screen returned as activity result.
         * @return a [Result] object containing the license plate scanner's result.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Shares the parsing path with the Result API contract so both entry points produce
            // identical results.
            return ResultContract().parseResult(resultCode, data)
        }

    }

    /**
     * This class provides the detected result from license plate scanning.
     *
     * @property resultCode          The result code which represents if the scan succeeded
     *      or if it was cancelled/license check did not pass.
     * @property result      The result of the [LicensePlateScanner].
     *      See the [LicensePlateScanner] class documentation for more information about the result.
     * @property isLicenseInvalid    Whether or not the license check passed.
     * @property sdkIsNotInitialized Whether or not SDK initialization has taken place.
     */
    data class Result(
        override val resultCode: Int,
        override val result : LicensePlateScannerResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<LicensePlateScannerResult>

    /**
     * The contract for the [AppCompatActivity.registerForActivityResult]. Provides a structure for the
     * result response.
     */
    class ResultContract : ActivityResultContract<LicensePlateScannerConfiguration, Result>() {
        /**
         * Create [Intent] to launch the license plate scanner activity.
         */
        override fun createIntent(context: Context, input: LicensePlateScannerConfiguration): Intent {
            // Reuses the deprecated builder so the extras layout stays identical for both launch
            // styles.
            return newIntent(context, input)
        }

        /**
         * Parses the result from the [AppCompatActivity.registerForActivityResult] to [Result].
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // A result is read only for RESULT_OK with data; cancellation or any other code yields
            // null. With RESULT_OK, a missing "rtuResult" extra throws instead of returning null.
            val result = when {
                resultCode == Activity.RESULT_OK && intent != null -> {
                    // RTU result is optional. The returned resultCode defines the success/failure.
                    intent.getParcelableExtra<LicensePlateScannerResult>("rtuResult")!!
                }

                else -> null
            }
            // Codes 501 and 502 mark a failed license check and an uninitialized SDK; any other
            // code leaves both flags false.
            return Result(
                resultCode = resultCode,
                result = result,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502
            )
        }
    }
}
