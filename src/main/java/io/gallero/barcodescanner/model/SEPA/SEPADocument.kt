package io.gallero.barcodescanner.model.SEPA

import android.os.Parcel
import android.os.Parcelable
import io.gallero.barcodescanner.model.BarCodeFormattedResult
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * A SEPA payment code (EPC QR): its fields in the order of the code's lines.
 * Decoded with Gson from the parser's JSON, so every parameter has a default.
 */
@Parcelize
data class SEPADocument(
    var fields: List<SEPADocumentField> = emptyList()
) : BarCodeFormattedResult(DOCUMENT_FORMAT) {

    /**
     * Parcelled as the fields, then the parsed flag of the base class, which the generated code
     * alone would drop.
     */
    companion object : Parceler<SEPADocument> {
        /**
         * The format id handed to BarCodeFormattedResult.
         */
        const val DOCUMENT_FORMAT: String = "SEPA"

        /**
         * The field list first, then the base class's parsed flag. create reads them in the same
         * order.
         */
        override fun SEPADocument.write(parcel: Parcel, flags: Int) {
            parcel.writeTypedList(fields)
            parcel.writeInt(if (parsedSuccessful) 1 else 0)
        }

        /**
         * The !! holds because write always writes a non-null list. The flag is applied after
         * construction.
         */
        override fun create(parcel: Parcel): SEPADocument =
            SEPADocument(parcel.createTypedArrayList(parcelableCreator<SEPADocumentField>())!!)
                .apply { parsedSuccessful = parcel.readInt() != 0 }
    }
}

/**
 * One field of a SEPA payment code: its kind and its text.
 */
@Parcelize
data class SEPADocumentField(
    var type: SEPADocumentFieldType = SEPADocumentFieldType.Unknown,
    var value: String = ""
) : Parcelable
