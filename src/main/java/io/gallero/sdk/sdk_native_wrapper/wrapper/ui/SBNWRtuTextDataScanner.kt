/*
 * Connects the generic text data scanner screen to the native wrapper. The screen is launched with
 * TextDataScannerActivity.InputParams, and its Result carries a list from which handleResult
 * reports at most one entry to the delegate.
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
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity

class SBNWRtuTextDataScanner : SBNWRtuWrapper<TextDataScannerActivity.InputParams, TextDataScannerActivity.Result>() {
    override fun handleResult(resultEntity: TextDataScannerActivity.Result, delegate: SBNWProxyDelegate) {
        if (!resultEntity.resultOk) {
            delegate.sendCanceled()
            return
        }
        val textDataScannerResult = resultEntity.result
        // A null list and an empty one both count as an unparseable result, which keeps the index
        // 0 access below in range.
        if (textDataScannerResult.isNullOrEmpty()) {
            delegate.sendFailure("Cannot parse Text Data Scanner result")
            return
        }
        // Only the first entry is converted and sent, so for a list of three entries the other two
        // are dropped.
        delegate.sendSuccess(textDataScannerResult[0].toJson())
    }

    override val resultContract: ActivityResultContract<TextDataScannerActivity.InputParams, TextDataScannerActivity.Result>
        get() = TextDataScannerActivity.ResultContract()

    override fun forceClose(context: Context) {
        TextDataScannerActivity.forceClose(context)
    }

    override val screenName: String get() = "TextDataScanner"
}
