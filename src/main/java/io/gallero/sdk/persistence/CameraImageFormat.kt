package io.gallero.sdk.persistence

/**
 *
 * Possible image formats for camera images
 */
enum class CameraImageFormat(val formatExtension: String) {
    /** Jpeg format */
    JPG(".jpg"),

    /** Png format */
    PNG(".png")
}
