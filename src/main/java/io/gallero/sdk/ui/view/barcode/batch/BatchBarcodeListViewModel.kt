package io.gallero.sdk.ui.view.barcode.batch

import io.gallero.sdk.barcode.entity.BarcodeItem

/**
 * Two items match when format and textWithExtension are equal; other fields are ignored. Empty
 * list gives false.
 */
internal infix fun List<BarcodeItem>.containsBarcodeItem(barcode: BarcodeItem) =
    this.any { barcode.barcodeFormat == it.barcodeFormat && barcode.textWithExtension == it.textWithExtension }
