/*
 * One OCR page per image URI; encryptedInput decides whether the files are read through
 * FileIOProcessor.
 */
package io.gallero.sdk.ocr.intelligence

import android.net.Uri

data class OcrUrisInput(val uris: List<Uri>, val encryptedInput: Boolean = false) : OcrInput() {
    override val size: Int
        get() = uris.size
}
