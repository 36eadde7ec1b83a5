/*
 * Launches the generic document recognizer screen and turns its outcome into a typed Result.
 * Callers either register ResultContract, whose createIntent delegates to newIntent, or use the
 * companion's newIntent and extractResult, which go through the same parsing code. The activity
 * lazily builds an SDKUIComponent from the application's GalleroSDK, exposes it as its component
 * and uses it in initDependencies to inject itself through a generic document component.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerGenericDocumentComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration

class GenericDocumentRecognizerActivity : BaseGenericDocumentRecognizerActivity(),
    HasComponent<SDKUIComponent> {

    /**
     * Built on first access rather than at construction, because an activity's application is only
     * set once it is attached; the same instance then serves both component and initDependencies.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
    }

    override val component: SDKUIComponent
        get() = sdkUIComponent

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun initDependencies() {
        DaggerGenericDocumentComponent.builder().sDKUIComponent(sdkUIComponent).build().inject(this)
    }

    /**
     * Besides the raw code and the scanned documents, the two flags are derived only from
     * resultCode, so a caller can branch on them without knowing the numeric codes.
     */
    data class Result(
        override val resultCode: Int,
        override val result: List<ResultWrapper<GenericDocument>>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
    ) : GalleroActivityResult<List<ResultWrapper<GenericDocument>>?>

    class ResultContract : ActivityResultContract<GenericDocumentRecognizerConfiguration, Result>() {
        override fun createIntent(context: Context, input: GenericDocumentRecognizerConfiguration): Intent {
            return newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // Documents are read only for RESULT_OK with a non-null intent, and any other code,
            // such as a cancel, yields a null result; the !! makes a RESULT_OK intent without an
            // rtuResult list throw instead of returning null.
            val parsedResult = if (resultCode == Activity.RESULT_OK && intent != null)
                intent.getParcelableArrayListExtra<ResultWrapper<GenericDocument>>("rtuResult")!! else null

            // 501: license invalid, 502: SDK not initialized
            return Result(
                resultCode, parsedResult,
                resultCode == 501,
                resultCode == 502
            )
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        @JvmStatic
        @Deprecated(message = "Migrate to new AndroidX Result API. Please see ResultContract.")
        fun newIntent(
            context: Context,
            scannerConfiguration: GenericDocumentRecognizerConfiguration
        ): Intent {
            val intent = Intent(context, GenericDocumentRecognizerActivity::class.java)
            val bundle = Bundle()
            // Each configuration entry becomes a Serializable value under its own key, and the
            // whole bundle travels as the single CUSTOM_CONFIGURATION extra.
            for ((key, value) in scannerConfiguration.genericDocumentConfiguration) {
                bundle.putSerializable(key, value)
            }
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)

            return intent
        }

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, GenericDocumentRecognizerActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Parsing goes through a fresh ResultContract, so the onActivityResult path and the
            // contract path map result codes the same way.
            return ResultContract().parseResult(resultCode, data)
        }
    }

}
