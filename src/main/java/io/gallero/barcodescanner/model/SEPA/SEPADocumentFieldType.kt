package io.gallero.barcodescanner.model.SEPA

/**
 * The kinds of field a SEPA payment code holds, in the order of its lines.
 * Decoded from the parser's JSON by constant name; [Unknown] when the parser cannot tell.
 */
enum class SEPADocumentFieldType {
    ServiceTag,
    Version,
    CharacterSet,
    Identification,
    ReceiverIBAN,
    ReceiverBIC,
    ReceiverName,
    Amount,
    Purpose,
    Remittance,
    Information,
    /**
     * The default of SEPADocumentField.type when the JSON gives no kind.
     */
    Unknown
}
