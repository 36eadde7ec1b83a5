package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature

/**
 * Stub Implementation for the Health Insurance Card Scanner
 */
class StubHealthInsuranceCardScanner
/**
 * Initializes a new StubHealthInsuranceCardScanner for the Health Insurance Card Scanner.
 *
 * @param sapManager provide the SDK licensing checks. If it is null, no license check is done.
 */(private val sapManager: SapManager?) : HealthInsuranceCardScanner {

    // Each method checks the license only when a SapManager is given and discards the outcome,
    // then returns null.
    override fun recognizeJPEG(
        image: ByteArray,
        orientation: Int
    ): HealthInsuranceCardRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
        return null
    }

    override fun recognizeBitmap(
        image: Bitmap,
        orientation: Int
    ): HealthInsuranceCardRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
        return null
    }

    override fun recognizeNv21(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): HealthInsuranceCardRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
        return null
    }

    override fun recognizeNv21WithFinderOverlay(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect
    ): HealthInsuranceCardRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
        return null
    }

    override fun clear(): Unit {
        sapManager?.checkLicenseStatus(SdkFeature.EHICRecognition)
    }
}
