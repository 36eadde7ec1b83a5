/*
 * Forwards the stored GS1 decoding flag from the helper configuration to the camera view model
 * each time it is invoked.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class SetGs1DecodingEnabled(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        // A missing or non-Boolean entry makes this cast throw.
        barcodeCameraViewModel.setGs1DecodingEnabled(helper.commonBarcodeCameraConfiguration[value.key] as Boolean)
    }
}
