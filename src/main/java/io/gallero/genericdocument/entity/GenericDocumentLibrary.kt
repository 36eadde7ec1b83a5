package io.gallero.genericdocument.entity

object GenericDocumentLibrary {


    /**
     * Creates a [GenericDocumentWrapper] from a [GenericDocument].
     *
     * You can handle a [GenericDocumentWrapper] as a [GenericDocument].
     *
     */
    fun wrapperFromGenericDocument(genericDocument: GenericDocument): GenericDocumentWrapper {
        // Dispatch is on the root type name only; any name not listed, including a child
        // document's name, throws AssertionError.
        return when (genericDocument.type.name) {
            "DeIdCardFront" -> DeIdCardFront(genericDocument)
            "DePassport" -> DePassport(genericDocument)
            "DeDriverLicenseBack" -> DeDriverLicenseBack(genericDocument)
            "DeIdCardBack" -> DeIdCardBack(genericDocument)
            "DeDriverLicenseFront" -> DeDriverLicenseFront(genericDocument)
            else -> throw AssertionError("Unsupported root document type")
        }
    }

    /**
     * This function will map a given [GenericDocument] to a [GenericDocumentWrapper].
     * Mapping is not possible on every given document. In this case an error will be thrown.
     * It uses document type property to map the document.
     */
    fun GenericDocument.wrap() = GenericDocumentLibrary.wrapperFromGenericDocument(this)

}
