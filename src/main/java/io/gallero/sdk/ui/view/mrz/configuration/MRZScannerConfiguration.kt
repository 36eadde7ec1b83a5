/*
 * Collects options for the MRZ scanner camera screen in a string-keyed map of Serializable values.
 * Each setter writes one entry under the key of a MRZScannerConfigurationParams constant, so an
 * option missing from the map was never set and a repeated call keeps only the last value.
 * fromJson parses a JSON string with Gson into MrzScannerJsonConfiguration, then
 * modifyFromJsonConfiguration copies each present field through the same setters, converting
 * values with toSdk where needed.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.mrz.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationParams.*
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerJsonConfiguration
import java.io.Serializable

class MRZScannerConfiguration {
    /**
     * Public and mutable, so callers can also read or add entries directly; every value stored by
     * the setters must be Serializable to fit this map.
     */
    val mrzCameraConfiguration: MutableMap<String, Serializable> = hashMapOf()

    /**
     * Every setter follows this pattern: it overwrites only the entry for its own key, so setters
     * can be called in any order without affecting each other.
     */
    fun setFlashEnabled(flashEnabled : Boolean) {
        mrzCameraConfiguration[FLASH_ENABLED.key] = flashEnabled
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        mrzCameraConfiguration[ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    fun setCameraModule(cameraModule: CameraModule) {
        mrzCameraConfiguration[CAMERA_MODULE.key] = cameraModule
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        mrzCameraConfiguration[CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    fun setSuccessBeepEnabled(successBeepEnabled : Boolean) {
        mrzCameraConfiguration[SUCCESS_BEEP_ENABLED.key] = successBeepEnabled
    }

    fun setTopBarBackgroundColor(topBarBackgroundColor : Int) {
        mrzCameraConfiguration[TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    fun setTopBarButtonsColor(topBarButtonsColor : Int) {
        mrzCameraConfiguration[TOP_BAR_BUTTONS_COLOR.key] = topBarButtonsColor
    }

    fun setCameraOverlayColor(cameraOverlayColor : Int) {
        mrzCameraConfiguration[CAMERA_OVERLAY_COLOR.key] = cameraOverlayColor
    }

    fun setFinderAspectRatio(finderAspectRatio : AspectRatio) {
        mrzCameraConfiguration[FINDER_ASPECT_RATIO.key] = finderAspectRatio
    }

    fun setFinderLineWidth(finderLineWidth : Int) {
        mrzCameraConfiguration[FINDER_LINE_WIDTH.key] = finderLineWidth
    }

    fun setFinderLineColor(finderLineColor : Int) {
        mrzCameraConfiguration[FINDER_LINE_COLOR.key] = finderLineColor
    }

    fun setFinderTextHintColor(finderTextHintColor : Int) {
        mrzCameraConfiguration[FINDER_TEXT_HINT_COLOR.key] = finderTextHintColor
    }

    fun setCancelButtonTitle(cancelButtonTitle : String) {
        mrzCameraConfiguration[CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * fromJson stores a drawable resource id here; the title set by setCancelButtonTitle is not
     * removed, so both entries can be present at once.
     */
    fun setCancelButtonIcon(cancelButtonIcon : Int) {
        mrzCameraConfiguration[CANCEL_BUTTON_ICON.key] = cancelButtonIcon
    }

    fun setFinderTextHint(finderTextHint : String) {
        mrzCameraConfiguration[FINDER_TEXT_HINT.key] = finderTextHint
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText : String) {
        mrzCameraConfiguration[ENABLE_CAMERA_EXPLANATION_TEXT.key] = enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle : String) {
        mrzCameraConfiguration[ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        mrzCameraConfiguration[USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    companion object {
        /**
         * Gson parse errors are not caught here and reach the caller; on success the fresh
         * configuration holds only the options the JSON supplied.
         */
        fun fromJson(
            input: String
        ): MRZScannerConfiguration {
            val jsonConfiguration: MrzScannerJsonConfiguration = GsonHelper.prepareGson().fromJson(
                input,
                MrzScannerJsonConfiguration::class.java
            )
            val config = MRZScannerConfiguration()
            config.modifyFromJsonConfiguration(jsonConfig = jsonConfiguration)
            return config
        }
    }

    /**
     * Null fields are skipped, so applying a JSON configuration to an instance that already has
     * values only overrides the keys it names and leaves the rest unchanged.
     */
    fun modifyFromJsonConfiguration(jsonConfig: MrzScannerJsonConfiguration) {
        jsonConfig.cameraModule?.let { setCameraModule(cameraModule = it.toSdk()) }
        jsonConfig.cameraOverlayColor?.let { setCameraOverlayColor(cameraOverlayColor = it.toSdk()) }
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(cancelButtonTitle = it) }
        jsonConfig.enableCameraButtonTitle?.let { setEnableCameraButtonTitle(enableCameraButtonTitle = it) }
        jsonConfig.enableCameraExplanationText?.let { setEnableCameraExplanationText(enableCameraExplanationText = it) }
        jsonConfig.finderLineColor?.let { setFinderLineColor(finderLineColor = it.toSdk()) }
        // toInt narrows the parsed number before it is stored under the finder line width key.
        jsonConfig.finderLineWidth?.let { setFinderLineWidth(finderLineWidth = it.toInt()) }
        jsonConfig.finderTextHint?.let { setFinderTextHint(finderTextHint = it) }
        jsonConfig.finderTextHintColor?.let { setFinderTextHintColor(finderTextHintColor = it.toSdk()) }
        jsonConfig.finderAspectRatio?.let { setFinderAspectRatio(finderAspectRatio = it.toSdk()) }
        jsonConfig.flashEnabled?.let { setFlashEnabled(flashEnabled = it) }
        // toSdk can yield null for this field; then no entry is written and any earlier
        // orientation value stays in the map.
        jsonConfig.orientationLockMode?.let {
            val value = it.toSdk()
            if (value != null) {
                setOrientationLockMode(cameraOrientationMode = value)
            }
        }
        jsonConfig.successBeepEnabled?.let { setSuccessBeepEnabled(successBeepEnabled = it) }
        jsonConfig.topBarBackgroundColor?.let { setTopBarBackgroundColor(topBarBackgroundColor = it.toSdk()) }
        // The JSON field named topBarButtonsActiveColor feeds the TOP_BAR_BUTTONS_COLOR entry.
        jsonConfig.topBarButtonsActiveColor?.let { setTopBarButtonsColor(topBarButtonsColor = it.toSdk()) }
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(allCaps = it) }
        // Compared with == true instead of a safe call, so a null or false flag both leave the
        // icon unset; only true stores the bundled back-arrow drawable.
        jsonConfig.replaceCancelButtonWithIcon.let {
            if (it == true) {
                setCancelButtonIcon(R.drawable.gallero_arrow_back_24)
            }
        }
        jsonConfig.cameraPreviewMode?.let { setCameraPreviewMode(cameraPreviewMode = it.toSdk()) }
    }
}
