/*
 * Holds one flat record of optional scanner settings: camera, flash and orientation options,
 * colors, button texts, text-recognition frame limits, languages and a single step value. It has
 * no logic of its own and only stores what it is given.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * Every property is a nullable var with no default, so each one, even null, must be passed to the
 * constructor and can be reassigned later. As a data class, equals, hashCode and copy cover all
 * the properties, and copy shares the same supportedLanguages list reference.
 */
public data class TextDataScannerJsonConfiguration(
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
    var finderTextHintColor: JsonColor?,
    var flashButtonHidden: Boolean?,
    var flashButtonTitle: String?,
    var flashEnabled: Boolean?,
    var orientationLockMode: JsonOrientationLockMode?,
    var topBarBackgroundColor: JsonColor?,
    var topBarButtonsActiveColor: JsonColor?,
    var topBarButtonsInactiveColor: JsonColor?,
    var wordBoxHighlightColor: JsonColor?,
    var wordBoxHighlightEnabled: Boolean?,
    var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int?,
    var maximumNumberOfAccumulatedFrames: Int?,
    var supportedLanguages: List<String>?,
    var ocrResolutionLimit: Long?,
    var useButtonsAllCaps: Boolean?,
    var replaceCancelButtonWithIcon: Boolean?,
    var cameraPreviewMode: JsonCameraPreviewMode?,
    var textDataScannerStep: JsonTextDataScannerStep?
)
