/*
 * Callback the host activity implements so the error dialog can request a retry.
 */
package io.gallero.sdk.ui.view.mc.dialog

interface MedicalCertificateErrorDialogInterface {
    fun onRetry()
}
