package io.gallero.sdk.sdk_native_wrapper.wrapper.ui.base

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions

/**
 * Common base for ready-to-use screens: subclasses supply the activity result contract, how a
 * result maps onto the delegate, and how to close the screen.
 */
internal abstract class SBNWRtuWrapper<ConfigurationType, ResultType> {

    /**
     * Initialized lazily on first access from the subclass contract.
     */
    private val _resultContract by lazy {
        getResultContract()
    }

    private var _isActive: Boolean = false
    fun isActive() = _isActive

    private var configuration: ConfigurationType? = null

    fun createIntent(context: Context): Intent {
        // Fails when no configuration was stored through setConfiguration; the two-argument
        // overload needs no stored state.
        val config = configuration ?: throw SBNWCommonExceptions.SBSDKFunctionError("You should first set a configuration, or call createIntent(context, configuration) instead")
        return createIntent(context, config)
    }

    fun createIntent(context: Context, configuration: ConfigurationType): Intent {
        // Builds a new contract on each call rather than reusing the lazily cached one.
        val intent = getResultContract().createIntent(context, configuration)
        return intent
    }

    fun setConfiguration(configuration: ConfigurationType) {
        this.configuration = configuration
    }

    /**
     * Without a context argument, the application object held by the SBNWOperations wrapper is
     * used.
     */
    fun close(context: Context = SBNWOperations.wrapper.application) {
        forceClose(context)
    }

    fun getContract(): ActivityResultContract<ConfigurationType, ResultType> = getResultContract()

    /**
     * Turns a raw activity result code and intent into the typed result, then hands it to the
     * subclass.
     */
    fun handleResult(delegate: SBNWProxyDelegate, resultCode: Int, data: Intent?) {
        val resultEntity = getResultContract().parseResult(resultCode, data)
        handleResult(resultEntity, delegate)
    }

    protected abstract fun handleResult(resultEntity: ResultType, delegate: SBNWProxyDelegate)

    protected abstract fun getResultContract(): ActivityResultContract<ConfigurationType, ResultType>

    abstract fun getScreenName(): String

    protected abstract fun forceClose(context: Context)
}
