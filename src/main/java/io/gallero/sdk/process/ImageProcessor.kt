/*
 * Runs lists of image operations on a bitmap, JPEG bytes or NV21 frame by handing them, serialized
 * to JSON with Gson, to a core processor. Every public process method funnels into runDelegate.
 * Under one lock, runDelegate creates the core instance on first use, rejects
 * SENSITIVE_BINARIZATION unless the type is ML_BASED, and passes a hint that is true when the
 * caller forces CPU or the work is geometry-only. The model-based configuration is set up once, at
 * construction, and only for ML_BASED. dispose drops the core instance, and the next call builds a
 * new one.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap
import android.graphics.PointF

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.core.processor.ImageProcessor as CoreImageProcessor
import io.gallero.sdk.core.processor.ImageProcessorConfiguration
import io.gallero.sdk.dispose.Disposable
import io.gallero.sdk.exceptions.imageprocessing.ImageProcessorInitialisationException
import io.gallero.sdk.process.adapter.ImageFilterTuneTypeAdapter
import io.gallero.sdk.process.adapter.ImageFilterTypeAdapter
import io.gallero.sdk.process.adapter.PointFAdapter
import io.gallero.sdk.util.log.LoggerProvider

class ImageProcessor(
    val type: Type,
    blobManager: BlobManager
) : Disposable {

    enum class Type {
        BASE,
        ML_BASED
    }

    /**
     * Guards coreProcessor: runDelegate and dispose both synchronize on it, so a call can't lose
     * its instance halfway through and two threads can't each create one.
     */
    private val lock = Object()
    /**
     * Null before the first process call and again after dispose.
     */
    private var coreProcessor: CoreImageProcessor? = null

    /**
     * PointF, ImageFilterTuneType and ImageFilterType are written through these adapters instead
     * of Gson's reflective defaults, shaping the JSON the core receives.
     */
    private var gson: Gson = GsonBuilder()
        .registerTypeAdapter(PointF::class.java, PointFAdapter())
        .registerTypeAdapter(ImageFilterTuneType::class.java, ImageFilterTuneTypeAdapter())
        .registerTypeAdapter(ImageFilterType::class.java, ImageFilterTypeAdapter())
        .create()

    init {
        when (type) {
            Type.BASE -> {
                // do nothing
            }
            Type.ML_BASED -> {
                // Gets the absolute path of the blob manager's models folder; BASE skips this,
                // which is why runDelegate refuses sensitive binarization for it.
                ImageProcessorConfiguration.initModelBased(
                    blobManager.getImageProcessorModelsFolderFile().absolutePath,
                )

            }
        }
    }

    @Deprecated(message = "Deprecated in favor of explicitly named method", replaceWith = ReplaceWith("processBitmap(image, operations, forceCpu)"))
    fun process(image: Bitmap, operations: List<Operation>, forceCpu: Boolean = false) = processBitmap(image, operations, forceCpu)

    fun processBitmap(image: Bitmap, operations: List<Operation>, forceCpu: Boolean = false): Bitmap {
        // The operations are serialized inside the lock on each call, so changes to the list
        // between calls are picked up.
        return runDelegate(operations, forceCpu) { proc, ops, hint ->
            proc.processBitmap(image, gson.toJson(ops), hint)
        }
    }

    fun processJpeg(jpeg: ByteArray, operations: List<Operation>, forceCpu: Boolean = false): Bitmap {
        return runDelegate(operations, forceCpu) { proc, ops, hint ->
            proc.processJpeg(jpeg, gson.toJson(ops), hint)
        }
    }

    fun processNv21(nv21: ByteArray, width: Int, height: Int, operations: List<Operation>, forceCpu: Boolean = false): Bitmap {
        return runDelegate(operations, forceCpu) { proc, ops, hint ->
            proc.processNv21(nv21, width, height, gson.toJson(ops), hint)
        }
    }

    /**
     * The single-operation overloads wrap the operation in a one-element list and share the list
     * path.
     */
    fun processBitmap(image: Bitmap, operation: Operation, forceCpu: Boolean = false) = processBitmap(image, listOf(operation), forceCpu)

    fun processJpeg(jpeg: ByteArray, operation: Operation, forceCpu: Boolean = false) = processJpeg(jpeg, listOf(operation), forceCpu)

    fun processNv21(nv21: ByteArray, width: Int, height: Int, operation: Operation, forceCpu: Boolean = false) =
         processNv21(nv21, width, height, listOf(operation), forceCpu)

    private fun runDelegate(
        operations: List<Operation>,
        forceCpu: Boolean,
        delegate: (CoreImageProcessor, List<Operation>, Boolean) -> Bitmap
    ): Bitmap {
        return synchronized(lock) {
            // Lazy creation: the first call allocates the core processor and keeps it for later
            // calls.
            val proc = this.coreProcessor ?: run {
                val newProcessor = CoreImageProcessor()
                this.coreProcessor = newProcessor
                newProcessor
            }
            // do additional checks
            if (hasSensitiveBinarization(operations)) {
                val errorMessage = "${ImageFilterType.SENSITIVE_BINARIZATION.name} filter available only with ML_BASED image processor. Set the GalleroSDK GalleroSDKInitializer.imageProcessorType to ML_BASED to enable it"
                LoggerProvider.getLogger().e("ImageProcessor", errorMessage)
                throw ImageProcessorInitialisationException(errorMessage)
            }
            // Hint example: [CROP, ROTATE] gives true even with forceCpu false; [CROP, TUNE] gives
            // false unless forceCpu is set.
            delegate.invoke(
                proc, operations,
                forceCpu || isGeometryOnly(operations)
            )
        }
    }

    /**
     * Later calls are not blocked; they just create a fresh core processor.
     */
    override fun dispose() {
        synchronized(lock) {
            this.coreProcessor = null
        }
    }

    /**
     * Integer tune ids 0 through 17, exposed as compile-time constants on the companion.
     */
    sealed class FilterTuneType {
        companion object {
            const val IMAGE_TUNE_BRIGHTNESS = 0
            const val IMAGE_TUNE_CONTRAST = 1
            const val IMAGE_TUNE_SATURATION_BALANCE_LOWER_OFFSET = 2
            const val IMAGE_TUNE_SATURATION_BALANCE_UPPER_OFFSET = 3
            const val IMAGE_TUNE_VIBRANCE = 4
            const val IMAGE_TUNE_BLACK_POINT = 5
            const val IMAGE_TUNE_WHITE_POINT = 6
            const val IMAGE_TUNE_SATURATION = 7
            const val IMAGE_TUNE_TINT = 8
            const val IMAGE_TUNE_TEMPERATURE = 9
            const val IMAGE_TUNE_SHADOW = 10
            const val IMAGE_TUNE_HIGHLIGHTS = 11
            const val IMAGE_TUNE_SPECIAL_CONTRAST = 12
            const val IMAGE_TUNE_WHITE_POINT_ZERO_BASED = 13
            const val IMAGE_TUNE_BLACK_POINT_ZERO_BASED = 14
            const val IMAGE_TUNE_CONTRAST_ZERO_BASED = 15
            const val IMAGE_TUNE_COMBINED_WHITE_BLACK_POINT = 16
            const val IMAGE_TUNE_COMBINED_SATURATION_ZERO_BASED = 17
        }
    }

    private fun hasSensitiveBinarization(operations: List<Operation>) : Boolean {
        // False for an empty list and always false for ML_BASED; otherwise true as soon as any
        // FilterOperation uses SENSITIVE_BINARIZATION.
        return type != Type.ML_BASED && operations.any { it is FilterOperation && it.filterType == ImageFilterType.SENSITIVE_BINARIZATION }
    }

    private fun isGeometryOnly(operations: List<Operation>): Boolean {
        // check if operations contain only geometrical or no-op filters
        val noopOrGeometrical = listOf(OperationType.CROP, OperationType.ROTATE, OperationType.RESIZE)
        // Empty input yields true because all() on an empty list is true, so an empty operation
        // list runs with the CPU hint.
        return operations.all { operation ->
            noopOrGeometrical.contains(operation.operationType) ||
                    (operation is FilterOperation && operation.filterType == ImageFilterType.NONE)
        }
    }
}
