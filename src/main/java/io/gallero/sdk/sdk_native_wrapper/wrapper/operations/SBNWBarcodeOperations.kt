/*
 * Turns plugin option maps into barcode detection calls. Both operations wrap the options in
 * SBNWJsonMap and build one SBNWBarcodeDetectionParameters through the private
 * toDetectionParameters extension. They pass it with the image URI or URIs to SBNWBarcodeHelper,
 * and the results come back through toJson. The multi-image call uses the same parameters for
 * every image.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkBarcodeDensity
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkBarcodeDocumentFormats
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkBarcodeFormats
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkEngineMode
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkMsiPlesseyChecksumAlgorithm
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWBarcodeHelper
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap
import io.gallero.sdk.sdk_native_wrapper.models.SBNWBarcodeDetectionParameters

import java.util.EnumSet

/**
 * Options: `imageFileUri` (or `imageFileUris`) and the optional detection parameters named as in
 * [SBNWBarcodeDetectionParameters], with `barcodeFormats` and `acceptedDocumentFormats` as lists of
 * names.
 */
internal object SBNWBarcodeOperations {

    /**
     * The image URI is read with getStringOrThrow, unlike the optional parameters, which may be
     * absent.
     */
    fun detectBarcodesOnImage(options: Map<String, Any>): Map<String, Any> {
        val json = SBNWJsonMap(options)
        return SBNWBarcodeHelper.detectBarcodesOnImage(json.getStringOrThrow("imageFileUri"), json.toDetectionParameters()).toJson()
    }

    /**
     * One entry per image under `results`, in input order, each with its `imageFileUri`.
     */
    fun detectBarcodesOnImages(options: Map<String, Any>): Map<String, Any> {
        val json = SBNWJsonMap(options)
        val imageFileUris = json.getStringsOrThrow("imageFileUris")
        // Results are paired with URIs by index, so the helper must keep input order. If the
        // result list is shorter, the trailing URIs get no entry; if it is longer,
        // imageFileUris[index] throws IndexOutOfBoundsException.
        val results = SBNWBarcodeHelper.detectBarcodesOnMultipleImages(imageFileUris, json.toDetectionParameters())
        // With Map plus, the right-hand side wins, so a result key named imageFileUri would
        // replace the input URI.
        return mapOf("results" to results.mapIndexed { index, result ->
            mapOf("imageFileUri" to imageFileUris[index]) + result.toJson()
        })
    }

    /**
     * A key left out of the options stays null, which keeps the detector's default; converters
     * such as toSdkEngineMode run only when their key is present.
     */
    private fun SBNWJsonMap.toDetectionParameters() = SBNWBarcodeDetectionParameters(
        acceptedBarcodeFormats = getStrings("barcodeFormats")?.toSdkBarcodeFormats(),
        acceptedDocumentFormats = getStrings("acceptedDocumentFormats")?.toSdkBarcodeDocumentFormats(),
        engineMode = getString("engineMode")?.toSdkEngineMode(),
        shouldSaveCameraPreviewFrame = getBoolean("shouldSaveCameraPreviewFrame"),
        minimumTextLength = getNumberAsInt("minimumTextLength"),
        maximumTextLength = getNumberAsInt("maximumTextLength"),
        minimum1DBarcodesQuietZone = getNumberAsInt("minimum1DBarcodesQuietZone"),
        gs1DecodingEnabled = getBoolean("gs1DecodingEnabled"),
        msiPlesseyChecksumAlgorithms = getStrings("msiPlesseyChecksumAlgorithms")?.let { names ->
            EnumSet.noneOf(MSIPlesseyChecksumAlgorithm::class.java).apply {
                // Duplicate names collapse into one set entry, and an empty list gives an empty
                // set rather than null.
                names.forEach { add(it.toSdkMsiPlesseyChecksumAlgorithm()) }
            }
        },
        stripCheckDigits = getBoolean("stripCheckDigits"),
        lowPowerMode = getBoolean("lowPowerMode"),
        codeDensity = getString("codeDensity")?.toSdkBarcodeDensity(),
    )
}
