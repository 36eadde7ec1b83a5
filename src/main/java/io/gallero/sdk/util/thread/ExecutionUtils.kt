package io.gallero.sdk.util.thread

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Convenience class, to help running code on the main UI thread from other threads
 */
object ExecutionUtils {

    /**
     * Handler, which forwards all runnables posted through it to the main UI thread
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun makeToast(context: Context, @StringRes messageRes: Int) {
        Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show()
    }

    /**
     * Ensures that a method is being called from the main UI thread
     */
    @JvmStatic
    @Throws(IllegalStateException::class)
    fun ensureMainThread() {
        // Throws IllegalStateException from any thread whose looper is not the main looper,
        // including threads with no looper at all.
        check(Looper.myLooper() == Looper.getMainLooper()) { "Method must be called from the main thread" }
    }

    /**
     * Runs a given [Runnable] on the UI thread.
     * The Runnable is executed immediately if called from the UI thread, otherwise it is simply
     * posted to the Looper of the main thread
     */
    @JvmStatic
    fun runOnUIThread(runnable: Runnable) {
        // Running inline on the main thread keeps the call synchronous there; from other threads
        // the runnable only runs later, after already queued main-thread messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    /**
     * Shows a message Toast with the specific message from res string
     */
    @JvmStatic
    fun showToast(context: Context, @StringRes messageRes: Int) {
        // Toasts are shown through runOnUIThread, so this may be called from any thread without
        // checking first.
        runOnUIThread {
            makeToast(context, messageRes)
        }
    }
}
