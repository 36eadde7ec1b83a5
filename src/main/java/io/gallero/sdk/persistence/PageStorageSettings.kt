package io.gallero.sdk.persistence

/**
 * Image compression setting for saving on storage
 */
class PageStorageSettings private constructor(var imageQuality: Int, var imageFormat: CameraImageFormat, var addImageFileFormatExtension: Boolean, val previewTargetMax: Int) {

    /**
     * Builder for [PageStorageSettings]
     */
    class Builder {
        private var imageQuality = 80
        private var imageFormat = CameraImageFormat.JPG
        private var addImageFileFormatExtension: Boolean = true
        private var previewTargetMax: Int = 1000

        /**
         * Set the image quality you want to use for the saved page images
         *
         * @param imageQuality the default image quality is 80%
         * @return the builder for chaining
         */
        fun imageQuality(imageQuality: Int) = apply {
            // Values are clamped to the range 0 to 100: 120 becomes 100 and -5 becomes 0.
            this.imageQuality = Math.min(Math.max(0, imageQuality), 100)
        }

        /**
         * Set the image file format that you want to use to save pages
         *
         * @param imageFormat the default image file format is JPEG
         * @return the builder for chaining
         */
        fun imageFormat(imageFormat: CameraImageFormat) = apply {
            this.imageFormat = imageFormat
        }

        /**
         * Appends the image file format extension to the file name of saved images.
         *
         * @param addImageFileFormatExtension the default is "true"
         */
        fun addImageFileFormatExtension(addImageFileFormatExtension: Boolean) = apply {
            this.addImageFileFormatExtension = addImageFileFormatExtension
        }

        /**
         * Set the largest image preview value (in pixels) that you want to use for the saved page previews.
         *
         * @param previewTargetMax the default value is 1000
         * @return the builder for chaining
         */
        fun previewTargetMax(previewTargetMax: Int) = apply {
            // There is no range check here; a value of zero or less gives a scale factor that
            // yields zero or negative preview sizes in the processor.
            this.previewTargetMax = previewTargetMax
        }

        /**
         * Creates new [PageStorageSettings] object
         *
         * @return a new [PageStorageSettings] object with the given settings
         */
        fun build(): PageStorageSettings {
            // Each build copies the builder's current values, so changing the builder afterwards
            // does not affect settings already built.
            return PageStorageSettings(
                imageQuality,
                imageFormat,
                addImageFileFormatExtension,
                previewTargetMax
            )
        }
    }
}
