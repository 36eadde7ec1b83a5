/*
 * Turns raw capture bytes into a Bitmap by rotating to the reported orientation and cropping to
 * the finder polygon when one exists, then passes the result to the subclass's onPictureTaken.
 */
package io.gallero.sdk.camera

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.Operation
import io.gallero.sdk.process.RotateOperation

abstract class FinderPictureCallback(val imageProcessor: ImageProcessor) : BasePictureCallback {

    override fun onPictureTakenInternal(image: ByteArray, imageOrientation: Int,
                                        finderRect: List<PointF>, isCapturedAutomatically: Boolean) {

        val operations = ArrayList<Operation>()
        // Rotation goes first in the operation list, ahead of any crop.
        operations.add(RotateOperation(imageOrientation))

        if (finderRect.isNotEmpty()) {
            operations.add(CropOperation(finderRect))
        }

        val resultImage = imageProcessor.processJpeg(image,
                operations, true)
        // Orientation is reported as 0 because the rotation was already among the operations
        // passed to processJpeg.
        onPictureTaken(resultImage, CaptureInfo(0, isCapturedAutomatically))
    }

    abstract fun onPictureTaken(image: Bitmap, captureInfo: CaptureInfo)

}
