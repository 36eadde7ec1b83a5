/*
 * Runs recognition by delegating to the given OcrPerformer and returning its OcrResult.
 */
package io.gallero.sdk.ocr.process

import java.io.IOException

class TextRecognizer(@JvmField val ocrPerformer: OcrPerformer) {

    @Throws(IOException::class)
    fun recognize(): OcrResult = ocrPerformer.recognize()

}
