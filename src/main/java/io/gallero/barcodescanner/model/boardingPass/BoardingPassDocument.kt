package io.gallero.barcodescanner.model.boardingPass

import android.os.Parcel
import android.os.Parcelable
import io.gallero.barcodescanner.model.BarCodeFormattedResult
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * An IATA bar coded boarding pass: the passenger data and one entry per flight leg. Decoded with
 * Gson from the parser's JSON, so every parameter has a default.
 */
@Parcelize
data class BoardingPassDocument(
    var numberOfLegs: Int = 0,
    /** The passenger name as printed in the code. */
    var name: String = "",
    var electronicTicket: Boolean = false,
    /** The security data after the '^' marker, null when the code has none. */
    var securityData: String? = null,
    var legs: List<BoardingPassLeg>? = emptyList()
) : BarCodeFormattedResult(DOCUMENT_FORMAT) {

    /**
     * Parcelled in the order of the parameters, then the parsed flag of the base class, which the
     * generated code alone would drop.
     */
    companion object : Parceler<BoardingPassDocument> {
        /**
         * The format id handed to BarCodeFormattedResult.
         */
        const val DOCUMENT_FORMAT: String = "BoardingPass"

        override fun BoardingPassDocument.write(parcel: Parcel, flags: Int) {
            parcel.writeInt(numberOfLegs)
            parcel.writeString(name)
            // The Boolean is written as 1 or 0, and create reads any non-zero value as true.
            parcel.writeInt(if (electronicTicket) 1 else 0)
            // securityData keeps its null through writeString and readString, and create does not
            // apply orEmpty to it.
            parcel.writeString(securityData)
            // legs may be null. writeTypedList writes a null marker for it, and
            // createTypedArrayList then returns null, which is why create has no !! here.
            parcel.writeTypedList(legs)
            parcel.writeInt(if (parsedSuccessful) 1 else 0)
        }

        /**
         * The arguments follow write's order. The parsed flag is read last and applied after
         * construction.
         */
        override fun create(parcel: Parcel): BoardingPassDocument =
            BoardingPassDocument(
                parcel.readInt(),
                parcel.readString().orEmpty(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.createTypedArrayList(parcelableCreator<BoardingPassLeg>())
            ).apply { parsedSuccessful = parcel.readInt() != 0 }
    }
}

/**
 * One flight leg of a boarding pass.
 */
@Parcelize
data class BoardingPassLeg(
    var fields: List<BoardingPassLegField> = emptyList()
) : Parcelable

/**
 * One field of a flight leg: its kind and its text.
 */
@Parcelize
data class BoardingPassLegField(
    var type: BoardingPassDocumentFieldType = BoardingPassDocumentFieldType.Unknown,
    var value: String = ""
) : Parcelable
