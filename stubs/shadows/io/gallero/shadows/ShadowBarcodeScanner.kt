/*
 * Stand-in for the native part of io.gallero.barcodescanner.BarcodeScanner (the SDK's native engine
 * library is not available): ZXing (com.google.zxing:core) reads the codes. The format ints are
 * ZXing's BarcodeFormat ordinals (0..15; MAXICODE and the EAN extension are not reported, and
 * MSI Plessey, IATA/Industrial 2 of 5 and Code 25, which ZXing can't read, are not found). Several
 * codes per image; text length limits and check-digit stripping (EAN/UPC) are applied; low power
 * mode drops ZXing's harder search; an EAN/UPC extension is reported under "UpcEanExtension".
 * The harder search also reads the image turned a quarter (ZXing's 1D readers scan rows only), so
 * codes are found whichever way they stand and the orientation, quiet zone, MSI checksums and code
 * density have no effect; the engine mode is only kept.
 */
package io.gallero.shadows

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.ResultMetadataType
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import com.google.zxing.multi.qrcode.QRCodeMultiReader
import io.gallero.barcodescanner.BarcodeScanner
import io.gallero.barcodescanner.model.BarcodeItem
import io.gallero.barcodescanner.model.BarcodeScannerResult
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.EnumMap
import kotlin.math.roundToInt

@Implements(value = BarcodeScanner::class, isInAndroidSdk = false)
class ShadowBarcodeScanner {

    /** The engine object behind a pointer: the settings the natives pass in. */
    class BarcodeEngine(var formats: IntArray) {
        var minimumTextLength = 0
        var maximumTextLength = 0
        var gs1DecodingEnabled = true
        var stripCheckDigits = false
        var lowPowerMode = false
        var engineMode = 0
    }

    @Implementation
    fun ctor(barcodeTypes: IntArray): Long = NativeHandles.put(BarcodeEngine(barcodeTypes.copyOf()))

    @Implementation
    fun dtor(nativeImplPtr: Long) = NativeHandles.remove(nativeImplPtr)

    @Implementation
    fun setBarcodeFormatsFilter(coreInstancePtr: Long, barcodeTypes: IntArray) {
        engine(coreInstancePtr)?.formats = barcodeTypes.copyOf()
    }

    @Implementation
    fun setAdditionalParameters(
        coreInstancePtr: Long, minimumTextLength: Int, maximumTextLength: Int, minimum1DQuietZoneSize: Int,
        gs1DecodingEnabled: Boolean, msiPlesseyChecksumAlgorithms: Int, stripCheckDigits: Boolean,
        lowPowerMode: Boolean, codeDensity: Int, useIata2Of5Checksum: Boolean
    ) {
        engine(coreInstancePtr)?.let {
            it.minimumTextLength = minimumTextLength
            it.maximumTextLength = maximumTextLength
            it.gs1DecodingEnabled = gs1DecodingEnabled
            it.stripCheckDigits = stripCheckDigits
            it.lowPowerMode = lowPowerMode
        }
    }

    @Implementation
    fun setEngineMode(coreInstancePtr: Long, engineMode: Int) {
        engine(coreInstancePtr)?.engineMode = engineMode
    }

    @Implementation
    fun recognize(coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): BarcodeScannerResult =
        recognizeInArea(coreInstancePtr, nv21, width, height, 0, 0, width, height, orientation)

    /** Reads the area only (clipped to the frame); the points are given back in frame coordinates. */
    @Implementation
    fun recognizeInArea(
        coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int,
        areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int, orientation: Int
    ): BarcodeScannerResult {
        val engine = engine(coreInstancePtr)
        val area = Rect(areaLeft, areaTop, areaLeft + areaWidth, areaTop + areaHeight)
        if (engine == null || nv21.size < width * height || !area.intersect(0, 0, width, height)) {
            return BarcodeScannerResult(emptyList(), engine != null)
        }
        val source = TurnableSource(PlanarYUVLuminanceSource(nv21, width, height, area.left, area.top, area.width(), area.height(), false))
        return engine.read(source, area.left, area.top) { box ->
            // The crop is grey: only the luma plane is read.
            IntArray(box.width() * box.height()) {
                val luma = nv21[(box.top + it / box.width()) * width + box.left + it % box.width()].toInt() and 0xFF
                (0xFF shl 24) or (luma shl 16) or (luma shl 8) or luma
            }
        }
    }

    @Implementation
    fun recognizeRGBA(coreInstancePtr: Long, img: ByteArray, width: Int, height: Int, orientation: Int): BarcodeScannerResult {
        if (img.size < width * height * 4) return BarcodeScannerResult(emptyList(), false)
        val pixels = IntArray(width * height) {
            val i = it * 4
            ((img[i + 3].toInt() and 0xFF) shl 24) or ((img[i].toInt() and 0xFF) shl 16) or
                ((img[i + 1].toInt() and 0xFF) shl 8) or (img[i + 2].toInt() and 0xFF)
        }
        return recognizePixels(coreInstancePtr, pixels, width, height)
    }

    @Implementation
    fun recognizeJPEG(coreInstancePtr: Long, jpeg: ByteArray, orientation: Int): BarcodeScannerResult {
        val bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size) ?: return BarcodeScannerResult(emptyList(), false)
        return recognizeBitmap(coreInstancePtr, bitmap, orientation)
    }

    @Implementation
    fun recognizeBitmap(coreInstancePtr: Long, bitmap: Bitmap, orientation: Int): BarcodeScannerResult {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return recognizePixels(coreInstancePtr, pixels, bitmap.width, bitmap.height)
    }

    private fun recognizePixels(coreInstancePtr: Long, pixels: IntArray, width: Int, height: Int): BarcodeScannerResult {
        val engine = engine(coreInstancePtr) ?: return BarcodeScannerResult(emptyList(), false)
        return engine.read(TurnableSource(RGBLuminanceSource(width, height, pixels)), 0, 0) { box ->
            IntArray(box.width() * box.height()) { pixels[(box.top + it / box.width()) * width + box.left + it % box.width()] }
        }
    }

    private fun engine(pointer: Long): BarcodeEngine? = NativeHandles.get<BarcodeEngine?>(pointer)

    /**
     * Finds every code of the engine's formats in [source], whose top left lies at (offsetX,
     * offsetY) of the image; [pixelsOf] gives the ARGB pixels of a box of the image for the crop.
     */
    private fun BarcodeEngine.read(source: LuminanceSource, offsetX: Int, offsetY: Int, pixelsOf: (Rect) -> IntArray): BarcodeScannerResult {
        val wanted = formats.filter { it in 0..15 && it != BarcodeFormat.MAXICODE.ordinal }
            .map { BarcodeFormat.values()[it] }.toSet()
        if (wanted.isEmpty()) return BarcodeScannerResult(emptyList(), true)
        // All formats are read and the unwanted dropped below: the multi-code reader looks for more
        // codes only around those it found, and ZXing's DataMatrix detector alone misses a code off
        // the middle of a page, so limiting the formats would lose codes of the wanted ones.
        val hints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
        if (!lowPowerMode) hints[DecodeHintType.TRY_HARDER] = true
        // GS1-128 then gives its FNC1s as GS characters (and a leading "]C1", dropped below).
        if (gs1DecodingEnabled) hints[DecodeHintType.ASSUME_GS1] = true
        val image = BinaryBitmap(HybridBinarizer(source))
        val found = mutableListOf<Result>()
        if (BarcodeFormat.QR_CODE in wanted) found += decodeOrNone { QRCodeMultiReader().decodeMultiple(image, hints) }
        found += decodeOrNone { GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(image, hints) }
        val items = found.filter { it.barcodeFormat in wanted }
            .distinctBy { it.barcodeFormat to it.text }
            .mapNotNull { toItem(it, offsetX, offsetY, source, pixelsOf) }
        return BarcodeScannerResult(items, true)
    }

    private fun decodeOrNone(decode: () -> Array<Result>): List<Result> =
        try { decode().toList() } catch (e: ReaderException) { emptyList() }

    private fun BarcodeEngine.toItem(result: Result, offsetX: Int, offsetY: Int, source: LuminanceSource, pixelsOf: (Rect) -> IntArray): BarcodeItem? {
        val format = result.barcodeFormat
        var text = result.text.removePrefix("]C1")
        if (stripCheckDigits && format in CHECK_DIGIT_FORMATS) text = text.dropLast(1)
        if (minimumTextLength > 0 && text.length < minimumTextLength) return null
        if (maximumTextLength > 0 && text.length > maximumTextLength) return null
        val metadata = result.resultMetadata.orEmpty()
        val points = result.resultPoints.orEmpty().filterNotNull()
            .map { Point(it.x.roundToInt() + offsetX, it.y.roundToInt() + offsetY) }
        @Suppress("UNCHECKED_CAST")
        val segments = metadata[ResultMetadataType.BYTE_SEGMENTS] as? List<ByteArray>
        val rawBytes = segments?.reduce { all, part -> all + part } ?: text.toByteArray(Charsets.ISO_8859_1)
        val extension = metadata[ResultMetadataType.UPC_EAN_EXTENSION]?.let { mapOf("UpcEanExtension" to it.toString()) }
        return BarcodeItem(
            text, documentJson(this, result, text), rawBytes, format.ordinal,
            crop(points, offsetX, offsetY, source, pixelsOf), points, extension.orEmpty()
        )
    }

    /** The document the parser finds in the text; GS1 codes are handed to it as GS1 input. */
    private fun documentJson(engine: BarcodeEngine, result: Result, text: String): String {
        val symbology = result.resultMetadata?.get(ResultMetadataType.SYMBOLOGY_IDENTIFIER)
        val input = when {
            !engine.gs1DecodingEnabled -> text
            result.barcodeFormat == BarcodeFormat.RSS_14 -> "(01)$text"
            symbology in GS1_SYMBOLOGIES -> "\u001D$text"
            else -> text
        }
        val json = documentParser(input)
        if (json.isEmpty() || engine.gs1DecodingEnabled) return json
        return if (JsonParser.parseString(json).asJsonObject.get("documentFormat")?.asString == "GS1") "" else json
    }

    private fun documentParser(input: String): String = ShadowBarcodeDocumentParser.parse(input)

    /** The image inside the bounds of the points, or null when they span no area. */
    private fun crop(points: List<Point>, offsetX: Int, offsetY: Int, source: LuminanceSource, pixelsOf: (Rect) -> IntArray): Bitmap? {
        if (points.isEmpty()) return null
        val box = Rect(points.minOf { it.x }, points.minOf { it.y }, points.maxOf { it.x }, points.maxOf { it.y })
        if (!box.intersect(offsetX, offsetY, offsetX + source.width, offsetY + source.height) || box.isEmpty) return null
        return Bitmap.createBitmap(pixelsOf(box), box.width(), box.height(), Bitmap.Config.ARGB_8888)
    }

    /** The grey levels of [source], which ZXing's readers may also crop and turn (they turn 1D codes to read them). */
    private class TurnableSource(val luma: ByteArray, width: Int, height: Int) : LuminanceSource(width, height) {
        constructor(source: LuminanceSource) : this(source.matrix, source.width, source.height)

        override fun getRow(y: Int, row: ByteArray?): ByteArray = luma.copyOfRange(y * width, (y + 1) * width)
        override fun getMatrix(): ByteArray = luma
        override fun isCropSupported() = true
        override fun crop(left: Int, top: Int, width: Int, height: Int): LuminanceSource =
            TurnableSource(ByteArray(width * height) { luma[(top + it / width) * this.width + left + it % width] }, width, height)
        override fun isRotateSupported() = true
        override fun rotateCounterClockwise(): LuminanceSource =
            TurnableSource(ByteArray(width * height) { luma[(it % height) * width + width - 1 - it / height] }, height, width)
    }

    companion object {
        private val CHECK_DIGIT_FORMATS = setOf(BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E)
        private val GS1_SYMBOLOGIES = setOf("]C1", "]d2", "]Q3")
    }
}
