/*
 * Names the kinds of extra metadata a barcode result can carry.
 */
package io.gallero.sdk.barcode.entity

enum class BarcodeMetadataKey {
    UpcEanExtension
}
