/*
 * Holds the settings for the MRZ scanner screen as one flat record of nullable, mutable
 * properties. Colors, camera module, preview mode, finder aspect ratio and orientation lock use
 * their own Json types from the shared configuration package.
 */
package io.gallero.sdk.ui.view.mrz.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonFinderAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * No constructor parameter has a default, so callers must pass all 25 values, using null where a
 * setting is absent. The data class's equals, hashCode and copy cover every property.
 */
data class MrzScannerJsonConfiguration(
    var version: String?,
    var screen: String?,
    var cameraModule: JsonCameraModule?,
    var cameraOverlayColor: JsonColor?,
    var cancelButtonTitle: String?,
    var cancelButtonHidden: Boolean?,
    var enableCameraButtonTitle: String?,
    var enableCameraExplanationText: String?,
    var finderLineColor: JsonColor?,
    var finderLineWidth: Double?,
    var finderTextHint: String?,
    var finderTextHintColor: JsonColor?,
    var finderAspectRatio: JsonFinderAspectRatio?,
    var flashButtonHidden: Boolean?,
    var flashButtonTitle: String?,
    var flashEnabled: Boolean?,
    var orientationLockMode: JsonOrientationLockMode?,
    var successBeepEnabled: Boolean?,
    var topBarBackgroundColor: JsonColor?,
    var topBarButtonsActiveColor: JsonColor?,
    var topBarButtonsInactiveColor: JsonColor?,
    var useButtonsAllCaps: Boolean?,
    var replaceCancelButtonWithIcon: Boolean?,
    var cameraPreviewMode: JsonCameraPreviewMode?,
    var autoCancelTimeout: Double?
)
