/*
 * Implements the recognizer interface without recognizing anything. Each method only asks the
 * license manager, if one is set, for the medical certificate recognition status and then returns
 * null, so callers never get a result from it.
 */
package io.gallero.sdk.mcrecognizer

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult

/**
 * sapManager is mutable and nullable; while it is null, every method does nothing but return null.
 */
internal class StubMedicalCertificateRecognizer(var sapManager: SapManager?) : MedicalCertificateRecognizer {

    override fun recognizeMc(nv21: ByteArray, width: Int, height: Int, orientation: Int): MedicalCertificateRecognizerResult? {
        // The status returned by the check is discarded, so it never changes the null result.
        sapManager?.checkLicenseStatus(SdkFeature.MedicalCertRecognition)
        return null
    }

    override fun recognizeMcBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean,
    ): MedicalCertificateRecognizerResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MedicalCertRecognition)
        return null
    }

    override fun recognizeMcBitmap(
        image: Bitmap,
        orientation: Int,
        shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean,
    ): MedicalCertificateRecognizerResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MedicalCertRecognition)
        return null
    }

    override fun recognizeMcJpeg(
        image: ByteArray,
        orientation: Int,
        shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean,
    ): MedicalCertificateRecognizerResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MedicalCertRecognition)
        return null
    }

    /**
     * This visible-rect overload ignores the rect and the flags, like the others.
     */
    override fun recognizeMc(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        recognizePatientInfo: Boolean,
        returnCroppedDocument: Boolean,
        recognizeBarcode: Boolean,
        visibleRect: Rect,
    ): MedicalCertificateRecognizerResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MedicalCertRecognition)
        return null
    }
}
