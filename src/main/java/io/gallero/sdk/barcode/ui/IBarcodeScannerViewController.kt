/*
 * Extends the auto-snapping controller with a mutable detection interval and a settable barcode
 * filter.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.ui.IAutoSnappingViewController

interface IBarcodeScannerViewController : IAutoSnappingViewController {

    var barcodeDetectionInterval: Long

    fun setBarcodeFilter(filter: IBarcodeFilter)

}
