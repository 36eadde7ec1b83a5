/*
 * Holds the chosen contour detector type; the Builder collects it and build hands it to the
 * private constructor.
 */
package io.gallero.sdk.core.contourdetector

class ContourDetectorSettings(val type: ContourDetector.Type) {

    class Builder @JvmOverloads constructor() {
        /**
         * ML_BASED unless useType is called before build.
         */
        var type: ContourDetector.Type = ContourDetector.Type.ML_BASED
            private set

        fun useType(type: ContourDetector.Type) = apply {
            this.type = type
        }

        fun build(): ContourDetectorSettings {
            return ContourDetectorSettings(this)
        }
    }

    private constructor(builder: Builder) : this(builder.type)
}
