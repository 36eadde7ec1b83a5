/*
 * Defines the license plate screen's navigation event, which carries a scan result converted for
 * return.
 */
package io.gallero.sdk.ui.view.licenseplate

import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult

sealed class LicensePlateNavigationEvent : Event {
    data class LicensePlateScanned(val rtuResult: LicensePlateScannerResult) : LicensePlateNavigationEvent()
}
