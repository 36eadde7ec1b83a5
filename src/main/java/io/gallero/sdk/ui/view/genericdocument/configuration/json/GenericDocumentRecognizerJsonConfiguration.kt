/*
 * Holds, as one flat record, the settings of a generic document recognizer screen: camera module,
 * preview mode, orientation lock and flash options, colors for the top bar, finder, field
 * confidence levels, tips and details view, button and label texts, and lists of accepted document
 * types, field and document display rules and excluded field types.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * Every property is a nullable var with no default, so a caller must pass each argument, with null
 * for any unset value. Only acceptedDocumentTypes allows null elements inside its list. The
 * generated equals, hashCode, toString and copy cover every property, so changing a var changes
 * the hash of an instance already stored in a hash-based collection.
 */
data class GenericDocumentRecognizerJsonConfiguration(
    var version: String?,
    var screen: String?,
    var flashEnabled: Boolean?,
    var orientationLockMode: JsonOrientationLockMode?,
    var cameraModule: JsonCameraModule?,
    var topBarBackgroundColor: JsonColor?,
    var topBarButtonsActiveColor: JsonColor?,
    var topBarButtonsInactiveColor: JsonColor?,
    var cameraOverlayColor: JsonColor?,
    var finderLineColor: JsonColor?,
    var finderLineWidth: Double?,
    var fieldsCountTextColor: JsonColor?,
    var fieldConfidenceHighColor: JsonColor?,
    var fieldConfidenceModerateColor: JsonColor?,
    var fieldConfidenceLowColor: JsonColor?,
    var fieldConfidenceTextColor: JsonColor?,
    var tipTextColor: JsonColor?,
    var tipBackgroundColor: JsonColor?,
    var detailsBackgroundColor: JsonColor?,
    var detailsPrimaryColor: JsonColor?,
    var detailsActionColor: JsonColor?,
    var detailsSectionHeaderTextColor: JsonColor?,
    var detailsSectionHeaderBackgroundColor: JsonColor?,
    var cancelButtonTitle: String?,
    var cancelButtonHidden: Boolean?,
    var clearButtonTitle: String?,
    var submitButtonTitle: String?,
    var fieldsCountText: String?,
    var confidenceValue: String?,
    var scanBackSideTitle: String?,
    var scanFrontSideTitle: String?,
    var startScanningTitle: String?,
    var scannedEverythingTitle: String?,
    var emptyValueTitle: String?,
    var enableCameraButtonTitle: String?,
    var enableCameraExplanationText: String?,
    var imageTitle: String?,
    var noDataTitle: String?,
    var acceptedDocumentTypes: List<JsonGenericDocumentType?>?,
    var sharpnessAcceptanceFactor: Double?,
    var fieldsDisplayConfiguration: List<JsonFieldsDisplayConfiguration>?,
    var documentsDisplayConfiguration: List<JsonDocumentsDisplayConfiguration>?,
    var excludedFieldTypes: List<String>?,
    var flashButtonHidden: Boolean?,
    var flashButtonTitle: String?,
    var useButtonsAllCaps: Boolean?,
    var replaceCancelButtonWithIcon: Boolean?,
    var cameraPreviewMode: JsonCameraPreviewMode?,
)
