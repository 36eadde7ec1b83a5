/*
 * Makes a screen end during onCreate whenever the SDK initializer reports that it is not
 * initialized.
 */
package io.gallero.sdk.ui.view

import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.view.base.TerminateCondition

class GalleroSdkTerminateCondition : TerminateCondition {

    override fun terminateOnCreate(): Boolean {
        return !GalleroSDKInitializer.isInitialized
    }
}
