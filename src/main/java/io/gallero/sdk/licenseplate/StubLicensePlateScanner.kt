package io.gallero.sdk.licenseplate

import android.graphics.Rect

/**
 * A scanner that never finds a plate and ignores its configuration settings.
 */
class StubLicensePlateScanner : LicensePlateScanner {

    private var minimumNumberOfRequiredFramesWithEqualScanResult: Int = 0
    override fun getMinimumNumberOfRequiredFramesWithEqualScanResult() = minimumNumberOfRequiredFramesWithEqualScanResult
    override fun setMinimumNumberOfRequiredFramesWithEqualScanResult(value: Int) { minimumNumberOfRequiredFramesWithEqualScanResult = value }

    private var maximumNumberOfAccumulatedFrames: Int = 0
    override fun getMaximumNumberOfAccumulatedFrames() = maximumNumberOfAccumulatedFrames
    override fun setMaximumNumberOfAccumulatedFrames(value: Int) { maximumNumberOfAccumulatedFrames = value }

    private var shouldProvideCroppedImage: Boolean = true
    override fun getShouldProvideCroppedImage() = shouldProvideCroppedImage
    override fun setShouldProvideCroppedImage(value: Boolean) { shouldProvideCroppedImage = value }

    private var scanStrategy: LicensePlateScanStrategy = LicensePlateScanStrategy.LicensePlateML
    override fun getScanStrategy() = scanStrategy
    override fun setScanStrategy(value: LicensePlateScanStrategy) { scanStrategy = value }

    /**
     * Always returns null, so handlers are never notified of a successful scan.
     */
    override fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): LicensePlateScanResult? {
        return null
    }

    override fun cleanRecognitionQueue() {

    }
}
