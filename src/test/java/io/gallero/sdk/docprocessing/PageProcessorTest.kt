/*
 * Exercises PageProcessor against pages stored through PageFileStorage, reading the written images
 * back after each call. detectDocument is expected to find the drawn page, store its cropped
 * DOCUMENT and UNFILTERED_DOCUMENT images, and return a Page with status and normalized polygon.
 * When nothing is found, it is expected to return the page unchanged. Filter, rotation and tune
 * calls each take a detected Page, rewrite its DOCUMENT image and return a new Page whose fields
 * are compared. Storage and processor come from the same GalleroSDK, created fresh in the per-test
 * setup.
 */
package io.gallero.sdk.docprocessing

import android.app.Application
import android.graphics.Color
import io.gallero.ValidLicenseManager
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.contourdetector.DocumentPictures
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageFileStorage.PageFileType
import io.gallero.sdk.process.FilterOperation
import io.gallero.sdk.process.ImageFilterTuneType
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.TuneOperation
import io.gallero.sdk.security.SapSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PageProcessorTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private lateinit var storage: PageFileStorage
    private lateinit var processor: PageProcessor

    @Before
    fun behindTheLicenceCheck() {
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        val sdk = GalleroSDK(application)
        storage = sdk.createPageFileStorage()
        processor = sdk.createPageProcessor()
    }

    @Test
    fun detectDocumentWritesTheDocumentImageAndPolygon() {
        val page = Page(pageId = storage.add(DocumentPictures.page()))

        val processed = processor.detectDocument(page)

        assertEquals(DetectionStatus.OK, processed.detectionStatus)
        DocumentPictures.assertCornersNear(DocumentPictures.PAGE, processed.polygon)
        val document = storage.getImage(page.pageId, PageFileType.DOCUMENT)!!
        // The drawn page's top edge runs from x 60 to 340 and its left edge from y 30 to 270, so
        // the crop is about 280 x 240. The 10 pixel delta allows for fitted corners.
        assertEquals(280f, document.width.toFloat(), 10f)
        assertEquals(240f, document.height.toFloat(), 10f)
        assertEquals(document.width, storage.getImage(page.pageId, PageFileType.UNFILTERED_DOCUMENT)!!.width)
    }

    @Test
    fun nothingDetectedLeavesThePageUnchanged() {
        val page = Page(pageId = storage.add(DocumentPictures.page(brightness = 0.15f)))

        // Equality with the input Page shows the dark picture added no status, polygon or other
        // change to it.
        assertEquals(page, processor.detectDocument(page))
    }

    @Test
    fun filterAndRotationRewriteTheDocument() {
        val page = processor.detectDocument(Page(pageId = storage.add(DocumentPictures.page())))

        val gray = processor.applyFilter(page, ImageFilterType.GRAYSCALE)
        // Read before cropAndRotate, which rewrites the same DOCUMENT image.
        val pixel = storage.getImage(page.pageId, PageFileType.DOCUMENT)!!.getPixel(100, 150)
        // With 1 as the rotation argument, the test expects the document's sides swapped, so the
        // 280 x 240 crop becomes taller than wide and the first corner's y moves into x.
        val rotated = processor.cropAndRotate(gray, 1, gray.polygon)
        val document = storage.getImage(page.pageId, PageFileType.DOCUMENT)!!

        assertEquals(ImageFilterType.GRAYSCALE, gray.filter)
        assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel))
        assertTrue(document.height > document.width)
        assertEquals(page.polygon[0].y, rotated.polygon[0].x, 0.001f)
    }

    @Test
    fun tunesOfADetectedPageStayOutOfItsUnfilteredDocument() {
        val brighter = listOf(TuneOperation(ImageFilterTuneType.BRIGHTNESS, 0.5f))
        // The brightness tune is set on the page before detection, so the document image is first
        // written brightened.
        val page = processor.detectDocument(Page(pageId = storage.add(DocumentPictures.page()), tunes = brighter))

        // An empty tune list takes the brightness off. The bar was drawn from (80, 55) to (230,
        // 80) in the picture, which after cropping at about (60, 30) sits near (20, 25) to (170,
        // 50). Document pixel (60, 30) is therefore in the bar of shade 30, and it can be dark
        // again only if UNFILTERED_DOCUMENT was stored without the tune.
        val untuned = processor.applyFilterTunes(page, ImageFilterType.NONE, emptyList(), 0)

        // A pixel of the dark heading bar is dark again once the tunes are taken off.
        assertTrue(DocumentPictures.luma(storage.getImage(page.pageId, PageFileType.DOCUMENT)!!.getPixel(60, 30)) < 60)
        assertEquals(emptyList<TuneOperation>(), untuned.tunes)
    }

    @Test
    fun filterOrderBeyondTheTunesPutsTheFilterLast() {
        val tunes = listOf(TuneOperation(ImageFilterTuneType.BRIGHTNESS, 0.1f), TuneOperation(ImageFilterTuneType.CONTRAST, 0.2f))

        // The first argument, 5, is past both tune positions, so the filter is appended after the
        // two tunes instead of being inserted between them.
        val operations = processor.getOperationsForFilterAndTunes(5, ImageFilterType.GRAYSCALE, tunes)

        assertEquals(tunes + FilterOperation(ImageFilterType.GRAYSCALE), operations)
    }
}
