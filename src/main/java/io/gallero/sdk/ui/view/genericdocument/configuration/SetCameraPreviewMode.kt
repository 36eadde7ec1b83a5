/*
 * Applies the preview mode stored under the parameter's key to the camera view whenever this
 * function object is invoked.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView

internal class SetCameraPreviewMode(
    private val view: GenericDocumentCameraView,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry is re-read on each call; null or a non-CameraPreviewMode value makes the cast
        // throw.
        view.setCameraPreviewMode( helper.configuration[value.key] as CameraPreviewMode)
    }
}
