package io.gallero.sdk.ui.view.interactor

import android.graphics.RectF
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageImageSource
import io.gallero.sdk.persistence.PageStorageProcessor.Configuration
import io.gallero.sdk.persistence.PageStorageProcessor.Configuration.Companion.DEFAULT
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class SaveTakenPictureUseCase @Inject constructor(private val draftPageFileStorage: DraftPageFileStorage) {

    /**
     * Initializes Page with provided imageOrientation, and stores it to
     * file storage.
     *
     * @param image the taken picture frame
     * @param captureInfo information about the frame
     * @param requiredAspectRatios the list of aspect ratios of the page. By default it is taken from [Configuration]
     * @param imageScale the desired float value
     * that the original image is scaled down by. This affects resolution of the resulting image.
     * @param rectOfInterest used to define the ratio area of the frame to be kept.
     *        By default it is taken from [Configuration].
     * @param documentImageSizeLimit defines limitation by width and height to final output image.
     *
     * @return [Flow] of [Page]
     */
    fun saveTakenPicture(
        image: ByteArray,
        captureInfo: CaptureInfo,
        imageScale: Float,
        requiredAspectRatios: List<AspectRatio> = DEFAULT().requiredAspectRatios,
        rectOfInterest: RectF = DEFAULT().rectOfInterest,
        documentImageSizeLimit: Configuration.Size
    ) = flow {
        // Automatic captures are tagged AUTOSNAPPING and all others MANUAL_SNAP, so the page
        // records how the snap was triggered.
        val imageSource = if (captureInfo.isCapturedAutomatically) {
            PageImageSource.AUTOSNAPPING
        } else {
            PageImageSource.MANUAL_SNAP
        }

        // Orientation comes from the capture info, and the page's document is detected and cropped
        // when the page is stored.
        val orientation = captureInfo.imageOrientation
        val config = Configuration(
            createDocument = true,
            documentImageSizeLimit = documentImageSizeLimit,
            imageScale = imageScale,
            imageOrientation = orientation,
            requiredAspectRatios = requiredAspectRatios,
            rectOfInterest = rectOfInterest,
            pageImageSource = imageSource
        )
        // An OutOfMemoryError from the first add leads to exactly one retry with identical
        // arguments; a second one reaches the collector.
        val result = try {
            draftPageFileStorage.add(image, config)
        } catch (exception: OutOfMemoryError) {
            draftPageFileStorage.add(image, config)
        }
        // One page per collection; take(1) completes the flow after this emit.
        emit(result)
    }.take(1)
}
