package io.gallero.sdk.ui.view.mc.configuration

/**
 * Configuration keys used with [MedicalCertificateRecognizerConfiguration].
 */
enum class MedicalCertificateRecognizerConfigurationParams(val key: String) {
    /**
     * Sets the flash button enabled
     */
    FLASH_ENABLED("flashEnabled"),

    /**
     * Locks the orientation of the preview to the chosen [CameraOrientationMode]
     */
    ORIENTATION_LOCK_MODE("orientationLockMode"),

    /**
     * Choose which camera should be the default one
     */
    CAMERA_MODULE("cameraModule"),

    /**
     * The preview mode of the camera
     */
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),

    /**
     * Color of top bar buttons
     */
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),

    /**
     * Background color of top bar
     */
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),

    /**
     * Color of top bar buttons when they are not active.
     */
    TOP_BAR_BUTTONS_INACTIVE_COLOR("topBarButtonsInactiveColor"),

    /**
     * The title of the cancel button in the toolbar
     */
    CANCEL_BUTTON_TITLE("cancelButtonTitle"),

    /**
     * The color of the area outside the final crop area
     */
    CAMERA_OVERLAY_COLOR("cameraOverlayColor"),

    /**
     * The width of the target crop rectangle
     */
    FINDER_LINE_WIDTH("finderLineWidth"),

    /**
     * The color of the target crop rectangle
     */
    FINDER_LINE_COLOR("finderLineColor"),

    /**
     * Whether the finder frame is drawn. It pairs with FINDER_LINE_COLOR and FINDER_LINE_WIDTH,
     * which describe how the frame looks.
     */
    SHOW_FINDER_OVERLAY("showFinderOverlay"),

    /**
     * The background color of the user guidance
     */
    USER_GUIDANCE_BACKGROUND_COLOR("userGuidanceBackgroundColor"),

    /**
     * The text color of the user guidance
     */
    USER_GUIDANCE_TEXT_COLOR("userGuidanceTextColor"),

    /**
     * The title over the button which enables the camera preview
     */
    ENABLE_CAMERA_EXPLANATION_TEXT("enableCameraExplanationText"),

    /**
     * The title of the button which enables the camera preview
     */
    ENABLE_CAMERA_BUTTON_TITLE("enableCameraButtonTitle"),

    /**
     * Whether the plugin should always convert buttons to all caps or not
     */
    USE_BUTTONS_ALL_CAPS("useButtonsAllCaps"),
    /**
     * Whether the scanner should attempt to recognise patient info
     */
    RECOGNISE_PATIENT_INFO("recognizePatientInfo"),

    /**
     * Whether the plugin should return an image of the document
     */
    RETURN_CROPPED_DOCUMENT_IMAGE("returnCroppedDocumentImage"),

    /**
     * User hint strings. Use [MedicalCertificateRecognizerConfiguration.setUserGuidanceStrings] to set.
     */
    USER_GUIDANCE_STRING_VALUES("hintStringValues"),

    /**
     * The title for error dialog
     */
    ERROR_DIALOG_TITLE("errorDialogTitle"),

    /**
     * The message for error dialog
     */
    ERROR_DIALOG_MESSAGE("errorDialogMessage"),

    /**
     * The title for Ok button of error dialog
     */
    ERROR_DIALOG_OK_BUTTON("errorDialogOkButton"),

    /**
     * The accent color of the error dialog.
     * Used also as the Ok button background color, if filled.
     */
    ERROR_DIALOG_ACCENT_COLOR("errorDialogAccentColor"),

    /**
     * Whether the Ok button of the error dialog has fill color.
     * Depends on the accent color, which is used as the Ok button background color.
     */
    ERROR_DIALOG_OK_BUTTON_FILLED("errorDialogOkButtonFilled"),

    /**
     * The text color for the Ok button of the error dialog.
     * Visible only if the Ok button has fill color.
     */
    ERROR_DIALOG_OK_BUTTON_FILLED_TEXT_COLOR("errorDialogOkButtonFilledTextColor")
}
