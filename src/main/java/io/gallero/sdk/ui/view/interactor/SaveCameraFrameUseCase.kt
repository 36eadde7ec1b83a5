package io.gallero.sdk.ui.view.interactor

import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.YuvImage
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageImageSource
import io.gallero.sdk.persistence.PageStorageProcessor.Configuration
import io.gallero.sdk.persistence.PageStorageProcessor.Configuration.Companion.DEFAULT
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class SaveCameraFrameUseCase @Inject constructor(private val draftPageFileStorage: DraftPageFileStorage) {

    /**
     * Converts NV21 image to JPEG, initializes [Page] with provided imageOrientation, and stores it to
     * file storage.
     *
     * @param nv21Image source file to convert and store
     * @param imageWidth the width of the [nv21Image]
     * @param imageHeight the height of the [nv21Image]
     * @param imageOrientation the orientation to store with the page
     * @param requiredAspectRatios the list of aspect ratios of the page. By default it is taken from [Configuration]
     * @param imageScale the desired float value
     * that the original image is scaled down by. This affects resolution of the resulting image. By default it is taken from [Configuration]
     * @param rectOfInterest used to define the ratio area of the frame to be kept.
     *        By default it is taken from [Configuration].
     * @param documentImageSizeLimit defines limitation by width and height to final output image. By default it is taken from [Configuration]
     *
     * @return [Flow] of [Page]
     */
    fun saveCameraFrame(
        nv21Image: ByteArray,
        imageWidth: Int,
        imageHeight: Int,
        imageOrientation: Int,
        imageScale: Float = DEFAULT().imageScale,
        requiredAspectRatios: List<AspectRatio> = DEFAULT().requiredAspectRatios,
        rectOfInterest: RectF = DEFAULT().rectOfInterest,
        documentImageSizeLimit: Configuration.Size = DEFAULT().documentImageSizeLimit
    ) = flow {
        // The JPEG is built before the flow emits anything, so the conversion runs on the
        // collector's coroutine each time the flow is collected, not when saveCameraFrame is
        // called.
        val jpegImage = convertNV21ToJPEG(nv21Image, imageWidth, imageHeight)
        // Orientation is stored as given rather than corrected, since
        // disableCorrectImageOrientation is set; the page is tagged as a camera frame.
        val config = Configuration(
            documentImageSizeLimit = documentImageSizeLimit,
            imageScale = imageScale,
            imageOrientation = imageOrientation,
            requiredAspectRatios = requiredAspectRatios,
            rectOfInterest = rectOfInterest,
            pageImageSource = PageImageSource.CAMERA_FRAME
        )
        // If the first add throws OutOfMemoryError it is called once more with the same bytes and
        // config; a second OutOfMemoryError is not caught and propagates to the collector.
        val result = try {
            draftPageFileStorage.add(jpegImage, config)
        } catch (exception: OutOfMemoryError) {
            draftPageFileStorage.add(jpegImage, config)
        }
        // Exactly one page is emitted, and take(1) ends the flow after it.
        emit(result)
    }.take(1)

    /**
     * The whole frame is compressed at quality 100, so cropping and scaling are left to the
     * storage configuration.
     */
    internal fun convertNV21ToJPEG(
        nv21Image: ByteArray,
        imageWidth: Int,
        imageHeight: Int
    ): ByteArray =
        ByteArrayOutputStream().use {
            // Null strides let YuvImage compute the default NV21 row strides from imageWidth, so
            // the byte array must hold the full frame: width times height times 3/2 bytes, for
            // example 640x480 gives 460800.
            YuvImage(nv21Image, ImageFormat.NV21, imageWidth, imageHeight, null)
                .compressToJpeg(Rect(0, 0, imageWidth, imageHeight), 100, it)
            it.toByteArray()
        }
}
