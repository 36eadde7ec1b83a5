package io.gallero.sdk.security

import android.app.Application
import io.gallero.sap.SapManager

/**
 * Hands the dependency graph the one SapManager that SapSingleton holds, so DI checks and the
 * license error handler set by the initializer share it.
 */
class SapProvider(private val application: Application) {

    /**
     * Every call defers to SapSingleton; this class holds no manager itself.
     */
    fun get(): SapManager = SapSingleton.getInstance()
}
