/*
 * Drives four recognizer screens under Robolectric, each started from an intent built by its own
 * ResultContract. The start helper initializes the SDK, can install a ValidLicenseManager as
 * SapSingleton.sapManager, grants camera permission and only then builds the activity. runUntil
 * advances the main looper until a UI condition holds. cancel taps the cancel button and reads the
 * result code the screen finishes with. The first test checks each screen's guidance text and its
 * cancel path, and counts the answers reaching a handler added to the generic document frame
 * handler. The second starts every screen without a licence and expects result code 501.
 */
package io.gallero.sdk.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import io.gallero.ValidLicenseManager
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.R
import io.gallero.sdk.genericdocument.GenericDocumentRecognizerFrameHandler
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfiguration
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The check, ID document, health insurance card and medical certificate screens, each started by
 * its own intent with the stand-in camera in front of a grey picture. Their recognisers' stand-ins
 * recognise nothing, so the screens keep scanning until cancelled.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentRecognizerScreensTest {

    /**
     * One application instance serves all helpers; start initializes the SDK on it again for every
     * screen.
     */
    private val application: Application = RuntimeEnvironment.getApplication()

    /**
     * The order matters: the licence manager and the camera permission are in place before setup()
     * creates, starts and resumes the screen, so its first lifecycle pass already sees them. With
     * licensed = false, SapSingleton.sapManager is left as it is.
     */
    private fun <A : Activity> start(cls: Class<A>, intent: Intent, licensed: Boolean = true): A {
        GalleroSDKInitializer().initialize(application)
        if (licensed) SapSingleton.sapManager = ValidLicenseManager()
        // Granting the permission beforehand lets the screen open the camera without a permission
        // request.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        // setup() takes the activity through create, start and resume; get() hands back the
        // running instance.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Runs the main looper until the condition holds or 20 s pass, and answers the condition. */
    private fun runUntil(condition: () -> Boolean): Boolean {
        // The 20 s is a wall-clock limit. Each pass moves the main looper's clock on by 100 ms and
        // then sleeps 20 ms of real time, so work on other threads can post its results back.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // The condition is checked once more after the loop, so a condition that turned true on
        // the last pass still counts. A timeout answers false, which the callers' assertTrue turns
        // into a failure.
        return condition()
    }

    /**
     * A view missing from the layout fails here with a NullPointerException instead of an
     * assertion message.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps the screen's cancel button and answers the result code it finishes with. */
    private fun cancel(activity: Activity): Int {
        // The click handler may only ask the screen to finish, so cancel waits for isFinishing
        // before reading the code.
        activity.findViewById<View>(R.id.cancelBtn).performClick()
        assertTrue(runUntil { activity.isFinishing })
        // The shadow records the code the screen passed to setResult.
        return shadowOf(activity).resultCode
    }

    @Test
    fun eachScreenGuidesPassesFramesToItsRecognizerAndCancels() {
        // The first guidance string is the one shown before scanning starts; the second is
        // expected once scanning is under way.
        val check = start(CheckRecognizerActivity::class.java, CheckRecognizerActivity.ResultContract().createIntent(
            application, CheckRecognizerConfiguration().apply { setUserGuidanceStrings("Place the check", "Scanning") }))
        // The test waits for the first hint, because the hint may not be set yet when setup
        // returns.
        assertTrue(runUntil { check.text(R.id.hint) == "Place the check" })
        // The scanning hint follows only answers of the recogniser, from 3 s after the camera opened.
        assertTrue(runUntil { check.text(R.id.hint) == "Scanning" })
        // parseResult is given null data, as after a cancel, and must still report
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, CheckRecognizerActivity.ResultContract().parseResult(cancel(check), null).resultCode)

        // The same guidance-then-cancel pattern as the check screen, but here the raw result code
        // is compared directly.
        val mc = start(MedicalCertificateRecognizerActivity::class.java, MedicalCertificateRecognizerActivity.ResultContract()
            .createIntent(application, MedicalCertificateRecognizerConfiguration().apply {
                setUserGuidanceStrings("Place the certificate", "Scanning")
            }))
        assertTrue(runUntil { mc.text(R.id.hint) == "Place the certificate" })
        assertTrue(runUntil { mc.text(R.id.hint) == "Scanning" })
        assertEquals(Activity.RESULT_CANCELED, cancel(mc))

        val hic = start(HealthInsuranceCardScannerActivity::class.java, HealthInsuranceCardScannerActivity.ResultContract()
            .createIntent(application, HealthInsuranceCardScannerConfiguration().apply { setFinderTextHint("Place the card") }))
        // This is read straight after setup, without looping, so the finder hint must already be
        // in place when setup returns.
        assertEquals("Place the card", hic.text(R.id.finder_description))
        // The stand-in finds no card, and the description shows that status.
        assertTrue(runUntil { hic.text(R.id.finder_description) == hic.getString(R.string.gallero_sdk_hic_failed_detection) })
        assertEquals(Activity.RESULT_CANCELED, cancel(hic))

        // For this screen, the guidance checked is the toast text that setStartScanningTitle
        // fills.
        val gd = start(GenericDocumentRecognizerActivity::class.java, GenericDocumentRecognizerActivity.ResultContract()
            .createIntent(application, GenericDocumentRecognizerConfiguration().apply { setStartScanningTitle("Scan the front") }))
        assertTrue(runUntil { gd.text(R.id.gallero_sdk_view_toast_text) == "Scan the front" })
        // The counter is raised inside the handler, and runUntil polls it.
        var answers = 0
        // The !! fails the test if no GenericDocumentRecognizerFrameHandler is attached to the
        // camera view.
        gd.findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)
            .getAttachedFrameHandler(GenericDocumentRecognizerFrameHandler::class.java)!!
            .addResultHandler(object : GenericDocumentRecognizerFrameHandler.ResultHandler {
                // The handler answers false after raising the counter each time it is called.
                override fun handle(result: io.gallero.sdk.camera.FrameHandlerResult<
                    io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult, io.gallero.sdk.SdkLicenseError>) = false.also { answers++ }
            })
        // At least three results must arrive, which shows that frames keep reaching the recogniser
        // while the screen stays open.
        assertTrue(runUntil { answers > 2 })
        assertEquals(Activity.RESULT_CANCELED, cancel(gd))
    }

    @Test
    fun withoutLicenceEachScreenFinishesWith501() {
        // Each screen is paired with an intent built from a configuration left at its defaults,
        // except for the accepted types of the generic document screen.
        val screens = listOf(
            CheckRecognizerActivity::class.java to CheckRecognizerActivity.ResultContract().createIntent(application, CheckRecognizerConfiguration()),
            MedicalCertificateRecognizerActivity::class.java to MedicalCertificateRecognizerActivity.ResultContract()
                .createIntent(application, MedicalCertificateRecognizerConfiguration()),
            HealthInsuranceCardScannerActivity::class.java to HealthInsuranceCardScannerActivity.ResultContract()
                .createIntent(application, HealthInsuranceCardScannerConfiguration()),
            // The frame handler checks the licence of each accepted document type.
            GenericDocumentRecognizerActivity::class.java to GenericDocumentRecognizerActivity.ResultContract().createIntent(application,
                GenericDocumentRecognizerConfiguration().apply { setAcceptedDocumentTypes(arrayListOf(RootDocumentType.DeIdCardFront)) }),
        )
        // The SDK is initialized again for each screen, but SapSingleton.sapManager is not
        // replaced because licensed is false.
        for ((cls, intent) in screens) {
            val activity = start(cls, intent, licensed = false)
            // The class's simple name is passed as the assertion message, so a failure names the
            // screen.
            assertTrue(cls.simpleName, runUntil { activity.isFinishing })
            assertEquals(cls.simpleName, 501, shadowOf(activity).resultCode)
        }
    }
}
