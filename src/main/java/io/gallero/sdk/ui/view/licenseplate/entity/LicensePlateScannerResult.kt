package io.gallero.sdk.ui.view.licenseplate.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Represents the result of licence plate scanning operation.
 *
 */
@Parcelize
data class LicensePlateScannerResult (
        val rawText: String,
        val countryCode: String,
        val licensePlate: String,
        val confidence: Double
): Parcelable
