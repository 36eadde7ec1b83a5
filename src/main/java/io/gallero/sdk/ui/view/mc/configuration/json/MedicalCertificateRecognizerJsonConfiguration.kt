/*
 * Holds the settings of a medical certificate recognizer screen as flat values, with no logic of
 * its own. Camera, finder, top bar, user guidance, result and error dialog settings sit side by
 * side, with colors, styles and aspect ratios typed as the shared Json wrapper types.
 */
package io.gallero.sdk.ui.view.mc.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonDialogButtonStyle
import io.gallero.sdk.ui.configuration.json.JsonDialogStyle
import io.gallero.sdk.ui.configuration.json.JsonFinderAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * Every property is a nullable var with no default, so each constructor call must pass a value or
 * null for all of them. As a data class, equals, hashCode and toString cover every property, and
 * copy is shallow, so a copy shares its nested objects with the original. Changing a property
 * after using the object as a map key changes its hashCode.
 */
data class MedicalCertificateRecognizerJsonConfiguration(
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
    var flashButtonHidden: Boolean?,
    var flashButtonTitle: String?,
    var flashEnabled: Boolean?,
    var orientationLockMode: JsonOrientationLockMode?,
    var topBarBackgroundColor: JsonColor?,
    var topBarButtonsActiveColor: JsonColor?,
    var topBarButtonsInactiveColor: JsonColor?,
    var useButtonsAllCaps: Boolean?,
    var userGuidanceBackgroundColor: JsonColor?,
    var userGuidanceTextColor: JsonColor?,
    var userGuidanceHidden: Boolean?,
    var recognizePatientInfo: Boolean?,
    var returnCroppedDocumentImage: Boolean?,
    var errorDialogStyle: JsonDialogStyle?,
    var errorDialogTitle: String?,
    var errorDialogAccentColor: JsonColor?,
    var errorDialogMessage: String?,
    var errorDialogOkButton: String?,
    var errorDialogOkButtonFilled: Boolean?,
    var errorDialogOkButtonFilledTextColor: JsonColor?,
    var errorDialogButtonStyle: JsonDialogButtonStyle?,
    var showFinderOverlay: Boolean?,
    var userGuidanceStrings: JsonMedicalCertificateUserGuidanceStrings?,
    var cameraPreviewMode: JsonCameraPreviewMode?,
    var finderAspectRatio: JsonFinderAspectRatio?,
    var finderSecondaryAspectRatio: JsonFinderAspectRatio?
)
