package io.gallero.barcodescanner.model.VCard

import android.os.Parcel
import android.os.Parcelable
import io.gallero.barcodescanner.model.BarCodeFormattedResult
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * A vCard: one field per property, in the order of the card.
 * Decoded with Gson from the parser's JSON, so every parameter has a default.
 */
@Parcelize
data class VCardDocument(
    var fields: List<VCardDocumentField> = emptyList()
) : BarCodeFormattedResult(DOCUMENT_FORMAT) {

    /**
     * Parcelled as the fields, then the parsed flag of the base class, which the generated code
     * alone would drop.
     */
    companion object : Parceler<VCardDocument> {
        /**
         * The format id handed to BarCodeFormattedResult.
         */
        const val DOCUMENT_FORMAT: String = "VCard"

        /**
         * The field list first, then the base class's parsed flag. create reads them in the same
         * order.
         */
        override fun VCardDocument.write(parcel: Parcel, flags: Int) {
            parcel.writeTypedList(fields)
            parcel.writeInt(if (parsedSuccessful) 1 else 0)
        }

        /**
         * The !! holds because write always writes a non-null list. The flag is applied after
         * construction.
         */
        override fun create(parcel: Parcel): VCardDocument =
            VCardDocument(parcel.createTypedArrayList(parcelableCreator<VCardDocumentField>())!!)
                .apply { parsedSuccessful = parcel.readInt() != 0 }
    }
}

/**
 * One vCard property.
 */
@Parcelize
data class VCardDocumentField(
    var type: VCardDocumentFieldType = VCardDocumentFieldType.Unknown,
    /** The property parameters, e.g. "TYPE=WORK". */
    var typeModifiers: List<String> = emptyList(),
    /** The whole property line as read, if kept. */
    var rawText: String? = null,
    /** The property value split at its separators. */
    var values: List<String> = emptyList()
) : Parcelable
