/*
 * Decodes captured image bytes and rotates the bitmap when an orientation is given. It then saves
 * the result as a new JPEG in the barcode images directory. The cold flow repeats this work on
 * each collection and emits the saved file's path once.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import java.io.File
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

internal class SaveBarcodeTakenPictureUseCase @Inject constructor(
    private val barcodeFileStorage: BarcodeFileStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor
) {

    /**
     * imageOrientation is an angle in degrees, as Matrix.postRotate takes it; the default 0 writes
     * the decoded image unrotated.
     */
    fun saveTakenPicture(image: ByteArray, imageOrientation: Int = 0): Flow<String> {
        return flow {
            val file = File(barcodeFileStorage.getBarcodeImagesDirectory().path + "/" + UUID.randomUUID() + ".jpg")

            val options = BitmapFactory.Options()
            val decodedBitmap = BitmapFactory.decodeByteArray(image, 0, image.size, options)
            // A nonzero angle such as 90 builds a rotated copy, so a 4000x3000 decode becomes
            // 3000x4000; zero reuses the decoded bitmap without copying.
            val correctedBitmap = if (imageOrientation != 0) {
                val matrix = Matrix()
                matrix.postRotate(imageOrientation.toFloat())
                // The filter flag is false, so the rotated copy is sampled without bilinear
                // smoothing.
                Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.width, decodedBitmap.height, matrix, false)
            } else {
                decodedBitmap
            }

            imageFileIOProcessor.writeImage(correctedBitmap, Bitmap.CompressFormat.JPEG, 100, file)
            emit(file.path)
        }.take(1)
    }

}
