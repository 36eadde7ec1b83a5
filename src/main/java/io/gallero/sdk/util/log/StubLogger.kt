/*
 * Every Logger method has an empty body, so passing this in turns off all logging.
 */
package io.gallero.sdk.util.log

/**
 * Logger that drops everything.
 */
class StubLogger : Logger {
    override fun d(tag: String, msg: String) {}
    override fun e(tag: String, msg: String) {}
    override fun w(tag: String, msg: String) {}
    override fun i(tag: String, msg: String) {}
    override fun logMethod() {}
    override fun logException(e: Throwable) {}
}
