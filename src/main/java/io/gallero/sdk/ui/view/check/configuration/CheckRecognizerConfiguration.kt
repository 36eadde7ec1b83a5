/*
 * Collects check scanner view settings in one mutable map keyed by the key strings of
 * CheckRecognizerConfigurationParams. Each setter writes exactly one entry and overwrites any
 * earlier value for that key, so the last call wins. The JSON path parses a string with Gson into
 * CheckRecognizerJsonConfiguration and converts its present fields to SDK types. It then routes
 * them through the same setters, so both paths produce the same keys and value types. Values must
 * be Serializable, which shapes several parameter types.
 */
package io.gallero.sdk.ui.view.check.configuration

import io.gallero.check.entity.RootDocumentType
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfigurationParams.*
import io.gallero.sdk.ui.view.check.configuration.json.CheckRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.toSdk as toCheckSdk

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class CheckRecognizerConfiguration {

    /**
     * Starts empty, and a key is present only after its setter has run, so anything reading the
     * map finds no entry, rather than a default, for settings never set.
     */
    val checkRecognizerConfiguration: MutableMap<String, Serializable> = HashMap()

    fun setFlashEnabled(flashEnabled: Boolean) {
        checkRecognizerConfiguration[FLASH_ENABLED.key] = flashEnabled
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        checkRecognizerConfiguration[ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    fun setCameraModule(cameraModule: CameraModule) {
        checkRecognizerConfiguration[CAMERA_MODULE.key] = cameraModule
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        checkRecognizerConfiguration[CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    fun setCaptureHighResolutionImage(captureHighResolutionImage: Boolean) {
        checkRecognizerConfiguration[CAPTURE_HIGH_RESOLUTION_IMAGE.key] = captureHighResolutionImage
    }

    /**
     * Takes ArrayList rather than List because the map value must be Serializable; the list
     * reference is stored as given, so later changes the caller makes to that list show up in the
     * map.
     */
    fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<RootDocumentType>) {
        checkRecognizerConfiguration[ACCEPTED_CHECK_STANDARDS.key] = acceptedCheckStandards
    }

    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        checkRecognizerConfiguration[TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        checkRecognizerConfiguration[TOP_BAR_BUTTONS_COLOR.key] = topBarButtonsColor
    }

    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        checkRecognizerConfiguration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] = topBarButtonsInactiveColor
    }

    fun setFinderLineWidth(finderLineWidth: Int) {
        checkRecognizerConfiguration[FINDER_LINE_WIDTH.key] = finderLineWidth
    }

    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) {
        checkRecognizerConfiguration[FINDER_ASPECT_RATIO.key] = finderAspectRatio
    }

    fun setFinderLineColor(finderLineColor: Int) {
        checkRecognizerConfiguration[FINDER_LINE_COLOR.key] = finderLineColor
    }

    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        checkRecognizerConfiguration[CAMERA_OVERLAY_COLOR.key] = cameraOverlayColor
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        checkRecognizerConfiguration[CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        checkRecognizerConfiguration[ENABLE_CAMERA_EXPLANATION_TEXT.key] = enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        checkRecognizerConfiguration[ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        checkRecognizerConfiguration[USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    fun setUserGuidanceBackgroundColor(userGuidanceBackgroundColor: Int) {
        checkRecognizerConfiguration[USER_GUIDANCE_BACKGROUND_COLOR.key] = userGuidanceBackgroundColor
    }

    fun setUserGuidanceTextColor(userGuidanceTextColor: Int) {
        checkRecognizerConfiguration[USER_GUIDANCE_TEXT_COLOR.key] = userGuidanceTextColor
    }

    /**
     * All four strings are bundled into one CheckUserGuidanceStrings under a single key, and each
     * call replaces the whole object, so any argument left out is stored as null rather than kept
     * from an earlier call.
     */
    fun setUserGuidanceStrings(
        startScanning: String? = null,
        scanning: String? = null,
        capturing: String? = null,
        processing: String? = null
    ) {
        checkRecognizerConfiguration[USER_GUIDANCE_STRING_VALUES.key] =
            CheckUserGuidanceStrings(
                startScanning = startScanning,
                scanning = scanning,
                capturing = capturing,
                processing = processing
            )
    }

    /**
     * Applies only fields that are non-null in the JSON object, and absent fields leave what the
     * map already holds, so JSON can be layered over values set earlier. Every line here writes a
     * distinct key, so their order does not change the result.
     */
    fun modifyFromJsonConfiguration(jsonConfig: CheckRecognizerJsonConfiguration) {
        // Each standard is converted one by one and copied into a fresh ArrayList to satisfy the
        // setter's Serializable parameter type; an empty JSON array still stores an empty list.
        jsonConfig.acceptedCheckStandards?.map { it.toCheckSdk() }?.toList()?.let { setAcceptedCheckStandards(ArrayList(it)) }
        jsonConfig.cameraModule?.toSdk()?.let { setCameraModule(it) }
        jsonConfig.cameraOverlayColor?.toSdk()?.let { setCameraOverlayColor(it) }
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }
        jsonConfig.captureHighResolutionImage?.let { setCaptureHighResolutionImage(it) }
        jsonConfig.enableCameraButtonTitle?.let { setEnableCameraButtonTitle(it) }
        jsonConfig.enableCameraExplanationText?.let { setEnableCameraExplanationText(it) }
        jsonConfig.finderAspectRatio?.toSdk()?.let { setFinderAspectRatio(it) }
        jsonConfig.finderLineColor?.toSdk()?.let { setFinderLineColor(it) }
        // The JSON width goes through toInt() so the map holds an Int, the same type
        // setFinderLineWidth stores when called from code.
        jsonConfig.finderLineWidth?.let { setFinderLineWidth(it.toInt()) }
        jsonConfig.flashEnabled?.let { setFlashEnabled(it) }
        jsonConfig.orientationLockMode?.toSdk()?.let { setOrientationLockMode(it) }
        jsonConfig.topBarBackgroundColor?.toSdk()?.let { setTopBarBackgroundColor(it) }
        // The JSON field is named active, but it feeds the plain buttons color key; there is no
        // separate active color entry.
        jsonConfig.topBarButtonsActiveColor?.toSdk()?.let { setTopBarButtonsColor(it) }
        jsonConfig.topBarButtonsInactiveColor?.toSdk()?.let { setTopBarButtonsInactiveColor(it) }
        jsonConfig.userGuidanceBackgroundColor?.toSdk()?.let { setUserGuidanceBackgroundColor(it) }
        jsonConfig.userGuidanceTextColor?.toSdk()?.let { setUserGuidanceTextColor(it) }
        jsonConfig.userGuidanceStringValues?.let {
            setUserGuidanceStrings(scanning = it.scanning, startScanning = it.startScanning)
        }
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }
        jsonConfig.cameraPreviewMode?.toSdk()?.let { setCameraPreviewMode(it) }
    }

    companion object {
        /**
         * Builds a fresh, empty configuration and fills it from the parsed JSON; malformed input
         * makes Gson throw JsonSyntaxException before any configuration is created.
         */
        fun fromJson(input: String): CheckRecognizerConfiguration {
            val jsonConfig = GsonHelper.prepareGson().fromJson(input, CheckRecognizerJsonConfiguration::class.java)
            val configuration = CheckRecognizerConfiguration()
            configuration.modifyFromJsonConfiguration(jsonConfig)
            return configuration
        }
    }
}
