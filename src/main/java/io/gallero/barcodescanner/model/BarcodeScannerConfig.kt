/*
 * Holds the scanner's options in one immutable value: the barcode types to look for, the engine
 * mode, bounds on text length, the quiet zone size, density, and switches for GS1, MSI Plessey
 * checksums, check digit stripping and low power.
 */
package io.gallero.barcodescanner.model

import io.gallero.barcodescanner.BarcodeScanner

data class BarcodeScannerConfig(val barcodeFormats: List<BarcodeType>,
                                val coreEngineMode: BarcodeScanner.CoreEngineMode,
                                val minimumTextLength: Int,
                                val maximumTextLength: Int,
                                val minimum1DQuietZoneSize: Int,
                                val gs1DecodingEnabled: Boolean,
                                val msiPlesseyChecksumAlgorithms: Int,
                                val stripCheckDigits: Boolean,
                                val lowPowerMode: Boolean,
                                val codeDensity: Int)
