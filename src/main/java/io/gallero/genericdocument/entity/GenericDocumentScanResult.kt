/*
 * Holds one scan's outcome: a RecognitionStatus with a cropped Bitmap and a GenericDocument, each
 * nullable.
 */
package io.gallero.genericdocument.entity

import android.graphics.Bitmap

data class GenericDocumentScanResult(
        // scan status of the document
        val status: RecognitionStatus,
        val croppedImage: Bitmap?,
        val document: GenericDocument?
) {

    enum class RecognitionStatus {
        Success,
        SuccessFound,
        ErrorNothingFound,
        ErrorBadCrop,
        ErrorTooBlurry
    }

    enum class DocumentType(val id: Int) {

        DeIdBack(0),
        DeIdFront(1),
        DePassport(2),
        DeDriverLicenseFront(3),
        DeDriverLicenseBack(4),
        /**
         * Junk uses -1, outside the 0 to 4 ids of the document types.
         */
        Junk(-1)

    }
}
