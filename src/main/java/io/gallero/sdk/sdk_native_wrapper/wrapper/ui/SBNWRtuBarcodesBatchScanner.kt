/*
 * Reports the outcome of the batch barcode scanner screen to an SBNWProxyDelegate as a cancel, a
 * failure or a success map. The screen is started with BatchBarcodeScannerActivity.InputParams
 * rather than a configuration object. handleResult checks resultOk first, so a cancelled screen is
 * never reported as a failure.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity

class SBNWRtuBarcodesBatchScanner : SBNWRtuWrapper<BatchBarcodeScannerActivity.InputParams, BatchBarcodeScannerActivity.Result>() {

    override val screenName: String get() = "BatchBarcodeScanner"

    /**
     * The getter builds a new ResultContract on every access rather than keeping one instance.
     */
    override val resultContract: ActivityResultContract<BatchBarcodeScannerActivity.InputParams, BatchBarcodeScannerActivity.Result>
        get() = BatchBarcodeScannerActivity.ResultContract()

    override fun handleResult(resultEntity: BatchBarcodeScannerActivity.Result, delegate: SBNWProxyDelegate) {
        if (!resultEntity.resultOk) {
            delegate.sendCanceled()
            return
        }

        // Null here means either that there was no result or that the conversion returned null,
        // and both lead to the failure message.
        val json = resultEntity.result?.toJson()

        if (json == null) {
            delegate.sendFailure("Cannot parse Batch-Barcode Scanner result")
            return
        }

        delegate.sendSuccess(json.toMap())
    }

    override fun forceClose(context: Context) {
        BatchBarcodeScannerActivity.forceClose(context, false)
    }

}
