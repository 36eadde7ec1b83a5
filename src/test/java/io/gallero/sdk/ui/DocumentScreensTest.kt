/*
 * Runs the document scanner, finder scanner and cropping screens under Robolectric with native
 * graphics. StandInCamera.picture sets the scene the camera delivers. runScreen prepares the SDK,
 * licence and permission, starts the screen, lets the test act on it and idles the main looper
 * until the screen finishes. It returns the code and intent, which the contract's parseResult
 * turns into a result. The saved pages are then loaded from the page file storage by page id and
 * their sizes and pixels are checked. The last two tests start no screen; they check parseResult
 * on an empty page array and the JSON keys of the finder hints.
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
import android.os.Looper
import android.view.View
import androidx.camera.core.StandInCamera
import io.gallero.ValidLicenseManager
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.contourdetector.DocumentPictures
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage.PageFileType
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity
import io.gallero.sdk.ui.docdetector.R
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfigurationParams
import io.gallero.sdk.ui.view.edit.CroppingActivity
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import kotlin.math.abs

/**
 * The document screens started by their own intents, as an app starts them, with a page in front of
 * the stand-in camera.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentScreensTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // The picture is static, so clearing it after each test keeps one test's scene from
        // reaching the next.
        StandInCamera.picture = null
    }

    /**
     * Starts the screen with camera permission granted, does [act] on it, runs it until it finishes,
     * returns code and data.
     */
    private fun runScreen(cls: Class<out Activity>, intent: Intent, licensed: Boolean, act: (Activity) -> Unit = {}): Pair<Int, Intent?> {
        // The same preparation order as in the other screen tests: SDK, optional licence, camera
        // permission, then build and set up.
        GalleroSDKInitializer().initialize(application)
        if (licensed) SapSingleton.sapManager = ValidLicenseManager()
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        // act runs after setup but before the wait, so it can do its own waiting and tapping
        // first.
        act(activity)
        // The 30 s deadline starts only after act returns.
        val deadline = System.currentTimeMillis() + 30_000
        runUntil(deadline) { activity.isFinishing }
        // A timeout is not asserted here; a screen that never finished shows up in the caller's
        // checks of the code and result.
        return shadowOf(activity).resultCode to shadowOf(activity).resultIntent
    }

    /**
     * Unlike the runUntil in the recognizer tests, this one returns nothing; callers check the
     * state themselves afterwards.
     */
    private fun runUntil(deadline: Long, done: () -> Boolean) {
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The cropping screen's intent for a page stored from the 400 by 300 page picture. */
    private fun croppingIntent(): Intent {
        // The SDK must be initialized before GalleroSDK can create the storage that the page is
        // saved into, before any screen starts.
        GalleroSDKInitializer().initialize(application)
        // add stores the picture and returns the id that Page wraps.
        val page = Page(GalleroSDK(application).createPageFileStorage().add(DocumentPictures.page()))
        return CroppingActivity.ResultContract().createIntent(application, CroppingConfiguration(page))
    }

    /**
     * Auto-snapping at sensitivity 1f lets the screen snap by itself, so the test never taps a
     * shutter and simply waits for the screen to finish.
     */
    private fun documentScannerIntent() = DocumentScannerActivity.ResultContract().createIntent(
        application,
        DocumentScannerConfiguration().apply {
            setAutoSnappingEnabled(true)
            setAutoSnappingSensitivity(1f)
        }
    )

    @Test
    fun documentScreenAutoSnapsAndReturnsTheCroppedPage() {
        StandInCamera.picture = DocumentPictures.page()
        // The wait here ends with the auto-snap, without any act.
        val (code, data) = runScreen(DocumentScannerActivity::class.java, documentScannerIntent(), licensed = true)
        val result = DocumentScannerActivity.ResultContract().parseResult(code, data)

        assertEquals(Activity.RESULT_OK, result.resultCode)
        // single() fails unless exactly one page came back.
        val page = result.result!!.single()
        val document = GalleroSDK(application).createPageFileStorage().getImage(page.pageId, PageFileType.DOCUMENT)!!
        // The drawn page is about 285 by 245 pixels of the 400 by 300 picture; its paper is light.
        assertTrue("${document.width}x${document.height}", abs(document.width - 285) < 30 && abs(document.height - 245) < 30)
        // The sample is taken at the horizontal centre, 15 px above the bottom edge. A luma above
        // 180 there means the crop still shows light paper at its lower border.
        assertTrue(DocumentPictures.luma(document.getPixel(document.width / 2, document.height - 15)) > 180)
    }

    @Test
    fun croppingScreenSavesTheRotatedPage() {
        // The intent is built first because the page must already be in storage when the screen
        // starts.
        val intent = croppingIntent()
        val (code, data) = runScreen(CroppingActivity::class.java, intent, licensed = true) { activity ->
            // Once the detected polygon is shown: rotate a quarter turn, then save.
            val image = activity.findViewById<EditPolygonImageView>(R.id.image)
            // The taps wait until the polygon is non-empty, or until 10 s have passed.
            runUntil(System.currentTimeMillis() + 10_000) { image.polygon.isNotEmpty() }
            activity.findViewById<View>(R.id.rotate).performClick()
            activity.findViewById<View>(R.id.done).performClick()
        }
        val result = CroppingActivity.ResultContract().parseResult(code, data)

        assertEquals(Activity.RESULT_OK, result.resultCode)
        val storage = GalleroSDK(application).createPageFileStorage()
        // The stored original is now 300 wide and 400 high, so the quarter turn was applied to the
        // original as well as to the crop.
        val original = storage.getImage(result.result!!.pageId, PageFileType.ORIGINAL)!!
        assertEquals(300 to 400, original.width to original.height)
        val document = storage.getImage(result.result!!.pageId, PageFileType.DOCUMENT)!!
        // The cropped page, about 285 by 245 pixels, now stands upright.
        assertTrue("${document.width}x${document.height}", abs(document.width - 245) < 30 && abs(document.height - 285) < 30)
    }

    @Test
    fun withoutLicenceEachScreenFinishesWith501() {
        // The document scanner gets the page picture here too, so its camera has a scene to
        // deliver.
        StandInCamera.picture = DocumentPictures.page()
        val (code, _) = runScreen(DocumentScannerActivity::class.java, documentScannerIntent(), licensed = false)
        val (croppingCode, _) = runScreen(CroppingActivity::class.java, croppingIntent(), licensed = false)
        val (finderCode, _) = runScreen(FinderDocumentScannerActivity::class.java, finderScannerIntent(), licensed = false)
        // Comparing one list reports all three codes together when any of them differs.
        assertEquals(listOf(501, 501, 501), listOf(code, croppingCode, finderCode))
    }

    private fun finderScannerIntent() = FinderDocumentScannerActivity.ResultContract().createIntent(
        application,
        FinderDocumentScannerConfiguration().apply {
            setAutoSnappingEnabled(true)
            setAutoSnappingSensitivity(1f)
            // A 9 to 10 finder matches the test scene's light rectangle, which is 360 px wide (60
            // to 420) and 400 px high (150 to 550).
            setFinderAspectRatio(AspectRatio(9.0, 10.0))
        }
    )

    @Test
    fun finderScreenAutoSnapsAndReturnsItsPage() {
        // A portrait scene: a light page of the finder's shape on a dark table, where the finder
        // sits (centred below the top toolbar, about 152 to 563 of 640 pixels down).
        StandInCamera.picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply {
            // A dark background gives the light page a clear edge.
            eraseColor(Color.rgb(40, 45, 50))
            Canvas(this).drawRect(60f, 150f, 420f, 550f, Paint().apply { color = Color.rgb(235, 235, 225) })
        }
        // The screen snaps by itself, and the wait ends when it finishes.
        val (code, data) = runScreen(FinderDocumentScannerActivity::class.java, finderScannerIntent(), licensed = true)
        val result = FinderDocumentScannerActivity.ResultContract().parseResult(code, data)

        assertEquals(Activity.RESULT_OK, result.resultCode)
        val document = GalleroSDK(application).createPageFileStorage().getImage(result.result!!.pageId, PageFileType.DOCUMENT)!!
        // The check only requires that the saved document is smaller than the 480 by 640 frame in
        // both directions, so something outside the page was cut away.
        assertTrue("${document.width}x${document.height}", document.width < 480 && document.height < 640)
    }

    @Test
    fun finderResultWithoutPagesHoldsNoPage() {
        // An empty array under "rtuResult" with RESULT_OK must give a null result, not an empty
        // one, while keeping the OK code.
        val result = FinderDocumentScannerActivity.ResultContract()
            .parseResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", arrayOf<Page>()))

        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertNull(result.result)
    }

    @Test
    fun finderJsonHintsKeepTheirOwnKeys() {
        // The two hints go in as JSON, and the test reads the cameraConfiguration map that comes
        // out.
        val configuration = FinderDocumentScannerConfiguration.fromJson(
            """{"textHintTooNoisy":"Too noisy","textHintOffCenter":"Move to the centre"}"""
        ).cameraConfiguration

        // Each hint must sit under its own parameter key and not under its neighbour's.
        assertEquals("Too noisy", configuration[FinderDocumentScannerConfigurationParams.TEXT_HINT_TOO_NOISY.key])
        assertEquals("Move to the centre", configuration[FinderDocumentScannerConfigurationParams.TEXT_HINT_OFF_CENTER.key])
    }
}
