/*
 * Starts the SDK under Robolectric and checks what GalleroSDK hands out. After initialize alone
 * the licence is not set, and every create method returns its stub class. Once a test installs
 * ValidLicenseManager after initialize, the same methods return the default classes.
 * Reinitialising with a key changes the status that a fresh GalleroSDK sees, and result
 * repositories are shared between GalleroSDK instances.
 */
package io.gallero.sdk

import android.app.Application
import io.gallero.ValidLicenseManager
import io.gallero.sap.Status
import io.gallero.sdk.barcode.DefaultGalleroBarcodeDetector
import io.gallero.sdk.barcode.StubGalleroBarcodeDetector
import io.gallero.sdk.check.DefaultCheckRecognizer
import io.gallero.sdk.check.StubCheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.sdk.mrzscanner.DefaultMRZScanner
import io.gallero.sdk.mrzscanner.StubMRZScanner
import io.gallero.sdk.process.DefaultBlurEstimator
import io.gallero.sdk.process.StubBlurEstimator
import io.gallero.sdk.security.SapSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GalleroSdkStartTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @Test
    fun startWithoutLicenceHandsOutTheStubs() {
        // initialize returns the licence info and sets the static isInitialized flag that is
        // checked just below.
        val licenseInfo = GalleroSDKInitializer().initialize(application)

        assertTrue(GalleroSDKInitializer.isInitialized)
        assertEquals(Status.StatusFailureNotSet, licenseInfo.status)
        val sdk = GalleroSDK(application)
        assertFalse(sdk.licenseInfo.isValid)
        assertTrue(sdk.createBarcodeDetector() is StubGalleroBarcodeDetector)
        assertTrue(sdk.createMrzScanner() is StubMRZScanner)
        assertTrue(sdk.createCheckRecognizer() is StubCheckRecognizer)
        assertTrue(sdk.createBlurEstimator() is StubBlurEstimator)
    }

    @Test
    fun keyedReinitialisationReachesTheGraph() {
        GalleroSDKInitializer().initialize(application)
        assertEquals(Status.StatusFailureNotSet, GalleroSDK(application).licenseInfo.status)

        // license stores the key before initialize runs. The key any-key is refused, so the status
        // read through a new GalleroSDK moves from not set to corrupted.
        GalleroSDKInitializer().license(application, "any-key").initialize(application)

        assertEquals(Status.StatusFailureCorrupted, GalleroSDK(application).licenseInfo.status)
    }

    @Test
    fun behindTheLicenceCheckTheDefaultsAreHandedOut() {
        GalleroSDKInitializer().initialize(application)
        // Set after initialize, the same order every licensed test here uses, so GalleroSDK is
        // built while a manager reporting okay is in place.
        SapSingleton.sapManager = ValidLicenseManager()

        val sdk = GalleroSDK(application)
        assertTrue(sdk.createBarcodeDetector() is DefaultGalleroBarcodeDetector)
        assertTrue(sdk.createMrzScanner() is DefaultMRZScanner)
        assertTrue(sdk.createCheckRecognizer() is DefaultCheckRecognizer)
        assertTrue(sdk.createBlurEstimator() is DefaultBlurEstimator)
    }

    @Test
    fun resultAddedThroughOneInstanceIsFoundThroughAnother() {
        val result = CheckRecognizerResult(CheckRecognizerStatus.FAIL, null)
        // addResult returns a wrapper, and its resultId is the only link used to fetch the result
        // back through a second instance.
        val wrapper = GalleroSDK(application).resultRepositoryForClass(CheckRecognizerResult::class.java)
            .addResult(result)

        assertEquals(
            result,
            GalleroSDK(application).resultRepositoryForClass(CheckRecognizerResult::class.java)
                .getResult(wrapper.resultId)
        )
    }
}
