/*
 * Launches the check recognizer screen and turns what it returns into a Result. The companion's
 * newIntent packs a configuration into the launch intent, and ResultContract.createIntent reuses
 * it, so both launch paths build the same intent. parseResult maps the returned code and intent to
 * a Result, and extractResult reuses that parsing for callers that still handle raw activity
 * results. Dependencies come from a UI component built on the SDK component, which then injects
 * this activity.
 */
package io.gallero.sdk.ui.view.check

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerCheckRecognizerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfiguration

class CheckRecognizerActivity : BaseCheckRecognizerActivity() {

    /**
     * Lazy, so the Activity's application is read on first use instead of during construction,
     * before the activity is attached.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
                .sdkComponent(GalleroSDK(application).sdkComponent)
                .build()
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * Reading sdkUIComponent here builds it on the first call.
     */
    override fun initDependencies() {
        DaggerCheckRecognizerComponent.builder()
                .sDKUIComponent(sdkUIComponent)
                .build()
                .inject(this)
    }

    /**
     * result is non-null only when parseResult saw RESULT_OK together with an intent, and
     * resultCode is passed through unchanged.
     */
    data class Result(
        override val resultCode: Int,
        override val result: ResultWrapper<CheckRecognizerResult>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ): GalleroActivityResult<ResultWrapper<CheckRecognizerResult>>


    class ResultContract: ActivityResultContract<CheckRecognizerConfiguration, Result>() {

        override fun createIntent(
            context: Context,
            input: CheckRecognizerConfiguration
        ): Intent {
            return newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // With RESULT_OK and an intent, the rtuResult extra must be present, since the !!
            // throws if it is missing. Any other code, or a null intent, yields a null result.
            val result = if (resultCode == Activity.RESULT_OK && intent != null)
                intent.getParcelableExtra<ResultWrapper<CheckRecognizerResult>>("rtuResult")!!
            else null
            // 501: license invalid, 502: SDK not initialized
            return Result(
                resultCode,
                result,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502
            )
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        @JvmStatic
        @Deprecated(
            message = "Migrate to new AndroidX Result API. Please see ResultContract."
        )
        fun newIntent(context: Context, recognizerConfiguration: CheckRecognizerConfiguration): Intent {
            val intent = Intent(context, CheckRecognizerActivity::class.java)
            val extras = Bundle()
            // Each configuration entry is copied under its own key into a nested Bundle stored as
            // one extra, not into the intent's top-level extras.
            recognizerConfiguration.checkRecognizerConfiguration.forEach {
                entry -> extras.putSerializable(entry.key, entry.value)
            }
            intent.putExtra("CUSTOM_CONFIGURATION", extras)
            return intent
        }

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(
                context,
                CheckRecognizerActivity::class.java
            )
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            return ResultContract().parseResult(resultCode, data)
        }
    }
}
