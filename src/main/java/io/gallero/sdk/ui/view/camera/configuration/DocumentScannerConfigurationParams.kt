/*
 * Pairs each scanner setting constant with a fixed string key, so code can name a setting through
 * a typed constant and still reach its text form via key. Each constant carries only its key, with
 * no state or logic. The declaration order sets each constant's ordinal and the order that
 * values() returns.
 */
package io.gallero.sdk.ui.view.camera.configuration

/**
 * A key is never derived from the constant name, so copy it letter for letter. Changing one
 * changes the exact string that any lookup by key sees.
 */
enum class DocumentScannerConfigurationParams(val key: String) {
    AUTO_SNAPPING_ENABLED("autoSnappingEnabled"),
    IMAGE_FILTER_TYPE("imageFilterType"),
    DELAY_AFTER_FOCUS_COMPLETE_MS("delayAfterFocusCompleteMs"),
    FLASH_ENABLED("flashEnabled"),
    MULTI_PAGE_ENABLED("multiPageEnabled"),
    MAX_NUMBER_OF_PAGES("maxNumberOfPages"),
    AUTO_SNAPPING_SENSITIVITY("autoSnappingSensitivity"),
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),
    ORIENTATION_LOCK_MODE("orientationLockMode"),
    CAMERA_MODULE("cameraModule"),
    HARDWARE_SNAP_BUTTON("hardwareSnapButton"),
    IGNORE_BAD_ASPECT_RATIO("ignoreBadAspectRatio"),
    ACCEPTED_ANGLE_SCORE("acceptedAngleScore"),
    ACCEPTED_SIZE_SCORE("acceptedSizeScore"),
    IMAGE_SCALE("imageScale"),
    DOCUMENT_IMAGE_SIZE_LIMIT("documentImageSizeLimit"),

    POLYGON_COLOR("polygonColor"),
    POLYGON_COLOR_OK("polygonColorOK"),
    POLYGON_LINE_WIDTH("polygonLineWidth"),
    POLYGON_PROGRESS_LINE_WIDTH("polygonProgressLineWidth"),
    POLYGON_PROGRESS_ENABLED("polygonProgressEnabled"),
    /**
     * The key reads polygonProgressLineColor, while the constant name lacks Line, so searching by
     * the constant name will not find this key text.
     */
    POLYGON_PROGRESS_COLOR("polygonProgressLineColor"),
    POLYGON_CORNER_RADIUS("polygonCornerRadius"),
    POLYGON_BACKGROUND_COLOR("polygonBackgroundColor"),
    POLYGON_BACKGROUND_COLOR_OK("polygonBackgroundColorOK"),
    POLYGON_DRAW_SHADOWS("polygonDrawShadows"),

    SHUTTER_BUTTON_AUTO_OUTER_COLOR("shutterButtonAutoOuterColor"),
    SHUTTER_BUTTON_AUTO_INNER_COLOR("shutterButtonAutoInnerColor"),
    SHUTTER_BUTTON_MANUAL_OUTER_COLOR("shutterButtonManualOuterColor"),
    SHUTTER_BUTTON_MANUAL_INNER_COLOR("shutterButtonManualInnerColor"),
    SHUTTER_SOUND_ENABLED("shutterSoundEnabled"),

    USER_GUIDANCE_BACKGROUND_COLOR("userGuidanceBackgroundColor"),
    USER_GUIDANCE_TEXT_COLOR("userGuidanceTextColor"),
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_ACTIVE_COLOR("topBarButtonsActiveColor"),
    TOP_BAR_BUTTONS_INACTIVE_COLOR("topBarButtonsInactiveColor"),
    BOTTOM_BAR_BACKGROUND_COLOR("bottomBarBackgroundColor"),
    BOTTOM_BAR_BUTTONS_COLOR("bottomBarButtonsColor"),
    CAMERA_BACKGROUND_COLOR("cameraBackgroundColor"),
    /**
     * From here to ENABLE_CAMERA_BUTTON_TITLE, most keys start upper-case. The exceptions are
     * shutterButtonHidden and textHintBadAngles, so the casing of a key cannot be inferred from
     * its neighbours.
     */
    MULTI_PAGE_BUTTON_HIDDEN("MultiPageButtonHidden"),
    FLASH_BUTTON_HIDDEN("FlashButtonHidden"),
    AUTO_SNAPPING_BUTTON_HIDDEN("AutoSnappingButtonHidden"),
    SHUTTER_BUTTON_HIDDEN("shutterButtonHidden"),
    CANCEL_BUTTON_TITLE("CancelButtonTitle"),
    PAGE_COUNTER_BUTTON_TITLE("PageCounterButtonTitle"),

    TEXT_HINT_OK("TextHintOk"),
    TEXT_HINT_TOO_SMALL("TextHintTooSmall"),
    TEXT_HINT_BAD_ANGLES("textHintBadAngles"),
    TEXT_HINT_BAD_ASPECT_RATIO("TextHintBadAspectRatio"),
    TEXT_HINT_NOTHING_DETECTED("TextHintNothingDetected"),
    TEXT_HINT_TOO_NOISY("TextHintTooNoisy"),
    TEXT_HINT_TOO_DARK("TextHintTooDark"),

    MULTI_PAGE_BUTTON_TITLE("MultiPageButtonTitle"),
    FLASH_BUTTON_TITLE("FlashButtonTitle"),
    AUTO_SNAPPING_BUTTON_TITLE("AutoSnappingButtonTitle"),

    ENABLE_CAMERA_EXPLANATION_TEXT("EnableCameraExplanationText"),
    ENABLE_CAMERA_BUTTON_TITLE("EnableCameraButtonTitle"),

    USE_BUTTONS_ALL_CAPS("useButtonsAllCaps"),
    ACCESSIBILITY_CONFIGURATION("accessibilityConfiguration"),

    FORCE_MAX_SNAPPING_SIZE("forceMaxSnappingSize"),
    FORCE_USER_GUIDANCE("forceUserGuidance"),
    /**
     * No semicolon follows the last entry, because no members are declared after the constants.
     * Adding a method would need one here.
     */
    REQUIRED_ASPECT_RATIOS("requiredAspectRatios")
}
