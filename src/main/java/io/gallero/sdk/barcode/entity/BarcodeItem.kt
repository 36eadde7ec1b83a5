/*
 * Holds one decoded barcode (its text, raw bytes, format, image points, parsed results and
 * metadata) and lets it be sent through an Android Parcel. Every secondary constructor passes its
 * values down to the primary one, and only the image-taking constructor also sets image.
 * writeToParcel and Creator.createFromParcel must read and write the fields in exactly the same
 * order. The image is never written, so an item read back from a parcel has a null image.
 * resultPoints stays mutable so addResultPoints can grow it after construction.
 */
package io.gallero.sdk.barcode.entity

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import io.gallero.barcodescanner.model.BarCodeFormattedResult
import kotlinx.parcelize.parcelableCreator

/**
 * A Parcelable representation of a decoded barcode.
 */
class BarcodeItem(
    /** String representation of the barcode */
    val text: String,
    /**
     * Raw bytes of the barcode.
     * Use [text] to get the barcode content as a human-readable string representation.
     */
    val rawBytes: ByteArray,
    /**
     * Size of the barcode in bits.
     */
    @Deprecated("Always returns the [rawBytes] * 8 for now")
    val numBits: Int,
    /**
     * If applicable, points of the barcode in the image coordinates.
     */
    var resultPoints: Array<ResultPoint> = emptyArray(),
    /** Type of the barcode */
    val barcodeFormat: BarcodeFormat,
    /**
     * If available, contains a [BarCodeFormattedResult] that describes the content of the barcode.
     */
    val formattedResult: BarCodeFormattedResult? = null,
    /**
     * If applicable, additional [formattedData] that can be decoded from the barcode text
     */
    val formattedData: BarcodeFormattedData? = null,
    /**
     * If available, contains metadata about the bar code.
     */
    val metadata: Map<BarcodeMetadataKey, String>,
) : Parcelable {

    /**
     * Image of the barcode if available. It is not written to the parcel.
     */
    var image: Bitmap? = null

    /**
     * The primary constructor has no image parameter, so this constructor builds through it first
     * and then assigns image in its body.
     */
    constructor(
        text: String,
        rawBytes: ByteArray,
        numBits: Int,
        resultPoints: Array<ResultPoint> = emptyArray(),
        barcodeFormat: BarcodeFormat,
        barcodeDocumentFormat: BarCodeFormattedResult? = null,
        formattedData: BarcodeFormattedData? = null,
        image: Bitmap? = null,
        metadata: Map<BarcodeMetadataKey, String>,
    ) : this(
        text,
        rawBytes,
        numBits,
        resultPoints,
        barcodeFormat,
        barcodeDocumentFormat,
        formattedData,
        metadata
    ) {
        this.image = image
    }

    /**
     * Works out numBits from the byte count: 13 raw bytes give 13 * 8 = 104.
     */
    constructor(
        text : String,
        rawBytes: ByteArray,
        resultPoints: Array<ResultPoint>,
        format: BarcodeFormat,
        documentFormat: BarCodeFormattedResult? = null,
        formattedData: BarcodeFormattedData? = null,
        image: Bitmap? = null,
        metadata: Map<BarcodeMetadataKey, String>,
    ) : this(
        text,
        rawBytes,
        rawBytes.size * 8,
        resultPoints,
        format,
        documentFormat,
        formattedData,
        image,
        metadata
    )

    /**
     * Copies an item but swaps in formattedData; calling it with one argument leaves formattedData
     * null. The arrays, map and bitmap are the same references as in item.
     */
    constructor(
        item: BarcodeItem,
        formattedData: BarcodeFormattedData? = null
    ) : this(
        item.text,
        item.rawBytes,
        item.numBits,
        item.resultPoints,
        item.barcodeFormat,
        item.formattedResult,
        formattedData,
        item.image,
        item.metadata,
    )

    /**
     * Shorter forms for callers without an image, and further down without parsed results, passing
     * null for each omitted value.
     */
    constructor(
        text : String,
        rawBytes: ByteArray,
        resultPoints: Array<ResultPoint>,
        format: BarcodeFormat,
        formattedResult: BarCodeFormattedResult?,
        formattedData: BarcodeFormattedData?,
        metadata: Map<BarcodeMetadataKey, String>,
    ) : this(text, rawBytes, resultPoints, format, formattedResult, formattedData, null, metadata)

    constructor(
        text : String,
        rawBytes: ByteArray,
        resultPoints: Array<ResultPoint>,
        format: BarcodeFormat,
        formattedResult: BarCodeFormattedResult?,
        metadata: Map<BarcodeMetadataKey, String>,
    ) : this(text, rawBytes, resultPoints, format, formattedResult, null, null, metadata)

    constructor(
        text : String,
        rawBytes: ByteArray,
        resultPoints: Array<ResultPoint>,
        format: BarcodeFormat,
        metadata: Map<BarcodeMetadataKey, String>,
    ) : this(text, rawBytes, resultPoints, format, null, null, null, metadata)

    /**
     * Appends points in order: 2 existing and 3 new give 5. When the current array is empty the
     * given array itself is adopted, and empty newPoints change nothing.
     */
    fun addResultPoints(newPoints: Array<ResultPoint>) {
        if (this.resultPoints.isEmpty()) {
            this.resultPoints = newPoints
        } else if (newPoints.isNotEmpty()) {
            val allPoints = arrayOfNulls<ResultPoint>(this.resultPoints.size + newPoints.size)
            System.arraycopy(this.resultPoints, 0, allPoints, 0, this.resultPoints.size)
            System.arraycopy(newPoints, 0, allPoints, this.resultPoints.size, newPoints.size)
            // Both copies fill every slot, so requireNoNulls only narrows the type to non-null and
            // does not throw here.
            this.resultPoints = allPoints.requireNoNulls()
        }
    }

    /**
     * @return [text] property if no UpcEanExtension is in the metadata, otherwise returns
     * [text] a space and the UpcEanExtension.
     */
    val textWithExtension: String get() {
        // With text "012345678905" and extension "12" the result is "012345678905 12".
        return if (this.metadata.containsKey(BarcodeMetadataKey.UpcEanExtension)) {
            text + " " + this.metadata[BarcodeMetadataKey.UpcEanExtension]
        } else {
            text
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Field order here is the wire format that Creator.createFromParcel reads back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
        out.writeByteArray(rawBytes)
        out.writeInt(numBits)
        // The count comes first so the reader knows how many points follow.
        out.writeInt(resultPoints.size)
        for (point in resultPoints) {
            point.writeToParcel(out, flags)
        }
        // Stored by constant name; on reading, valueOf throws IllegalArgumentException if the name
        // matches no BarcodeFormat.
        out.writeString(barcodeFormat.name)
        out.writeParcelable(formattedResult, flags)
        // formattedData is written inline with no null marker of its own, so a 0/1 flag tells the
        // reader whether it follows.
        if (formattedData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            formattedData.writeToParcel(out, flags)
        }
        // Size prefix, then a key name and value for each entry.
        out.writeInt(metadata.size)
        for ((key, value) in metadata) {
            out.writeString(key.name)
            out.writeString(value)
        }
    }

    class Creator : Parcelable.Creator<BarcodeItem> {
        /**
         * A null string read where a value is required throws at the !!, so it fails rather than
         * building a partial item.
         */
        override fun createFromParcel(parcel: Parcel): BarcodeItem {
            val text = parcel.readString()!!
            val rawBytes = parcel.createByteArray()!!
            val numBits = parcel.readInt()
            // Each element reads the next point from the parcel, so the points are read one after
            // another.
            val resultPoints = Array(parcel.readInt()) {
                ResultPoint.CREATOR.createFromParcel(parcel)
            }
            val barcodeFormat = BarcodeFormat.valueOf(parcel.readString()!!)
            // Reads the nullable value written by writeParcelable, loading its class through
            // BarcodeItem's class loader.
            val barCodeFormattedResult = parcel.readParcelable<BarCodeFormattedResult>(
                BarcodeItem::class.java.classLoader
            )
            val hasFormattedData = parcel.readInt() != 0
            val formattedData = if (!hasFormattedData) null
            else parcelableCreator<BarcodeFormattedData>().createFromParcel(parcel)
            val metadata = mutableMapOf<BarcodeMetadataKey, String>()
            val metadataSize = parcel.readInt()
            for (i in 0 until metadataSize) {
                metadata[BarcodeMetadataKey.valueOf(parcel.readString()!!)] =
                    parcel.readString()!!
            }
            // Calls the primary constructor so the stored numBits is kept rather than recomputed;
            // image stays null.
            return BarcodeItem(
                text,
                rawBytes,
                numBits,
                resultPoints,
                barcodeFormat,
                barCodeFormattedResult,
                formattedData,
                metadata,
            )
        }

        override fun newArray(size: Int): Array<BarcodeItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeItem> = Creator()
    }
}
