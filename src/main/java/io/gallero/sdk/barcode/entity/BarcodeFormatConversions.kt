/*
 * Translates between the SDK's BarcodeFormat and the core scanner's BarcodeType in both
 * directions, pairing constants of the same name. The JvmName annotation makes these extension
 * functions compile into a Java class named BarcodeFormatKt, so Java callers reach them there as
 * static methods.
 */
@file:JvmName("BarcodeFormatKt")

package io.gallero.sdk.barcode.entity

import io.gallero.barcodescanner.model.BarcodeType

/**
 * The when has no else, so adding a BarcodeFormat constant without a branch here fails
 * compilation, and every SDK value, including UNKNOWN, has a core counterpart.
 */
internal fun BarcodeFormat.toCore(): BarcodeType = when (this) {
    BarcodeFormat.AZTEC -> BarcodeType.AZTEC
    BarcodeFormat.CODABAR -> BarcodeType.CODABAR
    BarcodeFormat.CODE_39 -> BarcodeType.CODE_39
    BarcodeFormat.CODE_93 -> BarcodeType.CODE_93
    BarcodeFormat.CODE_128 -> BarcodeType.CODE_128
    BarcodeFormat.DATA_MATRIX -> BarcodeType.DATA_MATRIX
    BarcodeFormat.EAN_8 -> BarcodeType.EAN_8
    BarcodeFormat.EAN_13 -> BarcodeType.EAN_13
    BarcodeFormat.ITF -> BarcodeType.ITF
    BarcodeFormat.PDF_417 -> BarcodeType.PDF_417
    BarcodeFormat.QR_CODE -> BarcodeType.QR_CODE
    BarcodeFormat.RSS_14 -> BarcodeType.RSS_14
    BarcodeFormat.RSS_EXPANDED -> BarcodeType.RSS_EXPANDED
    BarcodeFormat.UPC_A -> BarcodeType.UPC_A
    BarcodeFormat.UPC_E -> BarcodeType.UPC_E
    BarcodeFormat.MSI_PLESSEY -> BarcodeType.MSI_PLESSEY
    BarcodeFormat.IATA_2_OF_5 -> BarcodeType.IATA_2_OF_5
    BarcodeFormat.INDUSTRIAL_2_OF_5 -> BarcodeType.INDUSTRIAL_2_OF_5
    BarcodeFormat.CODE_25 -> BarcodeType.CODE_25
    BarcodeFormat.UNKNOWN -> BarcodeType.UNKNOWN
}

/**
 * The receiver is nullable, so callers need not check the core value first; null comes back as
 * UNKNOWN.
 */
internal fun BarcodeType?.toSdk(): BarcodeFormat = when (this) {
    null -> BarcodeFormat.UNKNOWN
    BarcodeType.AZTEC -> BarcodeFormat.AZTEC
    BarcodeType.CODABAR -> BarcodeFormat.CODABAR
    BarcodeType.CODE_39 -> BarcodeFormat.CODE_39
    BarcodeType.CODE_93 -> BarcodeFormat.CODE_93
    BarcodeType.CODE_128 -> BarcodeFormat.CODE_128
    BarcodeType.DATA_MATRIX -> BarcodeFormat.DATA_MATRIX
    BarcodeType.EAN_8 -> BarcodeFormat.EAN_8
    BarcodeType.EAN_13 -> BarcodeFormat.EAN_13
    BarcodeType.ITF -> BarcodeFormat.ITF
    BarcodeType.PDF_417 -> BarcodeFormat.PDF_417
    BarcodeType.QR_CODE -> BarcodeFormat.QR_CODE
    BarcodeType.RSS_14 -> BarcodeFormat.RSS_14
    BarcodeType.RSS_EXPANDED -> BarcodeFormat.RSS_EXPANDED
    BarcodeType.UPC_A -> BarcodeFormat.UPC_A
    BarcodeType.UPC_E -> BarcodeFormat.UPC_E
    BarcodeType.MSI_PLESSEY -> BarcodeFormat.MSI_PLESSEY
    BarcodeType.IATA_2_OF_5 -> BarcodeFormat.IATA_2_OF_5
    BarcodeType.INDUSTRIAL_2_OF_5 -> BarcodeFormat.INDUSTRIAL_2_OF_5
    // The else after this branch maps any core value not listed to UNKNOWN; a listed one
    // round-trips, e.g. AZTEC.toCore().toSdk() returns AZTEC.
    BarcodeType.CODE_25 -> BarcodeFormat.CODE_25
    else -> BarcodeFormat.UNKNOWN
}
