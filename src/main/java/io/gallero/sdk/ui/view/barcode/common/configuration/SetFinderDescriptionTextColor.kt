/*
 * Applies the Int color stored under value.key in the helper's configuration to the finder
 * description text through the description binding.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class SetFinderDescriptionTextColor(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * A null entry or a non-Int value makes the cast throw before the color is set.
     */
    override fun invoke(checkIfValuePresented: Any) {
        barcodeCameraView.descriptionBinding.finderDescription
            .setTextColor(helper.commonBarcodeCameraConfiguration[value.key] as Int)
    }
}
