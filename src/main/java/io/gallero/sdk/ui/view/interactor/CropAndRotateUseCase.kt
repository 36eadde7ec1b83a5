package io.gallero.sdk.ui.view.interactor

import android.graphics.PointF
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.entity.RotationType
import io.gallero.sdk.persistence.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class CropAndRotateUseCase(private val pageProcessor: PageProcessor) {

    fun cropAndRotate(polygon: List<PointF>, rotation: RotationType, page: Page): Flow<Page> {
        return flow {
            // The page processor takes the rotation as a count of quarter turns in the opposite direction
            val newRotation = (rotation.degrees.toFloat() / -90.0f).toInt()
            // The corners are passed unchanged; only the rotation is converted.
            val croppedPage = pageProcessor.cropAndRotate(page = page, times = newRotation, polygon = polygon)
            emit(croppedPage)
        }.take(1)
    }
}
