/*
 * Drives the classic BarcodeScannerView and its GalleroCameraContainerView inside a plain
 * ComponentActivity under Robolectric. The first test paints a QR code into StandInCamera.picture
 * and wires a detector whose result callback collects the decoded texts. It then adds a frame
 * handler on the container that records how many codes had been reported at each frame, and idles
 * the main looper until enough frames have seen a code. The second test replaces a classic camera
 * with a new one and checks that resuming no longer reaches the replaced view's state callback.
 */
package io.gallero.sdk.barcode.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Camera
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.camera.core.StandInCamera
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import io.gallero.ValidLicenseManager
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.R
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The classic barcode view and its camera container in an app's own plain Activity, as an app sets them up. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BarcodeScannerViewTest {

    @After
    fun tearDown() {
        // StandInCamera.picture is static, so clearing it keeps this picture from reaching later
        // tests.
        StandInCamera.picture = null
    }

    @Test
    fun reportsTheCodeInFrontOfTheCameraOncePerFrame() {
        val application = RuntimeEnvironment.getApplication()
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        shadowOf(application).grantPermissions(android.Manifest.permission.CAMERA)
        val matrix = MultiFormatWriter().encode("classic view", BarcodeFormat.QR_CODE, 400, 400)
        StandInCamera.picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
                // The 400 by 400 code is drawn at offset (40, 120), so it spans x 40 to 439 and y
                // 120 to 519. That leaves a white margin of 40 pixels left and right and 120 above
                // and below in the 480 by 640 picture.
                if (matrix.get(x, y)) setPixel(x + 40, y + 120, Color.BLACK)
            }
        }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = BarcodeScannerView(activity)
        activity.setContentView(view)

        val codes = CopyOnWriteArrayList<String>()
        // Zero lets detection run with no wait between frames, which the one-code-per-frame check
        // below depends on.
        view.viewController.barcodeDetectionInterval = 0
        view.initCamera(CameraUiSettings(useCameraX = true))
        view.initDetectionBehavior(GalleroSDK(application).createBarcodeDetector(), { result ->
            (result as? FrameHandlerResult.Success)?.value?.barcodeItems?.forEach { codes.add(it.text) }
            false
        }, null)
        // runs after the view's handlers on each frame: the number of codes reported so far
        val reportedAtFrame = CopyOnWriteArrayList<Int>()
        activity.findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view).addFrameHandler(object : FrameHandler() {
            override fun handleFrame(previewFrame: Frame): Boolean {
                reportedAtFrame.add(codes.size)
                return false
            }
        })
        view.viewController.onResume()

        val deadline = System.currentTimeMillis() + 30_000
        // Each turn advances the main looper by 100 ms of virtual time and sleeps 20 ms of real
        // time so that other threads can progress. The loop stops once five frames have seen a
        // code, or after 30 seconds.
        while (reportedAtFrame.count { it > 0 } < 5 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // For reportedAtFrame [0, 0, 1, 2, 3, 4, 5] the differences are [0, 1, 1, 1, 1, 1], and
        // dropping the leading zeros gives [1, 1, 1, 1, 1]: every frame after the first detection
        // added exactly one code.
        val perFrame = reportedAtFrame.zipWithNext { before, after -> after - before }.dropWhile { it == 0 }
        assertTrue(perFrame.size >= 4)
        assertEquals(List(perFrame.size) { 1 }, perFrame)
        assertEquals(setOf("classic view"), codes.toSet())
    }

    @Test
    fun aReplacedClassicCameraNoLongerFollowsTheLifecycle() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val camera = GalleroCameraContainerView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(camera)
        camera.setCameraType(GalleroCameraContainerView.CameraType.CWAC_CAMERA)
        var replacedResumed = false
        // The callback is expected to reach the camera view created just above, which the next
        // setCameraType replaces.
        camera.addCameraStateCallback(object : CameraStateCallback {
            override fun onResume() { replacedResumed = true }
            override fun onPause() {}
        })

        camera.setCameraType(GalleroCameraContainerView.CameraType.CWAC_CAMERA)
        camera.onResume()

        assertFalse(replacedResumed)
    }
}
