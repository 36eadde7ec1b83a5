/*
 * Runs the image processor's operations on generated pictures and checks their effect on pixels
 * and geometry. The operations covered are cropping by the polygon the contour detector finds,
 * grayscale and binarized filters, rotation, resizing, brightness tuning, and processing of JPEG
 * and NV21 input. Pixel checks use two helpers: pixels copies a bitmap into an ARGB array, and
 * darkShare measures how much of a horizontal band is dark.
 */
package io.gallero.sdk.process

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import io.gallero.ValidLicenseManager
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.contourdetector.DocumentPictures
import io.gallero.sdk.exceptions.imageprocessing.ImageProcessorInitialisationException
import io.gallero.sdk.security.SapSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageProcessorTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private lateinit var sdk: GalleroSDK

    @Before
    fun behindTheLicenceCheck() {
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        sdk = GalleroSDK(application)
    }

    private fun pixels(bitmap: Bitmap) = IntArray(bitmap.width * bitmap.height).also {
        bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    }

    /** Share of dark pixels in the rows from [from] to [to] (fractions of the height). */
    private fun darkShare(bitmap: Bitmap, from: Double, to: Double): Double {
        val rows = (from * bitmap.height).toInt() until (to * bitmap.height).toInt()
        val all = pixels(bitmap)
        val dark = rows.sumOf { y -> (0 until bitmap.width).count { x -> DocumentPictures.luma(all[y * bitmap.width + x]) < 100 } }
        return dark.toDouble() / (rows.count() * bitmap.width)
    }

    @Test
    fun cropByTheDetectedPolygonGivesAnUprightPage() {
        val picture = DocumentPictures.page()
        // The polygon comes from the contour detector run on the same picture, so this test also
        // depends on the page being detected.
        val polygon = sdk.createContourDetector().detect(picture).polygonF

        val page = sdk.imageProcessor().processBitmap(picture, CropOperation(polygon))

        // The cropped page comes out near 280×240, within 10 px.
        assertEquals(280f, page.width.toFloat(), 10f)
        assertEquals(240f, page.height.toFloat(), 10f)
        // the heading bar stays at the top, the bottom strip is blank paper, no background is left
        assertTrue(darkShare(page, 0.08, 0.18) > 0.3)
        assertTrue(darkShare(page, 0.85, 0.97) < 0.02)
        assertTrue(darkShare(page, 0.45, 0.55) < 0.9)
    }

    @Test
    fun grayscaleAndBinarizationFilters() {
        val colored = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 60, 30)) }
        // One pixel gets a second colour, so grayscale has two different inputs to map.
        colored.setPixel(5, 5, Color.rgb(10, 200, 90))
        val processor = sdk.imageProcessor()

        val gray = pixels(processor.processBitmap(colored, FilterOperation(ImageFilterType.GRAYSCALE)))
        val binary = pixels(processor.processBitmap(DocumentPictures.page(), FilterOperation(ImageFilterType.BINARIZED)))

        assertTrue(gray.all { Color.red(it) == Color.green(it) && Color.green(it) == Color.blue(it) })
        // There are exactly two gray values, so the two input colours did not merge into one.
        assertEquals(2, gray.distinct().size)
        // Binarization leaves only pure black and pure white.
        assertEquals(setOf(Color.BLACK, Color.WHITE), binary.toSet())
    }

    @Test
    fun rotateResizeAndTuneChangeGeometryAndTone() {
        val image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        image.setPixel(0, 0, Color.RED)
        val processor = sdk.imageProcessor()

        // Rotating 90° clockwise sends (x, y) to (height − 1 − y, x). The red corner (0,0) of the
        // 40×30 image lands at (29,0) of the 30×40 result.
        val rotated = processor.processBitmap(image, RotateOperation(90))
        // From 40×30 this gives 20×15: the longer side becomes 20 and the aspect ratio is kept.
        val resized = processor.processBitmap(image, ResizeOperation(20))
        val brighter = processor.processBitmap(image, TuneOperation(ImageFilterTuneType.BRIGHTNESS, 0.5f))

        assertEquals(30, rotated.width)
        assertEquals(40, rotated.height)
        assertEquals(Color.RED, rotated.getPixel(29, 0))
        assertEquals(20, resized.width)
        assertEquals(15, resized.height)
        // Brightness 0.5 must raise the gray's red channel by more than 50 at the centre pixel.
        assertTrue(Color.red(brighter.getPixel(20, 15)) > Color.red(Color.GRAY) + 50)
    }

    @Test
    fun jpegAndNv21InputsAreProcessed() {
        val picture = DocumentPictures.page()
        val jpeg = ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        val processor = sdk.imageProcessor()

        // The listed operations run on the decoded JPEG. Resizing the page to 200 gives 200×150,
        // and the grayscale filter makes red equal to blue.
        val fromJpeg = processor.processJpeg(jpeg, listOf(ResizeOperation(200), FilterOperation(ImageFilterType.GRAYSCALE)))
        // Rotating by 270 swaps width and height.
        val fromNv21 = processor.processNv21(DocumentPictures.nv21(picture), picture.width, picture.height, RotateOperation(270))

        assertEquals(200, fromJpeg.width)
        assertEquals(150, fromJpeg.height)
        val p = fromJpeg.getPixel(100, 75)
        assertTrue(Color.red(p) == Color.blue(p))
        assertEquals(picture.height, fromNv21.width)
        assertEquals(picture.width, fromNv21.height)
    }

    @Test(expected = ImageProcessorInitialisationException::class)
    fun sensitiveBinarizationNeedsTheMlProcessor() {
        // Requesting SENSITIVE_BINARIZATION through this processor throws
        // ImageProcessorInitialisationException.
        sdk.imageProcessor().processBitmap(DocumentPictures.page(), FilterOperation(ImageFilterType.SENSITIVE_BINARIZATION))
    }
}
