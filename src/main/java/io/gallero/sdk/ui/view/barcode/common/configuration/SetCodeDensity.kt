/*
 * Forwards the barcode density stored under this key in the helper configuration to the camera
 * view model when invoked.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class SetCodeDensity(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        // The cast throws if the stored value is null or not a BarcodeDensity.
        barcodeCameraViewModel.setCodeDensity(helper.commonBarcodeCameraConfiguration[value.key] as BarcodeDensity)
    }
}
