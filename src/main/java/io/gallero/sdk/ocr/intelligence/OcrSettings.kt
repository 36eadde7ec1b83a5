/*
 * Holds whether OCR binarizes page images; the builder defaults this to true, while the public
 * constructor requires an explicit value.
 */
package io.gallero.sdk.ocr.intelligence

class OcrSettings constructor(
        val binarizeImage: Boolean) {
    private constructor(builder: Builder) : this(builder.binarizeImage)

    class Builder {
        var binarizeImage = true
            private set
        fun binarizeImage(binarizeImage: Boolean) = apply { this.binarizeImage = binarizeImage }
        fun build() = OcrSettings(this)
    }
}
