/*
 * Converts files for the wrapper: the pages of a PDF become image files in the plugin storage
 * directory, and a list of image files becomes one TIFF file in that same storage. Both methods
 * take the application and the SDK from SBNWOperations. Both report failure by throwing
 * SBNWCommonExceptions rather than returning null or false.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import android.graphics.Bitmap
import android.net.Uri

import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.extensions.toFilePath
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import io.gallero.sdk.tiff.model.TIFFImageWriterCompressionOptions
import io.gallero.sdk.tiff.model.TIFFImageWriterParameters

import java.io.File
import java.io.IOException
import java.util.UUID

internal object SBNWPdfHelper {

    /**
     * Extracts the pages of a PDF file as image files.
     */
    @Throws(IOException::class, OperationCancelledException::class)
    fun extractImagesFromPdf(
        pdfFilePath: String,
        scaling: Float? = null,
        quality: Int? = null,
        bitmapConfig: Bitmap.Config? = null,
        compression: Bitmap.CompressFormat? = null,
        prefix: String? = null
    ): List<Uri> {
        // Each null argument falls back to a default, so callers pass only the options they need.
        // With no prefix, a random UUID keeps new output names from colliding with earlier
        // extractions.
        val pdfExtractionScaling = scaling ?: PdfPagesExtractor.DEFAULT_SCALING
        val pdfExtractionQuality = quality ?: PdfPagesExtractor.DEFAULT_QUALITY
        val pdfExtractionBitmapConfig = bitmapConfig ?: Bitmap.Config.ARGB_8888
        val pdfExtractionCompressionFormat = compression ?: Bitmap.CompressFormat.JPEG
        val pdfExtractionFilenamePrefix = prefix ?: UUID.randomUUID().toString()

        val context = SBNWOperations.wrapper.application
        // Content-scheme paths cannot be opened as plain files, so they are first copied to a
        // local file with a pdf extension. Other paths are loaded directly.
        val file: File? = if (pdfFilePath.startsWith("content:/")) {
            SBNWStorageUtils.loadContentFileByCopy(
                pdfFilePath,
                "pdf",
                context
            )
        } else {
            SBNWStorageUtils.loadFileFromUri(pdfFilePath)
        }

        // A null file from either loader goes to the run branch below, which throws instead of
        // returning an empty list.
        file?.let {
            val files = SBNWOperations.internalSdk.createPdfPagesExtractor().imageUrlsFromPdf(
                pdfFile = file,
                outputDir = SBNWStorageUtils.getPluginStorageBaseDirectory(context),
                prefix = prefix ?: pdfExtractionFilenamePrefix,
                compression = pdfExtractionCompressionFormat,
                quality = pdfExtractionQuality,
                scaling = pdfExtractionScaling,
                bitmapConfig = pdfExtractionBitmapConfig
            )
            return files
        } ?: run {
            throw SBNWCommonExceptions.SBSDKFunctionError("Cannot process given PDF")
        }
    }

    fun createTIFF(
        imageFileUris: List<String>,
        isBinarized: Boolean,
        dpi: Int,
        compressionOptions: TIFFImageWriterCompressionOptions
    ): String {
        val inputFiles = ArrayList<File>()
        imageFileUris.forEach { uri ->
            val uriPath = Uri.parse(uri).path ?: return@forEach
            val file = File(uriPath)
            if (!file.exists()) {
                throw SBNWCommonExceptions.SBSDKUriParsingError("File not found: $uri")
            }
            inputFiles.add(file)
        }

        val context = SBNWOperations.wrapper.application
        val tiffFile = SBNWStorageUtils.generateRandomPluginStorageFile("tiff", context)

        // With encryption on, the writer reads the input files as encrypted images.
        val success = SBNWOperations.internalSdk.createTiffWriter().writeTIFFFromFiles(
            sourceFiles = inputFiles,
            sourceFilesEncrypted = SBNWOperations.isEncryptionEnabled(),
            targetFile = tiffFile,
            parameters = TIFFImageWriterParameters(
                binarizationFilter = if (isBinarized) ImageFilterType.PURE_BINARIZED else ImageFilterType.NONE,
                dpi = dpi,
                compression = compressionOptions,
                userDefinedFields = mutableListOf()
            )
        )

        // The writer reports failure through its boolean result, which is turned into an exception
        // here, so a returned string always names a written TIFF.
        if (!success) {
            throw SBNWCommonExceptions.SBSDKFunctionError("Unable to write TIFF file.")
        }

        // The result is a plain path string taken from a file URI of the new TIFF.
        val tiffUri = Uri.fromFile(tiffFile)
        return tiffUri.toFilePath()
    }
}
