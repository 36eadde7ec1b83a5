/*
 * Drives the contour and MRZ frame handlers with a synthetic NV21 preview frame and collects what
 * their result handlers receive. Without a licence manager, both handlers are expected to hand
 * their handlers a FrameHandlerResult.Failure carrying SdkLicenseError. With ValidLicenseManager
 * installed through behindTheLicenceCheck, the contour handler is expected to yield Success values
 * whose DetectedFrame holds status, polygon and frame width. The tests also tie processFrame's
 * return to the result handler's Boolean and check that required aspect ratios set on the handler
 * reach detection until cleared with null.
 */
package io.gallero.sdk.camera

import android.app.Application
import android.graphics.RectF
import io.gallero.ValidLicenseManager
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler.DetectedFrame
import io.gallero.sdk.contourdetector.DocumentPictures
import io.gallero.sdk.contourdetector.DocumentPictures.PAGE
import io.gallero.sdk.contourdetector.DocumentPictures.assertCornersNear
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.mrzscanner.MRZScannerFrameHandler
import io.gallero.sdk.security.SapSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FrameHandlersTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    /** The preview frame of the drawn page, as the camera hands it over: upright, no finder. */
    private val pageFrame = FrameHandler.Frame(
        DocumentPictures.nv21(DocumentPictures.page()), DocumentPictures.WIDTH, DocumentPictures.HEIGHT,
        0, null, RectF(0f, 0f, 1f, 1f), 0, 0
    )

    @Test
    fun withoutLicenceFrameHandlersReportTheLicenceError() {
        GalleroSDKInitializer().initialize(application)
        val sdk = GalleroSDK(application)
        // Star projections let one list gather the results of both handlers, whose value and error
        // types differ.
        val results = mutableListOf<FrameHandlerResult<*, *>>()
        val contour = ContourDetectorFrameHandler(application, sdk.createContourDetector())
        contour.addResultHandler { results += it; false }
        val mrz = MRZScannerFrameHandler(sdk.createMrzScanner())
        mrz.addResultHandler(object : MRZScannerFrameHandler.ResultHandler {
            override fun handle(result: FrameHandlerResult<MRZRecognitionResult, SdkLicenseError>): Boolean {
                results += result
                return false
            }
        })

        // Each result handler returns false here, and processFrame is expected to return false as
        // well.
        assertFalse(contour.processFrame(pageFrame))
        assertFalse(mrz.processFrame(pageFrame))
        // Exactly two entries show each handler reported once for its frame even though processing
        // failed.
        assertEquals(2, results.size)
        results.forEach { assertTrue((it as FrameHandlerResult.Failure).error is SdkLicenseError) }
    }

    @Test
    fun contourFrameHandlerReportsThePagePolygon() {
        val handler = behindTheLicenceCheck()
        val frames = mutableListOf<DetectedFrame>()
        // Returning true from the handler is what processFrame is expected to pass back below.
        handler.addResultHandler { frames += (it as FrameHandlerResult.Success).value; true }

        assertTrue(handler.processFrame(pageFrame))

        assertEquals(DetectionStatus.OK, frames.single().detectionStatus)
        assertCornersNear(PAGE, frames.single().polygon)
        // Frame width comes back in pixels of the frame, while the polygon is normalized.
        assertEquals(DocumentPictures.WIDTH, frames.single().frameWidth)
    }

    @Test
    fun clearedAspectRatiosNoLongerHoldForTheDetector() {
        val handler = behindTheLicenceCheck()
        val statuses = mutableListOf<DetectionStatus>()
        handler.addResultHandler { statuses += (it as FrameHandlerResult.Success).value.detectionStatus; false }

        // The drawn page is about 280 x 240 pixels, a 7:6 ratio near 1.17, while 21:29.7 is about
        // 0.71, so the first frame is expected to report OK_BUT_BAD_ASPECT_RATIO.
        handler.setRequiredAspectRatios(listOf(AspectRatio(21.0, 29.7)))
        handler.processFrame(pageFrame)
        // Null clears the requirement, so the same frame is then expected to be plain OK.
        handler.setRequiredAspectRatios(null)
        handler.processFrame(pageFrame)

        assertEquals(listOf(DetectionStatus.OK_BUT_BAD_ASPECT_RATIO, DetectionStatus.OK), statuses)
    }

    /**
     * The licence-error test skips this helper, so installing ValidLicenseManager here is the only
     * difference between the two setups.
     */
    private fun behindTheLicenceCheck(): ContourDetectorFrameHandler {
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        return ContourDetectorFrameHandler(application, GalleroSDK(application).createContourDetector())
    }
}
