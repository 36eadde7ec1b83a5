/*
 * Turns a parsed boarding pass into nested maps, lists and strings keyed by BoardingPassKeys for
 * JSON output. The document converter maps each leg, each leg maps its fields, and each field
 * turns its enum type into a fixed uppercase string. Other values are copied as they are. Each
 * function reads only its receiver and returns a new map, so no state is shared.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.barcodescanner.model.boardingPass.BoardingPassDocument
import io.gallero.barcodescanner.model.boardingPass.BoardingPassDocumentFieldType
import io.gallero.barcodescanner.model.boardingPass.BoardingPassLeg
import io.gallero.barcodescanner.model.boardingPass.BoardingPassLegField

/**
 * legs may be null, and is then replaced by an empty list so the legs key always holds a list.
 * numberOfLegs is passed through unchanged and is not checked against the size of that list.
 */
fun BoardingPassDocument.toJson(): Map<String, Any?> {
    return mapOf(
        BoardingPassKeys.numberOfLegs to numberOfLegs,
        BoardingPassKeys.name to name,
        BoardingPassKeys.electronicTicket to electronicTicket,
        BoardingPassKeys.securityData to securityData,
        BoardingPassKeys.legs to (legs?.map { it.toJson() } ?: emptyList())
    )
}
/**
 * A leg contributes nothing of its own to the output: it becomes a map holding only its fields
 * list, in the leg's field order.
 */
fun BoardingPassLeg.toJson(): Map<String, Any?> {
    return mapOf(BoardingPassKeys.fields to fields.map { it.toJson() })
}

/**
 * Unlike an AAMVA field, a boarding-pass field carries only its type string and its value, with no
 * raw value or type text.
 */
fun BoardingPassLegField.toJson(): Map<String, Any?> {
    return mapOf(
        BoardingPassKeys.type to type.toJson(),
        BoardingPassKeys.value to value
    )
}

/**
 * Maps each field type to the fixed uppercase string consumers match on; for example,
 * IDADIndicator becomes IDAD_INDICATOR. Any type without a branch falls to else and becomes
 * UNKNOWN.
 */
fun BoardingPassDocumentFieldType.toJson(): String {
    return when (this) {
        BoardingPassDocumentFieldType.OperatingCarrierPNRCode -> "OPERATING_CARRIER_PNR_CODE"
        BoardingPassDocumentFieldType.DepartureAirportCode -> "DEPARTURE_AIRPORT_CODE"
        BoardingPassDocumentFieldType.DestinationAirportCode -> "DESTINATION_AIRPORT_CODE"
        BoardingPassDocumentFieldType.OperatingCarrierDesignator -> "OPERATING_CARRIER_DESIGNATOR"
        BoardingPassDocumentFieldType.FlightNumber -> "FLIGHT_NUMBER"
        BoardingPassDocumentFieldType.DateOfFlightJulian -> "DATE_OF_FLIGHT_JULIAN"
        BoardingPassDocumentFieldType.CompartmentCode -> "COMPARTMENT_CODE"
        BoardingPassDocumentFieldType.SeatNumber -> "SEAT_NUMBER"
        BoardingPassDocumentFieldType.CheckInSequenceNumber -> "CHECK_IN_SEQUENCE_NUMBER"
        BoardingPassDocumentFieldType.PassengerStatus -> "PASSENGER_STATUS"
        BoardingPassDocumentFieldType.VersionNumber -> "VERSION_NUMBER"
        BoardingPassDocumentFieldType.PassengerDescription -> "PASSENGER_DESCRIPTION"
        BoardingPassDocumentFieldType.SourceOfCheckIn -> "SOURCE_OF_CHECK_IN"
        BoardingPassDocumentFieldType.SourceOfBoardingPassIssuance -> "SOURCE_OF_BOARDING_PASS_ISSUANCE"
        BoardingPassDocumentFieldType.DateOfBoardingPassIssuanceJulian -> "DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN"
        BoardingPassDocumentFieldType.DocumentType -> "DOCUMENT_TYPE"
        BoardingPassDocumentFieldType.AirlineDesignatorOfBoardingPassIssuer -> "AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER"
        BoardingPassDocumentFieldType.BaggageTagLicensePlateNumbers -> "BAGGAGE_TAG_LICENSE_PLATE_NUMBERS"
        BoardingPassDocumentFieldType.FirstNonConsecutiveBaggageTagLicensePlateNumber -> "FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER"
        BoardingPassDocumentFieldType.SecondNonConsecutiveBaggageTagLicensePlateNumber -> "SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER"
        BoardingPassDocumentFieldType.AirlineNumericCode -> "AIRLINE_NUMERIC_CODE"
        BoardingPassDocumentFieldType.DocumentFormSerialNumber -> "DOCUMENT_FORM_SERIAL_NUMBER"
        BoardingPassDocumentFieldType.SelecteeIndicator -> "SELECTEE_INDICATOR"
        BoardingPassDocumentFieldType.InternationalDocumentationVerification -> "INTERNATIONAL_DOCUMENTATION_VERIFICATION"
        BoardingPassDocumentFieldType.MarketingCarrierDesignator -> "MARKETING_CARRIER_DESIGNATOR"
        BoardingPassDocumentFieldType.FrequentFlyerAirlineDesignator -> "FREQUENT_FLYER_AIRLINE_DESIGNATOR"
        BoardingPassDocumentFieldType.FrequentFlyerNumber -> "FREQUENT_FLYER_NUMBER"
        BoardingPassDocumentFieldType.IDADIndicator -> "IDAD_INDICATOR"
        BoardingPassDocumentFieldType.FreeBaggageAllowance -> "FREE_BAGGAGE_ALLOWANCE"
        BoardingPassDocumentFieldType.FastTrack -> "FAST_TRACK"
        BoardingPassDocumentFieldType.ForIndividualAirlineUse -> "FOR_INDIVIDUAL_AIRLINE_USE"
        else -> "UNKNOWN"
    }
}
