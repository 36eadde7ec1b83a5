package io.gallero.sdk.camera

import android.graphics.Rect
import android.graphics.RectF

abstract class FrameHandler {
    /** control state updates from frame handler */
    open var isEnabled = true

    /**
     * Array-holding data class: generated equals and hashCode compare the frame array by
     * reference, not content.
     */
    data class Frame(val frame: ByteArray,
                     val width: Int,
                     val height: Int,
                     /** Contains information about frame degrees rotation on frame arrival relative to device orientation  */
                     val frameOrientation: Int,
                     val finderRect: Rect?,
                     val visibleRect: RectF?,
                     val finderInnerThresholdPx: Int,
                     val finderOuterThresholdPx: Int
    )

    /** Returns whether the frame has been handled. */
    fun processFrame(previewFrame: Frame): Boolean =
            if (!isEnabled) false else handleFrame(previewFrame)

    /** Returns whether the frame has been handled. */
    abstract fun handleFrame(previewFrame: Frame): Boolean

    /** Returns whether the result has been processed. */
    fun processResult(block: () -> Boolean): Boolean =
            if (!isEnabled) false else block()

}
