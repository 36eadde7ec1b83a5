/*
 * Maps each public engine mode to its matching core BarcodeScanner engine mode.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.barcodescanner.BarcodeScanner

enum class EngineMode(val coreEngineMode: BarcodeScanner.CoreEngineMode) {
    LegacyFast(BarcodeScanner.CoreEngineMode.LEGACY_FAST),
    NextGen(BarcodeScanner.CoreEngineMode.NEXT_GEN)
}
