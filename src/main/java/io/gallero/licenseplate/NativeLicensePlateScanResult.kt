package io.gallero.licenseplate

import android.graphics.Bitmap

/**
 * Native license plate scan result.
 *
 * @param countryCode country code.
 * @param licensePlate scanned license plate string.
 * @param rawString scanned raw string as returned by the text recognition engine.
 * @param confidenceValue result confidence value.
 * @param validationSuccessful result validation success flag.
 * @param croppedImage scan result cropped image.
 */
data class NativeLicensePlateScanResult(
        val countryCode: String,
        val licensePlate: String,
        val rawString: String,
        val confidenceValue: Double,
        val validationSuccessful: Boolean,
        val croppedImage: Bitmap?
)
