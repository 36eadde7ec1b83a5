package io.gallero.barcodescanner.model.boardingPass

/**
 * The kinds of field a boarding pass leg holds (mandatory, conditional and airline items).
 * Decoded from the parser's JSON by constant name; [Unknown] when the parser cannot tell.
 */
enum class BoardingPassDocumentFieldType {
    OperatingCarrierPNRCode,
    DepartureAirportCode,
    DestinationAirportCode,
    OperatingCarrierDesignator,
    FlightNumber,
    /**
     * An IATA Julian date is the day of the year, e.g. "032" for 1 February.
     */
    DateOfFlightJulian,
    CompartmentCode,
    SeatNumber,
    CheckInSequenceNumber,
    PassengerStatus,
    VersionNumber,
    PassengerDescription,
    SourceOfCheckIn,
    SourceOfBoardingPassIssuance,
    /**
     * Also a day of the year; the year digit comes first in the code.
     */
    DateOfBoardingPassIssuanceJulian,
    DocumentType,
    AirlineDesignatorOfBoardingPassIssuer,
    BaggageTagLicensePlateNumbers,
    FirstNonConsecutiveBaggageTagLicensePlateNumber,
    SecondNonConsecutiveBaggageTagLicensePlateNumber,
    AirlineNumericCode,
    DocumentFormSerialNumber,
    SelecteeIndicator,
    InternationalDocumentationVerification,
    MarketingCarrierDesignator,
    FrequentFlyerAirlineDesignator,
    FrequentFlyerNumber,
    IDADIndicator,
    FreeBaggageAllowance,
    FastTrack,
    ForIndividualAirlineUse,
    /**
     * The default of BoardingPassLegField.type when the JSON gives no kind.
     */
    Unknown
}
