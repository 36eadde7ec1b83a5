/*
 * Applies the configured minimum-focus-distance lock to the camera view by reading one Boolean
 * from the helper's shared configuration under value.key.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class LockMinFocusDistance(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * A null entry or a non-Boolean value makes the cast throw before the view is called.
     */
    override fun invoke(checkIfValuePresented: Any) {
        barcodeCameraView.lockMinFocusDistance(helper.commonBarcodeCameraConfiguration[value.key] as Boolean)
    }
}
