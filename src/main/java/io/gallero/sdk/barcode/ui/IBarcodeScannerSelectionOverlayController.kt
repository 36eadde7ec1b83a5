/*
 * A control surface for the overlay that draws polygons and labels over detected barcodes.
 * BarcodeScannerView implements it by passing calls to its polygon view and deriving fill colors
 * from the polygon colors. setEnabled switches both visibility and processing.
 */
package io.gallero.sdk.barcode.ui

interface IBarcodeScannerSelectionOverlayController {
    fun setEnabled(isVisible: Boolean)
    fun setPolygonColor(color: Int)
    fun setTextColor(color: Int)
    fun setTextContainerColor(color: Int)
    fun setPolygonHighlightedColor(color: Int)
    fun setPolygonCornerRadius(radius: Int)
    fun setPolygonStrokeWidth(width: Int)
    fun setTextHighlightedColor(color: Int)
    fun setTextContainerHighlightedColor(color: Int)
    fun setTextFormat(format: BarcodeOverlayTextFormat)
    fun setBarcodeItemViewFactory(barcodeItemViewFactory: BarcodePolygonsView.BarcodeItemViewFactory)
    fun setBarcodeItemViewBinder(binder: BarcodePolygonsView.BarcodeItemViewBinder)
    fun setBarcodeHighlightedDelegate(delegate: BarcodePolygonsView.BarcodeHighlightDelegate)
    fun setBarcodeItemViewPositionHandler(positionHandler: BarcodePolygonsView.BarcodeItemViewPositionHandler)
}
