/*
 * Part of the stand-in for the native parts of io.gallero.mrzscanner.MRZRecognizer,
 * io.gallero.generictext.NativeGenericTextRecognizer and io.gallero.licenseplate.NativeLicensePlateScanner
 * (the SDK's native engine library is not available): the frames these take (NV21, BGR, JPEG,
 * Bitmap) as 8-bit grey images, cropped and turned, and Tesseract (tess4j on Debian's libtesseract)
 * reading them into lines, words and characters with their confidences and boxes.
 */
package io.gallero.shadows

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import net.sourceforge.tess4j.ITessAPI
import net.sourceforge.tess4j.TessAPI
import java.nio.ByteBuffer
import java.nio.IntBuffer

/** An 8-bit grey image, one byte per pixel, rows without padding. */
class GrayImage(val width: Int, val height: Int, val pixels: ByteArray) {

    operator fun get(x: Int, y: Int) = pixels[y * width + x].toInt() and 0xff

    /** The part inside [rect] (clamped to the image); the whole image for null. */
    fun crop(rect: Rect?): GrayImage {
        if (rect == null) return this
        val left = rect.left.coerceIn(0, width)
        val top = rect.top.coerceIn(0, height)
        val w = (rect.right.coerceIn(0, width) - left).coerceAtLeast(0)
        val h = (rect.bottom.coerceIn(0, height) - top).coerceAtLeast(0)
        val out = ByteArray(w * h)
        for (y in 0 until h) System.arraycopy(pixels, (top + y) * width + left, out, y * w, w)
        return GrayImage(w, h, out)
    }

    /** Turned clockwise by [degrees] (0, 90, 180 or 270; other values are rounded to these). */
    fun rotate(degrees: Int): GrayImage {
        val turns = Math.floorMod(Math.round(degrees / 90f), 4)
        if (turns == 0) return this
        val w = if (turns % 2 == 0) width else height
        val h = if (turns % 2 == 0) height else width
        val out = ByteArray(w * h)
        for (y in 0 until height) for (x in 0 until width) {
            val (nx, ny) = when (turns) {
                1 -> (height - 1 - y) to x
                2 -> (width - 1 - x) to (height - 1 - y)
                else -> y to (width - 1 - x)
            }
            out[ny * w + nx] = pixels[y * width + x]
        }
        return GrayImage(w, h, out)
    }

    /** Scaled down (nearest pixel) so that its longer side is at most [limit]; 0 means no limit. */
    fun limit(limit: Int): GrayImage {
        val longer = maxOf(width, height)
        if (limit <= 0 || longer <= limit) return this
        val w = maxOf(1, width * limit / longer)
        val h = maxOf(1, height * limit / longer)
        val out = ByteArray(w * h)
        for (y in 0 until h) for (x in 0 until w) out[y * w + x] = pixels[(y * height / h) * width + x * width / w]
        return GrayImage(w, h, out)
    }

    fun toBitmap(): Bitmap {
        val argb = IntArray(width * height) { val v = pixels[it].toInt() and 0xff; (0xff shl 24) or (v shl 16) or (v shl 8) or v }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888)
    }

    companion object {
        private fun luma(r: Int, g: Int, b: Int) = ((r * 299 + g * 587 + b * 114) / 1000).toByte()

        /** The Y plane of an NV21 frame; null when the data is too short. */
        fun fromNv21(nv21: ByteArray?, width: Int, height: Int): GrayImage? {
            if (nv21 == null || width <= 0 || height <= 0 || nv21.size < width * height) return null
            return GrayImage(width, height, nv21.copyOf(width * height))
        }

        /** Packed 8-bit B, G, R pixels; null when the data is too short. */
        fun fromBgr(bgr: ByteArray?, width: Int, height: Int): GrayImage? {
            if (bgr == null || width <= 0 || height <= 0 || bgr.size < width * height * 3) return null
            return GrayImage(width, height, ByteArray(width * height) {
                val i = it * 3
                luma(bgr[i + 2].toInt() and 0xff, bgr[i + 1].toInt() and 0xff, bgr[i].toInt() and 0xff)
            })
        }

        fun fromBitmap(bitmap: Bitmap?): GrayImage? {
            if (bitmap == null || bitmap.isRecycled) return null
            val argb = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(argb, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            return GrayImage(bitmap.width, bitmap.height, ByteArray(argb.size) {
                val p = argb[it]
                luma((p shr 16) and 0xff, (p shr 8) and 0xff, p and 0xff)
            })
        }

        /** A decoded JPEG; null when it does not decode. */
        fun fromJpeg(jpeg: ByteArray?): GrayImage? {
            if (jpeg == null) return null
            val bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size) ?: return null
            return fromBitmap(bitmap).also { bitmap.recycle() }
        }
    }
}

/** A recognised symbol, word or line: its text, Tesseract's confidence (0..1) and its box. */
class OcrItem(val text: String, val confidence: Double, val rect: Rect)

/** A recognised line with its words and characters. */
class OcrLine(val text: String, val confidence: Double, val words: List<OcrItem>, val chars: List<OcrItem>)

/** One Tesseract engine for [language] ("eng", or several joined with "+") from [dataPath]. */
class TesseractEngine private constructor(private val api: ITessAPI.TessBaseAPI) {

    /**
     * Reads [image] with the page segmentation [pageSegMode] and only the characters in
     * [whitelist] (all for null or empty). Word gaps are always allowed: the LSTM engine drops
     * them when the space is not in the list.
     */
    fun read(image: GrayImage, whitelist: String?, pageSegMode: Int): List<OcrLine> {
        if (image.width < 3 || image.height < 3) return emptyList()
        val tess = TessAPI.INSTANCE
        tess.TessBaseAPISetPageSegMode(api, pageSegMode)
        tess.TessBaseAPISetVariable(api, "tessedit_char_whitelist", if (whitelist.isNullOrEmpty()) "" else "$whitelist ")
        val buffer = ByteBuffer.allocateDirect(image.pixels.size).put(image.pixels)
        buffer.flip()
        tess.TessBaseAPISetImage(api, buffer, image.width, image.height, 1, image.width)
        tess.TessBaseAPISetSourceResolution(api, 300)
        val lines = mutableListOf<OcrLine>()
        if (tess.TessBaseAPIRecognize(api, null) == 0) {
            val iterator = tess.TessBaseAPIGetIterator(api)
            if (iterator != null) {
                collect(iterator, lines)
                tess.TessResultIteratorDelete(iterator)
            }
        }
        tess.TessBaseAPIClear(api)
        return lines
    }

    private fun collect(iterator: ITessAPI.TessResultIterator, lines: MutableList<OcrLine>) {
        val tess = TessAPI.INSTANCE
        val page = tess.TessResultIteratorGetPageIterator(iterator)
        var lineConfidence = 0.0
        var words = mutableListOf<OcrItem>()
        var chars = mutableListOf<OcrItem>()
        fun endLine() {
            if (chars.isNotEmpty()) lines.add(OcrLine(words.joinToString(" ") { it.text }, lineConfidence, words, chars))
            words = mutableListOf()
            chars = mutableListOf()
        }
        do {
            if (tess.TessPageIteratorIsAtBeginningOf(page, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE) != 0) {
                endLine()
                lineConfidence = tess.TessResultIteratorConfidence(iterator, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE) / 100.0
            }
            if (tess.TessPageIteratorIsAtBeginningOf(page, ITessAPI.TessPageIteratorLevel.RIL_WORD) != 0) {
                item(iterator, page, ITessAPI.TessPageIteratorLevel.RIL_WORD)?.let { words.add(it) }
            }
            item(iterator, page, ITessAPI.TessPageIteratorLevel.RIL_SYMBOL)?.let { chars.add(it) }
        } while (tess.TessResultIteratorNext(iterator, ITessAPI.TessPageIteratorLevel.RIL_SYMBOL) != 0)
        endLine()
    }

    private fun item(iterator: ITessAPI.TessResultIterator, page: ITessAPI.TessPageIterator, level: Int): OcrItem? {
        val tess = TessAPI.INSTANCE
        val pointer = tess.TessResultIteratorGetUTF8Text(iterator, level) ?: return null
        val text = pointer.getString(0, "UTF-8").trim()
        tess.TessDeleteText(pointer)
        if (text.isEmpty()) return null
        val box = List(4) { IntBuffer.allocate(1) }
        tess.TessPageIteratorBoundingBox(page, level, box[0], box[1], box[2], box[3])
        return OcrItem(
            text, tess.TessResultIteratorConfidence(iterator, level) / 100.0,
            Rect(box[0].get(0), box[1].get(0), box[2].get(0), box[3].get(0))
        )
    }

    fun close() {
        TessAPI.INSTANCE.TessBaseAPIEnd(api)
        TessAPI.INSTANCE.TessBaseAPIDelete(api)
    }

    companion object {
        /** Debian's tessdata, the stand-in's own model directory where the SDK passes none. */
        const val SYSTEM_TESSDATA = "/usr/share/tesseract-ocr/5/tessdata"

        const val PSM_SINGLE_BLOCK = ITessAPI.TessPageSegMode.PSM_SINGLE_BLOCK

        /** Null when the language data cannot be loaded from [dataPath]. */
        fun open(dataPath: String, language: String): TesseractEngine? {
            val api = TessAPI.INSTANCE.TessBaseAPICreate()
            if (TessAPI.INSTANCE.TessBaseAPIInit3(api, dataPath, language) != 0) {
                TessAPI.INSTANCE.TessBaseAPIDelete(api)
                return null
            }
            return TesseractEngine(api)
        }
    }
}
