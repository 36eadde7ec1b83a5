/*
 * Stand-in for the native part of io.gallero.common.util.TensorFlowUtils (the SDK's native engine
 * library is not available): there is no TensorFlow here, so the flags are only kept.
 */
package io.gallero.shadows

import io.gallero.common.util.TensorFlowUtils
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = TensorFlowUtils::class, isInAndroidSdk = false)
class ShadowTensorFlowUtils {
    companion object {
        @JvmStatic var gpuAcceleration = true
        @JvmStatic var gpuProgramCaching = true
        @JvmStatic var xnnpackAcceleration = true

        @Implementation @JvmStatic
        fun precompilePrograms(codeCacheDirPath: String) {
        }

        @Implementation @JvmStatic
        fun allowGpuAcceleration(enabled: Boolean) {
            gpuAcceleration = enabled
        }

        @Implementation @JvmStatic
        fun allowGpuProgramCaching(enabled: Boolean) {
            gpuProgramCaching = enabled
        }

        @Implementation @JvmStatic
        fun allowXnnpackAcceleration(enabled: Boolean) {
            xnnpackAcceleration = enabled
        }
    }
}
