package io.gallero.genericdocument.entity

/**
 * Base for typed views over a GenericDocument. A subclass fixes the expected type by overriding
 * getRequiredDocumentType().
 */
open class GenericDocumentWrapper(val document: GenericDocument) {
    init {
        // Compared by type name, not by object, so the override must match the document type's
        // name exactly (for example "MRZ"). A null requirement accepts any document.
        if (getRequiredDocumentType() != null && document.type.name != getRequiredDocumentType())
            // Thrown as Error rather than Exception, so ordinary catch (e: Exception) blocks will
            // not intercept a wrong-type wrapper.
            throw Error("Document wrapper expects ${getRequiredDocumentType()} document type " +
                    "but was given ${document.type}")
    }

    /**
     * Read during the base init, so an override must not depend on subclass state. A getter
     * returning a constant, as MRZ does, is available at that point.
     */
    open fun getRequiredDocumentType(): String? = null
}
