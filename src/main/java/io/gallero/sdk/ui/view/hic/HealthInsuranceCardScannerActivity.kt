/*
 * Launches the health insurance card scanner screen and turns its finish code into a typed Result.
 * The companion builds the launch intent by copying every configuration entry into a Bundle under
 * "CUSTOM_CONFIGURATION". ResultContract wraps that same builder for the AndroidX result API. The
 * lazily built SDKUIComponent is exposed through component, and initDependencies uses it to build
 * the camera component that injects into this activity.
 */
package io.gallero.sdk.ui.view.hic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerHealthInsuranceCardCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration

class HealthInsuranceCardScannerActivity: BaseHealthInsuranceCardScannerActivity(),
    HasComponent<SDKUIComponent> {

    /**
     * Built on first access from the sdkComponent of a GalleroSDK created with the application;
     * initDependencies reaches it through component.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
    }

    override val component: SDKUIComponent get() = sdkUIComponent

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    companion object: NFBaseActivity.RtuCompanion<Result> {

        @JvmStatic
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        fun newIntent(
            context: Context,
            scannerConfiguration: HealthInsuranceCardScannerConfiguration
        ): Intent {
            val intent = Intent(context, HealthInsuranceCardScannerActivity::class.java)
            val customConfigurations = Bundle()
            // Each entry becomes a serializable extra keyed by its configuration key. An empty map
            // still attaches an empty Bundle.
            for (conf in scannerConfiguration.hicCameraConfiguration.entries) {
                customConfigurations.putSerializable(conf.key, conf.value)
            }
            intent.putExtra("CUSTOM_CONFIGURATION", customConfigurations)
            return intent
        }

        @JvmStatic
        fun forceClose(context: Context) {
            forceCloseInternal(context, HealthInsuranceCardScannerActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Delegates to the contract, so the legacy path and the contract path decode results
            // the same way.
            return ResultContract().parseResult(resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Creation is delegated to performOnCreate; super.onCreate is not called here.
        performOnCreate(savedInstanceState)
    }

    override fun initDependencies() {
        DaggerHealthInsuranceCardCameraComponent.builder().sDKUIComponent(component).build().inject(this)
    }

    class ResultContract: ActivityResultContract<HealthInsuranceCardScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: HealthInsuranceCardScannerConfiguration): Intent {
            return newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // A payload is read only when the code is RESULT_OK and an intent is present. The
            // "rtuResult" extra must then exist and be a HealthInsuranceCardRecognitionResult, or
            // the !! or the cast throws.
            val result: HealthInsuranceCardRecognitionResult? = if (resultCode == RESULT_OK && intent != null) {
                intent.getParcelableExtra<Parcelable>("rtuResult")!!
                        as HealthInsuranceCardRecognitionResult
            } else {
                null
            }
            // Both flags compare the raw code. For example, resultCode 501 gives isLicenseInvalid
            // true, sdkIsNotInitialized false and a null result.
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
        override val result: HealthInsuranceCardRecognitionResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<HealthInsuranceCardRecognitionResult>
}
