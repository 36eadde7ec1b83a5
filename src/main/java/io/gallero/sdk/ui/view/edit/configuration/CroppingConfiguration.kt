/*
 * Collects the cropping screen's settings into one string-keyed map of Serializable values, using
 * the keys from CroppingConfigurationParams. The constructor stores the page first, and each
 * setter then writes one entry, so calling a setter again for the same key replaces the earlier
 * value. modifyFromJsonConfiguration routes a parsed JSON object through those same setters and
 * skips every field that is null. fromJson parses a string with Gson and applies the result to a
 * fresh instance. A key whose setter is never called stays absent from the map, with no default
 * written here.
 */
package io.gallero.sdk.ui.view.edit.configuration

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingJsonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.toSdk

import java.io.Serializable
import java.util.HashMap

/**
 * Configuration for Cropping feature.
 */
class CroppingConfiguration(page: Page) {

    /**
     * Holds every setting as a key-value pair. It is public and mutable, so code holding the
     * instance can add or remove entries directly, bypassing the setters. Every value must be
     * Serializable; Int, Boolean and String values are stored boxed.
     */
    val editPolygonConfiguration: MutableMap<String, Serializable> = HashMap()

    init {
        // Runs at construction, so the PAGE entry is present before any setter or JSON value is
        // applied.
        editPolygonConfiguration[CroppingConfigurationParams.PAGE.key] = page
    }

    /**
     * Sets orientation lock mode.
     */
    fun setOrientationLockMode(orientationMode: OrientationMode) {
        // Stores the OrientationMode itself, which must be Serializable to fit the map's value
        // type.
        editPolygonConfiguration[CroppingConfigurationParams.ORIENTATION_LOCK_MODE.key] = orientationMode
    }

    /**
     * Sets polygon stroke color.
     */
    fun setPolygonColor(color: Int) {
        editPolygonConfiguration[CroppingConfigurationParams.POLYGON_COLOR.key] = color
    }

    /**
     * Sets anchor points color.
     */
    fun setAnchorPointColor(color: Int) {
        editPolygonConfiguration[CroppingConfigurationParams.ANCHOR_POINTS_COLOR.key] = color
    }

    /**
     * Sets magnetic polygon stroke color.
     */
    fun setPolygonColorMagnetic(color: Int) {
        editPolygonConfiguration[CroppingConfigurationParams.POLYGON_COLOR_MAGNETIC.key] = color
    }

    /**
     * Sets polygon stroke width.
     */
    fun setPolygonLineWidth(width: Int) {
        editPolygonConfiguration[CroppingConfigurationParams.POLYGON_LINE_WIDTH.key] = width
    }

    /**
     * Sets top bar background color.
     */
    fun setTopBarBackgroundColor(color: Int) {
        editPolygonConfiguration[CroppingConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] = color
    }

    /**
     * Sets top bar icons color.
     */
    fun setTopBarButtonsColor(color: Int) {
        editPolygonConfiguration[CroppingConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] = color
    }

    /**
     * Sets bottom bar background color.
     */
    fun setBottomBarBackgroundColor(color: Int) {
        editPolygonConfiguration[CroppingConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR.key] = color
    }

    /**
     * Sets bottom bar icons color.
     */
    fun setBottomBarButtonsColor(color: Int) {
        editPolygonConfiguration[CroppingConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR.key] = color
    }

    /**
     * Sets background color.
     */
    fun setBackgroundColor(color: Int) {
        editPolygonConfiguration[CroppingConfigurationParams.BACKGROUND_COLOR.key] = color
    }

    /**
     * Sets Cancel button title.
     */
    fun setCancelButtonTitle(text: String) {
        editPolygonConfiguration[CroppingConfigurationParams.CANCEL_BUTTON_TITLE.key] = text
    }

    /**
     * Sets Rotate button title.
     */
    fun setRotateButtonTitle(text: String) {
        editPolygonConfiguration[CroppingConfigurationParams.ROTATE_BUTTON_TITLE.key] = text
    }

    /**
     * Hides/shows rotate button.
     */
    fun setRotateButtonHidden(rotateButtonHidden: Boolean) {
        // Stored as a Boolean under its own key, separate from the rotate button title, so hiding
        // the button leaves any title entry in place.
        editPolygonConfiguration[CroppingConfigurationParams.ROTATE_BUTTON_HIDDEN.key] = rotateButtonHidden
    }

    /**
     * Sets Reset button title.
     */
    fun setResetButtonTitle(text: String) {
        editPolygonConfiguration[CroppingConfigurationParams.RESET_BUTTON_TITLE.key] = text
    }

    /**
     * Sets Detect button title.
     */
    fun setDetectButtonTitle(text: String) {
        editPolygonConfiguration[CroppingConfigurationParams.DETECT_BUTTON_TITLE.key] = text
    }

    /**
     * Hides/shows Detect/Reset button.
     */
    fun setDetectResetButtonHidden(detectResetButtonHidden: Boolean) {
        // One flag covers both the Detect and Reset buttons, since only one key is written.
        editPolygonConfiguration[CroppingConfigurationParams.DETECT_RESET_BUTTON_HIDDEN.key] = detectResetButtonHidden
    }

    /**
     * Sets Done button title.
     */
    fun setDoneButtonTitle(text: String) {
        editPolygonConfiguration[CroppingConfigurationParams.DONE_BUTTON_TITLE.key] = text
    }

    /**
     * Sets user hint title.
     */
    fun setHintTitle(text: String) {
        editPolygonConfiguration[CroppingConfigurationParams.HINT_TITLE.key] = text
    }

    /**
     * Sets user hint text color.
     */
    fun setHintTitleColor(color: Int) {
        editPolygonConfiguration[CroppingConfigurationParams.HINT_TITLE_COLOR.key] = color
    }

    /**
     * If top and bottom buttons should be displayed with allCaps set to true or false
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        editPolygonConfiguration[CroppingConfigurationParams.USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    /**
     * Accessibility configuration
     */
    fun setAccessibilityConfiguration(accessibilityConfiguration: CroppingAccessibilityConfiguration) {
        // The whole accessibility object becomes a single entry rather than one entry per label
        // and hint.
        editPolygonConfiguration[CroppingConfigurationParams.ACCESSIBILITY_CONFIGURATION.key] = accessibilityConfiguration
    }

    /**
     * If top and bottom buttons (icons) should be swapped
     */
    fun setSwapTopBottomButtons(swap: Boolean) {
        editPolygonConfiguration[CroppingConfigurationParams.SWAP_TOP_BOTTOM_BUTTONS.key] = swap
    }

    /**
     * Applies every value that is set in the JSON configuration.
     */
    fun modifyFromJsonConfiguration(jsonConfig: CroppingJsonConfiguration) {
        // The JSON value is first converted with toSdk to a CameraOrientationMode and then mapped
        // onto the matching OrientationMode. If the field or the conversion result is null, the
        // safe calls skip the setter and no orientation entry is written.
        jsonConfig.orientationLockMode?.toSdk()?.let {
            setOrientationLockMode(when (it) {
                CameraOrientationMode.PORTRAIT -> OrientationMode.PORTRAIT
                CameraOrientationMode.LANDSCAPE -> OrientationMode.LANDSCAPE
            }
            )
        }
        // Each JSON colour is turned into an Int with toSdk before it is stored, so the map only
        // ever holds Int colours.
        jsonConfig.polygonColor?.let { setPolygonColor(it.toSdk()) }
        jsonConfig.anchorPointsColor?.let { setAnchorPointColor(it.toSdk()) }
        jsonConfig.polygonColorMagnetic?.let { setPolygonColorMagnetic(it.toSdk()) }
        // The width is converted with toInt because the setter takes an Int. If the JSON value is
        // a Double, the fraction is dropped toward zero, so 2.7 is stored as 2.
        jsonConfig.polygonLineWidth?.let { setPolygonLineWidth(it.toInt()) }

        jsonConfig.topBarBackgroundColor?.let { setTopBarBackgroundColor(it.toSdk()) }
        // The JSON field topBarButtonsActiveColor fills the key used by setTopBarButtonsColor.
        jsonConfig.topBarButtonsActiveColor?.let { setTopBarButtonsColor(it.toSdk()) }
        jsonConfig.bottomBarBackgroundColor?.let { setBottomBarBackgroundColor(it.toSdk()) }
        jsonConfig.bottomBarButtonsColor?.let { setBottomBarButtonsColor(it.toSdk()) }
        jsonConfig.backgroundColor?.let { setBackgroundColor(it.toSdk()) }

        // Titles are passed through unchanged. Only null is skipped, so a present but empty string
        // is still stored.
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }
        jsonConfig.rotateButtonTitle?.let { setRotateButtonTitle(it) }
        jsonConfig.rotateButtonHidden?.let { setRotateButtonHidden(it) }
        jsonConfig.resetButtonTitle?.let { setResetButtonTitle(it) }
        jsonConfig.detectButtonTitle?.let { setDetectButtonTitle(it) }
        jsonConfig.detectResetButtonHidden?.let { setDetectResetButtonHidden(it) }
        jsonConfig.doneButtonTitle?.let { setDoneButtonTitle(it) }
        jsonConfig.hintTitle?.let { setHintTitle(it) }
        jsonConfig.hintTitleColor?.let { setHintTitleColor(it.toSdk()) }

        // Every call in this method writes a distinct key, so their order does not change the
        // result.
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }
        jsonConfig.swapTopBottomButtons?.let { setSwapTopBottomButtons(it) }
        // The JSON accessibility block is converted with toSdk into a
        // CroppingAccessibilityConfiguration before it is stored.
        jsonConfig.accessibilityConfiguration?.let {
            setAccessibilityConfiguration(it.toSdk())
        }
    }


    /**
     * Provides construction from a JSON string in addition to the plain constructor.
     */
    companion object {

        /**
         * Reads cropping configuration from JSON
         */
        fun fromJson(page: Page, input: String): CroppingConfiguration {
            // Parses with the Gson instance that GsonHelper prepares. If the input is malformed,
            // Gson throws and no configuration is returned.
            val jsonConfig = GsonHelper.prepareGson().fromJson(input, CroppingJsonConfiguration::class.java)
            // apply returns the same instance after the JSON is applied, so the page entry set by
            // the constructor sits alongside every non-null JSON value.
            return CroppingConfiguration(page).apply {
                modifyFromJsonConfiguration(jsonConfig)
            }
        }

    }
}
