/*
 * Checks the blur estimator's score scale. A copy blurred by downscaling and upscaling must score
 * clearly higher than the sharp page. The same picture must score alike whether it arrives as a
 * bitmap, NV21, BGR bytes or JPEG. A uniform gray picture scores exactly 1.
 */
package io.gallero.sdk.process

import android.app.Application
import android.graphics.Bitmap
import io.gallero.ValidLicenseManager
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.contourdetector.DocumentPictures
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
class BlurEstimatorTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private lateinit var estimator: BlurEstimator

    @Before
    fun behindTheLicenceCheck() {
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        estimator = GalleroSDK(application).createBlurEstimator()
    }

    @Test
    fun blurredCopyScoresBlurrierThanTheSharpPicture() {
        val sharp = DocumentPictures.page()
        val small = Bitmap.createScaledBitmap(sharp, sharp.width / 6, sharp.height / 6, true)
        // Shrinking to a sixth and scaling back up removes fine detail while keeping the original
        // size.
        val blurred = Bitmap.createScaledBitmap(small, sharp.width, sharp.height, true)

        val sharpScore = estimator.estimateInBitmap(sharp, 0)
        val blurredScore = estimator.estimateInBitmap(blurred, 0)

        // A higher score means blurrier, and the gap between the two scores must exceed 0.2.
        assertTrue("sharp $sharpScore, blurred $blurredScore", blurredScore > sharpScore + 0.2f)
        assertTrue(sharpScore > 0f && blurredScore <= 1f)
    }

    @Test
    fun allInputFormatsShareTheScale() {
        val picture = DocumentPictures.page()
        val jpeg = ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
        val pixels = IntArray(picture.width * picture.height).also { picture.getPixels(it, 0, picture.width, 0, 0, picture.width, picture.height) }
        // Byte i takes channel i % 3 of pixel i / 3, counting from the low bits upward, so each
        // pixel gives blue, green, red. For example, 0xFF102030 becomes 0x30, 0x20, 0x10.
        val bgr = ByteArray(pixels.size * 3) { i -> (pixels[i / 3] shr (8 * (i % 3)) and 0xFF).toByte() }
        val flat = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF777777.toInt()) }

        // The bitmap is passed with orientation 90 and the other formats with 0. The scores must
        // still agree within the tolerance.
        val fromBitmap = estimator.estimateInBitmap(picture, 90)

        assertEquals(fromBitmap, estimator.estimate(DocumentPictures.nv21(picture), picture.width, picture.height, 0), 0.05f)
        assertEquals(fromBitmap, estimator.estimateInBGR(bgr, picture.width, picture.height, 0), 0.05f)
        // JPEG gets a wider tolerance because its compression is lossy.
        assertEquals(fromBitmap, estimator.estimateInJPEG(jpeg, picture.width, picture.height, 0), 0.1f)
        assertEquals(1f, estimator.estimateInBitmap(flat, 0), 0f)
    }
}
