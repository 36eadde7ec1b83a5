/*
 * PDF and TIFF operations for the plugin host. Image extraction runs through the private
 * extractImages, which reads the optional settings and turns IOException into SBSDKFunctionError.
 * extractPagesFromPdf then makes a stored page of each extracted image. createPDF renders images
 * into a PDF using the wrapper's encryption setting, and writeTiff writes a TIFF through
 * SBNWPdfHelper.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import android.content.Context
import android.net.Uri

import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.converters.toBitmapCompressFormat
import io.gallero.sdk.sdk_native_wrapper.converters.toBitmapConfig
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkPdfPageSize
import io.gallero.sdk.sdk_native_wrapper.converters.toUris
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.extensions.toFilePath
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWPageHelper
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWPdfHelper
import io.gallero.sdk.tiff.model.TIFFImageWriterCompressionOptions

import java.io.IOException

internal object SBNWPdfOperations {

    /**
     * Options: `pdfFilePath` and the optional `scaling`, `quality`, `bitmapConfig`, `compression`
     * (a Bitmap.CompressFormat name) and `prefix`.
     */
    fun extractImagesFromPdf(options: Map<String, Any>): Map<String, Any> =
        mapOf("imageFileUris" to extractImages(SBNWJsonMap(options)).map { it.toFilePath() })

    /**
     * Like [extractImagesFromPdf], each extracted image then becomes a stored page.
     */
    fun extractPagesFromPdf(options: Map<String, Any>, context: Context): Map<String, Any> =
        try {
            // The IOException caught here comes from page creation, because extraction failures
            // are already converted inside extractImages. A failure on any image ends the whole
            // call, and no pages are returned.
            mapOf("pages" to extractImages(SBNWJsonMap(options)).map {
                SBNWPageHelper.createPageWithImage(it.toString(), context).toJson()
            })
        } catch (e: IOException) {
            throw SBNWCommonExceptions.SBSDKFunctionError("Cannot create pages from the PDF: ${e.message}")
        }

    fun createPDF(imageFileUris: List<String>, pageSize: String): Map<String, Any> {
        // A null file from the renderer becomes SBSDKFunctionError; otherwise the reply carries
        // the file's URI converted by toFilePath.
        val pdfFile = SBNWOperations.internalSdk.sdkComponent.pdfRenderer().renderDocumentFromImages(
            imageFileUris.toUris(),
            SBNWOperations.isEncryptionEnabled(),
            pageSize.toSdkPdfPageSize()
        ) ?: throw SBNWCommonExceptions.SBSDKFunctionError("Unable to create the PDF file")
        return mapOf("pdfFileUri" to Uri.fromFile(pdfFile).toFilePath())
    }

    /**
     * Options: `imageFileUris` and the optional `binarized` (false), `dpi` (200) and `compression`
     * (a TIFFImageWriterCompressionOptions name, COMPRESSION_NONE when absent).
     */
    fun writeTiff(options: Map<String, Any>): Map<String, Any> {
        val json = SBNWJsonMap(options)
        // As in performOCR, the name must match a constant exactly, so an unknown name throws
        // instead of falling back to COMPRESSION_NONE.
        val compression = json.getString("compression")?.let { name ->
            TIFFImageWriterCompressionOptions.values().firstOrNull { it.name == name }
                ?: throw SBNWCommonExceptions.SBSDKOptionNotHandled(name)
        } ?: TIFFImageWriterCompressionOptions.COMPRESSION_NONE
        // The helper's return value goes into tiffFileUri as it is, and the image URIs are passed
        // as strings, not converted to Uri.
        return mapOf("tiffFileUri" to SBNWPdfHelper.createTIFF(
            json.getStringsOrThrow("imageFileUris"),
            json.getBoolean("binarized") ?: false,
            json.getNumberAsInt("dpi") ?: 200,
            compression
        ))
    }

    private fun extractImages(json: SBNWJsonMap): List<Uri> =
        try {
            // Only pdfFilePath is required; every other setting is null when absent, which leaves
            // the helper's default. scaling is read as a Double and narrowed to Float.
            SBNWPdfHelper.extractImagesFromPdf(
                json.getStringOrThrow("pdfFilePath"),
                scaling = json.getDouble("scaling")?.toFloat(),
                quality = json.getNumberAsInt("quality"),
                bitmapConfig = json.getString("bitmapConfig")?.toBitmapConfig(),
                compression = json.getString("compression")?.toBitmapCompressFormat(),
                prefix = json.getString("prefix")
            )
        } catch (e: IOException) {
            throw SBNWCommonExceptions.SBSDKFunctionError("Cannot process given PDF: ${e.message}")
        }
}
