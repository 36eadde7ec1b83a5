package io.gallero.sdk.ui.view.hic.configuration

/**
 * Enum class of all configurable parameters of the Health Insurance Card Scanner.
 */
enum class HealthInsuranceCardScannerConfigurationParams(val key: String) {

    /**
     * Set to true if the flash should be enabled by default.
     */
    FLASH_ENABLED("flashEnabled"),

    /**
     * Sets the orientation lock mode. Value must be of type CameraOrientationMode.
     */
    ORIENTATION_LOCK_MODE("orientationLockMode"),

    /**
     * Sets the Camera API to use.
     */
    CAMERA_MODULE("cameraModule"),

    /**
     * The mode of preview. Value must be of type CameraPreviewMode.
     */
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),

    /**
     * Change the background color of the top bar. Use one of the predefined colors `Color.RED` or more information check Android Color definition.
     */
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),

    /**
     * Change the color of the top bar buttons. Use one of the predefined colors `Color.RED` or more information check Android Color definition.
     */
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),

    /**
     * Change the color of overlay area. Use one of the predefined colors `Color.RED` or more information check Android Color definition.
     */
    CAMERA_OVERLAY_COLOR("cameraOverlayColor"),

    /**
     * Change the width of the 'Finder' rectangle - the one that separates the camera overlay and the camera preview.
     */
    FINDER_LINE_WIDTH("finderLineWidth"),

    /**
     * Change the color of the 'Finder' rectangle - the one that separates the camera overlay and the camera preview.
     * Use one of the predefined colors `Color.RED` or more information check Android Color definition.
     */
    FINDER_LINE_COLOR("finderLineColor"),

    /**
     * Change the [Color] of finder text hint
     */
    FINDER_TEXT_HINT_COLOR("finderTextHintColor"),

    /**
     * Change the cancel button's title
     */
    CANCEL_BUTTON_TITLE("CancelButtonTitle"),

    /**
     * Set's custom drawable resID's cancel button
     */
    CANCEL_BUTTON_ICON("CancelButtonIcon"),

    /**
     * Change the finder text hint
     */
    FINDER_TEXT_HINT("FinderTextHint"),

    /**
     * Change the camera explanation text
     */
    ENABLE_CAMERA_EXPLANATION_TEXT("EnableCameraExplanationText"),

    /**
     * Change the enable camera button title
     */
    ENABLE_CAMERA_BUTTON_TITLE("EnableCameraButtonTitle"),

    /**
     * Change the detection status failed detection text
     */
    DETECTION_STATUS_FAILED_DETECTION_TEXT("DetectionStatusFailedDetectionText"),

    /**
     * Change the detection status failed validation text
     */
    DETECTION_STATUS_FAILED_VALIDATION_TEXT("DetectionStatusFailedValidationText"),

    /**
     * Change the detection status success text
     */
    DETECTION_STATUS_SUCCESS_TEXT("DetectionStatusSuccessText"),

    /**
     * Specifies whether all buttons will have all caps fonts.
     */
    USE_BUTTONS_ALL_CAPS("useButtonsAllCaps"),
}
