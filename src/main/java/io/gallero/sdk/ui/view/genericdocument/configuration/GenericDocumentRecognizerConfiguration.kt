package io.gallero.sdk.ui.view.genericdocument.configuration

import androidx.annotation.ColorInt
import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.JsonGenericDocumentType
import io.gallero.sdk.ui.view.genericdocument.configuration.json.toSdk
import io.gallero.sdk.util.toAndroidFormatString
import java.io.Serializable

/**
 * Builds the settings for the generic document recognizer screen as a key/value map. It can be
 * filled through the setters, from JSON through fromJson, or both.
 */
class GenericDocumentRecognizerConfiguration {

    /**
     * Holds every option keyed by GenericDocumentRecognizerConfigurationParams keys. Values must
     * be Serializable so the whole map can be passed on as is. Each setter overwrites its single
     * key, and nothing removes a key once it is set.
     */
    val genericDocumentConfiguration: MutableMap<String, Serializable> = HashMap()

    /**
     * Determines whether flash (torch) enabled for the document generic recognizer.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.FLASH_ENABLED.key] =
            flashEnabled
    }

    /**
     * Determines the orientation lock mode for the camera.
     * See more at [CameraOrientationMode] documentation.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.ORIENTATION_LOCK_MODE.key] =
            cameraOrientationMode
    }

    /**
     * Determines the camera module to be used.
     * See more at [CameraModule] documentation.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.CAMERA_MODULE.key] =
            cameraModule
    }

    /**
     * Defines how the camera preview is shown.
     * See more at [CameraPreviewMode] documentation.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.CAMERA_PREVIEW_MODE.key] =
            cameraPreviewMode
    }

    /**
     * The background color for the top bar of the generic document recognition screen.
     */
    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] =
            topBarBackgroundColor
    }

    /**
     * The color for the active buttons in the top bar of the generic document recognition screen.
     */
    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] =
            topBarButtonsColor
    }

    /**
     * The color for the inactive buttons in the top bar of the generic document recognition screen.
     */
    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] =
            topBarButtonsInactiveColor
    }

    /**
     * The overlay color.
     * The camera screen behind the finder view will be covered by this semi-transparent color.
     */
    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.CAMERA_OVERLAY_COLOR.key] =
            cameraOverlayColor
    }

    /**
     * The finder line width in pixels
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.FINDER_LINE_WIDTH.key] =
            finderLineWidth
    }

    /**
     * The finder line color.
     */
    fun setFinderLineColor(finderLineColor: Int) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.FINDER_LINE_COLOR.key] =
            finderLineColor
    }

    /**
     * The title for the cancel button on all screens.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.CANCEL_BUTTON_TITLE.key] =
            cancelButtonTitle
    }

    /**
     * Replaces default cancel button title with an icon.
     */
    fun setCancelButtonIcon(cancelButtonIcon: Int) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.CANCEL_BUTTON_ICON.key] =
            cancelButtonIcon
    }

    /**
     * The text to display to ask for permissions to use camera.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] =
            enableCameraExplanationText
    }

    /**
     * The title for the button to enable camera.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] =
            enableCameraButtonTitle
    }

    /**
     * The title for the clear button in details screen.
     */
    fun setClearButtonTitle(clearButtonTitle: String) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.CLEAR_BUTTON_TITLE.key] =
            clearButtonTitle
    }

    /**
     * The title for the submit button in details screen.
     */
    fun setSubmitButtonTitle(submitButtonTitle: String) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.SUBMIT_BUTTON_TITLE.key] =
            submitButtonTitle
    }

    /**
     * The details background color
     */
    fun setDetailsBackgroundColor(@ColorInt color: Int) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.DETAILS_BACKGROUND_COLOR.key] =
            color
    }

    /**
     * The color for texts in details header
     */
    fun setDetailsPrimaryColor(@ColorInt color: Int) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.DETAILS_PRIMARY_COLOR.key] =
            color
    }

    /**
     * The accent Color, used for clickable elements in details screen.
     */
    fun setDetailsActionColor(@ColorInt color: Int) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.DETAILS_ACTION_COLOR.key] =
            color
    }

    /**
     * The Color of the text about amount of fields in the fields list
     */
    fun setFieldsCountTextColor(@ColorInt color: Int) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.FIELDS_COUNT_TEXT_COLOR.key] =
            color
    }

    /**
     * The Color used for fields recognized with high confidence
     */
    fun setFieldConfidenceHighColor(@ColorInt color: Int) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_HIGH_COLOR.key] =
            color
    }

    /**
     * The Color used for fields recognized with moderate confidence
     */
    fun setFieldConfidenceModerateColor(@ColorInt color: Int) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_MODERATE_COLOR.key] =
            color
    }

    /**
     * The Color used for fields recognized with low confidence
     */
    fun setFieldConfidenceLowColor(@ColorInt color: Int) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_LOW_COLOR.key] =
            color
    }

    /**
     * The Color of the confidence value view in details fields list
     */
    fun setFieldConfidenceTextColor(@ColorInt color: Int) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.FIELD_CONFIDENCE_TEXT_COLOR.key] =
            color
    }

    /**
     * Text Color of hint on which side of the document to scan
     */
    fun setTipTextColor(@ColorInt color: Int) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.TIP_TEXT_COLOR.key] =
            color
    }

    /**
     * Background Color of hint on which side of the document to scan
     */
    fun setTipBackgroundColor(@ColorInt color: Int) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.TIP_BACKGROUND_COLOR.key] =
            color
    }

    /**
     * The General wording for the amount of fields of the Generic Document.
     */
    fun setFieldsCountText(text: String) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.FIELDS_COUNT_TEXT.key] =
            text
    }

    /**
     * The General wording for the confidence value of the Generic Document.
     */
    fun setConfidenceValue(text: String) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.CONFIDENCE_VALUE.key] =
            text
    }

    /**
     * Text of hint what side should be scanned by the user.
     */
    fun setScanBackSideTitle(text: String) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.SCAN_BACK_SIDE_TITLE.key] =
            text
    }

    /**
     * Text of hint what side should be scanned by the user.
     */
    fun setScanFrontSideTitle(text: String) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.SCAN_FRONT_SIDE_TITLE.key] =
            text
    }

    /**
     * Setup title shown when scanning starts
     */
    fun setStartScanningTitle(text: String) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.START_SCANNING_TITLE.key] =
            text
    }

    /**
     * Setup title shown when everything has been scanned
     */
    fun setScannedEverythingTitle(text: String) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.SCANNED_EVERYTHING_TITLE.key] =
            text
    }

    /**
     * Setup General text for image
     */
    fun setImageTitle(text: String) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.IMAGE_TITLE.key] =
            text
    }

    /**
     * Setup General text for missing fields
     */
    fun setNoDataTitle(text: String) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.NO_DATA_TITLE.key] =
            text
    }

    /**
     * The Generic Document Types that should be accepted in Scanning User Interface.
     */
    fun setAcceptedDocumentTypes(documentTypes: ArrayList<RootDocumentType>) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.ACCEPTED_DOCUMENT_TYPES.key] =
            documentTypes
    }

    /**
     * The acceptance factor used for the sharpness check.
     */
    fun setSharpnessAcceptanceFactor(sharpnessAcceptanceFactor: Float) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.SHARPNESS_ACCEPTANCE_FACTOR.key] =
            sharpnessAcceptanceFactor
    }

    /**
     * Controls whether button titles are rendered in all capital letters.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] =
            allCaps
    }

    /**
     * Maps a normalized field name to its default display text and display state. Passing a new
     * map replaces the previous one entirely rather than merging with it.
     */
    fun setFieldsDisplayConfiguration(configuration: HashMap<String, FieldProperties>) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.FIELDS_DISPLAY_CONFIGURATION.key] =
            configuration
    }

    /**
     * Maps a normalized document name to its default display text. The whole map is replaced on
     * each call.
     */
    fun setDocumentDisplayConfiguration(configuration: HashMap<String, DocumentProperties>) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.DOCUMENTS_DISPLAY_CONFIGURATION.key] =
            configuration
    }

    /**
     * Field type names in this set are left out of the displayed results. Each call replaces the
     * previous set.
     */
    fun setExcludedFieldTypes(excludedFields: HashSet<String>) {
        genericDocumentConfiguration[GenericDocumentRecognizerConfigurationParams.EXCLUDED_FIELD_TYPES.key] =
            excludedFields
    }

    /**
     * Copies only the fields that are present (non-null) in the JSON into the map, so absent
     * fields leave any earlier value in place rather than clearing it. Calling this twice merges
     * the two configurations, and the later value wins for each key.
     */
    fun modifyFromJsonConfiguration(
        jsonConfig: GenericDocumentRecognizerJsonConfiguration
    ) {
        // Camera
        jsonConfig.flashEnabled?.let { this.setFlashEnabled(it) }
        // An orientation mode whose conversion yields null is skipped silently. Any previously set
        // lock mode is then kept.
        jsonConfig.orientationLockMode?.let { jsonCameraOrientationMode ->
            jsonCameraOrientationMode.toSdk()?.let { this.setOrientationLockMode(it) }
        }
        // The camera module is converted to its SDK type before storing, just like the preview
        // mode below.
        jsonConfig.cameraModule?.let { this.setCameraModule(it.toSdk()) }

        // Colors
        // background
        jsonConfig.topBarBackgroundColor?.let { this.setTopBarBackgroundColor(it.toSdk()) }
        // buttons
        jsonConfig.topBarButtonsActiveColor?.let { this.setTopBarButtonsColor(it.toSdk()) }
        // Every color uses the JSON color's toSdk conversion before storing, so the map always
        // holds the SDK color value rather than the JSON object.
        jsonConfig.topBarButtonsInactiveColor?.let {
            this.setTopBarButtonsInactiveColor(
                it.toSdk()
            )
        }
        // finder
        jsonConfig.cameraOverlayColor?.let { this.setCameraOverlayColor(it.toSdk()) }
        jsonConfig.finderLineColor?.let { this.setFinderLineColor(it.toSdk()) }
        // The numeric width is truncated toward zero by toInt. For example, 2.9 becomes 2 pixels.
        jsonConfig.finderLineWidth?.let { this.setFinderLineWidth(it.toInt()) }

        jsonConfig.fieldsCountTextColor?.let { this.setFieldsCountTextColor(it.toSdk()) }
        jsonConfig.fieldConfidenceHighColor?.let { this.setFieldConfidenceHighColor(it.toSdk()) }
        jsonConfig.fieldConfidenceModerateColor?.let {
            this.setFieldConfidenceModerateColor(
                it.toSdk()
            )
        }
        jsonConfig.fieldConfidenceLowColor?.let { this.setFieldConfidenceLowColor(it.toSdk()) }
        jsonConfig.fieldConfidenceTextColor?.let { this.setFieldConfidenceTextColor(it.toSdk()) }

        jsonConfig.tipTextColor?.let { this.setTipTextColor(it.toSdk()) }
        jsonConfig.tipBackgroundColor?.let { this.setTipBackgroundColor(it.toSdk()) }

        // Details Screen Colors
        jsonConfig.detailsBackgroundColor?.let { this.setDetailsBackgroundColor(it.toSdk()) }
        jsonConfig.detailsPrimaryColor?.let { this.setDetailsPrimaryColor(it.toSdk()) }
        jsonConfig.detailsActionColor?.let { this.setDetailsActionColor(it.toSdk()) }

        // texts
        jsonConfig.cancelButtonTitle?.let { this.setCancelButtonTitle(it) }
        jsonConfig.clearButtonTitle?.let { this.setClearButtonTitle(it) }
        jsonConfig.submitButtonTitle?.let { this.setSubmitButtonTitle(it) }

        // The count and confidence wordings go through toAndroidFormatString before being stored,
        // because they are later used as format strings. The other titles are stored exactly as
        // given.
        jsonConfig.fieldsCountText?.let { this.setFieldsCountText(toAndroidFormatString(it)) }
        jsonConfig.confidenceValue?.let { this.setConfidenceValue(toAndroidFormatString(it)) }
        jsonConfig.scanBackSideTitle?.let { this.setScanBackSideTitle(it) }
        jsonConfig.scanFrontSideTitle?.let { this.setScanFrontSideTitle(it) }
        jsonConfig.startScanningTitle?.let { this.setStartScanningTitle(it) }
        jsonConfig.scannedEverythingTitle?.let { this.setScannedEverythingTitle(it) }
        jsonConfig.enableCameraButtonTitle?.let { this.setEnableCameraButtonTitle(it) }
        jsonConfig.enableCameraExplanationText?.let { this.setEnableCameraExplanationText(it) }
        jsonConfig.imageTitle?.let { this.setImageTitle(it) }
        jsonConfig.noDataTitle?.let { this.setNoDataTitle(it) }

        // Other
        jsonConfig.acceptedDocumentTypes?.let {
            // Each JSON type is converted in the original order, and duplicates are kept. The
            // ArrayList wrapper matches the setter's parameter type, which keeps the stored value
            // Serializable.
            val documentTypes: List<JsonGenericDocumentType> = it.requireNoNulls()
            val newList = ArrayList(documentTypes.map { type -> type.toSdk() })
            this.setAcceptedDocumentTypes(newList)
        }

        // The JSON number is narrowed to Float before storing, so any extra precision is lost.
        jsonConfig.sharpnessAcceptanceFactor?.let { this.setSharpnessAcceptanceFactor(it.toFloat()) }
        // Entries are keyed by normalizedFieldName. If two entries share a name, associate keeps
        // the last one. The result is copied into a HashMap because the setter requires that
        // concrete Serializable type.
        jsonConfig.fieldsDisplayConfiguration?.let {
            this.setFieldsDisplayConfiguration(
                HashMap(it.associate { field -> Pair(field.normalizedFieldName, FieldProperties(field.defaultDisplayText, field.defaultDisplayState.toSdk())) })
            )
        }
        // As with fields, a duplicate normalizedDocumentName keeps the last entry only.
        jsonConfig.documentsDisplayConfiguration?.let {
            this.setDocumentDisplayConfiguration(
                HashMap(it.associate { doc -> Pair(doc.normalizedDocumentName, DocumentProperties(doc.defaultDisplayText)) })
            )
        }
        // Duplicate excluded field names collapse into one entry. The HashSet copy gives the
        // setter the Serializable type it needs.
        jsonConfig.excludedFieldTypes?.let{this.setExcludedFieldTypes(HashSet(it.toSet())) }
        jsonConfig.useButtonsAllCaps?.let { this.setUseButtonsAllCaps(it) }

        // A false value does nothing here. It does not remove an icon set earlier, so the
        // replacement can only be switched on from JSON, never off.
        jsonConfig.replaceCancelButtonWithIcon?.let { replace ->
            if (replace) {
                // The JSON can only choose to use the icon, not which icon. It always stores this
                // bundled back-arrow drawable resource id.
                this.setCancelButtonIcon(R.drawable.gallero_arrow_back_24)
            }
        }

        jsonConfig.cameraPreviewMode?.let { this.setCameraPreviewMode(it.toSdk()) }
    }

    /**
     * Entry point for building a configuration from a JSON string. It applies the JSON to a fresh
     * instance.
     */
    companion object {
        /**
         * Creates a [GenericDocumentRecognizerConfiguration] instance from a JSON string input.
         *
         * @param input JSON string representing [GenericDocumentRecognizerJsonConfiguration].
         *
         * @return the resulting configuration
         */
        fun fromJson(input: String): GenericDocumentRecognizerConfiguration {
            // A malformed input string makes Gson throw. If the input is the JSON literal null,
            // fromJson returns null, and a null jsonConfig would fail on first access inside
            // modifyFromJsonConfiguration.
            val jsonConfig = GsonHelper.prepareGson()
                .fromJson(
                    input,
                    GenericDocumentRecognizerJsonConfiguration::class.java
                )

            // This starts from an empty map, so every key not present in the JSON stays unset, and
            // the screen falls back to its own defaults.
            return GenericDocumentRecognizerConfiguration().apply {
                modifyFromJsonConfiguration(jsonConfig)
            }
        }
    }
}
