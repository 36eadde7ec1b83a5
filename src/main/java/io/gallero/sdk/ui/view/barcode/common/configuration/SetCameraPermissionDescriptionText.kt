/*
 * Sets the text of the camera-permission description view from the String stored under value.key
 * in the helper's configuration.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class SetCameraPermissionDescriptionText(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * The cast needs a non-null String; any other stored type throws at this call.
     */
    override fun invoke(checkIfValuePresented: Any) {
        barcodeCameraView.permissionBinding.cameraPermissionDescription
            .setText(helper.commonBarcodeCameraConfiguration[value.key] as String)
    }
}
