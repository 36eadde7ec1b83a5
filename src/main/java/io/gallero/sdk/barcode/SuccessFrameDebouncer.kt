package io.gallero.sdk.barcode

/**
 * Helps to ignore new barcode scanner results for the configured time interval in case of a success.
 *
 * @param interval frame skipping time interval in milliseconds, skips new scanner results if time interval between now() is smaller than pause interval.
 */
internal class SuccessFrameDebouncer(var interval: Long = 0) {

    /**
     * Epoch milliseconds until which frames are skipped; 0 means no pause.
     */
    private var skipUntil: Long = 0

    fun activate() {
        // Starts the pause from now, e.g. interval 2000 skips results for the next two seconds.
        skipUntil = System.currentTimeMillis() + interval
    }

    fun reset() {
        skipUntil = 0
    }

    /**
     * If pause enabled returns true (to skip detecting), otherwise false
     */
    fun shouldSkip() = System.currentTimeMillis() < skipUntil

}
