/*
 * Runs SDK screens end to end under Robolectric: the multiple-objects activity with two cards in
 * the camera picture, its view model's navigation thread, and the barcode activity on the classic
 * camera. runScreen initializes the SDK, installs ValidLicenseManager, grants camera permission,
 * starts the activity from its result contract's intent, and idles the main looper until the
 * activity finishes. Each screen test then parses the activity's result code and intent with the
 * same contract. idleUntil is the shared wait, and tearDown clears the static
 * StandInCamera.picture.
 */
package io.gallero.sdk.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.hardware.Camera
import android.os.Looper
import android.view.View
import androidx.camera.core.StandInCamera
import io.gallero.ValidLicenseManager
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.R
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.interactor.DetectSaveMultipleObjectsUseCase
import io.gallero.sdk.ui.view.multiple_objects.BusinessCardsScannerViewModel
import io.gallero.sdk.ui.view.multiple_objects.MultipleObjectsDetectorActivity
import io.gallero.sdk.ui.view.multiple_objects.configuration.MultipleObjectsDetectorConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The multiple-objects screen started by its own intent with cards in front of the stand-in camera, and the
 * barcode screen on the classic (Camera1) camera.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MultipleObjectsScreenTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        StandInCamera.picture = null
    }

    /** Starts the activity with camera permission granted and runs the main looper until it finishes. */
    private fun <A : Activity> runScreen(
        initializer: GalleroSDKInitializer,
        cls: Class<A>,
        intent: android.content.Intent,
        step: (A) -> Unit = {}
    ): A {
        initializer.initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        // setup() takes the activity through create, start and resume, so the screen is running
        // before the looper is idled.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        // The step runs after every looper turn, letting a test act on the screen until the
        // activity finishes or the wait times out.
        idleUntil({ activity.isFinishing }) { step(activity) }
        return activity
    }

    /** Runs the main looper, and [step] after each turn, until [done] or 30 seconds have passed. */
    private fun idleUntil(done: () -> Boolean, step: () -> Unit = {}) {
        val deadline = System.currentTimeMillis() + 30_000
        // A timeout ends the loop without failing, and the caller's assertions then report the
        // missing result. The real sleeps give threads other than the main one time to progress.
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            step()
        }
    }

    @Test
    fun twoCardsGiveTwoStoredPages() {
        StandInCamera.picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply {
            Canvas(this).apply {
                drawColor(Color.DKGRAY)
                val white = Paint().apply { color = Color.WHITE }
                drawRect(60f, 80f, 400f, 280f, white)
                // Two white cards of 340 by 200 pixels, one from y 80 to 280 and one from y 380 to
                // 580, are separated by a 100-pixel dark gap, so the test expects them to be found
                // as two objects.
                drawRect(80f, 380f, 420f, 580f, white)
            }
        }
        val contract = MultipleObjectsDetectorActivity.ResultContract()
        val activity = runScreen(
            GalleroSDKInitializer(), MultipleObjectsDetectorActivity::class.java,
            contract.createIntent(application, MultipleObjectsDetectorConfiguration())
        ) { screen ->
            val shutter = screen.findViewById<View>(io.gallero.sdk.ui.multipleobjects.R.id.shutterButton)
            // The click is made only once the shutter has a listener and is enabled, and it is
            // repeated each turn until the screen finishes.
            if (shutter.hasOnClickListeners() && shutter.isEnabled) shutter.performClick()
        }
        val result = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // One stored page per card.
        assertEquals(2, result.result!!.size)
    }

    @Test
    fun snappedCardsAreTakenInOnTheMainThread() {
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        val sdk = GalleroSDK(application)
        val detector = sdk.sdkComponent.multipleObjectsDetector()
        val viewModel = BusinessCardsScannerViewModel(
            detector,
            DetectSaveMultipleObjectsUseCase(sdk.createPageProcessor(), sdk.createPageFileStorage(), sdk.imageProcessor(), detector)
        )
        val navigatedOn = CopyOnWriteArrayList<Thread>()
        // Dispatchers.Unconfined runs the collector on the thread that emits the event, so
        // navigatedOn records where the view model emitted it.
        viewModel.navEvents.onEach { navigatedOn.add(Thread.currentThread()) }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()

        viewModel.imageSnapped(jpeg, CaptureInfo(0, false))
        idleUntil({ navigatedOn.isNotEmpty() })

        // Exactly one navigation event, emitted on the main looper's thread.
        assertEquals(listOf(Looper.getMainLooper().thread), navigatedOn)
    }

    @Test
    fun barcodeScreenReturnsItsCodeOnTheClassicCamera() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply {
            facing = Camera.CameraInfo.CAMERA_FACING_BACK
            // Registers a back-facing camera with a 90 degree orientation for the classic camera
            // API to find.
            orientation = 90
        })
        StandInCamera.picture = qrCodePicture("classic camera")
        val contract = BarcodeScannerActivity.ResultContract()
        // useCameraXRtuUi(false) makes the screen use the classic camera, which the last assertion
        // checks through usesCameraX.
        val activity = runScreen(
            GalleroSDKInitializer().useCameraXRtuUi(false), BarcodeScannerActivity::class.java,
            contract.createIntent(application, BarcodeScannerConfiguration())
        )
        val result = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("classic camera", result.result!!.barcodeItems.single().text)
        assertEquals(false, activity.findViewById<BarcodeScannerView>(R.id.barcode_scanner_view).usesCameraX())
    }
}
