/*
 * Runs the MRZ, text data and licence plate screens with StandInCamera.picture set to a drawn 1500
 * by 2000 scene. Before each test, the SDK is initialized, a ValidLicenseManager is installed,
 * English OCR data is put in place and camera permission is granted, so each test only draws a
 * picture and starts its screen. start idles the main looper until a predicate holds (by default,
 * until the screen is finishing) or 30 s pass. Results are read through each activity's
 * extractResult from the shadow's code and intent. The unlicensed test swaps the licence manager
 * after this preparation.
 */
package io.gallero.sdk.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Looper
import androidx.camera.core.StandInCamera
import io.gallero.OcrTestData
import io.gallero.ValidLicenseManager
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.licenseplate.R
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfiguration
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The MRZ, text data and licence plate screens, each started by its own intent with a drawn picture
 * in front of the stand-in camera. In the 1500x2000 picture the screens' finders lie around y 1120.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecognizerScreensTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @Before
    fun behindTheLicenceCheck() {
        // This runs before every test, so each screen starts with the SDK ready, a valid licence,
        // OCR data and the permission.
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        // The OCR data is installed for "eng" on the application before any screen is built.
        OcrTestData.install(application, "eng")
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() {
        // The static picture is cleared after each test so it cannot reach the next one.
        StandInCamera.picture = null
    }

    /**
     * The canvas is painted white first and the test's drawing goes on top. The licence plate
     * scene then repaints the whole canvas dark grey.
     */
    private fun picture(draw: Canvas.() -> Unit): Bitmap =
        Bitmap.createBitmap(1500, 2000, Bitmap.Config.ARGB_8888).apply { Canvas(this).apply { drawColor(Color.WHITE) }.draw() }

    /**
     * Anti-aliased black text at the given size and typeface.
     */
    private fun paint(size: Float, face: Typeface) = Paint().apply { color = Color.BLACK; typeface = face; textSize = size; isAntiAlias = true }

    /** Starts the screen and runs the main looper until [until] holds or 30 s have passed. */
    private fun <A : Activity> start(cls: Class<A>, intent: Intent, until: (A) -> Boolean = { it.isFinishing }): A {
        // setup() runs create, start and resume before the wait begins.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        val deadline = System.currentTimeMillis() + 30_000
        while (!until(activity) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // The activity is returned even if until never held; the test's assertions on the result
        // catch a timeout.
        return activity
    }

    @Test
    fun mrzScreenReturnsTheZonesFields() {
        StandInCamera.picture = picture {
            PASSPORT.lines().forEachIndexed { i, line -> drawText(line, 200f, 1105f + i * 55f, paint(40f, Typeface.MONOSPACE)) }
        }
        val activity = start(MRZScannerActivity::class.java, MRZScannerActivity.ResultContract().createIntent(application, MRZScannerConfiguration()))

        // The result is read from the code and intent the shadow recorded once the screen
        // finished.
        val result = MRZScannerActivity.extractResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The raw MRZ must equal PASSPORT exactly, including the newline between its two lines.
        assertEquals(PASSPORT, result.result!!.rawMrz)
        assertEquals("ERIKSSON", result.result!!.lastNameField().value)
        assertEquals("L898902C3", result.result!!.documentCodeField().value)
    }

    @Test
    fun textDataScreenReturnsTheDrawnLine() {
        // The baseline at y 1148 puts the text inside the finder area given in the class comment.
        StandInCamera.picture = picture { drawText("INVOICE 4711", 320f, 1148f, paint(80f, Typeface.DEFAULT_BOLD)) }
        // The pattern accepts capital letters, one space, then digits, which "INVOICE 4711"
        // matches.
        val step = TextDataScannerStep("invoice", "Invoice", "Scan the invoice number", pattern = "[A-Z]+ [0-9]+")
        val intent = TextDataScannerActivity.ResultContract()
            .createIntent(application, TextDataScannerActivity.InputParams(TextDataScannerConfiguration(), step))
        val activity = start(TextDataScannerActivity::class.java, intent)

        val result = TextDataScannerActivity.extractResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The result carries the step's tag "invoice", and single() requires exactly one entry.
        assertEquals("invoice", result.result!!.single().tag)
        assertEquals("INVOICE 4711", result.result!!.single().text)
    }

    /** The step travels in the session, not the intent: a screen started without one has nothing to scan. */
    @Test
    fun textDataScreenWithoutAStepCancels() {
        val intent = TextDataScannerActivity.ResultContract()
            .createIntent(application, TextDataScannerActivity.InputParams(TextDataScannerConfiguration(), TextDataScannerStep("a", "a", "a")))
        // This first screen is set up and left alone; only the second screen, built from the same
        // intent, is checked.
        Robolectric.buildActivity(TextDataScannerActivity::class.java, intent).setup()
        val second = Robolectric.buildActivity(TextDataScannerActivity::class.java, intent).setup().get()
        // The code is read right after setup, without idling, so the cancel result must already be
        // set at that point.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).resultCode)
    }

    @Test
    fun licencePlateScreenReturnsThePlateAfterConfirmingTheDialog() {
        StandInCamera.picture = picture {
            // Dark grey covers the white. On top goes a white plate 1159 by 290 px, spanning y 974
            // to 1264.
            drawColor(Color.DKGRAY)
            drawRect(170f, 974f, 1329f, 1264f, Paint().apply { color = Color.WHITE })
            // The drawn text has two spaces after "B", while both assertions expect one.
            drawText("B  MW 1234", 230f, 1160f, paint(110f, Typeface.DEFAULT_BOLD))
        }
        val intent = LicensePlateScannerActivity.ResultContract().createIntent(application, LicensePlateScannerConfiguration())
        // This screen waits for a confirmation, so the wait ends when a dialog is showing rather
        // than when the screen finishes.
        val activity = start(LicensePlateScannerActivity::class.java, intent) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("B MW 1234", dialog.findViewById<android.widget.TextView>(R.id.gallero_sdk_view_license_plate_text).text)
        // The click is handled, and the following idle() runs the posted work so the result is set
        // before it is read.
        dialog.findViewById<android.view.View>(R.id.gallero_sdk_view_license_plate_confirm_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val result = LicensePlateScannerActivity.extractResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("B MW 1234", result.result!!.licensePlate)
    }

    @Test
    fun unlicensedLicencePlateScreenFinishesWith501() {
        // This replaces the ValidLicenseManager installed by behindTheLicenceCheck with one made
        // by createSapManager.
        SapSingleton.sapManager = SapSingleton.createSapManager(application)
        val intent = LicensePlateScannerActivity.ResultContract().createIntent(application, LicensePlateScannerConfiguration())
        val activity = start(LicensePlateScannerActivity::class.java, intent)
        // Only the code is given to extractResult, with null data, and it must report
        // isLicenseInvalid.
        assertEquals(true, LicensePlateScannerActivity.extractResult(shadowOf(activity).resultCode, null).isLicenseInvalid)
    }

    private companion object {
        /**
         * The two MRZ lines are joined by a newline, as rawMrz is expected to return them.
         */
        const val PASSPORT = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36UTO7408122F1204159ZE184226B<<<<<10"
    }
}
