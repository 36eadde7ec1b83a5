package io.gallero.example

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContract
import androidx.camera.core.StandInCamera
import io.gallero.sdk.sdk_native_wrapper.SBNWReadyToUseUi
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.withConfiguration
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * Runs the example app under Robolectric: `mvn -B -q test -Dtest=ExampleMain -Dsurefire.failIfNoSpecifiedTests=false`,
 * with `-Dexample.input=<image file>` to look for barcodes in it and to hold it in front of the camera.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ExampleApplication::class)
class ExampleMain {

    /**
     * ExampleApplication.onCreate has run by now; then the app opens screens through their result
     * contracts, with the camera permission granted, and prints what each returns: the barcode
     * screen, the batch barcode screen, the document scanner and the MRZ scanner; then, as a plugin host,
     * the barcode screen through the wrapper.
     */
    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        // Granted before any screen starts, so no screen has to ask for the camera.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        // Set before the first screen opens. It is null when example.input is absent or the file
        // cannot be decoded.
        StandInCamera.picture = System.getProperty("example.input")?.let { BitmapFactory.decodeFile(it) }

        val result = open(BarcodeScannerActivity::class.java, BarcodeScannerActivity.ResultContract(), BarcodeScannerConfiguration())
        println("Barcode screen result code: ${result.resultCode} (licence invalid: ${result.isLicenseInvalid}), " +
            "codes: ${result.result?.barcodeItems?.map { it.text }}")

        val batchResult = open(
            BatchBarcodeScannerActivity::class.java, BatchBarcodeScannerActivity.ResultContract(),
            BatchBarcodeScannerActivity.InputParams(BatchBarcodeScannerConfiguration())
        )
        println("Batch barcode screen result code: ${batchResult.resultCode} (licence invalid: ${batchResult.isLicenseInvalid})")

        val documentResult = open(
            DocumentScannerActivity::class.java, DocumentScannerActivity.ResultContract(),
            DocumentScannerConfiguration().apply { setAutoSnappingEnabled(true) }
        )
        println("Document screen result code: ${documentResult.resultCode} (licence invalid: ${documentResult.isLicenseInvalid}), " +
            "pages: ${documentResult.result?.map { it.pageId }}")

        val mrzResult = open(MRZScannerActivity::class.java, MRZScannerActivity.ResultContract(), MRZScannerConfiguration())
        println("MRZ screen result code: ${mrzResult.resultCode} (licence invalid: ${mrzResult.isLicenseInvalid}), " +
            "zone: ${mrzResult.result?.rawMrz}")

        // The plugin host's part: the barcode screen configured from a map through the wrapper, launched, and its
        // result handed back to the wrapper, which replies to the host's delegate.
        val barcodeScanner = SBNWReadyToUseUi().barcodeScanner.withConfiguration(mapOf("finderLineColor" to "#00FF00"))
        // Launched from the wrapper's own intent rather than through a contract, so its raw result
        // code and intent can be handed back to the wrapper below.
        val wrapped = run(BarcodeScannerActivity::class.java, barcodeScanner.createIntent(application))
        barcodeScanner.handleResult(object : SBNWProxyDelegate {
            override fun didResolvePromise(result: Map<String, Any?>) = println("Plugin host got: $result")
            override fun didRejectPromise(error: Map<String, Any?>) = println("Plugin host got an error: $error")
        }, shadowOf(wrapped).resultCode, shadowOf(wrapped).resultIntent)
    }

    /** Starts the screen with the contract's intent, as an app's launcher does, and runs it until it finishes. */
    private fun <I, O> open(screen: Class<out Activity>, contract: ActivityResultContract<I, O>, input: I): O {
        // The result is parsed only after run returns, so a screen that has not finished by the
        // deadline is parsed with whatever result it had set.
        val activity = run(screen, contract.createIntent(RuntimeEnvironment.getApplication(), input))
        return contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
    }

    private fun run(screen: Class<out Activity>, intent: Intent): Activity {
        // setup() takes the activity through create, start and resume, as a real launch would.
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        // Each screen gets at most 20 s (20_000 ms) of wall time. After that it is returned
        // unfinished, and its result is read as it stands.
        val deadline = System.currentTimeMillis() + 20_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            // idleFor moves the main looper's clock on 100 ms and runs whatever falls due, so
            // delayed posts run. The sleep gives background threads real time to post their
            // results back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return activity
    }
}
