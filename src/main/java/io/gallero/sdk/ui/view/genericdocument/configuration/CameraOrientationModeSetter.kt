package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView

/** Set camera orientation mode for camera view.
 * @param view - Camera view.
 * @param helper - Configuration helper that holds the configuration.
 * @param value - Config item whose key is used to get the configuration value.
 */
internal class CameraOrientationModeSetter(
    private val view: GenericDocumentCameraView,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {

    /**
     * The entry must already be a CameraOrientationMode value, because no conversion from another
     * type happens here. A missing key or any other type makes the cast throw.
     */
    override fun invoke(checkIfValuePresented: Any) {
        view.setCameraOrientationMode(
            helper.configuration[value.key] as CameraOrientationMode)
    }
}
