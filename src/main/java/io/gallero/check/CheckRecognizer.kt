/*
 * Runs check recognition in native code through a pointer handled by SelfDisposable, whose ctor
 * and dtor it implements as native functions. Each public method passes the pointer that
 * runDisposing hands to its lambda into one native recognize function for its input format. Every
 * public method is synchronized on the instance, so concurrent calls on one recognizer run one at
 * a time.
 */
package io.gallero.check

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.check.model.Result
import io.gallero.core.SelfDisposable

class CheckRecognizer : SelfDisposable() {


    /**
     * Input is an NV21 frame with its pixel width and height; orientation is passed through
     * unchanged.
     */
    @Synchronized
    fun recognizeCheck(nv21: ByteArray, width: Int, height: Int, orientation: Int): Result {
        return runDisposing { coreInstancePtr ->
            recognize(coreInstancePtr, nv21, width, height, orientation)
        }
    }

    /**
     * Same as recognizeCheck, but the array holds BGR pixel data.
     */
    @Synchronized
    fun recognizeCheckBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): Result {
        return runDisposing { coreInstancePtr ->
            recognizeBgr(coreInstancePtr, bgr, width, height, orientation)
        }
    }

    @Synchronized
    fun recognizeCheckBitmap(image: Bitmap, orientation: Int): Result {
        return runDisposing { coreInstancePtr ->
            recognizeBitmap(coreInstancePtr, image, orientation)
        }
    }

    /**
     * The array is JPEG-encoded data, so no dimensions are passed.
     */
    @Synchronized
    fun recognizeCheckJPEG(jpgImage: ByteArray, orientation: Int): Result {
        return runDisposing { coreInstancePtr ->
            recognizeJpeg(coreInstancePtr, jpgImage, orientation)
        }
    }

    /**
     * The finder Rect is split into left, top, width and height; for Rect(10, 20, 110, 70) the
     * native call gets 10, 20, 100 and 50.
     */
    @Synchronized
    fun recognizeCheckWithFinderOverlay(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect): Result =
        runDisposing { coreInstancePtr ->
            recognizeInArea(coreInstancePtr, nv21, width, height, orientation, finderRect.left, finderRect.top, finderRect.width(), finderRect.height())
        }

    override external fun ctor(): Long

    override external fun dtor(nativeImplPtr: Long)

    private external fun recognize(coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): Result

    private external fun recognizeBgr(coreInstancePtr: Long, bgr: ByteArray, width: Int, height: Int, orientation: Int): Result

    private external fun recognizeBitmap(coreInstancePtr: Long, image: Bitmap, orientation: Int): Result

    private external fun recognizeJpeg(coreInstancePtr: Long, jpeg: ByteArray, orientation: Int): Result

    private external fun recognizeInArea(coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int): Result

}
