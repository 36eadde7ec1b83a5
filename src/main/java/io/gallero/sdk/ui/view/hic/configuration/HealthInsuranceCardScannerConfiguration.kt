package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.ehic.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerJsonConfiguration
import java.io.Serializable
import java.util.HashMap

/**
 * Configuration class for the Health Insurance Card Scanner UI component.
 */
class HealthInsuranceCardScannerConfiguration() {

    /**
     * Internal representation of the configuration.
     */
    val hicCameraConfiguration: MutableMap<String, Serializable> = HashMap()

    /**
     * Set to true if the flash should be enabled by default.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.FLASH_ENABLED.key, flashEnabled)
    }

    /**
     * Sets the orientation lock mode.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.ORIENTATION_LOCK_MODE.key, cameraOrientationMode)
    }

    /**
     * Sets the Camera API to use.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.CAMERA_MODULE.key, cameraModule)
    }

    /**
     * Set the camera preview mode - fill the parent or fit inside.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.CAMERA_PREVIEW_MODE.key, cameraPreviewMode)
    }

    /**
     * Change the [Color] of the top bar background. Use one of the predefined colors `Color.RED` or more information check [Color] definition.
     */
    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key, topBarBackgroundColor)
    }

    /**
     * Change the [Color] of the top bar buttons. Use one of the predefined colors `Color.RED` or more information check [Color] definition.
     */
    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key, topBarButtonsColor)
    }

    /**
     * Change the [Color] of camera overlay area. Use one of the predefined colors `Color.RED` or more information check [Color] definition.
     */
    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.CAMERA_OVERLAY_COLOR.key, cameraOverlayColor)
    }

    /**
     * Change the width of the 'Finder' rectangle - the one that separates the camera overlay and the camera preview.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // The width is stored as given, with no range check, so zero or a negative number goes
        // into the map unchanged.
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.FINDER_LINE_WIDTH.key, finderLineWidth)
    }

    /**
     * Change the [Color] of the 'Finder' rectangle - the one that separates the camera overlay and the camera preview.
     * Use one of the predefined colors `Color.RED` or more information check [Color] definition.
     */
    fun setFinderLineColor(finderLineColor: Int) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.FINDER_LINE_COLOR.key, finderLineColor)
    }

    /**
     * Change the [Color] of finder text hint
     */
    fun setFinderTextHintColor(finderTextHintColor: Int) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.FINDER_TEXT_HINT_COLOR.key, finderTextHintColor)
    }

    /**
     * Change the cancel button's title
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.CANCEL_BUTTON_TITLE.key, cancelButtonTitle)
    }

    /**
     * Set's custom drawable resID's cancel button
     */
    fun setCancelButtonIcon(cancelButtonIcon: Int) {
        // The value is a drawable resource ID, not a color, and it shares the map with the cancel
        // button title.
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.CANCEL_BUTTON_ICON.key, cancelButtonIcon)
    }

    /**
     * Change the finder text hint
     */
    fun setFinderTextHint(finderTextHint: String) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.FINDER_TEXT_HINT.key, finderTextHint)
    }

    /**
     * Change the camera explanation text
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key, enableCameraExplanationText)
    }

    /**
     * Change the enable camera button title
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key, enableCameraButtonTitle)
    }

    /**
     * Change the detection status failed detection text
     */
    fun setDetectionStatusFailedDetectionText(detectionStatusFailedDetectionText: String) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.DETECTION_STATUS_FAILED_DETECTION_TEXT.key, detectionStatusFailedDetectionText)
    }

    /**
     * Change the detection status failed validation text
     */
    fun setDetectionStatusFailedValidationText(detectionStatusFailedValidationText: String) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.DETECTION_STATUS_FAILED_VALIDATION_TEXT.key, detectionStatusFailedValidationText)
    }

    /**
     * Change the detection status success text
     */
    fun setDetectionStatusSuccessText(detectionStatusSuccessText: String) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.DETECTION_STATUS_SUCCESS_TEXT.key, detectionStatusSuccessText)
    }

    /**
     * Specifies whether all buttons will have all caps fonts.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        hicCameraConfiguration.put(HealthInsuranceCardScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key, allCaps)
    }

    /**
     * Each JSON field that is null is skipped, so this only overwrites keys present in the JSON
     * and keeps values set earlier through the setters. Because values are put into a map, calling
     * it twice lets the later JSON win for every field it carries.
     */
    fun modifyFromJsonConfiguration(jsonConfig: HealthInsuranceCardScannerJsonConfiguration) {
        jsonConfig.cameraModule?.let { setCameraModule(it.toSdk()) }
        jsonConfig.cameraOverlayColor?.let { setCameraOverlayColor(it.toSdk()) }
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }
        jsonConfig.detectionStatusFailedDetectionText?.let { setDetectionStatusFailedDetectionText(it) }
        jsonConfig.detectionStatusFailedValidationText?.let { setDetectionStatusFailedValidationText(it) }
        jsonConfig.detectionStatusSuccessText?.let { setDetectionStatusSuccessText(it) }
        jsonConfig.enableCameraButtonTitle?.let { setEnableCameraButtonTitle(it) }
        jsonConfig.enableCameraExplanationText?.let { setEnableCameraExplanationText(it) }
        jsonConfig.finderLineColor?.let { setFinderLineColor(it.toSdk()) }
        // The JSON width is converted with toInt(), so a fractional value such as 2.7 is truncated
        // to 2 rather than rounded.
        jsonConfig.finderLineWidth?.let { setFinderLineWidth(it.toInt()) }
        jsonConfig.finderTextHint?.let { setFinderTextHint(it) }
        jsonConfig.finderTextHintColor?.let { setFinderTextHintColor(it.toSdk()) }
        jsonConfig.flashEnabled?.let { setFlashEnabled(it) }
        // Unlike the other fields, the converted value is null-checked too, so an orientation mode
        // that toSdk() maps to null leaves any earlier entry untouched instead of storing null.
        jsonConfig.orientationLockMode?.toSdk()?.let { setOrientationLockMode(it) }
        jsonConfig.topBarBackgroundColor?.let { setTopBarBackgroundColor(it.toSdk()) }
        // The JSON field is topBarButtonsActiveColor but it fills the plain TOP_BAR_BUTTONS_COLOR
        // key; there is no separate inactive color here.
        jsonConfig.topBarButtonsActiveColor?.let { setTopBarButtonsColor(it.toSdk()) }
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }

        // Only an explicit true installs the back-arrow drawable; false or absent leaves any
        // earlier icon entry in place, and the title set from cancelButtonTitle is kept alongside
        // it.
        if (jsonConfig.replaceCancelButtonWithIcon == true) {
            setCancelButtonIcon(R.drawable.gallero_arrow_back_24)
        }

        jsonConfig.cameraPreviewMode?.let { setCameraPreviewMode(it.toSdk()) }

    }

    companion object {

        /**
         * Creates the configuration object from given json representation.
         */
        fun fromJson(input: String): HealthInsuranceCardScannerConfiguration {
            // The Gson instance comes from GsonHelper rather than a plain Gson(), so any adapters
            // it registers apply to the nested JSON types converted with toSdk().
            val gson = GsonHelper.prepareGson()
            // If the input string is empty, Gson returns null for jsonConfig, and passing null on
            // to modifyFromJsonConfiguration fails because its parameter is non-null. Malformed
            // JSON makes Gson throw before any configuration is built.
            val jsonConfig = gson.fromJson(input, HealthInsuranceCardScannerJsonConfiguration::class.java)

            val configuration = HealthInsuranceCardScannerConfiguration()
            configuration.modifyFromJsonConfiguration(jsonConfig)

            return configuration
        }
    }
}
