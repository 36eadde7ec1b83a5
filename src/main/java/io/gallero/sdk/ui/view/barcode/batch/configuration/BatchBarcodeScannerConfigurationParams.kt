/*
 * Pairs each batch barcode scanner configuration option with the string key it carries in the key
 * property.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

enum class BatchBarcodeScannerConfigurationParams(val key: String) {
    CLEAR_BUTTON_TITLE("clearButtonTitle"),
    /**
     * The key reads "noBarcodesTitle" although the constant name is singular, so code matching by
     * string must use the key, not the name.
     */
    NO_BARCODE_TITLE("noBarcodesTitle"),
    SUBMIT_BUTTON_TITLE("submitButtonTitle"),
    DETAILS_BACKGROUND_COLOR("detailsBackgroundColor"),
    DETAILS_PRIMARY_COLOR("detailsPrimaryColor"),
    DETAILS_ACTION_COLOR("detailsActionColor"),
    BARCODES_COUNT_TEXT("barcodesCountText"),
    BARCODES_COUNT_TEXT_COLOR("barcodesCountTextColor"),
    FETCHING_STATE_TEXT("fetchingStateText"),
    SUCCESSFUL_DETECTION_INTERVAL("successfulDetectionInterval")
}
