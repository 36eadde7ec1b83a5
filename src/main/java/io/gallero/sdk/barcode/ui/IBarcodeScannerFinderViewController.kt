package io.gallero.sdk.barcode.ui

import io.gallero.sdk.ui.IFinderViewController

/**
 * Barcode-specific name for the shared finder controller; it adds no members.
 */
interface IBarcodeScannerFinderViewController : IFinderViewController
