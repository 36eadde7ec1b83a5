/*
 * Names each option of the cropping screen's configuration and pairs it with the string key under
 * which its value is supplied; the enum holds no values itself and does nothing beyond carrying
 * that key.
 */
package io.gallero.sdk.ui.view.edit.configuration

/**
 * The keys for the params to supply the configuration for the cropping screen
 */
enum class CroppingConfigurationParams(val key: String) {
    PAGE("page"),

    POLYGON_COLOR("polygonColor"),
    ANCHOR_POINTS_COLOR("anchorPointsColor"),
    POLYGON_COLOR_MAGNETIC("polygonColorMagnetic"),
    POLYGON_LINE_WIDTH("polygonLineWidth"),
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),
    BOTTOM_BAR_BACKGROUND_COLOR("bottomBarBackgroundColor"),
    BOTTOM_BAR_BUTTONS_COLOR("bottomBarButtonsColor"),
    BACKGROUND_COLOR("backgroundColor"),
    /**
     * These title keys, like DONE_BUTTON_TITLE below, begin with a capital letter, unlike the
     * colour and flag keys, so any code matching keys by exact string must use them as written.
     */
    CANCEL_BUTTON_TITLE("CancelButtonTitle"),
    ROTATE_BUTTON_TITLE("RotateButtonTitle"),
    RESET_BUTTON_TITLE("ResetButtonTitle"),
    DETECT_BUTTON_TITLE("DetectButtonTitle"),
    ROTATE_BUTTON_HIDDEN("rotateButtonHidden"),
    DETECT_RESET_BUTTON_HIDDEN("detectResetButtonHidden"),
    DONE_BUTTON_TITLE("DoneButtonTitle"),

    HINT_TITLE("hintTitle"),
    HINT_TITLE_COLOR("hintTitleColor"),
    USE_BUTTONS_ALL_CAPS("useButtonsAllCaps"),
    ORIENTATION_LOCK_MODE("orientationLockMode"),
    ACCESSIBILITY_CONFIGURATION("accessibilityConfiguration"),
    SWAP_TOP_BOTTOM_BUTTONS("swapTopBottomButtons")
    ;
}
