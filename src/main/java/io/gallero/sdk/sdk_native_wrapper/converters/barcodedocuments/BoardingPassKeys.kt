package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

// This helper object is used to get BoardingPass related keys for json conversion
object BoardingPassKeys {
    // BoardingPassDocument keys
    const val numberOfLegs = "numberOfLegs"
    const val name = "name"
    const val electronicTicket = "electronicTicket"
    const val securityData = "securityData"
    /**
     * One shared "fields" key serves legs, and "type"/"value" serve leg fields, because leg and
     * field keys sit at the same level here.
     */
    const val legs = "legs"

    // BoardingPassLeg/BoardingPassLegField keys
    const val fields = "fields"
    const val type = "type"
    const val value = "value"
}
