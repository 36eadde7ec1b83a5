package io.gallero.sdk.barcode.document

import io.gallero.barcodescanner.model.BarCodeFormattedResult
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature

/**
 * A null sapManager skips the license check entirely.
 */
internal class StubBarcodeDocumentParser(val sapManager: SapManager?) : BarcodeDocumentParser {

    override fun parseDocument(input: String): BarCodeFormattedResult? {
        // Only reports the license status of the barcode feature; no parsing is done here.
        sapManager?.checkLicenseStatus(SdkFeature.Barcode)
        // Always null, so callers must handle a missing result.
        return null
    }
}
