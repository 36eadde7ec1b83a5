/*
 * BaseActivity implements this to close the screen with result code 502 when the SDK is not
 * initialized.
 */
package io.gallero.sdk.ui.view.base

interface Initializable {
    fun cancelWithNotInitialized()
}
