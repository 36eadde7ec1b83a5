package io.gallero.sdk.licenseplate

import android.graphics.Rect

/**
 * Scans license plates on camera frames, voting over several frames.
 */
interface LicensePlateScanner {

    /**
     * How many accumulated frames must agree before a result is reported.
     */
    var minimumNumberOfRequiredFramesWithEqualScanResult: Int

    /**
     * How many recent frames are kept for the vote.
     */
    var maximumNumberOfAccumulatedFrames: Int

    /**
     * Whether results carry the cropped plate image.
     */
    var shouldProvideCroppedImage: Boolean

    /**
     * The vote settings above need minimumNumberOfRequiredFramesWithEqualScanResult to be at most
     * maximumNumberOfAccumulatedFrames; otherwise no result can ever reach agreement.
     */
    var scanStrategy: LicensePlateScanStrategy

    /**
     * @param finderRect the area of the frame to scan, or null for the whole frame
     * @return null if no plate is reported for this frame
     */
    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): LicensePlateScanResult?

    /**
     * Drops the frames accumulated so far.
     */
    fun cleanRecognitionQueue()
}
