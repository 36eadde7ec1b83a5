/*
 * Returns an OcrResult with an empty Document and no pages; when a SapManager is given the license
 * check runs, but its result does not change the return value.
 */
package io.gallero.sdk.ocr.intelligence

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.entity.Document
import io.gallero.sdk.ocr.process.OcrPerformer
import io.gallero.sdk.ocr.process.OcrResult

import java.io.IOException

class StubOcrPerformer(private val sapManager: SapManager? = null) : OcrPerformer {
    @Throws(IOException::class)
    override fun recognize(): OcrResult {
        sapManager?.checkLicenseStatus(SdkFeature.OCR)
        return OcrResult(Document(), null, ArrayList())
    }
}
