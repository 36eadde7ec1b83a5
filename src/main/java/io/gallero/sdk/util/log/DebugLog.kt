/*
 * Sends each level straight to the matching android.util.Log method with the caller's tag, while
 * logMethod and logException use the application's package name as their tag.
 */
package io.gallero.sdk.util.log

import android.app.Application
import android.util.Log

/**
 * Logger writing to android.util.Log.
 */
class DebugLog(private val application: Application) : Logger {
    override fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    override fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    override fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    override fun logMethod() {
        // [0] is getStackTrace, [1] this method, [2] the caller
        val caller = Thread.currentThread().stackTrace.getOrNull(2) ?: return
        // Logs class and method as one dotted name; if the stack has fewer than three frames, the
        // early return logs nothing.
        Log.d(application.packageName, "${caller.className}.${caller.methodName}")
    }

    override fun logException(e: Throwable) {
        Log.e(application.packageName, e.message, e)
    }
}
