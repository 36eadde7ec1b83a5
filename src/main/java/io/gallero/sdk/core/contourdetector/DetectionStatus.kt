package io.gallero.sdk.core.contourdetector

import androidx.annotation.Keep

/**
 * Describes the status of a given contour.
 */
@Suppress("EnumEntryName")
@Keep
enum class DetectionStatus {
    /**
     * - A quadrilateral contour was detected with good size, angles and aspect ratio.
     */
    OK,

    /**
     * - The detected contour is quadrilateral but its area is smaller than accepted.
     */
    OK_BUT_TOO_SMALL,

    /**
     * - The detected contour is quadrilateral but its angles are not right enough.
     */
    OK_BUT_BAD_ANGLES,

    /**
     * - The detected contour is quadrilateral but its aspect ratio is not accepted.
     */
    OK_BUT_BAD_ASPECT_RATIO,

    /**
     * - The detected contour is quadrilateral but the area is positioned too far off the center of the image.
     */
    OK_OFF_CENTER,

    /**
     * - The detected contour is quadrilateral and contains a barcode (qrcode, dataMatrix, etc).
     */
    OK_BARCODE,

    /**
     * - No Polygon was detected.
     */
    ERROR_NOTHING_DETECTED,

    /**
     * - Image is too dark to detect any contour.
     */
    ERROR_TOO_DARK,

    /**
     * - Image is too noisy to detect any contour.
     */
    ERROR_TOO_NOISY
}
