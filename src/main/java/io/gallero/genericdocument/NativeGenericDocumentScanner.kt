/*
 * Wraps a native document scanner whose instance SelfDisposable creates on demand and frees after
 * an idle timeout. Every scan, clear and setter goes through runDisposing. Each call cancels the
 * pending release, builds the native object if it was freed, runs, and schedules the release
 * again. Setters also cache their values in fields, and configureNative replays them onto each
 * newly built instance, so the filters survive a release.
 */
package io.gallero.genericdocument

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.genericdocument.entity.GenericDocumentScanResult

class NativeGenericDocumentScanner(
    private val tessDataPath: String,
    private val accumulateFrames: Boolean
) : SelfDisposable() {
    /**
     * Null until the matching setter is first called; while null, nothing is replayed onto a new
     * native instance.
     */
    private var acceptedDocumentTypes: List<GenericDocumentScanResult.DocumentType>? = null
    private var acceptedSharpnessScore: Float? = null
    private var excludedFieldTypes: Set<String>? = null

    /**
     * If the native instance was already freed, runDisposing builds and configures a new one, and
     * that fresh instance is what gets cleared.
     */
    @Synchronized
    fun clear() = runDisposing { nativePtr ->
        clearNative(nativePtr)
    }

    /**
     * Runs right after ctor inside runDisposing, with nativePtr already set. Each replay goes
     * through the public setter, which re-enters runDisposing on the same monitor and reuses that
     * pointer. The order is sharpness, then document types, then excluded fields.
     */
    override fun configureNative(nativeImplPtr: Long) {
        acceptedSharpnessScore?.let { setAcceptedSharpnessScore(it) }
        acceptedDocumentTypes?.let { setAcceptedDocumentTypes(it) }
        excludedFieldTypes?.let { setExcludedFieldTypes(it) }
    }

    override fun ctor() = ctor(tessDataPath, accumulateFrames)

    @Synchronized
    fun scanBitmap(
        bitmap: Bitmap,
        shouldRecognize: Boolean,
        orientation: Int
    ) = runDisposing { nativePtr ->
        jniScanBitmap(nativePtr, bitmap, shouldRecognize, orientation)
    }

    @Synchronized
    fun scanJpeg(
        jpeg: ByteArray,
        shouldRecognize: Boolean,
        orientation: Int
    ) = runDisposing { nativePtr ->
        jniScanJpeg(nativePtr, jpeg, shouldRecognize, orientation)
    }

    /**
     * orientation and finderRect default to 0 and no region, so shouldRecognize, declared last,
     * must then be passed by name.
     */
    @Synchronized
    fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int = 0,
        finderRect: Rect? = null,
        shouldRecognize: Boolean
    ) = runDisposing { nativePtr ->
        jniScanNv21(nativePtr, nv21, width, height, orientation, finderRect, shouldRecognize)
    }

    /**
     * The list is cached first so that any later rebuilt native instance receives it through
     * configureNative.
     */
    @Synchronized
    fun setAcceptedDocumentTypes(acceptedDocumentTypes: List<GenericDocumentScanResult.DocumentType>) {
        this.acceptedDocumentTypes = acceptedDocumentTypes
        runDisposing { nativePtr ->
            setAcceptedDocumentTypesNative(nativePtr, acceptedDocumentTypes)
        }
    }

    @Synchronized
    fun setAcceptedSharpnessScore(acceptedSharpnessScore: Float) {
        this.acceptedSharpnessScore = acceptedSharpnessScore
        runDisposing { nativePtr ->
            setAcceptedSharpnessScoreNative(nativePtr, acceptedSharpnessScore)
        }
    }

    @Synchronized
    fun setExcludedFieldTypes(excludedFieldTypes: Set<String>) {
        this.excludedFieldTypes = excludedFieldTypes
        // The set is turned into a list because the native setter takes a List.
        runDisposing { nativePtr ->
            setExcludedFieldTypesNative(nativePtr, excludedFieldTypes.toList())
        }
    }

    private external fun clearNative(nativePtr: Long)

    private external fun ctor(
        tessDataPath: String,
        accumulateFrames: Boolean
    ): Long

    private external fun jniScanBitmap(
        nativePtr: Long,
        bitmap: Bitmap,
        shouldRecognize: Boolean,
        orientation: Int
    ): GenericDocumentScanResult

    private external fun jniScanJpeg(
        nativePtr: Long,
        jpeg: ByteArray,
        shouldRecognize: Boolean,
        orientation: Int
    ): GenericDocumentScanResult

    private external fun jniScanNv21(
        nativePtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?,
        shouldRecognize: Boolean
    ): GenericDocumentScanResult

    private external fun setAcceptedDocumentTypesNative(
        nativePtr: Long,
        acceptedDocumentTypes: List<GenericDocumentScanResult.DocumentType>
    )

    private external fun setAcceptedSharpnessScoreNative(nativePtr: Long, acceptedSharpnessScore: Float)

    private external fun setExcludedFieldTypesNative(nativePtr: Long, excludedFieldTypes: List<String>)

    override external fun dtor(nativeImplPtr: Long)
}
