package io.gallero.sdk.mcrecognizer.entity

import android.graphics.Bitmap
import android.os.Parcelable
import io.gallero.mcscanner.model.CheckBox
import io.gallero.mcscanner.model.DateRecord
import io.gallero.mcscanner.model.McFormType
import io.gallero.mcscanner.model.MedicalCertificateRecognizerResultInfo
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Result of one medical certificate recognition. The cropped image is not written to the parcel.
 */
@Parcelize
data class MedicalCertificateRecognizerResult(
    val recognitionSuccessful: Boolean,
    val mcFormType: McFormType = McFormType.Unknown,
    val patientInfoBox: McPatientInfoBox = McPatientInfoBox(),
    val dates: List<DateRecord> = listOf(),
    val checkboxes: List<CheckBox> = listOf()
) : Parcelable {

    /**
     * Cropped image of the certificate, if it was asked for.
     */
    @IgnoredOnParcel
    var croppedImage: Bitmap? = null
}

/**
 * Turns the native result into the public one.
 */
internal fun MedicalCertificateRecognizerResultInfo.toPublicResult(): MedicalCertificateRecognizerResult =
    MedicalCertificateRecognizerResult(
        recognitionSuccessful = recognitionSuccessful,
        mcFormType = formType,
        patientInfoBox = McPatientInfoBox(patientInfoFields),
        dates = dates,
        checkboxes = checkboxes
    ).also { it.croppedImage = croppedImage }
