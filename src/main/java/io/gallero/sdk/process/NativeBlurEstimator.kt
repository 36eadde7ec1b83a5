package io.gallero.sdk.process

import android.graphics.Bitmap

import io.gallero.core.SelfDisposable

/**
 * Utility class for estimating blurriness of images.
 */
class NativeBlurEstimator internal constructor() : SelfDisposable() {

    /**
     * Estimates blurriness for a NV21 image.
     *
     * @param nv21 NV21 image data
     * @param width image width
     * @param height image height
     * @param orientation integer value, specifying an image orientation: 0º, 90º, 180 and 270º.
     *
     * @return blur estimation value.
    */
    fun estimate(nv21: ByteArray, width: Int, height: Int, orientation: Int): Float {
        // Each estimate runs through runDisposing with the native instance handle created by ctor
        // and released by dtor.
        return runDisposing { coreInstancePtr -> calcBlur(coreInstancePtr, nv21, width, height, orientation).toFloat() }
    }

    /**
     * Estimates blurriness for a BGR image.
     *
     * @param bgr BGR image data
     * @param width image width
     * @param height image height
     * @param orientation integer value, specifying an image orientation: 0º, 90º, 180 and 270º.
     *
     * @return blur estimation value.
     */
    fun estimateInBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): Float {
        // Same native path as estimate, but the buffer is read as BGR pixel data.
        return runDisposing { coreInstancePtr -> calcBlurBGR(coreInstancePtr, bgr, width, height, orientation).toFloat() }
    }

    /**
     * Estimates blurriness for a input image.
     *
     * @param bitmap bitmap
     * @param orientation integer value, specifying an image orientation: 0º, 90º, 180 and 270º.
     *
     * @return blur estimation value.
     */
    fun estimateInBitmap(bitmap: Bitmap, orientation: Int): Float {
        // Bitmap input carries its own size, so only the orientation is passed.
        return runDisposing { coreInstancePtr -> calcBlurBitmap(coreInstancePtr, bitmap, orientation).toFloat() }
    }

    /**
     * Estimates blurriness for a JPEG image.
     *
     * @param jpeg JPEG image data
     * @param width image width
     * @param height image height
     * @param orientation integer value, specifying an image orientation: 0º, 90º, 180 and 270º.
     *
     * @return blur estimation value.
     */
    fun estimateInJPEG(jpeg: ByteArray, width: Int, height: Int, orientation: Int): Float {
        // The width and height are passed alongside the encoded bytes rather than read from the
        // JPEG here.
        return runDisposing { coreInstancePtr -> calcBlurJPEG(coreInstancePtr, jpeg, width, height, orientation).toFloat() }
    }

    /**
     * Native instance lifecycle: ctor returns the handle that every calcBlur call receives, and
     * dtor releases it.
     */
    override external fun ctor(): Long
    override external fun dtor(coreInstancePtr: Long)

    private external fun calcBlur(coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): Double
    private external fun calcBlurBGR(coreInstancePtr: Long, bgr: ByteArray, width: Int, height: Int, orientation: Int): Double
    private external fun calcBlurBitmap(coreInstancePtr: Long, bitmap: Bitmap, orientation: Int): Double
    private external fun calcBlurJPEG(coreInstancePtr: Long, jpeg: ByteArray, width: Int, height: Int, orientation: Int): Double
}
