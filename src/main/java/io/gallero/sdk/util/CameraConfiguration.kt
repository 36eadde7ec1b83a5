/*
 * Holds the feature lists a legacy Camera reported, filled in one step by loadCameraParameters. It
 * formats them, together with device build details, into a text report. The lists stay null and
 * isConigured stays false until loadCameraParameters runs. toString adds the camera section only
 * once isConigured is true.
 */
package io.gallero.sdk.util

import android.content.Context
import android.hardware.Camera
import android.os.Build
import io.gallero.sdk.bundle.R
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Is responsible for storing information about current camera settings.
 */
@Singleton
class CameraConfiguration @Inject constructor() {

    var isConigured: Boolean = false
        private set

    var supportedFlashModes: List<String>? = null
        private set

    var supportedFocusModes: List<String>? = null
        private set

    var supportedPictureFormats: List<Int>? = null
        private set

    var supportedPictureSizes: List<Camera.Size>? = null
        private set

    var supportedPreviewFormats: List<Int>? = null
        private set

    var supportedPreviewSizes: List<Camera.Size>? = null
        private set

    /**
     * Store information about camera features. Call this method when camera initialisation is completed.
     */
    fun loadCameraParameters(parameters: Camera.Parameters) {
        // Any list that the parameters return as null stays null here, and toString prints it as
        // an empty string.
        supportedFlashModes = parameters.supportedFlashModes
        supportedFocusModes = parameters.supportedFocusModes
        supportedPreviewFormats = parameters.supportedPreviewFormats
        supportedPictureFormats = parameters.supportedPictureFormats
        supportedPreviewSizes = parameters.supportedPreviewSizes
        supportedPictureSizes = parameters.supportedPictureSizes
        isConigured = true
    }

    fun toString(context: Context): String {
        // Both string resources are formatted by position, so the argument order here must match
        // the placeholders in device_configuration and camera_configuration.
        var report = context.getString(R.string.device_configuration, Build.PRODUCT, Build.DEVICE, Build.BOARD,
                Build.HARDWARE, Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.HARDWARE, Build.SERIAL, Build.FINGERPRINT)
        if (isConigured) {
            // Each list is joined with ", " using its elements' own string form, and a null list
            // adds an empty string.
            report += context.getString(R.string.camera_configuration, supportedFlashModes?.joinToString(", ") ?: "",
                    supportedFocusModes?.joinToString(", ") ?: "",
                    supportedPreviewFormats?.joinToString(", ") ?: "",
                    supportedPictureFormats?.joinToString(", ") ?: "",
                    supportedPreviewSizes?.joinToString(", ") ?: "",
                    supportedPictureSizes?.joinToString(", ") ?: "")
        }
        return report
    }

    /**
     * Builds pairs such as 640x480, 1280x720, with the separator only between entries. A null or
     * empty list gives an empty string.
     */
    private fun joinSizes(separator: String, sizes: List<Camera.Size>?): String {
        var accumulator = ""
        sizes?.forEach { size ->
            accumulator += if (accumulator.isNotEmpty()) {
                separator
            } else {
                ""
            }
            accumulator += "${size.width}x${size.height}"
        }
        return accumulator
    }
}
