/*
 * Names the string keys under which TextDataScannerConfiguration's setters store values in its
 * dataScannerConfiguration map, one constant per setter.
 */
package io.gallero.sdk.ui.view.generictext.configuration

/**
 * Each setter writes under key, so two constants sharing one string would overwrite each other's
 * entry.
 */
enum class TextDataScannerConfigurationParams (val key: String) {
    FLASH_ENABLED("flashEnabled"),
    ORIENTATION_LOCK_MODE("orientationLockMode"),
    CAMERA_MODULE("cameraModule"),
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),
    /**
     * Filled from the JSON field topBarButtonsActiveColor, not from a field of the same name.
     */
    TOP_BAR_BUTTONS_COLOR ("topBarButtonsColor"),
    TOP_BAR_BACKGROUND_COLOR ("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_INACTIVE_COLOR ("topBarButtonsInactiveColor"),
    CAMERA_OVERLAY_COLOR ("cameraOverlayColor"),
    FINDER_LINE_COLOR ("finderLineColor"),
    FINDER_TEXT_HINT_COLOR ("finderTextHintColor"),
    FINDER_LINE_WIDTH ("finderLineWidth"),
    CANCEL_BUTTON_TITLE ("cancelButtonTitle"),
    /**
     * Holds a drawable resource id; from JSON it is set only when replaceCancelButtonWithIcon is
     * true.
     */
    CANCEL_BUTTON_ICON ("cancelButtonIcon"),
    ENABLE_CAMERA_EXPLANATION_TEXT ("enableCameraExplanationText"),
    ENABLE_CAMERA_BUTTON_TITLE ("enableCameraButtonTitle"),
    WORDBOX_HIGHLIGHT_COLOR ("wordBoxHighlightColor"),
    WORDBOX_HIGHLIGHT_ENABLED ("wordBoxHighlightEnabled"),
    MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT ("minimumNumberOfRequiredFramesWithEqualRecognitionResult"),
    MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES ("maximumNumberOfAccumulatedFrames"),
    /**
     * Stores an array of OCR blob language tags; JSON tags without a matching Language are
     * dropped.
     */
    SUPPORTED_LANGUAGES ("supportedLanguages"),
    OCR_RESOLUTION_LIMIT ("ocrResolutionLimit"),
    USE_BUTTONS_ALL_CAPS ("useButtonsAllCaps")
}
