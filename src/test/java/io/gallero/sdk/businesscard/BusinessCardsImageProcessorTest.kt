/*
 * Runs the business-card processor under Robolectric with native graphics, on a card the test
 * draws and stores itself. Each test initializes the SDK and installs ValidLicenseManager as the
 * SapSingleton manager and OCR test data. It then stores a card lying on its side, passes it to
 * processPages and reads the DOCUMENT image back from page storage. With OCR and auto-rotation on,
 * the card is expected upright and its recognized text is expected to hold the drawn words. With
 * both off, no OCR result is expected and the card's colour should stay in the stored image.
 */
package io.gallero.sdk.businesscard

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import io.gallero.OcrTestData
import io.gallero.ValidLicenseManager
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.entity.Language
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage.PageFileType
import io.gallero.sdk.security.SapSingleton
import io.gallero.textorientation.model.TextOrientation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BusinessCardsImageProcessorTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private val cardColor = Color.rgb(250, 235, 160)

    /**
     * Runs before each test, so every processor is built after the SDK, the licence manager and
     * the OCR data are in place.
     */
    @Before
    fun startBehindTheLicenceCheck() {
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        OcrTestData.install(application)
    }

    /** A stored page of a landscape card with four lines of text, lying turned 90° clockwise. */
    private fun turnedCardPage(): Page {
        // Drawn landscape at 1000 x 600. Rotating by 90 below gives a 600 x 1000 bitmap, so a
        // width of 1000 after processing shows the card was turned back.
        val card = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(card).apply { drawColor(cardColor) }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 56f }
        // Baselines fall at y = 130, 250, 370 and 490, each starting at x = 60, so the four lines
        // run down the whole card.
        listOf("JANE MILLER", "Senior Architect", "Garden Street 12", "Phone 0123 456789")
            .forEachIndexed { i, line -> canvas.drawText(line, 60f, 130f + i * 120f, paint) }
        val turned = Bitmap.createBitmap(card, 0, 0, 1000, 600, Matrix().apply { postRotate(90f) }, true)
        val storage = GalleroSDK(application).createPageFileStorage()
        val pageId = storage.add(turned)
        // The same turned bitmap is written as both the unfiltered and the filtered document
        // image, so both document images exist before processing starts.
        storage.setImageForId(turned, pageId, PageFileType.UNFILTERED_DOCUMENT)
        storage.setImageForId(turned, pageId, PageFileType.DOCUMENT)
        return Page(pageId)
    }

    private fun documentImage(page: Page) =
        GalleroSDK(application).createPageFileStorage().getImage(page.pageId, PageFileType.DOCUMENT)!!

    @Test
    fun cardComesBackUprightWithItsText() {
        val sdk = GalleroSDK(application)

        val result = sdk.sdkComponent.businessCardsImageProcessor()
            .processPages(listOf(turnedCardPage()), setOf(Language.ENG), performOCR = true, performAutoRotation = true)
            .single()

        val upright = documentImage(result.page)
        // 1000 is the card's drawn width and the turned input was 600 wide, so this holds only if
        // auto-rotation restored landscape.
        assertEquals(1000, upright.width)
        assertEquals(TextOrientation.TEXT_ORIENTATION_NORMAL, sdk.sdkComponent.textOrientationScanner().recognizeBitmap(upright, 0f))
        val text = result.ocrResult!!.getRecognizedText()
        // Only single words are checked, so OCR that splits lines or changes spacing still passes.
        listOf("JANE", "MILLER", "Architect", "Garden").forEach { assertTrue("$it in $text", text.contains(it)) }
    }

    @Test
    fun withoutOcrTheStoredDocumentImageKeepsItsColours() {
        val result = GalleroSDK(application).sdkComponent.businessCardsImageProcessor()
            .processPages(listOf(turnedCardPage()), performOCR = false, performAutoRotation = false)
            .single()

        assertNull(result.ocrResult)
        // Stored as JPEG: the card's yellow stays roughly as drawn, where binarizing would make it white.
        val pixel = documentImage(result.page).getPixel(5, 5)
        assertEquals(Color.blue(cardColor).toFloat(), Color.blue(pixel).toFloat(), 12f)
        assertEquals(Color.green(cardColor).toFloat(), Color.green(pixel).toFloat(), 12f)
    }
}
