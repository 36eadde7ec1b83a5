/*
 * Renders plate-like text into NV21 frames and checks what the license plate scanner reads from
 * the finder region. It checks four things: the plate text with runs of spaces collapsed, an
 * optional leading country code, a validation flag that needs repeated equal frames, and a cropped
 * image of the finder. The first test keeps the scanner defaults and scans the same frame twice.
 * The second lowers the frame count to one and turns cropping off.
 */
package io.gallero.sdk.licenseplate

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import io.gallero.OcrTestData
import io.gallero.ValidLicenseManager
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.contourdetector.DocumentPictures
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class LicensePlateScannerTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    /**
     * This is the same 600×160 region that frameWithPlate paints white, so the plate fills the
     * finder.
     */
    private val finder = Rect(100, 120, 700, 280)
    private lateinit var scanner: LicensePlateScanner

    @Before
    fun behindTheLicenceCheck() {
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        OcrTestData.install(application, "eng")
        scanner = GalleroSDK(application).sdkComponent.licensePlateScanner()
    }

    @Test
    fun plateDrawnInAFrameIsRead() {
        // The double spaces in the drawn text come back as single spaces in licensePlate.
        val frame = frameWithPlate("B  MW 1234")

        val first = scanner.scanNv21(frame, WIDTH, HEIGHT, 0, finder)!!
        val second = scanner.scanNv21(frame, WIDTH, HEIGHT, 0, finder)!!

        assertEquals("B MW 1234", first.licensePlate)
        // With no separate leading group, countryCode is the empty string rather than null.
        assertEquals("", first.countryCode)
        // Under the scanner's default settings, the first of two equal frames does not validate
        // and the second does.
        assertFalse(first.validationSuccessful)
        assertTrue(second.validationSuccessful)
        // The cropped image is as wide as the finder, 600 px.
        assertEquals(finder.width(), second.croppedImage!!.width)
    }

    @Test
    fun countryCodeIsTakenWhereThePlateShowsOne() {
        // One frame is enough, so a single scan can validate. With cropping off, croppedImage
        // stays null.
        scanner.minimumNumberOfRequiredFramesWithEqualScanResult = 1
        scanner.shouldProvideCroppedImage = false

        // The extra leading "D" group is split off as the country code, leaving the same plate
        // text as in the first test.
        val result = scanner.scanNv21(frameWithPlate("D  B  MW 1234"), WIDTH, HEIGHT, 0, finder)!!

        assertEquals("D", result.countryCode)
        assertEquals("B MW 1234", result.licensePlate)
        assertTrue(result.validationSuccessful)
        assertNull(result.croppedImage)
    }

    /** A plate filling the finder; the gaps stand for the seals between the German plate's groups. */
    private fun frameWithPlate(text: String): ByteArray {
        // Dark gray background with the finder painted white, then 72 px black bold text with its
        // baseline at (150,228), converted to NV21.
        val picture = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(picture)
        canvas.drawColor(Color.DKGRAY)
        canvas.drawRect(finder, Paint().apply { color = Color.WHITE })
        val paint = Paint().apply {
            color = Color.BLACK
            typeface = Typeface.DEFAULT_BOLD
            textSize = 72f
            isAntiAlias = true
        }
        canvas.drawText(text, 150f, 228f, paint)
        return DocumentPictures.nv21(picture)
    }

    private companion object {
        const val WIDTH = 800
        const val HEIGHT = 400
    }
}
