package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerAdditionalConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.io.Serializable
import java.util.EnumSet
import java.util.HashMap

/**
 * Defines the options for a Common Barcode Scanner screen.
 */
open class CommonBarcodeScannerConfiguration {

    /**
     * Each setter stores its value under the key of one CommonBarcodeScannerConfigurationParams
     * entry; a key that was never set is simply absent from this map. Setting a key again
     * overwrites the previous value.
     */
    val scanningConfiguration: MutableMap<String, Serializable> = HashMap()

    /**
     * Sets a barcode filter.
     *
     * @param barcodeFilter Barcode filter.
     */
    fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) {
        // The filter is stored as a Serializable map value, so the filter instance itself has to
        // be Serializable.
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.BARCODE_FILTER.key] =
            barcodeFilter
    }

    /**
     * Sets filter for allowed barcode formats.
     *
     * @param barcodeFormat List of accepted barcode formats.
     */
    fun setBarcodeFormatsFilter(barcodeFormat: ArrayList<BarcodeFormat>) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.BARCODE_FORMATS_FILTER.key] =
            barcodeFormat
    }

    /**
     * Sets engine mode that will be applied during decoding.
     *
     * @param engineMode Engine mode.
     * @see [EngineMode]
     */
    fun setEngineMode(engineMode: EngineMode) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.ENGINE_MODE.key] = engineMode
    }

    /**
     * Sets accepted barcode document formats.
     *
     * @param documentFormats Document formats.
     * @see [BarcodeDocumentFormat]
     */
    fun setAcceptedDocumentFormats(documentFormats: ArrayList<BarcodeDocumentFormat>) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.ACCEPTED_DOCUMENT_FORMATS.key] =
            documentFormats
    }

    /**
     * Turns the flash light ON or OFF.
     *
     * @param flashEnabled `true` or `false`.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.FLASH_ENABLED.key] =
            flashEnabled
    }

    /**
     * Sets a Screen orientation mode.
     *
     * @param cameraOrientationMode
     * @see [CameraOrientationMode]
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.ORIENTATION_LOCK_MODE.key] =
            cameraOrientationMode
    }

    /**
     * Enables or disables a beep (notification sound) after a successful barcode scan.
     *
     * @param successBeepEnabled Enabled or not.
     */
    fun setSuccessBeepEnabled(successBeepEnabled: Boolean) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.SUCCESS_BEEP_ENABLED.key] =
            successBeepEnabled
    }

    /**
     * Background color for the top bar of the barcode scanner screen.
     *
     * @param topBarBackgroundColor Color in ARGB.
     */
    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] =
            topBarBackgroundColor
    }

    /**
     * Color of the top bar buttons as the icon tint.
     *
     * @param topBarButtonsColor Color in ARGB.
     */
    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] =
            topBarButtonsColor
    }

    /**
     * Color of inactive top bar button icons.
     *
     * @param topBarButtonsInactiveColor inactive color in ARGB
     */
    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] =
            topBarButtonsInactiveColor
    }

    /**
     * Background color of the camera overlay (where the barcode scanner finder is located).
     *
     * @param cameraOverlayColor Color in ARGB.
     * @see .setFinderAspectRatio
     */
    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CAMERA_OVERLAY_COLOR.key] =
            cameraOverlayColor
    }

    /**
     * Sets the aspect ratio of the finder.
     *
     * @param finderAspectRatio Aspect ratio (width and height)
     * @see [AspectRatio]
     */
    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.FINDER_ASPECT_RATIO.key] =
            finderAspectRatio
    }

    /**
     * Sets the width of the finder lines.
     *
     * @param finderLineWidth The line width.
     * @see .setFinderAspectRatio
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.FINDER_LINE_WIDTH.key] =
            finderLineWidth
    }

    /**
     * Sets the color of the finder lines in ARGB.
     *
     * @param finderLineColor The line color.
     * @see .setFinderAspectRatio
     */
    fun setFinderLineColor(finderLineColor: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.FINDER_LINE_COLOR.key] =
            finderLineColor
    }

    /**
     * Sets the color of the finder hint text in ARGB.
     *
     * @param finderTextHintColor The text color.
     * @see .setFinderAspectRatio
     */
    fun setFinderTextHintColor(finderTextHintColor: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.FINDER_TEXT_HINT_COLOR.key] =
            finderTextHintColor
    }

    /**
     * Sets whether all text on buttons is displayed in capitals.
     *
     * @param allCaps Use all capitals
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] =
            allCaps
    }

    /**
     * Sets the number of seconds after which the scanner cancels automatically.
     *
     * @param seconds Timeout in seconds.
     */
    fun setAutoCancelTimeout(seconds: Int) {
        // The value is stored as given, with no check on its sign or range.
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.AUTO_CANCEL_TIMEOUT.key] =
            seconds
    }

    /**
     * Sets the initial zoom factor to use for the camera on the scanner screen.
     *
     * @param zoomFactor Zoom factor (such as, 1.0, 2.0, ...).
     */
    fun setCameraZoomFactor(zoomFactor: Float) {
        // The factor is stored as given and is not checked against a zoom range set through
        // setCameraZoomRange.
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CAMERA_ZOOM_FACTOR.key] =
            zoomFactor
    }

    /**
     * Sets the zoom range for the camera on the scanner screen.
     *
     * @param zoomRange [ZoomRange]
     */
    fun setCameraZoomRange(zoomRange: ZoomRange) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CAMERA_ZOOM_RANGE.key] =
            zoomRange
    }

    /**
     * Sets the camera module to use.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CAMERA_MODULE.key] =
            cameraModule
    }

    /**
     * Sets the camera preview mode.
     *
     * @param cameraPreviewMode
     * @see [CameraPreviewMode]
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CAMERA_PREVIEW_MODE.key] =
            cameraPreviewMode
    }

    /**
     * Locks or unlocks the focus at the minimum focus distance.
     *
     * @param lock Activates (`true`) or deactivates (`false`) the focus lock.
     */
    fun setMinFocusDistanceLock(lock: Boolean) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.LOCK_MIN_FOCUS_DISTANCE.key] =
            lock
    }

    /**
     * Sets the title of the cancel button.
     *
     * @param cancelButtonTitle The Title.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CANCEL_BUTTON_TITLE.key] =
            cancelButtonTitle
    }

    /**
     * Sets the icon of the cancel button.
     *
     * @param cancelButtonIcon The icon resource id.
     */
    fun setCancelButtonIcon(cancelButtonIcon: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CANCEL_BUTTON_ICON.key] =
            cancelButtonIcon
    }

    /**
     * Sets the hint text to appear on the finder.
     *
     * @param finderTextHint The hint text.
     */
    fun setFinderTextHint(finderTextHint: String) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.FINDER_TEXT_HINT.key] =
            finderTextHint
    }

    /**
     * Sets the text to prompt the user to grant the camera permission.
     *
     * @param enableCameraExplanationText The text.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] =
            enableCameraExplanationText
    }

    /**
     * Sets the text of the button prompting the user to grant the camera permission.
     *
     * @param enableCameraButtonTitle The title.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] =
            enableCameraButtonTitle
    }

    /**
     * Sets the additional configuration parameters for setting more barcode detection and recognition
     * options.
     *
     * @param additionalConfiguration Configuration instance containing additional barcode configuration properties for
     * 2D and 1D barcodes such as minimum text length, quiet zone and GS1 decoding.
     */
    fun setAdditionalDetectionParameters(additionalConfiguration: BarcodeScannerAdditionalConfiguration) {
        // One call writes all eight additional parameters at once, overwriting any value each key
        // held before.
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.MINIMUM_TEXT_LENGTH.key] =
            additionalConfiguration.minimumTextLength
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.MAXIMUM_TEXT_LENGTH.key] =
            additionalConfiguration.maximumTextLength
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.MINIMUM_1D_QUIET_ZONE_SIZE.key] =
            additionalConfiguration.minimum1DQuietZoneSize
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.GS1_DECODING_ENABLED.key] =
            additionalConfiguration.gs1DecodingEnabled
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.MSI_PLESSEY_CHECKSUM_ALGORITHMS.key] =
            additionalConfiguration.msiPlesseyChecksumAlgorithms
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.STRIP_CHECK_DIGITS.key] =
            additionalConfiguration.stripCheckDigits
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.LOW_POWER_MODE.key] =
            additionalConfiguration.lowPowerMode
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CODE_DENSITY.key] =
            additionalConfiguration.codeDensity
    }

    /**
     * Sets Barcode Selection Overlay Configuration.
     *
     * @param configuration [SelectionOverlayConfiguration] instance.
     */
    fun setSelectionOverlayConfiguration(configuration: SelectionOverlayConfiguration) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.BARCODE_SELECTION_OVERLAY_CONFIGURATION.key] =
            configuration
    }

    /**
     * Specify the time (in milliseconds) until scanning starts.
     * @param milliseconds time in ms
     */
    fun setInitialScanDelayMs(milliseconds: Long) {
        // The value is stored under the INITIAL_SCAN_TIMEOUT key although the setter name speaks
        // of a delay.
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.INITIAL_SCAN_TIMEOUT.key] =
            milliseconds
    }

    /**
     * Applies the values present in the given JSON configuration to this configuration.
     */
    open fun modifyFromJsonConfiguration(jsonConfig: BarcodeScannerJsonConfiguration) {
        // Each JSON field is applied only when present; absent fields keep whatever this
        // configuration already holds, so calling this after the setters lets the JSON override
        // only what it names.
        jsonConfig.acceptedDocumentFormats?.also {
            // A fresh ArrayList is built so the stored value is a Serializable list of SDK formats
            // rather than the JSON list.
            setAcceptedDocumentFormats(ArrayList(it.map { format -> format.toSdk() }))
        }
        jsonConfig.cameraOverlayColor?.also {
            setCameraOverlayColor(it.toSdk())
        }
        jsonConfig.cameraModule?.also {
            setCameraModule(it.toSdk())
        }
        jsonConfig.cameraZoomFactor?.also {
            // The JSON number is narrowed to Float, the type the zoom setter stores.
            setCameraZoomFactor(it.toFloat())
        }
        jsonConfig.cancelButtonTitle?.also {
            setCancelButtonTitle(it)
        }
        jsonConfig.engineMode?.also {
            setEngineMode(it.toSdk())
        }
        jsonConfig.finderLineColor?.also {
            setFinderLineColor(it.toSdk())
        }
        jsonConfig.finderLineWidth?.also {
            // The JSON width is truncated to Int, so 2.7 becomes 2.
            setFinderLineWidth(it.toInt())
        }
        jsonConfig.finderTextHint?.also {
            setFinderTextHint(it)
        }
        jsonConfig.finderTextHintColor?.also {
            setFinderTextHintColor(it.toSdk())
        }
        jsonConfig.finderAspectRatio?.also {
            setFinderAspectRatio(it.toSdk())
        }
        jsonConfig.flashButtonInactiveColor?.also {
            // The JSON flash button inactive color is stored as the inactive color for all top bar
            // buttons, not only the flash button.
            setTopBarButtonsInactiveColor(it.toSdk())
        }
        jsonConfig.flashEnabled?.also {
            setFlashEnabled(it)
        }
        // The orientation is converted before the null check, so a JSON value whose conversion
        // yields null is skipped like an absent one.
        jsonConfig.orientationLockMode?.toSdk()?.also {
            setOrientationLockMode(it)
        }
        // The additional detection parameters are written on every call, even when the JSON sets
        // none of them, so any values set earlier through setAdditionalDetectionParameters are
        // replaced by these fallbacks (0, 0, 10, true, default MSI Plessey set, false, false,
        // LOW).
        val minimumTextLength = jsonConfig.minimumTextLength ?: BarcodeScannerAdditionalConfig.DEFAULT_MIN_TEXT_LENGTH
        val maximumTextLength = jsonConfig.maximumTextLength ?: BarcodeScannerAdditionalConfig.DEFAULT_MAX_TEXT_LENGTH
        val minimum1DQuietZoneSize = jsonConfig.minimum1DBarcodesQuietZone ?: BarcodeScannerAdditionalConfig.DEFAULT_MIN_1D_QUIET_ZONE_SIZE
        val gs1DecodingEnabled = jsonConfig.gs1DecodingEnabled ?: true
        // The JSON carries a single MSI Plessey checksum algorithm, which becomes a one-element
        // EnumSet; when it is absent, the additional config's default set is used instead.
        val msiPlesseyChecksumAlgorithms = jsonConfig.msiPlesseyChecksumAlgorithm?.toSdk()
            ?.let {
                EnumSet.of(it)
            } ?: BarcodeScannerAdditionalConfig.DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS
        val stripCheckDigits = jsonConfig.stripCheckDigits ?: false
        val lowPowerMode = jsonConfig.lowPowerMode ?: false
        val density = jsonConfig.codeDensity?.toSdk()
            ?: BarcodeDensity.LOW
        setAdditionalDetectionParameters(
            BarcodeScannerAdditionalConfiguration(
                minimumTextLength,
                maximumTextLength,
                minimum1DQuietZoneSize,
                gs1DecodingEnabled,
                msiPlesseyChecksumAlgorithms,
                stripCheckDigits,
                lowPowerMode,
                density
            )
        )
        jsonConfig.successBeepEnabled?.also {
            setSuccessBeepEnabled(it)
        }
        jsonConfig.topBarBackgroundColor?.also {
            setTopBarBackgroundColor(it.toSdk())
        }
        jsonConfig.topBarButtonsColor?.also {
            setTopBarButtonsColor(it.toSdk())
        }
        // An empty JSON list is still applied and stores an empty format filter.
        jsonConfig.barcodeFormats?.also { formats ->
            setBarcodeFormatsFilter(ArrayList(formats.map { it.toSdk() }))
        }
        jsonConfig.useButtonsAllCaps?.also {
            setUseButtonsAllCaps(it)
        }
        jsonConfig.minFocusDistanceLock?.also {
            setMinFocusDistanceLock(it)
        }
        jsonConfig.replaceCancelButtonWithIcon?.also {
            // Only a true value changes anything: false leaves any icon set earlier in place
            // rather than clearing it.
            if (it) setCancelButtonIcon(R.drawable.gallero_arrow_back_24)
        }
        jsonConfig.cameraPreviewMode?.also {
            setCameraPreviewMode(it.toSdk())
        }
        jsonConfig.autoCancelTimeout?.also {
            setAutoCancelTimeout(it)
        }
        jsonConfig.initialScanDelay?.also {
            // The JSON delay is in seconds and the setter takes milliseconds, so 1.5 becomes 1500;
            // the fractional part below one millisecond is dropped by toLong.
            setInitialScanDelayMs((it * 1000).toLong())
        }
        // Every field of the JSON overlay is passed on, so a present overlay replaces any earlier
        // selection overlay configuration as a whole.
        jsonConfig.overlayConfiguration?.let {
            setSelectionOverlayConfiguration(
                SelectionOverlayConfiguration(
                    it.overlayEnabled,
                    it.automaticSelectionEnabled,
                    it.textFormat.toSdk(),
                    it.polygonColor.toSdk(),
                    it.textColor.toSdk(),
                    it.textContainerColor.toSdk(),
                    it.highlightedPolygonColor.toSdk(),
                    it.highlightedTextColor.toSdk(),
                    it.highlightedTextContainerColor.toSdk()
                )
            )
        }
        jsonConfig.enableCameraButtonTitle?.also {
            setEnableCameraButtonTitle(it)
        }
        jsonConfig.enableCameraExplanationText?.also {
            setEnableCameraExplanationText(it)
        }
    }
}
