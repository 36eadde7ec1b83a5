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
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.toSdk
import io.gallero.sdk.util.toAndroidFormatString
import java.io.Serializable

/**
 * Configuration for the document scanner screen.
 */
class DocumentScannerConfiguration {
    /**
     * Each setter stores one entry under its parameter key and overwrites any earlier value for
     * that key. Keys never set stay absent from the map. Every value must implement Serializable,
     * which is why list values are stored as ArrayList.
     */
    val cameraConfiguration: MutableMap<String, Serializable> = HashMap()

    /**
     * Default page filter for all pages.
     * For more information see [ImageFilterType].
     */
    fun setImageFilterType(imageFilterType: ImageFilterType) {
        cameraConfiguration[DocumentScannerConfigurationParams.IMAGE_FILTER_TYPE.key] = imageFilterType
    }

    /**
     * Delay in milliseconds after focus is completed and before snapping image.
     */
    fun setDelayAfterFocusCompleteMs(delay: Long) {
        cameraConfiguration[DocumentScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS.key] = delay
    }

    /**
     * Setting autosnapping mode enabled or disabled.
     */
    fun setAutoSnappingEnabled(autoSnappingEnabled: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.AUTO_SNAPPING_ENABLED.key] = autoSnappingEnabled
    }

    /**
     * Setting flash mode enabled or disabled when the component is opened.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    /**
     * Setting multipage mode on or off.
     */
    fun setMultiPageEnabled(multiPageEnabled: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.MULTI_PAGE_ENABLED.key] = multiPageEnabled
    }

    /**
     * Setting maximum number of pages can be snapped in multipage mode.
     */
    fun setMaxNumberOfPages(maxNumberOfPages: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.MAX_NUMBER_OF_PAGES.key] = maxNumberOfPages
    }

    /**
     * Set autoSnapping sensitivity.
     */
    fun setAutoSnappingSensitivity(autoSnappingSensitivity: Float) {
        cameraConfiguration[DocumentScannerConfigurationParams.AUTO_SNAPPING_SENSITIVITY.key] =
            autoSnappingSensitivity
    }

    /**
     * Set camera preview mode.
     * For more information see [CameraPreviewMode].
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraConfiguration[DocumentScannerConfigurationParams.CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    /**
     * Set camera orientation lock mode of the document scanner.
     * For more information see [CameraOrientationMode].
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        cameraConfiguration[DocumentScannerConfigurationParams.ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    /**
     * Preferred camera module to use in the Document Scanner User Interface component.
     * For more information see [CameraModule].
     */
    fun setCameraModule(cameraModule: CameraModule) {
        cameraConfiguration[DocumentScannerConfigurationParams.CAMERA_MODULE.key] = cameraModule
    }

    /**
     * Enable hardware snap button with the passed key code.
     * The key code defaults to 25, the Android volume down key.
     */
    fun enableHardwareSnapButton(key: Int = KeyEvent.KEYCODE_VOLUME_DOWN) {
        // When no argument is given, the stored key code is 25.
        cameraConfiguration[DocumentScannerConfigurationParams.HARDWARE_SNAP_BUTTON.key] = key
    }

    /**
     * Set ignoring bad aspect ratio.
     * When ignoring, the green dot is displayed even if the detected document has an unsupported aspect ratio.
     */
    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.IGNORE_BAD_ASPECT_RATIO.key] = ignoreBadAspectRatio
    }

    /**
     * Set accepted angle score for document angles.
     * Detection score is a number within range from 0 to 100.
     * The higher the number the more the angle of the detected document is close to 90°.
     */
    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        // The score is stored as given, and no 0..100 range is enforced here.
        cameraConfiguration[DocumentScannerConfigurationParams.ACCEPTED_ANGLE_SCORE.key] = acceptedAngleScore
    }

    /**
     * Set accepted size score for document.
     * Detection score is a number within range from 0 to 100.
     * The higher the number the more the size of the detected document is close to the maximum visible size of the camera view to fit completely into the camera view.
     */
    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        // The score is stored as given, and no 0..100 range is enforced here.
        cameraConfiguration[DocumentScannerConfigurationParams.ACCEPTED_SIZE_SCORE.key] = acceptedSizeScore
    }

    /**
     * Scaling factor for the captured frame image inside the UI component, clamped to the range 0..1.
     */
    fun setImageScale(imageScale: Float) {
        // The value is clamped to 0..1 before storing, so 1.5 is stored as 1.0 and -0.2 as 0.0.
        cameraConfiguration[DocumentScannerConfigurationParams.IMAGE_SCALE.key] =
            minOf(maxOf(0F, imageScale), 1F)
    }

    /**
     * Set document image size limit.
     * If this value is not set no scaling will be applied to the captured image.
     */
    fun setDocumentImageSizeLimit(documentImageHeightLimit: Int, documentImageWidthLimit: Int) {
        // The parameters arrive as (height, width) but Size is built as (width, height). Example:
        // setDocumentImageSizeLimit(1000, 600) stores Size(600, 1000). Any new caller must keep
        // height first.
        cameraConfiguration[DocumentScannerConfigurationParams.DOCUMENT_IMAGE_SIZE_LIMIT.key] =
            PageStorageProcessor.Configuration.Size(
                documentImageWidthLimit,
                documentImageHeightLimit
            )
    }

    /**
     * Normal or not detected document polygon color.
     */
    fun setPolygonColor(polygonColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_COLOR.key] = polygonColor
    }

    /**
     * Color of the document polygon before autoshapping.
     */
    fun setPolygonColorOK(polygonColorOK: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_COLOR_OK.key] = polygonColorOK
    }

    /**
     * Set normal or not detected document polygon line width in pixels.
     */
    fun setPolygonLineWidth(polygonLineWidth: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_LINE_WIDTH.key] = polygonLineWidth
    }

    /**
     * Normal or not progress indicator color for a dtected document polygon.
     */
    fun setPolygonAutoSnapProgressColor(polygonAutoSnapProgressColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_PROGRESS_COLOR.key] =
            polygonAutoSnapProgressColor
    }

    /**
     * Normal or not progress indicator line width for a dtected document polygon in pixels.
     */
    fun setPolygonAutoSnapProgressLineWidth(polygonProgressLineWidth: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_PROGRESS_LINE_WIDTH.key] =
            polygonProgressLineWidth
    }

    /**
     * Set whether there is a progress indicator around the detected document when autosnapping.
     */
    fun setPolygonAutoSnapProgressEnabled(enabled: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_PROGRESS_ENABLED.key] = enabled
    }

    /**
     * Set the radius of the detected document corners in pixels.
     */
    fun setPolygonCornerRadius(polygonCornerRadius: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_CORNER_RADIUS.key] = polygonCornerRadius
    }

    /**
     * Color of the document polygon background if the document has not yet been detected.
     */
    fun setPolygonBackgroundColor(polygonBackgroundColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR.key] =
            polygonBackgroundColor
    }

    /**
     * Color of the document polygon background after document has been detected.
     */
    fun setPolygonBackgroundColorOK(polygonBackgroundColorOK: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR_OK.key] =
            polygonBackgroundColorOK
    }

    /**
     * Whether to draw polygons shadows.
     */
    fun setDrawPolygonShadows(drawPolygonShadows: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.POLYGON_DRAW_SHADOWS.key] = drawPolygonShadows
    }

    /**
     * Autoshapping outer shutter button color.
     */
    fun setShutterButtonAutoOuterColor(shutterButtonAutoOuterColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_OUTER_COLOR.key] =
            shutterButtonAutoOuterColor
    }

    /**
     * Autoshapping inner shutter button color.
     */
    fun setShutterButtonAutoInnerColor(shutterButtonAutoInnerColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_INNER_COLOR.key] =
            shutterButtonAutoInnerColor
    }

    /**
     * Manual mode outer shutter button color.
     */
    fun setShutterButtonManualOuterColor(shutterButtonManualOuterColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_OUTER_COLOR.key] =
            shutterButtonManualOuterColor
    }

    /**
     * Manual mode inner shutter button color.
     */
    fun setShutterButtonManualInnerColor(shutterButtonManualInnerColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_INNER_COLOR.key] =
            shutterButtonManualInnerColor
    }

    /**
     * Whether the shutter sound should be played after successful snapping of a document.
     */
    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.SHUTTER_SOUND_ENABLED.key] = shutterSoundEnabled
    }

    /**
     * Background color for the user guidance hint.
     */
    fun setUserGuidanceBackgroundColor(userGuidanceBackgroundColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR.key] =
            userGuidanceBackgroundColor
    }

    /**
     * Text color for the user guidance hint.
     */
    fun setUserGuidanceTextColor(userGuidanceTextColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.USER_GUIDANCE_TEXT_COLOR.key] =
            userGuidanceTextColor
    }

    /**
     * Background color for the top action bar.
     */
    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] =
            topBarBackgroundColor
    }

    /**
     * Color of the active buttons on the action bar.
     */
    fun setTopBarButtonsActiveColor(topBarButtonsActiveColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] =
            topBarButtonsActiveColor
    }

    /**
     * Color of the inactive buttons on the action bar.
     */
    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] =
            topBarButtonsInactiveColor
    }

    /**
     * Background of the bottom navigation bar.
     */
    fun setBottomBarBackgroundColor(bottomBarBackgroundColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR.key] =
            bottomBarBackgroundColor
    }

    /**
     * Buttons and text color on the bottom navigation bar.
     */
    fun setBottomBarButtonsColor(bottomBarButtonsColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR.key] =
            bottomBarButtonsColor
    }

    /**
     * Background color of the preview from the camera.
     */
    fun setCameraBackgroundColor(cameraBackgroundColor: Int) {
        cameraConfiguration[DocumentScannerConfigurationParams.CAMERA_BACKGROUND_COLOR.key] =
            cameraBackgroundColor
    }

    /**
     * Hiding multipage button on the top action bar.
     */
    fun setMultiPageButtonHidden(multiPageButtonHidden: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.MULTI_PAGE_BUTTON_HIDDEN.key] =
            multiPageButtonHidden
    }

    /**
     * Hiding flash button on the top action bar
     */
    fun setFlashButtonHidden(flashButtonHidden: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.FLASH_BUTTON_HIDDEN.key] = flashButtonHidden
    }

    /**
     * Hiding autosnapping button on the top action bar
     */
    fun setAutoSnappingButtonHidden(autoSnappingButtonHidden: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.AUTO_SNAPPING_BUTTON_HIDDEN.key] =
            autoSnappingButtonHidden
    }

    /**
     * Hiding shutter button.
     */
    fun setShutterButtonHidden(shutterButtonHidden: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.SHUTTER_BUTTON_HIDDEN.key] = shutterButtonHidden
    }

    /**
     * Title for the Cancel button text.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Page counter button title.
     */
    fun setPageCounterButtonTitle(pageCounterButtonTitle: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.PAGE_COUNTER_BUTTON_TITLE.key] =
            pageCounterButtonTitle
    }

    /**
     * Text hint for user guidance. Informs the user, that the document was detected and no further changes
     * in the camera view or display of the detected document polygon are expected from the component.
     */
    fun setTextHintOK(textHintDontMove: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.TEXT_HINT_OK.key] = textHintDontMove
    }

    /**
     * Text hint for user guidance. Informs the user, that the document is too close to the camera.
     */
    fun setTextHintTooSmall(textHintTooSmall: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.TEXT_HINT_TOO_SMALL.key] = textHintTooSmall
    }

    /**
     * Text hint for user guidance. Informs the user, that a good angle could not be detected.
     */
    fun setTextHintBadAngles(textBadAngles: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.TEXT_HINT_BAD_ANGLES.key] = textBadAngles
    }

    /**
     * Text hint for user guidance. Informs the user, that the detected document has a bad aspect ratio.
     */
    fun setTextHintBadAspectRatio(textHintBadAspectRatio: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.TEXT_HINT_BAD_ASPECT_RATIO.key] =
            textHintBadAspectRatio
    }

    /**
     * Text hint for user guidance. Informs the user, that no document was found after captureing the image.
     */
    fun setTextHintNothingDetected(textHintNothingDetected: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.TEXT_HINT_NOTHING_DETECTED.key] =
            textHintNothingDetected
    }

    /**
     * Text hint for user guidance. Informs the user, that image is too noisy.
     */
    fun setTextHintTooNoisy(textHintTooNoisy: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.TEXT_HINT_TOO_NOISY.key] = textHintTooNoisy
    }

    /**
     * Text hint for user guidance. Informs the user, that image is too dark.
     */
    fun setTextHintTooDark(textHintTooDark: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.TEXT_HINT_TOO_DARK.key] = textHintTooDark
    }

    /**
     * Multi-page button title.
     */
    fun setMultiPageButtonTitle(multiPageButtonTitle: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.MULTI_PAGE_BUTTON_TITLE.key] = multiPageButtonTitle
    }

    /**
     * Flash button title.
     */
    fun setFlashButtonTitle(flashButtonTitle: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.FLASH_BUTTON_TITLE.key] = flashButtonTitle
    }

    /**
     * Autosanpping button title.
     */
    fun setAutoSnappingButtonTitle(autoSnappingButtonTitle: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.AUTO_SNAPPING_BUTTON_TITLE.key] =
            autoSnappingButtonTitle
    }

    /**
     * Explanation text in question to allow usage of Camera.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] =
            enableCameraExplanationText
    }

    /**
     * Button title to allow usage of Camera.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        cameraConfiguration[DocumentScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] =
            enableCameraButtonTitle
    }

    /**
     * Whether all buttons should use all caps for their titles.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    /**
     * Configuration for texts reading aloud by accessibility screen readers.
     */
    fun setAccessibilityConfiguration(accessibilityConfiguration: DocumentScannerAccessibilityConfiguration) {
        cameraConfiguration[DocumentScannerConfigurationParams.ACCESSIBILITY_CONFIGURATION.key] =
            accessibilityConfiguration
    }

    /**
     * Enforces the maximum snapping size.
     */
    fun setForceMaxSnappingSize(enabled: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.FORCE_MAX_SNAPPING_SIZE.key] = enabled
    }

    /**
     * Whether or not to force user guidance hints.
     */
    fun setForceUserGuidance(enabled: Boolean) {
        cameraConfiguration[DocumentScannerConfigurationParams.FORCE_USER_GUIDANCE.key] = enabled
    }

    /**
     * Set required aspect ratio for document detection.
     */
    fun setRequiredAspectRatios(requiredAspectRatios: ArrayList<AspectRatio>) {
        // The parameter is ArrayList rather than List because the map accepts only Serializable
        // values. ArrayList implements Serializable, while the List interface does not.
        cameraConfiguration[DocumentScannerConfigurationParams.REQUIRED_ASPECT_RATIOS.key] = requiredAspectRatios
    }

    /**
     * fromJson always returns a fresh instance and never reuses an existing configuration.
     */
    companion object {
        /**
         * Translates JSON string to [DocumentScannerConfiguration].
         */
        fun fromJson(input: String): DocumentScannerConfiguration {
            // Gson parses the whole input into the JSON model in one step, and malformed JSON
            // throws before any configuration is created.
            val jsonConfiguration =
                GsonHelper.prepareGson().fromJson(input, DocumentScannerJsonConfiguration::class.java)

            // The configuration starts empty, so the result holds only the keys present in the
            // input.
            val configuration = DocumentScannerConfiguration()
            configuration.modifyFromJsonConfiguration(jsonConfiguration)

            return configuration
        }
    }

    /**
     * Each JSON field is applied only when it is non-null, so absent fields keep whatever the map
     * already holds. Calling this on an already configured instance merges into it rather than
     * resetting it. Setters that share a key follow last-write-wins, so the order of these lines
     * matters.
     */
    fun modifyFromJsonConfiguration(jsonConfig: DocumentScannerJsonConfiguration) {
        jsonConfig.acceptedAngleScore?.let { setAcceptedAngleScore(it) }
        jsonConfig.acceptedSizeScore?.let { setAcceptedSizeScore(it) }
        // The nested accessibility configuration is converted as a whole and replaces any earlier
        // one. It is not merged field by field.
        jsonConfig.accessibilityConfiguration?.let { setAccessibilityConfiguration(it.toSdk()) }
        jsonConfig.autoSnappingButtonHidden?.let { setAutoSnappingButtonHidden(it) }
        jsonConfig.autoSnappingButtonTitle?.let { setAutoSnappingButtonTitle(it) }
        jsonConfig.autoSnappingEnabled?.let { setAutoSnappingEnabled(it) }
        // The JSON number is narrowed to Float and stored without any range check.
        jsonConfig.autoSnappingSensitivity?.let { setAutoSnappingSensitivity(it.toFloat()) }
        jsonConfig.bottomBarBackgroundColor?.let { setBottomBarBackgroundColor(it.toSdk()) }
        jsonConfig.bottomBarButtonsColor?.let { setBottomBarButtonsColor(it.toSdk()) }
        jsonConfig.cameraBackgroundColor?.let { setCameraBackgroundColor(it.toSdk()) }
        jsonConfig.cameraModule?.let { setCameraModule(it.toSdk()) }
        jsonConfig.cameraPreviewMode?.let { setCameraPreviewMode(it.toSdk()) }
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }
        jsonConfig.documentImageSizeLimit?.let {
            // The JSON size is passed height first, width second, matching the setter's parameter
            // order. Its fields may be fractional and toInt() drops the fraction, so 800.9 becomes
            // 800.
            setDocumentImageSizeLimit(it.height.toInt(), it.width.toInt())
        }
        jsonConfig.enableCameraButtonTitle?.let { setEnableCameraButtonTitle(it) }
        jsonConfig.enableCameraExplanationText?.let { setEnableCameraExplanationText(it) }
        jsonConfig.flashButtonHidden?.let { setFlashButtonHidden(it) }
        jsonConfig.flashButtonTitle?.let { setFlashButtonTitle(it) }
        jsonConfig.flashEnabled?.let { setFlashEnabled(it) }
        jsonConfig.ignoreBadAspectRatio?.let { setIgnoreBadAspectRatio(it) }
        // The JSON number is narrowed to Float and then clamped by setImageScale, so out-of-range
        // JSON values end up as 0 or 1.
        jsonConfig.imageScale?.let { setImageScale(it.toFloat()) }
        jsonConfig.orientationLockMode?.let {
            // The converted mode can be null, and then the lock mode key is left untouched rather
            // than set to null. The map only accepts non-null Serializable values.
            it.toSdk()?.let {
                setOrientationLockMode(it)
            }
        }
        jsonConfig.maxNumberOfPages?.let { setMaxNumberOfPages(it) }
        jsonConfig.multiPageButtonHidden?.let { setMultiPageButtonHidden(it) }
        jsonConfig.multiPageButtonTitle?.let { setMultiPageButtonTitle(it) }
        jsonConfig.multiPageEnabled?.let { setMultiPageEnabled(it) }
        // The title is converted with toAndroidFormatString before storing, so the stored string
        // is not the raw JSON text.
        jsonConfig.pageCounterButtonTitle?.let { setPageCounterButtonTitle(it.toAndroidFormatString()) }
        jsonConfig.polygonAutoSnapProgressColor?.let { setPolygonAutoSnapProgressColor(it.toSdk()) }
        jsonConfig.polygonAutoSnapProgressEnabled?.let { setPolygonAutoSnapProgressEnabled(it) }
        jsonConfig.polygonAutoSnapProgressLineWidth?.let {
            // The width is truncated to Int, for example 2.7 becomes 2.
            setPolygonAutoSnapProgressLineWidth(it.toInt())
        }
        jsonConfig.polygonBackgroundColor?.let { setPolygonBackgroundColor(it.toSdk()) }
        jsonConfig.polygonBackgroundColorOK?.let { setPolygonBackgroundColorOK(it.toSdk()) }
        jsonConfig.polygonColor?.let { setPolygonColor(it.toSdk()) }
        jsonConfig.polygonColorOK?.let { setPolygonColorOK(it.toSdk()) }
        // The radius is truncated to Int, dropping any fractional part.
        jsonConfig.polygonCornerRadius?.let { setPolygonCornerRadius(it.toInt()) }
        // The line width is truncated to Int, dropping any fractional part.
        jsonConfig.polygonLineWidth?.let { setPolygonLineWidth(it.toInt()) }
        jsonConfig.shutterButtonAutoInnerColor?.let { setShutterButtonAutoInnerColor(it.toSdk()) }
        jsonConfig.shutterButtonAutoOuterColor?.let { setShutterButtonAutoOuterColor(it.toSdk()) }
        jsonConfig.shutterButtonHidden?.let { setShutterButtonHidden(it) }
        // This runs after the shutterButtonAutoInnerColor line and writes the same key, so when
        // both fields are present the indicator color wins.
        jsonConfig.shutterButtonIndicatorColor?.let { setShutterButtonAutoInnerColor(it.toSdk()) }
        jsonConfig.shutterButtonManualInnerColor?.let { setShutterButtonManualInnerColor(it.toSdk()) }
        jsonConfig.shutterButtonManualOuterColor?.let { setShutterButtonManualOuterColor(it.toSdk()) }
        jsonConfig.textHintBadAngles?.let { setTextHintBadAngles(it) }
        jsonConfig.textHintBadAspectRatio?.let { setTextHintBadAspectRatio(it) }
        jsonConfig.textHintNothingDetected?.let { setTextHintNothingDetected(it) }
        jsonConfig.textHintOK?.let { setTextHintOK(it) }
        jsonConfig.textHintTooDark?.let { setTextHintTooDark(it) }
        jsonConfig.textHintTooNoisy?.let { setTextHintTooNoisy(it) }
        jsonConfig.textHintTooSmall?.let { setTextHintTooSmall(it) }
        jsonConfig.topBarBackgroundColor?.let { setTopBarBackgroundColor(it.toSdk()) }
        jsonConfig.topBarButtonsActiveColor?.let { setTopBarButtonsActiveColor(it.toSdk()) }
        jsonConfig.topBarButtonsInactiveColor?.let { setTopBarButtonsInactiveColor(it.toSdk()) }
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }
        jsonConfig.userGuidanceBackgroundColor?.let { setUserGuidanceBackgroundColor(it.toSdk()) }
        jsonConfig.userGuidanceTextColor?.let { setUserGuidanceTextColor(it.toSdk()) }
        // The mapped list is copied into an ArrayList so it can be stored as a Serializable map
        // value. An empty JSON array still sets the key, with an empty list.
        jsonConfig.requiredAspectRatios?.let { ratios ->
            setRequiredAspectRatios(ArrayList(ratios.map { it.toSdk() }))
        }
        jsonConfig.forceUserGuidance?.let { setForceUserGuidance(it) }
        // The JSON field name defaultPageFilter feeds the IMAGE_FILTER_TYPE key, so the names
        // differ between the JSON model and the map.
        jsonConfig.defaultPageFilter?.let { setImageFilterType(it.toSdk()) }
    }
}
