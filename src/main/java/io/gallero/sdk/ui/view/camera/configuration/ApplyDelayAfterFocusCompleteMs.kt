/*
 * Pushes the stored delay-after-focus value into the scanner view's camera configuration each time
 * this (Any) -> Unit callback runs.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ApplyDelayAfterFocusCompleteMs(
        private val binding: GalleroSdkFinderViewBinding,
        private val helper: FinderDocumentScannerConfigurationHelper,
        private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> Unit) {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry under params.key must be a Long, or the cast throws.
        binding.documentScannerView.cameraConfiguration.setDelayAfterFocusCompleteMs(
                helper.configuration[params.key] as Long
        )
    }
}
