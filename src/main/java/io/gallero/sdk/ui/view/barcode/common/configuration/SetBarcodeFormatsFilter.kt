/*
 * Passes the list of barcode formats stored under value.key in the helper's configuration to the
 * view model's format filter.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class SetBarcodeFormatsFilter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * Because of type erasure, the cast checks only that the value is an ArrayList, not that its
     * elements are BarcodeFormat values.
     */
    override fun invoke(checkIfValuePresented: Any) {
        barcodeCameraViewModel.setBarcodeFormatsFilter(helper.commonBarcodeCameraConfiguration[value.key] as ArrayList<BarcodeFormat>)
    }
}
