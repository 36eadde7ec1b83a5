/*
 * Detects the text orientation of a Bitmap or JPEG by passing each request to a
 * TextOrientationRecognizer. The recognizer is loaded from the OCR blobs directory when the
 * scanner is constructed.
 */
package io.gallero.sdk.textorientation

import android.graphics.Bitmap
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.exceptions.ocr.OcrBlobRuntimeException
import io.gallero.textorientation.TextOrientationRecognizer
import io.gallero.textorientation.model.TextOrientation
import java.io.IOException

internal class DefaultTextOrientationScanner(blobManager: BlobManager) : TextOrientationScanner {

    /**
     * The recognizer is built eagerly, so an unavailable blobs directory makes the constructor
     * itself throw. The checked IOException is rethrown as the runtime OcrBlobRuntimeException.
     */
    private val recognizer: TextOrientationRecognizer = TextOrientationRecognizer(
        try {
            blobManager.getOcrBlobsDirectory().path
        } catch (e: IOException) {
            throw OcrBlobRuntimeException("OCR blob is not available.")
        }
    )

    override fun recognizeBitmap(bitmap: Bitmap, requestedConfidence: Float): TextOrientation {
        return recognizer.recognizeBitmap(bitmap, requestedConfidence)
    }

    override fun recognizeJPEG(jpeg: ByteArray, width: Int, height: Int, requestedConfidence: Float): TextOrientation {
        return recognizer.recognizeJPEG(jpeg, width, height, requestedConfidence)
    }
}
