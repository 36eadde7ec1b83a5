/*
 * Turns an image's pixel bounds into PDF page bounds in points for a chosen page size.
 * calculatePageBounds swaps the sides for a 90 or 270 degree rotation. It then does one of three
 * things: scales the rectangle to fit A4 or US Letter through fitToPhysicalBounds, returns a fixed
 * page rectangle, or keeps the image size. The page used for fitting is either fixed, chosen by
 * locale, or the one with the closest aspect ratio. Fitting works in inches: the rectangle's sides
 * are taken as points, converted with POINTS_TO_INCHES, and scaled to page bounds that
 * a4PhysicalBounds or usLetterPhysicalBounds orient to match the rectangle.
 */
package io.gallero.sdk.util.pdf

import android.graphics.Rect
import android.graphics.RectF
import io.gallero.sdk.process.PDFPageSize
import java.util.Locale
import kotlin.jvm.JvmStatic
import kotlin.math.abs
import kotlin.math.min

object PdfUtils {

    // -- Conversion helpers --

    const val POINTS_TO_INCHES = 0.013888889f // points to inch

    // -- PDF page dimensions in inches --
    const val A4_LONG_SIDE_INCHES = 11.692f
    const val A4_SHORT_SIDE_INCHES = 8.27f

    // -- PDF page dimensions in points --
    const val A4_LONG_SIDE_POINTS = 841.82404f
    /**
     * Each points constant is its inch constant times 72, e.g. 8.27 × 72 = 595.44, so a fixed page
     * has the size a fitted page reaches on its limiting side.
     */
    const val A4_SHORT_SIDE_POINTS = 595.44f

    // -- US Letter PDF page dimensions in inches --
    const val US_LETTER_LONG_SIDE_INCHES = 10.98f
    const val US_LETTER_SHORT_SIDE_INCHES = 8.5f

    // -- US Letter PDF page dimensions in points --
    const val US_LETTER_LONG_SIDE_POINTS = 790.55994f
    const val US_LETTER_SHORT_SIDE_POINTS = 612.0f

    @JvmStatic
    fun a4PhysicalBounds(bounds: RectF): RectF = if (bounds.width() <= bounds.height()) {
        RectF(0f, 0f, A4_SHORT_SIDE_INCHES, A4_LONG_SIDE_INCHES)
    } else {
        RectF(0f, 0f, A4_LONG_SIDE_INCHES, A4_SHORT_SIDE_INCHES)
    }

    @JvmStatic
    fun calculatePageBounds(pageSize: PDFPageSize?, bounds: Rect, rotation: Int): RectF {
        val locale = Locale.getDefault()

        var actualWidth = bounds.width()
        var actualHeight = bounds.height()
        // Only exactly 90 or 270 swap the sides; values such as -90 or 450 leave them as they are.
        if (rotation == 90 || rotation == 270) {
            actualWidth = bounds.height()
            actualHeight = bounds.width()
        }

        // Image dim. in points
        // 72 units = 1 inch
        var rotatedRectInPoints = RectF(0f, 0f, actualWidth.toFloat(), actualHeight.toFloat())

        when (pageSize) {
            PDFPageSize.A4 ->
                rotatedRectInPoints = fitToA4PhysicalBounds(rotatedRectInPoints)

            PDFPageSize.FIXED_A4 ->
                rotatedRectInPoints = fixedA4PageBounds(actualWidth, actualHeight)

            PDFPageSize.US_LETTER ->
                rotatedRectInPoints = fitToUsLetterPhysicalBounds(rotatedRectInPoints)

            PDFPageSize.FIXED_US_LETTER ->
                rotatedRectInPoints = fixedUsLetterPageBounds(actualWidth, actualHeight)

            PDFPageSize.FROM_IMAGE ->
                rotatedRectInPoints = RectF(0f, 0f, actualWidth.toFloat(), actualHeight.toFloat())

            PDFPageSize.AUTO_LOCALE -> {
                // This compares by value, so any locale equal to Locale.US selects US Letter;
                // other locales fall through to A4.
                val isUseUsLetterFormat = locale == Locale.US
                if (isUseUsLetterFormat) {
                    rotatedRectInPoints = fitToUsLetterPhysicalBounds(rotatedRectInPoints)
                } else {
                    rotatedRectInPoints = fitToA4PhysicalBounds(rotatedRectInPoints)
                }
            }

            PDFPageSize.AUTO -> {
                // Both page ratios take the image's orientation. Example: 1000×1300 gives 0.769;
                // A4 portrait is 595.44/841.824 ≈ 0.707 and Letter is 612/790.56 ≈ 0.774. The
                // differences are 0.062 and 0.005, so Letter is chosen.
                val rectangleAspectRatio = actualWidth.toFloat() / actualHeight.toFloat()
                val pageAspectRatioA4 = when {
                    actualWidth <= actualHeight -> A4_SHORT_SIDE_POINTS / A4_LONG_SIDE_POINTS
                    else -> A4_LONG_SIDE_POINTS / A4_SHORT_SIDE_POINTS
                }
                val pageAspectRatioUsLetter = when {
                    actualWidth <= actualHeight -> US_LETTER_SHORT_SIDE_POINTS / US_LETTER_LONG_SIDE_POINTS
                    else -> US_LETTER_LONG_SIDE_POINTS / US_LETTER_SHORT_SIDE_POINTS
                }

                // select the page format that has the closest aspect ratio
                val differenceA4 = rectangleAspectRatio - pageAspectRatioA4
                val differenceUsLetter = rectangleAspectRatio - pageAspectRatioUsLetter
                // A tie picks A4.
                val useA4 = abs(differenceA4) <= abs(differenceUsLetter)

                if (useA4) {
                    rotatedRectInPoints = fitToA4PhysicalBounds(rotatedRectInPoints)
                } else {
                    rotatedRectInPoints = fitToUsLetterPhysicalBounds(rotatedRectInPoints)
                }
            }

            else -> {}
        }
        return rotatedRectInPoints
    }

    @JvmStatic
    fun defaultPhysicalBounds(): RectF = RectF(0f, 0f, A4_LONG_SIDE_INCHES, A4_LONG_SIDE_INCHES)

    @JvmStatic
    fun fitToPhysicalBounds(bounds: RectF, physicalBounds: RectF): RectF {
        // Physical bounds are given in inches
        val widthInInches = physicalBounds.width()
        val heightInInches = physicalBounds.height()

        // Convert units of original bounds
        val actualWidthInInches = bounds.width() * POINTS_TO_INCHES
        val actualHeightInInches = bounds.height() * POINTS_TO_INCHES

        // Using the smaller ratio keeps the aspect ratio and makes the whole rectangle fit the
        // page; the result is in points. Example: 1000×2000 against A4 portrait (8.27×11.692 in)
        // is 13.889×27.778 in, giving scaleX 0.595 and scaleY 0.421, so the result is about
        // 420.9×841.8. A zero side gives an infinite scale on that axis, so the other axis
        // decides.
        val scaleX = widthInInches / actualWidthInInches
        val scaleY = heightInInches / actualHeightInInches
        val scale = min(scaleX, scaleY)
        return RectF(0f, 0f, bounds.width() * scale, bounds.height() * scale)
    }

    @JvmStatic
    fun usLetterPhysicalBounds(bounds: RectF): RectF {
        return if (bounds.width() <= bounds.height()) {
            RectF(0f, 0f, US_LETTER_SHORT_SIDE_INCHES, US_LETTER_LONG_SIDE_INCHES)
        } else {
            RectF(0f, 0f, US_LETTER_LONG_SIDE_INCHES, US_LETTER_SHORT_SIDE_INCHES)
        }
    }

    internal fun fixedA4PageBounds(actualWidth: Int, actualHeight: Int): RectF {
        // Only the image's orientation matters here and its size is ignored; a square image gets a
        // portrait page.
        val pageWidth = if (actualWidth <= actualHeight) A4_SHORT_SIDE_POINTS else A4_LONG_SIDE_POINTS
        val pageHeight = if (actualWidth <= actualHeight) A4_LONG_SIDE_POINTS else A4_SHORT_SIDE_POINTS
        return RectF(0f, 0f, pageWidth, pageHeight)
    }

    internal fun fixedUsLetterPageBounds(actualWidth: Int, actualHeight: Int): RectF {
        val pageWidth = if (actualWidth <= actualHeight) US_LETTER_SHORT_SIDE_POINTS else US_LETTER_LONG_SIDE_POINTS
        val pageHeight = if (actualWidth <= actualHeight) US_LETTER_LONG_SIDE_POINTS else US_LETTER_SHORT_SIDE_POINTS
        return RectF(0f, 0f, pageWidth, pageHeight)
    }

    /**
     * The same rectangle sets the page orientation and is what gets scaled.
     */
    internal fun fitToA4PhysicalBounds(rotatedRect: RectF) =
        fitToPhysicalBounds(rotatedRect, a4PhysicalBounds(rotatedRect))

    internal fun fitToUsLetterPhysicalBounds(rotatedRect: RectF) =
        fitToPhysicalBounds(rotatedRect, usLetterPhysicalBounds(rotatedRect))
}
