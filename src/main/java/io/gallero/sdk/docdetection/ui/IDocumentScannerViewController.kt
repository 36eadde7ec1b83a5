/*
 * Auto-snapping view controller extended with document detection settings: accepted angle and size
 * scores, aspect-ratio filtering and the required page aspect ratios.
 */
package io.gallero.sdk.docdetection.ui

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.ui.IAutoSnappingViewController

interface IDocumentScannerViewController : IAutoSnappingViewController {

    fun setAcceptedAngleScore(acceptedAngleScore: Double)

    fun setAcceptedSizeScore(acceptedSizeScore: Double)

    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean)

    fun setRequiredAspectRatios(requiredPageAspectRatios: List<AspectRatio>)
}
