/*
 * Maps the scanner model's metadata key to the SDK key of the same name.
 */
@file:JvmName("BarcodeMetadataKeyKt")

package io.gallero.sdk.barcode.entity

fun io.gallero.barcodescanner.model.BarcodeMetadataKey.toSdk(): BarcodeMetadataKey = when (this) {
    io.gallero.barcodescanner.model.BarcodeMetadataKey.UpcEanExtension -> BarcodeMetadataKey.UpcEanExtension
}
