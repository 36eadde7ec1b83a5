package io.gallero.sdk.check

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.check.entity.RootDocumentType
import io.gallero.sdk.check.entity.CheckRecognizerResult

/**
 * Frame methods take orientation in degrees; every method returns null when nothing appropriate is
 * recognized.
 */
interface CheckRecognizer {

    /**
     * Sets the list of accepted check standards.
     *
     * @param acceptedCheckStandards a list of [RootDocumentType] values to accept during recognition.
     */
    fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<RootDocumentType>)

    /**
     * Recognize a Check result from the preview frame.
     *
     * @param nv21 preview frame pixel data as NV21.
     * @param width the preview frame width.
     * @param height the preview frame height.
     * @param orientation the preview frame current orientation.
     * @param returnImageOnSuccess determine whether to set the output image in the resulting CheckRecognizerResult.
     * @return the [CheckRecognizerResult] or `null` if no appropriate result was recognized.
     */
    fun recognize(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        returnImageOnSuccess: Boolean = false
    ): CheckRecognizerResult?

    /**
     * Recognize a Check result from the preview frame with a finder overlay.
     *
     * @param nv21 preview frame pixel data as NV21.
     * @param width the preview frame width.
     * @param height the preview frame height.
     * @param orientation the preview frame current orientation.
     * @param finderRect the finder overlay bounds.
     * @param returnImageOnSuccess determine whether to set the output image in the resulting CheckRecognizerResult.
     *
     * @return a [CheckRecognizerResult].
     */
    fun recognizeWithFinderOverlay(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect,
        returnImageOnSuccess: Boolean = false
    ): CheckRecognizerResult?

    /**
     * Recognize a Check result from a given Bgr (*blue,green,red*) image.
     *
     * @param bgr Bgr image as ByteArray.
     * @param width the image width.
     * @param height the image height.
     * @param orientation the desired orientation in degrees.
     * @return  a [CheckRecognizerResult].
     */
    fun recognizeBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): CheckRecognizerResult?

    /**
     * Recognize a Check result from a given JPEG image.
     *
     * @param image JPEG image as ByteArray.
     * @param orientation the desired orientation of the image (0, 90, 180, 270).
     * @return a [CheckRecognizerResult].
     */
    fun recognizeJpeg(
        image: ByteArray,
        orientation: Int
    ): CheckRecognizerResult?

    /**
     * Recognize a Check result from a given [Bitmap] image.
     *
     * @param image Bitmap image.
     * @param orientation the desired orientation of the image (0, 90, 180, 270).
     * @return a [CheckRecognizerResult].
     */
    fun recognizeBitmap(
        image: Bitmap,
        orientation: Int
    ): CheckRecognizerResult?
}
