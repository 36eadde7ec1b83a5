/*
 * Processes business-card pages in two passes over the list: first each page is optionally turned
 * upright from its detected text orientation, then each page is optionally Otsu-binarized and run
 * through OCR on its own. Results keep the input order and size, one per page. The result stores
 * the possibly rotated page, while OCR reads the page returned by the binarization filter.
 */
package io.gallero.sdk.businesscard

import io.gallero.sdk.businesscard.BusinessCardsImageProcessor.BusinessCardProcessingResult
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.textorientation.TextOrientationScanner
import io.gallero.textorientation.model.TextOrientation
import javax.inject.Inject

class DefaultBusinessCardsImageProcessor @Inject constructor(
    private val ocrRecognizer: OpticalCharacterRecognizer,
    private val pageFileStorage: PageFileStorage,
    private val pageProcessor: PageProcessor,
    private val textOrientationScanner: TextOrientationScanner,
) : BusinessCardsImageProcessor {

    /**
     * Each page gets its own recognizeTextFromPages call with a one-element list, so OCR text
     * never merges across pages; with performOCR false the filter step is skipped too and
     * ocrResult is null.
     */
    override fun processPages(
        pages: List<Page>,
        ocrLanguages: Set<Language>,
        performOCR: Boolean,
        performAutoRotation: Boolean,
    ) = pages
        .map { page -> if (performAutoRotation) correctOrientation(page) else page }
        .map { page ->
            // Binarizing rewrites the stored document image, so it is done only for OCR.
            BusinessCardProcessingResult(
                page = page,
                ocrResult = if (performOCR) ocrRecognizer.recognizeTextFromPages(
                    listOf(pageProcessor.applyFilter(page, ImageFilterType.OTSU_BINARIZATION)), ocrLanguages) else null
            )
        }

    /**
     * Returns the page unchanged when no document image is stored or the orientation is normal,
     * unrecognized or low-confidence; otherwise rotate gets the detected multiple of 90 degrees,
     * e.g. ROTATED270 passes 3.
     */
    private fun correctOrientation(page: Page): Page {
        pageFileStorage.getImage(page.pageId, PageFileStorage.PageFileType.DOCUMENT)?.let { documentBitmap ->
            return when (textOrientationScanner.recognizeBitmap(documentBitmap, 0f)) {
                TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED,
                TextOrientation.TEXT_ORIENTATION_LOWCONFIDENCE,
                TextOrientation.TEXT_ORIENTATION_NORMAL,
                -> page
                TextOrientation.TEXT_ORIENTATION_ROTATED90 -> pageProcessor.rotate(page, 1)
                TextOrientation.TEXT_ORIENTATION_ROTATED180 -> pageProcessor.rotate(page, 2)
                TextOrientation.TEXT_ORIENTATION_ROTATED270 -> pageProcessor.rotate(page, 3)
            }
        }
        return page
    }
}
