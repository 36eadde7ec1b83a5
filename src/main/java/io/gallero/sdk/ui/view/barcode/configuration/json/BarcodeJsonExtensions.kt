/*
 * Converts the enums read from JSON configuration into the SDK's own enum types, with one toSdk
 * extension per type. Each is a when expression with no else branch, so it must name every
 * constant of its JSON enum. A constant added to one of those enums will not compile until it gets
 * a mapping here. All mappings are one-to-one. Most keep the same constant names on both sides.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeImageGenerationType
import io.gallero.sdk.ui.configuration.json.JsonBarcodeOverlayTextFormat
import io.gallero.sdk.ui.configuration.json.JsonCodeDensity
import io.gallero.sdk.ui.configuration.json.JsonEngineMode
import io.gallero.sdk.ui.configuration.json.JsonMSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType

/**
 * Maps each of the twenty formats to the SDK constant of the same name. UNKNOWN is passed through
 * as BarcodeFormat.UNKNOWN rather than rejected.
 */
fun JsonBarcodeFormat.toSdk(): BarcodeFormat =
        when (this) {
            JsonBarcodeFormat.AZTEC -> BarcodeFormat.AZTEC
            JsonBarcodeFormat.CODABAR -> BarcodeFormat.CODABAR
            JsonBarcodeFormat.CODE_39 -> BarcodeFormat.CODE_39
            JsonBarcodeFormat.CODE_93 -> BarcodeFormat.CODE_93
            JsonBarcodeFormat.CODE_128 -> BarcodeFormat.CODE_128
            JsonBarcodeFormat.DATA_MATRIX -> BarcodeFormat.DATA_MATRIX
            JsonBarcodeFormat.EAN_8 -> BarcodeFormat.EAN_8
            JsonBarcodeFormat.EAN_13 -> BarcodeFormat.EAN_13
            JsonBarcodeFormat.ITF -> BarcodeFormat.ITF
            JsonBarcodeFormat.PDF_417 -> BarcodeFormat.PDF_417
            JsonBarcodeFormat.QR_CODE -> BarcodeFormat.QR_CODE
            JsonBarcodeFormat.RSS_14 -> BarcodeFormat.RSS_14
            JsonBarcodeFormat.RSS_EXPANDED -> BarcodeFormat.RSS_EXPANDED
            JsonBarcodeFormat.UPC_A -> BarcodeFormat.UPC_A
            JsonBarcodeFormat.UPC_E -> BarcodeFormat.UPC_E
            JsonBarcodeFormat.UNKNOWN -> BarcodeFormat.UNKNOWN
            JsonBarcodeFormat.MSI_PLESSEY -> BarcodeFormat.MSI_PLESSEY
            JsonBarcodeFormat.IATA_2_OF_5 -> BarcodeFormat.IATA_2_OF_5
            JsonBarcodeFormat.INDUSTRIAL_2_OF_5 -> BarcodeFormat.INDUSTRIAL_2_OF_5
            JsonBarcodeFormat.CODE_25 -> BarcodeFormat.CODE_25
        }

/**
 * This is the only mapping here whose constant names differ between the two sides. NEXT_GEN
 * becomes EngineMode.NextGen and LEGACY becomes EngineMode.LegacyFast, so renaming either SDK
 * constant means changing this mapping.
 */
fun JsonEngineMode.toSdk(): EngineMode =
        when (this) {
            JsonEngineMode.NEXT_GEN -> EngineMode.NextGen
            JsonEngineMode.LEGACY -> EngineMode.LegacyFast
        }

/**
 * Maps each document format parsed from JSON to the SDK constant of the same name, with nine
 * constants on each side.
 */
fun JsonBarcodeDocumentFormat.toSdk(): BarcodeDocumentFormat =
        when (this) {
            JsonBarcodeDocumentFormat.AAMVA -> BarcodeDocumentFormat.AAMVA
            JsonBarcodeDocumentFormat.BOARDING_PASS -> BarcodeDocumentFormat.BOARDING_PASS
            JsonBarcodeDocumentFormat.DE_MEDICAL_PLAN -> BarcodeDocumentFormat.DE_MEDICAL_PLAN
            JsonBarcodeDocumentFormat.MEDICAL_CERTIFICATE -> BarcodeDocumentFormat.MEDICAL_CERTIFICATE
            JsonBarcodeDocumentFormat.ID_CARD_PDF_417 -> BarcodeDocumentFormat.ID_CARD_PDF_417
            JsonBarcodeDocumentFormat.SEPA -> BarcodeDocumentFormat.SEPA
            JsonBarcodeDocumentFormat.SWISS_QR -> BarcodeDocumentFormat.SWISS_QR
            JsonBarcodeDocumentFormat.VCARD -> BarcodeDocumentFormat.VCARD
            JsonBarcodeDocumentFormat.GS1 -> BarcodeDocumentFormat.GS1
        }

/**
 * The checksum algorithm names are identical on both sides, including None, so the JSON value
 * carries over to the SDK unchanged.
 */
fun JsonMSIPlesseyChecksumAlgorithm.toSdk(): MSIPlesseyChecksumAlgorithm =
        when (this) {
            JsonMSIPlesseyChecksumAlgorithm.None -> MSIPlesseyChecksumAlgorithm.None
            JsonMSIPlesseyChecksumAlgorithm.Mod10 -> MSIPlesseyChecksumAlgorithm.Mod10
            JsonMSIPlesseyChecksumAlgorithm.Mod11IBM -> MSIPlesseyChecksumAlgorithm.Mod11IBM
            JsonMSIPlesseyChecksumAlgorithm.Mod11NCR -> MSIPlesseyChecksumAlgorithm.Mod11NCR
            JsonMSIPlesseyChecksumAlgorithm.Mod1010 -> MSIPlesseyChecksumAlgorithm.Mod1010
            JsonMSIPlesseyChecksumAlgorithm.Mod1110IBM -> MSIPlesseyChecksumAlgorithm.Mod1110IBM
            JsonMSIPlesseyChecksumAlgorithm.Mod1110NCR -> MSIPlesseyChecksumAlgorithm.Mod1110NCR
        }

/**
 * BarcodeScannerConfiguration.modifyFromJsonConfiguration calls this before storing the result
 * with setBarcodeImageGenerationType.
 */
fun JsonBarcodeImageGenerationType.toSdk(): BarcodeImageGenerationType =
        when (this) {
            JsonBarcodeImageGenerationType.NONE -> BarcodeImageGenerationType.NONE
            JsonBarcodeImageGenerationType.VIDEO_FRAME -> BarcodeImageGenerationType.VIDEO_FRAME
            JsonBarcodeImageGenerationType.CAPTURED_IMAGE -> BarcodeImageGenerationType.CAPTURED_IMAGE
        }

/**
 * Maps NONE, CODE and CODE_AND_TYPE to the SDK constants of the same names.
 */
fun JsonBarcodeOverlayTextFormat.toSdk() : BarcodeOverlayTextFormat =
        when (this) {
            JsonBarcodeOverlayTextFormat.NONE -> BarcodeOverlayTextFormat.NONE
            JsonBarcodeOverlayTextFormat.CODE -> BarcodeOverlayTextFormat.CODE
            JsonBarcodeOverlayTextFormat.CODE_AND_TYPE -> BarcodeOverlayTextFormat.CODE_AND_TYPE
        }

/**
 * The type names differ, JsonCodeDensity against BarcodeDensity, but LOW and HIGH map to the
 * constants of the same names.
 */
fun JsonCodeDensity.toSdk() : BarcodeDensity =
        when (this) {
            JsonCodeDensity.LOW -> BarcodeDensity.LOW
            JsonCodeDensity.HIGH -> BarcodeDensity.HIGH
        }
