/*
 * Wraps a native text recognizer that reads text from NV21 image buffers. The native object is
 * built from tessDataPath through ctor and freed through dtor. Each public call reaches it by
 * passing the pointer that runDisposing supplies to an external function. The Kotlin side keeps
 * the latest settings in config, and configureNative sends that stored value to the native side.
 */
package io.gallero.generictext

import android.graphics.Rect
import io.gallero.core.SelfDisposable

internal class NativeGenericTextRecognizer(
    private val tessDataPath: String
): SelfDisposable() {

    companion object {
        /**
         * These defaults fill the starting config: 2 frames with an equal result and at most 3
         * accumulated frames.
         */
        const val DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT = 2
        const val DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT = 3
        const val DEFAULT_OCR_RESOLUTION_LIMIT = 0
    }

    override fun ctor(): Long = ctor(tessDataPath)

    private external fun ctor(tessDataPath: String): Long

    private var config = NativeGenericTextRecognizerConfig(
            minimumNumberOfRequiredFramesWithEqualRecognitionResult = DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT,
            maximumNumberOfAccumulatedFrames = DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT,
            ocrResolutionLimit = DEFAULT_OCR_RESOLUTION_LIMIT,
            matchSubstringForPattern = false
    )

    override fun configureNative(nativeImplPtr: Long) {
        jniSetConfiguration(nativeImplPtr, config)
    }

    /**
     * Sets generic text recognizer settings.
     */
    public fun setConfiguration(config: NativeGenericTextRecognizerConfig) {
        // The settings are stored before the native call, so configureNative sends these settings
        // rather than the defaults.
        this.config = config
        runDisposing {
            jniSetConfiguration(it, config)
        }
    }

    private external fun jniSetConfiguration(recognizerPtr: Long, config: NativeGenericTextRecognizerConfig)

    /**
     * Recognizes text on the provided yuv image.
     */
    public fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int = 0,
        finderRect: Rect? = null
    ): NativeTextRecognitionResult? = runDisposing {
        // This returns the native result unchanged, which may be null; orientation defaults to 0
        // and finderRect to null.
        jniScanNv21(it, nv21, width, height, orientation, finderRect)
    }

    private external fun jniScanNv21(
        recognizerPtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?
    ): NativeTextRecognitionResult?

    /**
     * Cleans recognition queue.
     */
    public fun cleanRecognitionQueue(): Unit = runDisposing {
        jniCleanRecognitionQueue(it)
    }

    private external fun jniCleanRecognitionQueue(recognizerPtr: Long)

    override external fun dtor(nativeImplPtr: Long)
}
