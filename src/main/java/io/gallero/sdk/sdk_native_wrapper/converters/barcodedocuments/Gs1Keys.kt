package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

// This helper object is used to get GS1 related keys for json conversion
object Gs1Keys {
    // GS1Document keys
    const val fields = "fields"

    // GS1DocumentField keys
    const val rawValue = "rawValue"
    const val applicationIdentifier = "applicationIdentifier"
    const val dataTitle = "dataTitle"
    /**
     * The key differs from the property name description that it is filled from.
     */
    const val fieldDescription = "fieldDescription"
    const val standard = "standard"
    const val validationStatus = "validationStatus"
}
