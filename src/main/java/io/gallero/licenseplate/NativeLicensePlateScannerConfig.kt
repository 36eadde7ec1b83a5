package io.gallero.licenseplate

/**
 * Application-specific configuration.
 *
 * @param minimumNumberOfRequiredFramesWithEqualScanResult Minimum number of required frames with
 * equal recognized license plate text.
 * @param maximumNumberOfAccumulatedFrames Maximum number of successfully accumulated frames for
 * recognition lifetime.
 * @param scannerStrategy desired native scanner strategy as an integer ID.
 * @param shouldProvideCroppedImage true if scan result should contain the cropped image.
 * @see NativeLicensePlateScanner.DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT
 * @see NativeLicensePlateScanner.DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT
 */
data class NativeLicensePlateScannerConfig (
        val minimumNumberOfRequiredFramesWithEqualScanResult: Int,
        val maximumNumberOfAccumulatedFrames: Int,
        val scannerStrategy: Int = NativeLicensePlateScanStrategy.LicensePlateML.nativeId,
        val shouldProvideCroppedImage: Boolean = true
)
