/*
 * Hosts the text data scanner screen and wires up its dependencies. A screen-level component is
 * built from the SDK's UI component and injected into the activity. The `newIntent` method must
 * run before launch. It copies the configuration into the intent and seeds
 * `TextDataScannerSession` with the single step, which `TextDataScannerCameraViewModel` reads when
 * it is constructed. `ResultContract` turns the returned code and extras into a `Result`. The
 * deprecated `extractResult` path reuses that same parsing.
 */
package io.gallero.sdk.ui.view.generictext

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.DaggerTextDataScannerComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfiguration
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerSession
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult

class TextDataScannerActivity : BaseTextDataScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Lazy so that `application` is only read once the activity is attached, and so the same
     * component instance backs both `component` and `initDependencies`.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        val sdkComponent = GalleroSDK(application).sdkComponent
        DaggerSDKUIComponent.builder().sdkComponent(sdkComponent).build()
    }

    override val component: SDKUIComponent get() = sdkUIComponent

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()


    /**
     * All creation work is delegated to the base class's `performOnCreate`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * Builds the scanner-specific component on top of `sdkUIComponent` and injects this activity's
     * dependencies from it.
     */
    override fun initDependencies() {
        DaggerTextDataScannerComponent
            .builder()
            .sDKUIComponent(sdkUIComponent)
            .build()
            .inject(this)
    }

    data class InputParams(
        val configuration: TextDataScannerConfiguration,
        val step: TextDataScannerStep
    )

    data class Result(
        override val resultCode: Int,
        override val result: List<TextDataScannerStepResult>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<List<TextDataScannerStepResult>>

    class ResultContract : ActivityResultContract<InputParams, Result>() {
        override fun createIntent(context: Context, input: InputParams): Intent {
            return newIntent(context, input.configuration, input.step)
        }

        /**
         * A list is produced only for `RESULT_OK` with a non-null intent. A missing "rtuResult"
         * extra throws at `!!`, and any element that is not a `TextDataScannerStepResult` fails
         * the cast. For example, code 501 gives a null result with `isLicenseInvalid` true.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val result = if (resultCode == RESULT_OK && intent != null) {
                (intent.getParcelableArrayExtra("rtuResult")!!
                    .map { it as TextDataScannerStepResult }
                    .toList()
                    )
            } else {
                null
            }
            // The flags are derived purely from the code, so 502 sets only `sdkIsNotInitialized`
            // and every other code leaves both false.
            return Result(
                resultCode = resultCode,
                result = result,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502
            )
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        /**
         * Creates new [Intent] for the text data scanner.
         *
         * @param context context
         * @param scannerConfiguration configuration of the text data scanner
         * @param step step to scan
         */
        @JvmStatic
        @Deprecated(
            message = "Migrate to new AndroidX Result API. Please see ResultContract."
        )
        fun newIntent(
            context: Context,
            scannerConfiguration: TextDataScannerConfiguration,
            step: TextDataScannerStep
        ): Intent {
            val intent = Intent(context, TextDataScannerActivity::class.java)
            val bundle = Bundle()
            // Every configuration entry is stored as a serializable extra under its own key,
            // inside the bundle later attached as "CUSTOM_CONFIGURATION".
            scannerConfiguration.dataScannerConfiguration.forEach { (key, value) ->
                bundle.putSerializable(key, value)
            }
            // This is a side effect outside the intent. The view model takes its step list from
            // this session, so launching without calling `newIntent` leaves it uninitialized.
            TextDataScannerSession.initSession(listOf(step))

            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }

        /**
         * Forces closing of the text data scanner screen.
         */
        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(
                context,
                TextDataScannerActivity::class.java
            )
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Routes the legacy result path through the contract, so both APIs produce identical
            // `Result` values.
            return ResultContract().parseResult(resultCode, data)
        }
    }
}
