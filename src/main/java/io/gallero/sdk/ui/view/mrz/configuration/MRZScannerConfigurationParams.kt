/*
 * Defines the string keys under which MRZScannerConfiguration stores each camera screen option;
 * each constant's key is used verbatim as the map key.
 */
package io.gallero.sdk.ui.view.mrz.configuration

enum class MRZScannerConfigurationParams(val key: String) {
    FLASH_ENABLED("flashEnabled"),
    SUCCESS_BEEP_ENABLED("successBeepEnabled"),

    ORIENTATION_LOCK_MODE("orientationLockMode"),

    CAMERA_MODULE("cameraModule"),
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),

    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),
    CAMERA_OVERLAY_COLOR("cameraOverlayColor"),

    FINDER_ASPECT_RATIO("finderAspectRatio"),
    FINDER_LINE_WIDTH("finderLineWidth"),
    FINDER_LINE_COLOR("finderLineColor"),
    FINDER_TEXT_HINT_COLOR("finderTextHintColor"),


    /**
     * Keys are matched exactly, including case, so any code reading these entries must use the
     * same capitalization as written here.
     */
    CANCEL_BUTTON_TITLE("CancelButtonTitle"),
    CANCEL_BUTTON_ICON("CancelButtonIcon"),

    FINDER_TEXT_HINT("FinderTextHint"),

    ENABLE_CAMERA_EXPLANATION_TEXT("EnableCameraExplanationText"),
    ENABLE_CAMERA_BUTTON_TITLE("EnableCameraButtonTitle"),
    USE_BUTTONS_ALL_CAPS("useButtonsAllCaps")
}
