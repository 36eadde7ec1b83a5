/*
 * Hands a Logger to native code through a static JNI entry point.
 */
package io.gallero.common.util

import io.gallero.sdk.util.log.Logger
import kotlin.jvm.JvmStatic

object NativeLogger {

    @JvmStatic
    external fun setNativeLogger(logger: Logger)

}
