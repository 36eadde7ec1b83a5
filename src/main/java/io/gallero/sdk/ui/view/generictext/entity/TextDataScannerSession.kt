package io.gallero.sdk.ui.view.generictext.entity

object TextDataScannerSession {

    private var steps: List<TextDataScannerStep> = emptyList()

    /**
     * @param[stepList] list of steps to be executed by scanner
     */
    fun initSession(stepList: List<TextDataScannerStep>) {
        // Keeps the given list reference; a later call replaces it.
        steps = stepList
    }

    /**
     * Internal method. Should be used only internally from the SDK.
     * Returns the stored steps and resets the session.
     */
    internal fun getSession(): List<TextDataScannerStep> {
        // An empty list is treated as uninitialized, so initSession with no steps also makes this
        // throw.
        if (steps.isEmpty()) {
            throw IllegalStateException("TextDataScannerSession was not initialized: steps are empty!")
        }
        // Hands the steps out once and empties the store, so a second call without a new
        // initSession throws.
        val result = steps
        steps = emptyList()
        return result
    }

    /**
     * Internal method. Should be used only internally from the SDK.
     */
    internal fun clearSession() {
        steps = emptyList()
    }
}
