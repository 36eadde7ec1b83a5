package io.gallero.sdk.ui.view.mc.configuration

import java.io.Serializable

/**
 * Strings used in the Medical Certificate scanner user guidance.
 * Set with [MedicalCertificateRecognizerConfiguration.setUserGuidanceStrings].
 * Used with key [MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_STRING_VALUES]
 */
class MedicalCertificateUserGuidanceStrings(
    val startScanning: String? = null,
    val scanning: String? = null,
    val capturing: String? = null,
    val processing: String? = null
) : Serializable
