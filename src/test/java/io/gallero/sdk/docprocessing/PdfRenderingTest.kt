/*
 * Covers the PDF renderer, document naming and document processing, using images and pages the
 * tests create on the fly and reading results back with PDFBox. Images given as file or content
 * URIs, and pages held in page storage, are rendered to PDFs whose per-page sizes in points are
 * compared. The sizes tested are fixed, taken from the image, and chosen by locale.
 * DocumentStoreStrategy and the draft extractors are checked for how they make document names
 * unique. documentProcessor is checked for copying a page unchanged when the document name has a
 * JPEG extension. The last test pins Document equality to its id.
 */
package io.gallero.sdk.docprocessing

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.preference.PreferenceManager
import io.gallero.ValidLicenseManager
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor
import io.gallero.sdk.docprocessing.draft.CompositeDraftExtractor
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.SnappingDraft
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.PDFPageSize
import io.gallero.sdk.security.SapSingleton
import org.apache.pdfbox.Loader
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PdfRenderingTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @Before
    fun initialize() {
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
    }

    private fun image(width: Int, height: Int, color: Int) =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    private fun jpegFile(name: String, width: Int, height: Int) = File(application.cacheDir, name).apply {
        outputStream().use { image(width, height, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun storedPage(sdk: GalleroSDK, width: Int, height: Int) = Page(sdk.createPageFileStorage().add(image(width, height, Color.RED)))

    /**
     * MediaBox sizes are truncated with toInt, so fractional points are dropped before comparing.
     */
    private fun pageSizes(pdf: File) = Loader.loadPDF(pdf).use { document ->
        document.pages.map { listOf(it.mediaBox.width.toInt(), it.mediaBox.height.toInt()) }
    }

    @Test
    fun twoImagesBecomeATwoPagePdfOfTheAskedSize() {
        val renderer = GalleroSDK(application).sdkComponent.pdfRenderer()
        val uris = listOf(Uri.fromFile(jpegFile("a.jpg", 300, 400)), Uri.fromFile(jpegFile("b.jpg", 400, 300)))

        // The portrait 300 x 400 image gets a portrait page and the landscape 400 x 300 image the
        // same size turned, so the fixed size follows each image's orientation.
        val pdf = renderer.renderDocumentFromImages(uris, false, PDFPageSize.FIXED_A4)!!

        assertEquals(listOf(listOf(595, 841), listOf(841, 595)), pageSizes(pdf))
    }

    @Test
    fun mixedContentAndFileUrisKeepTheirOrder() {
        val content = Uri.parse("content://io.gallero.test/images/1")
        // The shadow content resolver serves these JPEG bytes for the content URI, so the renderer
        // reads it as from a provider.
        shadowOf(application.contentResolver).registerInputStream(content, jpegFile("c.jpg", 200, 100).inputStream())
        val uris = listOf(Uri.fromFile(jpegFile("d.jpg", 100, 300)), content, Uri.fromFile(jpegFile("e.jpg", 150, 150)))

        val pdf = GalleroSDK(application).sdkComponent.pdfRenderer().renderDocumentFromImages(uris, false, PDFPageSize.FROM_IMAGE)!!

        // FROM_IMAGE gives each page the image's pixel size in points, and the content image stays
        // second, as listed.
        assertEquals(listOf(listOf(100, 300), listOf(200, 100), listOf(150, 150)), pageSizes(pdf))
    }

    @Test
    fun storedPagesBecomeAPdfOfTheAskedSize() {
        val sdk = GalleroSDK(application)
        val pages = listOf(storedPage(sdk, 300, 400), storedPage(sdk, 300, 400))

        val pdf = sdk.sdkComponent.pdfRenderer().renderDocumentFromPages(pages, PDFPageSize.FIXED_US_LETTER)!!

        // Both 300 x 400 pages get the same fixed size, whatever their pixels.
        assertEquals(listOf(listOf(612, 790), listOf(612, 790)), pageSizes(pdf))
    }

    @Test
    fun localePagesInTheUnitedStatesAreUsLetterPages() {
        val renderer = GalleroSDK(application).sdkComponent.pdfRenderer()
        val uris = listOf(Uri.fromFile(jpegFile("f.jpg", 300, 400)))
        // The default locale is global to the JVM, so it is saved here and restored in finally,
        // keeping en_US away from other tests.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("en", "US"))
        try {
            // Both PDFs are rendered from the same one-image list under the US locale and unpacked
            // from a two-element list.
            val (byLocale, usLetter) = listOf(PDFPageSize.AUTO_LOCALE, PDFPageSize.US_LETTER)
                .map { pageSizes(renderer.renderDocumentFromImages(uris, false, it)!!) }

            assertEquals(usLetter, byLocale)
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun takenNamesGetTheNextNumberAfterTheirOwnBase() {
        val store = DocumentStoreStrategy(application, PreferenceManager.getDefaultSharedPreferences(application))
        // Creating this file makes Scan(1).pdf a taken name in the store.
        store.getDocumentFile("taken", "Scan(1).pdf").apply { parentFile!!.mkdirs(); createNewFile() }

        // The trailing (1) is read as a counter on the base Scan, so the next free name is Scan
        // (2).pdf with a space added. A leading (1) is no counter, and since that name is free it
        // is returned as given.
        assertEquals("Scan (2).pdf", store.getUniqueName("Scan(1).pdf"))
        assertEquals("(1) Scan.pdf", store.getUniqueName("(1) Scan.pdf"))
    }

    @Test
    fun jpegNamedDocumentInAnyCaseIsTheCopiedPage() {
        val sdk = GalleroSDK(application)
        val page = storedPage(sdk, 120, 80)
        // The extension is upper case, yet the test expects the document to be treated as a JPEG.
        val document = Document(id = "jpeg-doc", name = "Scan.JPEG")

        val result = sdk.sdkComponent.documentProcessor().processDocument(DocumentDraft(document, listOf(page)))!!

        val original = sdk.sdkComponent.providePageStorage().getOriginalImage(page.pageId)
        // Byte equality with the original image shows the page was copied, not re-encoded or put
        // into a PDF.
        assertArrayEquals(original.readBytes(), result.documentFile!!.readBytes())
    }

    @Test
    fun draftSplitIntoDocumentsGivesDistinctNames() {
        val sdk = GalleroSDK(application)
        val preferences = PreferenceManager.getDefaultSharedPreferences(application)
        val extractor = CompositeDraftExtractor(
            CombinedDocumentDraftExtractor(DocumentStoreStrategy(application, preferences), preferences),
            MultipleDocumentsDraftExtractor(preferences)
        )
        val pages = mutableListOf(storedPage(sdk, 100, 100), storedPage(sdk, 100, 100), storedPage(sdk, 100, 100))

        // A named, uncombined draft of three pages is expected to split into one document per
        // page, numbered from 1 after the given name.
        val named = extractor.extract(SnappingDraft(pages, "Scan", isCombined = false))
        // Unnamed one-page drafts are extracted once combined and once not, and each is expected
        // to yield exactly one document.
        val unnamed = listOf(true, false).map { extractor.extract(SnappingDraft(pages.subList(0, 1), isCombined = it)).single() }

        assertEquals(listOf("Scan (1).pdf", "Scan (2).pdf", "Scan (3).pdf"), named.map { it.document.name })
        val files = named.map { sdk.sdkComponent.documentProcessor().processDocument(it)!!.documentFile!! }
        // Distinct paths show the numbered names keep the written files from overwriting each
        // other.
        assertEquals(3, files.map { it.path }.toSet().size)
        files.forEach { assertEquals(1, pageSizes(it).size) }
        // Without a given name, each document is expected to be named after its id plus .pdf.
        unnamed.forEach { assertEquals(it.document.id + ".pdf", it.document.name) }
    }

    @Test
    fun documentsWithTheSameIdAreEqualAndHashAlike() {
        val document = Document(id = "same", name = "a.pdf")
        // copy keeps the id and changes only name and size.
        val renamed = document.copy(name = "b.pdf", size = 10)

        assertEquals(document, renamed)
        // A set of both holds one element, so hashCode agrees with equals on the id.
        assertEquals(1, setOf(document, renamed).size)
    }
}
