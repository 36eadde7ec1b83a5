package io.gallero.licenseplate

import android.graphics.Rect

import io.gallero.core.SelfDisposable

/**
 * Native License Plate scanner.
 *
 * @param tessDataPath Tesseract models absolute path in the app file system.
 */
class NativeLicensePlateScanner(
        private val tessDataPath: String
) : SelfDisposable() {

    /**
     * Application-specific configuration.
     * @see NativeLicensePlateScannerConfig for details.
     * @note Defaults: DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT,
     * DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT, [NativeLicensePlateScanStrategy.LicensePlateML].
     */
    var configuration: NativeLicensePlateScannerConfig =
            NativeLicensePlateScannerConfig(
                    DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT,
                    DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT,
                    NativeLicensePlateScanStrategy.LicensePlateML.nativeId
            )
        set(value) {
            // Stored before the native call so that configureNative, which reads this field,
            // always pushes the latest value.
            field = value
            // The strategy reaches native code only as its nativeId integer inside the config, so
            // the enum order does not matter.
            runDisposing { nativePtr -> jniSetConfiguration(nativePtr, value) }
        }

    /**
     * Cleans saved recognition results.
     */
    fun cleanRecognitionQueue() {
        runDisposing { nativePtr -> jniCleanRecognitionQueue(nativePtr) }
    }

    /**
     * Scans the license plate.
     *
     * @param nv21 NV21 image data
     * @param width NV21 image width
     * @param height NV21 image height
     * @param orientation image orientation
     * @param finderRect if recognition area is specified, then should be a rect with absolute
     * coordinates indicating the finder area in the provided [nv21] data.
     */
    fun scanNv21(
            nv21: ByteArray,
            width: Int,
            height: Int,
            orientation: Int = 0,
            finderRect: Rect? = null): NativeLicensePlateScanResult? = runDisposing { nativePtr ->
        jniScanNv21(
                nativePtr,
                nv21,
                width,
                height,
                orientation,
                finderRect)
    }

    /**
     * The Kotlin override forwards to the external overload, which returns the native object
     * pointer as a Long.
     */
    override fun ctor() = ctor(tessDataPath)

    /**
     * This reads the stored configuration, so a value assigned earlier is applied to a newly built
     * native object.
     */
    override fun configureNative(nativeImplPtr: Long) =
            jniSetConfiguration(nativeImplPtr, configuration)

    private external fun ctor(tessDataPath: String): Long

    private external fun jniSetConfiguration(recognizerPtr: Long, config: NativeLicensePlateScannerConfig)

    override external fun dtor(nativeImplPtr: Long)

    private external fun jniCleanRecognitionQueue(recognizerPtr: Long)

    private external fun jniScanNv21(
            recognizerPtr: Long,
            nv21: ByteArray,
            width: Int,
            height: Int,
            orientation: Int,
            finderRect: Rect?
    ): NativeLicensePlateScanResult?

    companion object {
        /**
         * Default native configuration settings.
         */
        const val DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT = 2

        /**
         * With the defaults, two frames with equal text are needed within at most three
         * accumulated frames. The maximum should not be below the minimum.
         */
        const val DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT = 3
    }
}
