/*
 * Holds extra barcode decoding options in read-only properties, each defaulting to a library
 * constant or a fixed value, so callers override only what they need through named arguments or
 * copy.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import java.util.EnumSet

data class BarcodeScannerAdditionalConfiguration(
    val minimumTextLength: Int = BarcodeScannerAdditionalConfig.DEFAULT_MIN_TEXT_LENGTH,
    val maximumTextLength: Int = BarcodeScannerAdditionalConfig.DEFAULT_MAX_TEXT_LENGTH,
    val minimum1DQuietZoneSize: Int = BarcodeScannerAdditionalConfig.DEFAULT_MIN_1D_QUIET_ZONE_SIZE,
    val gs1DecodingEnabled: Boolean = true,
    val msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm> = BarcodeScannerAdditionalConfig.DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS,
    val stripCheckDigits: Boolean = false,
    val lowPowerMode: Boolean = false,
    val codeDensity: BarcodeDensity = BarcodeDensity.LOW
)
