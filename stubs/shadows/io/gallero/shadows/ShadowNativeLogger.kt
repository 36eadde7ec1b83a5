/*
 * Stand-in for the native part of io.gallero.common.util.NativeLogger (the SDK's native engine
 * library is not available): keeps the logger that native code would log through.
 */
package io.gallero.shadows

import io.gallero.common.util.NativeLogger
import io.gallero.sdk.util.log.Logger
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = NativeLogger::class, isInAndroidSdk = false)
class ShadowNativeLogger {
    companion object {
        @JvmStatic var logger: Logger? = null

        @Implementation @JvmStatic
        fun setNativeLogger(logger: Logger) {
            this.logger = logger
        }
    }
}
