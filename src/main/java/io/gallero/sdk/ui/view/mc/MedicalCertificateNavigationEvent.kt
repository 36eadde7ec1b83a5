/*
 * Sealed event type for medical certificate navigation, whose single case carries the recognizer
 * result of a scan wrapped in ResultWrapper.
 */
package io.gallero.sdk.ui.view.mc

import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.Event

sealed class MedicalCertificateNavigationEvent : Event {
    data class MedicalCertificateScanned(
        val rtuResult: ResultWrapper<MedicalCertificateRecognizerResult>
    ) : MedicalCertificateNavigationEvent()
}
