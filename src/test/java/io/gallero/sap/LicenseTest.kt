/*
 * Checks under Robolectric how the licence status follows the key stored in the default
 * SharedPreferences, and how a failed check reaches the error handler. Each test calls
 * initializeSapManager before it reads the manager, so the status matches whatever key is stored
 * at that moment.
 */
package io.gallero.sap

import android.app.Application
import android.preference.PreferenceManager
import io.gallero.sdk.SDKLicenseErrorHandlerImpl
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.util.log.StubLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LicenseTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @Test
    fun noKeyIsNotSetAndAnyKeyIsRefused() {
        SapSingleton.initializeSapManager(application)
        val notSet = SapSingleton.getInstance().licenseStatus
        assertEquals(Status.StatusFailureNotSet, notSet.status)
        assertFalse(notSet.isValid)

        // commit writes synchronously, so the initializeSapManager call that follows already sees
        // the any-key value.
        PreferenceManager.getDefaultSharedPreferences(application).edit()
            .putString("GALLERO_SDK_LICENSE_KEY", "any-key").commit()
        SapSingleton.initializeSapManager(application)
        val refused = SapSingleton.getInstance().licenseStatus
        assertEquals(Status.StatusFailureCorrupted, refused.status)
        assertFalse(refused.isValid())
    }

    @Test
    fun failedCheckReachesTheUserHandlerAndTheSilentOneDoesNot() {
        SapSingleton.initializeSapManager(application)
        val manager = SapSingleton.getInstance()
        val reported = mutableListOf<Pair<Status, SdkFeature>>()
        // The handler receives the status, the feature and a third argument, which is ignored
        // here; StubLogger keeps the handler's own logging quiet.
        manager.setLicenceErrorHandler(SDKLicenseErrorHandlerImpl({ status, feature, _ ->
            reported += status to feature
        }, StubLogger()))

        // The silent check fails too, yet the handler list stays empty.
        assertFalse(manager.checkLicenseStatusSilently(SdkFeature.Barcode))
        assertTrue(reported.isEmpty())

        // The non-silent check reports exactly once, with status not set because no key is stored,
        // and with the feature that was passed in.
        assertFalse(manager.checkLicenseStatus(SdkFeature.OCR))
        assertEquals(listOf(Status.StatusFailureNotSet to SdkFeature.OCR), reported)
    }
}
