package io.gallero.sdk.util

/**
 * Reports the progress of a long operation page by page.
 */
fun interface ProgressCallback {
    /**
     * Reports current pages done out of total, once per page.
     */
    fun onPageProcessed(current: Int, total: Int)
}
