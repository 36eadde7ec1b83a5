package io.gallero.barcodescanner.model.IDCardPDF417

/**
 * The kinds of field an ID card PDF417 code holds.
 * Decoded from the parser's JSON by constant name; [Unknown] when the parser cannot tell.
 */
enum class IDCardPDF417DocumentFieldType {
    FirstName,
    LastName,
    DocumentCode,
    BirthDate,
    DateIssued,
    DateExpired,
    Optional1,
    /**
     * Not the default: IDCardPDF417DocumentField.type defaults to null instead.
     */
    Unknown
}
