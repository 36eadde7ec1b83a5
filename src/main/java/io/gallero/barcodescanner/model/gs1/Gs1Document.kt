package io.gallero.barcodescanner.model.gs1

import android.os.Parcel
import android.os.Parcelable
import io.gallero.barcodescanner.model.BarCodeFormattedResult
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * A GS1 element string: one field per application identifier, in the order of the code.
 * Decoded with Gson from the parser's JSON, so every parameter has a default.
 */
@Parcelize
data class Gs1Document(
    var fields: List<Gs1DocumentField> = emptyList()
) : BarCodeFormattedResult(DOCUMENT_FORMAT) {

    /**
     * Parcelled as the fields, then the parsed flag of the base class, which the generated code
     * alone would drop.
     */
    companion object : Parceler<Gs1Document> {
        /**
         * The format id handed to BarCodeFormattedResult.
         */
        const val DOCUMENT_FORMAT: String = "GS1"

        /**
         * The field list first, then the base class's parsed flag. create reads them in the same
         * order.
         */
        override fun Gs1Document.write(parcel: Parcel, flags: Int) {
            parcel.writeTypedList(fields)
            parcel.writeInt(if (parsedSuccessful) 1 else 0)
        }

        /**
         * The !! holds because write always writes a non-null list. parsedSuccessful is set after
         * construction because it is not a parameter.
         */
        override fun create(parcel: Parcel): Gs1Document =
            Gs1Document(parcel.createTypedArrayList(parcelableCreator<Gs1DocumentField>())!!)
                .apply { parsedSuccessful = parcel.readInt() != 0 }
    }
}

/**
 * One element of a GS1 element string.
 */
@Parcelize
data class Gs1DocumentField(
    /** The value as it stands in the code. */
    var rawValue: String = "",
    /** The application identifier, e.g. "01". */
    var applicationIdentifier: String = "",
    /** The short title of the identifier, e.g. "GTIN". */
    var dataTitle: String = "",
    var description: String = "",
    /** The GS1 standard the identifier belongs to. */
    var standard: String = "",
    var validationStatus: Gs1SystemElementValidationStatus = Gs1SystemElementValidationStatus.Unknown
) : Parcelable
