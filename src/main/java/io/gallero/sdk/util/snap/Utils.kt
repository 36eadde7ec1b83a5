package io.gallero.sdk.util.snap

import android.hardware.Camera
import io.gallero.sdk.exceptions.camera.CameraParametersException
import java.util.Collections
import kotlin.jvm.JvmStatic
import kotlin.jvm.Throws

object Utils {

    /**
     * A null parameters object or a null mode list gives an empty list, so contains checks return
     * false.
     */
    fun getFocusModes(parameters: Camera.Parameters?): List<String> =
        parameters?.supportedFocusModes ?: listOf()

    @JvmStatic
    fun enableAutoFocus(parameters: Camera.Parameters?) {
        if (parameters == null) return
        if (getFocusModes(parameters).contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            // The focus mode is only assigned when it differs from AUTO.
            if (parameters.focusMode != Camera.Parameters.FOCUS_MODE_AUTO) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            }
        }
    }

    @JvmStatic
    fun enableContinuousFocus(parameters: Camera.Parameters?) {
        if (parameters == null) return
        val focusModes = getFocusModes(parameters)
        // Preference order: continuous picture, then continuous video, then auto; with none of
        // them supported, focusMode is left unchanged.
        when {
            focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) -> {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            }
            focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) -> {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
            }
            focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO) -> {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            }
        }
    }

    private const val MATCH_TOLERANCE = 0.1

    /**
     * Largest size whose aspect ratio is within MATCH_TOLERANCE of targetAspect,
     * otherwise the size with the closest aspect ratio.
     */
    @JvmStatic
    fun getLargestSizeWithAspectRatioMatch(sizes: List<Camera.Size>, targetAspect: Double): Camera.Size {
        val pictureSizeAreaComparator = PictureSizeAreaComparator()

        // Ratios are width/height, so the caller must pass targetAspect in the same orientation.
        // The bound is strict: a difference of exactly 0.1 does not match.
        val suitableAspectRatioSizes = sizes.filter { Math.abs(targetAspect - (it.width.toDouble() / it.height.toDouble())) < MATCH_TOLERANCE }

        return when {
            suitableAspectRatioSizes.isEmpty() ->
                Collections.min(sizes, AspectRatioComparator(targetAspect))
            else ->
                Collections.max(suitableAspectRatioSizes, pictureSizeAreaComparator)
        }
    }

    /**
     * Sorts supportedPictureSizes by area, largest first, and returns the size with the closest
     * aspect ratio, stopping at the first one within closeEnough.
     *
     * @param displayOrientation display rotation in degrees; at 90 or 270 width and height are swapped
     * @param width the wanted width
     * @param height the wanted height
     * @param parameters from which to grab the supported picture sizes
     * @param closeEnough the threshold by which the ratio still matches
     */
    @JvmStatic
    fun getBestAspectPictureSize(displayOrientation: Int, width: Int, height: Int, parameters: Camera.Parameters, closeEnough: Double): Camera.Size? {
        // A zero height gives Infinity here, and only a size with ratio Infinity can then be
        // picked.
        var wantedRatio = width.toDouble() / height.toDouble()

        if (displayOrientation == 90 || displayOrientation == 270) {
            wantedRatio = height.toDouble() / width.toDouble()
        }

        var bestMatch: Camera.Size? = null
        val supportedPictureSizes = parameters.supportedPictureSizes

        // This sorts the list from parameters in place, largest area first, so an early break
        // still favours big sizes; the caller's list stays reordered afterwards.
        sortSizesAreaReverse(supportedPictureSizes)

        var difference = java.lang.Double.MAX_VALUE
        for (currentSize in supportedPictureSizes) {
            val ratio = (currentSize.width.toDouble()) / (currentSize.height.toDouble())
            // The strict < means that among equally close ratios the earlier, larger size is kept.
            if (Math.abs(ratio - wantedRatio) < difference) {
                bestMatch = currentSize
                difference = Math.abs(ratio - wantedRatio)
            }
            // Once the match is within closeEnough the loop stops, so a smaller exact match later
            // in the list is never seen.
            if (difference < closeEnough) {
                break
            }
        }
        return bestMatch
    }

    /**
     * Find an exact size match in supported picture sizes
     * @param parameters to find supported picture sizes from
     * @param width to match
     * @param height to match
     * @return size if found or null
     */
    @JvmStatic
    fun findByWidthAndHeight(parameters: Camera.Parameters, width: Int, height: Int): Camera.Size? {
        return parameters.supportedPictureSizes.find { it.width == width && it.height == height }
    }

    private fun sortSizesAreaReverse(supportedPictureSizes: List<Camera.Size>) {
        Collections.sort(supportedPictureSizes, Collections.reverseOrder(PictureSizeAreaComparator()))
    }

    /**
     * Return largest supported camera picture size
     * @param parameters of camera containing supported picture sizes
     * @return largest available size
     */
    @Throws(CameraParametersException::class)
    @JvmStatic
    fun getLargestPictureSize(parameters: Camera.Parameters): Camera.Size {
        val supportedPictureSizes = parameters.supportedPictureSizes
        if (supportedPictureSizes == null || supportedPictureSizes.isEmpty()) {
            throw CameraParametersException(
                "Could not get a list of camera picture sizes. Camera parameters are invalid.")
        }

        var maxSize: Camera.Size? = null
        for (size in supportedPictureSizes) {
            // The strict > keeps the first of several sizes with equal area. The preceding check
            // guarantees at least one element, so the !! never fails.
            if (maxSize == null || size.width * size.height > maxSize.width * maxSize.height) {
                maxSize = size
            }
        }
        return maxSize!!
    }

    /**
     * True if device has flash - based on supported flash modes
     * @param parameters of camera containing supported flash modes
     * @return true if parameters supply flash capabilities
     */
    @JvmStatic
    fun isFlashSupported(parameters: Camera.Parameters?): Boolean {
        //No parameters? report no flash
        if (parameters == null) {
            return false
        }

        val supportedFlashModes = parameters.supportedFlashModes

        // A list holding only FLASH_MODE_OFF counts as no flash; any other non-empty list counts
        // as flash.
        return !(supportedFlashModes == null || supportedFlashModes.isEmpty() || supportedFlashModes.size == 1 && supportedFlashModes[0] == Camera.Parameters.FLASH_MODE_OFF)
    }

    /**
     * Compares two camera sizes by area
     */
    internal class PictureSizeAreaComparator : java.util.Comparator<Camera.Size> {

        override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
            // Subtracting areas keeps the sign, because camera areas fit within an Int and so the
            // subtraction does not overflow.
            return lhs.width * lhs.height - rhs.width * rhs.height
        }
    }

    /**
     * Compares two camera sizes by aspect ratio difference
     */
    internal class AspectRatioComparator(private val targetAspect: Double) : java.util.Comparator<Camera.Size> {
        override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
            val lhAspect = (lhs.width.toDouble()) / (lhs.height.toDouble())
            val rhAspect = (rhs.width.toDouble()) / (rhs.height.toDouble())
            // This never returns 0, so equal distances compare as greater both ways, which breaks
            // the Comparator contract; min still returns one of the tied sizes.
            return if (Math.abs(lhAspect - targetAspect) - Math.abs(rhAspect - targetAspect) >= 0) 1 else -1
        }
    }
}
