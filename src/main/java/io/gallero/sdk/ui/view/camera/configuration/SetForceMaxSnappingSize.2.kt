package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * Forwards the entry under value.key to the scanner view's camera configuration, unlike most
 * siblings that use the finder camera binding.
 */
internal class SetForceMaxSnappingSize(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        return binding.documentScannerView.cameraConfiguration.setForceMaxSnappingSize(
            helper.configuration[value.key] as Boolean
        )
    }
}
