/*
 * Converts scan results from the native entity types into the SDK's
 * GenericDocumentRecognitionResult and maps root document types onto the scan result's document
 * type enum. Each mapping is an exhaustive when expression, so adding a new enum constant stops
 * compilation until it is mapped here.
 */
package io.gallero.sdk.genericdocument

import io.gallero.genericdocument.entity.GenericDocumentScanResult
import io.gallero.genericdocument.entity.RootDocumentType

/**
 * Maps each status one to one onto the constant with the same name.
 */
private fun mapRecognitionStatus(status: GenericDocumentScanResult.RecognitionStatus):
        GenericDocumentRecognitionResult.RecognitionStatus {
    return when (status) {
        GenericDocumentScanResult.RecognitionStatus.Success -> GenericDocumentRecognitionResult.RecognitionStatus.Success
        GenericDocumentScanResult.RecognitionStatus.SuccessFound -> GenericDocumentRecognitionResult.RecognitionStatus.SuccessFound
        GenericDocumentScanResult.RecognitionStatus.ErrorNothingFound -> GenericDocumentRecognitionResult.RecognitionStatus.ErrorNothingFound
        GenericDocumentScanResult.RecognitionStatus.ErrorBadCrop -> GenericDocumentRecognitionResult.RecognitionStatus.ErrorBadCrop
        GenericDocumentScanResult.RecognitionStatus.ErrorTooBlurry -> GenericDocumentRecognitionResult.RecognitionStatus.ErrorTooBlurry
    }
}

/**
 * Names differ for the ID card entries: DeIdCardFront and DeIdCardBack become DeIdFront and
 * DeIdBack.
 */
internal fun mapDocumentType(documentType: RootDocumentType): GenericDocumentScanResult.DocumentType {
    return when (documentType) {
        RootDocumentType.DeIdCardBack -> GenericDocumentScanResult.DocumentType.DeIdBack
        RootDocumentType.DeIdCardFront -> GenericDocumentScanResult.DocumentType.DeIdFront
        RootDocumentType.DePassport -> GenericDocumentScanResult.DocumentType.DePassport
        RootDocumentType.DeDriverLicenseFront -> GenericDocumentScanResult.DocumentType.DeDriverLicenseFront
        RootDocumentType.DeDriverLicenseBack -> GenericDocumentScanResult.DocumentType.DeDriverLicenseBack
    }
}

fun mapGenericScannerResultJniToSdk(jniResult: GenericDocumentScanResult?):
        GenericDocumentRecognitionResult? {
    // A null input gives null; otherwise only the status is converted, and the cropped image and
    // document are handed on as they are.
    if (jniResult == null) return null

    return GenericDocumentRecognitionResult(
            status = mapRecognitionStatus(jniResult.status),
            croppedImage = jniResult.croppedImage,
            document = jniResult.document
    )
}
