/*
 * Builds one native generic document scanner at construction, pointing it at the OCR data
 * directory and having it accumulate frames. The settings getters return copies held in this class
 * and never read values back from the native scanner. Scan calls pass the frame and its arguments
 * through unchanged and convert the native result with mapGenericScannerResultJniToSdk.
 * Construction fails when the OCR directory cannot be found.
 */
package io.gallero.sdk.genericdocument

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.genericdocument.NativeGenericDocumentScanner
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.exceptions.ocr.OcrBlobRuntimeException
import java.io.IOException

/**
 * Passes every call to one NativeGenericDocumentScanner and maps its results. Each setter stores
 * the value and forwards it to the native scanner; until a setting is assigned, the native scanner
 * keeps its own default for it.
 */
class DefaultGenericDocumentRecognizer(blobManager: BlobManager) : GenericDocumentRecognizer {

    /**
     * The getters return these starting values, 0 and empty collections, until the matching setter
     * runs, whatever the native scanner is using meanwhile.
     */
    private var acceptedSharpnessScore = 0f
    private var acceptedDocumentTypes: List<RootDocumentType> = listOf()
    private var excludedFieldTypes: Set<String> = setOf()

    private val nativeScanner: NativeGenericDocumentScanner

    init {
        // Looking up the OCR directory can throw the checked IOException. It is rethrown as the
        // unchecked OcrBlobRuntimeException, so creating the recognizer fails at once when the
        // trained data is missing.
        val tessDataPath = try {
            blobManager.ocrBlobsDirectory.path
        } catch (e: IOException) {
            throw OcrBlobRuntimeException("OCR trained data is not available.")
        }

        // Frames are accumulated, since the scanner is fed consecutive camera frames.
        nativeScanner = NativeGenericDocumentScanner(tessDataPath, true)
    }

    override fun getAcceptedSharpnessScore(): Float = acceptedSharpnessScore

    override fun setAcceptedSharpnessScore(acceptedSharpnessScore: Float) {
        this.acceptedSharpnessScore = acceptedSharpnessScore
        nativeScanner.setAcceptedSharpnessScore(acceptedSharpnessScore)
    }

    override fun getAcceptedDocumentTypes(): List<RootDocumentType> = acceptedDocumentTypes

    override fun setAcceptedDocumentTypes(acceptedDocumentTypes: List<RootDocumentType>) {
        this.acceptedDocumentTypes = acceptedDocumentTypes
        // The list is stored with its public types, and the native scanner receives each type
        // converted by mapDocumentType in the same order.
        nativeScanner.setAcceptedDocumentTypes(acceptedDocumentTypes.map { mapDocumentType(it) })
    }

    override fun getExcludedFieldTypes(): Set<String> = excludedFieldTypes

    override fun setExcludedFieldTypes(excludedFieldTypes: Set<String>) {
        this.excludedFieldTypes = excludedFieldTypes
        nativeScanner.setExcludedFieldTypes(excludedFieldTypes)
    }

    /**
     * Only the native scanner is cleared; the settings held in this class and returned by the
     * getters stay as they were.
     */
    override fun clear() {
        nativeScanner.clear()
    }

    /**
     * The native result is converted into the public type; the declared return type lets the
     * converted result be null.
     */
    override fun scanBitmap(
        bitmap: Bitmap,
        shouldRecognize: Boolean,
        frameOrientation: Int
    ): GenericDocumentRecognitionResult? =
        mapGenericScannerResultJniToSdk(nativeScanner.scanBitmap(bitmap, shouldRecognize, frameOrientation))

    override fun scanJpeg(
        jpeg: ByteArray,
        shouldRecognize: Boolean,
        frameOrientation: Int
    ): GenericDocumentRecognitionResult? =
        mapGenericScannerResultJniToSdk(nativeScanner.scanJpeg(jpeg, shouldRecognize, frameOrientation))

    /**
     * finderRect is passed through as is, so null reaches the native scanner unchanged.
     */
    override fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int,
        finderRect: Rect?,
        shouldRecognize: Boolean
    ): GenericDocumentRecognitionResult? =
        mapGenericScannerResultJniToSdk(
            nativeScanner.scanNv21(nv21, width, height, frameOrientation, finderRect, shouldRecognize)
        )
}
