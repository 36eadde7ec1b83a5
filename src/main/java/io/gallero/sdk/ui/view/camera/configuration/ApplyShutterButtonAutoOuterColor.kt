/*
 * Sets the shutter button's outer color for auto mode from the shared configuration whenever the
 * callback runs.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ApplyShutterButtonAutoOuterColor(
        private val binding: GalleroSdkFinderViewBinding,
        private val helper: FinderDocumentScannerConfigurationHelper,
        private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> Unit) {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry under params.key must be an Int, or the cast throws.
        binding.shutterBtn.setShutterButtonAutoOuterColor(
                helper.configuration[params.key] as Int
        )
    }
}
