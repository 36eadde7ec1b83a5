/*
 * Passes the set of MSI Plessey checksum algorithms stored in the helper configuration to the
 * camera view model when invoked.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import java.util.EnumSet

internal class SetMsiPlesseyChecksumAlgorithms(
    private val barcodeCameraViewModel: BarcodeCameraViewModel,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        // Erasure means the cast checks only that the value is an EnumSet, not its element type;
        // null makes it throw.
        barcodeCameraViewModel.setMsiPlesseyChecksumAlgorithms(
            helper.commonBarcodeCameraConfiguration[value.key] as EnumSet<MSIPlesseyChecksumAlgorithm>)
    }
}
