package io.gallero.sdk.util.log

/**
 * Logger used across the SDK; the native side calls it back with the same methods.
 */
interface Logger {
    /**
     * Each of these four writes msg under tag at its own level.
     */
    fun d(tag: String, msg: String)
    fun e(tag: String, msg: String)
    fun w(tag: String, msg: String)
    fun i(tag: String, msg: String)

    /** Logs the name of the calling method. */
    fun logMethod()

    /**
     * Logs the throwable itself.
     */
    fun logException(e: Throwable)
}
