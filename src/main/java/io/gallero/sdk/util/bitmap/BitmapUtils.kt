package io.gallero.sdk.util.bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Bitmap helpers.
 */
object BitmapUtils {

    /**
     * Scales the bitmap down, keeping its aspect ratio, so that it fits into maxWidth x maxHeight;
     * a bitmap that fits already, or a limit of 0 or less, leaves it as it is.
     */
    @JvmStatic
    fun scaleIfNeeded(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        // Returns the same instance, not a copy, when no scaling is needed.
        if (maxWidth <= 0 || maxHeight <= 0 || (bitmap.width <= maxWidth && bitmap.height <= maxHeight)) {
            return bitmap
        }
        // The smaller factor wins so both sides fit. For example, 4000x3000 into 1000x1000 gives a
        // scale of 0.25, which is 1000x750.
        val scale = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        // Each side is kept at least 1 px, so very thin bitmaps don't scale to zero.
        return Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * scale).toInt().coerceAtLeast(1),
            (bitmap.height * scale).toInt().coerceAtLeast(1),
            true
        )
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is. Any other drawable is drawn into a new
     * ARGB_8888 bitmap at its intrinsic size, at least 1x1, since a drawable without an intrinsic
     * size reports -1.
     */
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth.coerceAtLeast(1),
            drawable.intrinsicHeight.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Without bounds, the drawable would draw nothing onto the canvas.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
