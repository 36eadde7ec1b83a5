/*
 * Wraps a native license plate scanner. The constructor points it at the OCR blob directory, and
 * each property setter pushes a complete configuration to it. scanNv21 hands NV21 camera frames to
 * the native side and turns any native result into a LicensePlateScanResult. The four properties
 * are the only state behind the native configuration, and applyConfiguration always sends all of
 * them together.
 */
package io.gallero.sdk.licenseplate

import android.graphics.Rect
import io.gallero.licenseplate.NativeLicensePlateScanStrategy
import io.gallero.licenseplate.NativeLicensePlateScanner
import io.gallero.licenseplate.NativeLicensePlateScannerConfig
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.exceptions.ocr.OcrBlobRuntimeException
import java.io.IOException

/**
 * This object is responsible for recognizing license plates on videoframes
 * taken from the stream produced by the camera.
 */
class DefaultLicensePlateScanner(blobManager: BlobManager) : LicensePlateScanner {

    /**
     * Initializers like this one assign the backing field directly and skip the setter. So
     * applyConfiguration never runs during construction, before nativeScanner is assigned in init.
     */
    override var minimumNumberOfRequiredFramesWithEqualScanResult = 2
        set(value) {
            field = value
            applyConfiguration()
        }

    override var maximumNumberOfAccumulatedFrames = 3
        set(value) {
            field = value
            applyConfiguration()
        }

    override var shouldProvideCroppedImage = true
        set(value) {
            field = value
            applyConfiguration()
        }

    override var scanStrategy = LicensePlateScanStrategy.LicensePlateML
        set(value) {
            field = value
            applyConfiguration()
        }

    private val nativeScanner: NativeLicensePlateScanner

    /**
     * An IOException from reading the blob directory becomes an unchecked OcrBlobRuntimeException,
     * so constructing this class fails outright when the trained data is unavailable.
     */
    init {
        val tessDataPath = try {
            blobManager.ocrBlobsDirectory.path
        } catch (e: IOException) {
            throw OcrBlobRuntimeException("OCR trained data is not available.")
        }

        nativeScanner = NativeLicensePlateScanner(tessDataPath)
    }

    private fun applyConfiguration() {
        // A new config object is built from all four current values, so changing one property
        // re-sends the others unchanged.
        nativeScanner.configuration = NativeLicensePlateScannerConfig(
                minimumNumberOfRequiredFramesWithEqualScanResult,
                maximumNumberOfAccumulatedFrames,
                scanStrategy.toNativeStrategy().nativeId,
                shouldProvideCroppedImage
        )
    }

    override fun cleanRecognitionQueue() {
        nativeScanner.cleanRecognitionQueue()
    }

    /**
     * A null native result passes through as null. Otherwise each field is copied one-to-one into
     * the Kotlin result.
     */
    override fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): LicensePlateScanResult? {
        return nativeScanner.scanNv21(nv21, width, height, orientation, finderRect)?.let {
            LicensePlateScanResult(
                countryCode = it.countryCode, licensePlate = it.licensePlate,
                rawString = it.rawString, confidenceValue = it.confidenceValue,
                validationSuccessful = it.validationSuccessful, croppedImage = it.croppedImage
            )
        }
    }

    private fun LicensePlateScanStrategy.toNativeStrategy(): NativeLicensePlateScanStrategy {
        // The when has no else branch, so adding a LicensePlateScanStrategy constant will not
        // compile until it is mapped here.
        return when (this) {
            LicensePlateScanStrategy.LicensePlateClassic -> NativeLicensePlateScanStrategy.LicensePlateClassic
            LicensePlateScanStrategy.LicensePlateML -> NativeLicensePlateScanStrategy.LicensePlateML
        }
    }
}
