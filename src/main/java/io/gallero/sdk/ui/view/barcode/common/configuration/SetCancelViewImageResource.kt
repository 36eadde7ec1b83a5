/*
 * Sets the cancel button's image from a drawable resource id stored under value.key. It works on
 * the view binding directly rather than on the camera view.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeCameraViewBinding

internal class SetCancelViewImageResource(
    private val binding: GalleroSdkBarcodeCameraViewBinding,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * The stored value must be an Int, and a null entry fails the cast.
     */
    override fun invoke(checkIfValuePresented: Any) {
        binding.cancelView.setImageDrawableResource(helper.commonBarcodeCameraConfiguration[value.key] as Int)
    }
}
