package io.gallero.example

import android.app.Application
import android.graphics.BitmapFactory
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer

/**
 * The host app's part: initialises the SDK as an app does (no licence key, since none can be
 * validated in this build), prints the licence status and what the SDK hands out, and looks for
 * barcodes in the image file named by the system property example.input, if any.
 */
class ExampleApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // initialize returns the licence info printed below; no licence key is set on the builder
        // before it.
        val licenseInfo = GalleroSDKInitializer()
            .withLogging(true)
            .initialize(this)
        println("Gallero SDK initialised: ${GalleroSDKInitializer.isInitialized}")
        println("Licence status: ${licenseInfo.status} (${licenseInfo.licenseStatusMessage})")

        val sdk = GalleroSDK(this)
        println("Barcode detector: ${sdk.createBarcodeDetector().javaClass.simpleName}")
        println("MRZ scanner: ${sdk.createMrzScanner().javaClass.simpleName}")
        println("Check recognizer: ${sdk.createCheckRecognizer().javaClass.simpleName}")
        println("Blur estimator: ${sdk.createBlurEstimator().javaClass.simpleName}")
        println("OCR recognizer: ${sdk.createOcrRecognizer().javaClass.simpleName}")

        // Nothing is scanned unless example.input is set. decodeFile returns null for a missing or
        // undecodable file, and then no detector is created.
        System.getProperty("example.input")?.let { path ->
            val result = BitmapFactory.decodeFile(path)?.let { sdk.createBarcodeDetector().detectFromBitmap(it, 0) }
            // A null result or null item list prints the limited-mode text instead of a list.
            println("Barcodes in $path: ${result?.barcodeItems?.map { it.text } ?: "none (limited mode without a licence)"}")
        }
    }
}
