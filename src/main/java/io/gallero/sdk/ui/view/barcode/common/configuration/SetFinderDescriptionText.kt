/*
 * Copies the String stored under value.key in the helper's configuration into the finder
 * description view of the description binding.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class SetFinderDescriptionText(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * Each call reads the configuration again, so the text set is whatever entry is present when
     * the call runs.
     */
    override fun invoke(checkIfValuePresented: Any) {
        barcodeCameraView.descriptionBinding.finderDescription
            .setText(helper.commonBarcodeCameraConfiguration[value.key] as String)
    }
}
