/*
 * Wraps the check recognizer screen for SBNWRtuWrapper. The screen is launched through
 * CheckRecognizerActivity.ResultContract with a CheckRecognizerConfiguration, and its Result goes
 * to handleResult. handleResult answers the delegate once, with a cancel, a failure or a success
 * map.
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
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfiguration

class SBNWRtuCheckRecognizer : SBNWRtuWrapper<CheckRecognizerConfiguration, CheckRecognizerActivity.Result>() {

    override val screenName: String get() = "CheckRecognizer"

    override val resultContract: ActivityResultContract<CheckRecognizerConfiguration, CheckRecognizerActivity.Result>
        get() = CheckRecognizerActivity.ResultContract()

    override fun handleResult(resultEntity: CheckRecognizerActivity.Result, delegate: SBNWProxyDelegate) {
        // A screen that did not finish OK is reported as cancelled before the result is read, even
        // if a result is present.
        if (!resultEntity.resultOk) {
            delegate.sendCanceled()
            return
        }

        val json = resultEntity.result?.toJson()

        if (json == null) {
            delegate.sendFailure("Cannot parse Check Recognizer result")
            return
        }

        delegate.sendSuccess(json.toMap())
    }

    /**
     * Closing is left to CheckRecognizerActivity itself, since this wrapper holds no reference to
     * a running screen.
     */
    override fun forceClose(context: Context) {
        CheckRecognizerActivity.forceClose(context)
    }

}
