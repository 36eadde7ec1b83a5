package io.gallero.sdk.persistence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionResult
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.Operation
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.UUID
import kotlin.math.max

/**
 * A class that provides processing functionality for pages added to page storage. For example: generating
 * a preview, creating a document based on the used configuration, etc.
 */
open class PageStorageProcessor(
    @JvmField val contourDetector: ContourDetector,
    val pageStorage: PageStorage,
    @JvmField val pageStorageSettings: PageStorageSettings,
    @JvmField val imageProcessor: ImageProcessor,
    @JvmField val imageFileIOProcessor: ImageFileIOProcessor
) {
    /** Configuration for single page */
    data class Configuration(
        /** Create preview for current image */
        val createPreview: Boolean = true,
        /** Detect document and crop image for current image */
        val createDocument: Boolean = false,
        /** Applied only to document size. Size will be scaled down to given limit and maintain its aspect ratio.
         * Use this to define the resulting document's image size. */
        val documentImageSizeLimit: Size = Size(),
        /** A scale factor to apply to image */
        val imageScale: Float = 1.0f,
        /** Degrees of image orientation */
        val imageOrientation: Int = 0,
        /** Required aspect ratios for resulting document */
        val requiredAspectRatios: List<AspectRatio> = mutableListOf(),
        /** Normalized rectangle (in range of 0 to 1) that specifies the region of interest for the detection */
        val rectOfInterest: RectF = RectF(0f, 0f, 1f, 1f),
        /** Source of the page image, passed on to the created page. */
        val pageImageSource: PageImageSource = PageImageSource.UNDEFINED
    ) {
        /**
         * Int.MAX_VALUE on a side means no limit, and processPage tests for it.
         */
        data class Size(val width: Int = Int.MAX_VALUE, val height: Int = Int.MAX_VALUE) : Serializable

        companion object {
            @JvmStatic
            fun DEFAULT() = Configuration()
        }
    }

    val logger: Logger = LoggerProvider.getLogger()

    /**
     * Create [Page] and save all page data for image
     *
     * @param srcImage original image for page
     * @param configuration configuration of page processing
     *
     * @return page object with persisted image data on storage
     */
    internal fun createPage(srcImage: Bitmap, configuration: Configuration): Page = processPage(srcImage, configuration, pageStorage)
    /**
     * The decoded bitmap is recycled after processing because processPage never recycles the image
     * it is given.
     */
    internal fun createPage(srcImage: ByteArray, configuration: Configuration): Page {
        val options = BitmapFactory.Options()
        val bitmap = BitmapFactory.decodeByteArray(srcImage, 0, srcImage.size, options)
        return processPage(bitmap, configuration, pageStorage).also {
            bitmap.recycle()
        }
    }

    private fun processPage(
        srcImage: Bitmap,
        configuration: Configuration,
        destinationPageStorage: PageStorage
    ): Page {
        // A random id per call gives every page its own directory, so calling again with the same
        // image does not overwrite an earlier page.
        val pageId = UUID.randomUUID().toString()
        val pageDir = destinationPageStorage.getPageDir(pageId)
        // The directory must exist before any image is written; an existing directory is reused as
        // it is.
        if (!pageDir.exists() && !pageDir.mkdirs()) {
            throw IOException("Couldn't create dir")
        }

        var originalImage: Bitmap = srcImage
        // Rotation and scaling share one matrix so the image is copied only once; when neither
        // applies, the caller's bitmap is used as is and is never copied.
        if (configuration.imageOrientation > 0 || configuration.imageScale != 1f) {
            val matrix = Matrix()
            if (configuration.imageOrientation > 0) {
                // Rotation is about the image centre, and createBitmap then shifts the rotated
                // bounds back to the origin, so a 90 degree turn of 4000x3000 yields 3000x4000.
                matrix.setRotate(
                    configuration.imageOrientation.toFloat(),
                    srcImage.width.div(2f),
                    srcImage.height.div(2f)
                )
            }
            if (configuration.imageScale != 1f) {
                // postScale runs after the rotation, so the scale applies to the already rotated
                // image.
                matrix.postScale(configuration.imageScale, configuration.imageScale)
            }
            originalImage = Bitmap.createBitmap(
                srcImage,
                0,
                0,
                srcImage.width,
                srcImage.height,
                matrix,
                false
            )
        }

        saveBitmapTo(destinationPageStorage.getOriginalImage(pageId), originalImage)

        if (configuration.createPreview) {
            val targetMax = pageStorageSettings.previewTargetMax
            // Scales so the longer side equals previewTargetMax while keeping the aspect ratio:
            // 4000x3000 with a limit of 1000 gives a factor of 0.25 and a 1000x750 preview. Images
            // smaller than the limit are scaled up.
            val factor = targetMax.toDouble() / max(originalImage.height, originalImage.width)
            val previewBitmap = Bitmap.createScaledBitmap(
                originalImage,
                (originalImage.width * factor).toInt(),
                (originalImage.height * factor).toInt(),
                false
            )
            saveBitmapTo(destinationPageStorage.getOriginalImagePreview(pageId), previewBitmap)
            // createScaledBitmap may return the original image itself, which is still needed below
            if (previewBitmap != originalImage && previewBitmap != srcImage) {
                previewBitmap.recycle()
            }
        }
        // Without document creation the page keeps the full-image polygon and the status
        // ERROR_NOTHING_DETECTED.
        var resultPolygon: List<PointF>? = PolygonHelper.fullPolygon
        var detectionStatus = DetectionStatus.ERROR_NOTHING_DETECTED
        if (configuration.createDocument) {
            // These set shared state on the detector, so every later detect call sees the ratios
            // and region from the most recent page.
            contourDetector.setRequiredAspectRatios(configuration.requiredAspectRatios)
            contourDetector.setRectOfInterest(configuration.rectOfInterest)
            val detectionResult: DetectionResult? = contourDetector.detect(originalImage)
            detectionStatus = detectionResult?.status ?: DetectionStatus.ERROR_NOTHING_DETECTED
            // Too dark, too noisy and no-detection results fall back to the full image; every
            // other status uses the detected polygon, or an empty list when there is no result.
            resultPolygon = when (detectionStatus) {
                DetectionStatus.ERROR_NOTHING_DETECTED, DetectionStatus.ERROR_TOO_DARK, DetectionStatus.ERROR_TOO_NOISY -> PolygonHelper.fullPolygon
                else -> detectionResult?.polygonF.orEmpty()
            }
            val operations = listOf<Operation>(
                CropOperation(resultPolygon)
            )
            // Cropping runs only for a real polygon; an empty or full-image polygon reuses the
            // original bitmap. A null crop result ends processing with an empty Page and skips the
            // recycling below.
            val documentResultBitmap = if (!resultPolygon.isNullOrEmpty() && resultPolygon != PolygonHelper.fullPolygon) {
                imageProcessor.processBitmap(originalImage, operations)
            } else {
                originalImage
            } ?: return Page()
            // Both sides must be set for the limit to apply; a limit on only one side keeps the
            // image at full size.
            val documentImage = if (configuration.documentImageSizeLimit.height != Int.MAX_VALUE && configuration.documentImageSizeLimit.width != Int.MAX_VALUE) {
                BitmapUtils.scaleIfNeeded(
                    documentResultBitmap,
                    configuration.documentImageSizeLimit.width,
                    configuration.documentImageSizeLimit.height
                )
            } else {
                documentResultBitmap
            }

            // The document and unfiltered document files get identical contents at creation.
            saveBitmapTo(destinationPageStorage.getDocumentImage(pageId), documentImage)
            // unfiltered document is equal to document image
            saveBitmapTo(destinationPageStorage.getUnfilteredDocumentImage(pageId), documentImage)

            if (configuration.createPreview) {
                val targetMax = pageStorageSettings.previewTargetMax
                val factor = targetMax.toDouble() / max(documentImage.height, documentImage.width)

                val documentPreviewBitmap = Bitmap.createScaledBitmap(
                    documentImage,
                    (documentImage.width * factor).toInt(),
                    (documentImage.height * factor).toInt(),
                    false
                )

                saveBitmapTo(
                    destinationPageStorage.getDocumentImagePreview(pageId),
                    documentPreviewBitmap
                )
                // unfiltered document is equal to document image
                saveBitmapTo(
                    destinationPageStorage.getUnfilteredDocumentImagePreview(pageId),
                    documentPreviewBitmap
                )

                // The document preview is recycled even when it is the same object as
                // documentImage; documentImage is recycled right after, so both must stay after
                // all saves.
                if (documentPreviewBitmap != srcImage) {
                    documentPreviewBitmap.recycle()
                }
            }
            // Each bitmap made here is recycled, but the caller's srcImage never is. It stays
            // owned by the caller, and the ByteArray overload recycles its own decoded copy.
            if (documentImage != srcImage) documentImage.recycle()

            if (documentResultBitmap != srcImage) documentResultBitmap.recycle()
            if (originalImage != srcImage) originalImage.recycle()
        }
        // documentImageSizeLimit records the configured document size limit, which is Int.MAX_VALUE
        // per side when unset.
        return Page(
            pageId,
            resultPolygon.orEmpty(),
            detectionStatus,
            documentImageSizeLimit = Page.Size(
                configuration.documentImageSizeLimit.width,
                configuration.documentImageSizeLimit.height
            ),
            pageImageSource = configuration.pageImageSource
        )
    }

    /**
     * Create preview [Bitmap] for given image
     *
     * @param previewFile target file of preview image
     * @param bitmap [Bitmap] which should be used as base for preview
     *
     * @return preview [Bitmap] object
     */
    internal fun createPreviewTo(previewFile: File, bitmap: Bitmap): Bitmap {
        val targetMax = pageStorageSettings.previewTargetMax
        val factor = targetMax.toDouble() / max(bitmap.height, bitmap.width)

        val previewBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * factor).toInt(),
            (bitmap.height * factor).toInt(),
            false
        )
        saveBitmapTo(previewFile, previewBitmap)
        // The caller receives the preview bitmap and becomes responsible for recycling it.
        return previewBitmap
    }

    /**
     * The decoded full-size bitmap is not recycled here; only the scaled preview is returned.
     */
    internal fun createPreviewTo(previewFile: File, image: ByteArray): Bitmap {
        //Possible out of memory error
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)

        val targetMax = pageStorageSettings.previewTargetMax
        val factor = targetMax.toDouble() / max(bitmap.height, bitmap.width)

        val previewBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * factor).toInt(),
            (bitmap.height * factor).toInt(),
            false
        )
        saveBitmapTo(previewFile, previewBitmap)

        return previewBitmap
    }

    /**
     * Erase all page data
     */
    internal fun eraseAllPagesData() {
        // Failure to delete is logged rather than rethrown, so callers never see an error.
        try {
            val pagesDir = pageStorage.getPagesDirectory()
            if (pagesDir.exists() && pagesDir.isDirectory) {
                if (!pagesDir.deleteRecursively()) {
                    throw IOException("Couldn't delete")
                }
            }
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    /**
     * Erase page data
     */
    internal fun erasePageData(page: Page) {
        try {
            val pageDir = pageStorage.getPageDir(page.pageId)
            if (pageDir.exists() && pageDir.isDirectory) {
                if (!pageDir.deleteRecursively()) {
                    throw IOException("Couldn't delete")
                }
            }
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    /**
     * save [Bitmap] to given file in the image format of the page storage settings
     *
     * @param file target where [Bitmap] should be saved
     * @param bitmap [Bitmap] that should be saved
     *
     */
    internal fun saveBitmapTo(file: File, bitmap: Bitmap) {
        try {
            // Every stored image uses the one format from the settings, whatever the format of the
            // source was.
            val imageFormat = when (pageStorageSettings.imageFormat) {
                CameraImageFormat.JPG -> Bitmap.CompressFormat.JPEG
                CameraImageFormat.PNG -> Bitmap.CompressFormat.PNG
            }
            imageFileIOProcessor.writeImage(
                bitmap,
                imageFormat,
                pageStorageSettings.imageQuality,
                file
            )
        } catch (e: IOException) {
            logger.logException(e)
            throw e
        }
    }

    internal fun saveByteArrayTo(file: File, imageBytes: ByteArray) {
        val options = BitmapFactory.Options()
        val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size, options)
        // The bitmap is decoded again and written again in the storage format rather than the
        // bytes being copied. The decoded bitmap is not recycled.
        return saveBitmapTo(file, bitmap)
    }
}
