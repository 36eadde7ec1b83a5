/*
 * Applies the camera module stored in the helper's configuration under this parameter's key to the
 * camera view each time it is invoked.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView

internal class SetCameraModule(
    private val view: GenericDocumentCameraView,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The stored entry must be a CameraModule; null or any other type makes the cast throw.
        view.setCameraModule( helper.configuration[value.key] as CameraModule)
    }
}
