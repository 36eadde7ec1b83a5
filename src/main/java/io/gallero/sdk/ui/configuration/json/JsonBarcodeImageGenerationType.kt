/*
 * Which image, if any, the JSON configuration asks to generate.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonBarcodeImageGenerationType {
    NONE,
    VIDEO_FRAME,
    CAPTURED_IMAGE
}
