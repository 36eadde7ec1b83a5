/*
 * Runs a check-scanning camera screen: recognizer frame results drive the hint text and decide
 * between navigating at once with the recognized check or keeping it until a full-resolution photo
 * is snapped. The state flows the view observes are changed from coroutines in viewModelScope, and
 * the open state of the camera turns frame processing on and off. A snapped photo is cropped to
 * the detected contour and rotated, or only rotated, then stored in the result repository and sent
 * as a navigation event. A snap needs scannedCheck to have been set by an earlier SUCCESS
 * recognition.
 */
package io.gallero.sdk.ui.view.check

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.check.entity.RootDocumentType
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.RotateOperation
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.check.configuration.CheckUserGuidanceStrings

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

class CheckCameraViewModel(
    override val checkRecognizer: CheckRecognizer,
    override val contourDetector: ContourDetector,
    override val imageProcessor: ImageProcessor,
    private val dispatchersProvider: IDispatchersProvider,
    val resultRepository: ResultRepository<CheckRecognizerResult>,
) : ViewModel(), ICheckRecognizerView.ViewModel, Router {

    companion object {
        /**
         * Milliseconds since the camera opened before the scanning hint may replace the start
         * hint; a success at 2500 ms keeps the start hint, one at 3500 ms shows the scanning hint.
         */
        const val FIRST_HINT_DELAY_TIME = 3000
    }

    /**
     * A new snap cancels the job still processing an earlier one, so only the latest snap reaches
     * navigation.
     */
    private var savingJob: Job? = null
    /**
     * Set only in high-resolution mode, and overwritten by each later SUCCESS; onCheckSnapped
     * dereferences it with !!, so a snap before any successful recognition throws.
     */
    var scannedCheck: CheckRecognizerResult? = null

    private val router = RouterImpl()

    /**
     * Any null string here becomes an empty hint.
     */
    var hintValues: CheckUserGuidanceStrings = CheckUserGuidanceStrings()

    override val cameraOpened = MutableStateFlow(false)
    override val hint = MutableStateFlow("")
    override val flash = MutableStateFlow(false)
    override val shouldProcessFrames = MutableStateFlow(true)
    override val pictureProcessing = MutableStateFlow(false)
    override var captureHighResolutionImage = MutableStateFlow(true)

    /**
     * Reset each time cameraOpened turns true, so the hint delay counts from the latest opening.
     */
    var cameraOpenedTimestamp = System.currentTimeMillis()

    init {
        // The state flow first emits its initial false, so frames are not processed and the hint
        // stays empty until the camera is reported open; reopening also resumes processing that
        // recognition or snapping had stopped.
        cameraOpened.onEach { opened ->
            if (opened) {
                resetCameraOpenedTimestamp()
                hint.value = hintValues.startScanning ?: ""
            } else {
                hint.value = ""
            }
            shouldProcessFrames.value = opened
        }.launchIn(viewModelScope)
    }

    /**
     *  Closes the camera, will stop scanning
     */
    fun pause() {
        // The collector in init reacts to this by clearing the hint and stopping frame processing.
        cameraOpened.value = false
    }

    override fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<RootDocumentType>) {
        checkRecognizer.setAcceptedCheckStandards(acceptedCheckStandards)
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel()
        }
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onSnapping() {
        hint.value = hintValues.capturing ?: ""
    }

    override fun onCheckRecognized(result: FrameHandlerResult<CheckRecognizerResult, SdkLicenseError>) {
        viewModelScope.launch {
            when (result) {
                is FrameHandlerResult.Success -> {
                    // Checking shouldProcessFrames keeps a late frame from overwriting the
                    // processing hint once scanning has stopped; non-SUCCESS results only reach
                    // this hint update.
                    if (shouldProcessFrames.value && (System.currentTimeMillis() - cameraOpenedTimestamp > FIRST_HINT_DELAY_TIME)) {
                        hint.value = hintValues.scanning ?: ""
                    }

                    when (result.value.status) {
                        CheckRecognizerStatus.SUCCESS -> {
                            // Read on every SUCCESS, so changing the mode mid-scan affects the
                            // next recognized frame; in low-resolution mode frames stop so only
                            // one result is navigated.
                            if (captureHighResolutionImage.value) {
                                scannedCheck = result.value
                            } else {
                                hint.value = hintValues.processing ?: ""
                                shouldProcessFrames.value = false
                                navigate(CheckNavigationEvent.CheckRecognized(resultRepository.addResult(result.value)))
                            }
                        }

                        else -> {}
                    }
                }

                is FrameHandlerResult.Failure -> {
                    // A license failure stops frame processing and leaves the screen through the
                    // invalid-license event.
                    shouldProcessFrames.value = false
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    override fun onCheckSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        // Set synchronously before the background work starts, so the view shows processing and
        // frame handling stops right away.
        pictureProcessing.value = true
        shouldProcessFrames.value = false
        savingJob?.cancel()
        savingJob = viewModelScope.launch(dispatchersProvider.background) {
            hint.value = hintValues.processing ?: ""

            // Only the bitmap comes from the snapped photo; status and check data come from
            // scannedCheck.
            val processedImage = processCapturedImage(image, captureInfo)

            navigate(
                CheckNavigationEvent.CheckRecognized(
                    resultRepository.addResult(
                        CheckRecognizerResult(
                            scannedCheck!!.status,
                            scannedCheck!!.check,
                            processedImage
                        )
                    )
                )
            )
        }
    }

    private fun processCapturedImage(image: ByteArray, captureInfo: CaptureInfo): Bitmap {
        // Detection runs on the full JPEG bytes, not on a preview frame.
        val detectionResult = contourDetector.detect(image)

        // Detecting and cropping the document on full-sized image
        if (detectionResult != null && scannedCheck != null) {
            // Every OK variant is accepted, even too small or bad angles; other statuses, an empty
            // polygon or a null from processJpeg fall through to rotation only.
            if (detectionResult.status == DetectionStatus.OK ||
                detectionResult.status == DetectionStatus.OK_BUT_TOO_SMALL ||
                detectionResult.status == DetectionStatus.OK_BUT_BAD_ANGLES ||
                detectionResult.status == DetectionStatus.OK_BUT_BAD_ASPECT_RATIO
            ) {
                if (detectionResult.polygonF.isNotEmpty()) {
                    // If we found the contours, we process image with ImageProcessor
                    imageProcessor.processJpeg(
                        image,
                        listOf(
                            CropOperation(detectionResult.polygonF),
                            RotateOperation(captureInfo.imageOrientation)
                        )
                    )?.let { return it }
                }
            }
        }

        // If nothing is found, we just rotate the image and return as-is

        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        // Rotates by the capture orientation around the center; createBitmap with this matrix
        // sizes the output to the rotated bounds, so a 4000x3000 image turned by 90 becomes
        // 3000x4000.
        val rotationMatrix = Matrix()
        rotationMatrix.setRotate(captureInfo.imageOrientation.toFloat(), bitmap.width / 2f, bitmap.height / 2f)

        return Bitmap.createBitmap(
            bitmap, 0, 0, bitmap.width, bitmap.height, rotationMatrix, false
        )
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    fun setCaptureHighResolutionImage(captureHighResolutionImage: Boolean) {
        this.captureHighResolutionImage.value = captureHighResolutionImage
    }

    private fun resetCameraOpenedTimestamp() {
        cameraOpenedTimestamp = System.currentTimeMillis()
    }

    // Router

    override val navEvents: SharedFlow<Event>
        get() = router.navEvents

    /**
     * Delegates to the same RouterImpl whose stream navEvents exposes, so observers receive every
     * event sent here.
     */
    override suspend fun <T : Event> navigate(event: T) {
        router.navigate(event)
    }
}
