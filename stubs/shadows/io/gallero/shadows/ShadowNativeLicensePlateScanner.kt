/*
 * Stand-in for the native part of io.gallero.licenseplate.NativeLicensePlateScanner (the SDK's
 * native engine library is not available): Tesseract (tess4j on Debian's libtesseract, eng model
 * from the given tessdata directory) reads the NV21 frame's luma turned upright by the orientation,
 * in the finder area (given in the upright frame; the whole frame without one), restricted to A-Z, 0-9 and '-'. Of the lines
 * read, the first that has the form of a plate is taken: groups of letters and digits with both
 * in it, 4 to 10 of them, or a German (D) or French (F) plate led by its country sign, which then
 * gives the country code (empty when the text shows none). The plate joins the last
 * maximumNumberOfAccumulatedFrames plates; the result is validationSuccessful when at least
 * minimumNumberOfRequiredFramesWithEqualScanResult of them equal it. The cropped image is the
 * area read, in grey. Both scan strategies work the same. Null when nothing is read.
 */
package io.gallero.shadows

import android.graphics.Rect
import io.gallero.licenseplate.NativeLicensePlateScanResult
import io.gallero.licenseplate.NativeLicensePlateScanner
import io.gallero.licenseplate.NativeLicensePlateScannerConfig
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = NativeLicensePlateScanner::class, isInAndroidSdk = false)
class ShadowNativeLicensePlateScanner {

    /** The engine state behind one pointer. */
    private class Scanner(val engine: TesseractEngine) {
        var config = NativeLicensePlateScannerConfig(
            NativeLicensePlateScanner.DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT,
            NativeLicensePlateScanner.DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT
        )
        val frames = ArrayDeque<String>()
    }

    @Implementation
    fun ctor(tessDataPath: String): Long {
        val engine = TesseractEngine.open(tessDataPath, "eng") ?: return 0
        return NativeHandles.put(Scanner(engine))
    }

    @Implementation
    fun dtor(nativeImplPtr: Long) {
        val scanner = NativeHandles.get<Scanner?>(nativeImplPtr) ?: return
        NativeHandles.remove(nativeImplPtr)
        scanner.engine.close()
    }

    @Implementation
    fun jniSetConfiguration(recognizerPtr: Long, config: NativeLicensePlateScannerConfig) {
        NativeHandles.get<Scanner?>(recognizerPtr)?.config = config
    }

    @Implementation
    fun jniCleanRecognitionQueue(recognizerPtr: Long) {
        NativeHandles.get<Scanner?>(recognizerPtr)?.frames?.clear()
    }

    @Implementation
    fun jniScanNv21(
        recognizerPtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?
    ): NativeLicensePlateScanResult? {
        if (recognizerPtr == 0L) return null
        val scanner = NativeHandles.get<Scanner?>(recognizerPtr) ?: return null
        val area = GrayImage.fromNv21(nv21, width, height)?.rotate(orientation)?.crop(finderRect) ?: return null
        val lines = scanner.engine.read(area, PLATE_CHARACTERS, TesseractEngine.PSM_SINGLE_BLOCK)
        if (lines.isEmpty()) return null
        val (line, plate) = lines.firstNotNullOfOrNull { line -> readPlate(line.text)?.let { line to it } }
            ?: (lines.first() to null)

        val config = scanner.config
        val licensePlate = plate?.second ?: ""
        var confirmed = false
        if (plate != null) {
            scanner.frames.addLast(licensePlate)
            while (scanner.frames.size > maxOf(1, config.maximumNumberOfAccumulatedFrames)) scanner.frames.removeFirst()
            confirmed = scanner.frames.count { it == licensePlate } >= config.minimumNumberOfRequiredFramesWithEqualScanResult
        }
        return NativeLicensePlateScanResult(
            plate?.first ?: "", licensePlate, line.text, line.confidence, confirmed,
            if (config.shouldProvideCroppedImage) area.toBitmap() else null
        )
    }

    /** The country code ("" if none is shown) and the plate in [text], or null if it is none. */
    private fun readPlate(text: String): Pair<String, String>? {
        val groups = text.trim().split(Regex("\\s+"))
        val sign = groups.first()
        val rest = groups.drop(1).joinToString(" ")
        NATIONAL[sign]?.let { pattern -> if (pattern.matches(rest)) return sign to rest }
        val plate = groups.joinToString(" ")
        val symbols = plate.count { it.isLetterOrDigit() }
        if (GENERIC.matches(plate) && symbols in 4..10 && plate.any { it.isDigit() } && plate.any { it.isLetter() }) {
            return "" to plate
        }
        return null
    }

    private companion object {
        const val PLATE_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-"

        val GENERIC = Regex("[A-Z0-9]{1,4}([ -][A-Z0-9]{1,4}){0,3}")

        /** Plates that follow a country sign: area, letters and number (D); SIV (F). */
        val NATIONAL = mapOf(
            "D" to Regex("[A-Z]{1,3}[ -][A-Z]{1,2} [0-9]{1,4}[EH]?"),
            "F" to Regex("[A-Z]{2}-?[0-9]{3}-?[A-Z]{2}")
        )
    }
}
