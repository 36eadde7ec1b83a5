/*
 * Implements MRZScanner without doing any recognition. Every method first calls checkLicenseStatus
 * for MRZRecognition on the optional SapManager and ignores the answer, then returns null. When
 * sapManager is null, no check is made at all. Callers therefore always see no MRZ found, whether
 * the license is valid or not.
 */
package io.gallero.sdk.mrzscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature

internal class StubMRZScanner(private var sapManager: SapManager?) : MRZScanner {

    override fun recognizeMRZ(
        nv21: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int
    ): MRZRecognitionResult? {
        // The returned license status is discarded, so null comes back either way.
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)

        return null
    }

    override fun recognizeMRZWithFinderOverlay(
        nv21: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect,
        detectMRZ: Boolean
    ): MRZRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)

        return null
    }

    /**
     * Bitmap input is handled the same way: the license check runs, and the result is null
     * regardless of the bitmap.
     */
    override fun recognizeMRZBitmap(bitmap: Bitmap?, orientation: Int): MRZRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)

        return null
    }

    override fun recognizeMRZBGR(
        bgr: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int
    ): MRZRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)

        return null
    }

    override fun recognizeMRZJPEG(
        image: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int
    ): MRZRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)

        return null
    }

    override fun recognizeMRZJPEGWithFinderOverlay(
        image: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect,
        detectMRZ: Boolean
    ): MRZRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)

        return null
    }

    /**
     * Even well-formed MRZ text gives null here, unlike a real parser.
     */
    override fun parseString(mrzString: String): MRZRecognitionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.MRZRecognition)

        return null
    }
}
