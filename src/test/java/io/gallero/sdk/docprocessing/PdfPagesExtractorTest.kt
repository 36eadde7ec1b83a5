/*
 * Builds small PDFs with PDFBox and checks that PdfPagesExtractor turns each page into an image.
 * The images land either as numbered files in a chosen directory or as pages held in page storage.
 * Page sizes in points map to pixels through the scale: 1f keeps 200 x 100 points as 200 x 100
 * pixels, and 2f doubles each side. A file that is not a PDF is expected to fail with
 * PdfImportException carrying a message.
 */
package io.gallero.sdk.docprocessing

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import io.gallero.ValidLicenseManager
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.exceptions.docprocessing.PdfImportException
import io.gallero.sdk.persistence.PageFileStorage.PageFileType
import io.gallero.sdk.security.SapSingleton
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PdfPagesExtractorTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @Before
    fun initialize() {
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
    }

    /** A landscape page filled red, then a portrait page with its lower half blue. */
    private fun twoPagePdf() = File(application.cacheDir, "two.pdf").apply {
        PDDocument().use { document ->
            PDPage(PDRectangle(200f, 100f)).also { page ->
                document.addPage(page)
                // Fill components are floats from 0 to 1, so (1, 0, 0) paints pure red over the
                // whole 200 x 100 page.
                PDPageContentStream(document, page).use { it.setNonStrokingColor(1f, 0f, 0f); it.addRect(0f, 0f, 200f, 100f); it.fill() }
            }
            PDPage(PDRectangle(100f, 200f)).also { page ->
                document.addPage(page)
                // PDF coordinates start at the bottom-left, so a rectangle from y 0 to 100 on a
                // 200-high page fills its lower half.
                PDPageContentStream(document, page).use { it.setNonStrokingColor(0f, 0f, 1f); it.addRect(0f, 0f, 100f, 100f); it.fill() }
            }
            document.save(this)
        }
    }

    @Test
    fun twoPagePdfGivesTwoImages() {
        val outputDir = File(application.cacheDir, "extracted").apply { mkdirs() }

        val uris = GalleroSDK(application).createPdfPagesExtractor()
            .imageUrlsFromPdf(twoPagePdf(), outputDir, "doc", Bitmap.CompressFormat.PNG, 100, 1f)

        // Names are the prefix, an underscore and the page number counted from 1, in page order.
        assertEquals(listOf("doc_1.png", "doc_2.png"), uris.map { File(it.path!!).name })
        val first = BitmapFactory.decodeFile(uris[0].path)
        val second = BitmapFactory.decodeFile(uris[1].path)
        assertEquals(listOf(200, 100, 100, 200), listOf(first.width, first.height, second.width, second.height))
        // PNG is lossless, so exact colour equality can hold. (100, 50) is the centre of the red
        // page.
        assertEquals(Color.RED, first.getPixel(100, 50))
        // Bitmap y grows downward, so (50, 50) lies in the unpainted upper half and (50, 150) in
        // the blue lower half.
        assertEquals(Color.WHITE, second.getPixel(50, 50))
        assertEquals(Color.BLUE, second.getPixel(50, 150))
    }

    @Test
    fun twoPagePdfGivesTwoStoredPagesAtTheScale() {
        val sdk = GalleroSDK(application)

        val pageIds = sdk.createPdfPagesExtractor().pagesFromPdf(twoPagePdf(), 2f)

        assertEquals(2, pageIds.size)
        val image = sdk.createPageFileStorage().getImage(pageIds[1], PageFileType.ORIGINAL)!!
        // The second page, 100 x 200 points, becomes 200 x 400 pixels at scale 2.
        assertEquals(listOf(200, 400), listOf(image.width, image.height))
    }

    @Test
    fun fileThatIsNoPdfFailsAsImportError() {
        val notPdf = File(application.cacheDir, "broken.pdf").apply { writeText("not a pdf") }

        val error = assertThrows(PdfImportException::class.java) {
            GalleroSDK(application).createPdfPagesExtractor().pagesFromPdf(notPdf)
        }
        // Only a non-empty message is required, not any particular wording.
        assertTrue(error.message!!.isNotEmpty())
    }
}
