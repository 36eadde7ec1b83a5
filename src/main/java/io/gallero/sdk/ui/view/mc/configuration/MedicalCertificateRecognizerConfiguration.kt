package io.gallero.sdk.ui.view.mc.configuration

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateRecognizerJsonConfiguration
import java.io.Serializable
import java.util.HashMap

/**
 * Configuration used with a medical certificate scanner via a [String]->[Serializable] map.
 */
class MedicalCertificateRecognizerConfiguration {
    /**
     * Each setter writes one entry keyed by a params enum key, so a later call with the same key
     * overwrites the earlier value. Keys never set stay absent rather than holding defaults, and
     * every stored value must be Serializable.
     */
    val mcScannerConfiguration: MutableMap<String, Serializable> = HashMap<String, Serializable>()

    /**
     * Set wether or not the flash button is enabled
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
            // Booleans are boxed to java.lang.Boolean, which is Serializable, so they can go into
            // the map directly.
            mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    /**
     * Set wether or not the orientation of the preview is locked, and to which orientation
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        // The enum value is stored itself, not its name. Kotlin enums are Serializable, so no
        // conversion is needed.
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.ORIENTATION_LOCK_MODE.key] =
            cameraOrientationMode
    }

    /**
     * Set which camera (if available) should be the default camera
     */
    @Suppress("unused")
    fun setCameraModule(cameraModule: CameraModule) {
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.CAMERA_MODULE.key] = cameraModule
    }

    /**
     * Set the [CameraPreviewMode] of the camera preview.
     */
    @Suppress("unused")
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.CAMERA_PREVIEW_MODE.key] =
            cameraPreviewMode
    }

    /**
     * Set the background color of top bar
     */
    @Suppress("unused")
    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] =
            topBarBackgroundColor
    }

    /**
     * Set the color of buttons in the top bar
     */
    @Suppress("unused")
    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] =
            topBarButtonsColor
    }

    /**
     * Set the color of top bar icons when they are not active.
     */
    @Suppress("unused")
    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] =
            topBarButtonsInactiveColor
    }

    /**
     * Set the title of the cancel button in the toolbar
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.CANCEL_BUTTON_TITLE.key] =
            cancelButtonTitle
    }

    /**
     * Set the camera explanation text
     */
    fun setEnableCameraExplanationText(
        enableCameraExplanationText: String
    ) {
        // The text is stored as given, and an empty string is kept rather than treated as unset.
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] =
                enableCameraExplanationText
    }

    /**
     * Set the title of the enable camera button
     */
    fun setEnableCameraButtonTitle(
        enableCameraButtonTitle: String
    ) {
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] =
                enableCameraButtonTitle
    }

    /**
     * Set whether all uses of buttons should potentially alter text to be all caps
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
            mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    /**
     * Set whether the plugin should try and recognise patient info
     */
    fun setRecognizePatientInfo(isEnabled: Boolean) {
            mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.RECOGNISE_PATIENT_INFO.key] = isEnabled
    }

    /**
     * Set whether the plugin should return an image of the document
     */
    fun setReturnCroppedDocumentImage(isEnabled: Boolean) {
            mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.RETURN_CROPPED_DOCUMENT_IMAGE.key] = isEnabled
    }

    /**
     * Colors are stored as plain Int values. No range or format check is done here.
     */
    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.CAMERA_OVERLAY_COLOR.key] =
            cameraOverlayColor
    }

    /**
     * The width is stored unchecked, so zero or negative values reach the map as they are.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.FINDER_LINE_WIDTH.key] =
            finderLineWidth
    }

    fun setFinderLineColor(finderLineColor: Int) {
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.FINDER_LINE_COLOR.key] =
            finderLineColor
    }

    /**
     * This flag is kept separate from the finder line color and width keys, and setting it leaves
     * those entries unchanged.
     */
    fun setShowFinderOverlay(show: Boolean) {
            mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.SHOW_FINDER_OVERLAY.key] = show
    }

    fun setUserGuidanceBackgroundColor(userGuidanceBackgroundColor: Int) {
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR.key] =
            userGuidanceBackgroundColor
    }

    fun setUserGuidanceTextColor(userGuidanceTextColor: Int) {
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_TEXT_COLOR.key] =
            userGuidanceTextColor
    }

    fun setUserGuidanceStrings(
        cameraOpen: String? = null,
        scanning: String? = null,
        capturing: String? = null,
        processing: String? = null
    ) {
        // All four strings are replaced together by a single object. Any argument left out is
        // stored as null, which clears a string set by an earlier call.
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_STRING_VALUES.key] =
            MedicalCertificateUserGuidanceStrings(cameraOpen, scanning, capturing, processing)
    }

    /**
     * Set the title for the error dialog.
     */
    fun setErrorDialogTitle(title: String) {
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_TITLE.key] = title
    }

    /**
     * Set the message for the error dialog.
     */
    fun setErrorDialogMessage(message: String) {
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_MESSAGE.key] = message
    }

    /**
     * Set the title for the Ok button of the error dialog.
     */
    fun setErrorDialogOkButtonTitle(title: String) {
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON.key] =
                title
    }

    /**
     * Set the accent color of the error dialog.
     * Used also as the Ok button background color, if filled.
     */
    fun setErrorDialogAccentColor(dialogAccentColor: Int) {
        // This color is also the Ok button background when ERROR_DIALOG_OK_BUTTON_FILLED is true.
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_ACCENT_COLOR.key] =
                dialogAccentColor
    }

    /**
     * Set whether Ok button of the error dialog has fill color.
     * Depends on the accent color, which is used as the Ok button background color.
     */
    fun setErrorDialogOkButtonFilled(buttonFilled: Boolean) {
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON_FILLED.key] =
                buttonFilled
    }

    /**
     * Set the text color for the Ok button of the error dialog.
     * Visible only if the Ok button has fill color.
     */
    fun setErrorDialogOkButtonFilledTextColor(textColor: Int) {
        // This color only shows when the Ok button is filled, and it is stored whatever the filled
        // flag holds.
        mcScannerConfiguration[MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON_FILLED_TEXT_COLOR.key] =
                textColor
    }

    /**
     * Modifies the configuration using the **MedicalCertificateRecognizerJsonConfiguration** object fields that are not null.
     */
    fun modifyFromJsonConfiguration(jsonConfig: MedicalCertificateRecognizerJsonConfiguration) {
        // Every JSON field is optional. A null field is skipped, so the map keeps any value an
        // earlier setter stored under that key.
        jsonConfig.cameraModule?.toSdk()?.let { setCameraModule(it) }
        // For color fields, toSdk() may itself return null, and then the key is left untouched as
        // if the field were missing.
        jsonConfig.cameraOverlayColor?.toSdk()?.let { setCameraOverlayColor(it) }
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }
        jsonConfig.enableCameraButtonTitle?.let { setEnableCameraButtonTitle(it) }
        jsonConfig.enableCameraExplanationText?.let { setEnableCameraExplanationText(it) }
        jsonConfig.errorDialogAccentColor?.toSdk()?.let { setErrorDialogAccentColor(it) }
        jsonConfig.errorDialogMessage?.let { setErrorDialogMessage(it) }
        jsonConfig.errorDialogOkButton?.let { setErrorDialogOkButtonTitle(it) }
        jsonConfig.errorDialogOkButtonFilled?.let { setErrorDialogOkButtonFilled(it) }
        jsonConfig.errorDialogOkButtonFilledTextColor?.toSdk()?.let {
            setErrorDialogOkButtonFilledTextColor(
                it
            )
        }
        jsonConfig.errorDialogTitle?.let { setErrorDialogTitle(it) }
        jsonConfig.finderLineColor?.toSdk()?.let { setFinderLineColor(it) }
        // finderLineWidth is narrowed with toInt(). A fractional JSON value is truncated, for
        // example 2.7 becomes 2.
        jsonConfig.finderLineWidth?.toInt()?.let { setFinderLineWidth(it) }
        jsonConfig.flashEnabled?.let { setFlashEnabled(it) }
        // The orientation mode is stored only when both the JSON value and its SDK conversion are
        // non-null.
        jsonConfig.orientationLockMode?.let { jsonMode -> jsonMode.toSdk()?.let { setOrientationLockMode(it) } }
        jsonConfig.recognizePatientInfo?.let { setRecognizePatientInfo(it) }
        jsonConfig.returnCroppedDocumentImage?.let { setReturnCroppedDocumentImage(it) }
        jsonConfig.showFinderOverlay?.let { setShowFinderOverlay(it) }
        jsonConfig.topBarBackgroundColor?.toSdk()?.let { setTopBarBackgroundColor(it) }
        jsonConfig.topBarButtonsActiveColor?.toSdk()?.let { setTopBarButtonsColor(it) }
        jsonConfig.topBarButtonsInactiveColor?.toSdk()?.let { setTopBarButtonsInactiveColor(it) }
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }
        jsonConfig.userGuidanceBackgroundColor?.toSdk()?.let { setUserGuidanceBackgroundColor(it) }
        // The JSON field startScanning is passed as the cameraOpen argument, so it is stored in
        // the startScanning slot of the strings object.
        jsonConfig.userGuidanceStrings?.let { setUserGuidanceStrings(it.startScanning, it.scanning, it.capturing, it.processing) }
        jsonConfig.userGuidanceTextColor?.toSdk()?.let { setUserGuidanceTextColor(it) }
        // The inner it shadows the outer one and refers to the converted CameraPreviewMode, not
        // the JSON value.
        jsonConfig.cameraPreviewMode?.let { it.toSdk()?.let { setCameraPreviewMode(it) } }
    }

    /**
     * fromJson is the only entry point here that starts from JSON. It always returns a new
     * instance and never reuses an existing one.
     */
    companion object {
        /**
         * Construct a [MedicalCertificateRecognizerConfiguration] object using a JSON string.
         */
        fun fromJson(input: String): MedicalCertificateRecognizerConfiguration {
            // If the JSON is malformed, Gson throws before any configuration is built. If the
            // input is the literal "null", the parsed object is null and the call on the next line
            // fails.
            val parsed = GsonHelper.prepareGson().fromJson(input, MedicalCertificateRecognizerJsonConfiguration::class.java)
            val configuration = MedicalCertificateRecognizerConfiguration()
            // Only fields present in the JSON are applied, so a freshly built configuration ends
            // up holding just the keys the input names.
            configuration.modifyFromJsonConfiguration(parsed)
            return configuration
        }
    }
}
