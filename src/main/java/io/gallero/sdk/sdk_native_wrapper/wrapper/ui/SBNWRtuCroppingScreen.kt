/*
 * Reports the cropping screen's edited page to the delegate. The result is a single page that is
 * converted here and wrapped under the key "page", so a success map has exactly that one key. A
 * screen that did not finish OK leads to a cancel, and a missing page leads to a failure.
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
import io.gallero.sdk.ui.view.edit.CroppingActivity
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration

class SBNWRtuCroppingScreen : SBNWRtuWrapper<CroppingConfiguration, CroppingActivity.Result>() {

    override val screenName: String get() = "Cropping"

    override val resultContract: ActivityResultContract<CroppingConfiguration, CroppingActivity.Result>
        get() = CroppingActivity.ResultContract()

    override fun handleResult(resultEntity: CroppingActivity.Result, delegate: SBNWProxyDelegate) {
        if (!resultEntity.resultOk) {
            delegate.sendCanceled()
            return
        }

        val page = resultEntity.result

        if (page == null) {
            delegate.sendFailure("Cannot parse Cropping Screen result")
            return
        }

        // For example, a cropped page p is sent as {"page": p.toJson()}, and the page's own fields
        // are not merged into the top level.
        delegate.sendSuccess(mapOf("page" to page.toJson()).toMap())
    }

    override fun forceClose(context: Context) {
        CroppingActivity.forceClose(context)
    }

}
