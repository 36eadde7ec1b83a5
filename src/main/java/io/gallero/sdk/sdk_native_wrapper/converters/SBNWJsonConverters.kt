/*
 * Holds three converters, each built by jsonConverterWith from pairs that match an SDK enum
 * constant with a string. In every pair, the string is spelled exactly like the constant's name,
 * so the text in the map reads as the enum name.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.check.entity.RootDocumentType
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWJsonConverter
import io.gallero.sdk.sdk_native_wrapper.utils.jsonConverterWith

object SBNWJsonConverters {
  /**
   * Barcode symbologies, with UNKNOWN as an entry of its own; a constant left out of this list has
   * no string here.
   */
  val barcodeFormat: SBNWJsonConverter<BarcodeFormat, String> = jsonConverterWith(
    BarcodeFormat.AZTEC to "AZTEC",
    BarcodeFormat.CODABAR to "CODABAR",
    BarcodeFormat.CODE_25 to "CODE_25",
    BarcodeFormat.CODE_39 to "CODE_39",
    BarcodeFormat.CODE_93 to "CODE_93",
    BarcodeFormat.CODE_128 to "CODE_128",
    BarcodeFormat.DATA_MATRIX to "DATA_MATRIX",
    BarcodeFormat.EAN_8 to "EAN_8",
    BarcodeFormat.EAN_13 to "EAN_13",
    BarcodeFormat.ITF to "ITF",
    BarcodeFormat.PDF_417 to "PDF_417",
    BarcodeFormat.QR_CODE to "QR_CODE",
    BarcodeFormat.RSS_14 to "RSS_14",
    BarcodeFormat.RSS_EXPANDED to "RSS_EXPANDED",
    BarcodeFormat.UPC_A to "UPC_A",
    BarcodeFormat.UPC_E to "UPC_E",
    BarcodeFormat.MSI_PLESSEY to "MSI_PLESSEY",
    BarcodeFormat.IATA_2_OF_5 to "IATA_2_OF_5",
    BarcodeFormat.INDUSTRIAL_2_OF_5 to "INDUSTRIAL_2_OF_5",
    BarcodeFormat.UNKNOWN to "UNKNOWN"
  )

  /**
   * Barcode document formats; unlike barcodeFormat, this list has no UNKNOWN pair.
   */
  val barcodeDocumentFormat: SBNWJsonConverter<BarcodeDocumentFormat, String> = jsonConverterWith(
    BarcodeDocumentFormat.AAMVA to "AAMVA",
    BarcodeDocumentFormat.BOARDING_PASS to "BOARDING_PASS",
    BarcodeDocumentFormat.DE_MEDICAL_PLAN to "DE_MEDICAL_PLAN",
    BarcodeDocumentFormat.MEDICAL_CERTIFICATE to "MEDICAL_CERTIFICATE",
    BarcodeDocumentFormat.ID_CARD_PDF_417 to "ID_CARD_PDF_417",
    BarcodeDocumentFormat.SEPA to "SEPA",
    BarcodeDocumentFormat.SWISS_QR to "SWISS_QR",
    BarcodeDocumentFormat.GS1 to "GS1",
    BarcodeDocumentFormat.VCARD to "VCARD"
  )

  /**
   * Check document types; the strings keep the constants' mixed case, as in USACheck and
   * UnknownCheck.
   */
  val checkDocumentType: SBNWJsonConverter<RootDocumentType, String> = jsonConverterWith(
    RootDocumentType.USACheck to "USACheck",
    RootDocumentType.FRACheck to "FRACheck",
    RootDocumentType.KWTCheck to "KWTCheck",
    RootDocumentType.AUSCheck to "AUSCheck",
    RootDocumentType.INDCheck to "INDCheck",
    RootDocumentType.UnknownCheck to "UnknownCheck",
  )
}
