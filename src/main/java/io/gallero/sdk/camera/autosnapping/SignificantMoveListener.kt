package io.gallero.sdk.camera.autosnapping

/**
 * Told by [SignificantMoveCatcher] when the device moves.
 */
interface SignificantMoveListener {
    /**
     * The smallest change of acceleration between two accelerometer readings, in m/s², that
     * counts as a move.
     */
    var moveThreshold: Float

    /**
     * May be called once for every reading above the threshold; BaseAutoSnappingController only
     * sets a flag here.
     */
    fun onSignificantMove()
}
