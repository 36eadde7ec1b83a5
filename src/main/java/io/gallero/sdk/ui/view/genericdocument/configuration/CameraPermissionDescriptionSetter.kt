package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView

/** Set description for camera permissions alert.
 * @param view - Alert container.
 * @param helper - Configuration helper that holds the configuration.
 * @param value - Config item whose key is used to get the configuration value.
 */
internal class CameraPermissionDescriptionSetter(
    private val view: GenericDocumentCameraView,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {

    /**
     * The text comes from the configuration each time this runs. The entry must be a String; a
     * missing key or another type makes the cast throw before the label changes.
     */
    override fun invoke(checkIfValuePresented: Any) {
        view.permissionBinding.cameraPermissionDescription.text =
            helper.configuration[value.key] as String
    }
}
