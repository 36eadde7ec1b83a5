// Stand-in for CameraX's androidx.camera.view.PreviewView (not served on Maven Central): a FrameLayout that shows
// the stand-in camera's picture while a Preview streams to it, and reports the stream state.
package androidx.camera.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Size
import android.widget.FrameLayout
import androidx.camera.core.Preview
import androidx.camera.core.StandInCamera
import androidx.camera.core.update
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Shows the camera preview. */
class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    enum class ImplementationMode { PERFORMANCE, COMPATIBLE }

    enum class ScaleType { FILL_CENTER, FIT_CENTER }

    enum class StreamState { IDLE, STREAMING }

    var implementationMode = ImplementationMode.PERFORMANCE

    var scaleType = ScaleType.FILL_CENTER
        set(value) {
            field = value
            invalidate()
        }

    private val streamState = MutableLiveData(StreamState.IDLE)

    /** IDLE until a bound, active Preview streams here; STREAMING while it does. */
    val previewStreamState: LiveData<StreamState>
        get() = streamState

    /** Hand it to Preview.setSurfaceProvider. */
    val surfaceProvider = Preview.SurfaceProvider { resolution: Size? ->
        streamState.update(if (resolution != null) StreamState.STREAMING else StreamState.IDLE)
        postInvalidate()
    }

    /** What the preview shows now, at the view's size; null while nothing streams or before layout. */
    val bitmap: Bitmap?
        get() {
            if (streamState.value != StreamState.STREAMING || width == 0 || height == 0) return null
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            StandInCamera.draw(Canvas(bitmap), width, height, scaleType == ScaleType.FILL_CENTER)
            return bitmap
        }

    init {
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (streamState.value == StreamState.STREAMING) {
            StandInCamera.draw(canvas, width, height, scaleType == ScaleType.FILL_CENTER)
        }
    }
}
