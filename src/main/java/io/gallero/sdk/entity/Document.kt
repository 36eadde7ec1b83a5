/*
 * Holds a document's metadata and carries it across Android parcels. Equality and hashing use the
 * id alone, so two instances with different names or OCR state still compare equal. The parcel
 * holds no field tags, so writeToParcel and CREATOR must keep the same field order. Enums are
 * written as their names and restored with valueOf.
 */
package io.gallero.sdk.entity

import android.os.Parcelable

data class Document(
        var id: String = "",
        var name: String = "",
        var date: Long = 0,
        var pagesCount: Int = 0,
        var size: Long = -1,
        var thumbnailUri: String? = null,
        var ocrStatus: OcrStatus = OcrStatus.NOT_SCHEDULED,
        var language: Language? = null,
        var ocrText: String? = null,
        var documentType: DocumentType = DocumentType.UNKNOWN
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Document) return false

        return id == other.id

    }

    /**
     * The hash is the id's, as equals compares the id alone.
     */
    override fun hashCode(): Int{
        return id.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeLong(date)
        out.writeInt(pagesCount)
        out.writeLong(size)
        out.writeString(thumbnailUri)
        out.writeString(ocrStatus.name)
        // A 1 or 0 flag comes before the optional language, so the reader knows whether a name
        // follows.
        language?.let {
            out.writeInt(1)
            out.writeString(it.name)
        } ?: out.writeInt(0)
        out.writeString(ocrText)
        out.writeString(documentType.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Document> = object : Parcelable.Creator<Document> {
            override fun createFromParcel(parcel: android.os.Parcel): Document {
                // Reads fields in exactly the order they were written. The id, name, status and
                // type are always written non-null, so the !! assertions hold for parcels made by
                // writeToParcel.
                return Document(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readString(),
                    ocrStatus = OcrStatus.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        Language.valueOf(parcel.readString()!!)
                    },
                    parcel.readString(),
                    DocumentType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<Document?> {
                return arrayOfNulls(size)
            }
        }
    }
}
