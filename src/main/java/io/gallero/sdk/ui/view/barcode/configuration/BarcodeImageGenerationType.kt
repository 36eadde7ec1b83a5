package io.gallero.sdk.ui.view.barcode.configuration

/**
 * Which image, if any, the barcode scanner screen saves with its result.
 */
enum class BarcodeImageGenerationType {
    /** No image is saved. */
    NONE,

    /** The camera preview frame of the scan is saved. */
    VIDEO_FRAME,

    /** A picture is taken automatically and saved. */
    CAPTURED_IMAGE
}
