package io.gallero.sdk.ui.view.multiple_objects.configuration

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.io.Serializable
import java.util.HashMap

/**
 * Builds a map of screen settings keyed by MultipleObjectsDetectorConfigurationParams keys, so
 * each setter only records a value and keys that were never set are absent from the map.
 */
class MultipleObjectsDetectorConfiguration {

    /**
     * Map containing the configuration options.
     */
    val cameraConfiguration: MutableMap<String, Serializable> = HashMap<String, Serializable>()

    /**
     * Whether flash is enabled initially.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    /**
     * Whether batch mode is enabled.
     */
    fun setBatchModeEnabled(batchModeEnabled: Boolean) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.BATCH_ENABLED.key] = batchModeEnabled
    }

    /**
     * Maximum number of objects to detect
     */
    fun setMaxNumberOfPages(maxNumberOfPages: Int) {
        // Stored under MAX_NUMBER_OF_OBJECTS even though the setter speaks of pages; no range
        // check is made, so zero or negative values pass through unchanged.
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.MAX_NUMBER_OF_OBJECTS.key] = maxNumberOfPages
    }

    /**
     * Sets desired full screen camera preview's mode. See [io.gallero.sdk.camera.CameraPreviewMode] for more details.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    /**
     * Sets desired full screen camera orientation mode. See [CameraOrientationMode] for more details.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    /**
     * Module to interact with the camera.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.CAMERA_MODULE.key] = cameraModule
    }

    /**
     * Shutter button default external circle color
     */
    fun setShutterButtonOuterColor(shutterButtonOuterColor: Int) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.SHUTTER_BUTTON_OUTER_COLOR.key] = shutterButtonOuterColor
    }

    /**
     * Shutter button default internal circle color
     */
    fun setShutterButtonInnerColor(shutterButtonInnerColor: Int) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.SHUTTER_BUTTON_INNER_COLOR.key] = shutterButtonInnerColor
    }

    /**
     * Enables or disables shutter sound
     */
    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.SHUTTER_SOUND_ENABLED.key] = shutterSoundEnabled
    }

    /**
     * Top Bar background color
     */
    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    /**
     * Top Bar buttons active color
     */
    fun setTopBarButtonsActiveColor(topBarButtonsActiveColor: Int) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] =
            topBarButtonsActiveColor
    }

    /**
     * Top Bar buttons inactive color
     */
    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] =
            topBarButtonsInactiveColor
    }

    /**
     * Bottom Bar background color
     */
    fun setBottomBarBackgroundColor(bottomBarBackgroundColor: Int) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR.key] =
            bottomBarBackgroundColor
    }

    /**
     * Bottom Bar buttons color
     */
    fun setBottomBarButtonsColor(bottomBarButtonsColor: Int) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR.key] = bottomBarButtonsColor
    }

    /**
     * Background color behind the camera preview
     */
    fun setCameraBackgroundColor(cameraBackgroundColor: Int) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.CAMERA_BACKGROUND_COLOR.key] = cameraBackgroundColor
    }

    /**
     * Hiding Batch button
     */
    fun setBatchButtonHidden(batchButtonHidden: Boolean) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.BATCH_BUTTON_HIDDEN.key] = batchButtonHidden
    }

    /**
     * Hiding Flash button
     */
    fun setFlashButtonHidden(flashButtonHidden: Boolean) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.FLASH_BUTTON_HIDDEN.key] = flashButtonHidden
    }

    /**
     * Cancel button title
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Page counter button title format
     */
    fun setPageCounterButtonTitle(pageCounterButtonTitle: String) {
        // Stored under the title-format key, so the string is kept as a format pattern rather than
        // a final label.
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.PAGE_COUNTER_BUTTON_TITLE_FORMAT.key] =
            pageCounterButtonTitle
    }

    /**
     * Batch button title
     */
    fun setBatchButtonTitle(batchButtonTitle: String) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.BATCH_BUTTON_TITLE.key] = batchButtonTitle
    }

    /**
     * Flash button title
     */
    fun setFlashButtonTitle(flashButtonTitle: String) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.FLASH_BUTTON_TITLE.key] = flashButtonTitle
    }

    /**
     * Explanation text for enabling the camera.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] =
            enableCameraExplanationText
    }

    /**
     * Title of the button for enabling the camera.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] =
            enableCameraButtonTitle
    }

    /**
     * Set the aspect ratio range used to detect objects
     */
    fun setAspectRatioRange(aspectRatioRange: AspectRatioRange) {
        // The range is stored as given; nothing here checks that the minimum is not above the
        // maximum.
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.DETECT_OBJECT_ASPECT_RATIO_RANGE.key] =
            aspectRatioRange
    }

    /**
     * Buttons letters case configuration.
     *
     * Note: If `true` letters in the buttons will be all uppercase.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        cameraConfiguration[MultipleObjectsDetectorConfigurationParams.USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    /**
     * Serializable so it can be stored in cameraConfiguration; being a data class gives value
     * equality, so two ranges with the same bounds compare equal.
     */
    data class AspectRatioRange(val minimumAspectRatio: Float, val maximumAspectRatio: Float) : Serializable
}
