/*
 * Holds one flat set of optional display and camera settings: camera module and preview mode,
 * overlay and finder styling, flash, orientation lock, error dialog, top bar colors, button texts
 * and guidance strings. Nested values come from the shared json configuration types and the
 * check-specific standard and guidance string types.
 */
package io.gallero.sdk.ui.view.check.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonDialogButtonStyle
import io.gallero.sdk.ui.configuration.json.JsonDialogStyle
import io.gallero.sdk.ui.configuration.json.JsonFinderAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * No constructor parameter has a default, so every caller must pass all of them, using null for a
 * value left unset. Since each is a nullable var, it can still be reassigned after construction,
 * and equality, hashing and copy cover all of them.
 */
data class CheckRecognizerJsonConfiguration(
    var version: String?,
    var screen: String?,
    var acceptedCheckStandards: List<JsonCheckStandard>?,
    var cameraModule: JsonCameraModule?,
    var cameraOverlayColor: JsonColor?,
    var cancelButtonTitle: String?,
    var cancelButtonHidden: Boolean?,
    var captureHighResolutionImage: Boolean?,
    var enableCameraButtonTitle: String?,
    var enableCameraExplanationText: String?,
    var errorDialogStyle: JsonDialogStyle?,
    var errorDialogButtonStyle: JsonDialogButtonStyle?,
    var errorAlertTitle: String?,
    var errorAlertMessage: String?,
    var errorAlertButtonText: String?,
    var finderAspectRatio: JsonFinderAspectRatio?,
    var finderLineColor: JsonColor?,
    var finderLineWidth: Double?,
    var flashButtonHidden: Boolean?,
    var flashButtonTitle: String?,
    var flashEnabled: Boolean?,
    var orientationLockMode: JsonOrientationLockMode?,
    var topBarBackgroundColor: JsonColor?,
    var topBarButtonsActiveColor: JsonColor?,
    var topBarButtonsInactiveColor: JsonColor?,
    var userGuidanceBackgroundColor: JsonColor?,
    var userGuidanceTextColor: JsonColor?,
    var userGuidanceStringValues: JsonCheckUserGuidanceStrings?,
    var useButtonsAllCaps: Boolean?,
    var cameraPreviewMode: JsonCameraPreviewMode?
)
