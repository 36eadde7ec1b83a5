package io.gallero.licenseplate

/**
 * Available scanner strategies.
 * @property nativeId internal native scanner strategy ID (used for native calls).
 * @see NativeLicensePlateScannerConfig#scannerStrategy
 */
enum class NativeLicensePlateScanStrategy(val nativeId: Int) {
    /**
     * License Plate Classic strategy.
     */
    LicensePlateClassic(0),
    /**
     * License Plate ML based strategy.
     */
    LicensePlateML(1)
}
