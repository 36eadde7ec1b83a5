/*
 * A CheckRecognizer that recognizes nothing. Each method asks sapManager about the Check license,
 * ignores the answer, then returns null or does nothing. Paired with CheckRecognizerFrameHandler,
 * it means handlers never get a Success, because every frame yields null. sapManager is a public
 * var, so the manager consulted can be replaced after construction.
 */
package io.gallero.sdk.check

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.check.entity.RootDocumentType
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.check.entity.CheckRecognizerResult

class StubCheckRecognizer(
    var sapManager: SapManager
) : CheckRecognizer {

    override fun recognize(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        returnImageOnSuccess: Boolean
    ): CheckRecognizerResult? {
        // The license check's result is discarded; null is returned whether or not Check is
        // licensed.
        sapManager.checkLicenseStatus(SdkFeature.Check)
        // do nothing
        return null
    }

    override fun recognizeWithFinderOverlay(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect,
        returnImageOnSuccess: Boolean
    ): CheckRecognizerResult? {
        sapManager.checkLicenseStatus(SdkFeature.Check)
        // do nothing
        return null
    }

    override fun recognizeBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): CheckRecognizerResult? {
        sapManager.checkLicenseStatus(SdkFeature.Check)
        // do nothing
        return null
    }

    override fun recognizeJpeg(
        image: ByteArray,
        orientation: Int
    ): CheckRecognizerResult? {
        sapManager.checkLicenseStatus(SdkFeature.Check)
        // do nothing
        return null
    }

    override fun recognizeBitmap(
        image: Bitmap,
        orientation: Int
    ): CheckRecognizerResult? {
        sapManager.checkLicenseStatus(SdkFeature.Check)
        // do nothing
        return null
    }

    override fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<RootDocumentType>) {
        // The given standards are dropped; the license check is the only effect of this call.
        sapManager.checkLicenseStatus(SdkFeature.Check)
        // do nothing
    }
}
