/*
 * Holds a flat set of optional settings for a card scanner screen: texts, colors, visibility
 * flags, flash, finder line, orientation lock and camera preview options. Its color, camera and
 * orientation values use types imported from the shared json configuration package.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * Each property is a nullable var with no default, so a caller must pass all 25 arguments, using
 * null where a value is unset. As a data class, equals, hashCode, copy and toString cover every
 * property. Changing a property after construction also changes hashCode.
 */
data class HealthInsuranceCardScannerJsonConfiguration(
        var version: String?,
        var screen: String?,
        var cameraModule: JsonCameraModule?,
        var cameraOverlayColor: JsonColor?,
        var cancelButtonTitle: String?,
        var cancelButtonHidden: Boolean?,
        var detectionStatusFailedDetectionText: String?,
        var detectionStatusFailedValidationText: String?,
        var detectionStatusSuccessText: String?,
        var enableCameraButtonTitle: String?,
        var enableCameraExplanationText: String?,
        var finderLineColor: JsonColor?,
        var finderLineWidth: Double?,
        var finderTextHint: String?,
        var finderTextHintColor: JsonColor?,
        var flashButtonHidden: Boolean?,
        var flashButtonTitle: String?,
        var flashEnabled: Boolean?,
        var orientationLockMode: JsonOrientationLockMode?,
        var topBarBackgroundColor: JsonColor?,
        var topBarButtonsActiveColor: JsonColor?,
        var topBarButtonsInactiveColor: JsonColor?,
        var useButtonsAllCaps: Boolean?,
        var replaceCancelButtonWithIcon: Boolean?,
        var cameraPreviewMode: JsonCameraPreviewMode?
)
