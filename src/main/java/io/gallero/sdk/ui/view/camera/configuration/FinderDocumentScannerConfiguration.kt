package io.gallero.sdk.ui.view.camera.configuration

import android.view.KeyEvent
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfigurationParams.*
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.toSdk

import java.io.Serializable
import java.util.HashMap
import kotlin.math.max
import kotlin.math.min

class FinderDocumentScannerConfiguration {
    /**
     * Holds every option set through this class, keyed by the parameter key strings. A key is
     * present only after its setter has been called. Each setter replaces the previous value for
     * its key, so the last call wins.
     */
    val cameraConfiguration: MutableMap<String, Serializable> = HashMap()

    constructor() {}

    /**
     * Sets the image filter type for the scanned document.
     */
    fun setImageFilterType(imageFilterType: ImageFilterType) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.IMAGE_FILTER_TYPE.key] =
            imageFilterType
    }

    /**
     * Sets the delay in milliseconds after triggered focus and auto-snapping.
     */
    fun setDelayAfterFocusCompleteMs(delay: Long) {
        cameraConfiguration[DELAY_AFTER_FOCUS_COMPLETE_MS.key] = delay
    }

    /**
     * Enables or disables the auto-snap mode.
     *
     * If enabled, then the document will automatically be detected in live video to snap it.
     */
    fun setAutoSnappingEnabled(autoSnappingEnabled: Boolean) {
        cameraConfiguration[AUTO_SNAPPING_ENABLED.key] = autoSnappingEnabled
    }

    /**
     * Disables or enables flash on the screen.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        cameraConfiguration[FLASH_ENABLED.key] = flashEnabled
    }

    /**
     * Controls the default visible area for the scanned document in the camera.
     *
     *
     * Note: you should set these with care, as the auto detection may not work well with extreme aspect ratios.
     */
    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) {
        cameraConfiguration[FINDER_ASPECT_RATIO.key] = finderAspectRatio
    }

    /**
     * Controls the line width of the finder.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        cameraConfiguration[FINDER_LINE_WIDTH.key] = finderLineWidth
    }

    /**
     * Sets the line color of the finder.
     */
    fun setFinderLineColor(finderLineColor: Int) {
        cameraConfiguration[FINDER_LINE_COLOR.key] = finderLineColor
    }

    /**
     * Sets the color of the part of the view that is not part of the finder.
     */
    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        cameraConfiguration[CAMERA_OVERLAY_COLOR.key] = cameraOverlayColor
    }

    /**
     * Sets the sensitivity of the auto-snapping, so it can be tweaked for various conditions.
     * Must be from 0.0 (extremely relaxed) to 1.0 (very strict).
     */
    fun setAutoSnappingSensitivity(autoSnappingSensitivity: Float) {
        // Stored exactly as given. Unlike setImageScale, the 0.0 to 1.0 range stated above is not
        // clamped here.
        cameraConfiguration[AUTO_SNAPPING_SENSITIVITY.key] = autoSnappingSensitivity
    }

    /**
     * Sets the camera preview mode to be used.
     * Note: at the moment this mode is simply passed to the low-level Camera Module. See [CameraModule] for more info.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.CAMERA_PREVIEW_MODE.key] =
            cameraPreviewMode
    }

    /**
     * Controls the way the screen will be locked/unlocked for portrait/landscape modes.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.ORIENTATION_LOCK_MODE.key] =
            cameraOrientationMode
    }

    /**
     * Controls the low-level underlying camera module.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.CAMERA_MODULE.key] =
            cameraModule
    }

    /**
     * Enables using the hardware button on the device to take a picture
     * (by default [KeyEvent.KEYCODE_VOLUME_DOWN]).
     */
    fun enableHardwareSnapButton(key: Int = KeyEvent.KEYCODE_VOLUME_DOWN) {
        // Stores the key code to listen for. Calling this with no argument uses
        // KEYCODE_VOLUME_DOWN.
        cameraConfiguration[HARDWARE_SNAP_BUTTON.key] = key
    }

    /**
     * Controls whether the scanner will ignore bad aspect ratios when attempting to detect a document.
     *
     *
     * Usually the scanner will reject polygons with aspect ratios that are considered as bad.
     *
     * @param ignoreBadAspectRatio true if you want to force the document detection accept any aspect-ratio.
     */
    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        cameraConfiguration[IGNORE_BAD_ASPECT_RATIO.key] = ignoreBadAspectRatio
    }

    /**
     * Accepted angle score for a detected document polygon.
     */
    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        cameraConfiguration[ACCEPTED_ANGLE_SCORE.key] = acceptedAngleScore
    }

    /**
     * Accepted size score for a detected document polygon.
     */
    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        cameraConfiguration[ACCEPTED_SIZE_SCORE.key] = acceptedSizeScore
    }

    /**
     * Controls the image scaling factor in cases when the incoming image resolution
     * is too high for the processing.
     *
     * @param imageScale number from 0.0 to 1.0 (1.0 for no scaling).
     */
    fun setImageScale(imageScale: Float) {
        // Clamps to the range 0..1 before storing, so out-of-range input is never kept. For
        // example, 1.7 is stored as 1.0 and -0.2 as 0.0. NaN is not caught by this and passes
        // through as NaN.
        cameraConfiguration[IMAGE_SCALE.key] = min(max(0f, imageScale), 1f)
    }

    /**
     * Size limits for images
     */
    fun setDocumentImageSizeLimit(documentImageHeightLimit: Int, documentImageWidthLimit: Int) {
        // The parameters are ordered height then width, but Size is built as (width, height).
        // Callers must keep the height-first order. For example, (2000, 1000) stores width 1000
        // and height 2000.
        cameraConfiguration[DOCUMENT_IMAGE_SIZE_LIMIT.key] =
            PageStorageProcessor.Configuration.Size(documentImageWidthLimit, documentImageHeightLimit)
    }

    /**
     * Sets the main color for drawing the polygon live feedback (drawn when auto-snap is enabled).
     */
    fun setPolygonColor(polygonColor: Int) {
        cameraConfiguration[POLYGON_COLOR.key] = polygonColor
    }

    /**
     * Sets the main color for drawing the feedback polygon (drawn when auto-snap is enabled)
     * when the user takes a snap of a document.
     */
    fun setPolygonColorOK(polygonColorOK: Int) {
        cameraConfiguration[POLYGON_COLOR_OK.key] = polygonColorOK
    }

    /**
     * Sets the line width for drawing the polygon live feedback (drawn when auto-snap is enabled).
     */
    fun setPolygonLineWidth(polygonLineWidth: Int) {
        cameraConfiguration[POLYGON_LINE_WIDTH.key] = polygonLineWidth
    }

    /**
     * Sets the color of the auto-snap progress indicator.
     */
    fun setAutoSnapProgressColor(polygonAutoSnapProgressColor: Int) {
        cameraConfiguration[PROGRESS_COLOR.key] = polygonAutoSnapProgressColor
    }

    /**
     * Sets the line width of the auto-snap progress indicator.
     */
    fun setAutoSnapProgressLineWidth(polygonProgressLineWidth: Int) {
        cameraConfiguration[PROGRESS_LINE_WIDTH.key] = polygonProgressLineWidth
    }

    /**
     * Enables or disables the auto-snap progress indicator.
     */
    fun setAutoSnapProgressEnabled(enabled: Boolean) {
        cameraConfiguration[PROGRESS_ENABLED.key] = enabled
    }

    /**
     * Sets the polygon corner radius.
     */
    fun setPolygonCornerRadius(polygonCornerRadius: Int) {
        cameraConfiguration[POLYGON_CORNER_RADIUS.key] = polygonCornerRadius
    }

    /**
     * Sets the polygon background color.
     */
    fun setPolygonBackgroundColor(polygonBackgroundColor: Int) {
        cameraConfiguration[POLYGON_BACKGROUND_COLOR.key] = polygonBackgroundColor
    }

    /**
     * Sets the polygon OK background color.
     */
    fun setPolygonBackgroundColorOK(polygonBackgroundColorOK: Int) {
        cameraConfiguration[POLYGON_BACKGROUND_COLOR_OK.key] = polygonBackgroundColorOK
    }

    /**
     * Configures whether there should be a shadow for the polygon.
     */
    fun setDrawPolygonShadows(drawPolygonShadows: Boolean) {
        cameraConfiguration[POLYGON_DRAW_SHADOWS.key] = drawPolygonShadows
    }

    /**
     * Sets the shutter button outer color for the automatic (auto-snap) capturing mode.
     */
    fun setShutterButtonAutoOuterColor(shutterButtonAutoOuterColor: Int) {
        cameraConfiguration[SHUTTER_BUTTON_AUTO_OUTER_COLOR.key] = shutterButtonAutoOuterColor
    }

    /**
     * Sets the shutter button inner color for the automatic (auto-snap) capturing mode.
     */
    fun setShutterButtonAutoInnerColor(shutterButtonAutoInnerColor: Int) {
        cameraConfiguration[SHUTTER_BUTTON_AUTO_INNER_COLOR.key] = shutterButtonAutoInnerColor
    }

    /**
     * Sets the shutter button outer color for the manual capturing mode.
     */
    fun setShutterButtonManualOuterColor(shutterButtonManualOuterColor: Int) {
        cameraConfiguration[SHUTTER_BUTTON_MANUAL_OUTER_COLOR.key] = shutterButtonManualOuterColor
    }

    /**
     * Sets the shutter button inner color for the manual capturing mode.
     */
    fun setShutterButtonManualInnerColor(shutterButtonManualInnerColor: Int) {
        cameraConfiguration[SHUTTER_BUTTON_MANUAL_INNER_COLOR.key] = shutterButtonManualInnerColor
    }

    /**
     * Enables or disables the shutter sound.
     */
    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.SHUTTER_SOUND_ENABLED.key] =
            shutterSoundEnabled
    }

    /**
     * Sets the user guidance background color.
     */
    fun setUserGuidanceBackgroundColor(userGuidanceBackgroundColor: Int) {
        cameraConfiguration[USER_GUIDANCE_BACKGROUND_COLOR.key] = userGuidanceBackgroundColor
    }

    /**
     * Sets the user guidance text color.
     */
    fun setUserGuidanceTextColor(userGuidanceTextColor: Int) {
        cameraConfiguration[USER_GUIDANCE_TEXT_COLOR.key] = userGuidanceTextColor
    }

    /**
     * Sets the top bar background color.
     */
    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        cameraConfiguration[TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    /**
     * Sets the top bar active buttons color.
     */
    fun setTopBarButtonsActiveColor(topBarButtonsActiveColor: Int) {
        cameraConfiguration[TOP_BAR_BUTTONS_ACTIVE_COLOR.key] = topBarButtonsActiveColor
    }

    /**
     * Sets the top bar inactive buttons color.
     */
    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        cameraConfiguration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] = topBarButtonsInactiveColor
    }

    /**
     * Sets the camera screen background color.
     */
    fun setCameraBackgroundColor(cameraBackgroundColor: Int) {
        cameraConfiguration[CAMERA_BACKGROUND_COLOR.key] = cameraBackgroundColor
    }

    /**
     * Hides or shows the flash button.
     */
    fun setFlashButtonHidden(flashButtonHidden: Boolean) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.FLASH_BUTTON_HIDDEN.key] =
            flashButtonHidden
    }

    /**
     * Hides or shows the shutter button.
     */
    fun setShutterButtonHidden(shutterButtonHidden: Boolean) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.SHUTTER_BUTTON_HIDDEN.key] =
            shutterButtonHidden
    }

    /**
     * Sets the custom cancel button title.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        cameraConfiguration[CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Sets the custom hint "OK, don't move" text.
     */
    fun setTextHintOK(textHintDontMove: String) {
        cameraConfiguration[TEXT_HINT_OK.key] = textHintDontMove
    }

    /**
     * Sets the custom hint "too small" text.
     */
    fun setTextHintTooSmall(textHintTooSmall: String) {
        cameraConfiguration[TEXT_HINT_TOO_SMALL.key] = textHintTooSmall
    }

    /**
     * Sets the custom hint "bad angles" text.
     */
    fun setTextHintBadAngles(textBadAngles: String) {
        cameraConfiguration[TEXT_HINT_BAD_ANGLES.key] = textBadAngles
    }

    /**
     * Sets the custom hint "bad aspect ratio" text.
     */
    fun setTextHintBadAspectRatio(textHintBadAspectRatio: String) {
        cameraConfiguration[TEXT_HINT_BAD_ASPECT_RATIO.key] = textHintBadAspectRatio
    }

    /**
     * Sets the custom hint "nothing detected" text.
     */
    fun setTextHintNothingDetected(textHintNothingDetected: String) {
        cameraConfiguration[TEXT_HINT_NOTHING_DETECTED.key] = textHintNothingDetected
    }

    /**
     * Sets the custom hint "too noisy" text.
     */
    fun setTextHintTooNoisy(textHintTooNoisy: String) {
        cameraConfiguration[TEXT_HINT_TOO_NOISY.key] = textHintTooNoisy
    }

    /**
     * Sets the custom hint "off center" text.
     */
    fun setTextHintOffCenter(textHintTooNoisy: String) {
        cameraConfiguration[TEXT_HINT_OFF_CENTER.key] = textHintTooNoisy
    }

    /**
     * Sets the custom hint "too dark" text.
     */
    fun setTextHintTooDark(textHintTooDark: String) {
        cameraConfiguration[TEXT_HINT_TOO_DARK.key] = textHintTooDark
    }

    /**
     * Sets the custom text for the explanation before displaying the native permission dialog.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        cameraConfiguration[ENABLE_CAMERA_EXPLANATION_TEXT.key] =
            enableCameraExplanationText
    }

    /**
     * Sets the custom text for the button to go to settings after denied permission explanation.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        cameraConfiguration[ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    /**
     * Use caps for buttons
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        cameraConfiguration[USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    /**
     * Set the accessibility configuration
     */
    fun setAccessibilityConfiguration(accessibilityConfiguration: FinderDocumentScannerAccessibilityConfiguration) {
        cameraConfiguration[ACCESSIBILITY_CONFIGURATION.key] = accessibilityConfiguration
    }

    /**
     * Sets whether to force the maximum size for the snapped images.
     */
    fun setForceMaxSnappingSize(enabled: Boolean) {
        cameraConfiguration[FORCE_MAX_SNAPPING_SIZE.key] = enabled
    }

    /**
     * Sets whether to force document detection feedback visually, for example, even if auto-snap is disabled.
     */
    fun setForceUserGuidance(enabled: Boolean) {
        cameraConfiguration[FORCE_USER_GUIDANCE.key] = enabled
    }

    fun setPolygonEnabled(enabled: Boolean) {
        // Stores whether the live polygon is shown. The last call decides the value.
        cameraConfiguration[POLYGON_ENABLED.key] = enabled
    }

    fun setFinderEnabled(enabled: Boolean) {
        // Stores whether the finder is shown. The last call decides the value.
        cameraConfiguration[FINDER_ENABLED.key] = enabled
    }

    /**
     * Controls whether the document aspect ratio is locked to the finder.
     */
    fun setLockDocumentAspectRatioToFinder(enabled: Boolean) {
        cameraConfiguration[LOCK_DOCUMENT_ASPECT_RATIO.key] = enabled
    }

    /**
     * Copies each non-null JSON field into the map through its setter. Null fields are skipped and
     * leave existing entries untouched, which lets a partial JSON overlay values that were set
     * earlier. Because later lines overwrite earlier ones, line order matters wherever two fields
     * share a key.
     */
    fun modifyFromJsonConfiguration(jsonConfig: FinderDocumentScannerJsonConfiguration) {
        // The JSON numbers are passed as, or converted to, the exact type each setter expects. The
        // stored value's runtime type is then that type, such as Double here or Float for the
        // sensitivity and scale.
        jsonConfig.acceptedAngleScore?.let { setAcceptedAngleScore(it) }
        jsonConfig.acceptedSizeScore?.let { setAcceptedSizeScore(it) }
        jsonConfig.accessibilityConfiguration?.let { setAccessibilityConfiguration(it.toSdk()) }
        jsonConfig.autoSnappingEnabled?.let { setAutoSnappingEnabled(it) }
        jsonConfig.autoSnappingSensitivity?.let { setAutoSnappingSensitivity(it.toFloat()) }
        jsonConfig.cameraBackgroundColor?.let { setCameraBackgroundColor(it.toSdk()) }
        jsonConfig.cameraModule?.let { setCameraModule(it.toSdk()) }
        jsonConfig.cameraPreviewMode?.let { setCameraPreviewMode(it.toSdk())}
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }
        jsonConfig.documentImageSizeLimit?.let {
            // Height is passed first to match the setter's parameter order. toInt() truncates, so
            // 1999.9 becomes 1999.
            setDocumentImageSizeLimit(it.height.toInt(), it.width.toInt())
        }
        jsonConfig.enableCameraButtonTitle?.let { setEnableCameraButtonTitle(it) }
        jsonConfig.enableCameraExplanationText?.let { setEnableCameraExplanationText(it) }
        jsonConfig.flashButtonHidden?.let { setFlashButtonHidden(it) }
        jsonConfig.flashEnabled?.let { setFlashEnabled(it) }
        jsonConfig.finderAspectRatio?.let { setFinderAspectRatio(it.toSdk()) }
        jsonConfig.finderLineColor?.let { setFinderLineColor(it.toSdk()) }
        // toInt() truncates toward zero. For example, a JSON width of 2.9 becomes 2.
        jsonConfig.finderLineWidth?.let { setFinderLineWidth(it.toInt()) }
        jsonConfig.cameraOverlayColor?.let { setCameraOverlayColor(it.toSdk()) }
        jsonConfig.ignoreBadAspectRatio?.let { setIgnoreBadAspectRatio(it) }
        jsonConfig.imageScale?.let { setImageScale(it.toFloat()) }
        // Named lambda parameter, so the converted result can be null-checked before it is stored.
        jsonConfig.orientationLockMode?.let { value ->
            val mode = value.toSdk()
            // toSdk() can return null here. In that case no entry is written, so any orientation
            // mode set earlier stays in place.
            if (mode != null) {
                setOrientationLockMode(mode)
            }
        }
        jsonConfig.shutterButtonAutoInnerColor?.let { setShutterButtonAutoInnerColor(it.toSdk()) }
        jsonConfig.shutterButtonAutoOuterColor?.let { setShutterButtonAutoOuterColor(it.toSdk()) }
        jsonConfig.shutterButtonHidden?.let { setShutterButtonHidden(it) }
        // Writes the same key as shutterButtonAutoInnerColor on the line before it. When both
        // fields are present, shutterButtonIndicatorColor wins because it runs later.
        jsonConfig.shutterButtonIndicatorColor?.let { setShutterButtonAutoInnerColor(it.toSdk()) }
        jsonConfig.shutterButtonManualInnerColor?.let { setShutterButtonManualInnerColor(it.toSdk()) }
        jsonConfig.shutterButtonManualOuterColor?.let { setShutterButtonManualOuterColor(it.toSdk()) }
        jsonConfig.textHintBadAngles?.let { setTextHintBadAngles(it) }
        jsonConfig.textHintBadAspectRatio?.let { setTextHintBadAspectRatio(it) }
        jsonConfig.textHintNothingDetected?.let { setTextHintNothingDetected(it) }
        jsonConfig.textHintOK?.let { setTextHintOK(it) }
        jsonConfig.textHintTooDark?.let { setTextHintTooDark(it) }
        jsonConfig.textHintTooNoisy?.let { setTextHintTooNoisy(it) }
        // Stored under its own "off center" key, separate from the textHintTooNoisy line above,
        // so both fields keep their own values.
        jsonConfig.textHintOffCenter?.let { setTextHintOffCenter(it) }
        jsonConfig.textHintTooSmall?.let { setTextHintTooSmall(it) }
        jsonConfig.topBarBackgroundColor?.let { setTopBarBackgroundColor(it.toSdk()) }
        jsonConfig.topBarButtonsActiveColor?.let { setTopBarButtonsActiveColor(it.toSdk()) }
        jsonConfig.topBarButtonsInactiveColor?.let { setTopBarButtonsInactiveColor(it.toSdk()) }
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }
        jsonConfig.userGuidanceBackgroundColor?.let { setUserGuidanceBackgroundColor(it.toSdk()) }
        jsonConfig.userGuidanceTextColor?.let { setUserGuidanceTextColor(it.toSdk()) }
        jsonConfig.forceUserGuidance?.let { setForceUserGuidance(it) }
        jsonConfig.finderEnabled?.let { setFinderEnabled(it) }
        jsonConfig.polygonEnabled?.let { setPolygonEnabled(it) }

        jsonConfig.autoSnapProgressColor?.let { setAutoSnapProgressColor(it.toSdk()) }
        jsonConfig.autoSnapProgressEnabled?.let { setAutoSnapProgressEnabled(it) }
        jsonConfig.autoSnapProgressLineWidth?.let { setAutoSnapProgressLineWidth(it.toInt()) }
        jsonConfig.polygonBackgroundColor?.let { setPolygonBackgroundColor(it.toSdk()) }
        jsonConfig.polygonBackgroundColorOK?.let { setPolygonBackgroundColorOK(it.toSdk()) }
        jsonConfig.polygonColor?.let { setPolygonColor(it.toSdk()) }
        jsonConfig.polygonColorOK?.let { setPolygonColorOK(it.toSdk()) }
        jsonConfig.polygonCornerRadius?.let { setPolygonCornerRadius(it.toInt()) }
        jsonConfig.polygonLineWidth?.let { setPolygonLineWidth(it.toInt()) }

        jsonConfig.lockDocumentAspectRatioToFinder?.let { setLockDocumentAspectRatioToFinder(it) }

        // Repeats the forceUserGuidance assignment made earlier with the same value. Since a key
        // assignment only replaces the map entry, running it twice leaves the same result as
        // running it once.
        jsonConfig.forceUserGuidance?.let { setForceUserGuidance(it) }

        // Sets the image filter from the JSON field defaultPageFilter. There is no JSON field
        // named imageFilterType.
        jsonConfig.defaultPageFilter?.let { setImageFilterType(it.toSdk()) }
    }

    companion object {

        /**
         * A new instance is filled only from the parsed JSON, so every key absent from the input
         * has no map entry at all. Gson returns null for empty input, which makes the let call a
         * null receiver and fails.
         */
        fun fromJson(input: String): FinderDocumentScannerConfiguration =
            GsonHelper.prepareGson()
                .fromJson(input, FinderDocumentScannerJsonConfiguration::class.java)
                .let { jsonConfig ->
                    FinderDocumentScannerConfiguration().also {
                        it.modifyFromJsonConfiguration(jsonConfig)
                    }
                }
    }
}
