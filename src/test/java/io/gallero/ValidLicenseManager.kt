package io.gallero

import io.gallero.sap.SapManager
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sap.Status

/**
 * Puts tests behind the licence check: a manager whose status is okay, set into
 * SapSingleton.sapManager by a test before it builds the code under test.
 */
class ValidLicenseManager : SapManager() {
    /**
     * Reports StatusOkay no matter which key is set.
     */
    override fun getLicenseStatus() = SdkLicenseInfo(Status.StatusOkay, "Test licence")
}
