package io.gallero.barcodescanner

import com.google.gson.Gson
import com.google.gson.JsonObject
import io.gallero.barcodescanner.model.BarCodeFormattedResult
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDocument
import io.gallero.barcodescanner.model.IDCardPDF417.IDCardPDF417Document
import io.gallero.barcodescanner.model.MedicalCertificate.MedicalCertificateDocument
import io.gallero.barcodescanner.model.SEPA.SEPADocument
import io.gallero.barcodescanner.model.VCard.VCardDocument
import io.gallero.barcodescanner.model.aamva.AAMVADocument
import io.gallero.barcodescanner.model.boardingPass.BoardingPassDocument
import io.gallero.barcodescanner.model.gs1.Gs1Document
import io.gallero.barcodescanner.model.swissqr.SwissQRDocument

internal object InternalDocumentJsonDecoder {
    /**
     * The method creates a BarcodeDocument object from a JSON String.
     *
     * @param documentJsonString String from Document Object to instantiate Document. Can be null or empty.
     *
     * @return BarcodeDocument instance from the supplied JSON data. For now this can be one of these sub types :
     * MedicalCertificateDocument, SwissQRDocument, Gs1Document, SEPADocument, AAMVADocument, VCardDocument,
     * BoardingPassDocument, DEMedicalPlanDocument or IDCardPDF417Document.
     * Otherwise it is null.
     */
    internal fun barcodeDocumentFromJson(documentJsonString: String?): BarCodeFormattedResult? {
        // Null and empty input both return null without calling Gson.
        return if (!documentJsonString.isNullOrEmpty()) {
            val gson = Gson()
            /* Cannot deserialize the JSON directly, we need knowledge of the type */
            val json = gson.fromJson(documentJsonString, JsonObject::class.java)
            // A missing documentFormat gives null through the safe call and falls into the else
            // branch. A JSON null there would make asString fail.
            when (json.get("documentFormat")?.asString) {
                "DisabilityCertificate" -> {
                    // The key "DisabilityCertificate" maps to MedicalCertificateDocument; the two
                    // names differ.
                    gson.fromJson(documentJsonString, MedicalCertificateDocument::class.java)
                }
                "SwissQR" -> {
                    gson.fromJson(documentJsonString, SwissQRDocument::class.java)

                }
                "GS1" -> {
                    gson.fromJson(documentJsonString, Gs1Document::class.java)
                }
                "SEPA" -> {
                    gson.fromJson(documentJsonString, SEPADocument::class.java)
                }
                "AAMVA" -> {
                    gson.fromJson(documentJsonString, AAMVADocument::class.java)
                }
                "VCard" -> {
                    gson.fromJson(documentJsonString, VCardDocument::class.java)
                }
                "BoardingPass" -> {
                    gson.fromJson(documentJsonString, BoardingPassDocument::class.java)
                }
                "DEMedicalPlan" -> {
                    gson.fromJson(documentJsonString, DEMedicalPlanDocument::class.java)
                }
                "IDCardPDF417" -> {
                    gson.fromJson(documentJsonString, IDCardPDF417Document::class.java)
                }
                else -> null
            }
        } else {
            null
        }
    }
}
