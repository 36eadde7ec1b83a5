/*
 * Dagger module that carries the Page being edited and builds an EditPolygonViewModel for it,
 * registered in the ViewModel map. It also supplies the view model's two use cases. One wraps a
 * PageProcessor for cropping and rotating. The other combines a ContourDetector and
 * PageFileStorage to detect a polygon on the page.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Provides
import dagger.multibindings.IntoMap
import dagger.Module

import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.edit.EditPolygonViewModel
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase

@Module
internal class EditPolygonModule(
    val page: Page
) {

    @Provides
    @IntoMap
    @PerFragment
    @ViewModelKey(EditPolygonViewModel::class)
    fun provideEditPolygonViewModel(
        cropAndRotateUseCase: CropAndRotateUseCase,
        detectPolygonOnPageUseCase: DetectPolygonOnPageUseCase,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel {
        // The page comes from the module's constructor rather than the graph, so each module
        // instance serves exactly one page.
        return EditPolygonViewModel(
            page, cropAndRotateUseCase, detectPolygonOnPageUseCase,
            dispatchersProvider
        )
    }

    /**
     * Unscoped, so each request builds a new use case. Only the scoped view model keeps its copy
     * for the fragment's lifetime.
     */
    @Provides
    fun provideCropAndRotateUseCase(
        pageProcessor: PageProcessor
    ): CropAndRotateUseCase {
        return CropAndRotateUseCase(pageProcessor)
    }

    /**
     * Unscoped as well; the detector and storage it wraps are resolved from elsewhere in the
     * graph.
     */
    @Provides
    fun provideDetectPolygonOnPageUseCase(
        contourDetector: ContourDetector,
        pageFileStorage: PageFileStorage
    ): DetectPolygonOnPageUseCase {
        return DetectPolygonOnPageUseCase(contourDetector, pageFileStorage)
    }
}
