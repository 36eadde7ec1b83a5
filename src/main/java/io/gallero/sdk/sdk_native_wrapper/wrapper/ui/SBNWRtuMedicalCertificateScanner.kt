/*
 * Bridges the medical certificate recognizer screen to the native wrapper. The base class builds
 * the launch intent from a MedicalCertificateRecognizerConfiguration through resultContract. When
 * the screen returns, the parsed Result comes back to handleResult, which reports it to the
 * SBNWProxyDelegate as a cancel, a failure or a JSON success. forceClose and screenName let the
 * base class close the screen and name it.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfiguration

class SBNWRtuMedicalCertificateScanner : SBNWRtuWrapper<MedicalCertificateRecognizerConfiguration, MedicalCertificateRecognizerActivity.Result>() {

    override fun handleResult(resultEntity: MedicalCertificateRecognizerActivity.Result, delegate: SBNWProxyDelegate) {
        // A result that is not OK is reported only as a cancel, and nothing else is sent.
        if (!resultEntity.resultOk) {
            delegate.sendCanceled()
            return
        }
        val medicalCertificateRecognizerResult: ResultWrapper<MedicalCertificateRecognizerResult>? = resultEntity.result
        // A present ResultWrapper is converted to JSON and sent as a success, while a null one
        // becomes the parse failure message.
        medicalCertificateRecognizerResult?.let {
            delegate.sendSuccess(medicalCertificateRecognizerResult.toJson())
        } ?: delegate.sendFailure("Cannot parse Medical Certificate Scanner result")
    }

    override val resultContract: ActivityResultContract<MedicalCertificateRecognizerConfiguration, MedicalCertificateRecognizerActivity.Result>
        get() = MedicalCertificateRecognizerActivity.ResultContract()

    override fun forceClose(context: Context) {
        MedicalCertificateRecognizerActivity.forceClose(context)
    }

    override val screenName: String get() = "MedicalCertificateRecognizer"
}
