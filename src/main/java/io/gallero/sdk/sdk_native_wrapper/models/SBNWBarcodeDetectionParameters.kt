package io.gallero.sdk.sdk_native_wrapper.models

import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm

import java.util.EnumSet

/**
 * Barcode detection options of a plugin call; a null value leaves the detector's default.
 */
data class SBNWBarcodeDetectionParameters(
    val acceptedBarcodeFormats: List<BarcodeFormat>? = null,
    val acceptedDocumentFormats: List<BarcodeDocumentFormat>? = null,
    val engineMode: EngineMode? = null,
    val shouldSaveCameraPreviewFrame: Boolean? = null,
    val minimumTextLength: Int? = null,
    val maximumTextLength: Int? = null,
    val minimum1DBarcodesQuietZone: Int? = null,
    val gs1DecodingEnabled: Boolean? = null,
    val msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm>? = null,
    val stripCheckDigits: Boolean? = null,
    val lowPowerMode: Boolean? = null,
    val codeDensity: BarcodeDensity? = null,
)
