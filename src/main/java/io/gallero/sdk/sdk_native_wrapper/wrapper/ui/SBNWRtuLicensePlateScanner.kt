/*
 * Passes the license plate scanner screen's outcome to an SBNWProxyDelegate. handleResult reports
 * a cancel when the screen did not finish OK and a failure when there is no plate. Otherwise it
 * sends the plate's own toJson output as the success payload, without a wrapping key.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui

import android.content.Context

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendCanceled
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendSuccess
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base.SBNWRtuWrapper
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration

class SBNWRtuLicensePlateScanner : SBNWRtuWrapper<LicensePlateScannerConfiguration, LicensePlateScannerActivity.Result>() {

    override val screenName: String get() = "LicensePlateScanner"

    override val resultContract: ActivityResultContract<LicensePlateScannerConfiguration, LicensePlateScannerActivity.Result>
        get() = LicensePlateScannerActivity.ResultContract()

    override fun handleResult(resultEntity: LicensePlateScannerActivity.Result, delegate: SBNWProxyDelegate) {
        if (!resultEntity.resultOk) {
            delegate.sendCanceled()
            return
        }

        // The plate object is checked for null before conversion, and its converted form is sent
        // without further checks.
        val licensePlate = resultEntity.result

        if (licensePlate == null) {
            delegate.sendFailure("Cannot parse License Plate Scanner result")
            return
        }

        delegate.sendSuccess(licensePlate.toJson())
    }

    /**
     * forceClose here takes only a Context, unlike the batch and document wrappers, which also
     * pass false.
     */
    override fun forceClose(context: Context) {
        LicensePlateScannerActivity.forceClose(context)
    }

}
