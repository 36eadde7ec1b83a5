/*
 * Builds a TextRecognizer for each kind of OCR request by choosing a performer by input kind and
 * by whether a PDF is wanted. Bitmap requests and requests without a PDF get a SimpleOcrPerformer
 * carrying an OcrBitmapInput, OcrPagesInput or OcrUrisInput. PDF requests get a
 * SandwichingPdfOcrPerformer, which also takes the renderer, document store, composer, target
 * Document and page size. The shared dependencies are fields passed to every performer, so all
 * recognizers from one factory use the same settings and storage.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap
import android.net.Uri

import io.gallero.sap.SapManager
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.process.TextRecognition
import io.gallero.sdk.ocr.process.TextRecognizer
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.process.PDFPageSize

class TextRecognizerFactory(
    private val sapManager: SapManager,
    private val pdfRenderer: OcrPdfRenderer,
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val simpleComposer: SimpleComposer,
    private val blobStoreStrategy: BlobStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val ocrSettings: OcrSettings,
    private val bitmapBinarizer: OcrPdfRenderer.BitmapBinarizer
) : TextRecognition {

    /**
     * Building the performer does no OCR work; SimpleOcrPerformer reads the bitmap only when its
     * recognize runs.
     */
    override fun onBitmap(bitmap: Bitmap, languages: Set<Language>): TextRecognizer {
        val imageOcrPerformer = SimpleOcrPerformer(
            sapManager,
            languages,
            blobStoreStrategy,
            pageFileStorage,
            fileIOProcessor,
            ocrSettings,
            bitmapBinarizer,
            OcrBitmapInput(bitmap)
        )

        return TextRecognizer(imageOcrPerformer)
    }

    /**
     * The PDF performer is not given blobStoreStrategy, pageFileStorage, fileIOProcessor or
     * bitmapBinarizer, but it does get the target document and page size.
     */
    override fun withPDF(document: Document, pages: List<Page>, languages: Set<Language>, pageSize: PDFPageSize): TextRecognizer {
        val sandwichingPdfOcrPerformer = SandwichingPdfOcrPerformer(
            sapManager,
            pdfRenderer,
            languages,
            documentStoreStrategy,
            simpleComposer,
            ocrSettings,
            document,
            OcrPagesInput(pages),
            pageSize
        )

        return TextRecognizer(sandwichingPdfOcrPerformer)
    }

    override fun withoutPDF(pages: List<Page>, languages: Set<Language>): TextRecognizer {
        val imageOcrPerformer = SimpleOcrPerformer(
            sapManager,
            languages,
            blobStoreStrategy,
            pageFileStorage,
            fileIOProcessor,
            ocrSettings,
            bitmapBinarizer,
            OcrPagesInput(pages)
        )

        return TextRecognizer(imageOcrPerformer)
    }

    /**
     * encryptedInput is stored in OcrUrisInput for the performer to read; the rest follows the
     * page-based withPDF.
     */
    override fun withPDF(
        document: Document,
        uris: List<Uri>,
        encryptedInput: Boolean,
        languages: Set<Language>,
        pageSize: PDFPageSize
    ): TextRecognizer {
        val sandwichingPdfOcrPerformer = SandwichingPdfOcrPerformer(
            sapManager,
            pdfRenderer,
            languages,
            documentStoreStrategy,
            simpleComposer,
            ocrSettings,
            document,
            OcrUrisInput(uris, encryptedInput),
            pageSize
        )

        return TextRecognizer(sandwichingPdfOcrPerformer)
    }

    /**
     * In SimpleOcrPerformer, encryptedInput decides whether each URI is decoded through
     * fileIOProcessor or read straight from its file path.
     */
    override fun withoutPDF(uris: List<Uri>, encryptedInput: Boolean, languages: Set<Language>): TextRecognizer {
        val imageOcrPerformer = SimpleOcrPerformer(
            sapManager,
            languages,
            blobStoreStrategy,
            pageFileStorage,
            fileIOProcessor,
            ocrSettings,
            bitmapBinarizer,
            OcrUrisInput(uris, encryptedInput)
        )

        return TextRecognizer(imageOcrPerformer)
    }
}
