package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

// This helper object is used to get AAMVA related keys for json conversion
object AAMVAKeys {
    // AAMVADocument keys
    const val headerRawString = "headerRawString"
    const val fileType = "fileType"
    const val issuerIdentificationNumber = "issuerIdentificationNumber"
    /**
     * The key starts with a lowercase "aamva" even though the source property starts with "AAMVA".
     */
    const val aamvaVersionNumber = "aamvaVersionNumber"
    const val jurisdictionVersionNumber = "jurisdictionVersionNumber"
    const val numberOfEntries = "numberOfEntries"
    const val subfiles = "subfiles"

    // AAMVADocumentSubfile keys
    object Subfile {
      /**
       * Subfile keys are nested so they can share short names like "fields" with other objects
       * without clashing.
       */
      const val subFileType = "subFileType"
      const val subFileRawHeader = "subFileRawHeader"
      const val fields = "fields"
    }

    // AAMVADocumentSubfileField keys
    object SubfileField {
      /**
       * This key carries the mapped enum string, while typeString carries the text taken from the
       * document.
       */
      const val type = "type"
      const val typeString = "typeString"
      const val value = "value"
      const val rawValue = "rawValue"
    }
}
