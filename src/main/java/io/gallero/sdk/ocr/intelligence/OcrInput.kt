/*
 * Sealed base for OCR inputs, each reporting how many items it holds.
 */
package io.gallero.sdk.ocr.intelligence

sealed class OcrInput {

    abstract val size: Int
}
