package io.gallero.barcodescanner.model.swissqr

/**
 * The version of the Swiss QR bill format, read from its version line.
 * Decoded from the parser's JSON by constant name; [Unknown] when the parser cannot tell.
 */
enum class SwissQRVersion {
    /**
     * Names are matched against the parser's JSON; keep them unchanged.
     */
    V1_0,
    V2_0,
    V2_1,
    Unknown
}
