/*
 * Sets native switches for GPU acceleration, GPU program caching and XNNPACK acceleration, whose
 * state lives only in native code. prepareTensorFlow checks the device model and brand from Build
 * before forwarding the caller's choices. The public setters forward a single flag with no device
 * check.
 */
package io.gallero.common.util

import android.os.Build
import kotlin.jvm.JvmStatic

class TensorFlowUtils {
    companion object {

        private val gpuCachingBlockedModels = listOf("SM-S908", "SM-S906", "SM-S901")

        private val gpuBlockedBrands = listOf("WIKO")

        @JvmStatic
        fun prepareTensorFlow(
            allowXnnpackAcceleration: Boolean,
            allowGpuAcceleration: Boolean,
        ) {
            val upperCaseModel = Build.MODEL.uppercase()
            // Matching is by substring of the upper-cased model, so a model such as "SM-S908B"
            // matches "SM-S908". Caching is only switched off here, never on.
            if (gpuCachingBlockedModels.any { upperCaseModel.contains(it) }) {
                allowGpuProgramCaching(false)
            }

            val upperCaseBrand = Build.BRAND.uppercase()
            // A matching brand forces GPU acceleration off whatever the caller passed; otherwise
            // the caller's flag is used.
            if (gpuBlockedBrands.any { upperCaseBrand.contains(it) }) {
                allowGpuAcceleration(false)
            } else {
                allowGpuAcceleration(allowGpuAcceleration)
            }
            allowXnnpackAcceleration(allowXnnpackAcceleration)
        }

        // Native bridge methods; @JvmStatic keeps them static for JNI.
        @JvmStatic
        external fun precompilePrograms(codeCacheDirPath: String)

        @JvmStatic
        fun setGpuAccelerationEnabled(enable: Boolean) {
            allowGpuAcceleration(enable)
        }

        @JvmStatic
        fun setGpuProgramCachingEnabled(enable: Boolean) {
            allowGpuProgramCaching(enable)
        }

        @JvmStatic
        fun setXnnpackAccelerationEnabled(enable: Boolean) {
            allowXnnpackAcceleration(enable)
        }

        @JvmStatic
        private external fun allowGpuAcceleration(enabled: Boolean)

        @JvmStatic
        private external fun allowGpuProgramCaching(enabled: Boolean)

        @JvmStatic
        private external fun allowXnnpackAcceleration(enabled: Boolean)
    }
}
