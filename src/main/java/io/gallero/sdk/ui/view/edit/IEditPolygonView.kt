/*
 * IEditPolygonView sets the contract between a polygon-editing view and its view model. The view
 * model exposes state flows that the view draws: the image, the detected horizontal and vertical
 * lines, the polygon points, the rotation, and the selection and processing flags. It also takes
 * one callback for each user action, while the view itself only has to accept a view model.
 */
package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.entity.RotationType
import kotlinx.coroutines.flow.StateFlow

interface IEditPolygonView {

    interface ViewModel {
        val image: StateFlow<Bitmap>
        val horizontal: StateFlow<List<Line2D>>
        val vertical: StateFlow<List<Line2D>>
        val polygon: StateFlow<List<PointF>>
        val rotation: StateFlow<RotationType>
        val fullPolygonSelected: StateFlow<Boolean>
        val isProcessing: StateFlow<Boolean>
        fun onRotateClick()
        fun onDetectClick()
        fun onSelectedPolygonStateChanged(isFullPolygonSelected: Boolean)
        fun onPolygonUpdated(polygon: List<PointF>)
        fun onCancelClick()
        fun onSaveClick()
        fun onResetClick()
        fun onLicenseInvalid()
    }

    fun attachViewModel(viewModel: ViewModel)
}
