package io.gallero.sdk.barcode.entity

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * Barcode scanning result object.
 *
 * @param barcodeItems List of, possible to detect, barcode objects.
 * @param timestamp Result timestamp. System.currentTimeMillis() by default.
 */
class BarcodeScanningResult(
    val barcodeItems: List<BarcodeItem>,
    val timestamp: Long = System.currentTimeMillis()
) : Parcelable {

    /** Camera frame for the current scan result; not written to the parcel. */
    var previewFrame: Bitmap? = null

    constructor(
        barcodeItems: List<BarcodeItem>,
        timestamp: Long = System.currentTimeMillis(),
        previewFrame: Bitmap?
    ) : this(barcodeItems, timestamp) {
        this.previewFrame = previewFrame
    }

    /**
     * Order is count, items, timestamp; createFromParcel must read in that same order.
     * previewFrame is not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(barcodeItems.size)
        barcodeItems.forEach { barcodeItem ->
            barcodeItem.writeToParcel(parcel, flags)
        }
        writeLong(timestamp)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<BarcodeScanningResult> {
        override fun createFromParcel(parcel: Parcel): BarcodeScanningResult {
            val items = mutableListOf<BarcodeItem>().apply {
                // The count read first decides how many items follow; zero gives an empty list.
                repeat(parcel.readInt()) { add(BarcodeItem.CREATOR.createFromParcel(parcel)) }
            }
            // Read after the items so the timestamp comes from the original result, not the
            // current time; previewFrame comes back null.
            return BarcodeScanningResult(items, parcel.readLong())
        }

        override fun newArray(size: Int): Array<BarcodeScanningResult?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeScanningResult> = Creator()
    }
}
