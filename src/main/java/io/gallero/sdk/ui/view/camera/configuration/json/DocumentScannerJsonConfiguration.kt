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

data class DocumentScannerJsonConfiguration(

    var version : String?,

    var screen : String?,

    /**
     * Accepted angle score of the detected document
     */
    var acceptedAngleScore : Double?,

    /**
     * Accepted size score of the detected document
     */
    var acceptedSizeScore : Double?,


    /**
     * Hides the auto-snapping mode toggle button if set to true
     */
    var autoSnappingButtonHidden : Boolean?,

    /**
     * Title of the auto-snapping mode toggle button.
     */
    var autoSnappingButtonTitle : String?,


    /**
     * If the value is true, the document image is captured automatically.
     * If the value is false, then a user needs to capture the document image manually by pressing the shutter button.
     */
    var autoSnappingEnabled : Boolean?,

    /**
     * Defines the sensitivity for the auto-snapping behavior.
     */
    var autoSnappingSensitivity : Double?,

    /**
     * Defines the delay of the auto-snapping
     */
    var autoSnappingDelay : Double?,

    /**
     * Background color of the bottom bar
     */
    var bottomBarBackgroundColor : JsonColor?,

    /**
     * Color of the buttons on the bottom bar
     */
    var bottomBarButtonsColor : JsonColor?,

    /**
     * Defines whether you want to use a rear or front camera
     */
    var cameraModule : JsonCameraModule?,

    /**
     * Camera preview background color
     */
    var cameraBackgroundColor : JsonColor?,

    /**
     * Selects a camera preview mode
     */
    var cameraPreviewMode : JsonCameraPreviewMode?,

    /**
     * Placeholder text displayed when the camera is not available
     */
    var cameraUnavailableExplanationText : String?,

    /**
     * Hides the cancel button if set to true
     */
    var cancelButtonHidden : Boolean?,

    /**
     * Cancel button text
     */
    var cancelButtonTitle : String?,

    /**
     * Filter type applied to the scanned page images
     */
    var defaultPageFilter : JsonImageFilterType?,

    /**
     * Defines how the document detection works
     */
    var detectorMode : JsonDocumentDetectorMode?,

    /**
     * Enable camera button title
     */
    var enableCameraButtonTitle : String?,

    /**
     * Enable camera explanation text
     */
    var enableCameraExplanationText : String?,


    /**
     * Hides the flash button if set to true
     */
    var flashButtonHidden : Boolean?,

    /**
     * Flash button text.
     */
    var flashButtonTitle : String?,

    /**
     * If the value is true, then the flash LED is turned ON.
     * If the value is false, then the flash LED is turned OFF.
     */
    var flashEnabled : Boolean?,

    /**
     * If the value is true, the hints which guide a user to take the best possible picture of a document are shown
     */
    var forceUserGuidance : Boolean?,

    /**
     * Set this value to true if you want the document detector to run even though the camera aspect ratio does not match the required aspect ratios.
     */
    var ignoreBadAspectRatio : Boolean?,

    /**
     * Defines the scale of the document image
     */
    var imageScale : Double?,

    /**
     * Hides the multi-page button if set to true
     */
    var multiPageButtonHidden : Boolean?,

    /**
     * Multi-page button text.
     */
    var multiPageButtonTitle : String?,


    /**
     * If the value is true, then multiple pictures of documents can be taken one by one.
     * If the value is false, then the scanner finishes after the first snapped document.
     */
    var multiPageEnabled : Boolean?,

    /**
     * Locks the orientation of the document scanner
     */
    var orientationLockMode : JsonOrientationLockMode?,

    /**
     * Page counter button text.
     */
    var pageCounterButtonTitle : String?,


    /**
     * Camera photo quality prioritization vs speed
     */
    var photoQualityPriorization : JsonCapturePhotoQualityPrioritization?,

    /**
     * Background color of the document detection polygon
     */
    var polygonBackgroundColor : JsonColor?,

    /**
     * Background color of the document detection polygon if the detection result is OK
     */
    var polygonBackgroundColorOK : JsonColor?,

    /**
     * Color of the document detection polygon
     */
    var polygonColor : JsonColor?,

    /**
     * Color of the document detection polygon if the detection result is OK
     */
    var polygonColorOK : JsonColor?,

    /**
     * Line width of the document detection polygon
     */
    var polygonLineWidth : Double?,

    /**
     * Corner radius of the document detection polygon
     */
    var polygonCornerRadius : Double?,

    /**
     * Color of the auto-snap progress bar
     */
    var polygonAutoSnapProgressColor : JsonColor?,

    /**
     * Line width of the auto-snap progress bar
     */
    var polygonAutoSnapProgressLineWidth : Double?,

    /**
     * If the value is true, then the auto-snap progress bar visualizes the progress for a stable document detection.
     */
    var polygonAutoSnapProgressEnabled : Boolean?,

    /**
     * Specifies a list of required aspect ratios
     */
    var requiredAspectRatios : List<JsonFinderAspectRatio>?,


    /**
     * Shutter button inner color in the auto-detection mode
     */
    var shutterButtonAutoInnerColor : JsonColor?,

    /**
     * Shutter button outer stroke color in the auto-detection mode
     */
    var shutterButtonAutoOuterColor : JsonColor?,

    /**
     * Shutter button indicator color
     */
    var shutterButtonIndicatorColor : JsonColor?,

    /**
     * Shutter button inner color in the manual-detection mode
     */
    var shutterButtonManualInnerColor : JsonColor?,

    /**
     * Shutter button outer stroke color in the manual-detection mode
     */
    var shutterButtonManualOuterColor : JsonColor?,


    /**
     * Stops the camera session when the screen disappears.
     */
    var stopsCameraSessionWhenDisappeared : Boolean?,


    /**
     * Hint text for the case when the detected angles are bad
     */
    var textHintBadAngles : String?,

    /**
     * Hint text for the case when the detected aspect ratio is bad
     */
    var textHintBadAspectRatio : String?,

    /**
     * Hint text for the case when no document is detected
     */
    var textHintNothingDetected : String?,

    /**
     * Hint text for the case when the detected document is off center
     */
    var textHintOffCenter : String?,

    /**
     * Hint text for the case when a document is detected and ready for capture
     */
    var textHintOK : String?,

    /**
     * Hint text for the case when the whole screen is too dark to detect a document
     */
    var textHintTooDark : String?,

    /**
     * Hint text for the case when the whole screen is too noisy to detect a document
     */
    var textHintTooNoisy : String?,

    /**
     * Hint text for the case when the document is too small
     */
    var textHintTooSmall : String?,

    /**
     * Background color of the Top-Bar
     */
    var topBarBackgroundColor : JsonColor?,

    /**
     * Color of the active buttons on the top bar
     */
    var topBarButtonsActiveColor : JsonColor?,

    /**
     * Color of the inactive buttons on the top bar
     */
    var topBarButtonsInactiveColor : JsonColor?,

    /**
     * Background color of the user guidance hints
     */
    var userGuidanceBackgroundColor : JsonColor?,

    /**
     * Text color of the user guidance hints
     */
    var userGuidanceTextColor : JsonColor?,

    /**
     * Font size of the user guidance hint
     */
    var userGuidanceFontSize : Double?,

    /**
     * Size limit of the document image
     */
    var documentImageSizeLimit : JsonSize?,


    /**
     * Hides the shutter button if set to true
     */
    var shutterButtonHidden : Boolean?,

    /**
     * Text hint that is displayed in the energy saving low camera mode
     */
    var textHintEnergySavingActive : String?,

    /**
     * Maximum number of pages that should be scanned.
     */
    var maxNumberOfPages : Int?,

    /**
     * If set to true then all text on buttons will be in capital letters.
     */
    var useButtonsAllCaps : Boolean?,

    /**
     * Configuration with text descriptions for vision impaired usage.
     * @see JsonDocumentScannerAccessibilityConfiguration
     */
    var accessibilityConfiguration : JsonDocumentScannerAccessibilityConfiguration?

)
