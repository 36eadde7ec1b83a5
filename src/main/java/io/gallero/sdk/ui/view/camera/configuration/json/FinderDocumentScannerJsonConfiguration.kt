/*
 * Holds the settings for a document scanner screen with a finder overlay in one value class. The
 * settings cover scoring thresholds, auto-snapping, camera, finder, polygon, shutter button, hint
 * text, top bar, user guidance and accessibility options. Values use the Json-prefixed types
 * imported from the configuration json package. The class has no behavior beyond what a Kotlin
 * data class generates. Every property is a nullable var, so an instance can carry any subset of
 * settings and be changed in place afterwards.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonCapturePhotoQualityPrioritization
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonDocumentDetectorMode
import io.gallero.sdk.ui.configuration.json.JsonFinderAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonImageFilterType
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.configuration.json.JsonSize

/**
 * No parameter has a default value, so a caller must pass every property and use null for any left
 * unset; named arguments keep each value matched to its property if the list changes. As a data
 * class it gets equals, hashCode, toString and copy over all constructor properties, so two
 * instances are equal only when every field matches. Because all fields are vars, changing one
 * alters hashCode, which matters if an instance is stored in a hash-based set or map. No ranges
 * are checked here, so scores, widths, delays and scales accept any Double.
 */
data class FinderDocumentScannerJsonConfiguration(
    var version: String?,
    var screen: String?,
    var acceptedAngleScore: Double?,
    var acceptedSizeScore: Double?,
    var autoSnappingEnabled: Boolean?,
    var autoSnappingSensitivity: Double?,
    var autoSnappingDelay: Double?,
    var cameraModule: JsonCameraModule?,
    var cameraBackgroundColor: JsonColor?,
    var cameraPreviewMode: JsonCameraPreviewMode?,
    var cameraUnavailableExplanationText: String?,
    var cancelButtonTitle: String?,
    var defaultPageFilter: JsonImageFilterType?,
    var detectorMode: JsonDocumentDetectorMode?,
    var enableCameraButtonTitle: String?,
    var enableCameraExplanationText: String?,
    var flashButtonHidden: Boolean?,
    var flashEnabled: Boolean?,
    var forceUserGuidance: Boolean?,
    // Optional Finder overlay configuration
    var finderEnabled: Boolean?,
    var finderLineColor: JsonColor?,
    var finderLineWidth: Double?,
    var cameraOverlayColor: JsonColor?,
    var finderAspectRatio: JsonFinderAspectRatio?,
    var ignoreBadAspectRatio: Boolean?,
    var imageScale: Double?,
    var orientationLockMode: JsonOrientationLockMode?,
    var photoQualityPriorization: JsonCapturePhotoQualityPrioritization?,
    var polygonEnabled: Boolean?,
    var polygonBackgroundColor: JsonColor?,
    var polygonBackgroundColorOK: JsonColor?,
    var polygonColor: JsonColor?,
    var polygonColorOK: JsonColor?,
    var polygonLineWidth: Double?,
    var polygonCornerRadius: Double?,
    var autoSnapProgressColor: JsonColor?,
    var autoSnapProgressLineWidth: Double?,
    var autoSnapProgressEnabled: Boolean?,
    // If true, the document aspect ratio will be locked to the finder aspect ratio.
    var lockDocumentAspectRatioToFinder: Boolean?,
    var shutterButtonAutoInnerColor: JsonColor?,
    var shutterButtonAutoOuterColor: JsonColor?,
    var shutterButtonIndicatorColor: JsonColor?,
    var shutterButtonManualInnerColor: JsonColor?,
    var shutterButtonManualOuterColor: JsonColor?,
    var stopsCameraSessionWhenDisappeared: Boolean?,

    var textHintBadAngles: String?,
    var textHintBadAspectRatio: String?,
    var textHintNothingDetected: String?,
    var textHintOffCenter: String?,
    var textHintOK: String?,
    var textHintTooDark: String?,
    var textHintTooNoisy: String?,
    var textHintTooSmall: String?,

    var topBarBackgroundColor: JsonColor?,
    var topBarButtonsActiveColor: JsonColor?,
    var topBarButtonsInactiveColor: JsonColor?,
    var userGuidanceBackgroundColor: JsonColor?,
    var userGuidanceTextColor: JsonColor?,
    var userGuidanceFontSize: Double?,

    //Document image size limit
    var documentImageSizeLimit: JsonSize?,
    var shutterButtonHidden: Boolean?,

    var textHintEnergySavingActive: String?,
    var useButtonsAllCaps: Boolean?,
    var accessibilityConfiguration: JsonFinderDocumentScannerAccessibilityConfiguration?,
)
