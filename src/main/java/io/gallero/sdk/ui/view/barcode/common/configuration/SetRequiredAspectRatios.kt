/*
 * Gives the finder controller its required aspect ratios from the configured finder aspect ratio.
 * Unlike the other configuration classes, it takes no key parameter.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class SetRequiredAspectRatios(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper
) : (Any) -> Unit {
    /**
     * The key is always FINDER_ASPECT_RATIO, and the single AspectRatio is wrapped into a
     * one-element list before it is passed on.
     */
    override fun invoke(checkIfValuePresented: Any) {
        barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setRequiredAspectRatios(
            listOf(helper.commonBarcodeCameraConfiguration[CommonBarcodeScannerConfigurationParams.FINDER_ASPECT_RATIO.key] as AspectRatio)
        )
    }
}
