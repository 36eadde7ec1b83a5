/*
 * Closes a screen for an invalid license. BaseActivity finishes with code 501, and BaseFragment
 * forwards the call to its host.
 */
package io.gallero.sdk.ui.view.base

interface Licensable {
    fun cancelWithInvalidLicense()
}
