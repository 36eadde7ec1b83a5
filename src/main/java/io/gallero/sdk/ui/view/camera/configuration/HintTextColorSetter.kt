/*
 * Applies the Int configuration value under the params key as the hint's text color whenever
 * invoked, ignoring the argument it receives.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class HintTextColorSetter(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(_ignore: Any) =
        binding.hint.setTextColor(helper.configuration[params.key] as Int)
}
