/*
 * Holds the confirmation dialog settings read from JSON: whether confirming a result is enabled,
 * the text format, the dialog style, and the titles and button styles for the confirm and retry
 * buttons.
 */
package io.gallero.sdk.ui.configuration.json

data class JsonConfirmationDialogConfiguration(
        var resultWithConfirmationEnabled: Boolean,
        var dialogTextFormat: JsonBarcodeDialogFormat,
        var confirmationDialogStyle: JsonDialogStyle,
        var confirmButtonTitle: String,
        var confirmationDialogConfirmButtonStyle: JsonDialogButtonStyle,
        var retryButtonTitle: String,
        var confirmationDialogRetryButtonStyle: JsonDialogButtonStyle
)
