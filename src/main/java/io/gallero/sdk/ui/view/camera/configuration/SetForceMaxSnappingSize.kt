/*
 * Pass a configured Boolean to setForceMaxSnappingSize on the document scanner view's camera
 * configuration. One class works on the camera view binding with the standard helper and params,
 * and the other works on the finder view binding with the finder helper and params.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class SetForceMaxSnappingSize(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a non-null Boolean, or the cast throws before the configuration is
        // changed.
        binding.documentScannerView.cameraConfiguration.setForceMaxSnappingSize(
            helper.configuration[params.key] as Boolean
        )
    }
}

internal class FinderSetForceMaxSnappingSize(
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
