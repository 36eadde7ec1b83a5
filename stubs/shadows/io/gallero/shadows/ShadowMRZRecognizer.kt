/*
 * Stand-in for the native part of io.gallero.mrzscanner.MRZRecognizer (the SDK's native engine
 * library is not available): Tesseract (tess4j on Debian's libtesseract, with Debian's eng model,
 * as the SDK passes no model directory here) reads the image, or the given area of it, restricted
 * to the MRZ characters A-Z, 0-9 and '<'; the area is given in the image turned upright by the
 * orientation, as the camera views compute the finder. Among the lines read, the run of two or three lines that
 * fits a TD1, TD2 or TD3 layout best (most valid check digits) is parsed by MrzParser. Null when no
 * run of lines fits a layout; parseString parses text without OCR.
 */
package io.gallero.shadows

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.mrzscanner.MRZRecognizer
import io.gallero.mrzscanner.model.MRZRecognitionResult
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import kotlin.math.abs

@Implements(value = MRZRecognizer::class, isInAndroidSdk = false)
class ShadowMRZRecognizer {

    @Implementation
    fun ctor(): Long {
        val engine = TesseractEngine.open(TesseractEngine.SYSTEM_TESSDATA, "eng") ?: return 0
        return NativeHandles.put(engine)
    }

    @Implementation
    fun dtor(nativeImplPtr: Long) {
        val engine = NativeHandles.get<TesseractEngine?>(nativeImplPtr) ?: return
        NativeHandles.remove(nativeImplPtr)
        engine.close()
    }

    @Implementation
    fun recognizeNv21(nativePtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult? =
        read(nativePtr, GrayImage.fromNv21(nv21, width, height), null, orientation)

    @Implementation
    fun recognizeNv21InArea(
        nativePtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int,
        areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int, detectMRZ: Boolean
    ): MRZRecognitionResult? = read(
        nativePtr, GrayImage.fromNv21(nv21, width, height),
        Rect(areaLeft, areaTop, areaLeft + areaWidth, areaTop + areaHeight), orientation
    )

    @Implementation
    fun recognizeBitmap(nativePtr: Long, bitmap: Bitmap?, orientation: Int): MRZRecognitionResult? =
        read(nativePtr, GrayImage.fromBitmap(bitmap), null, orientation)

    @Implementation
    fun recognizeBgr(nativePtr: Long, bgr: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult? =
        read(nativePtr, GrayImage.fromBgr(bgr, width, height), null, orientation)

    @Implementation
    fun recognizeJpeg(nativePtr: Long, jpeg: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult? =
        read(nativePtr, GrayImage.fromJpeg(jpeg), null, orientation)

    @Implementation
    fun recognizeJpegInArea(
        nativePtr: Long, jpeg: ByteArray?, width: Int, height: Int, orientation: Int,
        areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int, detectMRZ: Boolean
    ): MRZRecognitionResult? = read(
        nativePtr, GrayImage.fromJpeg(jpeg), Rect(areaLeft, areaTop, areaLeft + areaWidth, areaTop + areaHeight),
        orientation
    )

    @Implementation
    fun parseString(nativePtr: Long, mrz: String): MRZRecognitionResult? = MrzParser.parse(mrz)

    private fun read(nativePtr: Long, image: GrayImage?, area: Rect?, orientation: Int): MRZRecognitionResult? {
        if (image == null || nativePtr == 0L) return null
        val engine = NativeHandles.get<TesseractEngine?>(nativePtr) ?: return null
        val lines = engine.read(image.rotate(orientation).crop(area), MRZ_CHARACTERS, TesseractEngine.PSM_SINGLE_BLOCK)
            .map { line -> line.chars.joinToString("") { it.text } to line.confidence }
            .filter { (text, _) -> text.length >= MIN_LINE_LENGTH }
        return findMrz(lines)
    }

    /**
     * Tries every run of consecutive lines against every layout whose line length each line is
     * within [LENGTH_TOLERANCE] of (longer lines are cut, shorter ones filled with '<'); the parse
     * with the most valid check digits wins, then the one that needed the fewest changes.
     */
    private fun findMrz(lines: List<Pair<String, Double>>): MRZRecognitionResult? {
        var best: MRZRecognitionResult? = null
        var bestScore = Int.MIN_VALUE
        for (layout in MrzParser.Layout.values()) {
            for (start in 0..lines.size - layout.lines) {
                val run = lines.subList(start, start + layout.lines)
                val deviation = run.sumOf { abs(it.first.length - layout.length) }
                if (run.any { abs(it.first.length - layout.length) > LENGTH_TOLERANCE }) continue
                if (run[0].first[0] !in 'A'..'Z') continue
                val texts = run.map { it.first.take(layout.length).padEnd(layout.length, '<') }
                val result = MrzParser.parse(layout, texts, run.map { it.second })
                val score = result.validCheckDigitsCount * 100 - deviation
                if (score > bestScore) {
                    best = result
                    bestScore = score
                }
            }
        }
        return best
    }

    private companion object {
        const val MRZ_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789<"
        const val MIN_LINE_LENGTH = 20
        const val LENGTH_TOLERANCE = 3
    }
}
