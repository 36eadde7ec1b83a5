/*
 * Gives each scanner option the string key under which its value is stored in
 * scanningConfiguration.
 */
package io.gallero.sdk.ui.view.barcode.configuration

enum class BarcodeScannerConfigurationParams(val key: String) {
  DELAY_AFTER_FOCUS_COMPLETE_MS("delayAfterFocusCompleteMs"),
  BARCODE_IMAGE_GENERATION_TYPE("barcodeImageGenerationType"),
  DELAY_AFTER_SCAN("delayAfterScanMs")
}
