/*
 * Holds one process-wide Logger, a StubLogger until setLogger replaces it.
 */
package io.gallero.sdk.util.log

object LoggerProvider {

    private var currentLogger: Logger = StubLogger()

    @JvmStatic
    fun getLogger(): Logger = currentLogger

    @JvmStatic
    fun setLogger(customLogger: Logger) {
        currentLogger = customLogger
    }
}
