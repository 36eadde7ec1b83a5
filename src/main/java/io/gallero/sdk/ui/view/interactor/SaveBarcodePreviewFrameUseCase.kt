/*
 * Writes a camera preview bitmap to a new JPEG file in the barcode images directory and emits that
 * file's path once the write returns. The work sits in a cold flow, so it runs each time the flow
 * is collected.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import java.io.File
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

internal class SaveBarcodePreviewFrameUseCase @Inject constructor(
    private val barcodeFileStorage: BarcodeFileStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor,
) {
    fun savePreviewFrame(previewFrame: Bitmap): Flow<String> {
        return flow {
            // A random UUID file name gives each call its own file, so saving several frames does
            // not overwrite earlier ones.
            val file = File(barcodeFileStorage.getBarcodeImagesDirectory().path + "/" + UUID.randomUUID() + ".jpg")
            // Quality 100 is the highest JPEG setting, and the path is emitted only after
            // writeImage returns.
            imageFileIOProcessor.writeImage(previewFrame, Bitmap.CompressFormat.JPEG, 100, file)
            emit(file.path)
        }.take(1)
    }
}
