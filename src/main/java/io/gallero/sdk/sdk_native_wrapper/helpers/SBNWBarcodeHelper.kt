/*
 * Runs barcode detection on images loaded from URI strings. The detector comes from
 * SBNWOperations.internalSdk and is configured from SBNWBarcodeDetectionParameters. Each public
 * call creates a new detector. Configuration passes through two function objects: the first copies
 * non-null parameters into the scanner config builder, then hands the additional config to the
 * second, which does the same for text length, quiet zone, checksum and power options. A parameter
 * left null is not set, so the builder keeps its own value.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.models.SBNWBarcodeDetectionParameters

object SBNWBarcodeHelper {
    fun detectBarcodesOnImage(
        imageUri: String,
        detectionParams: SBNWBarcodeDetectionParameters
    ): BarcodeScanningResult? =
        createBarcodeDetector(detectionParams)
            .detectFromBitmap(SBNWBitmapHelper.loadImage(imageUri), 0)

    /**
     * One detector serves every image. Results keep input order, one per URI, and null results
     * from the detector are passed through.
     */
    fun detectBarcodesOnMultipleImages(
        imageUris: List<String>,
        detectionParams: SBNWBarcodeDetectionParameters
    ): List<BarcodeScanningResult?> =
        createBarcodeDetector(detectionParams)
            .run {
                imageUris.map {
                    this.detectFromBitmap(SBNWBitmapHelper.loadImage(it), 0)
                }
            }

    private fun createBarcodeDetector(detectionParams: SBNWBarcodeDetectionParameters) = SBNWOperations.internalSdk
        .createBarcodeDetector()
        .apply {
            // Configuration is applied once, before any detection runs on this detector.
            modifyConfig(BarcodeDetectionConfigBuilder(detectionParams))
        }

    class BarcodeDetectionConfigBuilder(
        private val parameters: SBNWBarcodeDetectionParameters
    ) : (BarcodeScannerConfigBuilder?) -> Unit {
        /**
         * Each step is a safe call, so a null builder leaves the config untouched.
         */
        override fun invoke(configBuilder: BarcodeScannerConfigBuilder?) = with (configBuilder) {
            (parameters.acceptedBarcodeFormats)?.let { this?.setBarcodeFormats(it) }
            (parameters.acceptedDocumentFormats)?.let { this?.setAcceptedDocumentFormats(it) }
            (parameters.engineMode)?.let { this?.setEngineMode(it) }
            (parameters.shouldSaveCameraPreviewFrame)?.let { this?.setSaveCameraPreviewFrame(it) }

            // Additional settings are applied only through this nested call, after the main
            // settings.
            this?.modifyAdditionalConfig(BarcodeDetectionAdditionalConfigBuilder(parameters))

            return@with
        }
    }

    class BarcodeDetectionAdditionalConfigBuilder(
        private val parameters: SBNWBarcodeDetectionParameters
    ) : (BarcodeScannerAdditionalConfigBuilder?) -> Unit {
        override fun invoke(builder: BarcodeScannerAdditionalConfigBuilder?) {
            // Returning early here lets the calls below use the builder without null checks.
            builder ?: return

            with(parameters) {
                minimumTextLength?.let { builder.setMinimumTextLength(it) }
                maximumTextLength?.let { builder.setMaximumTextLength(it) }
                minimum1DBarcodesQuietZone?.let { builder.setMinimum1DQuietZoneSize(it) }
                gs1DecodingEnabled?.let { builder.setGs1DecodingEnabled(it) }
                msiPlesseyChecksumAlgorithms?.let { builder.setMsiPlesseyChecksumAlgorithms(it) }
                gs1DecodingEnabled?.let { builder.setGs1DecodingEnabled(it) }
                stripCheckDigits?.let { builder.setStripCheckDigits(it) }
                lowPowerMode?.let { builder.setLowPowerMode(it) }
                codeDensity?.let { builder.setCodeDensity(it) }
            }
        }
    }
}
