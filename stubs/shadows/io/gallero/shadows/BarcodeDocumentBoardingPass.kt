/*
 * Part of the stand-in for the SDK's native document parser (ShadowBarcodeDocumentParser): the
 * IATA bar coded boarding pass (BCBP, format code 'M'), fixed-width items with hexadecimal sizes
 * for the conditional sections, then the security data after '^'.
 */
package io.gallero.shadows

import io.gallero.barcodescanner.model.boardingPass.BoardingPassDocument
import io.gallero.barcodescanner.model.boardingPass.BoardingPassLeg
import io.gallero.barcodescanner.model.boardingPass.BoardingPassLegField
import io.gallero.barcodescanner.model.boardingPass.BoardingPassDocumentFieldType as T

/** The mandatory items of each leg, with their widths. */
private val bcbpMandatory = listOf(
    T.OperatingCarrierPNRCode to 7, T.DepartureAirportCode to 3, T.DestinationAirportCode to 3,
    T.OperatingCarrierDesignator to 3, T.FlightNumber to 5, T.DateOfFlightJulian to 3, T.CompartmentCode to 1,
    T.SeatNumber to 4, T.CheckInSequenceNumber to 5, T.PassengerStatus to 1
)

/** The conditional items that occur once (in the first leg, after '>' and the version). */
private val bcbpUnique = listOf(
    T.PassengerDescription to 1, T.SourceOfCheckIn to 1, T.SourceOfBoardingPassIssuance to 1,
    T.DateOfBoardingPassIssuanceJulian to 4, T.DocumentType to 1, T.AirlineDesignatorOfBoardingPassIssuer to 3,
    T.BaggageTagLicensePlateNumbers to 13, T.FirstNonConsecutiveBaggageTagLicensePlateNumber to 13,
    T.SecondNonConsecutiveBaggageTagLicensePlateNumber to 13
)

/** The conditional items of each leg. */
private val bcbpRepeated = listOf(
    T.AirlineNumericCode to 3, T.DocumentFormSerialNumber to 10, T.SelecteeIndicator to 1,
    T.InternationalDocumentationVerification to 1, T.MarketingCarrierDesignator to 3,
    T.FrequentFlyerAirlineDesignator to 3, T.FrequentFlyerNumber to 16, T.IDADIndicator to 1,
    T.FreeBaggageAllowance to 3, T.FastTrack to 1
)

private class BcbpReader(val text: String, var pos: Int = 0) {
    fun take(n: Int): String = text.substring(pos, minOf(pos + n, text.length)).also { pos += it.length }
    fun hex(): Int = take(2).toInt(16)
    val rest get() = text.length - pos

    /** Reads [items] while the text lasts; blank conditional items are left out. */
    fun items(items: List<Pair<T, Int>>, keepBlank: Boolean) = items.mapNotNull { (type, width) ->
        if (rest == 0) null else take(width).trim().takeIf { keepBlank || it.isNotEmpty() }?.let { BoardingPassLegField(type, it) }
    }
}

/** Null when a size item is not hexadecimal or the text ends inside a mandatory item. */
internal fun parseBoardingPass(text: String): BoardingPassDocument? {
    val reader = BcbpReader(text, 1)
    val legCount = reader.take(1).toInt()
    val name = reader.take(20).trim()
    val electronicTicket = reader.take(1) == "E"
    val legs = (0 until legCount).map { index ->
        if (reader.rest < 37) return null
        val fields = reader.items(bcbpMandatory, keepBlank = true).toMutableList()
        val variable = BcbpReader(reader.take(reader.hex()))
        if (index == 0 && variable.text.startsWith(">")) {
            variable.take(1)
            fields += BoardingPassLegField(T.VersionNumber, variable.take(1))
            fields += BcbpReader(variable.take(variable.hex())).items(bcbpUnique, keepBlank = false)
        }
        if (variable.rest >= 2) fields += BcbpReader(variable.take(variable.hex())).items(bcbpRepeated, keepBlank = false)
        variable.take(variable.rest).trim().takeIf { it.isNotEmpty() }?.let { fields += BoardingPassLegField(T.ForIndividualAirlineUse, it) }
        BoardingPassLeg(fields)
    }
    val securityData = if (reader.rest > 0 && reader.take(1) == "^") reader.run { take(1); take(hex()) } else null
    return BoardingPassDocument(legCount, name, electronicTicket, securityData, legs)
}
