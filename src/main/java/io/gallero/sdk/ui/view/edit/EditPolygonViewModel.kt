/*
 * Runs the crop-polygon editing screen for one page and exposes its state as state flows that the
 * view reads. Detection starts on construction and fills the polygon, page image and guide lines.
 * The view writes user edits back through onPolygonUpdated and onSelectedPolygonStateChanged. Save
 * crops and rotates the page on the io dispatcher, then navigates with the result through the
 * delegated router.
 */
package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.PointF

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.entity.RotationType
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.log.LoggerProvider

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

internal class EditPolygonViewModel @Inject constructor(
    val page: Page,
    private val cropAndRotateUseCase: CropAndRotateUseCase,
    private val detectPolygonOnPageUseCase: DetectPolygonOnPageUseCase,
    private val dispatchersProvider: IDispatchersProvider
) : ViewModel(), IEditPolygonView.ViewModel, Router by RouterImpl() {

    override val polygon = MutableStateFlow<List<PointF>>(emptyList())
    /**
     * A 1x1 placeholder gives the flow a non-null value until the first detection result replaces
     * it with the page bitmap.
     */
    override val image = MutableStateFlow(
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    )
    override val horizontal = MutableStateFlow<List<Line2D>>(emptyList())
    override val vertical = MutableStateFlow<List<Line2D>>(emptyList())
    override val fullPolygonSelected = MutableStateFlow(false)
    override val isProcessing = MutableStateFlow(false)
    override val rotation = MutableStateFlow(RotationType.ROTATION_0)

    // True until the first detection result arrives; only then may the page's saved polygon be re-used.
    private var needDetect = true

    init {
        // Detection starts as soon as the ViewModel is built, so the placeholder values above last
        // only until the first emission.
        detectOnPage()
    }

    override fun onSaveClick() {
        viewModelScope.launch {
            // The polygon and rotation are read once, at click time. onStart and onCompletion sit
            // above flowOn, so they run on the io dispatcher; onCompletion clears isProcessing on
            // failure too. When an error is caught it is logged and no navigation happens.
            cropAndRotateUseCase.cropAndRotate(polygon.value, rotation.value, page)
                .onStart { isProcessing.value = true }
                .onCompletion { isProcessing.value = false }
                .flowOn(dispatchersProvider.io)
                .onEach {
                    navigate(EditPolygonNavigationEvent.Save(it))
                }
                .catch {
                    LoggerProvider.getLogger().logException(it)
                }
                .launchIn(this)
        }
    }

    override fun onRotateClick() {
        // Each click advances the rotation by one clockwise step.
        rotation.value = RotationType.rotateClockwise(rotation.value)
    }

    override fun onResetClick() {
        // fullPolygonSelected is not updated here, even though the polygon now covers the whole
        // page.
        polygon.value = PolygonHelper.getFullPolygon()
    }

    override fun onDetectClick() {
        detectOnPage()
    }

    private fun detectOnPage() {
        viewModelScope.launch {
            detectPolygonOnPageUseCase
                .detectPolygonOnPage(page)
                .flowOn(dispatchersProvider.io)
                .onEach { detectedLines ->
                    if (detectedLines != null) {
                        // Do not detect polygon from old image. Re-use saved one instead.
                        val detectedPolygon = detectedLines.polygon.takeIf {
                            // Suppose the page already has a saved polygon. On the first result
                            // needDetect is true, so takeIf yields null and the saved polygon is
                            // used. Every later result, such as one from onDetectClick, uses the
                            // detected polygon. If the saved polygon is empty, the detected one is
                            // always used.
                            page.polygon.isEmpty() || !needDetect
                        } ?: page.polygon
                        needDetect = false
                        polygon.value = detectedPolygon
                        // Compared as lists, so every point must equal the corresponding point of
                        // the full polygon.
                        val isFullPolygon = detectedPolygon == PolygonHelper.getFullPolygon()
                        fullPolygonSelected.value = isFullPolygon
                        image.value = detectedLines.bitmap
                        // When a result has null line lists, the previous guides are left in
                        // place.
                        detectedLines.horizontal?.apply { horizontal.value = this }
                        detectedLines.vertical?.apply { vertical.value = this }
                    }
                }
                .catch {
                    // On failure the error is only logged, and all state flows keep their last
                    // values.
                    LoggerProvider.getLogger().logException(it)
                }
                .launchIn(this)
        }
    }

    override fun onCancelClick() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onLicenseInvalid() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.InvalidLicense)
        }
    }

    override fun onSelectedPolygonStateChanged(isFullPolygonSelected: Boolean) {
        fullPolygonSelected.value = isFullPolygonSelected
    }

    override fun onPolygonUpdated(polygon: List<PointF>) {
        this.polygon.value = polygon
    }
}
