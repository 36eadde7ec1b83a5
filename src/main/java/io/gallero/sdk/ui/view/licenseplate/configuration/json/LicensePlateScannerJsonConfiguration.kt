package io.gallero.sdk.ui.view.licenseplate.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonDialogButtonStyle
import io.gallero.sdk.ui.configuration.json.JsonDialogStyle
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * License plate scanner's Json Configuration.
 *
 *
 * Json strings can be converted to LicensePlateScannerJsonConfiguration objects using any Json library you want. Below are instructions for some individual libraries.
 *
 *  *
 * With Google's gson library it is pretty easy to create a configuration from Json strings:
 *
 * `String jsonString = ...;<br></br>Gson gson = new Gson();<br></br>LicensePlateScannerJsonConfiguration configuration = gson.fromJson(jsonString, LicensePlateScannerJsonConfiguration.class);`
 *
 *
 *  *
 * Also you can use `ObjectMapper` from the Jackson library
 * to convert the given Json strings to `LicensePlateScannerJsonConfiguration` objects:
 *
 * `String jsonString = ...;<br></br>ObjectMapper mapper = new ObjectMapper();<br></br>LicensePlateScannerJsonConfiguration configuration = mapper.readValue(jsonString, LicensePlateScannerJsonConfiguration.class);`
 *
 *
 */
data class LicensePlateScannerJsonConfiguration(
        /**
         * Recommended version
         */
        var version:String?,
        /**
         * Recommended screen
         */
        var screen:String?,
        /**
         * Companion configuration for the CameraModule. JsonLicensePlateScannerConfiguration is NOT derived
         * from CameraModuleConfiguration but it COMPOSITES many of its properties.
         */
        var cameraModule:JsonCameraModule?,
        /**
         *  [LicensePlateScannerView] background color
         */
        var cameraOverlayColor:JsonColor?,
        /**
         * Cancel (Home) button title
         */
        var cancelButtonTitle:String?,
        /**
         * Allow to hide cancel button
         */
        var cancelButtonHidden:Boolean?,
        /**
         * Properties of the confirmation dialog shown before returning the recognition result
         */
        var confirmationDialogStyle:JsonDialogStyle?,
        var confirmationDialogConfirmButtonStyle:JsonDialogButtonStyle?,
        var confirmationDialogRetryButtonStyle:JsonDialogButtonStyle?,
        var enableCameraButtonTitle:String?,
        var enableCameraExplanationText:String?,
        /**
         * The settings for the finder line frame
         */
        var finderLineColor:JsonColor?,
        var finderLineWidth:Double?,
        var finderTextHint:String?,
        var finderTextHintColor:JsonColor?,
        var finderPreferredHeight:Double?,
        var flashButtonHidden:Boolean?,
        var flashButtonTitle:String?,
        var flashEnabled:Boolean?,
        /**
         * Choose how auto-rotation should behave
         */
        var orientationLockMode:JsonOrientationLockMode?,
        /**
         * Top bar background color
         */
        var topBarBackgroundColor:JsonColor?,
        /**
         * Colors of the buttons on the top bar
         */
        var topBarButtonsActiveColor:JsonColor?,
        var topBarButtonsInactiveColor:JsonColor?,
        /**
         * Minimum number of the frames (images from camera) that are having similar results
         * can be used to trigger the confirmation dialog
         */
        var minNumberOfRequiredFramesWithEqualRecognitionResult:Int?,
        var maximumNumberOfAccumulatedFrames:Int?,
        /**
         * All the labels on buttons should be formatted in all caps
         */
        var useButtonsAllCaps:Boolean?,
        /**
         * Threshold shake time (ms) after an image being processed,
         * when accelerometer wants you to retry detection.
         */
        var significantShakeDelay:Long?,
        /**
         * You are able to choose different strategies:
         * USE_CONFIRMATION_DIALOG - scan result will be shown in the Confirmation Dialog,
         * AUTO_CLOSING - Scanning process will be finished immediately after scan result is recognized,
         * MANUAL_CLOSING - Screen in which you need to close manually will appear with scanning results
         */
        var scanStrategy:JsonLicensePlateScanStrategy?,
        /**
         * The title of the confirmation dialog
         */
        var confirmationDialogTitle:String?,
        /**
         * The message of the confirmation dialog
         */
        var confirmationDialogMessage:String?,
        /**
         * Confirm and retry buttons titles of the confirmation dialog
         */
        var confirmationDialogConfirmButtonTitle:String?,
        var confirmationDialogRetryButtonTitle:String?,
        /**
         * Confirmation dialog accent color
         */
        var confirmationDialogAccentColor:JsonColor?,
        /**
         * Should the bottom button be filled with a color
         */
        var confirmationDialogConfirmButtonFilled:Boolean?,
        /**
         * The text color of the filled button
         */
        var confirmationDialogConfirmButtonFilledTextColor:JsonColor?,
        /**
         * Replace the Cancel button on the top bar with Close icon
         */
        var replaceCancelButtonWithIcon:Boolean?,
        var cameraPreviewMode: JsonCameraPreviewMode?
) {
    // Overriding toString replaces the text the data class would otherwise generate, so this
    // string is the only place that decides what gets printed. The generated equals, hashCode,
    // copy and componentN functions still cover every constructor property. A property added to
    // the constructor is picked up by those automatically but not by this method. It will be
    // missing from the output until it is also added here. Keep the entries in constructor order
    // so the output lines up with the declaration.
    override fun toString(): String {
        return "LicensePlateScannerJsonConfiguration(version=$version, screen=$screen, cameraModule=$cameraModule, cameraOverlayColor=$cameraOverlayColor, cancelButtonTitle=$cancelButtonTitle, cancelButtonHidden=$cancelButtonHidden, confirmationDialogStyle=$confirmationDialogStyle, confirmationDialogConfirmButtonStyle=$confirmationDialogConfirmButtonStyle, confirmationDialogRetryButtonStyle=$confirmationDialogRetryButtonStyle, enableCameraButtonTitle=$enableCameraButtonTitle, enableCameraExplanationText=$enableCameraExplanationText, finderLineColor=$finderLineColor, finderLineWidth=$finderLineWidth, finderTextHint=$finderTextHint, finderTextHintColor=$finderTextHintColor, finderPreferredHeight=$finderPreferredHeight, flashButtonHidden=$flashButtonHidden, flashButtonTitle=$flashButtonTitle, flashEnabled=$flashEnabled, orientationLockMode=$orientationLockMode, topBarBackgroundColor=$topBarBackgroundColor, topBarButtonsActiveColor=$topBarButtonsActiveColor, topBarButtonsInactiveColor=$topBarButtonsInactiveColor, minNumberOfRequiredFramesWithEqualRecognitionResult=$minNumberOfRequiredFramesWithEqualRecognitionResult, maximumNumberOfAccumulatedFrames=$maximumNumberOfAccumulatedFrames, useButtonsAllCaps=$useButtonsAllCaps, significantShakeDelay=$significantShakeDelay, scanStrategy=$scanStrategy, confirmationDialogTitle=$confirmationDialogTitle, confirmationDialogMessage=$confirmationDialogMessage, confirmationDialogConfirmButtonTitle=$confirmationDialogConfirmButtonTitle, confirmationDialogRetryButtonTitle=$confirmationDialogRetryButtonTitle, confirmationDialogAccentColor=$confirmationDialogAccentColor, confirmationDialogConfirmButtonFilled=$confirmationDialogConfirmButtonFilled, confirmationDialogConfirmButtonFilledTextColor=$confirmationDialogConfirmButtonFilledTextColor, replaceCancelButtonWithIcon=$replaceCancelButtonWithIcon, cameraPreviewMode=$cameraPreviewMode)"
    }
}
