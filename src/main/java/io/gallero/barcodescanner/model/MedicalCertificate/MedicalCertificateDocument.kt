package io.gallero.barcodescanner.model.MedicalCertificate

import android.os.Parcel
import android.os.Parcelable
import io.gallero.barcodescanner.model.BarCodeFormattedResult
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * The data of the code on a disability certificate. Its format id is "DisabilityCertificate".
 * Decoded with Gson from the parser's JSON, so every parameter has a default.
 */
@Parcelize
data class MedicalCertificateDocument(
    var fields: List<MedicalCertificateDocumentField> = emptyList()
) : BarCodeFormattedResult(DOCUMENT_FORMAT) {

    /**
     * Parcelled as the fields, then the parsed flag of the base class, which the generated code
     * alone would drop.
     */
    companion object : Parceler<MedicalCertificateDocument> {
        /**
         * The id differs from the class name.
         */
        const val DOCUMENT_FORMAT: String = "DisabilityCertificate"

        /**
         * The field list first, then the base class's parsed flag. create reads them in the same
         * order.
         */
        override fun MedicalCertificateDocument.write(parcel: Parcel, flags: Int) {
            parcel.writeTypedList(fields)
            parcel.writeInt(if (parsedSuccessful) 1 else 0)
        }

        /**
         * The !! holds because write always writes a non-null list. parsedSuccessful is set after
         * construction because it is not a parameter.
         */
        override fun create(parcel: Parcel): MedicalCertificateDocument =
            MedicalCertificateDocument(parcel.createTypedArrayList(parcelableCreator<MedicalCertificateDocumentField>())!!)
                .apply { parsedSuccessful = parcel.readInt() != 0 }
    }
}

/**
 * One field of a disability certificate: its kind, null if not known, and its text.
 */
@Parcelize
data class MedicalCertificateDocumentField(
    var type: MedicalCertificateDocumentFieldType? = null,
    var value: String = ""
) : Parcelable
