/*
 * Checks ContourDetector's status, polygon and line results on pages drawn by DocumentPictures. A
 * fresh detector is created before each test, after ValidLicenseManager is installed. Settings
 * changed by one test, such as the accepted size score, required aspect ratios or rect of
 * interest, therefore do not carry into the next. Tests feed the detector a Bitmap, JPEG bytes, or
 * an NV21 frame with its dimensions. Each compares the normalized polygonF against the drawn pixel
 * corners.
 */
package io.gallero.sdk.contourdetector

import android.app.Application
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import io.gallero.ValidLicenseManager
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.contourdetector.DocumentPictures.PAGE
import io.gallero.sdk.contourdetector.DocumentPictures.assertCornersNear
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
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
class ContourDetectorTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private lateinit var detector: ContourDetector

    @Before
    fun behindTheLicenceCheck() {
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        detector = GalleroSDK(application).createContourDetector()
    }

    @Test
    fun lightPageOnDarkBackgroundIsFoundWithItsCorners() {
        val result = detector.detect(DocumentPictures.page())

        assertEquals(DetectionStatus.OK, result.status)
        // polygonF is normalized, while polygon is compared directly with PAGE[2].x = 330, so it
        // holds pixel coordinates.
        assertCornersNear(PAGE, result.polygonF)
        assertEquals(PAGE[2].x, result.polygon[2].x.toFloat(), 6f)
        // The page is a four-sided shape, so two lines of each orientation are expected.
        assertEquals(2, result.horizontalLines.size)
        assertEquals(2, result.verticalLines.size)
        assertTrue(result.detectionScore > 80)
    }

    @Test
    fun jpegAndNv21FramesGiveTheSameCorners() {
        val page = DocumentPictures.page()
        // Quality 90 JPEG adds compression noise, yet the corners must stay within the same 6
        // pixel tolerance.
        val jpeg = ByteArrayOutputStream().also { page.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()

        val fromJpeg = detector.detect(jpeg)
        // Raw NV21 bytes carry no size, so width and height are passed alongside them.
        val fromNv21 = detector.detect(DocumentPictures.nv21(page), page.width, page.height)

        assertEquals(DetectionStatus.OK, fromJpeg.status)
        assertCornersNear(PAGE, fromJpeg.polygonF)
        assertEquals(DetectionStatus.OK, fromNv21.status)
        assertCornersNear(PAGE, fromNv21.polygonF)
    }

    @Test
    fun darkOrFlatPicturesGiveNoPolygon() {
        // Brightness 0.15 scales the page from 235 to 35 and the background from 40 to 6, so the
        // image still holds a page but is dark.
        val dark = detector.detect(DocumentPictures.page(brightness = 0.15f))
        // A uniform gray 200 x 150 bitmap has no edges at all, which is the nothing-detected case
        // rather than the too-dark one.
        val flat = detector.detect(Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF808080.toInt()) })

        assertEquals(DetectionStatus.ERROR_TOO_DARK, dark.status)
        assertTrue(dark.polygonF.isEmpty())
        assertEquals(DetectionStatus.ERROR_NOTHING_DETECTED, flat.status)
        assertTrue(flat.polygonF.isEmpty())
    }

    @Test
    fun smallPageIsTooSmallUntilTheAcceptedSizeScoreIsLowered() {
        // A 100 x 80 page covers 8000 of the 120000 pixels, about 6.7 percent of the frame.
        val small = DocumentPictures.page(listOf(PointF(150f, 110f), PointF(250f, 110f), PointF(250f, 190f), PointF(150f, 190f)))

        assertEquals(DetectionStatus.OK_BUT_TOO_SMALL, detector.detect(small).status)
        // Lowering the accepted size score to 10.0 turns the same detection into OK. The setting
        // stays on this detector for later calls.
        detector.setAcceptedSizeScore(10.0)
        assertEquals(DetectionStatus.OK, detector.detect(small).status)
    }

    @Test
    fun skewedPageHasBadAngles() {
        // A parallelogram whose sides run from (20, 20) to (150, 280), about 63 degrees off
        // horizontal. Its corners are therefore near 63 and 117 degrees rather than 90.
        val skewed = listOf(PointF(20f, 20f), PointF(250f, 20f), PointF(380f, 280f), PointF(150f, 280f))

        val result = detector.detect(DocumentPictures.page(skewed))

        assertEquals(DetectionStatus.OK_BUT_BAD_ANGLES, result.status)
        // The polygon is still reported for a bad-angle page, in the same corner order as drawn.
        assertCornersNear(skewed, result.polygonF)
    }

    @Test
    fun requiredAspectRatiosAreChecked() {
        val page = DocumentPictures.page()

        detector.setRequiredAspectRatios(listOf(AspectRatio(21.0, 29.7)))
        assertEquals(DetectionStatus.OK_BUT_BAD_ASPECT_RATIO, detector.detect(page).status)
        // One matching ratio in the list is enough, and 7:6 matches the drawn page of about 280 x
        // 240.
        detector.setRequiredAspectRatios(listOf(AspectRatio(21.0, 29.7), AspectRatio(7.0, 6.0)))
        assertEquals(DetectionStatus.OK, detector.detect(page).status)
    }

    @Test
    fun onlyTheRectOfInterestIsSearched() {
        // The rect is normalized: 0.1 of 400 x 300 is the 40 x 30 pixel top-left corner. That lies
        // left of the page, which starts at x 50 or more, so only background is searched.
        detector.setRectOfInterest(RectF(0f, 0f, 0.1f, 0.1f))

        assertEquals(DetectionStatus.ERROR_NOTHING_DETECTED, detector.detect(DocumentPictures.page()).status)
    }
}
