// Stand-in for CameraX's androidx.camera.core.TorchState and AspectRatio constants (not served on Maven Central).
package androidx.camera.core

/** Values of CameraInfo.torchState. */
object TorchState {
    const val OFF = 0
    const val ON = 1
}

/** Aspect ratios a use case can target. */
object AspectRatio {
    const val RATIO_4_3 = 0
    const val RATIO_16_9 = 1
}
