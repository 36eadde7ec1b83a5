package io.gallero.sdk.ui.view.base

/**
 * Decides whether a screen closes at once when it is created.
 */
interface TerminateCondition {
    /**
     * When true, NFBaseActivity skips initDependencies, so injected fields stay unset.
     */
    fun terminateOnCreate(): Boolean
}
