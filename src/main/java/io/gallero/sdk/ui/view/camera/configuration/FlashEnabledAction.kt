/*
 * Returns an action that reads this key's Boolean from the configuration on each run and passes it
 * to the view model's setFlashEnabled.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal fun DocumentScannerConfigurationHelper.flashEnabledAction(
    cameraViewModel: DocumentScannerCameraViewModel,
    value: DocumentScannerConfigurationParams
): Any.() -> Unit = {
    cameraViewModel.setFlashEnabled(configuration[value.key] as Boolean)
}
