package io.gallero.example

import android.Manifest
import android.graphics.BitmapFactory
import android.os.Looper
import androidx.camera.core.StandInCamera
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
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
     * ExampleApplication.onCreate has run by now; then the app opens the barcode screen through its
     * result contract, with the camera permission granted, and prints what the screen returns; then
     * the batch barcode screen the same way.
     */
    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        StandInCamera.picture = System.getProperty("example.input")?.let { BitmapFactory.decodeFile(it) }
        val contract = BarcodeScannerActivity.ResultContract()
        val screen = Robolectric.buildActivity(
            BarcodeScannerActivity::class.java,
            contract.createIntent(application, BarcodeScannerConfiguration())
        ).setup().get()
        val deadline = System.currentTimeMillis() + 20_000
        while (!screen.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        val result = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        println("Barcode screen result code: ${result.resultCode} (licence invalid: ${result.isLicenseInvalid}), " +
            "codes: ${result.result?.barcodeItems?.map { it.text }}")

        val batchContract = BatchBarcodeScannerActivity.ResultContract()
        val batchScreen = Robolectric.buildActivity(
            BatchBarcodeScannerActivity::class.java,
            batchContract.createIntent(application, BatchBarcodeScannerActivity.InputParams(BatchBarcodeScannerConfiguration()))
        ).setup().get()
        val batchDeadline = System.currentTimeMillis() + 20_000
        while (!batchScreen.isFinishing && System.currentTimeMillis() < batchDeadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        val batchResult = batchContract.parseResult(shadowOf(batchScreen).resultCode, shadowOf(batchScreen).resultIntent)
        println("Batch barcode screen result code: ${batchResult.resultCode} (licence invalid: ${batchResult.isLicenseInvalid})")
    }
}
