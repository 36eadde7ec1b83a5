package io.gallero.barcodescanner.model.aamva

import android.os.Parcel
import android.os.Parcelable
import io.gallero.barcodescanner.model.BarCodeFormattedResult
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * A North American driver's license or ID card (AAMVA): the header values and one subfile per
 * subfile designator. Decoded with Gson from the parser's JSON, so every parameter has a default.
 */
@Parcelize
data class AAMVADocument(
    /** The header as read, before the subfile designators. */
    var headerRawString: String = "",
    var fileType: String = "",
    var issuerIdentificationNumber: String = "",
    var AAMVAVersionNumber: String = "",
    var jurisdictionVersionNumber: String = "",
    var numberOfEntries: Int = 0,
    var subfiles: List<AAMVADocumentSubfile> = emptyList()
) : BarCodeFormattedResult(DOCUMENT_FORMAT) {

    /**
     * Parcelled in the order of the parameters, then the parsed flag of the base class, which the
     * generated code alone would drop.
     */
    companion object : Parceler<AAMVADocument> {
        /**
         * The format id handed to BarCodeFormattedResult.
         */
        const val DOCUMENT_FORMAT: String = "AAMVA"

        /**
         * Must match create's read order exactly: five strings, the entry count, the subfiles,
         * then the parsed flag.
         */
        override fun AAMVADocument.write(parcel: Parcel, flags: Int) {
            parcel.writeString(headerRawString)
            parcel.writeString(fileType)
            parcel.writeString(issuerIdentificationNumber)
            parcel.writeString(AAMVAVersionNumber)
            parcel.writeString(jurisdictionVersionNumber)
            // The count as parsed from the header. Nothing here checks it against the size of
            // subfiles.
            parcel.writeInt(numberOfEntries)
            // writeTypedList calls each subfile's own writeToParcel, which @Parcelize generates.
            parcel.writeTypedList(subfiles)
            parcel.writeInt(if (parsedSuccessful) 1 else 0)
        }

        /**
         * readString may return null, and orEmpty keeps the String parameters non-null. The !!
         * holds because write always writes a non-null subfile list.
         */
        override fun create(parcel: Parcel): AAMVADocument =
            AAMVADocument(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readInt(),
                parcel.createTypedArrayList(parcelableCreator<AAMVADocumentSubfile>())!!
            ).apply { parsedSuccessful = parcel.readInt() != 0 }
    }
}

/**
 * One subfile (e.g. "DL" or "ID") with its data elements in the order of the code.
 */
@Parcelize
data class AAMVADocumentSubfile(
    var subFileType: String = "",
    /** The subfile designator as read. */
    var subFileRawHeader: String = "",
    var fields: List<AAMVADocumentSubfileField> = emptyList()
) : Parcelable

/**
 * One data element of a subfile.
 */
@Parcelize
data class AAMVADocumentSubfileField(
    var type: AAMVARecordFieldType = AAMVARecordFieldType.Unknown,
    /** The element identifier as read, e.g. "DCS". */
    var typeString: String = "",
    /** The value, trimmed. */
    var value: String = "",
    /** The value as read. */
    var rawValue: String = ""
) : Parcelable
