/*
 * Holds one decoded barcode: its raw text and bytes, an optional image and its points, plus three
 * fields derived once in the constructor. The integer type code is mapped to a BarcodeType, the
 * JSON text is decoded into a parsed document, and the metadata map keeps only entries whose keys
 * name a BarcodeMetadataKey constant.
 */
package io.gallero.barcodescanner.model

import android.graphics.Bitmap
import android.graphics.Point

import io.gallero.barcodescanner.InternalDocumentJsonDecoder

class BarcodeItem(val rawString: String,
                  jsonString: String,
                  val rawBytes: ByteArray,
                  decodedType: Int,
                  val image: Bitmap?,
                  val pointsList: List<Point>,
                  metadataInternal: Map<String, String>) {
    val type: BarcodeType = typeFromInt(decodedType)
    /**
     * Decoded eagerly in the constructor, so a bad jsonString surfaces when the item is built.
     * Null when the text holds no known document.
     */
    val formattedResult: BarCodeFormattedResult? = InternalDocumentJsonDecoder.barcodeDocumentFromJson(jsonString)
    /**
     * Keys are checked against the exact constant names first, so valueOf never sees an unknown
     * name and cannot throw; any other entry is silently dropped.
     */
    val metadata: Map<BarcodeMetadataKey, String> =
            metadataInternal
                    .filter { BarcodeMetadataKey.values().map { it.name }.contains(it.key) }
                    .mapKeys { BarcodeMetadataKey.valueOf(it.key) }

    /**
     * Codes 9 and 16 have no entry, so they become UNKNOWN, as does any code below 0 or above 20;
     * for example, 10 gives PDF_417 but 9 gives UNKNOWN.
     */
    private fun typeFromInt(value: Int): BarcodeType = when (value) {
        0 -> BarcodeType.AZTEC
        1 -> BarcodeType.CODABAR
        2 -> BarcodeType.CODE_39
        3 -> BarcodeType.CODE_93
        4 -> BarcodeType.CODE_128
        5 -> BarcodeType.DATA_MATRIX
        6 -> BarcodeType.EAN_8
        7 -> BarcodeType.EAN_13
        8 -> BarcodeType.ITF
        10 -> BarcodeType.PDF_417
        11 -> BarcodeType.QR_CODE
        12 -> BarcodeType.RSS_14
        13 -> BarcodeType.RSS_EXPANDED
        14 -> BarcodeType.UPC_A
        15 -> BarcodeType.UPC_E
        17 -> BarcodeType.MSI_PLESSEY
        18 -> BarcodeType.IATA_2_OF_5
        19 -> BarcodeType.INDUSTRIAL_2_OF_5
        20 -> BarcodeType.CODE_25
        else -> BarcodeType.UNKNOWN
    }
}
