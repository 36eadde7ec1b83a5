/*
 * Passes the Int color stored under the params key to the shutter button's manual inner color
 * whenever invoked, ignoring the argument it receives.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ShutterInnerColorSetter(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(_ignore: Any) =
        binding.shutterBtn.setShutterButtonManualInnerColor(helper.configuration[params.key] as Int)
}
