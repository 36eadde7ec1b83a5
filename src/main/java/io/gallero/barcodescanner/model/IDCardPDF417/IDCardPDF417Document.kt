package io.gallero.barcodescanner.model.IDCardPDF417

import android.os.Parcel
import android.os.Parcelable
import io.gallero.barcodescanner.model.BarCodeFormattedResult
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * The data of the PDF417 code on an ID card.
 * Decoded with Gson from the parser's JSON, so every parameter has a default.
 */
@Parcelize
data class IDCardPDF417Document(
    var fields: List<IDCardPDF417DocumentField> = emptyList()
) : BarCodeFormattedResult(DOCUMENT_FORMAT) {

    /**
     * Parcelled as the fields, then the parsed flag of the base class, which the generated code
     * alone would drop.
     */
    companion object : Parceler<IDCardPDF417Document> {
        /**
         * The format id handed to BarCodeFormattedResult.
         */
        const val DOCUMENT_FORMAT: String = "IDCardPDF417"

        /**
         * The field list first, then the base class's parsed flag. create reads them in the same
         * order.
         */
        override fun IDCardPDF417Document.write(parcel: Parcel, flags: Int) {
            parcel.writeTypedList(fields)
            parcel.writeInt(if (parsedSuccessful) 1 else 0)
        }

        /**
         * The !! holds because write always writes a non-null list. parsedSuccessful is set after
         * construction because it is not a parameter.
         */
        override fun create(parcel: Parcel): IDCardPDF417Document =
            IDCardPDF417Document(parcel.createTypedArrayList(parcelableCreator<IDCardPDF417DocumentField>())!!)
                .apply { parsedSuccessful = parcel.readInt() != 0 }
    }
}

/**
 * One field of an ID card code: its kind, null if not known, and its text.
 */
@Parcelize
data class IDCardPDF417DocumentField(
    var type: IDCardPDF417DocumentFieldType? = null,
    var value: String = ""
) : Parcelable
