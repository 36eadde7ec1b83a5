/*
 * Reports the document scanner screen's pages to the delegate. handleResult checks resultOk, then
 * checks that the page list exists, then converts each page into a list under the key "pages".
 * Only a null list is treated as a failure.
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
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration

class SBNWRtuDocumentScanner : SBNWRtuWrapper<DocumentScannerConfiguration, DocumentScannerActivity.Result>() {

    override val screenName: String get() = "DocumentScanner"

    override val resultContract: ActivityResultContract<DocumentScannerConfiguration, DocumentScannerActivity.Result>
        get() = DocumentScannerActivity.ResultContract()

    override fun handleResult(resultEntity: DocumentScannerActivity.Result, delegate: SBNWProxyDelegate) {
        if (!resultEntity.resultOk) {
            delegate.sendCanceled()
            return
        }

        val pages = resultEntity.result

        // An empty list passes this check, so a scan with no pages is sent as a success with
        // "pages" mapped to an empty list.
        if (pages == null) {
            delegate.sendFailure("Cannot parse Document Scanner result")
            return
        }

        // map walks the list front to back, so three scanned pages give a three-element "pages"
        // list in the same order.
        val json = mapOf("pages" to pages.map { page -> page.toJson() })

        delegate.sendSuccess(json.toMap())
    }

    override fun forceClose(context: Context) {
        DocumentScannerActivity.forceClose(context, false)
    }

}
