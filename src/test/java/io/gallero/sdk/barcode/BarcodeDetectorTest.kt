/*
 * Draws real barcodes with ZXing onto a white 1000x700 bitmap and runs the licensed detector over
 * each input form it takes: Bitmap, JPEG bytes, NV21 and raw RGBA. Tests check the decoded text,
 * the format, and that the result points fall inside the box each code was drawn in. They then
 * narrow the output with a format filter, a finder rectangle and a minimum text length.
 * Robolectric's native graphics mode is on, so setPixels, compress and copyPixelsToBuffer work on
 * real pixel data.
 */
package io.gallero.sdk.barcode

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.MultiFormatWriter
import io.gallero.ValidLicenseManager
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.contourdetector.DocumentPictures
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import com.google.zxing.BarcodeFormat as ZxingFormat

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BarcodeDetectorTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    /**
     * Boxes are in page pixels: the QR box is 240x240, the EAN-13 box 380x160 and the Code 128 box
     * 600x160. None of them overlap, so each detected code belongs to exactly one box.
     */
    private val qrBox = Rect(40, 40, 280, 280)
    private val eanBox = Rect(380, 60, 760, 220)
    private val code128Box = Rect(150, 420, 750, 580)

    /** A white page with a QR code, an EAN-13 and a Code 128 in their boxes. */
    private val page: Bitmap = Bitmap.createBitmap(1000, 700, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        draw("https://gallero.io/scan", ZxingFormat.QR_CODE, qrBox)
        draw("5901234123457", ZxingFormat.EAN_13, eanBox)
        draw("AB-12", ZxingFormat.CODE_128, code128Box)
    }

    private fun Bitmap.draw(text: String, format: ZxingFormat, box: Rect) {
        val matrix = MultiFormatWriter().encode(text, format, box.width(), box.height())
        // ZXing is asked for a matrix of the box's size, and its modules are copied from the box's
        // top-left corner. Index i maps to x = i % width and y = i / width, so in a 240-wide
        // matrix index 245 is (5, 1).
        val pixels = IntArray(matrix.width * matrix.height) {
            if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE
        }
        setPixels(pixels, 0, matrix.width, box.left, box.top, matrix.width, matrix.height)
    }

    /**
     * The detector is built only after initialize has run and the valid-licence manager is
     * installed.
     */
    private fun licensedDetector(): GalleroBarcodeDetector {
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        return GalleroSDK(application).createBarcodeDetector()
    }

    /**
     * Keys items by format; a second item of the same format would overwrite the first, which the
     * distinct formats drawn here rule out.
     */
    private fun List<BarcodeItem>.byFormat() = associateBy { it.barcodeFormat }

    /**
     * Requires at least one point, so an item without points fails instead of passing vacuously;
     * Rect.contains leaves out the right and bottom edges.
     */
    private fun assertPointsIn(box: Rect, item: BarcodeItem) {
        assertTrue(item.resultPoints.isNotEmpty())
        item.resultPoints.forEach { assertTrue("${it.x},${it.y} in $box", box.contains(it.x, it.y)) }
    }

    @Test
    fun bitmapWithThreeCodesGivesEachWithTextFormatAndPoints() {
        // The !! fails the test if detection returns null, which other tests here show happens
        // without a licence or when every item is filtered out.
        val items = licensedDetector().detectFromBitmap(page, 0)!!.barcodeItems.byFormat()

        assertEquals(setOf(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13, BarcodeFormat.CODE_128), items.keys)
        assertEquals("https://gallero.io/scan", items.getValue(BarcodeFormat.QR_CODE).text)
        assertEquals("5901234123457", items.getValue(BarcodeFormat.EAN_13).text)
        assertEquals("AB-12", items.getValue(BarcodeFormat.CODE_128).text)
        // rawBytes decode back to the same five characters, so for this Code 128 the raw content
        // equals the text.
        assertEquals("AB-12", String(items.getValue(BarcodeFormat.CODE_128).rawBytes))
        assertPointsIn(qrBox, items.getValue(BarcodeFormat.QR_CODE))
        assertPointsIn(eanBox, items.getValue(BarcodeFormat.EAN_13))
        assertPointsIn(code128Box, items.getValue(BarcodeFormat.CODE_128))
    }

    @Test
    fun formatFilterKeepsOnlyTheQrCodeOfAJpeg() {
        val detector = licensedDetector()
        detector.setConfig(BarcodeScannerConfig(barcodeFormats = listOf(BarcodeFormat.QR_CODE)))
        // The whole page is encoded at quality 100, so the format filter alone decides that the
        // EAN-13 and Code 128 are left out.
        val jpeg = ByteArrayOutputStream().also { page.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()

        val items = detector.detectFromJpeg(jpeg, 0)!!.barcodeItems

        assertEquals(listOf("https://gallero.io/scan"), items.map { it.text })
        assertEquals(BarcodeFormat.QR_CODE, items.single().barcodeFormat)
    }

    @Test
    fun dataMatrixFilterFindsItAloneOnAPageOfFourCodes() {
        // Copied as mutable so the fourth code, a 160x160 Data Matrix at x 800..960 and y
        // 260..420, can be drawn without touching page. The unfiltered run must find all four
        // codes before the filter keeps only this one.
        val fourCodes = page.copy(Bitmap.Config.ARGB_8888, true).apply { draw("DM-42", ZxingFormat.DATA_MATRIX, Rect(800, 260, 960, 420)) }
        val detector = licensedDetector()
        assertEquals(4, detector.detectFromBitmap(fourCodes, 0)!!.barcodeItems.size)
        detector.setConfig(BarcodeScannerConfig(barcodeFormats = listOf(BarcodeFormat.DATA_MATRIX)))

        val items = detector.detectFromBitmap(fourCodes, 0)!!.barcodeItems

        assertEquals("DM-42", items.single().text)
        assertEquals(BarcodeFormat.DATA_MATRIX, items.single().barcodeFormat)
    }

    @Test
    fun finderRectLimitsTheNv21FrameToTheCodeInside() {
        val detector = licensedDetector()
        val nv21 = DocumentPictures.nv21(page)

        val whole = detector.detectFromNv21(nv21, page.width, page.height, 0)!!.barcodeItems
        // inset with negative values grows the rect by 20 on each side, giving (130, 400, 770,
        // 600). That is the Code 128 plus a margin, clear of the QR and EAN boxes, so only that
        // code lies inside.
        val finder = Rect(code128Box).apply { inset(-20, -20) }
        val inFinder = detector.detectFromNv21(nv21, page.width, page.height, 0, finder)!!.barcodeItems

        assertEquals(3, whole.size)
        assertEquals("AB-12", inFinder.single().text)
        assertPointsIn(code128Box, inFinder.single())
    }

    @Test
    fun minimumTextLengthDropsTheShortCode() {
        val detector = licensedDetector()
        // AB-12 has 5 characters, under the limit of 6, so the Code 128 is dropped while the
        // 13-digit EAN and the longer QR text stay.
        detector.modifyConfig { modifyAdditionalConfig { setMinimumTextLength(6) } }
        // The buffer holds 1000 x 700 x 4 = 2,800,000 bytes, the ARGB_8888 pixels of the page in
        // memory order.
        val rgba = ByteBuffer.allocate(page.byteCount).also { page.copyPixelsToBuffer(it) }.array()

        val items = detector.detectFromRgba(rgba, page.width, page.height, 0)!!.barcodeItems

        assertEquals(setOf(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13), items.map { it.barcodeFormat }.toSet())
    }

    @Test
    fun withoutValidLicenceTheDetectorGivesNothing() {
        GalleroSDKInitializer().initialize(application)

        // With no valid-licence manager installed after initialize, detection returns null rather
        // than an empty result.
        assertNull(GalleroSDK(application).createBarcodeDetector().detectFromBitmap(page, 0))
    }
}

