/*
 * Lets a screen close as cancelled. BaseActivity finishes with RESULT_CANCELED, and BaseFragment
 * forwards the call to its host.
 */
package io.gallero.sdk.ui.view.base

interface Cancelable {
    fun cancel()
}
