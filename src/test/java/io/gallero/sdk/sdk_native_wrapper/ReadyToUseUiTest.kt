/*
 * Drives SBNWReadyToUseUi's barcode screen the way a plugin host would. It builds a screen from an
 * options map, launches its intent, and passes the activity's result code and intent to
 * handleResult, which reports to a Replies collector. One test runs a licensed scan with camera
 * permission and a QR code in StandInCamera.picture. The others call handleResult directly with a
 * cancel code and with 501, and check that a bad option value throws while the screen is being
 * configured.
 */
package io.gallero.sdk.sdk_native_wrapper

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.camera.core.StandInCamera
import io.gallero.ValidLicenseManager
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.qrCodePicture
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The plugin host's part, done by the test: a screen configured from a map through
 * SBNWReadyToUseUi, launched, and its result handed back to the wrapper, which replies once.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReadyToUseUiTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // StandInCamera.picture is static, so it is reset to keep this picture from reaching later
        // tests.
        StandInCamera.picture = null
    }

    @Test
    fun barcodeScreenFromAMapRepliesWithTheCode() {
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        StandInCamera.picture = qrCodePicture("https://gallero.io/plugin")
        val screen = SBNWReadyToUseUi().barcodeScanner.withConfiguration(mapOf("finderLineColor" to "#00FF00"))
        val activity = Robolectric.buildActivity(BarcodeScannerActivity::class.java, screen.createIntent(application)).setup().get()
        // The loop advances the main looper 100 ms at a time until the activity finishes. It gives
        // up after 30 s of wall-clock time, so a scan that never completes fails at the assertions
        // instead of hanging.
        val deadline = System.currentTimeMillis() + 30_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        val replies = Replies()
        screen.handleResult(replies, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)

        // single() also asserts that the wrapper resolved exactly once.
        val reply = replies.resolved.single()
        assertEquals("OK", reply["status"])
        assertEquals("https://gallero.io/plugin", ((reply["barcodes"] as List<*>).single() as Map<*, *>)["text"])
    }

    @Test
    fun cancelledAndUnlicensedScreensReplyOnce() {
        val screen = SBNWReadyToUseUi().barcodeScanner
        val cancelled = Replies().also { screen.handleResult(it, Activity.RESULT_CANCELED, null) }
        // A cancel resolves rather than rejects, with a map holding nothing but the status.
        assertEquals(listOf(mapOf<String, Any?>("status" to "CANCELED")), cancelled.resolved)

        // 501 is the result code the barcode screen finishes with under an invalid licence. It
        // leads to a rejection with status ERROR and no resolved reply.
        val unlicensed = Replies().also { screen.handleResult(it, 501, null) }
        assertEquals("ERROR", unlicensed.rejected.single()["status"])
        assertEquals(0, unlicensed.resolved.size)
    }

    @Test
    fun unparseableConfigurationGivesTheWrapperError() {
        // The invalid colour is reported by withConfiguration itself, before any intent is
        // created.
        assertThrows(SBNWCommonExceptions.SBSDKInvalidJSON::class.java) {
            SBNWReadyToUseUi().barcodeScanner.withConfiguration(mapOf("finderLineColor" to "no colour"))
        }
    }
}
