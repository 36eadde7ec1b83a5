/*
 * Keeps the image files of one page in step with its crop polygon, rotation, filter and tunes.
 * Every public method reads ORIGINAL or UNFILTERED_DOCUMENT from pageFileStorage by page.pageId
 * and runs an ordered list of operations through imageProcessor. It then writes DOCUMENT and/or
 * UNFILTERED_DOCUMENT back and returns a copy of the page with its new fields. detectDocument and
 * cropAndRotate write UNFILTERED_DOCUMENT, and applyFilterTunes and generateFilteredPreview throw
 * FileAccessException until that file exists. Output bitmaps are recycled right after being saved,
 * and cached filtered previews are dropped whenever the document image changes.
 */
package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageFileStorage.PageFileType
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.FilterOperation
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.Operation
import io.gallero.sdk.process.RotateOperation
import io.gallero.sdk.process.TuneOperation
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils
import java.io.File
import java.io.IOException

/**
 * Keeps no state besides its three collaborators, so each call works only from the files stored
 * under the given pageId.
 */
open class PageProcessor(private val pageFileStorage: PageFileStorage,
                    private val contourDetector: ContourDetector,
                    private val imageProcessor: ImageProcessor) {

    @Throws(FileAccessException::class, BitmapAccessException::class)
    fun detectDocument(page: Page): Page {
        val originalUri = pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL)
        // This check comes before decoding, so a missing file gives a FileAccessException, while a
        // file that fails to decode takes the null path below.
        if (!File(originalUri.path).exists()) {
            throw FileAccessException("Original image does not exists for this page.")
        }
        // Unlike cropAndRotate, a null bitmap here ends in an unchanged page at the end of the
        // method rather than an exception.
        val originalBitmap = pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL)
        // A result without a polygon (nothing detected, too dark, too noisy) counts as nothing
        // detected.
        val detectionResult = originalBitmap?.let { contourDetector.detect(originalBitmap) }?.takeIf { it.polygonF.isNotEmpty() }

        // If either value is null, nothing is written, and the page keeps its old polygon, status
        // and files.
        if (originalBitmap != null && detectionResult != null) {
            val polygon = detectionResult.polygonF
            // Crops and then applies the page's filter and tunes in filterOrder, with no rotation.
            val croppedBitmap = cropApplyFiltersTunesFromPage(imageProcessor, originalBitmap, polygon, page)
            val documentBitmap = croppedBitmap?.let {
                // Int.MAX_VALUE in either dimension means no limit, so scaling happens only when
                // both width and height are bounded.
                if (page.documentImageSizeLimit.height != Int.MAX_VALUE && page.documentImageSizeLimit.width != Int.MAX_VALUE) {
                    BitmapUtils.scaleIfNeeded(it, page.documentImageSizeLimit.width, page.documentImageSizeLimit.height)
                } else {
                    it
                }
            } ?: throw BitmapAccessException("Unable to scale image")


            // With a filter or tunes set, the unfiltered copy is cropped again from the original without
            // filters or tunes. That copy is not scaled to documentImageSizeLimit, unlike
            // documentBitmap.
            val unfilteredDocumentBitmap = (if (page.filter != ImageFilterType.NONE || page.tunes.isNotEmpty()) {
                // Crop only, so this copy is the clean base that applyFilterTunes and
                // generateFilteredPreview later filter again.
                imageProcessor.processBitmap(originalBitmap, listOf(CropOperation(polygon)))
            } else documentBitmap) ?: throw BitmapAccessException("Unable to crop image")

            // Both files are written before any bitmap is recycled, because documentBitmap is also
            // the unfiltered copy when no filter or tunes are set.
            pageFileStorage.setImageForId(documentBitmap,
                    page.pageId, PageFileType.DOCUMENT)

            pageFileStorage.setImageForId(unfilteredDocumentBitmap,
                    page.pageId, PageFileType.UNFILTERED_DOCUMENT)

            // Existing previews were built from the old unfiltered image, so they are dropped to
            // stop stale previews from being served.
            pageFileStorage.removeFilteredPreviewImages(page.pageId)

            originalBitmap.recycle()
            documentBitmap.recycle()
            unfilteredDocumentBitmap.recycle()
            croppedBitmap?.recycle()
            // The polygon is in the coordinates of the unrotated ORIGINAL image, and the status
            // comes straight from the detector.
            return page.copy(polygon = polygon, detectionStatus = detectionResult.status)
        }
        return page
    }

    @Throws(FileAccessException::class, BitmapAccessException::class)
    fun cropAndRotate(page: Page, times: Int, polygon: List<PointF>): Page {
        val originalUri = pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL)
        if (!File(originalUri.path).exists()) {
            throw FileAccessException("Original image does not exists for this page.")
        }
        val rotationDegree = rotationDegrees(times)
        val bitmap = pageFileStorage.getImage(
                page.pageId, PageFileType.ORIGINAL)

        bitmap?.let {
            // Unlike detectDocument, the unfiltered copy here is cropped, rotated and also scaled
            // to documentImageSizeLimit.
            val unfilteredDocumentBitmap = imageProcessor.processBitmap(
                    bitmap,
                    listOf(
                            CropOperation(polygon),
                            RotateOperation(rotationDegree)
                    ))?.let { scaleToLimit(it, page.documentImageSizeLimit) }
                    ?: throw BitmapAccessException("Unable to crop and rotate")

            pageFileStorage.setImageForId(unfilteredDocumentBitmap,
                    page.pageId, PageFileType.UNFILTERED_DOCUMENT)

            // Recycled before the filtered pass, so only one output bitmap is held at a time.
            unfilteredDocumentBitmap.recycle()

            // Rotation is appended after the filter and tunes, so the filtered DOCUMENT is cropped
            // with the unrotated polygon and then turned.
            val croppedBitmap = cropApplyFiltersTunesFromPage(imageProcessor, bitmap, polygon, page, rotationDegree)?.let {
                scaleToLimit(it, page.documentImageSizeLimit)
            } ?: throw BitmapAccessException("Unable to filter")

            pageFileStorage.setImageForId(croppedBitmap,
                    page.pageId, PageFileType.DOCUMENT)
            croppedBitmap.recycle()

            // ORIGINAL is overwritten only after both crops, because the given polygon refers to
            // the unrotated image.
            rotateAndSave(bitmap, rotationDegree, page.pageId, PageFileType.ORIGINAL, imageProcessor)
            bitmap.recycle()
            pageFileStorage.removeFilteredPreviewImages(page.pageId)
            // The polygon is rotated to match the overwritten ORIGINAL. An empty polygon stays
            // empty.
            return page.copy(polygon = if (polygon.isNotEmpty()) PolygonHelper.rotatePolygon(polygon, rotationDegree) else polygon)
        }
        // Reached only when ORIGINAL exists but cannot be decoded.
        throw BitmapAccessException("Unable to crop and rotate")
    }

    /**
     * Returns the same bitmap when either limit is Int.MAX_VALUE. Otherwise BitmapUtils decides
     * whether to scale.
     */
    private fun scaleToLimit(bitmap: Bitmap, imageSizeLimit: Page.Size) =
            if (imageSizeLimit.height != Int.MAX_VALUE && imageSizeLimit.width != Int.MAX_VALUE) {
                BitmapUtils.scaleIfNeeded(bitmap, imageSizeLimit.width, imageSizeLimit.height)
            } else bitmap

    @Throws(FileAccessException::class, BitmapAccessException::class)
    fun applyFilter(page: Page, filter: ImageFilterType): Page {
        // Keeps the page's current tunes and filterOrder and changes only the filter.
        return applyFilterTunes(page, filter, page.tunes, page.filterOrder)
    }

    @Throws(FileAccessException::class, BitmapAccessException::class)
    fun applyFilterTunes(page: Page, filter: ImageFilterType, tunes: List<TuneOperation>, filterOrder: Int): Page {
        val unfilteredDocumentUri = pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT)
        if (!File(unfilteredDocumentUri.path).exists()) {
            throw FileAccessException("Unfiltered document image does not exists for this page.")
        }
        // Starts from UNFILTERED_DOCUMENT rather than DOCUMENT, so a new filter replaces the old
        // one instead of stacking on it.
        val unfilteredDocumentBitmap = pageFileStorage.getImage(page.pageId, PageFileType.UNFILTERED_DOCUMENT)
        unfilteredDocumentBitmap?.let {
            // A null from processBitmap falls through to the throw at the end of the method.
            imageProcessor.processBitmap(unfilteredDocumentBitmap, getOperationsForFilterAndTunes(filterOrder, filter, tunes))?.let {
                pageFileStorage.setImageForId(it, page.pageId, PageFileType.DOCUMENT)
                it.recycle()
                // This return exits applyFilterTunes itself from inside the inline let. Only this
                // path changes the page's filter, tunes and filterOrder.
                return page.copy(filter = filter, tunes = tunes, filterOrder = filterOrder)
            }
        }
        throw BitmapAccessException("Unable to apply filter and tunes")
    }

    @Throws(FileAccessException::class, BitmapAccessException::class)
    fun rotate(page: Page, times: Int): Page {
        val originalUri = pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL)
        if (!File(originalUri.path).exists()) {
            throw FileAccessException("Original image does not exists for this page.")
        }
        // For example, times = 2 gives -180 and so 180, and times = -5 gives 450 and so 90.
        val rotationDegree = rotationDegrees(times)
        val bitmap = pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL)
        // A null decode skips the rotation silently, but the page polygon below is still rotated.
        bitmap?.let {
            rotateAndSave(bitmap, rotationDegree, page.pageId, PageFileType.ORIGINAL, imageProcessor)
            bitmap.recycle()
        }

        val documentUri = pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT)
        // DOCUMENT and UNFILTERED_DOCUMENT are rotated only if they exist, so before detection
        // only ORIGINAL turns.
        if (File(documentUri.path).exists()) {
            val documentBitmap = pageFileStorage.getImage(page.pageId, PageFileType.DOCUMENT)
            documentBitmap?.let {
                rotateAndSave(documentBitmap, rotationDegree, page.pageId, PageFileType.DOCUMENT, imageProcessor)
                documentBitmap.recycle()
            }
        }

        val unfilteredDocumentUri = pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT)
        if (File(unfilteredDocumentUri.path).exists()) {
            val unfilteredDocBitmap = pageFileStorage.getImage(page.pageId, PageFileType.UNFILTERED_DOCUMENT)
            unfilteredDocBitmap?.let {
                rotateAndSave(unfilteredDocBitmap, rotationDegree, page.pageId, PageFileType.UNFILTERED_DOCUMENT, imageProcessor)
                unfilteredDocBitmap.recycle()
            }
        }
        pageFileStorage.removeFilteredPreviewImages(page.pageId)
        // Rotates the stored page.polygon, so it stays aligned with the rotated ORIGINAL.
        return page.copy(polygon = if (page.polygon.isNotEmpty()) PolygonHelper.rotatePolygon(page.polygon, rotationDegree) else page.polygon)
    }

    /**
     * The order is always crop first, then the filter and tunes, then the rotation only when it is
     * non-zero. detectDocument uses the default 0, so it never rotates.
     */
    private fun cropApplyFiltersTunesFromPage(processor: ImageProcessor, originalBitmap: Bitmap, polygon: List<PointF>,
                                              page: Page,
                                              rotation: Int = 0): Bitmap? {
        val operations = mutableListOf<Operation>(CropOperation(polygon))
        operations.addAll(getOperationsForFilterAndTunes(page.filterOrder, page.filter, page.tunes))
        if (rotation != 0) {
            operations.add(RotateOperation(rotation))
        }
        return processor.processBitmap(originalBitmap, operations)
    }

    @Throws(FileAccessException::class, BitmapAccessException::class, IOException::class)
    fun generateFilteredPreview(page: Page, filter: ImageFilterType): Bitmap {
        // Keeps the page's current tunes and filterOrder, as applyFilter does.
        return generateFilteredPreview(page, filter, page.tunes, page.filterOrder)
    }

    @Throws(FileAccessException::class, BitmapAccessException::class, IOException::class)
    fun generateFilteredPreview(page: Page, filter: ImageFilterType, tunes: List<TuneOperation>, filterOrder: Int): Bitmap {
        val unfilteredDocumentUri = pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT)
        if (!File(unfilteredDocumentUri.path).exists()) {
            throw FileAccessException("Unfiltered document image does not exists for this page.")
        }
        val unfilteredDocumentBitmap = pageFileStorage.getImage(page.pageId, PageFileType.UNFILTERED_DOCUMENT)
        unfilteredDocumentBitmap?.let {
            val filtered = imageProcessor.processBitmap(unfilteredDocumentBitmap, getOperationsForFilterAndTunes(filterOrder, filter, tunes))
                    ?: throw BitmapAccessException("Unable to generate filtered preview")
            // The storage both saves the preview under the filter and returns it. The returned
            // bitmap is not recycled here, so the caller owns it.
            val preview = pageFileStorage.generateAndSetFilteredPreviewForId(filtered, page.pageId, filter)
            unfilteredDocumentBitmap.recycle()
            filtered.recycle()
            // The page is not changed or returned. Only the preview file and this bitmap are
            // produced.
            return preview ?: throw BitmapAccessException("Unable to generate filtered preview")
        }
        throw BitmapAccessException("Unable to generate filtered preview")
    }

    /**
     * With all defaults the list holds a single FilterOperation with ImageFilterType.NONE. A
     * negative filterOrder makes take throw IllegalArgumentException.
     */
    fun getOperationsForFilterAndTunes(filterOrder: Int = 0, filter: ImageFilterType = ImageFilterType.NONE, tunes: List<TuneOperation> = listOf()): List<Operation> {
        val operations = mutableListOf<Operation>()

        // Tunes before index filterOrder run before the filter and the rest run after it. For
        // example, with filterOrder 1 and tunes [a, b, c] the list is a, filter, b, c. A
        // filterOrder above tunes.size puts the filter after all tunes.
        val firstTunes = tunes.take(filterOrder)
        operations.addAll(firstTunes)

        // A filter operation is added even for NONE, and ImageProcessor decides what NONE does.
        val filterOperation = FilterOperation(filter)
        operations.add(filterOperation)

        val lastTunes = tunes.drop(filterOrder)
        operations.addAll(lastTunes)
        return operations
    }

    /**
     * Turns a count of quarter turns into degrees in 0..359, with positive counts giving a
     * counterclockwise angle. For example times = 1 gives degrees = -90 and so 270, times = -1
     * gives 90, and times = 4 gives 360 - 0 = 360, because a negative multiple of 360 is not
     * wrapped to 0.
     */
    private fun rotationDegrees(quarterTurns: Int): Int {
        val degrees = -1 * quarterTurns * 90
        // For negative degrees, the modulo of the absolute value is subtracted from 360. For
        // example, -450 gives 360 - 90 = 270.
        return if (degrees < 0) 360 - Math.abs(degrees) % 360 else degrees % 360
    }

    @Throws(BitmapAccessException::class)
    private fun rotateAndSave(bitmap: Bitmap, rotationDegree: Int, pageId: String,
                              pageType: PageFileType, imageProcessor: ImageProcessor) {
        // The throw comes before any write, so on failure the stored file keeps its previous
        // content. The input bitmap is left for the caller to recycle.
        val outputBitmap = imageProcessor.processBitmap(
                bitmap,
                listOf(RotateOperation(rotationDegree))
        ) ?: throw BitmapAccessException("Unable to rotate")
        pageFileStorage.setImageForId(outputBitmap, pageId, pageType)
        outputBitmap.recycle()
    }
}
