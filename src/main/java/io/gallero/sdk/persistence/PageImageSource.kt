package io.gallero.sdk.persistence

/**
 * Defines the source of the page's image.
 */
enum class PageImageSource {
    /**
     * Undefined source of a page.
     */
    UNDEFINED,

    /**
     * The source of the image was the manual (i.e. via button) snap on the camera preview.
     */
    MANUAL_SNAP,

    /**
     * The source of the image was the autosnapped camera frame by the framework.
     */
    AUTOSNAPPING,

    /**
     * The source of the image was camera frame and was not processed by the autosnapping logic.
     */
    CAMERA_FRAME,

    /**
     * The source of the image was another existing resource as document import.
     */
    IMPORT;
}
