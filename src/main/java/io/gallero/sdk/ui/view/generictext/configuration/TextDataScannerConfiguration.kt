package io.gallero.sdk.ui.view.generictext.configuration

import androidx.annotation.DrawableRes
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerJsonConfiguration
import java.io.Serializable

/**
 * Collects screen settings as a map keyed by TextDataScannerConfigurationParams keys; a setting
 * never set has no entry in the map.
 */
class TextDataScannerConfiguration {

    /**
     * Every value must be Serializable, so only serializable types such as Int, Boolean, String,
     * enums and arrays are stored here.
     */
    val dataScannerConfiguration: MutableMap<String, Serializable> = HashMap()

    /**
     * Enables or disables the flash in this screen
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    /**
     * Configure the screen to be locked in specific orientation
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    /**
     * Select Camera module (API or Custom) for image capturing.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.CAMERA_MODULE.key] = cameraModule
    }

    /**
     * Select Camera preview mode.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    /**
     * Color of the top toolbar in Text Data Scanner
     */
    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    /**
     * main color for buttons at topbar
     */
    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] = topBarButtonsColor
    }

    /**
     * Inactive color for buttons at top bar
     */
    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] = topBarButtonsInactiveColor
    }

    /**
     * The background color of the camera overlay
     */
    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.CAMERA_OVERLAY_COLOR.key] = cameraOverlayColor
    }

    /**
     * The line width of the finder
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.FINDER_LINE_WIDTH.key] = finderLineWidth
    }

    /**
     * The line color of the finder
     */
    fun setFinderLineColor(finderLineColor: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.FINDER_LINE_COLOR.key] = finderLineColor
    }

    /**
     * The color of the text hints on camera view
     */
    fun setFinderTextHintColor(finderTextHintColor: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.FINDER_TEXT_HINT_COLOR.key] = finderTextHintColor
    }

    /**
     * The cancel button's text.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     *  The cancel button's icon.
     */
    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.CANCEL_BUTTON_ICON.key] = cancelButtonIcon
    }

    /**
     *  The "enable camera" explainer text presented to the user before presenting the system camera permission dialog.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] = enableCameraExplanationText
    }

    /**
     *  The text of the "enable camera" button presented to the user in case the camera permission has not been granted.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    /**
     * Sets the color of the word box highlight.
     */
    fun setWordBoxHighlightColor(color: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.WORDBOX_HIGHLIGHT_COLOR.key] = color
    }

    /**
     * Enables or disables showing the word box highlights.
     */
    fun setWordBoxHighlightEnabled(enabled: Boolean) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.WORDBOX_HIGHLIGHT_ENABLED.key] = enabled
    }

    /**
     * Specifies the number of required frames with equal recognition result before finishing scanning
     */
    fun setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(numberOfFrames: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT.key] = numberOfFrames
    }

    /**
     * Specifies the maximum number of accumulated recognition frames
     */
    fun setMaximumNumberOfAccumulatedFrames(numberOfFrames: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES.key] = numberOfFrames
    }

    /**
     * Specifies text data scanner's OCR languages. They are stored as their OCR blob language tags.
     */
    fun setSupportedLanguages(supportedLanguages: Set<Language>) {
        // Languages are stored as an array of tag strings rather than a Set of Language, so the
        // map holds the tags and not the Language objects.
        dataScannerConfiguration[TextDataScannerConfigurationParams.SUPPORTED_LANGUAGES.key] =
            supportedLanguages.map { l -> l.ocrBlobLanguageTag }.toTypedArray()
    }

    /**
     * OCR resolution limit instructs the Text DataScanner OCR module to not process an image
     * larger than the provided value.
     */
    fun setOcrResolutionLimit(ocrResolutionLimit: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.OCR_RESOLUTION_LIMIT.key] = ocrResolutionLimit
    }

    /**
     * The text on all text-based buttons will be ALL CAPS if true, otherwise
     * the button text will be as specified otherwise.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    /**
     * Applies only the fields present in the JSON; a null field leaves any earlier value for that
     * key as it was. Calling it again overwrites keys that are present.
     */
    fun modifyFromJsonConfiguration(jsonConfig: TextDataScannerJsonConfiguration) {
        jsonConfig.cameraModule?.let { setCameraModule(it.toSdk()) }
        jsonConfig.cameraOverlayColor?.let { setCameraOverlayColor(it.toSdk()) }
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }
        jsonConfig.enableCameraButtonTitle?.let { setEnableCameraButtonTitle(it) }
        jsonConfig.enableCameraExplanationText?.let { setEnableCameraExplanationText(it) }
        jsonConfig.finderLineColor?.let { setFinderLineColor(it.toSdk()) }
        // The JSON width is converted with toInt(), so a fractional value is truncated, for
        // example 2.7 becomes 2.
        jsonConfig.finderLineWidth?.let { setFinderLineWidth(it.toInt()) }
        jsonConfig.finderTextHintColor?.let { setFinderTextHintColor(it.toSdk()) }
        jsonConfig.flashEnabled?.let { setFlashEnabled(it) }
        // The value is set only when toSdk() yields a non-null mode; otherwise the key is left
        // untouched.
        jsonConfig.orientationLockMode?.let { it.toSdk()?.let { setOrientationLockMode(it) } }
        jsonConfig.topBarBackgroundColor?.let { setTopBarBackgroundColor(it.toSdk()) }
        // The JSON name says "active", but the value is stored under the TOP_BAR_BUTTONS_COLOR
        // key.
        jsonConfig.topBarButtonsActiveColor?.let { setTopBarButtonsColor(it.toSdk()) }
        jsonConfig.topBarButtonsInactiveColor?.let { setTopBarButtonsInactiveColor(it.toSdk()) }
        jsonConfig.wordBoxHighlightColor?.let { setWordBoxHighlightColor(it.toSdk()) }
        jsonConfig.wordBoxHighlightEnabled?.let { setWordBoxHighlightEnabled(it) }
        jsonConfig.minimumNumberOfRequiredFramesWithEqualRecognitionResult?.let { setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(it) }
        jsonConfig.maximumNumberOfAccumulatedFrames?.let { setMaximumNumberOfAccumulatedFrames(it) }
        // Tags that languageByLanguageTag cannot resolve are dropped without an error. An empty or
        // fully unresolved list still stores an empty array.
        jsonConfig.supportedLanguages
            ?.mapNotNull { Language.languageByLanguageTag(it) }
            ?.let { setSupportedLanguages(it.toSet()) }
        // As with the finder width, toInt() truncates any fractional part of the limit.
        jsonConfig.ocrResolutionLimit?.let { setOcrResolutionLimit(it.toInt()) }
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }
        // Only true sets the fixed back arrow icon; false or null leaves any earlier icon in place
        // and does not clear it.
        jsonConfig.replaceCancelButtonWithIcon?.takeIf { it }?.let {
            setCancelButtonIcon(R.drawable.gallero_arrow_back_24)
        }
        jsonConfig.cameraPreviewMode?.let { setCameraPreviewMode(it.toSdk()) }
    }

    companion object {
        /**
         * Parses the JSON with the shared Gson setup and builds a fresh configuration from it, so
         * keys absent from the JSON get no entry at all.
         */
        fun fromJson(input: String): TextDataScannerConfiguration {
            val configuration = GsonHelper.prepareGson().fromJson(
                input,
                TextDataScannerJsonConfiguration::class.java
            )
            return TextDataScannerConfiguration().also { it.modifyFromJsonConfiguration(configuration) }
        }
    }
}
