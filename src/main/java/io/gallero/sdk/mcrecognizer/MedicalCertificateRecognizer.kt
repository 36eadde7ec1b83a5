package io.gallero.sdk.mcrecognizer

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult

/**
 * Recognizes German medical certificates (AU forms) on camera frames and images. Each method
 * returns null when there is no result.
 */
interface MedicalCertificateRecognizer {

    /**
     * Recognizes a whole NV21 frame without cropping, patient info or barcode.
     */
    fun recognizeMc(nv21: ByteArray, width: Int, height: Int, orientation: Int): MedicalCertificateRecognizerResult?

    /**
     * Recognizes the part of an NV21 frame inside visibleRect; an empty Rect means the whole
     * frame.
     */
    fun recognizeMc(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        recognizePatientInfo: Boolean,
        returnCroppedDocument: Boolean,
        recognizeBarcode: Boolean,
        visibleRect: Rect,
    ): MedicalCertificateRecognizerResult?

    fun recognizeMcBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        findAndCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean = false,
    ): MedicalCertificateRecognizerResult?

    fun recognizeMcBitmap(
        image: Bitmap,
        orientation: Int,
        findAndCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean = false,
    ): MedicalCertificateRecognizerResult?

    /**
     * Recognizes a JPEG image, e.g. a snapped picture; findAndCropDocument looks for the form on
     * the picture first.
     */
    fun recognizeMcJpeg(
        image: ByteArray,
        orientation: Int,
        findAndCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean = false,
    ): MedicalCertificateRecognizerResult?
}
