package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * Reads the entry under value.key as Boolean; a missing entry throws, since the cast is
 * non-nullable.
 */
internal class SetForceUserGuidance(
    private val model: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        return model.setForceUserGuidance(
            helper.configuration[value.key] as Boolean
        )
    }
}
