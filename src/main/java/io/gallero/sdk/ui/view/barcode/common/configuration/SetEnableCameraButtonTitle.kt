/*
 * Writes the configured string as the enable camera button's label on the view's permission
 * binding when invoked.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class SetEnableCameraButtonTitle(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        // Null or non-string values fail the cast, so this key must hold a String.
        barcodeCameraView.permissionBinding.enableCameraBtn.text = helper.commonBarcodeCameraConfiguration[value.key] as String
    }
}
