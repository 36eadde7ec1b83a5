package io.gallero.barcodescanner.model.swissqr

import android.os.Parcel
import android.os.Parcelable
import io.gallero.barcodescanner.model.BarCodeFormattedResult

/**
 * Data class for a SwissQR document. It is parcelled as the version name, then the field count,
 * then each field in list order, then the parsed flag.
 */
data class SwissQRDocument(
        var version: SwissQRVersion = SwissQRVersion.V2_1,
        var fields: List<SwissQRDocumentField> = emptyList()
) : BarCodeFormattedResult(DOCUMENT_FORMAT) {

    companion object {
        const val DOCUMENT_FORMAT: String = "SwissQR"

        @JvmField
        val CREATOR: Parcelable.Creator<SwissQRDocument> = object : Parcelable.Creator<SwissQRDocument>{
            override fun newArray(size: Int): Array<SwissQRDocument?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): SwissQRDocument {
                // A missing string makes the !! throw. An unknown name makes enumValueOf throw
                // IllegalArgumentException.
                val version: SwissQRVersion = enumValueOf(parcel.readString()!!)
                val count = parcel.readInt()
                val fields = ArrayList<SwissQRDocumentField>(count)
                // This must read exactly as many fields as writeToParcel wrote. Any change to the
                // field layout must be made in both places.
                for (index in 0 until count)
                    fields.add(SwissQRDocumentField.CREATOR.createFromParcel(parcel))
                return SwissQRDocument(version, fields).apply { parsedSuccessful = parcel.readInt() != 0 }
            }
        }

    }

    /**
     * The write order has to mirror createFromParcel: version name, then count, then the fields,
     * then the parsed flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version.name)
        parcel.writeInt(fields.size)
        for (index in fields.indices)
            fields[index].writeToParcel(parcel, flags)
        parcel.writeInt(if (parsedSuccessful) 1 else 0)
    }
}
