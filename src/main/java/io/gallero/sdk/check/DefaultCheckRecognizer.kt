/*
 * Wraps the raw recognizer for NV21 frames and for BGR, JPEG and Bitmap images. Each raw result is
 * turned into a CheckRecognizerResult by toPublicResult, using the current accepted standards. A
 * null raw result stays null. Only the two NV21 paths can attach an image. That happens when the
 * status is SUCCESS and the caller asked for it: imageProcessor renders the frame rotated by its
 * orientation, and the finder path also crops it to the finder area. setAcceptedCheckStandards
 * replaces the list that later calls pass on.
 */
package io.gallero.sdk.check

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

import io.gallero.check.entity.RootDocumentType
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.check.entity.toPublicResult
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.RotateOperation
import io.gallero.check.CheckRecognizer as RawCheckRecognizer

/**
 * The default version of the Gallero [CheckRecognizer].
 *
 * @param imageProcessor used for producing the bitmap when [returnImageOnSuccess] is set to true
 */
class DefaultCheckRecognizer(
    private val imageProcessor: ImageProcessor
) : CheckRecognizer {
    /**
     * A single raw recognizer instance serves every call on this object.
     */
    private val recognizer = RawCheckRecognizer()

    /**
     * Empty until setAcceptedCheckStandards is called; every conversion reads whatever list is
     * current at that moment.
     */
    private var acceptedCheckStandards = arrayListOf<RootDocumentType>()

    /**
     * Turns finderRect pixels into fractions of the rotated frame. At 90 or 270 degrees width and
     * height swap, so finderRect is read in rotated coordinates. Example: a 1920x1080 frame at 90
     * is 1080 wide and 1920 tall; rect 108,480,972,1440 gives 0.1,0.25,0.9,0.75. Corners are
     * returned top-left, top-right, bottom-left, bottom-right. Any other orientation value keeps
     * the frame's own dimensions.
     */
    private fun computeFinderCorners(
        frameWidth: Int, frameHeight: Int,
        previewFrameOrientation: Int,
        finderRect: Rect
    ): ArrayList<PointF> {
        val flipDimensions = previewFrameOrientation == 90 || previewFrameOrientation == 270
        val rotatedSwappedWidth = if (flipDimensions) frameHeight else frameWidth
        val rotatedSwappedHeight = if (flipDimensions) frameWidth else frameHeight
        val cornerRectF = RectF(
            finderRect.left / rotatedSwappedWidth.toFloat(),
            finderRect.top / rotatedSwappedHeight.toFloat(),
            finderRect.right / rotatedSwappedWidth.toFloat(),
            finderRect.bottom / rotatedSwappedHeight.toFloat()
        )

        return arrayListOf(
            PointF(cornerRectF.left, cornerRectF.top),
            PointF(cornerRectF.right, cornerRectF.top),
            PointF(cornerRectF.left, cornerRectF.bottom),
            PointF(cornerRectF.right, cornerRectF.bottom)
        )
    }

    override fun recognize(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        returnImageOnSuccess: Boolean
    ): CheckRecognizerResult? {
        val result = recognizer.recognizeCheck(
            nv21,
            width,
            height,
            orientation
        )

        // The image is built only for a SUCCESS result when requested; it is rotated but not
        // cropped, and otherwise null is passed on.
        val bitmap = if (result?.status == CheckRecognizerStatus.SUCCESS && returnImageOnSuccess) {
            imageProcessor.processNv21(
                nv21,
                width,
                height,
                RotateOperation(orientation)
            )
        } else null

        return result?.toPublicResult(acceptedCheckStandards, bitmap)
    }

    override fun recognizeWithFinderOverlay(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect,
        returnImageOnSuccess: Boolean
    ): CheckRecognizerResult? {
        val result = recognizer.recognizeCheckWithFinderOverlay(
            nv21,
            width,
            height,
            orientation,
            finderRect
        )

        // Same gate as recognize. The corners are fractions of the rotated size, matching the
        // RotateOperation listed before the CropOperation.
        val bitmap = if (result?.status == CheckRecognizerStatus.SUCCESS && returnImageOnSuccess) {
            val croppedCorners = computeFinderCorners(
                width, height, orientation, finderRect
            )
            imageProcessor.processNv21(
                nv21,
                width = width,
                height = height,
                operations = listOf(
                    RotateOperation(orientation),
                    CropOperation(croppedCorners)
                )
            )
        } else null

        return result?.toPublicResult(acceptedCheckStandards, bitmap)
    }

    override fun recognizeBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): CheckRecognizerResult? {
        // The BGR, JPEG and Bitmap paths never attach an image; toPublicResult is called without
        // one.
        val result = recognizer.recognizeCheckBGR(
            bgr,
            width,
            height,
            orientation
        )

        return result?.toPublicResult(acceptedCheckStandards)
    }

    override fun recognizeJpeg(
        image: ByteArray,
        orientation: Int
    ): CheckRecognizerResult? {
        val result = recognizer.recognizeCheckJPEG(
            image,
            orientation
        )

        return result?.toPublicResult(acceptedCheckStandards)
    }

    override fun recognizeBitmap(
        image: Bitmap,
        orientation: Int
    ): CheckRecognizerResult? {
        val result = recognizer.recognizeCheckBitmap(
            image,
            orientation
        )

        return result?.toPublicResult(acceptedCheckStandards)
    }

    override fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<RootDocumentType>) {
        // Keeps the caller's list reference, so later changes the caller makes to that list show
        // up in later conversions.
        this@DefaultCheckRecognizer.acceptedCheckStandards = acceptedCheckStandards
    }
}
