/*
 * Enumerates rotations in 90-degree steps from 0 to 360. getByDegrees throws IllegalStateException
 * for any other value, such as 45 or -90.
 */
package io.gallero.sdk.entity

enum class RotationType (val degrees: Int) {

    ROTATION_0(degrees = 0),
    ROTATION_90(degrees = 90),
    ROTATION_180(degrees = 180),
    ROTATION_270(degrees = 270),
    ROTATION_360(degrees = 360);

    companion object {

        @JvmStatic
        fun getByDegrees(degrees: Int): RotationType {
            return values()
                .firstOrNull { it.degrees == degrees }
                ?: throw IllegalStateException("no rottation type for: $degrees")
        }

        @JvmStatic
        fun rotateClockwise(type: RotationType): RotationType {
            return when(type) {
                ROTATION_0 -> ROTATION_90
                ROTATION_90 -> ROTATION_180
                ROTATION_180 -> ROTATION_270
                ROTATION_270 -> ROTATION_360
                // 360 steps on to 90 rather than 0, so repeated turns cycle 90, 180, 270, 360 and
                // never return ROTATION_0.
                ROTATION_360 -> ROTATION_90
            }
        }
    }

}
