/*
 * Passes the generic document recognizer screen's outcome on to an SBNWProxyDelegate in the same
 * cancel, failure, success order as the other wrappers. It is the only wrapper here with mutable
 * state: imageQuality, which callers can set and which is passed to the documents' toJson when the
 * result is converted.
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
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration

class SBNWRtuGenericDocumentRecognizer : SBNWRtuWrapper<GenericDocumentRecognizerConfiguration, GenericDocumentRecognizerActivity.Result>() {

    override val screenName: String get() = "GenericDocumentRecognizer"

    override val resultContract: ActivityResultContract<GenericDocumentRecognizerConfiguration, GenericDocumentRecognizerActivity.Result>
        get() = GenericDocumentRecognizerActivity.ResultContract()

    /**
     * Starts as null and is read only inside handleResult, so a value set after a result has been
     * handled does not change that result.
     */
    var imageQuality: Int? = null

    override fun handleResult(resultEntity: GenericDocumentRecognizerActivity.Result, delegate: SBNWProxyDelegate) {
        if (!resultEntity.resultOk) {
            delegate.sendCanceled()
            return
        }

        val documents = resultEntity.result

        if (documents == null) {
            delegate.sendFailure("Cannot parse Generic Document Recognizer result")
            return
        }

        // The documents are converted as one value with the current imageQuality, and null is
        // passed through as is when it was never set.
        delegate.sendSuccess(documents.toJson(imageQuality = imageQuality))
    }

    override fun forceClose(context: Context) {
        GenericDocumentRecognizerActivity.forceClose(context)
    }

}
