package io.gallero.sdk.ui.view.licenseplate.dialog

import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult

/**
 * Receives the user's decision made in [LicensePlateConfirmationDialog].
 */
interface LicensePlateConfirmationDialogInterface {
    /**
     * Called with the scanned result once the user accepts it.
     */
    fun onLicensePlateConfirmed(result: LicensePlateScannerResult)

    /**
     * Called on retry and on cancelling the dialog without confirming.
     */
    fun onLicensePlateRejected()
}
