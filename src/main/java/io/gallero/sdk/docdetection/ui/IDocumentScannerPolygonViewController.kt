package io.gallero.sdk.docdetection.ui

/**
 * Styles the contour a document scanner view draws over the preview. Widths and radii are in
 * pixels.
 */
interface IDocumentScannerPolygonViewController {

    fun setPolygonViewVisible(isVisible: Boolean)

    /**
     * Turns on the auto-snap progress drawn on the contour. Its look comes from the two
     * AutoSnappingProgress setters below.
     */
    fun setPolygonAutoSnapProgressEnabled(enabled: Boolean)

    fun setPolygonFillColor(color: Int)

    fun setPolygonFillColorOK(color: Int)

    fun setPolygonStrokeColor(color: Int)

    fun setPolygonStrokeColorOK(color: Int)

    fun setPolygonStrokeWidth(strokeWidth: Int)

    fun setPolygonCornerRadius(cornerRadius: Int)

    fun setPolygonDrawShadows(drawShadow: Boolean)

    fun setPolygonAutoSnappingProgressStrokeWidth(strokeWidth: Int)

    fun setPolygonAutoSnappingProgressStrokeColor(color: Int)
}
