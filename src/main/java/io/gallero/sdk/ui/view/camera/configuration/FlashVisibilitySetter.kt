/*
 * Shows or hides the flash button based on a Boolean configuration value and whether the device
 * supports a camera flash.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.content.pm.PackageManager
import android.view.View

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class FlashVisibilitySetter(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(_ignore: Any) {
        // The button is visible only when the configured value is false and the device reports a
        // flash; a true value gives GONE even on devices that have one.
        binding.flashBtn.visibility =
            if (
                !(helper.configuration[params.key] as Boolean) &&
                binding.flashBtn.context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
            ) View.VISIBLE
            else View.GONE
    }
}
