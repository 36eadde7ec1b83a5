// Stand-in for CameraX's androidx.camera.core.FocusMeteringAction and FocusMeteringResult (not served on Maven
// Central).
package androidx.camera.core

import java.util.concurrent.TimeUnit

/** Points to focus (AF), expose (AE) or white-balance (AWB) on, cancelled after [autoCancelDurationMs]. */
class FocusMeteringAction private constructor(
    val meteringPointsAf: List<MeteringPoint>,
    val meteringPointsAe: List<MeteringPoint>,
    val meteringPointsAwb: List<MeteringPoint>,
    val autoCancelDurationMs: Long
) {
    class Builder @JvmOverloads constructor(point: MeteringPoint, flags: Int = FLAG_AF or FLAG_AE or FLAG_AWB) {
        private val af = ArrayList<MeteringPoint>()
        private val ae = ArrayList<MeteringPoint>()
        private val awb = ArrayList<MeteringPoint>()
        private var autoCancelDurationMs = 5000L

        init {
            addPoint(point, flags)
        }

        /**
         * Flags of 0 add nothing here, while CameraX throws IllegalArgumentException for them.
         */
        fun addPoint(point: MeteringPoint, flags: Int): Builder = apply {
            if (flags and FLAG_AF != 0) af.add(point)
            if (flags and FLAG_AE != 0) ae.add(point)
            if (flags and FLAG_AWB != 0) awb.add(point)
        }

        fun setAutoCancelDuration(duration: Long, timeUnit: TimeUnit): Builder = apply {
            autoCancelDurationMs = timeUnit.toMillis(duration)
        }

        fun build() = FocusMeteringAction(af.toList(), ae.toList(), awb.toList(), autoCancelDurationMs)
    }

    companion object {
        const val FLAG_AF = 1
        const val FLAG_AE = 2
        const val FLAG_AWB = 4
    }
}

/** The outcome of a FocusMeteringAction. */
class FocusMeteringResult internal constructor(val isFocusSuccessful: Boolean)
