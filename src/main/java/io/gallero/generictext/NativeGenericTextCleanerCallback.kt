package io.gallero.generictext

/**
 * Called by native code with recognized text; returns the cleaned text.
 */
fun interface NativeGenericTextCleanerCallback {
    /**
     * Native code looks this method up by name and signature; keep both unchanged.
     */
    fun process(rawText: String): String
}
