package io.gallero.sdk.util

/**
 * Asked by a long operation whether it should stop.
 */
fun interface LongOperationCancelCallback {
    /**
     * The operation polls this. Returning true asks it to stop.
     */
    fun isCanceled(): Boolean
}
