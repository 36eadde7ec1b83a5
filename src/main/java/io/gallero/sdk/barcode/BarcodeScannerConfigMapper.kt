/*
 * Converts the SDK barcode scanner config into the scanner library's config. It copies the text
 * length limits, quiet zone, GS1, check digit and low power settings as they are, and turns the
 * formats, engine mode, MSI checksum set and code density into core values.
 */
package io.gallero.sdk.barcode

import io.gallero.barcodescanner.model.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.toCore

internal fun io.gallero.sdk.barcode.entity.BarcodeScannerConfig.toCore(): BarcodeScannerConfig {

    // Each format goes through the imported toCore extension, in the same order as the SDK list.
    val barcodeFormats = barcodeFormats.map { it.toCore() }
    val engineMode = engineMode.coreEngineMode
    val minimumTextLength = additionalConfig.minimumTextLength
    val maximumTextLength = additionalConfig.maximumTextLength
    val minimum1DQuietZoneSize = additionalConfig.minimum1DQuietZoneSize
    val gs1DecodingEnabled = additionalConfig.gs1DecodingEnabled
    // Checksum flags are ORed into one bitmask; an empty set gives 0, the same as None.
    val msiChecksumAlgorithms = additionalConfig.msiPlesseyChecksumAlgorithms.map { it.value }.fold(0) { acc, i -> (acc or i) }
    val stripCheckDigits = additionalConfig.stripCheckDigits
    val lowPowerMode = additionalConfig.lowPowerMode
    val codeDensity = additionalConfig.codeDensity.value

    // Arguments are positional, so their order must match the core constructor's parameters;
    // swapping two of the same type would still compile.
    return BarcodeScannerConfig(
        barcodeFormats,
        engineMode,
        minimumTextLength,
        maximumTextLength,
        minimum1DQuietZoneSize,
        gs1DecodingEnabled,
        msiChecksumAlgorithms,
        stripCheckDigits,
        lowPowerMode,
        codeDensity
    )
}
