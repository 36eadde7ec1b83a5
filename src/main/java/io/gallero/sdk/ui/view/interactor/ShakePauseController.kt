/*
 * Gates work on the device holding still: each significant move stamps its time, and check()
 * returns true only after more than delayAfterMove milliseconds have passed since the last stamp,
 * or whenever disabled. Stamps arrive only between onResume and onPause.
 */
package io.gallero.sdk.ui.view.interactor

import android.content.Context
import android.os.SystemClock.elapsedRealtime
import io.gallero.sdk.camera.autosnapping.SignificantMoveCatcher
import io.gallero.sdk.camera.autosnapping.SignificantMoveListener

class ShakePauseController(context: Context) {
    private val moveCatcher = SignificantMoveCatcher(context.applicationContext)
    var isEnabled = true
    var delayAfterMove = 0L

    private val moveListener: SignificantMoveListener = object : SignificantMoveListener {
        override var moveThreshold = 0.6f
        override fun onSignificantMove() {
            lastSignificantMove = elapsedRealtime()
        }
    }

    /**
     * Starts at construction time, so with a positive delay check() stays false until that delay
     * first elapses.
     */
    private var lastSignificantMove = elapsedRealtime()

    fun check() = !isEnabled || elapsedRealtime() - lastSignificantMove > delayAfterMove

    fun onResume() {
        moveCatcher.registerSignificantMoveListener(moveListener)
    }

    fun onPause() {
        moveCatcher.unregisterSignificantMoveListener(moveListener)
    }
}
