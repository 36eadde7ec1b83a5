package io.gallero.sdk.ui.view.mc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerMedicalCertificateRecognizerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfiguration

class MedicalCertificateRecognizerActivity : BaseMedicalCertificateRecognizerActivity() {

    /**
     * Decides when the activity closes itself instead of scanning.
     */
    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Creation goes through performOnCreate so the base activity's setup, including the terminate
     * condition, applies.
     */
    override fun onCreate(savedInstanceState: Bundle?) = performOnCreate(savedInstanceState)

    override fun initDependencies() {
        // The UI component is built on a fresh GalleroSDK instance's component; this must finish
        // before injection on the next line.
        val sdkComponent = DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(application).sdkComponent).build()
        DaggerMedicalCertificateRecognizerComponent.builder().sDKUIComponent(sdkComponent).build().inject(this)
    }

    /**
     * The [ActivityResultContract] implementation that can be used to register for an Activity Result
     * or to launch the Medical Certificate Scanner and receive in the callback its output.
     */
    class ResultContract : ActivityResultContract<MedicalCertificateRecognizerConfiguration, Result>() {
        override fun createIntent(context: Context, input: MedicalCertificateRecognizerConfiguration): Intent =
            newIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // The result payload is only read for a successful result
            val wrapper = if (resultCode == Activity.RESULT_OK && intent != null) {
                // The non-null assertion makes a successful result without an "rtuResult" extra
                // throw here, not return a null result.
                intent.getParcelableExtra<Parcelable>("rtuResult")!! as ResultWrapper<MedicalCertificateRecognizerResult>
            } else {
                null
            }
            // Codes 501 and 502 are mapped to the invalid-license and SDK-not-initialized flags;
            // in those cases the result wrapper is null.
            return Result(resultCode, wrapper, resultCode == 501, resultCode == 502)
        }
    }

    /** The Model for Result data with isLicenseInvalid and sdkIsNotInitialized flags */
    data class Result(
        override val resultCode: Int,
        override val result: ResultWrapper<MedicalCertificateRecognizerResult>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<ResultWrapper<MedicalCertificateRecognizerResult>>

    companion object : NFBaseActivity.RtuCompanion<Result> {

        @JvmStatic
        @Deprecated(message = "Migrate to new AndroidX Result API. Please see ResultContract.")
        fun newIntent(
            context: Context,
            scannerConfiguration: MedicalCertificateRecognizerConfiguration
        ): Intent =
            Intent(context, MedicalCertificateRecognizerActivity::class.java).apply {
                putExtra("CUSTOM_CONFIGURATION", Bundle().apply {
                    // Each configuration entry becomes a serializable extra in the
                    // "CUSTOM_CONFIGURATION" bundle, so every value must be serializable.
                    scannerConfiguration.mcScannerConfiguration.forEach { (key, value) ->
                        putSerializable(key, value)
                    }
                })
            }

        /** Force close the activity*/
        @JvmStatic
        fun forceClose(context: Context) {
            // Closes any running instance of this activity class.
            NFBaseActivity.forceCloseInternal(context, MedicalCertificateRecognizerActivity::class.java)
        }

        /** Extracts the result from the activity result code and data */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result =
            ResultContract().parseResult(resultCode, data)
    }
}
