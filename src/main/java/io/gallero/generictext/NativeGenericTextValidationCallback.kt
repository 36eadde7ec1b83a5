package io.gallero.generictext

/**
 * Called by native code with recognized text; returns whether the text is valid.
 */
fun interface NativeGenericTextValidationCallback {
    /**
     * Native code looks this method up by name and signature; keep both unchanged.
     */
    fun validate(text: String): Boolean
}
