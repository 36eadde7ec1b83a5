/*
 * Lists the configuration entries shared by barcode camera screens, each tied to the string key
 * that indexes its value in a configuration map.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

/**
 * The key is matched exactly against map keys, so its spelling and case must equal what callers
 * store.
 */
enum class CommonBarcodeScannerConfigurationParams(val key: String) {
    BARCODE_FILTER("barcodeFilter"),

    BARCODE_FORMATS_FILTER("barcodeFormatsFilter"),

    ACCEPTED_DOCUMENT_FORMATS("acceptedDocumentFormats"),

    ENGINE_MODE("engineMode"),

    FLASH_ENABLED ("flashEnabled"),

    ORIENTATION_LOCK_MODE ("orientationLockMode"),

    SUCCESS_BEEP_ENABLED("successBeepEnabled"),

    CAMERA_PREVIEW_MODE("cameraPreviewMode"),

    /**
     * The camera module and zoom factor entries are cast to CameraModule and Float when applied,
     * so the stored values must have those types.
     */
    CAMERA_MODULE("cameraModule"),

    CAMERA_ZOOM_FACTOR("cameraZoomFactor"),

    CAMERA_ZOOM_RANGE("cameraZoomRange"),

    LOCK_MIN_FOCUS_DISTANCE("lockMinFocusDistance"),

    // COMMON UI
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),
    TOP_BAR_BUTTONS_INACTIVE_COLOR("topBarButtonsInactiveColor"),
    CAMERA_OVERLAY_COLOR("cameraOverlayColor"),
    FINDER_ASPECT_RATIO("finderAspectRatio"),
    FINDER_LINE_WIDTH("finderLineWidth"),
    FINDER_LINE_COLOR("finderLineColor"),
    FINDER_TEXT_HINT_COLOR("finderTextHintColor"),

    /**
     * Unlike most keys, these begin with a capital letter, so a lowercase variant would not be
     * found.
     */
    CANCEL_BUTTON_TITLE("CancelButtonTitle"),
    CANCEL_BUTTON_ICON("CancelButtonIcon"),
    FINDER_TEXT_HINT("FinderTextHint"),
    ENABLE_CAMERA_EXPLANATION_TEXT("EnableCameraExplanationText"),
    ENABLE_CAMERA_BUTTON_TITLE("EnableCameraButtonTitle"),
    USE_BUTTONS_ALL_CAPS ("useButtonsAllCaps"),

    AUTO_CANCEL_TIMEOUT ("autoCancelTimeout"),

    /**
     * The key string is initialScanDelayMs rather than a form of the constant's name, so callers
     * must store the value under that string.
     */
    INITIAL_SCAN_TIMEOUT("initialScanDelayMs"),
    MINIMUM_TEXT_LENGTH ("minimumTextLength"),
    MAXIMUM_TEXT_LENGTH ("maximumTextLength"),
    MINIMUM_1D_QUIET_ZONE_SIZE ("minimum1DQuietZoneSize"),
    GS1_DECODING_ENABLED ("gs1DecodingEnabled"),
    MSI_PLESSEY_CHECKSUM_ALGORITHMS ("msiPlesseyChecksumAlgorithms"),
    STRIP_CHECK_DIGITS ("stripCheckDigits"),
    LOW_POWER_MODE ("lowPowerMode"),
    CODE_DENSITY ("codeDensity"),

    // BarcodeSelectionOverlayConfiguration
    BARCODE_SELECTION_OVERLAY_CONFIGURATION("barcodeSelectionOverlayConfiguration");



}
