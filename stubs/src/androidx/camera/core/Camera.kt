// Stand-in for CameraX's androidx.camera.core.Camera, CameraControl, CameraInfo and ZoomState (not served on
// Maven Central). No device is driven: the stand-in camera answers at once, its futures are complete when
// returned, and its states (zoom, torch) change as asked.
package androidx.camera.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.ListenableFuture

/** A camera bound to a lifecycle. */
interface Camera {
    val cameraControl: CameraControl
    val cameraInfo: CameraInfo
}

/** Zoom, torch and focus of a camera. */
interface CameraControl {
    fun enableTorch(torch: Boolean): ListenableFuture<Void?>

    /** [linearZoom] runs from 0 (the smallest zoom ratio) to 1 (the largest). */
    fun setLinearZoom(linearZoom: Float): ListenableFuture<Void?>

    fun setZoomRatio(ratio: Float): ListenableFuture<Void?>

    fun startFocusAndMetering(action: FocusMeteringAction): ListenableFuture<FocusMeteringResult>

    fun cancelFocusAndMetering(): ListenableFuture<Void?>
}

/** The state of a camera. */
interface CameraInfo {
    val zoomState: LiveData<ZoomState>

    /** A [TorchState] constant. */
    val torchState: LiveData<Int>
}

/** The zoom of a camera. */
interface ZoomState {
    val zoomRatio: Float
    val maxZoomRatio: Float
    val minZoomRatio: Float
    val linearZoom: Float
}

/**
 * The stand-in camera: zoom ratios from 1 to [MAX_ZOOM_RATIO] (linear zoom maps onto them linearly), a torch,
 * and focus that succeeds on any point inside the frame.
 */
internal class StandInCameraDevice(val lensFacing: Int) : Camera, CameraControl, CameraInfo {
    private val zoom = MutableLiveData<ZoomState>(Zoom(MIN_ZOOM_RATIO))
    private val torch = MutableLiveData(TorchState.OFF)

    override val cameraControl: CameraControl get() = this
    override val cameraInfo: CameraInfo get() = this
    override val zoomState: LiveData<ZoomState> get() = zoom
    override val torchState: LiveData<Int> get() = torch

    override fun enableTorch(torch: Boolean): ListenableFuture<Void?> {
        this.torch.update(if (torch) TorchState.ON else TorchState.OFF)
        return DoneFuture(null)
    }

    override fun setLinearZoom(linearZoom: Float): ListenableFuture<Void?> {
        if (linearZoom !in 0f..1f) {
            return DoneFuture(null, IllegalArgumentException("Linear zoom $linearZoom is not in 0..1"))
        }
        return setZoomRatio(MIN_ZOOM_RATIO + linearZoom * (MAX_ZOOM_RATIO - MIN_ZOOM_RATIO))
    }

    override fun setZoomRatio(ratio: Float): ListenableFuture<Void?> {
        if (ratio !in MIN_ZOOM_RATIO..MAX_ZOOM_RATIO) {
            return DoneFuture(null, IllegalArgumentException("Zoom ratio $ratio is not in $MIN_ZOOM_RATIO..$MAX_ZOOM_RATIO"))
        }
        zoom.update(Zoom(ratio))
        return DoneFuture(null)
    }

    /**
     * Here any AF point outside the frame gives an unsuccessful result. CameraX drops such points
     * and fails the future with IllegalArgumentException only when none is left.
     */
    override fun startFocusAndMetering(action: FocusMeteringAction): ListenableFuture<FocusMeteringResult> {
        val focused = action.meteringPointsAf.isNotEmpty() &&
                action.meteringPointsAf.all { it.x in 0f..1f && it.y in 0f..1f }
        return DoneFuture(FocusMeteringResult(focused))
    }

    override fun cancelFocusAndMetering(): ListenableFuture<Void?> = DoneFuture(null)

    private class Zoom(override val zoomRatio: Float) : ZoomState {
        override val maxZoomRatio = MAX_ZOOM_RATIO
        override val minZoomRatio = MIN_ZOOM_RATIO
        override val linearZoom = (zoomRatio - MIN_ZOOM_RATIO) / (MAX_ZOOM_RATIO - MIN_ZOOM_RATIO)
    }

    companion object {
        const val MIN_ZOOM_RATIO = 1f
        const val MAX_ZOOM_RATIO = 4f
    }
}
