/*
 * Holds the ImageProcessor type to use, either set directly or through a Builder that defaults to
 * BASE.
 */
package io.gallero.sdk.process

/**
 * The settings for custom processing images
 */

class ImageProcessorSettings(val type: ImageProcessor.Type) {
    private constructor(builder: Builder) : this(builder.type)

    class Builder {
        var type: ImageProcessor.Type = ImageProcessor.Type.BASE
            private set

        // Returns the same builder so calls can chain.
        fun useType(type: ImageProcessor.Type): Builder {
            this.type = type
            return this
        }

        fun build() = ImageProcessorSettings(this)
    }
}
