/*
 * Base for each ready-to-use screen wrapper: a subclass supplies the activity contract, a typed
 * result handler, forceClose and a screen name, and this class drives launch and return. The host
 * calls setConfiguration and then createIntent(context), or passes the configuration directly.
 * createIntent marks the wrapper active. The public handleResult clears that flag, parses the
 * activity result and filters out licence and initialisation errors before the subclass sees it.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate.Companion.sendFailure
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.ui.GalleroActivityResult

abstract class SBNWRtuWrapper<ConfigurationType, ResultType> {

    private val _resultContract by lazy {
        resultContract
    }

    private var _isActive: Boolean = false
    fun isActive() = _isActive

    private var configuration: ConfigurationType? = null

    fun createIntent(context: Context): Intent {
        // Without an earlier setConfiguration call, this throws SBSDKFunctionError instead of
        // launching with no configuration.
        val config = configuration ?: throw SBNWCommonExceptions.SBSDKFunctionError("You should first set a configuration, or call createIntent(context, configuration) instead")
        return createIntent(context, config)
    }

    fun createIntent(context: Context, configuration: ConfigurationType): Intent {
        val intent = resultContract.createIntent(context, configuration)
        _isActive = true
        return intent
    }

    fun setConfiguration(configuration: ConfigurationType) {
        this.configuration = configuration
    }

    fun close(context: Context = SBNWOperations.wrapper.application) {
        forceClose(context)
    }

    fun getContract(): ActivityResultContract<ConfigurationType, ResultType> = resultContract

    fun handleResult(delegate: SBNWProxyDelegate, resultCode: Int, data: Intent?) {
        // The flag is cleared before parsing, so a parse that throws still leaves the wrapper
        // inactive.
        _isActive = false
        val resultEntity = resultContract.parseResult(resultCode, data)
        // A screen closed for an invalid licence (501) or an SDK that is not initialised (502) is
        // an error for the host, not a cancel.
        val screenResult = resultEntity as? GalleroActivityResult<*>
        when {
            // The licence check comes first, so a result flagged both ways reports the licence
            // message. A result that is not a GalleroActivityResult skips both checks and goes to
            // the subclass.
            screenResult?.isLicenseInvalid == true -> delegate.sendFailure("GalleroSDK license is not valid.")
            screenResult?.sdkIsNotInitialized == true -> delegate.sendFailure("GalleroSDK is not initialized. You must initialize the Gallero SDK before usage.")
            else -> handleResult(resultEntity, delegate)
        }
    }

    protected abstract fun handleResult(resultEntity: ResultType, delegate: SBNWProxyDelegate)

    protected abstract val resultContract: ActivityResultContract<ConfigurationType, ResultType>

    abstract val screenName: String

    protected abstract fun forceClose(context: Context)
}
