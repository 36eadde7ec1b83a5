package io.gallero.sdk.ui.camera

import android.graphics.PointF
import android.util.Size
import android.view.Display
import androidx.camera.core.CameraInfo
import androidx.camera.core.MeteringPointFactory
import androidx.camera.view.PreviewView
import kotlin.math.max
import kotlin.math.min

/**
 * Maps a point of the camera view to a normalized point of the camera frame, for a preview of
 * [resolution] shown centred in a [viewWidth] x [viewHeight] view: FILL_CENTER crops the
 * overflowing axis, FIT_CENTER leaves bars. The resolution is taken in display orientation, so
 * [display] and [cameraInfo] do not change the mapping; without a resolution the view's own
 * size is used.
 */
class PreviewViewMeteringPointFactory(
    display: Display?,
    cameraInfo: CameraInfo,
    private val resolution: Size?,
    private val scaleType: PreviewView.ScaleType,
    private val viewWidth: Int,
    private val viewHeight: Int
) : MeteringPointFactory() {

    override fun convertPoint(x: Float, y: Float): PointF {
        val frameWidth = (resolution?.width ?: viewWidth).toFloat()
        val frameHeight = (resolution?.height ?: viewHeight).toFloat()
        // Without a usable frame or view size, the frame centre is returned rather than dividing
        // by zero.
        if (frameWidth <= 0f || frameHeight <= 0f || viewWidth <= 0 || viewHeight <= 0) {
            return PointF(0.5f, 0.5f)
        }
        val scaleX = viewWidth / frameWidth
        val scaleY = viewHeight / frameHeight
        // FILL_CENTER takes the larger scale, filling the view and cropping the frame; every other
        // scale type takes the smaller one and fits the frame inside.
        val scale = if (scaleType == PreviewView.ScaleType.FILL_CENTER) max(scaleX, scaleY) else min(scaleX, scaleY)
        val shownWidth = frameWidth * scale
        val shownHeight = frameHeight * scale
        // Example: for a 1000x1000 view and a 1000x500 frame with FILL_CENTER, the scale is 2 and
        // the shown size is 2000x1000, so x=0 maps to 0.25 and x=500 maps to 0.5.
        return PointF(
            (x - (viewWidth - shownWidth) / 2) / shownWidth,
            (y - (viewHeight - shownHeight) / 2) / shownHeight
        )
    }
}
