/*
 * Holds a BarcodeScannerAdditionalConfig and changes it one field at a time. Each setter swaps the
 * held value for a copy that differs only in that field, then returns the same builder so calls
 * can be chained. The starting value comes from the internal constructor. build returns whatever
 * copy is current, so a later call to the same setter overrides an earlier one.
 */
package io.gallero.sdk.barcode.entity

import java.util.EnumSet

class BarcodeScannerAdditionalConfigBuilder internal constructor(private var additionalConfig: BarcodeScannerAdditionalConfig) {
    /**
     * Internal, so code outside the module reaches the result only through
     * BarcodeScannerConfigBuilder.modifyAdditionalConfig.
     */
    internal fun build() = additionalConfig

    fun setCodeDensity(codeDensity: BarcodeDensity): BarcodeScannerAdditionalConfigBuilder {
        additionalConfig = additionalConfig.copy(codeDensity = codeDensity)
        return this
    }

    fun setGs1DecodingEnabled(enabled: Boolean): BarcodeScannerAdditionalConfigBuilder {
        additionalConfig = additionalConfig.copy(gs1DecodingEnabled = enabled)
        return this
    }

    fun setLowPowerMode(lowPowerMode: Boolean): BarcodeScannerAdditionalConfigBuilder {
        additionalConfig = additionalConfig.copy(lowPowerMode = lowPowerMode)
        return this
    }

    /**
     * The value goes straight into the copy, with no range check and no check against
     * minimumTextLength.
     */
    fun setMaximumTextLength(maximumTextLength: Int): BarcodeScannerAdditionalConfigBuilder {
        additionalConfig = additionalConfig.copy(maximumTextLength = maximumTextLength)
        return this
    }

    fun setMinimum1DQuietZoneSize(minimum1DQuietZoneSize: Int): BarcodeScannerAdditionalConfigBuilder {
        additionalConfig = additionalConfig.copy(minimum1DQuietZoneSize = minimum1DQuietZoneSize)
        return this
    }

    fun setMinimumTextLength(minimumTextLength: Int): BarcodeScannerAdditionalConfigBuilder {
        additionalConfig = additionalConfig.copy(minimumTextLength = minimumTextLength)
        return this
    }

    fun setMsiPlesseyChecksumAlgorithms(msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm>): BarcodeScannerAdditionalConfigBuilder {
        additionalConfig = additionalConfig.copy(msiPlesseyChecksumAlgorithms = msiPlesseyChecksumAlgorithms)
        return this
    }

    fun setStripCheckDigits(stripCheckDigits: Boolean): BarcodeScannerAdditionalConfigBuilder {
        additionalConfig = additionalConfig.copy(stripCheckDigits = stripCheckDigits)
        return this
    }
}
