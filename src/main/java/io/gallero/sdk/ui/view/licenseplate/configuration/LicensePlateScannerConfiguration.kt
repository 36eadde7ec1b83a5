/*
 * Collects license plate scanner settings in a map, keyed by the string keys of
 * LicensePlateScannerConfigurationParams. Each setter writes one value under its key and replaces
 * any earlier value, so for each key the last write wins, whether it came from a setter or from
 * JSON. fromJson parses a JSON string with Gson into a LicensePlateScannerJsonConfiguration.
 * modifyFromJsonConfiguration then copies each non-null field into the map through the same
 * setters, converting it with toSdk where needed. Keys that are never set stay out of the map, and
 * nothing here supplies a default.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.licenseplate.LicensePlateScanStrategy
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.licenseplate.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfigurationParams.*
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerJsonConfiguration
import io.gallero.sdk.ui.view.licenseplate.configuration.json.toSdk
import java.io.Serializable

class LicensePlateScannerConfiguration {

    /**
     * The value type must be Serializable, so every setter's argument type (Boolean, Int, Long,
     * String and the camera, orientation and strategy types) has to be Serializable for the
     * assignment to compile.
     */
    private val configurationMap: MutableMap<String, Serializable> = HashMap()

    /**
     * This returns the backing map itself behind a read-only type, not a copy, so later setter
     * calls also show up for anyone who kept this reference.
     */
    val licensePlateScannerConfiguration: Map<String, Serializable>
        get() = configurationMap

    fun setFlashEnabled(flashEnabled: Boolean) {
        configurationMap[FLASH_ENABLED.key] = flashEnabled
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        configurationMap[ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    fun setCameraModule(cameraModule: CameraModule) {
        configurationMap[CAMERA_MODULE.key] = cameraModule
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        configurationMap[CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    /**
     * Colors are stored as the raw Int given, with no check or conversion.
     */
    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        configurationMap[TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        configurationMap[TOP_BAR_BUTTONS_COLOR.key] = topBarButtonsColor
    }

    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        configurationMap[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] = topBarButtonsInactiveColor
    }

    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        configurationMap[CAMERA_OVERLAY_COLOR.key] = cameraOverlayColor
    }

    /**
     * The width is stored unchanged, with no range check.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        configurationMap[FINDER_LINE_WIDTH.key] = finderLineWidth
    }

    fun setFinderLineColor(finderLineColor: Int) {
        configurationMap[FINDER_LINE_COLOR.key] = finderLineColor
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        configurationMap[CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * This is an Int drawable resource id stored under its own key, so it can be set alongside a
     * cancel button title without replacing it.
     */
    fun setCancelButtonIcon(cancelButtonIcon: Int) {
        configurationMap[CANCEL_BUTTON_ICON.key] = cancelButtonIcon
    }

    fun setConfirmationDialogTitle(title: String) {
        configurationMap[CONFIRMATION_DIALOG_TITLE.key] = title
    }

    fun setConfirmationDialogMessage(message: String) {
        configurationMap[CONFIRMATION_DIALOG_MESSAGE.key] = message
    }

    fun setConfirmationDialogConfirmButtonTitle(confirmButton: String) {
        configurationMap[CONFIRMATION_DIALOG_CONFIRM_BUTTON_TITLE.key] = confirmButton
    }

    fun setConfirmationDialogRetryButtonTitle(retryButton: String) {
        configurationMap[CONFIRMATION_DIALOG_RETRY_BUTTON_TITLE.key] = retryButton
    }

    fun setConfirmationDialogAccentColor(dialogAccentColor: Int) {
        configurationMap[CONFIRMATION_DIALOG_ACCENT_COLOR.key] = dialogAccentColor
    }

    fun setConfirmationDialogConfirmButtonFilled(buttonFilled: Boolean) {
        configurationMap[CONFIRMATION_DIALOG_CONFIRM_BUTTON_FILLED.key] = buttonFilled
    }

    fun setConfirmationDialogConfirmButtonFilledTextColor(textColor: Int) {
        configurationMap[CONFIRMATION_DIALOG_CONFIRM_BUTTON_FILLED_TEXT_COLOR.key] = textColor
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        configurationMap[ENABLE_CAMERA_EXPLANATION_TEXT.key] = enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        configurationMap[ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    /**
     * This value and the maximum at setMaximumNumberOfAccumulatedFrames are stored independently,
     * with no check that either is positive or that one stays within the other.
     */
    fun setMinNumberOfRequiredFramesWithEqualRecognitionResult(numberOfFrames: Int) {
        configurationMap[MIN_EQUAL_FRAMES_RESULTS_COUNT.key] = numberOfFrames
    }

    fun setMaximumNumberOfAccumulatedFrames(numberOfFrames: Int) {
        configurationMap[MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES.key] = numberOfFrames
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        configurationMap[USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    fun setFinderTextHint(finderTextHint: String) {
        configurationMap[FINDER_TEXT_HINT.key] = finderTextHint
    }

    fun setFinderTextHintColor(finderTextHintColor: Int) {
        configurationMap[FINDER_TEXT_HINT_COLOR.key] = finderTextHintColor
    }

    fun setScanStrategy(scanStrategy: LicensePlateScanStrategy) {
        configurationMap[SCAN_STRATEGY.key] = scanStrategy
    }

    /**
     * The value is boxed as a Long, so code reading it back from the map must cast to Long, not
     * Int.
     */
    fun setSignificantShakeDelay(significantShakeDelay: Long) {
        configurationMap[SIGNIFICANT_SHAKE_DELAY.key] = significantShakeDelay
    }

    /**
     * Merges the JSON into whatever this instance already holds. A null field, for example one
     * absent from the JSON, is skipped and keeps the existing value, while a non-null field
     * overwrites it.
     */
    fun modifyFromJsonConfiguration(jsonConfig: LicensePlateScannerJsonConfiguration) {
        jsonConfig.cameraModule?.let { setCameraModule(it.toSdk()) }
        jsonConfig.cameraOverlayColor?.let { setCameraOverlayColor(it.toSdk()) }
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }
        jsonConfig.enableCameraButtonTitle?.let { setEnableCameraButtonTitle(it) }
        jsonConfig.enableCameraExplanationText?.let { setEnableCameraExplanationText(it) }
        jsonConfig.finderLineColor?.let { setFinderLineColor(it.toSdk()) }
        // toInt() turns the JSON value into an Int, so the map holds the same type that
        // setFinderLineWidth stores.
        jsonConfig.finderLineWidth?.let { setFinderLineWidth(it.toInt()) }
        jsonConfig.finderTextHint?.let { setFinderTextHint(it) }
        jsonConfig.finderTextHintColor?.let { setFinderTextHintColor(it.toSdk()) }
        jsonConfig.flashEnabled?.let { setFlashEnabled(it) }
        // toSdk() runs before the null check here, so a mode whose conversion yields null also
        // leaves the key untouched.
        jsonConfig.orientationLockMode?.toSdk()?.let { setOrientationLockMode(it) }
        jsonConfig.topBarBackgroundColor?.let { setTopBarBackgroundColor(it.toSdk()) }
        // The JSON field topBarButtonsActiveColor feeds the TOP_BAR_BUTTONS_COLOR key, even though
        // the names differ.
        jsonConfig.topBarButtonsActiveColor?.let { setTopBarButtonsColor(it.toSdk()) }
        jsonConfig.topBarButtonsInactiveColor?.let { setTopBarButtonsInactiveColor(it.toSdk()) }
        jsonConfig.minNumberOfRequiredFramesWithEqualRecognitionResult?.let {
            setMinNumberOfRequiredFramesWithEqualRecognitionResult(
                it
            )
        }
        jsonConfig.maximumNumberOfAccumulatedFrames?.let {
            setMaximumNumberOfAccumulatedFrames(
                it
            )
        }
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }
        jsonConfig.significantShakeDelay?.let { setSignificantShakeDelay(it) }
        jsonConfig.scanStrategy?.let { setScanStrategy(it.toSdk()) }
        jsonConfig.confirmationDialogTitle?.let { setConfirmationDialogTitle(it) }
        jsonConfig.confirmationDialogMessage?.let { setConfirmationDialogMessage(it) }
        jsonConfig.confirmationDialogConfirmButtonTitle?.let {
            setConfirmationDialogConfirmButtonTitle(
                it
            )
        }
        jsonConfig.confirmationDialogRetryButtonTitle?.let {
            setConfirmationDialogRetryButtonTitle(
                it
            )
        }
        jsonConfig.confirmationDialogAccentColor?.let { setConfirmationDialogAccentColor(it.toSdk()) }
        jsonConfig.confirmationDialogConfirmButtonFilled?.let {
            setConfirmationDialogConfirmButtonFilled(
                it
            )
        }
        jsonConfig.confirmationDialogConfirmButtonFilledTextColor?.let {
            setConfirmationDialogConfirmButtonFilledTextColor(
                it.toSdk()
            )
        }
        // Only a true value sets the built-in back-arrow icon. False or absent leaves any earlier
        // icon in place instead of removing it, and the cancel button title key is not cleared
        // either.
        jsonConfig.replaceCancelButtonWithIcon?.takeIf { it }?.let {
            setCancelButtonIcon(R.drawable.gallero_arrow_back_24)
        }
        jsonConfig.cameraPreviewMode?.let { setCameraPreviewMode(it.toSdk()) }
    }

    companion object {
        /**
         * A fresh instance means only the keys present in the input end up set. Malformed JSON
         * makes Gson throw before any value is written.
         */
        fun fromJson(input: String): LicensePlateScannerConfiguration = LicensePlateScannerConfiguration().apply {
            modifyFromJsonConfiguration(GsonHelper.prepareGson().fromJson(input, LicensePlateScannerJsonConfiguration::class.java))
        }
    }
}
