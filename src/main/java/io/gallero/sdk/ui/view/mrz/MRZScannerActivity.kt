/*
 * Launches the MRZ scanner screen and turns its activity result into a typed Result. The activity
 * lazily builds an SDKUIComponent from a GalleroSDK instance, then uses it to build a camera
 * component that injects the activity along with a fresh MrzScanningSession. Callers either build
 * an Intent with newIntent or use ResultContract. extractResult delegates to
 * ResultContract.parseResult, so both result paths decode the same way.
 */
package io.gallero.sdk.ui.view.mrz

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerMRZCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.MrzModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration

class MRZScannerActivity : BaseMRZScannerActivity(), HasComponent<SDKUIComponent> {

    override val component: SDKUIComponent
        get() = sdkUIComponent

    /**
     * Being lazy, one instance backs both the component property and the injection done in
     * initDependencies.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
    }

    override fun initDependencies() {
        // A new MrzScanningSession is created on every call, so injected session state starts
        // empty each time.
        DaggerMRZCameraComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .mrzModule(MrzModule(MrzScanningSession()))
            .build().inject(this)
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Creation is handled entirely by performOnCreate; this override does nothing else.
        performOnCreate(savedInstanceState)
    }

    companion object : NFBaseActivity.RtuCompanion<MRZScannerActivity.Result> {

        @JvmStatic
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        fun newIntent(context: Context, scannerConfiguration: MRZScannerConfiguration): Intent {
            val intent = Intent(context, MRZScannerActivity::class.java)
            val customConfiguration = Bundle()
            // Each configuration entry is copied into the Bundle as a Serializable under its own
            // key, and the Bundle travels under the CUSTOM_CONFIGURATION extra.
            for ((key, value) in scannerConfiguration.mrzCameraConfiguration.entries) {
                customConfiguration.putSerializable(key, value)
            }
            intent.putExtra("CUSTOM_CONFIGURATION", customConfiguration)
            return intent
        }

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, MRZScannerActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): MRZScannerActivity.Result {
            // Legacy onActivityResult callers get exactly the Result that the AndroidX contract
            // would produce.
            return ResultContract().parseResult(resultCode, data)
        }
    }

    class ResultContract : ActivityResultContract<MRZScannerConfiguration, Result>() {

        override fun createIntent(context: Context, input: MRZScannerConfiguration): Intent =
            newIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val result =
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    // With RESULT_OK and a non-null intent, the rtuResult extra is required; if it
                    // is absent, the !! throws NullPointerException.
                    intent.getParcelableExtra<MRZRecognitionResult>("rtuResult")!!
                } else {
                    null
                }

            // Any other code, or a missing intent, gives a null result; codes 501 and 502 set
            // isLicenseInvalid and sdkIsNotInitialized, so resultCode 502 yields Result(502, null,
            // false, true).
            return Result(
                resultCode,
                result,
                resultCode == 501,
                resultCode == 502
            )
        }
    }

    data class Result(
        override val resultCode: Int,
        override val result: MRZRecognitionResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<MRZRecognitionResult>

}
