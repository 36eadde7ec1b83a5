/*
 * Connects the MRZ scanner screen to the native wrapper in the same way as the other ready-to-use
 * screens. The base class launches it through the contract returned here, and handleResult turns
 * the returned Result into a delegate call.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration

class SBNWRtuMrzScanner : SBNWRtuWrapper<MRZScannerConfiguration, MRZScannerActivity.Result>() {
    override fun handleResult(resultEntity: MRZScannerActivity.Result, delegate: SBNWProxyDelegate) {
        // When resultOk is false, only a cancel is sent, whatever result the entity carries.
        if (!resultEntity.resultOk) {
            delegate.sendCanceled()
            return
        }
        val mrzResult: MRZRecognitionResult? = resultEntity.result
        // A non-null MRZRecognitionResult is sent as JSON, and a null one yields a failure
        // instead.
        mrzResult?.let {
            delegate.sendSuccess(mrzResult.toJson())
        } ?: delegate.sendFailure("Cannot parse MRZ Scanner result")
    }

    /**
     * Each access builds a new ResultContract, so createIntent and parseResult in the base class
     * use separate instances.
     */
    override val resultContract: ActivityResultContract<MRZScannerConfiguration, MRZScannerActivity.Result>
        get() = MRZScannerActivity.ResultContract()

    override fun forceClose(context: Context) {
        MRZScannerActivity.forceClose(context)
    }

    override val screenName: String get() = "MrzScanner"
}
