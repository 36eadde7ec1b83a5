package io.gallero.sdk.ocr.process

import java.io.IOException

/**
 * Runs one recognition over the input it was built with.
 */
interface OcrPerformer {
    /**
     * Declared so that Java callers must handle the IOException that reading the input can raise.
     */
    @Throws(IOException::class)
    fun recognize(): OcrResult
}
