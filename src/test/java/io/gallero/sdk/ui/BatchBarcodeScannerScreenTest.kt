/*
 * Runs the batch barcode screen under Robolectric with camera permission granted, changing
 * StandInCamera.picture between codes, and reads both the on-screen list and the contract's parsed
 * result. startScreen builds the intent from the result contract, with an optional mapper class.
 * TitleMapper prefixes each code's text with "Code ", which titles() uses to pick out rows the
 * mapper has already filled. runUntil pumps the main looper until a condition holds or 30 s pass,
 * so the tests can wait for scanning and for the activity to finish.
 */
package io.gallero.sdk.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.camera.core.StandInCamera
import androidx.recyclerview.widget.RecyclerView
import io.gallero.ValidLicenseManager
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.R
import io.gallero.sdk.barcode.entity.BarcodeFormattedData
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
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

/** The mapper an app passes by class: titles each code with its text. */
class TitleMapper : FormattedBarcodeDataMapper {
    /**
     * The first value is the code's text prefixed with "Code ", the second the format's enum name.
     * The screen receives this class, not an instance, through its input params.
     */
    override fun decodeFormattedData(barcodeItem: BarcodeItem) =
        BarcodeFormattedData("Code ${barcodeItem.text}", barcodeItem.barcodeFormat.name)
}

/**
 * The batch barcode screen started through its result contract, with codes shown in turn to the
 * stand-in camera.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BatchBarcodeScannerScreenTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    /**
     * One contract instance both creates the intent and parses the activity's result.
     */
    private val contract = BatchBarcodeScannerActivity.ResultContract()

    @After
    fun tearDown() {
        // StandInCamera.picture is static, so it is cleared after each test.
        StandInCamera.picture = null
    }

    private fun startScreen(mapper: Class<out FormattedBarcodeDataMapper>?, licensed: Boolean = true): Activity {
        GalleroSDKInitializer().initialize(application)
        if (licensed) SapSingleton.sapManager = ValidLicenseManager()
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        // The mapper class may be null, as the licence test passes it.
        val intent = contract.createIntent(application, BatchBarcodeScannerActivity.InputParams(BatchBarcodeScannerConfiguration(), mapper))
        return Robolectric.buildActivity(BatchBarcodeScannerActivity::class.java, intent).setup().get()
    }

    /** Runs the main looper in 100 ms steps until [done] holds, for 30 s at most. */
    private fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The real sleep adds wall-clock time between looper steps; the 30 s deadline is
            // wall-clock time too.
            Thread.sleep(20)
        }
    }

    /** The titles the list rows show once the mapper has given them. */
    private fun titles(list: RecyclerView) = (0 until list.childCount)
        .map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        .filter { it.startsWith("Code ") }

    @Test
    fun listsTwoCodesShownInTurnAndReturnsBothOnSubmit() {
        StandInCamera.picture = qrCodePicture("first code")
        val activity = startScreen(TitleMapper::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.batch_barcode_vertical_recycler_view)
        // Waits for the first code's row before changing the picture, so the two codes are seen in
        // a known order.
        runUntil { titles(list).isNotEmpty() }
        StandInCamera.picture = qrCodePicture("second code")
        // The first code stayed in front of the camera until the picture changed. The wait still
        // ends at two rows, since it must not gain a second one.
        runUntil { titles(list).size == 2 }
        // the first code, seen again meanwhile, is listed once; the newest comes first
        assertEquals(listOf("Code second code", "Code first code"), titles(list))

        activity.findViewById<View>(R.id.batch_barcode_submit_button).performClick()
        runUntil { activity.isFinishing }
        val result = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The result lists the codes in scan order, the reverse of the list's newest-first order.
        assertEquals(listOf("first code", "second code"), result.result!!.barcodeItems.map { it.text })
    }

    @Test
    fun invalidLicenseFinishesWith501() {
        StandInCamera.picture = qrCodePicture("unlicensed")
        val activity = startScreen(null, licensed = false)
        runUntil { activity.isFinishing }
        val result = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        // 501 with isLicenseInvalid set is the same licence failure the single-code barcode screen
        // reports.
        assertEquals(501, result.resultCode)
        assertEquals(true, result.isLicenseInvalid)
    }
}
