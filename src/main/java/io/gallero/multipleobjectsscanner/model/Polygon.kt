package io.gallero.multipleobjectsscanner.model

import android.graphics.PointF

/**
 * The outline of one detected object as points in normalized frame coordinates (0 to 1).
 */
class Polygon(val polygonF: List<PointF>)
