/*
 * Checks OCR end to end: bitmaps, stored pages and image file URIs go through the OCR recognizer,
 * and a stored page also goes through the document processor. Results are checked for the drawn
 * words, their boxes, and the sandwiched PDF's page count, size and text layer. textPicture
 * renders the words and records where each one landed in wordBounds, which later asserts compare
 * with the OCR boxes. storedPage and imageFile feed that same picture through page storage or a
 * JPEG file. The last tests cover undecodable input, an empty input list and a language without
 * installed data.
 */
package io.gallero.sdk.ocr

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import io.gallero.OcrTestData
import io.gallero.ValidLicenseManager
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.Language
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.exceptions.ocr.LanguageNotFoundException
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.PDFPageSize
import io.gallero.sdk.security.SapSingleton
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OcrTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private val words = listOf("INVOICE", "GARDEN", "YELLOW", "PENCIL")
    /**
     * Filled by textPicture with each word's rectangle in pixels. Later calls overwrite the same
     * keys with the same values.
     */
    private val wordBounds = mutableMapOf<String, Rect>()

    @Before
    fun startBehindTheLicenceCheck() {
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        // Installs OCR data without naming a language. FRA is not covered by it, as
        // languageWithoutDataIsRefused expects.
        OcrTestData.install(application)
    }

    /** Two lines of two words, black on white; each word's pixel box goes into [wordBounds]. */
    private fun textPicture(): Bitmap {
        val bitmap = Bitmap.createBitmap(1240, 1754, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 90f }
        words.forEachIndexed { i, word ->
            val x = 150f + (i % 2) * 550f
            val y = 400f + (i / 2) * 250f
            canvas.drawText(word, x, y, paint)
            // getTextBounds measures relative to the drawing origin on the baseline, so offsetting
            // by (x, y) gives the box in bitmap pixels.
            wordBounds[word] = Rect().also { paint.getTextBounds(word, 0, word.length, it); it.offset(x.toInt(), y.toInt()) }
        }
        return bitmap
    }

    private fun imageFile(bitmap: Bitmap = textPicture()) =
        File(application.cacheDir, "${UUID.randomUUID()}.jpg").apply {
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }

    /**
     * Adds the rendered picture to page file storage and wraps what add returns in a Page.
     */
    private fun storedPage(): Page = Page(GalleroSDK(application).createPageFileStorage().add(textPicture()))

    /**
     * The !! turns a null text into a test failure.
     */
    private fun assertHasTheWords(text: String?) = words.forEach { assertTrue("$it in $text", text!!.contains(it)) }

    private fun assertA4PdfWithTheWords(pdf: File) = Loader.loadPDF(pdf).use { document ->
        assertEquals(1, document.numberOfPages)
        val box = document.getPage(0).mediaBox
        // A page of 595×842 PDF points is A4. The 3-point tolerance allows for rounding.
        assertEquals(595f, box.width, 3f)
        assertEquals(842f, box.height, 3f)
        assertHasTheWords(PDFTextStripper().getText(document))
    }

    @Test
    fun recognizedTextHoldsTheDrawnWordsWithBoxesOverThem() {
        val result = GalleroSDK(application).createOcrRecognizer()
            .recognizeTextFromBitmap(textPicture(), setOf(Language.ENG))

        val page = result.ocrPages.single()
        assertHasTheWords(page.text)
        // There are two lines of two words each, so exactly two lines are non-blank.
        assertEquals(2, page.lines.count { it.text.isNotBlank() })
        words.forEach { word ->
            val block = page.words.single { it.text == word }
            // The OCR box in image pixels must overlap the rectangle measured while drawing.
            assertTrue("$word at ${block.boundingBoxWithImageSize}", Rect.intersects(block.boundingBoxWithImageSize, wordBounds[word]!!))
            // boundingBox is the same box normalized by the image width. For example, a left edge
            // at pixel 150 gives 150/1240 ≈ 0.121.
            assertEquals(block.boundingBoxWithImageSize.left / 1240f, block.boundingBox.left, 0.001f)
            assertTrue(block.confidenceValue > 50f)
        }
    }

    @Test
    fun storedPagesAndImageFilesAreRecognized() {
        val recognizer = GalleroSDK(application).createOcrRecognizer()

        assertHasTheWords(recognizer.recognizeTextFromPages(listOf(storedPage()), setOf(Language.ENG)).ocrPages.single().text)
        // The URI path decodes the JPEG file. Asking for DEU as well as ENG still finds the words.
        val fromUris = recognizer.recognizeTextFromUris(listOf(Uri.fromFile(imageFile())), false, setOf(Language.ENG, Language.DEU))
        assertHasTheWords(fromUris.ocrPages.single().text)
    }

    @Test
    fun sandwichedPdfHasTheWordsInItsTextLayerOnTheRequestedPageSize() {
        val recognizer = GalleroSDK(application).createOcrRecognizer()

        val fromPages = recognizer.recognizeTextWithPdfFromPages(listOf(storedPage()), PDFPageSize.A4, setOf(Language.ENG))
        // Checks both the OCR text held for the PDF and the PDF file written for it.
        assertHasTheWords(fromPages.sandwichedPdfDocument!!.ocrText)
        assertA4PdfWithTheWords(fromPages.sandwichedPdfDocumentFile!!)

        val fromUris = recognizer.recognizeTextWithPdfFromUris(listOf(Uri.fromFile(imageFile())), false, PDFPageSize.A4, setOf(Language.ENG))
        assertHasTheWords(fromUris.ocrPages.single().text)
        assertA4PdfWithTheWords(fromUris.sandwichedPdfDocumentFile!!)
    }

    @Test
    fun pendingDocumentIsComposedWithATextLayerInItsConfiguredPageSize() {
        val document = Document(id = UUID.randomUUID().toString(), name = "scan.pdf", ocrStatus = OcrStatus.PENDING)

        val result = GalleroSDK(application).sdkComponent.documentProcessor()
            .processDocument(DocumentDraft(document, listOf(storedPage()), PDFPageSize.A4))

        // processDocument updates the passed Document itself: its status moves from PENDING to
        // DONE and its ocrText is filled.
        assertEquals(OcrStatus.DONE, document.ocrStatus)
        assertHasTheWords(document.ocrText)
        assertA4PdfWithTheWords(result!!.documentFile)
    }

    @Test
    fun undecodableImageGivesAnEmptyResultAndEmptyInputAnEndedPdf() {
        val recognizer = GalleroSDK(application).createOcrRecognizer()
        // The file has a .jpg name but holds plain text, so it cannot be decoded as an image.
        val notAnImage = File(application.cacheDir, "notes.jpg").apply { writeText("no pixels here") }

        // An undecodable file adds no page instead of throwing.
        assertTrue(recognizer.recognizeTextFromUris(listOf(Uri.fromFile(notAnImage)), false, setOf(Language.ENG)).ocrPages.isEmpty())

        val empty = recognizer.recognizeTextWithPdfFromUris(emptyList(), false, PDFPageSize.A4, setOf(Language.ENG))
        // An empty input list still produces a PDF file, with zero pages.
        Loader.loadPDF(empty.sandwichedPdfDocumentFile!!).use { assertEquals(0, it.numberOfPages) }
    }

    @Test(expected = LanguageNotFoundException::class)
    fun languageWithoutDataIsRefused() {
        // FRA has no installed data, so recognition fails with LanguageNotFoundException.
        GalleroSDK(application).createOcrRecognizer().recognizeTextFromBitmap(textPicture(), setOf(Language.FRA))
    }
}
