package io.gallero.sdk.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.camera.core.StandInCamera
import com.google.zxing.BarcodeFormat
import io.gallero.ValidLicenseManager
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.R
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The barcode screen started by its own intent, as an app starts it, with a picture in front of the
 * stand-in camera.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BarcodeScannerScreenTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // StandInCamera.picture is shared across tests, so it is cleared to keep one test's
        // picture out of the next.
        StandInCamera.picture = null
    }

    /** Starts the screen, with camera permission granted unless told otherwise, and runs it until it finishes. */
    private fun runScreen(licensed: Boolean, granted: Boolean = true, onStarted: (Activity) -> Unit = {}): BarcodeScannerActivity.Result {
        GalleroSDKInitializer().initialize(application)
        if (licensed) SapSingleton.sapManager = ValidLicenseManager()
        // Permission is granted before the activity is built, so the camera opens as soon as the
        // screen is set up.
        if (granted) shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        val intent = BarcodeScannerActivity.ResultContract().createIntent(application, BarcodeScannerConfiguration())
        val activity = Robolectric.buildActivity(BarcodeScannerActivity::class.java, intent).setup().get()
        onStarted(activity)
        // idleFor moves the looper clock on 100 ms at a time, and the sleep gives background frame
        // work real time. The 30 s wall-clock cap ends a screen that never finishes.
        val deadline = System.currentTimeMillis() + 30_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // The result is parsed as an app would parse it, from the result code and intent the
        // activity set.
        return BarcodeScannerActivity.ResultContract()
            .parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
    }

    @Test
    fun returnsTheCodeInFrontOfTheCamera() {
        StandInCamera.picture = qrCodePicture("https://gallero.io/screen")
        val result = runScreen(licensed = true)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("https://gallero.io/screen", result.result!!.barcodeItems.single().text)
    }

    /** The camera's frames come turned a quarter, so the bars of an upright 1D code run along their rows. */
    @Test
    fun returnsAnUprightEan13() {
        StandInCamera.picture = codePicture("4006381333931", BarcodeFormat.EAN_13)
        val result = runScreen(licensed = true)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("4006381333931", result.result!!.barcodeItems.single().text)
    }

    /** Without the permission the screen asks for it, and the camera opens once it comes back granted. */
    @Test
    fun asksForTheCameraPermissionAndScansOnceGranted() {
        StandInCamera.picture = qrCodePicture("granted")
        val result = runScreen(licensed = true, granted = false) {
            assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(it).lastRequestedPermission.requestedPermissions.toList())
            shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
            // 0 is PackageManager.PERMISSION_GRANTED.
            it.onRequestPermissionsResult(2726, arrayOf(Manifest.permission.CAMERA), intArrayOf(0))
        }
        assertEquals("granted", result.result!!.barcodeItems.single().text)
    }

    @Test
    fun cancelButtonCancels() {
        // No picture is set, so the only way this screen can finish is the cancel tap.
        val result = runScreen(licensed = true) { it.findViewById<android.view.View>(R.id.cancelBtn).performClick() }
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
    }

    @Test
    fun invalidLicenseFinishesWith501() {
        StandInCamera.picture = qrCodePicture("unlicensed")
        val result = runScreen(licensed = false)
        assertEquals(501, result.resultCode)
        // Code 501 must come with the isLicenseInvalid flag set in the parsed result.
        assertEquals(true, result.isLicenseInvalid)
    }

    /** An app that never initialised the SDK: the flag the initializer sets is cleared for this test. */
    @Test
    fun uninitialisedSdkFinishesWith502() {
        val initialized = GalleroSDKInitializer::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }
        // setBoolean with a null receiver writes the static flag.
        initialized.setBoolean(null, false)
        val intent = BarcodeScannerActivity.ResultContract().createIntent(application, BarcodeScannerConfiguration())
        // Only create() runs, since the screen is expected to finish with 502 during onCreate.
        val activity = Robolectric.buildActivity(BarcodeScannerActivity::class.java, intent).create().get()
        assertEquals(502, shadowOf(activity).resultCode)
        assertEquals(true, activity.isFinishing)
    }
}
