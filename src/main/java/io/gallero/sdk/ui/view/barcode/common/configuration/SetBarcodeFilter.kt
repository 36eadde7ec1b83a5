/*
 * Hands the barcode filter stored under value.key in the helper's configuration to the view model,
 * packaged as a function object of type (Any) -> Unit.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class SetBarcodeFilter(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * A null entry or one that is not an IBarcodeFilter makes the cast throw.
     */
    override fun invoke(checkIfValuePresented: Any) {
        barcodeCameraViewModel.setBarcodeFilter(helper.commonBarcodeCameraConfiguration[value.key] as IBarcodeFilter)
    }
}
