package io.gallero.mcscanner.model

import android.graphics.Bitmap

/**
 * What the native recognizer returns for one medical certificate. The Int constructor serves
 * native callers; a form type code outside McFormType's range becomes Unknown.
 */
class MedicalCertificateRecognizerResultInfo(
    @JvmField val recognitionSuccessful: Boolean,
    @JvmField val formType: McFormType,
    @JvmField val patientInfoFields: List<McPatientInfoField>,
    @JvmField val dates: List<DateRecord>,
    @JvmField val checkboxes: List<CheckBox>,
    @JvmField val croppedImage: Bitmap?
) {
    /**
     * getOrElse turns any code outside the constants' positions, negatives included, into Unknown
     * instead of throwing.
     */
    constructor(
        recognitionSuccessful: Boolean,
        formType: Int,
        patientInfoFields: List<McPatientInfoField>,
        dates: List<DateRecord>,
        checkboxes: List<CheckBox>,
        croppedImage: Bitmap?
    ) : this(
        recognitionSuccessful,
        McFormType.values().getOrElse(formType) { McFormType.Unknown },
        patientInfoFields,
        dates,
        checkboxes,
        croppedImage
    )
}
