/*
 * Turns the outcome of the barcode scanner screen into a map and reports it to an
 * SBNWProxyDelegate, as one SBNWRtuWrapper implementation. The contract launches the screen with a
 * BarcodeScannerConfiguration. handleResult then picks one of three outcomes in order: cancel when
 * the screen did not finish OK, failure when no map could be built, and otherwise success with the
 * map.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context

import androidx.activity.result.contract.ActivityResultContract
import androidx.core.net.toUri

import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.extensions.toFilePath
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration

class SBNWRtuBarcodeScanner : SBNWRtuWrapper<BarcodeScannerConfiguration, BarcodeScannerActivity.Result>() {

    override val screenName: String get() = "BarcodeScanner"

    override val resultContract: ActivityResultContract<BarcodeScannerConfiguration, BarcodeScannerActivity.Result>
        get() = BarcodeScannerActivity.ResultContract()

    override fun handleResult(resultEntity: BarcodeScannerActivity.Result, delegate: SBNWProxyDelegate) {
        if (!resultEntity.resultOk) {
            delegate.sendCanceled()
            return
        }

        // The map is made mutable so the image entry can be added below. A null result and a null
        // conversion both end in the failure branch.
        val json = resultEntity.result?.toJson()?.toMutableMap()

        if (json == null) {
            delegate.sendFailure("Cannot parse Barcode Scanner result")
            return
        }

        resultEntity.barcodePreviewFramePath?.let { path ->
            json["imageFileUri"] = path.toUri().toFilePath()
        }
        // Runs after the preview frame block. When both paths are set, the barcode image path
        // overwrites the preview frame value under "imageFileUri".
        resultEntity.barcodeImagePath?.let { path ->
            json["imageFileUri"] = path.toUri().toFilePath()
        }

        delegate.sendSuccess(json.toMap())
    }

    override fun forceClose(context: Context) {
        BarcodeScannerActivity.forceClose(context)
    }

}
