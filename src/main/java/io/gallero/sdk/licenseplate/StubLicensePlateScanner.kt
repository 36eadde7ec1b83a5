/*
 * A LicensePlateScanner that only stores its properties, returns null for every frame and has an
 * empty cleanRecognitionQueue. A frame handler using it never reports a plate, though it can still
 * report license failures.
 */
package io.gallero.sdk.licenseplate

import android.graphics.Rect

class StubLicensePlateScanner : LicensePlateScanner {

    override var minimumNumberOfRequiredFramesWithEqualScanResult = 0

    override var maximumNumberOfAccumulatedFrames = 0

    override var shouldProvideCroppedImage: Boolean = true

    override var scanStrategy = LicensePlateScanStrategy.LicensePlateML

    override fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): LicensePlateScanResult? {
        return null
    }

    override fun cleanRecognitionQueue() {

    }
}
