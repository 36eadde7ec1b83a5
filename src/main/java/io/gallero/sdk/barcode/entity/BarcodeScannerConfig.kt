package io.gallero.sdk.barcode.entity

/**
 * Barcode scanner configuration.
 *
 * @param barcodeFormats List of, possible to detect, barcode formats.
 * For example:
 * listOf(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128, BarcodeFormat.EAN_8, BarcodeFormat.UPC_E)
 * @param engineMode Core barcode engine mode. Defaults to EngineMode.NextGen.
 * @param saveCameraPreviewFrame Save camera frame to scan result object.
 * @param additionalConfig Additional low level barcode scaner configuration.
 */
data class BarcodeScannerConfig(
    val barcodeFormats: List<BarcodeFormat> = BarcodeFormat.COMMON_CODES,
    val acceptedDocumentFormats: List<BarcodeDocumentFormat> = emptyList(),
    val engineMode: EngineMode = EngineMode.NextGen,
    val saveCameraPreviewFrame: Boolean = false,
    val additionalConfig: BarcodeScannerAdditionalConfig = BarcodeScannerAdditionalConfig()
)
