/*
 * Decodes captured image bytes into a bitmap, rotates it by the capture orientation, runs a
 * multiple-object detector on it, and turns each detected polygon into its own cropped Page.
 * detectAndSave wraps the whole pipeline in a cold flow that emits the resulting list once.
 * decodeAndRotateImage produces the bitmap that detectObjectsIntoPages then both stores and crops.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageImageSource
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.RotateOperation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import java.util.Collections
import javax.inject.Inject

class DetectSaveMultipleObjectsUseCase @Inject constructor(
    private val pageProcessor: PageProcessor,
    private val pageFileStorage: PageFileStorage,
    private val imageProcessor: ImageProcessor,
    private val multipleObjectsDetector: MultipleObjectsDetector
) {

    /**
     * Nothing runs until the flow is collected, and the work happens in the collector's context;
     * take(1) ends the flow after its single emission.
     */
    fun detectAndSave(image: ByteArray, captureInfo: CaptureInfo): Flow<List<Page>> =
        flow {
            decodeAndRotateImage(image, captureInfo.imageOrientation).let { bitmap ->
                detectObjectsIntoPages(bitmap, captureInfo).let {
                    emit(it)
                }
            }
        }.take(1)

    private fun decodeAndRotateImage(image: ByteArray, imageOrientation: Int): Bitmap {
        // The chosen orientation is applied before detection, so the polygons refer to the rotated
        // bitmap; the !! throws if processBitmap returns null.
        return BitmapFactory.decodeByteArray(image, 0, image.size).let { bitmap ->
            RotateOperation(imageOrientation).let { imageOperation ->
                imageProcessor.processBitmap(bitmap, listOf(imageOperation))!!
            }
        }
    }

    private fun detectObjectsIntoPages(bitmap: Bitmap, captureInfo: CaptureInfo): List<Page> {
        // One page is built per detected object, so when nothing is found an empty list is
        // emitted.
        val objects = multipleObjectsDetector.detectOnBitmap(bitmap)
        return mutableListOf<Page>().apply {
            objects.forEach { polygon ->
                pageFileStorage.add(bitmap).let { documentImageFileUri: String ->
                    Collections.emptyList<PointF>().let { pointFList: List<PointF> ->
                        DetectionStatus.OK.let { detectionStatus: DetectionStatus ->
                            ImageFilterType.NONE.let { imageFilterType: ImageFilterType ->
                                Page(
                                    pageId = documentImageFileUri,
                                    polygon = pointFList,
                                    detectionStatus = detectionStatus,
                                    filter = imageFilterType,
                                    pageImageSource =
                                    if (captureInfo.isCapturedAutomatically) PageImageSource.AUTOSNAPPING
                                    else PageImageSource.MANUAL_SNAP
                                ).let { initialPage: Page ->
                                    pageProcessor.cropAndRotate(
                                        initialPage,
                                        0,
                                        polygon.polygonF
                                    ).let { page ->
                                        add(page)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
