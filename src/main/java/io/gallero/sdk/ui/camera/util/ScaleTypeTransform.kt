/*
 * Computes how a camera buffer is scaled and placed inside a View, and turns display rotation into
 * degrees. The fill and fit functions compare the buffer size with the view's measured size and
 * return per-axis scale factors relative to the view. getOriginOfCenteredView gives the offset
 * that centres one view in another. getRotationDegrees reads the default display's rotation and
 * passes it through rotationDegreesFromSurfaceRotation, which throws CameraTransformationException
 * for any constant it does not know.
 */
package io.gallero.sdk.ui.camera.util

import android.content.Context
import android.graphics.Point
import android.util.Pair
import android.util.Size
import android.view.Surface
import android.view.View
import android.view.WindowManager
import io.gallero.sdk.exceptions.camera.CameraTransformationException
import kotlin.math.max
import kotlin.math.min

object ScaleTypeTransform {

    @JvmStatic
    fun getFillScaleWithBufferAspectRatio(
            view: View,
            bufferSize: Size
    ): Pair<Float, Float> {

        return when {
            // A zero dimension on either side returns the identity scale (1, 1), so the divisions
            // below never divide by zero.
            view.width == 0 || view.height == 0 || bufferSize.width == 0 || bufferSize.height == 0 -> Pair(1f, 1f)
            else -> {
                val scaleX = bufferSize.width / view.measuredWidth.toFloat()
                val scaleY = bufferSize.height / view.measuredHeight.toFloat()

                // The larger ratio scales the buffer until it covers the view on both axes.
                // Example: view 1000x2000, buffer 1920x1080 gives scaleX 1.92 and scaleY 0.54,
                // uniScale max(0.52, 1.85) = 1.85, and a result of about (3.56, 1.0).
                val uniScale = max(
                        view.measuredWidth / bufferSize.width.toFloat(),
                        view.measuredHeight / bufferSize.height.toFloat()
                )

                // Each product is the scaled buffer's size as a multiple of the view's size on
                // that axis, so one of the two results comes out at 1 up to rounding.
                val scaleWithBufferX = uniScale * scaleX
                val scaleWithBufferY = uniScale * scaleY

                Pair(scaleWithBufferX, scaleWithBufferY)
            }
        }
    }

    @JvmStatic
    fun getFitScaleWithBufferAspectRatio(
            view: View,
            bufferSize: Size
    ): Pair<Float, Float> {

        return when {
            view.width == 0 || view.height == 0 || bufferSize.width == 0 || bufferSize.height == 0 -> Pair(1f, 1f)
            else -> {
                val scaleX = bufferSize.width / view.measuredWidth.toFloat()
                val scaleY = bufferSize.height / view.measuredHeight.toFloat()

                // The smaller ratio makes the buffer fit inside the view. With the same 1000x2000
                // view and 1920x1080 buffer, uniScale is 0.52 and the result is about (1.0, 0.28).
                val uniScale = min(
                        view.measuredWidth / bufferSize.width.toFloat(),
                        view.measuredHeight / bufferSize.height.toFloat()
                )

                val scaleWithBufferX = uniScale * scaleX
                val scaleWithBufferY = uniScale * scaleY

                Pair(scaleWithBufferX, scaleWithBufferY)
            }
        }
    }

    @JvmStatic
    fun getOriginOfCenteredView(container: View, view: View): Point {
        // Integer division. A 1200-wide view in a 1000-wide container gives xDiff 100 and origin x
        // -100; a smaller view gives a positive origin.
        val xDiff = (view.width - container.width) / 2
        val yDiff = (view.height - container.height) / 2
        return Point(-xDiff, -yDiff)
    }

    @JvmStatic
    fun getRotationDegrees(view: View) : Int {
        val displayRotation =
                (view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                        .defaultDisplay.rotation
        return rotationDegreesFromSurfaceRotation(displayRotation)
    }

    @JvmStatic
    fun isNaturalPortrait(context: Context, rotationDegrees: Int) : Boolean {

        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

        val size = Point()
        // getRealSize reports the full display size, including system decoration areas.
        @Suppress("DEPRECATION") display.getRealSize(size)

        val width = size.x
        val height = size.y

        // At 90 or 270 degrees the current width and height are swapped compared with the natural
        // orientation. For example, 90 degrees with a 2000x1000 size returns true. A square
        // display returns false at 0 or 180 and true at 90 or 270.
        return (rotationDegrees == 0 || rotationDegrees == 180) && width < height ||
                (rotationDegrees == 90 || rotationDegrees == 270) && width >= height
    }

    @JvmStatic
    fun rotationDegreesFromSurfaceRotation(rotationConstant: Int) : Int {
        return when (rotationConstant) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> throw CameraTransformationException("Unsupported surface rotation constant: $rotationConstant")
        }
    }
}
