/*
 * Reads the engine mode stored under this key in the helper configuration and sets it on the
 * camera view model when invoked.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

internal class SetEngineMode(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        // The invoke argument plays no part; only the stored configuration value is used.
        barcodeCameraViewModel.setEngineMode(helper.commonBarcodeCameraConfiguration[value.key] as EngineMode)
    }
}
