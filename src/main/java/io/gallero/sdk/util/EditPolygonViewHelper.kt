/*
 * Maps lines from relative coordinates into view coordinates, using the left, top, width and
 * height inherited from PolygonViewHelper.
 */
package io.gallero.sdk.util

import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.util.view.PolygonViewHelper

/**
 * Extends PolygonViewHelper with scaling of lines into view coordinates.
 */

class EditPolygonViewHelper : PolygonViewHelper() {

    fun scaleLines(lines: List<Line2D>): List<Line2D> {
        val mappedLines = mutableListOf<Line2D>()
        lines.forEach {
            // The input Line2D objects are changed in place, and the returned list holds those
            // same objects. For example, start.x 0.5 with left 10 and width 200 becomes 110.
            it.start.x = left +  it.start.x * width
            it.start.y = top +  it.start.y * height
            it.end.x = left + it.end.x * width
            it.end.y = top + it.end.y * height
            mappedLines += it
        }
        return mappedLines
    }
}
