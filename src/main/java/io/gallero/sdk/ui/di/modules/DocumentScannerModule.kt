/*
 * Dagger module that registers a DocumentScannerCameraViewModel provider in the ViewModel map
 * under that class key. The view model receives a contour detector, a dispatchers provider and use
 * cases for saving a taken picture, filtering a draft page, removing a draft page and finalizing
 * pages. All of these come from other bindings in the graph. @PerFragment keeps a single view
 * model per fragment component.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Provides
import dagger.multibindings.IntoMap
import dagger.Module

import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase

@Module
internal class DocumentScannerModule {

    @Provides
    @IntoMap
    @PerFragment
    @ViewModelKey(DocumentScannerCameraViewModel::class)
    fun provideDocumentScannerCameraViewModel(
        contourDetector: ContourDetector,
        saveTakenPictureUseCase: SaveTakenPictureUseCase,
        filterDraftDocumentPageUseCase: FilterDraftDocumentPageUseCase,
        removeDraftPageUseCase: RemoveDraftPageUseCase,
        finalizePagesUseCase: FinalizePagesUseCase,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel {
        // Arguments are passed positionally in the constructor's order. Reordering either list
        // without the other will fail to compile only when the swapped types differ.
        return DocumentScannerCameraViewModel(
            contourDetector, saveTakenPictureUseCase,
            filterDraftDocumentPageUseCase, removeDraftPageUseCase, finalizePagesUseCase, dispatchersProvider
        )
    }
}
