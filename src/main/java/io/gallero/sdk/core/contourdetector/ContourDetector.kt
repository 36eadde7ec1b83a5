package io.gallero.sdk.core.contourdetector

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import io.gallero.core.SelfDisposable
import io.gallero.sdk.AspectRatio
import java.io.IOException

/**
 * Edge-based and deep-learning-based contour detector to find single pages on images.
 */
class ContourDetector(
        private val contourDetectorType: Type
) : SelfDisposable() {

    enum class Type {
        EDGE_BASED,
        ML_BASED
    }

    data class Config(
            val acceptedSizeScore: Double = 80.0,
            val acceptedAngleScore: Double = 75.0,
            val requiredAspectRatios: List<PageAspectRatio> = emptyList(),
            val rectOfInterest: RectF = RectF(0f, 0f, 1f, 1f)
    )

    /**
     * Mirrors every value pushed to the native side, so configureNative can replay it onto a
     * freshly created native instance. Each setter updates this copy before calling into native
     * code.
     */
    private var config = Config()

    /**
     * Applies the current configuration to the native instance.
     */
    override fun configureNative(nativeImplPtr: Long) = applyConfig(nativeImplPtr)

    /**
     * Replays the whole stored configuration in one go; the setters below each push only their own
     * value.
     */
    private fun applyConfig(nativeImplPtr: Long) {
        setAcceptedSizeScore(nativeImplPtr, config.acceptedSizeScore)
        setAcceptedAngleScore(nativeImplPtr, config.acceptedAngleScore)
        setRequiredAspectRatios(nativeImplPtr, config.requiredAspectRatios)
        val r = config.rectOfInterest
        /**
         * The native side takes origin plus size, not corner coordinates. For example, RectF(0.1,
         * 0.2, 0.9, 0.8) is sent as x 0.1, y 0.2, width 0.8, height 0.6.
         */
        setRectOfInterest(nativeImplPtr, r.left.toDouble(), r.top.toDouble(), r.width().toDouble(),
                r.height().toDouble()
        )
    }

    companion object {
        /**
         * Returns a bitmap decoded from the specified byte array.
         * @param data The encoded form of the input bitmap. Note: the "raw" bytes of an Android Uri are not parsable.
         */
        @JvmStatic
        fun createBitmapFromEncodedData(data: ByteArray): Bitmap {
            // ARGB_8888 without dithering hands the detector full-precision pixels in one fixed
            // format.
            val options = BitmapFactory.Options()
            options.inDither = false
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            // BitmapFactory returns null for undecodable data, so that case throws
            // IllegalArgumentException; the file variant below throws IOException instead.
            return BitmapFactory.decodeByteArray(data, 0, data.size, options)
                    ?: throw IllegalArgumentException("Can't decode Bitmap")
        }

        /**
         * Returns a bitmap decoded from the specified file name.
         *
         * @throws IOException If the file could not be decoded
         * @param fileName The encoded form of the input bitmap. Note: the "raw" bytes of an Android Uri are not parsable.
         */
        @Throws(IOException::class)
        @JvmStatic
        fun createBitmapFromEncodedFile(fileName: String?): Bitmap {
            val options = BitmapFactory.Options()
            options.inDither = false
            options.inPreferredConfig = Bitmap.Config.ARGB_8888

            return BitmapFactory.decodeFile(fileName, options)
                    ?: throw IOException("Can't open Bitmap")

        }
    }

    /**
     * A zero handle means native creation failed; throwing here stops a null pointer from reaching
     * detect or the setters.
     */
    override fun ctor() = ctor(contourDetectorType == Type.ML_BASED).let {
        if (it == 0L) {
            throw IllegalStateException("Failed to create native resources.")
        }
        it
    }

    external fun detect(implPtr: Long, bitmap: Bitmap): DetectionResult

    /**
     * Detect contour in a given picture represented by an encoded byte array.
     *
     * @param data The encoded form of the input bitmap. Note: the "raw" bytes of an Android Uri are not parsable.
     * @return the detection result
     * @see createBitmapFromEncodedData
     */
    @Synchronized
    fun detect(data: ByteArray): DetectionResult = runDisposing { implPtr ->
        val bitmap = createBitmapFromEncodedData(data)
        // The bitmap is decoded inside this call and never leaves it, so it is recycled right
        // after detection to free its pixel memory early.
        val result = detect(implPtr, bitmap)
        // this call is important and manually recycles the bitmap
        bitmap.recycle()
        result
    }

    /**
     * Detect contour in a given picture file.
     *
     * @param fileName The file name to be decoded
     * @return the detection result
     * @see createBitmapFromEncodedFile
     */
    @Synchronized
    @Throws(IOException::class)
    fun detect(fileName: String): DetectionResult = runDisposing { implPtr ->
        val bitmap = createBitmapFromEncodedFile(fileName)
        // Same ownership as the byte-array overload: this method decodes the bitmap, so this
        // method recycles it.
        val result = detect(implPtr, bitmap)
        // this call is important and manually recycles the bitmap
        bitmap.recycle()
        result
    }

    /**
     * Detect contour in a given picture represented by a Bitmap.
     *
     * @param bitmap The input bitmap
     * @return the detection result
     */
    @Synchronized
    fun detect(bitmap: Bitmap) = runDisposing { detect(it, bitmap) }

    private external fun detectNV21(nativeImplPtr: Long, nv21: ByteArray, width: Int, height: Int): DetectionResult

    /**
     * Expects NV21 frame bytes whose dimensions match width and height.
     */
    @Synchronized
    fun detect(nv21: ByteArray, width: Int, height: Int) = runDisposing { detectNV21(it, nv21, width, height) }

    private external fun ctor(isMlBased: Boolean): Long

    private external fun setAcceptedAngleScore(nativeImplPtr: Long, angle: Double)

    @Synchronized
    fun setAcceptedAngleScore(angle: Double) {
        // The stored config is updated before the native call so a later configureNative still
        // applies this value.
        config = config.copy(acceptedAngleScore = angle)
        runDisposing { setAcceptedAngleScore(it, angle) }
    }


    private external fun setAcceptedSizeScore(nativeImplPtr: Long, score: Double)

    /**
     * Set accepted score (in %) for the quadrilateral's area with respect to the image area.
     * If the quadrilateral's area is smaller than specified value - DetectionStatus.OK_BUT_TOO_SMALL is returned.
     * Default = 80.0
     */
    @Synchronized
    fun setAcceptedSizeScore(score: Double) {
        config = config.copy(acceptedSizeScore = score)
        runDisposing { setAcceptedSizeScore(it, score) }
    }

    private external fun setRectOfInterest(nativeImplPtr: Long, x: Double, y: Double, width: Double, height: Double)

    /**
     * Specify a normalized rect of interest inside the areas that only should be detected.
     * The normalized rect values must be in range [0..1].
     *
     * Default is { x:0, y:0, width:1, height:1 }
     */
    @Synchronized
    fun setRectOfInterest(rectOfInterest: RectF) {
        config = config.copy(rectOfInterest = rectOfInterest)
        runDisposing {
            setRectOfInterest(it, rectOfInterest.left.toDouble(), rectOfInterest.top.toDouble(),
                    rectOfInterest.width().toDouble(), rectOfInterest.height().toDouble())
        }
    }

    private external fun setRequiredAspectRatios(nativeImplPtr: Long, requiredAspectRatios: List<PageAspectRatio>)

    /**
     * Set required aspect ratios with tolerance for accepted detected polygons.
     * If some specific aspect ratios are set and the detected polygon's ratio is not in the given range -
     * DetectionStatus.OK_BUT_BAD_ASPECT_RATIO is returned.
     *
     * Default is empty list
     */
    @Synchronized
    fun setRequiredAspectRatios(requiredPageAspectRatios: List<AspectRatio>) {
        // The converted list is stored, but a second list is built for the native call, so the two
        // are separate list objects.
        config = config.copy(requiredAspectRatios = requiredPageAspectRatios.map { PageAspectRatio(it.width, it.height) })
        runDisposing {
            setRequiredAspectRatios(it, requiredPageAspectRatios.map { PageAspectRatio(it.width, it.height) })
        }
    }

    private external fun resetPolygonHistory(nativeImplPtr: Long)

    /**
     * Clear the internal polygon storage to prevent motion interpolation from previous frames.
     * It should be used when the input images are incoherent e.g. in smartCapture experience
     * when the user switches document.
     */
    @Synchronized
    fun resetPolygonHistory() = runDisposing { resetPolygonHistory(it) }

    override external fun dtor(nativeImplPtr: Long)
}
