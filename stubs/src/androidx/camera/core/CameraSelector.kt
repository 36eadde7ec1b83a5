// Stand-in for CameraX's androidx.camera.core.CameraSelector (not served on Maven Central).
package androidx.camera.core

/** Picks the camera by the direction its lens faces. */
class CameraSelector private constructor(val lensFacing: Int) {

    class Builder {
        /**
         * CameraX's builder requires no facing by default.
         */
        private var lensFacing = LENS_FACING_BACK

        fun requireLensFacing(lensFacing: Int): Builder = apply { this.lensFacing = lensFacing }

        fun build(): CameraSelector = CameraSelector(lensFacing)
    }

    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
    }
}
