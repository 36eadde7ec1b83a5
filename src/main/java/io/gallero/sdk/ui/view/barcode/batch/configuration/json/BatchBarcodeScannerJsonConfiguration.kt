/*
 * Holds one flat set of optional settings for a batch barcode scanning screen. The settings cover
 * the camera and zoom, the finder, the top bar and buttons, display texts and colors, accepted
 * barcode and document formats, and decoding options. Structured values use types from the shared
 * configuration package. The class only stores values and has no behaviour of its own.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonCodeDensity
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonEngineMode
import io.gallero.sdk.ui.configuration.json.JsonFinderAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonMSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.configuration.json.JsonSelectionOverlayConfiguration
import io.gallero.sdk.ui.configuration.json.JsonZoomRange

/**
 * Every property is a nullable var with no default, so each constructor call must pass every
 * argument, using null where a setting is absent. The class checks nothing. A minimumTextLength
 * above maximumTextLength, or a cameraZoomFactor outside cameraZoomRange, is kept exactly as
 * given. As a data class it compares by value, and copy can build a variant with a few settings
 * changed. Because the properties are mutable, changing one after the instance is used as a hash
 * key changes its hashCode.
 */
data class BatchBarcodeScannerJsonConfiguration(
    var version: String?,
    var screen: String?,
    var acceptedDocumentFormats: List<JsonBarcodeDocumentFormat>?,
    var cameraOverlayColor: JsonColor?,
    var cameraModule: JsonCameraModule?,
    var cameraZoomFactor: Double?,
    var cameraZoomRange: JsonZoomRange?,
    var cancelButtonHidden: Boolean?,
    var cancelButtonTitle: String?,
    var doubleTapToZoomEnabled: Boolean?,
    var pinchToZoomEnabled: Boolean?,
    var shouldAnimateZooming: Boolean?,
    var engineMode: JsonEngineMode?,
    var finderLineColor: JsonColor?,
    var finderLineWidth: Double?,
    var finderTextHint: String?,
    var finderTextHintColor: JsonColor?,
    var finderAspectRatio: JsonFinderAspectRatio?,
    var flashButtonHidden: Boolean?,
    var flashButtonTitle: String?,
    var flashEnabled: Boolean?,
    var focusLockEnabled: Boolean?,
    var focusLockPosition: Double?,
    var orientationLockMode: JsonOrientationLockMode?,
    var minimumTextLength: Int?,
    var maximumTextLength: Int?,
    var minimum1DBarcodesQuietZone: Int?,
    var minFocusDistanceLock: Boolean?,
    var stripCheckDigits: Boolean?,
    var successBeepEnabled: Boolean?,
    var topBarBackgroundColor: JsonColor?,
    var topBarButtonsColor: JsonColor?,
    var topBarButtonsInactiveColor: JsonColor?,
    var barcodeFormats: List<JsonBarcodeFormat>?,
    var useButtonsAllCaps: Boolean?,
    var gs1DecodingEnabled: Boolean?,
    var msiPlesseyChecksumAlgorithm: JsonMSIPlesseyChecksumAlgorithm?,
    var lowPowerMode: Boolean?,
    var barcodesCountText: String?,
    var barcodesCountTextColor: JsonColor?,
    var clearButtonTitle: String?,
    var detailsActionColor: JsonColor?,
    var detailsBackgroundColor: JsonColor?,
    var detailsPrimaryColor: JsonColor?,
    var deleteButtonTitle: String?,
    var enableCameraButtonTitle: String?,
    var enableCameraExplanationText: String?,
    var fetchingStateText: String?,
    var noBarcodesTitle: String?,
    var submitButtonTitle: String?,
    var codeDensity: JsonCodeDensity?,
    var replaceCancelButtonWithIcon: Boolean?,
    var cameraPreviewMode: JsonCameraPreviewMode?,
    var autoCancelTimeout: Int?,
    var initialScanDelay: Double?,
    var overlayConfiguration: JsonSelectionOverlayConfiguration?
)
