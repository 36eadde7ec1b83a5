package io.gallero.example

import android.app.Application
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer

/**
 * The host app's part: initialises the SDK as an app does (no licence key, since none can be
 * validated in this build) and prints the licence status and what the SDK hands out.
 */
class ExampleApplication : Application() {

    override fun onCreate() {
        super.onCreate()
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
    }
}
