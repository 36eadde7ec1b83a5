package io.gallero.sdk.ui.view.hic

import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.ui.utils.Event

/**
 * Navigation events of the health insurance card screen.
 */
sealed class EhicNavigationEvent : Event {
    /**
     * Carries the recognised card that the activity hands back under the "rtuResult" extra.
     */
    data class HealthInsuranceCardScanned(val result: HealthInsuranceCardRecognitionResult) : EhicNavigationEvent()
}
