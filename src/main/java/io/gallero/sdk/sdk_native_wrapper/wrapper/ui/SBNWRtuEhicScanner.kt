/*
 * Passes the outcome of the health insurance card scanner screen on to an SBNWProxyDelegate. After
 * the resultOk check, the card is converted by its own toJson and sent as is, with no wrapping
 * key. Its fields therefore form the top level of the success payload.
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
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration

class SBNWRtuEhicScanner : SBNWRtuWrapper<HealthInsuranceCardScannerConfiguration, HealthInsuranceCardScannerActivity.Result>() {

    override val screenName: String get() = "HealthInsuranceCardScanner"

    override val resultContract: ActivityResultContract<HealthInsuranceCardScannerConfiguration, HealthInsuranceCardScannerActivity.Result>
        get() = HealthInsuranceCardScannerActivity.ResultContract()

    override fun handleResult(resultEntity: HealthInsuranceCardScannerActivity.Result, delegate: SBNWProxyDelegate) {
        // Cancellation is decided first, and a card is only converted when the screen finished OK.
        if (!resultEntity.resultOk) {
            delegate.sendCanceled()
            return
        }

        val healthInsuranceCard = resultEntity.result

        // This null check is on the card itself, before conversion, and the output of toJson is
        // not checked for null here.
        if (healthInsuranceCard == null) {
            delegate.sendFailure("Cannot parse EHIC Scanner result")
            return
        }

        delegate.sendSuccess(healthInsuranceCard.toJson())
    }

    override fun forceClose(context: Context) {
        HealthInsuranceCardScannerActivity.forceClose(context)
    }

}
