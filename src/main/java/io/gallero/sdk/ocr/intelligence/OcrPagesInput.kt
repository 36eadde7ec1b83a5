/*
 * Wraps a page list as OCR input; size follows the list length.
 */
package io.gallero.sdk.ocr.intelligence

import io.gallero.sdk.persistence.Page

data class OcrPagesInput(val pages: List<Page>) : OcrInput() {
    override val size: Int
        get() = pages.size
}
