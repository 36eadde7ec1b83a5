/*
 * Holds one set of cropping screen settings: button and hint titles, colors for the background,
 * bars, buttons and crop polygon, visibility flags, the orientation lock mode, the polygon line
 * width and nested accessibility settings. All properties are nullable with no defaults, so every
 * caller must pass each argument explicitly, using null where a value is absent.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * As a data class, equals, hashCode, toString and copy are generated from all 24 constructor
 * properties. Because they are all var, changing one after placing an instance in a hash-based set
 * or map changes its hash code.
 */
data class CroppingJsonConfiguration(
    var version: String?,
    var screen: String?,
    var cancelButtonTitle: String?,
    var hintTitle: String?,
    var hintTitleColor: JsonColor?,
    var backgroundColor: JsonColor?,
    var rotateButtonTitle: String?,
    var resetButtonTitle: String?,
    var detectButtonTitle: String?,
    var doneButtonTitle: String?,
    var rotateButtonHidden: Boolean?,
    var detectResetButtonHidden: Boolean?,
    var orientationLockMode: JsonOrientationLockMode?,
    var polygonColor: JsonColor?,
    var anchorPointsColor: JsonColor?,
    var polygonColorMagnetic: JsonColor?,
    var polygonLineWidth: Double?,
    var topBarBackgroundColor: JsonColor?,
    var topBarButtonsActiveColor: JsonColor?,
    var bottomBarBackgroundColor: JsonColor?,
    var bottomBarButtonsColor: JsonColor?,
    var useButtonsAllCaps: Boolean?,
    var swapTopBottomButtons: Boolean?,
    var accessibilityConfiguration: JsonCroppingAccessibilityConfiguration?
)
