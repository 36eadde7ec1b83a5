package io.gallero.core

import android.os.Handler
import android.os.Looper

/**
 * Creates the native object on first use and releases it once disposeTimeoutMs passes with no
 * further use; the next use builds it again.
 */
abstract class SelfDisposable( 
    /** Period of time that should pass after the last use before the dtor is invoked
     * and the native object is released.
     */
    private val disposeTimeoutMs: Long = DEFAULT_DISPOSE_TIMEOUT_MS) {
    private val handlerLazy: Lazy<Handler> = lazy(MainHandlerProvider)
    var nativePtr: Long = 0

    /**
     * Single Runnable instance, so that pending dispose tasks
     * can be removed from the handler's message queue.
     */
    private val disposeRunnableLazy: Lazy<Runnable> =
        lazy { Runnable { this.dispose() } }

    @Synchronized
    fun dispose() {
        // Zero marks "no native object", so repeated dispose calls, including the one from
        // finalize, run dtor at most once per object.
        if (nativePtr != 0L) {
            dtor(nativePtr)
            nativePtr = 0
        }
    }

    fun getDisposeRunnable(): Runnable =  disposeRunnableLazy.value

    fun getHandler(): Handler = handlerLazy.value

    abstract fun ctor(): Long

    abstract fun dtor(nativeImplPtr: Long)

    open fun configureNative(nativeImplPtr: Long) { }

    protected fun finalize() {
        dispose()
    }

    @Synchronized
    fun <T> runDisposing(recognizeFunc: (Long) -> T): T {
        // Cancels any pending release before use so the native object cannot be freed while
        // recognizeFunc runs.
        getHandler().removeCallbacks(getDisposeRunnable())
        if (nativePtr == 0L) {
            // configureNative must run after every rebuild, since a released object loses all
            // settings applied to it.
            nativePtr = ctor()
            configureNative(nativePtr)
        }
        val result = recognizeFunc(nativePtr)
        // Each use restarts the countdown: with the 5_000 ms default, a call at t=0 and one at t=3
        // s release the object at t=8 s. The Runnable runs on the main looper, and dispose is
        // synchronized, so it waits for any running call.
        getHandler().postDelayed(getDisposeRunnable(), disposeTimeoutMs)
        return result
    }

    /**
     * Re-usable instance of a lambda to provide Handler via [Lazy] delegate.
     */
    private object MainHandlerProvider : () -> Handler {

        override fun invoke() = Handler(Looper.getMainLooper())
    }

    companion object {
        public const val DEFAULT_DISPOSE_TIMEOUT_MS: Long = 5_000L
    }

}
