/*
 * Sets the cancel button's text from the String configuration value stored under the params key
 * whenever invoked, ignoring the argument it receives.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class CancelTextSetter(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(_ignore: Any) {
        // A missing or non-String value under the key makes this cast throw.
        binding.cancel.setText(helper.configuration[params.key] as String)
    }
}
