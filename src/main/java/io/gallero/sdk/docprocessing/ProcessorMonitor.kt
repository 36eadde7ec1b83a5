package io.gallero.sdk.docprocessing

/**
 * Called after an object has been processed, to post-process it (e.g. fill in derived fields).
 */
interface ProcessorMonitor<T> {
    /**
     * Runs once per processed object and returns nothing, so any effect is on the object itself.
     */
    fun onProcessed(objectToProcess: T)
}
