package io.gallero.sdk.barcode.entity

enum class BarcodeDocumentFormat {
    /** The driver's license format used in North America.
     * For example, the licenses from California (USA) or Ontario (Canada) are in this format.
     */
    AAMVA,

    /** The boarding pass format, recommended by the IATA.
     */
    BOARDING_PASS,

    /** The German medical plan format.
     */
    DE_MEDICAL_PLAN,

    /**
     * a certificate proving the type of the disability issued from specified resources.
     */
    MEDICAL_CERTIFICATE,

    /**
     * Identification card specified in ISO 7810 with additional data provided as a
     * MRTD text line on the back side.
     */
    ID_CARD_PDF_417,

    /** Single Euro Payments Area (SEPA) electronic payment.
     */
    SEPA,

    /** Swiss QR Code.
     *
     * This is the official QR code introduced and used by the Swiss banks.
     * It is used to encode some payment information.
     */
    SWISS_QR,

    /** The GS1 format, used by the GS1 organisation.
     */
    GS1,

    /** vCard
     *
     * These are digital business cards, used to exchange contact information.
     */
    VCARD;

    /**
     * Identifiers differ from constant names, so name cannot replace stringId. For example,
     * MEDICAL_CERTIFICATE gives "DisabilityCertificate".
     */
    val stringId: String
        get() = when (this) {
            AAMVA -> "AAMVA"
            BOARDING_PASS -> "BoardingPass"
            DE_MEDICAL_PLAN -> "DEMedicalPlan"
            MEDICAL_CERTIFICATE -> "DisabilityCertificate"
            ID_CARD_PDF_417 -> "IDCardPDF417"
            SEPA -> "SEPA"
            SWISS_QR -> "SwissQR"
            GS1 -> "GS1"
            VCARD -> "VCard"
        }
}
