package io.gallero.sdk.mcrecognizer.entity

import android.os.Parcelable
import io.gallero.mcscanner.model.McPatientInfoField
import kotlinx.parcelize.Parcelize

/**
 * The patient info box of a medical certificate with its recognized fields.
 */
@Parcelize
data class McPatientInfoBox(val fields: List<McPatientInfoField> = listOf()) : Parcelable
