/*
 * Passes the accepted document formats stored in the shared helper configuration to the camera
 * view model whenever this function object is invoked.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class SetAcceptedDocumentFormats(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        // Generic arguments are erased at runtime, so this cast checks only for ArrayList and not
        // the element type.
        barcodeCameraViewModel.setAcceptedDocumentFormats(helper.commonBarcodeCameraConfiguration[value.key]
                as ArrayList<BarcodeDocumentFormat>)
    }
}
