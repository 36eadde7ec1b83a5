/*
 * Lists the five root document kinds, each bound to a GenericDocument.Type whose three constructor
 * arguments all repeat the entry's own name.
 */
package io.gallero.genericdocument.entity

/**
 * List of root document types.
 */
public enum class RootDocumentType(
    public val type: GenericDocument.Type
) {
    DeIdCardFront(GenericDocument.Type("DeIdCardFront", "DeIdCardFront", "DeIdCardFront")),
    DeIdCardBack(GenericDocument.Type("DeIdCardBack", "DeIdCardBack", "DeIdCardBack")),
    DePassport(GenericDocument.Type("DePassport", "DePassport", "DePassport")),
    DeDriverLicenseFront (GenericDocument.Type("DeDriverLicenseFront", "DeDriverLicenseFront", "DeDriverLicenseFront")),
    DeDriverLicenseBack (GenericDocument.Type("DeDriverLicenseBack", "DeDriverLicenseBack", "DeDriverLicenseBack")),
    ;

    public companion object {
        /**
         * Holds all five entries in declaration order, the same order as the enum's own values.
         */
        public val ALL_TYPES: List<RootDocumentType> = listOf(
            DeIdCardFront,
            DeIdCardBack,
            DePassport,
            DeDriverLicenseFront,
            DeDriverLicenseBack
        )
    }
}
