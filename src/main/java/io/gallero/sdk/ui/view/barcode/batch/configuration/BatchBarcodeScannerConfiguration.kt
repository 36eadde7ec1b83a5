/*
 * Collects batch scanner settings as entries in the inherited scanningConfiguration map, keyed by
 * each BatchBarcodeScannerConfigurationParams key, either through typed setters or from JSON.
 * fromJson parses one JSON string into both a base model and a batch model and applies them in
 * that order. modifyFromJsonConfiguration copies only the fields the JSON provided. The value
 * types stored here (String, Int, Long) are the ones BatchBarcodeCameraConfigurationHelper casts
 * to when it applies each key to the views.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

import androidx.annotation.ColorInt

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.common.configuration.CommonBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.util.toAndroidFormatString

class BatchBarcodeScannerConfiguration : CommonBarcodeScannerConfiguration() {

    fun setClearButtonTitle(clearButtonTitle: String) {
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.CLEAR_BUTTON_TITLE.key] =
            clearButtonTitle
    }

    fun setNoBarcodesTitle(noBarcodesTitle: String) {
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.NO_BARCODE_TITLE.key] =
            noBarcodesTitle
    }

    fun setSubmitButtonTitle(submitButtonTitle: String) {
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.SUBMIT_BUTTON_TITLE.key] =
            submitButtonTitle
    }

    /**
     * Stored as a packed ARGB Int. A later call for the same parameter replaces the earlier value.
     */
    fun setDetailsBackgroundColor(@ColorInt color: Int) {
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.DETAILS_BACKGROUND_COLOR.key] =
            color
    }

    fun setDetailsPrimaryColor(@ColorInt color: Int) {
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.DETAILS_PRIMARY_COLOR.key] =
            color
    }

    fun setDetailsActionColor(@ColorInt color: Int) {
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.DETAILS_ACTION_COLOR.key] =
            color
    }

    fun setBarcodesCountText(placeholder: String) {
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT.key] =
            placeholder
    }

    fun setBarcodesCountTextColor(@ColorInt color: Int) {
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT_COLOR.key] =
            color
    }

    fun setFetchingStateText(text: String) {
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.FETCHING_STATE_TEXT.key] = text
    }

    /**
     * Kept as a Long, the type the helper casts this entry to. The parameter name gives the unit
     * as milliseconds.
     */
    fun setSuccessfulDetectionInterval(detectionIntervalInMs: Long) {
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.SUCCESSFUL_DETECTION_INTERVAL.key] =
            detectionIntervalInMs
    }

    /**
     * Null fields are skipped, so settings already in the map survive when the JSON omits them. A
     * field that is present overwrites the current value.
     */
    fun modifyFromJsonConfiguration(jsonConfig: BatchBarcodeScannerJsonConfiguration) {
        jsonConfig.barcodesCountText?.let {
            setBarcodesCountText(it.toAndroidFormatString())
        }
        jsonConfig.barcodesCountTextColor?.let {
            setBarcodesCountTextColor(it.toSdk())
        }
        jsonConfig.clearButtonTitle?.let { setClearButtonTitle(it) }
        jsonConfig.detailsActionColor?.let { setDetailsActionColor(it.toSdk()) }
        jsonConfig.detailsBackgroundColor?.let { setDetailsBackgroundColor(it.toSdk()) }
        jsonConfig.detailsPrimaryColor?.let { setDetailsPrimaryColor(it.toSdk()) }
        jsonConfig.fetchingStateText?.let { setFetchingStateText(it) }
        jsonConfig.topBarButtonsInactiveColor?.let {
            // This setter is inherited rather than declared in this class, and it stores its value
            // under a key outside the batch parameters handled here.
            setTopBarButtonsInactiveColor(
                it.toSdk()
            )
        }
        jsonConfig.noBarcodesTitle?.let { setNoBarcodesTitle(it) }
        jsonConfig.submitButtonTitle?.let { setSubmitButtonTitle(it) }
    }

    companion object {
        fun fromJson(input: String): BatchBarcodeScannerConfiguration {

            val gson = GsonHelper.prepareGson()
            // The same input string is deserialized twice, once for each model, so each model
            // picks up the fields it declares from the one document.
            val baseJsonConfiguration = gson.fromJson(
                input,
                BarcodeScannerJsonConfiguration::class.java
            )
            val jsonConfiguration = gson.fromJson(input, BatchBarcodeScannerJsonConfiguration::class.java)
            val configuration = BatchBarcodeScannerConfiguration()

            // The base model is applied first, so any key that both models write ends up holding
            // the batch model's value.
            configuration.modifyFromJsonConfiguration(baseJsonConfiguration)
            configuration.modifyFromJsonConfiguration(jsonConfiguration)

            return configuration
        }
    }
}
